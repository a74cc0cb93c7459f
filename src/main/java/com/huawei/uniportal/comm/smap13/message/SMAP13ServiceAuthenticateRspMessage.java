/*
 * Decodes a service authentication reply from a received buffer through the base class and reports
 * SMAP13 as its protocol name.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPServiceAuthenticateRspMessage;

public class SMAP13ServiceAuthenticateRspMessage extends SMAPServiceAuthenticateRspMessage
{
   public SMAP13ServiceAuthenticateRspMessage(byte[] buf)
   {
      super(buf);
   }

   protected String getProtocolName()
   {
      return "SMAP13";
   }
}
