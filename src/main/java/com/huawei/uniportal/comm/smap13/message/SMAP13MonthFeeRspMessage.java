/*
 * Builds a month fee reply from a result code through the base class and reports SMAP13 as its
 * protocol name.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPMonthFeeRspMessage;

public class SMAP13MonthFeeRspMessage extends SMAPMonthFeeRspMessage
{
   public SMAP13MonthFeeRspMessage(int resultCode)
   {
      super(resultCode);
   }

   protected String getProtocolName()
   {
      return "SMAP13";
   }
}
