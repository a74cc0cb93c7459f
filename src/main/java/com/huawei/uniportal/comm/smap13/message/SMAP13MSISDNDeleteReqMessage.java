/*
 * Decodes an incoming MSISDN delete request from a received frame. It checks the frame size and
 * command ID, then reads the sequence ID at offset 8 and a 21-byte MSISDN at offset 12. The buffer
 * is kept by reference, not copied.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.utilities.ByteTools;

public class SMAP13MSISDNDeleteReqMessage extends SMAP13Message
{
   public static final int MESSAGE_BODY_LENGTH = 21;
   private String msisdn = "";

   public SMAP13MSISDNDeleteReqMessage(byte[] buf)
   {
      this.totalLength = buf.length;

      this.messageType = 256;

      // The frame needs at least 12 + 21 = 33 bytes, and any bytes past offset 33 are ignored.
      // totalLength comes from the array size, not from the length field inside the frame.
      if (this.totalLength < (12 + MESSAGE_BODY_LENGTH))
      {
         throw new IllegalArgumentException(exceptionResource.get("byte.field.length.minimum", new String[] { "SMAP13MSISDNDeleteReqMessageError:", "buffer", String.valueOf(12 + MESSAGE_BODY_LENGTH), String.valueOf(this.totalLength) }));
      }

      this.commandID = ByteTools.byte2int(buf, 4);
      if (this.commandID != id_MSISDNDeleteReq)
      {
         throw new IllegalArgumentException(exceptionResource.get("int.field.value.check", new String[] { "SMAP13MSISDNDeleteReqMessageError:", "commandID", Integer.toHexString(id_MSISDNDeleteReq), String.valueOf(this.commandID) }));
      }

      this.buf = buf;

      this.sequenceID = ByteTools.byte2int(this.buf, 8);

      int pos = 12;

      // Decoded with the platform default charset, then trim() strips padding such as trailing NUL
      // bytes or spaces.
      this.msisdn = new String(this.buf, pos, MESSAGE_BODY_LENGTH).trim();
      pos += MESSAGE_BODY_LENGTH;
   }

   private String str = null;

   public String toString()
   {
      if (null == this.str)
      {
         StringBuffer outStr = new StringBuffer(256);

         outStr.append(super.toString()).append("SMAP_MSISDNDELETEREQ_BODY:{");
         outStr.append(" msisdn:").append(this.msisdn);
         outStr.append('}');
         this.str = outStr.toString();
      }

      return this.str;
   }

   public String getMSISDN()
   {
      return this.msisdn;
   }
}
