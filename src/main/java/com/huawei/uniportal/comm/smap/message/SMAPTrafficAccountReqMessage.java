/*
 * Builds the wire form of a traffic collection request. The constructor stores every argument in a
 * field, checks string lengths and non-negative device types, then checks the allowed values of
 * four int codes, and only then writes a 564-byte buffer. The buffer holds a 12-byte header
 * followed by a 552-byte body of fixed-width slots at fixed offsets. In the header the total
 * length sits at offset 0, command ID 0x11000017 at offset 4, and bytes 8 to 11 stay zero. Any
 * failed check throws IllegalArgumentException before buf is allocated. After construction the
 * fields are only read, through getters and a cached toString.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * SMAP的TrafficAccountReqMessage类，流量采集请求消息
 */
public class SMAPTrafficAccountReqMessage extends SMAP13Message
{

    /**
     * 消息体长度
     */
    public static final int MESSAGE_BODY_LENGTH = 552;

    /**
     * 源设备类型
     */
    private int srcDeviceType = 0;

    /**
     * 源设备标识
     */
    private String srcDeviceId = "";

    /**
     * 目的设备类型
     */
    private int destDeviceType = 0;

    /**
     * 目的设备标识
     */
    private String destDeviceId = "";

    /**
     * 20字节的信息唯一标识
     */
    private String msgId = "";

    /**
     * OA的类型
     */
    private int oAType = 4;

    /**
     * 采集的OA归属运营商
     */
    private String oAOperaterID = "";

    /**
     * 采集的OA地址
     */
    private String oa = "";

    /**
     * 采集依据的业务类型
     */
    private int serviceIdType = 0;

    /**
     * 采集依据的SPID或接入码
     */
    private String spId_AccessNo = "";

    /**
     * 采集依据的业务代码
     */
    private String serviceId_FeatureStr = "";

    /**
     * 采集业务发生的运营商
     */
    private int operatorType = 0;

    /**
     * 接入方式
     */
    private int bearerType = 4;

    /**
     * 业务开始时间，格式YYYYMMDDHHMISS
     */
    private String startTime = "";

    /**
     * 业务结束时间，格式YYYYMMDDHHMISS
     */
    private String stopTime = "";

    /**
     * 流量，包括上行和下行流量
     */
    private int usedVolume = 0;

    /**
     * 时长
     */
    private int usedTime = 0;

    /**
     * 承载协议类型
     */
    private short bearerProtocolType = 0;

    /**
     * 上行流量
     */
    private int usedUplinkVolume = 0;

    /**
     * 下行流量
     */
    private int usedDownlinkVolume = 0;

    /**
     * APN
     */
    private String apn = "";

    /**
     * SGSN的接入点的地址
     */
    private String sgsnip = "";

    /**
     * 充值批价id
     */
    private String chargingId = "";

    /**
     * QOS，上网参数内容
     */
    private String qos = "";

