/*
 * Decodes a subscription reply from a received buffer entirely through the base class.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPSubscribeServiceRspMessage;

public class SMAP13SubscribeServiceRspMessage extends SMAPSubscribeServiceRspMessage
{
   public SMAP13SubscribeServiceRspMessage(byte[] buf)
   {
      super(buf);
   }
}
