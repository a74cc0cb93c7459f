/*
 * Decodes an order relation update notification through the base class and fills in two hooks. One
 * parses the trailing bytes as optional TLV parameters, and the other prints them.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPOrderRelationUpdateNotifyReqMessage;

public class SMAP13OrderRelationUpdateNotifyReqMessage extends SMAPOrderRelationUpdateNotifyReqMessage
{
   public SMAP13OrderRelationUpdateNotifyReqMessage(byte[] buf)
   {
      super(buf);
   }

   protected String getProtocolName()
   {
      return "SMAP13";
   }

   /**
    * Copies the bytes from pos to the end of the frame and parses them as TLVs. When pos equals or
    * exceeds the frame length, there is nothing to parse.
    */
   protected void setOptionalParameters(int pos)
   {
      if (this.totalLength - pos > 0) {
         byte[] optional_parameters = new byte[this.totalLength - pos];
         System.arraycopy(this.buf, pos, optional_parameters, 0, optional_parameters.length);
         pos += optional_parameters.length;
         setOptionalBody(optional_parameters);
      }
   }

   protected void appendOptionalParametersToStringBuffer(StringBuffer out)
   {
      out.append(System.getProperty("line.separator"));

      out.append(" optional_parameters:");
      out.append(getOPT_PARAMS().toString());
   }
}
