/*
 * Builds a user profile query request through the base constructor and reports SMAP13 as its
 * protocol name.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPQueryUserProfileReqMessage;

public class SMAP13QueryUserProfileReqMessage extends SMAPQueryUserProfileReqMessage
{
   private SMAP13UserProfileSchema schema = null;

   public SMAP13QueryUserProfileReqMessage(int srcDeviceType, String srcDeviceId, int destDeviceType, String destDeviceId, int userIdType, String userId, int infoType)
   {
      super(srcDeviceType, srcDeviceId, destDeviceType, destDeviceId, userIdType, userId, infoType);
   }

   /**
    * Appends the schema to the text form on a new line, using the schema's own string conversion.
    */
   protected void appendSchemaToStringBuffer(StringBuffer out)
   {
      out.append(System.getProperty("line.separator"));
      out.append(" UserProfileSchema:");
      out.append(this.schema);
   }

   protected String getProtocolName()
   {
      return "SMAP13";
   }
}
