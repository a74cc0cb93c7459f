/*
 * Encodes the reply to an MSISDN delete as a 271-byte frame built entirely in the constructor. It
 * uses the same layout as the change reply: length at offset 0, command ID at offset 4, zero bytes
 * 8 to 11, then the body from offset 12. The getters and the cached toString only read the stored
 * values.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.utilities.ByteTools;

public class SMAP13MSISDNDeleteRspMessage extends SMAP13Message
{
   /**
    * The body holds 4 bytes of result code at offset 12, then a 255-byte description area running
    * from offset 16 to the last byte at offset 270.
    */
   public static final int MESSAGE_BODY_LENGTH = (4 + 255);
   private int resultCode = 0;
   private String resultDescription = "";

   public SMAP13MSISDNDeleteRspMessage(int resultCode, String resultDescription)
   {
      // A description longer than 254 characters is rejected before any buffer is allocated, so a
      // failed call leaves no partial frame. A null description passes and leaves the description
      // bytes zero.
      if ((resultDescription != null) && (resultDescription.length() > 254))
      {
         throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] { "SMAP13MSISDNDeleteRspMessageError:", "resultDescription", "254", String.valueOf(resultDescription.length()) }));
      }

      this.totalLength = (12 + MESSAGE_BODY_LENGTH);
      this.buf = new byte[this.totalLength];

      ByteTools.int2byte(this.totalLength, this.buf, 0);
      this.commandID = id_MSISDNDeleteRsp;
      ByteTools.int2byte(this.commandID, this.buf, 4);

      int pos = 12;

      this.resultCode = resultCode;
      ByteTools.int2byte(this.resultCode, this.buf, pos);
      pos += 4;

      this.resultDescription = resultDescription;
      if (this.resultDescription != null)
         ByteTools.cOctetString2byte(resultDescription, this.buf, pos);
   }

   private String str = null;

   public String toString()
   {
      // Cached after the first call, which stays correct because the fields are fixed once the
      // object is constructed.
      if (null == this.str)
      {
         StringBuffer outStr = new StringBuffer(256);

         outStr.append(super.toString()).append("SMAP_MSISDNDELETERSP_BODY:{");
         outStr.append(" resultCode:").append(this.resultCode);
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
