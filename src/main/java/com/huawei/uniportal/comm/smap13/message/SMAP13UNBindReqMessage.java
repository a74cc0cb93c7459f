/*
 * Represents an unbind request. The no-argument constructor makes an outgoing request, and the
 * byte-array constructor decodes a received frame.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPUNBindReqMessage;

public class SMAP13UNBindReqMessage extends SMAPUNBindReqMessage
{
   public SMAP13UNBindReqMessage()
   {
   }

   public SMAP13UNBindReqMessage(byte[] buf)
   {
      super(buf);
   }

   protected String getProtocolName()
   {
      return "SMAP13";
   }
}
