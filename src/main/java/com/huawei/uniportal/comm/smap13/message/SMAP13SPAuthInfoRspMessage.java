/*
 * Decodes the service provider authorization reply through the base class and reports SMAP13 as
 * its protocol name.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPSPAuthInfoRspMessage;

public class SMAP13SPAuthInfoRspMessage extends SMAPSPAuthInfoRspMessage
{
   public SMAP13SPAuthInfoRspMessage(byte[] buf)
   {
      super(buf);
   }

   protected String getProtocolName()
   {
      return "SMAP13";
   }
}
