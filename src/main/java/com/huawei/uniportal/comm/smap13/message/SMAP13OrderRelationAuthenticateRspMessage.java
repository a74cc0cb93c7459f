/*
 * Decodes an order relation authentication reply from a received buffer through the base class and
 * reports SMAP13 as its protocol name.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPOrderRelationAuthenticateRspMessage;

public class SMAP13OrderRelationAuthenticateRspMessage extends SMAPOrderRelationAuthenticateRspMessage
{
   public SMAP13OrderRelationAuthenticateRspMessage(byte[] buf)
   {
      super(buf);
   }

   protected String getProtocolName()
   {
      return "SMAP13";
   }
}
