/*
 * Builds an unsubscription request for a user and product. All arguments pass unchanged to the
 * base constructor, which encodes them, and this class only reports SMAP13 as the protocol name.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPUnSubscribeServiceReqMessage;

public class SMAP13UnSubscribeServiceReqMessage extends SMAPUnSubscribeServiceReqMessage
{
   public SMAP13UnSubscribeServiceReqMessage(int srcDeviceType, String srcDeviceId, int destDeviceType, String destDeviceId, int userIdType, String userId, int serviceIdType, String spId, String productId)
   {
      super(srcDeviceType, srcDeviceId, destDeviceType, destDeviceId, userIdType, userId, serviceIdType, spId, productId);
   }

   protected String getProtocolName()
   {
      return "SMAP13";
   }
}
