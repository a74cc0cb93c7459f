/*
 * Decodes a traffic accounting reply through the base class, then parses the bytes from offset 40
 * to the end of the frame as optional TLV parameters.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPTrafficAccountRspMessage;

public class SMAP13TrafficAccountRspMessage extends SMAPTrafficAccountRspMessage
{
   public SMAP13TrafficAccountRspMessage(byte[] buf)
   {
      super(buf);

      int pos = 40;
      // A frame of 40 bytes or fewer carries no optional part, so parsing is skipped.
      if (this.totalLength - pos > 0) {
         byte[] optional_parameters = new byte[this.totalLength - pos];
         System.arraycopy(this.buf, pos, optional_parameters, 0, optional_parameters.length);
         pos += optional_parameters.length;
         setOptionalBody(optional_parameters);
      }
   }

   protected String getProtocolName()
   {
      return "SMAP13";
   }
}
