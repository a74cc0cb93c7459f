/*
 * Builds an order relation update notification reply from a result code, leaving all of the
 * encoding to the base class.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPOrderRelationUpdateNotifyRspMessage;

public class SMAP13OrderRelationUpdateNotifyRspMessage extends SMAPOrderRelationUpdateNotifyRspMessage
{
   public SMAP13OrderRelationUpdateNotifyRspMessage(int resultCode)
   {
      super(resultCode);
   }
}
