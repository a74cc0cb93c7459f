/*
 * Encodes the reply to an MSISDN change as a fixed 271-byte frame when the object is constructed,
 * then exposes the result fields and a cached text form. The constructor writes the total length
 * at offset 0 and the command ID at offset 4, leaves bytes 8 to 11 zero, and fills the body from
 * offset 12.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.utilities.ByteTools;

public class SMAP13MSISDNChangeRspMessage extends SMAP13Message
{
   /**
    * The body is a 4-byte result code followed by a 255-byte description field, so the whole frame
    * is 12 + 259 = 271 bytes.
    */
   public static final int MESSAGE_BODY_LENGTH = (4 + 255);
   private int resultCode = 0;
   private String resultDescription = "";

   public SMAP13MSISDNChangeRspMessage(int resultCode, String resultDescription)
   {
      // Caps the description at 254 characters, one under the field size. A null description skips
      // this check and leaves the description bytes all zero.
      if ((resultDescription != null) && (resultDescription.length() > 254))
      {
         throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] { "SMAP13MSISDNChangeRspMessage Error:", "resultDescription", "254", String.valueOf(resultDescription.length()) }));
      }

      this.totalLength = (12 + MESSAGE_BODY_LENGTH);
      this.buf = new byte[this.totalLength];

      ByteTools.int2byte(this.totalLength, this.buf, 0);
      this.commandID = id_MSISDNChangeRsp;
      ByteTools.int2byte(this.commandID, this.buf, 4);

      int pos = 12;

      this.resultCode = resultCode;
      ByteTools.int2byte(this.resultCode, this.buf, pos);
      pos += 4;

      this.resultDescription = resultDescription;
      if (this.resultDescription != null)
         ByteTools.cOctetString2byte(this.resultDescription, this.buf, pos);
   }

   private String str = null;

   public String toString()
   {
      // The text is built once and reused, which stays correct because no field changes after
      // construction. A null description prints as "null".
      if (null == this.str)
      {
         StringBuffer outStr = new StringBuffer(256);

         outStr.append(super.toString()).append("SMAP_MSISDNCHANGERSP_BODY:{");
         outStr.append(" result:").append(resultCode);
         outStr.append(" resultDescription:").append(this.resultDescription);

         outStr.append('}');
         this.str = outStr.toString();
      }

      return this.str;
   }

   public int getResultCode()
   {
      return this.resultCode;
   }

   public String getResultDescription()
   {
      return this.resultDescription;
   }
}
