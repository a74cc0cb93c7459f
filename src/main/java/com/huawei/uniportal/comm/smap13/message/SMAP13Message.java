/*
 * Shared base for SMAP13 messages. It holds the command ID constants that subclasses write into
 * and check in their headers, plus the optional TLV parameter set. Subclasses cut off the bytes
 * after their fixed fields and pass them to setOptionalBody, which walks the tag-length-value
 * records into the set returned by getOPT_PARAMS.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPMessage;
import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVOctets;
import com.huawei.uniportal.comm.tlv.TLVSet;
import com.huawei.uniportal.utilities.ByteTools;

public abstract class SMAP13Message extends SMAPMessage
{
   /**
    * Each response ID is its request ID with the top bit set. For example, MSISDN delete uses
    * 0x11000019 and 0x81000019, and the unbind pair uses 0x10000001 and 0x80000001.
    */
   public static final int id_UnBindReq_T = 268435457;
   public static final int id_UnBindRsp_T = -2147483647;
   public static final int id_SpAuthInfoReq = 285212677;
   public static final int id_SpAuthInfoRsp = -2130706427;
   public static final int id_UserPricingReq = 285212689;
   public static final int id_UserPricingRsp = -2130706415;
   public static final int id_ChargeReq = 285212690;
   public static final int id_ChargeRsp = -2130706414;
   public static final int id_ChargeCnfmReq = 285212691;
   public static final int id_ChargeCnfmRsp = -2130706413;
   public static final int id_AuthPriceReq = 285212692;
   public static final int id_AuthPriceRsp = -2130706412;
   public static final int id_AuthPriceCnfmReq = 285212693;
   public static final int id_AuthPriceCnfmRsp = -2130706411;
   public static final int id_MonthFeeReq = 285212694;
   public static final int id_MonthFeeRsp = -2130706410;
   public static final int id_TrafficAccountReq = 285212695;
   public static final int id_TrafficAccountRsp = -2130706409;
   public static final int id_MSISDNDeleteReq = 285212697;
   public static final int id_MSISDNDeleteRsp = -2130706407;
   public static final int id_MSISDNChangeReq = 285212704;
   public static final int id_MSISDNChangeRsp = -2130706400;
   /**
    * Size of the fixed header: a 4-byte length, a 4-byte command ID and a 4-byte sequence ID, so
    * message bodies start at offset 12.
    */
   public static final int INITIAL_POSITION = 12;
   public static final int DEFAULT_VERSION = 130;
   /**
    * Created lazily by getOPT_PARAMS, so read it through that method rather than directly.
    */
   protected TLVSet optParamsTLVSet;

   public Object clone()
   {
      return (SMAP13Message) super.clone();
   }

   public TLVSet getOPT_PARAMS()
   {
      if (this.optParamsTLVSet == null) {
         this.optParamsTLVSet = new TLVSet();
      }

      return this.optParamsTLVSet;
   }

   /**
    * Each record is a 2-byte tag, a 2-byte length and that many value bytes. For example, 00 01 00
    * 02 AB CD gives tag 1 with value AB CD and leaves pos at 6. If a tag is already in the set,
    * its TLV is reused and its value replaced.
    */
   protected void setOptionalBody(byte[] buffer)
   {
      TLV tlv = null;
      int pos = 0;
      try
      {
         while ((buffer.length > 0) && (pos < buffer.length))
         {
            short tag = ByteTools.byte2short(buffer, pos);
            pos += 2;

            short length = ByteTools.byte2short(buffer, pos);
            pos += 2;

            // Calling getOPT_PARAMS here also guarantees that optParamsTLVSet is non-null for the
            // add below.
            tlv = getOPT_PARAMS().get(tag);
            if (tlv == null) {
               tlv = new TLVOctets(tag);
            }
            byte[] valueBuf = new byte[length];
            System.arraycopy(buffer, pos, valueBuf, 0, length);
            pos += length;
            tlv.setValueData(valueBuf);

            this.optParamsTLVSet.add(tlv);
         }
      }
      catch (Exception e)
      {
         // Any failure becomes an IllegalArgumentException that reports the offset reached, such
         // as a record whose length runs past the end of the buffer. A length above 32767 also
         // fails, because a signed short reads it as negative.
         throw new IllegalArgumentException(exceptionResource.get("invalid.optional.buffer", new String[] { this.protocolName + "MessageError: ", String.valueOf(pos) }));
      }
   }
}
