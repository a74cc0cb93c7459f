/*
 * Decodes a user profile query reply from a received buffer through the base class and reports
 * SMAP13 as its protocol name.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPQueryUserProfileRspMessage;

public class SMAP13QueryUserProfileRspMessage extends SMAPQueryUserProfileRspMessage
{
   public SMAP13QueryUserProfileRspMessage(byte[] buf)
   {
      super(buf);
   }

   protected String getProtocolName()
   {
      return "SMAP13";
   }
}
