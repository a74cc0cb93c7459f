/*
 * Parses a month fee request through the base decoder, then treats every byte from offset 153 to
 * the end of the frame as optional TLV parameters. Its toString appends those parameters to the
 * base text on a new line and caches the result.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPMonthFeeReqMessage;

public class SMAP13MonthFeeReqMessage extends SMAPMonthFeeReqMessage
{
   public SMAP13MonthFeeReqMessage(byte[] buf)
   {
      super(buf);

      int pos = 153;
      // If nothing follows offset 153 there is no optional part. For example, a 161-byte frame
      // passes 8 bytes on for parsing.
      if (this.totalLength - pos > 0) {
         byte[] optional_parameters = new byte[this.totalLength - pos];
         System.arraycopy(this.buf, pos, optional_parameters, 0, optional_parameters.length);
         pos += optional_parameters.length;
         setOptionalBody(optional_parameters);
      }
   }

   private String str = null;

   public String toString()
   {
      if (this.str == null)
      {
         StringBuffer out = new StringBuffer(192);

         String lineSeparator = System.getProperty("line.separator");

         out.append(super.toString());
         out.append(lineSeparator);

         out.append("Optional_Parameters: ");
         out.append(getOPT_PARAMS().toString());
         out.append(" }");

         this.str = out.toString();
      }

      return this.str;
   }

   protected String getProtocolName()
   {
      return "SMAP13";
   }
}