    /**
     * 
     * 此构造函数用于生成整个TrafficAccountReqMessage发送到SMAP
     * 
     * @param p_srcDeviceType
     * @param p_srcDeviceId
     * @param p_destDeviceType
     * @param p_destDeviceId
     * @param p_msgId
     * @param p_oAType
     * @param p_oAOperaterID
     * @param OA
     * @param p_serviceIdType
     * @param p_spId_AccessNo
     * @param p_serviceId_FeatureStr
     * @param p_operatorType
     * @param p_bearerType
     * @param p_startTime
     * @param StopTime
     * @param p_usedVolume
     * @param p_usedTime
     * @param p_bearerProtocolType
     * @param p_usedUplinkVolume
     * @param p_usedDownlinkVolume
     * @param APN
     * @param SGSNIP
     * @param p_chargingId
     * @param QOS
     */
    public SMAPTrafficAccountReqMessage(int p_srcDeviceType,
            String p_srcDeviceId, int p_destDeviceType, String p_destDeviceId,
            String p_msgId, int p_oAType, String p_oAOperaterID, String OA,
            int p_serviceIdType, String p_spId_AccessNo,
            String p_serviceId_FeatureStr, int p_operatorType,
            int p_bearerType, String p_startTime, String StopTime,
            int p_usedVolume, int p_usedTime, short p_bearerProtocolType,
            int p_usedUplinkVolume, int p_usedDownlinkVolume, String APN,
            String SGSNIP, String p_chargingId, String QOS)
    {

        /* 为所有传入的参数赋值 */
        assignParameters(p_srcDeviceType, p_srcDeviceId, p_destDeviceType,
                p_destDeviceId, p_msgId, p_oAType, p_oAOperaterID, OA,
                p_serviceIdType, p_spId_AccessNo, p_serviceId_FeatureStr,
                p_operatorType, p_bearerType, p_startTime, StopTime,
                p_usedVolume, p_usedTime, p_bearerProtocolType,
                p_usedUplinkVolume, p_usedDownlinkVolume, APN, SGSNIP,
                p_chargingId, QOS);

        /* 为所有传入的参数做合法性校验检查 */
        allParamsFieldsValidate(p_srcDeviceType, p_srcDeviceId,
                p_destDeviceType, p_destDeviceId, p_msgId, p_oAOperaterID, OA,
                p_spId_AccessNo, p_serviceId_FeatureStr, p_startTime,
                StopTime, APN, SGSNIP, p_chargingId, QOS);

        /* 采集的OA类型 */
        boolean validate = ((oAType == 1) || (oAType == 2));
        // The range checks read the fields, not the parameters, so they depend on assignParameters
        // having run first. oAType must be 1 or 2, so a value such as 4 (the field's initial
        // value) is rejected here. The error text gets the prefix, the field name, the allowed
        // range and the actual value.
        if (!validate) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "oAType", "from 1 to 2", String.valueOf(oAType) }));
        }

        /* 采集依据的业务类型 */
        validate = ((serviceIdType == 1) || (serviceIdType == 2));
        // serviceIdType likewise accepts only 1 or 2; 0, the field's initial value, throws.
        if (!validate) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "serviceIdType", "from 1 to 2",
                            String.valueOf(serviceIdType) }));
        }

        /* 接入方式 */
        validate = ((bearerType >= 0 && bearerType <= 6) || (bearerType == 9));
        // bearerType accepts 0 through 6 and 9, so for example 7, 8, 10 or any negative value
        // throws.
        if (!validate) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "bearerType", "from 0 to 6, or 9",
                            String.valueOf(bearerType) }));
        }

        /* 承载协议类型 */
        validate = ((bearerProtocolType >= 1) && (bearerProtocolType <= 99));
        // bearerProtocolType is a short, so anything outside 1 to 99, including 0 and negative
        // values, throws; it later fills a 2-byte slot.
        if (!validate) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "bearerProtocolType", "from 01 to 99",
                            String.valueOf(bearerProtocolType) }));
        }

        /* 计算消息长度，所有消息总长度 = 消息头长度(12) + 消息体长度 */
        totalLength = 564;

        /* 开辟缓冲区 */
        buf = new byte[totalLength];

        /* 生成消息头 */
        int pos = 0;

        /* Message Header Part */

        /* 消息总长度 */
        ByteTools.int2byte(totalLength, buf, 0);

        /* 指令ID */
        commandID = 0x11000017;
        // The command ID fills header bytes 4 to 7. Bytes 8 to 11 are never written in this
        // constructor and keep their zero. The 564 written at offset 0 is the 12-byte header plus
        // MESSAGE_BODY_LENGTH (552).
        ByteTools.int2byte(commandID, buf, 4);

        /* 消息头结束 */

        /* 生成消息Body */
        /* Message Body Part */
        pos += 12;

        /* 设备类型 */
        ByteTools.int2byte(srcDeviceType, buf, pos);
        // The body starts at offset 12, and srcDeviceType fills bytes 12 to 15, as the 4-byte step
        // shows.
        pos += 4;

        /* 设备标识 */
        if (srcDeviceId != null) {
            // Copies length() bytes of the encoded ID to offset 16. allParamsFieldsValidate capped
            // that count at 20, so the copy stays inside the slot, and unfilled bytes keep the
            // zero from array allocation, padding the field. A null ID skips the copy and leaves
            // the slot all zeros.
            System.arraycopy(srcDeviceId.getBytes(), 0, buf, pos, srcDeviceId
                    .length());
        }

        // The step is the slot width, not the string length, so every later field keeps a fixed
        // offset whatever was copied; pos is now 36.
        pos += 20;

        /* 目的设备类型 */
        ByteTools.int2byte(destDeviceType, buf, pos);
        // pos is now 40, the start of the 20-byte destination ID slot.
        pos += 4;

        /* 目的设备标识 */
        if (destDeviceId != null) {
            System.arraycopy(destDeviceId.getBytes(), 0, buf, pos, destDeviceId
                    .length());
        }

        // pos is now 60, the start of the 20-byte msgId slot.
        pos += 20;

        /* 20字节的信息唯一标识 */
        if (msgId != null) {
            System.arraycopy(msgId.getBytes(), 0, buf, pos, msgId.length());
        }

        // pos is now 80; oAType, already limited to 1 or 2, goes to bytes 80 to 83.
        pos += 20;

        /* OA的类型 */
        ByteTools.int2byte(oAType, buf, pos);
        pos += 4;

        /* 采集的OA归属运营商 */
        if (oAOperaterID != null) {
            // The operator ID slot is 10 bytes, 84 to 93, matching the 10-char cap in the
            // validation.
            System.arraycopy(oAOperaterID.getBytes(), 0, buf, pos, oAOperaterID
                    .length());
        }

        pos += 10;

        /* 采集的OA地址 */
        if (oa != null) {
            System.arraycopy(oa.getBytes(), 0, buf, pos, oa.length());
        }

        // The 36-byte OA slot ends at 129, so serviceIdType lands at 130 to 133.
        pos += 36;

        /* 采集依据的业务类型 */
        ByteTools.int2byte(serviceIdType, buf, pos);
        pos += 4;

        /* 采集依据的SPID或接入码 */
        if (spId_AccessNo != null) {
            System.arraycopy(spId_AccessNo.getBytes(), 0, buf, pos,
                    spId_AccessNo.length());
        }

        // The two 21-byte slots put the SPID or access code at 134 to 154 and the service code at
        // 155 to 175; after them pos is 176, for operatorType.
        pos += 21;

        /* 采集依据的业务代码 */
        if (serviceId_FeatureStr != null) {
            System.arraycopy(serviceId_FeatureStr.getBytes(), 0, buf, pos,
                    serviceId_FeatureStr.length());
        }

        pos += 21;

        /* 采集业务发生的运营商 */
        ByteTools.int2byte(operatorType, buf, pos);
        // operatorType gets no check at any point, so any int value, negative included, is written
        // as given.
        pos += 4;

        /* 接入方式 */
        ByteTools.int2byte(bearerType, buf, pos);
        // pos is now 184, the start of the two time stamps at 184 to 197 and 198 to 211. A full
        // YYYYMMDDHHMISS value is 4+2+2+2+2+2 = 14 chars and fills its slot exactly.
        pos += 4;

        /* 业务开始时间，格式YYYYMMDDHHMISS */
        if (startTime != null) {
            System.arraycopy(startTime.getBytes(), 0, buf, pos, startTime
                    .length());
        }

        pos += 14;

        /* 业务结束时间，格式YYYYMMDDHHMISS */
        if (stopTime != null) {
            System.arraycopy(stopTime.getBytes(), 0, buf, pos, stopTime
                    .length());
        }

        // pos is now 212. usedVolume, usedTime and the two link volumes are written with no range
        // check, so any int value passes.
        pos += 14;

        /* 流量，包括上行和下行流量 */
        ByteTools.int2byte(usedVolume, buf, pos);
        pos += 4;

        /* 时长 */
        ByteTools.int2byte(usedTime, buf, pos);
        pos += 4;

        /* 承载协议类型 */
        ByteTools.short2byte(bearerProtocolType, buf, pos);
        // This is the only 2-byte field, at 220 to 221, which shifts the uplink volume to 222 and
        // the downlink volume to 226.
        pos += 2;

        /* 上行流量 */
        ByteTools.int2byte(usedUplinkVolume, buf, pos);
        pos += 4;

        /* 下行流量 */
        ByteTools.int2byte(usedDownlinkVolume, buf, pos);
        // pos is now 230; the 256-byte APN slot runs to 485.
        pos += 4;

        /* APN */
        if (apn != null) {
            System.arraycopy(apn.getBytes(), 0, buf, pos, apn.length());
        }

        // pos is now 486, the 40-byte SGSN address slot; the charging ID follows at 526 and QoS at
        // 536.
        pos += 256;

        /* SGSN的接入点的地址 */
        if (sgsnip != null) {
            System.arraycopy(sgsnip.getBytes(), 0, buf, pos, sgsnip.length());
        }

        pos += 40;

        /* 充值批价id */
        if (chargingId != null) {
            System.arraycopy(chargingId.getBytes(), 0, buf, pos, chargingId
                    .length());
        }

        pos += 10;

        /* QOS */
        if (qos != null) {
            System.arraycopy(qos.getBytes(), 0, buf, pos, qos.length());
        }

        // pos ends at 564, equal to totalLength, which confirms the slot widths add up to the
        // 552-byte body. A width changed here must be matched in the length cap, in
        // MESSAGE_BODY_LENGTH and in totalLength.
        pos += 28;

    }

    /**
     * 为所有传入的参数赋值
     * 
     * @param p_srcDeviceType
     * @param p_srcDeviceId
     * @param p_destDeviceType
     * @param p_destDeviceId
     * @param p_msgId
     * @param p_oAType
     * @param p_oAOperaterID
     * @param p_OA
     * @param p_serviceIdType
     * @param p_spId_AccessNo
     * @param p_serviceId_FeatureStr
     * @param p_operatorType
     * @param p_bearerType
     * @param p_startTime
     * @param p_StopTime
     * @param p_usedVolume
     * @param p_usedTime
     * @param p_bearerProtocolType
     * @param p_usedUplinkVolume
     * @param p_usedDownlinkVolume
     * @param p_APN
     * @param p_SGSNIP
     * @param p_chargingId
     * @param p_QOS
     */
    private void assignParameters(int p_srcDeviceType, String p_srcDeviceId,
            int p_destDeviceType, String p_destDeviceId, String p_msgId,
            int p_oAType, String p_oAOperaterID, String p_OA,
            int p_serviceIdType, String p_spId_AccessNo,
            String p_serviceId_FeatureStr, int p_operatorType,
            int p_bearerType, String p_startTime, String p_StopTime,
            int p_usedVolume, int p_usedTime, short p_bearerProtocolType,
            int p_usedUplinkVolume, int p_usedDownlinkVolume, String p_APN,
            String p_SGSNIP, String p_chargingId, String p_QOS)
    {
        // Fields are set before any validation because the constructor's range checks on oAType,
        // serviceIdType, bearerType and bearerProtocolType read the fields. Strings are stored as
        // given, null included.
        this.srcDeviceType = p_srcDeviceType;
        this.srcDeviceId = p_srcDeviceId;
        this.destDeviceType = p_destDeviceType;
        this.destDeviceId = p_destDeviceId;
        this.msgId = p_msgId;
        // Overwrites the initial value 4, which the constructor's oAType check would reject, so
        // that default never reaches the buffer.
        this.oAType = p_oAType;
        this.oAOperaterID = p_oAOperaterID;
        this.oa = p_OA;
        this.serviceIdType = p_serviceIdType;
        this.spId_AccessNo = p_spId_AccessNo;
        this.serviceId_FeatureStr = p_serviceId_FeatureStr;
        this.operatorType = p_operatorType;
        this.bearerType = p_bearerType;
        this.startTime = p_startTime;
        this.stopTime = p_StopTime;
        this.usedVolume = p_usedVolume;
        this.usedTime = p_usedTime;
        this.bearerProtocolType = p_bearerProtocolType;
        this.usedUplinkVolume = p_usedUplinkVolume;
        this.usedDownlinkVolume = p_usedDownlinkVolume;
        this.apn = p_APN;
        this.sgsnip = p_SGSNIP;
        this.chargingId = p_chargingId;
        this.qos = p_QOS;

    }

    /**
     * 为所有传入的参数做合法性校验检查
     * 
     * @param p_srcDeviceType
     * @param p_srcDeviceId
     * @param p_destDeviceType
     * @param p_destDeviceId
     * @param p_msgId
     * @param p_oAOperaterID
     * @param p_OA
     * @param p_spId_AccessNo
     * @param p_serviceId_FeatureStr
     * @param p_startTime
     * @param p_StopTime
     * @param p_APN
     * @param p_SGSNIP
     * @param p_chargingId
     * @param p_QOS
     */
    private void allParamsFieldsValidate(int p_srcDeviceType,
            String p_srcDeviceId, int p_destDeviceType, String p_destDeviceId,
            String p_msgId, String p_oAOperaterID, String p_OA,
            String p_spId_AccessNo, String p_serviceId_FeatureStr,
            String p_startTime, String p_StopTime, String p_APN,
            String p_SGSNIP, String p_chargingId, String p_QOS)
    {

        /* 检查源设备类型是否小于0 */
        if (p_srcDeviceType < 0) {
            // Negative device types are rejected and zero passes. The error text gets the prefix,
            // the field name, the lower bound and the actual value. Checks run in this order and
            // the first failure throws, so later bad fields are not reported.
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.lowerbound.range.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "srcDeviceType", "0",
                            String.valueOf(p_srcDeviceType) }));
        }

        /* 检查目的设备类型是否小于0 */
        if (p_destDeviceType < 0) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.lowerbound.range.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "destDeviceType", "0",
                            String.valueOf(p_destDeviceType) }));
        }

        /* 检查源设备ID中的字符总个数 */

        if ((p_srcDeviceId != null) && (p_srcDeviceId.length() > 20)) {
            // Lengths are counted in chars, and null passes. A 21-char ID throws with 20 and 21 as
            // arguments, a 20-char one fills its slot exactly, and a null ID is later written as
            // 20 zero bytes.
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "srcDeviceId", "20",
                            String.valueOf(p_srcDeviceId.length()) }));
        }

        /* 检查目的设备ID中的字符总个数 */

        if ((p_destDeviceId != null) && (p_destDeviceId.length() > 20)) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "destDeviceId", "20",
                            String.valueOf(p_destDeviceId.length()) }));
        }

        /* 检查20字节的信息唯一标识中的字符总个数 */

        if ((p_msgId != null) && (p_msgId.length() > 20)) {
            // msgId has the same 20-char cap as the device IDs, matching its 20-byte slot.
            throw new IllegalArgumentException(exceptionResource
                    .get("string.field.length.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "msgId", "20", String.valueOf(p_msgId.length()) }));
        }

        /* 检查采集的OA归属运营商中的字符总个数 */

        if ((p_oAOperaterID != null) && (p_oAOperaterID.length() > 10)) {
            // Each cap equals the width of the slot the constructor later steps over: 10 for the
            // operator ID, 36 for OA and 21 for the two service codes.
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "oAOperaterID", "10",
                            String.valueOf(p_oAOperaterID.length()) }));
        }

        /* 检查采集的OA 中的字符总个数 */

        if ((p_OA != null) && (p_OA.length() > 36)) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "OA", "36", String.valueOf(p_OA.length()) }));
        }

        /* 检查采集依据的SPID或接入码 中的字符总个数 */

        if ((p_spId_AccessNo != null) && (p_spId_AccessNo.length() > 21)) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "spId_AccessNo", "21",
                            String.valueOf(p_spId_AccessNo.length()) }));
        }

        /* 检查采集依据的业务代码 中的字符总个数 */

        if ((p_serviceId_FeatureStr != null)
                && (p_serviceId_FeatureStr.length() > 21)) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "serviceId_FeatureStr", "21",
                            String.valueOf(p_serviceId_FeatureStr.length()) }));
        }

        /* 检查业务开始时间，格式YYYYMMDDHHMISS 中的字符总个数 */

        if ((p_startTime != null) && (p_startTime.length() > 14)) {
            // 14 is the length of a full YYYYMMDDHHMISS stamp. Shorter strings are accepted and
            // zero-padded, and the content is not checked as a date.
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "startTime", "14",
                            String.valueOf(p_startTime.length()) }));
        }

        /* 检查业务结束时间，格式YYYYMMDDHHMISS 中的字符总个数 */

        if ((p_StopTime != null) && (p_StopTime.length() > 14)) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "StopTime", "14",
                            String.valueOf(p_StopTime.length()) }));
        }

        /* 检查APN 中的字符总个数 */

        if ((p_APN != null) && (p_APN.length() > 256)) {
            // APN may be up to 256 chars, the largest slot in the body.
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "APN", "256", String.valueOf(p_APN.length()) }));
        }

        /* 检查SGSN的接入点的地址 中的字符总个数 */

        if ((p_SGSNIP != null) && (p_SGSNIP.length() > 40)) {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                            "string.field.length.exceeds",
                            new String[] {
                                    protocolName
                                            + "TrafficAccountReqMessageError:",
                                    "SGSNIP", "40", String
                                            .valueOf(p_SGSNIP.length()) }));
        }

        /* 检查充值批价id 中的字符总个数 */

        if ((p_chargingId != null) && (p_chargingId.length() > 10)) {
            // chargingId has the same 10-char cap as oAOperaterID.
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "chargingId", "10",
                            String.valueOf(p_chargingId.length()) }));
        }

        /* 检查QOS 中的字符总个数 */

        if ((p_QOS != null) && (p_QOS.length() > 28)) {
            // QoS is the last check; 28 matches the final slot, bytes 536 to 563.
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "TrafficAccountReqMessageError:",
                            "QOS", "28", String.valueOf(p_QOS.length()) }));
        }
    }

    /**
     * Holds the text built by the first toString call. No method here changes the fields after
     * construction, so the cached text stays accurate.
     */
    private String str = null;

    /**
     * 取字符串对象
     * 
     * @return String
     */
    public String toString()
    {
        // Built once per object; later calls return the same String.
        if (null == str) {
            String lineSeparator = System.getProperty("line.separator");

            StringBuffer out = new StringBuffer(256);
            // Header text from the superclass comes first, then the body fields in buffer order,
            // each on its own line with a leading space.
            out.append(super.toString());
            out.append(protocolName);
            out.append("_TRAFFICACOUNTREQ_BODY:{");
            out.append(lineSeparator);
            out.append(" srcDeviceType:");
            out.append(srcDeviceType);
            out.append(lineSeparator);
            out.append(" srcDeviceId:");
            out.append(srcDeviceId);
            out.append(lineSeparator);
            out.append(" destDeviceType:");
            out.append(destDeviceType);
            out.append(lineSeparator);
            out.append(" destDeviceId:");
            out.append(destDeviceId);
            out.append(lineSeparator);
            out.append(" msgId:");
            out.append(msgId);
            out.append(lineSeparator);
            out.append(" oAType:");
            out.append(oAType);
            out.append(lineSeparator);
            out.append(" oAOperaterID:");
            out.append(oAOperaterID);
            out.append(lineSeparator);
            out.append(" oa:");
            out.append(oa);
            out.append(lineSeparator);
            out.append(" serviceIdType:");
            out.append(serviceIdType);
            out.append(lineSeparator);
            out.append(" spId_AccessNo:");
            out.append(spId_AccessNo);
            out.append(lineSeparator);
            out.append(" serviceId_FeatureStr:");
            out.append(serviceId_FeatureStr);
            out.append(lineSeparator);
            out.append(" operatorType:");
            out.append(operatorType);
            out.append(lineSeparator);
            out.append(" bearerType:");
            out.append(bearerType);
            out.append(lineSeparator);
            out.append(" startTime:");
            out.append(startTime);
            out.append(lineSeparator);
            out.append(" stopTime:");
            out.append(stopTime);
            out.append(lineSeparator);
            out.append(" usedVolume:");
            out.append(usedVolume);
            out.append(lineSeparator);
            out.append(" usedTime:");
            out.append(usedTime);
            out.append(lineSeparator);
            out.append(" bearerProtocolType:");
            out.append(bearerProtocolType);
            out.append(lineSeparator);
            out.append(" usedUplinkVolume:");
            out.append(usedUplinkVolume);
            out.append(lineSeparator);
            out.append(" usedDownlinkVolume:");
            out.append(usedDownlinkVolume);
            out.append(lineSeparator);
            out.append(" apn:");
            out.append(apn);
            out.append(lineSeparator);
            out.append(" sgsnip:");
            out.append(sgsnip);
            out.append(lineSeparator);
            out.append(" chargingId:");
            out.append(chargingId);
            out.append(lineSeparator);
            out.append(" qos:");
            out.append(qos);
            // The closing brace follows qos directly, with no line separator before it.
            out.append('}');
            str = out.toString();
        }

        return str;
    }

    /**
     * 取得源设备标识
     * 
     * @return String
     */
    public String getSrcDeviceId()
    {
        // Returns the ID as passed in, which may be null; in that case its buffer slot holds only
        // zeros.
        return srcDeviceId;
    }

    /**
     * 取得源设备类型
     * 
     * @return int
     */
    public int getSrcDeviceType()
    {
        return srcDeviceType;
    }

    /**
     * 取得目的设备标识
     * 
     * @return String
     */
    public String getDestDeviceId()
    {
        return destDeviceId;
    }

    /**
     * 取得目的设备类型
     * 
     * @return int
     */
    public int getDestDeviceType()
    {
        return destDeviceType;
    }
    
    /**
     * 取得信息唯一标识
     * 
     * @return String
     */    
    public String getMsgId()
    {
        return msgId;
    }
    
    /**
     * 取得采集的OA地址
     * 
     * @return String
     */
    public String getOA()
    {
        return oa;
    }

    /**
     * 取得采集的OA归属运营商
     * 
     * @return String
     */
    public String getOAOperaterID()
    {
        return oAOperaterID;
    }

    /**
     * 取得需要采集的OA的类型
     * 
     * @return int
     */
    public int getOAType()
    {
        // On a constructed object this is 1 or 2, since the constructor throws otherwise.
        return oAType;
    }

    /**
     * 取得采集业务类型
     * 
     * @return int
     */
    public int getServiceIdType()
    {
        // Also 1 or 2 on any constructed object.
        return serviceIdType;
    }

    /**
     * 取得SPID或接入码
     * 
     * @return the spId_AccessNo
     */
    public String getSpId_AccessNo()
    {
        return spId_AccessNo;
    }

    /**
     * 取得业务代码
     * 
     * @return the serviceId_FeatureStr
     */
    public String getServiceId_FeatureStr()
    {
        return serviceId_FeatureStr;
    }

    /**
     * 取得业务发生的运营商
     * 
     * @return int
     */
    public int getOperatorType()
    {
        return operatorType;
    }

    /**
     * 取得接入方式
     * 
     * @return int
     */
    public int getBearerType()
    {
        // 0 through 6, or 9, on any constructed object.
        return bearerType;
    }

    /**
     * 取得业务开始时间
     * 
     * @return String
     */
    public String getStartTime()
    {
        return startTime;
    }

    /**
     * 取得业务结束时间
     * 
     * @return String
     */
    public String getStopTime()
    {
        return stopTime;
    }

    /**
     * 取得业务时长
     * 
     * @return int
     */
    public int getUsedTime()
    {
        return usedTime;
    }

    /**
     * 取得业务流量
     * 
     * @return int
     */
    public int getUsedVolume()
    {
        return usedVolume;
    }

    /**
     * 取得承载协议类型
     * 
     * @return int
     */
    public int getBearerProtocolType()
    {
        // The short field widened to int, in the range 1 to 99.
        return bearerProtocolType;
    }

    /**
     * 取得上行流量
     * 
     * @return int
     */
    public int getUsedUplinkVolume()
    {
        return usedUplinkVolume;
    }

    /**
     * 取得下行流量
     * 
     * @return int
     */
    public int getUsedDownlinkVolume()
    {
        return usedDownlinkVolume;
    }

    /**
     * 取得apn
     * 
     * @return String
     */
    public String getAPN()
    {
        return apn;
    }

    /**
     * 取得接入点
     * 
     * @return String
     */
    public String getSGSNIP()
    {
        return sgsnip;
    }

    /**
     * 取得充值批价id
     * 
     * @return String
     */
    public String getChargingId()
    {
        return chargingId;
    }

    /**
     * 取得qos
     * 
     * @return String
     */
    public String getQOS()
    {
        // May be null, in which case bytes 536 to 563 of the buffer stayed zero.
        return qos;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.uniportal.comm.smap13.message.SMAP13Message
     *#getProtocolName()
     */
    protected String getProtocolName()
    {
        return "SMAP";
    }

}
