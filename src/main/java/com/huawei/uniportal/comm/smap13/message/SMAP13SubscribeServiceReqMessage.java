/*
 * Builds a subscription request for a user and product by passing every argument to the base
 * constructor, which does the encoding. This subclass only reports SMAP13 as the protocol name.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPSubscribeServiceReqMessage;

public class SMAP13SubscribeServiceReqMessage extends SMAPSubscribeServiceReqMessage
{
   public SMAP13SubscribeServiceReqMessage(int srcDeviceType, String srcDeviceId, int destDeviceType, String destDeviceId, int userIdType, String userId, int serviceIdType, String spId, String productId)
   {
      super(srcDeviceType, srcDeviceId, destDeviceType, destDeviceId, userIdType, userId, serviceIdType, spId, productId);
   }

   protected String getProtocolName()
   {
      return "SMAP13";
   }
}
