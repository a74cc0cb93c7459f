/*
 * Decodes an unsubscription reply from a received buffer through the base class and reports SMAP13
 * as its protocol name.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPUnSubscribeServiceRspMessage;

public class SMAP13UnSubscribeServiceRspMessage extends SMAPUnSubscribeServiceRspMessage
{
   public SMAP13UnSubscribeServiceRspMessage(byte[] buf)
   {
      super(buf);
   }

   protected String getProtocolName()
   {
      return "SMAP13";
   }
}
