/*
 * Builds a traffic accounting request that carries usage figures such as volumes, times and bearer
 * data. The base constructor encodes everything, and this class reports SMAP13 as its protocol
 * name.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPTrafficAccountReqMessage;

public class SMAP13TrafficAccountReqMessage extends SMAPTrafficAccountReqMessage
{
   /**
    * Arguments go to the base constructor in the order they arrive. Swapping two parameters of the
    * same type, such as the uplink and downlink volumes, still compiles but encodes the wrong
    * values.
    */
   public SMAP13TrafficAccountReqMessage(int srcDeviceType, String srcDeviceId, int destDeviceType, String destDeviceId, String msgId, int oAType, String oAOperaterID, String OA, int serviceIdType, String spId_AccessNo, String serviceId_FeatureStr, int operatorType, int bearerType, String startTime, String StopTime, int usedVolume, int usedTime, short bearerProtocolType, int usedUplinkVolume, int usedDownlinkVolume, String APN, String SGSNIP, String chargingId, String QOS)
   {
      super(srcDeviceType, srcDeviceId, destDeviceType, destDeviceId, msgId, oAType, oAOperaterID, OA, serviceIdType, spId_AccessNo, serviceId_FeatureStr, operatorType, bearerType, startTime, StopTime, usedVolume, usedTime, bearerProtocolType, usedUplinkVolume, usedDownlinkVolume, APN, SGSNIP, chargingId, QOS);
   }

   protected String getProtocolName()
   {
      return "SMAP13";
   }
}
