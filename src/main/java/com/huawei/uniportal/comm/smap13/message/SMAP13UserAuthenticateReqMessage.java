/*
 * Builds a user authentication request from device addresses, the authentication and user ID
 * types, the user's operator ID, the user ID and a password. The base constructor encodes all of
 * them.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPUserAuthenticateReqMessage;

public class SMAP13UserAuthenticateReqMessage extends SMAPUserAuthenticateReqMessage
{
   public SMAP13UserAuthenticateReqMessage(int srcDeviceType, String srcDeviceId, int destDeviceType, String destDeviceId, int authType, int userIdType, String userOperatorID, String userId, String password)
   {
      super(srcDeviceType, srcDeviceId, destDeviceType, destDeviceId, authType, userIdType, userOperatorID, userId, password);
   }

   protected String getProtocolName()
   {
      return "SMAP13";
   }
}
