/*
 * Builds a request for service provider authorization data from the source and destination devices
 * and the spId. All of the encoding happens in the base class, and the protocol name is SMAP13.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPSPAuthInfoReqMessage;

public class SMAP13SPAuthInfoReqMessage extends SMAPSPAuthInfoReqMessage
{
   public SMAP13SPAuthInfoReqMessage(int srcDeviceType, String srcDeviceId, int destDeviceType, String destDeviceId, String spId)
   {
      super(srcDeviceType, srcDeviceId, destDeviceType, destDeviceId, spId);
   }

   protected String getProtocolName()
   {
      return "SMAP13";
   }
}
