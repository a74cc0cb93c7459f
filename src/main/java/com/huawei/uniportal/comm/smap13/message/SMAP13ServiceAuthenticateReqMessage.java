/*
 * Builds a service authentication request from device addresses, a service ID type and two service
 * parameters. The base constructor does the encoding, and this class only reports SMAP13 as the
 * protocol name.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPServiceAuthenticateReqMessage;

public class SMAP13ServiceAuthenticateReqMessage extends SMAPServiceAuthenticateReqMessage
{
   public SMAP13ServiceAuthenticateReqMessage(int srcDeviceType, String srcDeviceId, int destDeviceType, String destDeviceId, int serviceIdType, String serviceParam1, String serviceParam2)
   {
      super(srcDeviceType, srcDeviceId, destDeviceType, destDeviceId, serviceIdType, serviceParam1, serviceParam2);
   }

   protected String getProtocolName()
   {
      return "SMAP13";
   }
}
