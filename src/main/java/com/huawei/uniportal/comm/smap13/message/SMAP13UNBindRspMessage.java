/*
 * Represents an unbind reply, either built from a result code or decoded from a received buffer.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPUNBindRspMessage;

public class SMAP13UNBindRspMessage extends SMAPUNBindRspMessage
{
   public SMAP13UNBindRspMessage(int result)
   {
      super(result);
   }

   public SMAP13UNBindRspMessage(byte[] buf)
   {
      super(buf);
   }
}
