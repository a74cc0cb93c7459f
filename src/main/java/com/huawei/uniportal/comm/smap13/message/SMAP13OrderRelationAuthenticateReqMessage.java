/*
 * Builds an order relation authentication request by handing every argument unchanged to the base
 * constructor, which does all of the encoding. It adds no fields and, unlike most classes here,
 * keeps the base protocol name.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPOrderRelationAuthenticateReqMessage;

public class SMAP13OrderRelationAuthenticateReqMessage extends SMAPOrderRelationAuthenticateReqMessage
{
   public SMAP13OrderRelationAuthenticateReqMessage(int srcDeviceType, String srcDeviceId, int destDeviceType, String destDeviceId, int OAType, String OAOperatorID, String OA, int DAType, String DAOperatorID, String DA, int serviceIdType, String serviceParam1, String serviceParam2)
   {
      super(srcDeviceType, srcDeviceId, destDeviceType, destDeviceId, OAType, OAOperatorID, OA, DAType, DAOperatorID, DA, serviceIdType, serviceParam1, serviceParam2);
   }
}
