/*
 * Builds a fixed-size 177-byte charge request. The constructor stores all twelve arguments and
 * throws IllegalArgumentException for any out-of-range one. It then writes the length, the command
 * ID and a 165-byte body of fixed-width fields in a set order. Integers take 4 bytes, text fields
 * go into zero-filled slots of fixed width, and the confirm flag takes the final single byte.
 * Getters return the stored arguments, and toString caches a labelled dump built on the first
 * call.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAPChargeReqMessage extends SMAP13Message
{
    /**
     * Sum of the body slot widths written below: 4+20+4+20+20+4+10+36+4+21+21+1 = 165.
     */
    public static final int MESSAGE_BODY_LENGTH = 165;

    // 源设备类型
    private int srcDeviceType = 0;

    // 源用户号码
    private String srcDeviceId = "";

    // 目标设备类型
    private int destDeviceType = 0;

    // 目标用户号码
    private String destDeviceId = "";

    // 用户计费事务号
    private String msgId = "";

    // 计费帐号类型
    private int oAType = 0;

    // 计费帐号归属
    private String oAOperaterID = "";

    // 用户计费帐号
    private String oA = "";

    // 计费金额（分）
    private int money = 0;

    // 服务提供商编码
    private String spId = "";

    // 商品ID号
    private String serviceId = "";

    // 是否需要冲账
    private int needCnfm = 0;

    public SMAPChargeReqMessage(final int srcDeviceType,
            final String srcDeviceId, final int destDeviceType,
            final String destDeviceId, final String msgId, final int oAType,
            final String oAOperaterID, final String oA, final int money,
            final String spId, final String serviceId, final int needCnfm)
    {
        // Fields are assigned before the checks below, but a failed check throws out of the
        // constructor, so no object is returned in that case.
        this.srcDeviceType = srcDeviceType;
        this.srcDeviceId = srcDeviceId;
        this.destDeviceType = destDeviceType;
        this.destDeviceId = destDeviceId;
        this.msgId = msgId;
        this.oAType = oAType;
        this.oAOperaterID = oAOperaterID;
        this.oA = oA;
        this.money = money;
        this.spId = spId;
        this.serviceId = serviceId;
        this.needCnfm = needCnfm;

        // 源设备类型要求：0~
        if (srcDeviceType < 0)
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.lowerbound.range.exceeds", new String[] {
                            protocolName + "ChargeReqMessageError:",
                            "srcDeviceType", "0",
                            String.valueOf(srcDeviceType) }));

        // As with srcDeviceType, only negative values fail and there is no upper limit. The string
        // checks that follow cap each text at its slot width in the body (20, 20, 20, 10, 36, 21,
        // 21), counted with String.length(). A null text skips its check and later leaves its slot
        // all zeros.
        if (destDeviceType < 0)
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.lowerbound.range.exceeds", new String[] {
                            protocolName + "ChargeReqMessageError:",
                            "destDeviceType", "0",
                            String.valueOf(destDeviceType) }));

        // 源用户号码要求:不超过20字节
        // 可以放宽要求，允许为null
        if (srcDeviceId != null && srcDeviceId.length() > 20)
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "ChargeReqMessageError:",
                            "srcDeviceId", "20",
                            String.valueOf(srcDeviceId.length()) }));

        // 目的地址
        if (destDeviceId != null && destDeviceId.length() > 20)
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "ChargeReqMessageError:",
                            "destDeviceId", "20",
                            String.valueOf(destDeviceId.length()) }));

        // 用户计费事务号要求:不超过20字节
        // 可以放宽要求，允许为null
        if (msgId != null && msgId.length() > 20)
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "ChargeReqMessageError:", "msgId",
                            "20", String.valueOf(msgId.length()) }));

        // 计费帐号归属
        // 可以放宽要求，允许为null
        if (oAOperaterID != null && oAOperaterID.length() > 10)
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "ChargeReqMessageError:",
                            "oAOperaterID", "10",
                            String.valueOf(oAOperaterID.length()) }));

        // 计费帐号要求:不超过36字节
        // 可以放宽要求，允许为null
        if (oA != null && oA.length() > 36)
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "ChargeReqMessageError:", "oA",
                            "36", String.valueOf(oA.length()) }));

        // 服务提供商编码要求:不超过21字节
        // 可以放宽要求，允许为null
        if (spId != null && spId.length() > 21)
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "ChargeReqMessageError:", "spId",
                            "21", String.valueOf(spId.length()) }));

        // 商品ID号要求:不超过21字节
        // 可以放宽要求，允许为null
        if (serviceId != null && serviceId.length() > 21)
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            protocolName + "ChargeReqMessageError:",
                            "serviceId", "21", String.valueOf(serviceId.length()) }));

        // 计费帐号类型
        if (oAType != 1 && oAType != 2)
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[] { protocolName
                            + "ChargeReqMessageError:", "oAType",
                            "from 1 to 2", String.valueOf(oAType) }));

        // needCnfm must be 0 or 1 because it is stored as one byte at the end, and oAType just
        // above must be 1 or 2. money has no range check, so zero or negative amounts pass.
        if (needCnfm != 0 && needCnfm != 1)
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[] { protocolName
                            + "ChargeReqMessageError:", "needCnfm",
                            "from 0 to 1", String.valueOf(needCnfm) }));

        // 分配BUFFER：12字节消息头加165字节消息体
        totalLength = 177;
        // A new array starts as all zeros, so a text shorter than its slot, or a null text, leaves
        // zero padding after it.
        buf = new byte[totalLength];

        // 消息长度结构
        ByteTools.int2byte(totalLength, buf, 0);

        // 消息类型结构
        commandID = 0x11000012;
        // SMAPChargeRspMessage accepts only commandID 0x81000012, which differs from this value
        // only in the top byte.
        ByteTools.int2byte(commandID, buf, 4);

        // 消息体:源设备类型
        int indexTemp = 12;
        // Body offsets traced from 12: srcDeviceType 12, srcDeviceId 16, destDeviceType 36,
        // destDeviceId 40, msgId 60, oAType 80, oAOperaterID 84, oA 94, money 130, spId 134,
        // serviceId 155, needCnfm 176, which is the last index of the 177-byte buffer.
        ByteTools.int2byte(this.srcDeviceType, buf, indexTemp);
        indexTemp += 4;

        // Copies String.length() bytes of the platform-default encoding into the slot.
        if (this.srcDeviceId != null)
            System.arraycopy(this.srcDeviceId.getBytes(), 0, buf, indexTemp,
                    this.srcDeviceId.length());
        // The offset always advances the full slot width, even for a null or short text, so every
        // later field keeps its fixed position.
        indexTemp += 20;

        ByteTools.int2byte(this.destDeviceType, buf, indexTemp);
        indexTemp += 4;

        if (this.destDeviceId != null)
            System.arraycopy(this.destDeviceId.getBytes(), 0, buf, indexTemp,
                    this.destDeviceId.length());
        indexTemp += 20;

        if (null != this.msgId)
            System.arraycopy(this.msgId.getBytes(), 0, buf, indexTemp,
                    this.msgId.length());
        indexTemp += 20;


        // 计费帐号类型
        ByteTools.int2byte(this.oAType, buf, indexTemp);
        indexTemp += 4;

        // 计费帐号归属
        if (null != this.oAOperaterID)
            System.arraycopy(this.oAOperaterID.getBytes(), 0, buf, indexTemp,
                    this.oAOperaterID.length());
        indexTemp += 10;

        // OA
        if (null != this.oA)
            System.arraycopy(this.oA.getBytes(), 0, buf, indexTemp,
                    this.oA.length());
        indexTemp += 36;

        // 计费金额（分）
        ByteTools.int2byte(this.money, buf, indexTemp);
        // money is written as a full 4-byte int whatever its sign.
        indexTemp += 4;

        // 服务提供商编码
        if (null != this.spId)
            System.arraycopy(this.spId.getBytes(), 0, buf, indexTemp,
                    this.spId.length());
        indexTemp += 21;

        // 商品ID号
        if (null != this.serviceId)
            System.arraycopy(this.serviceId.getBytes(), 0, buf, indexTemp,
                    this.serviceId.length());
        indexTemp += 21;

        // 是否需要冲账
        buf[indexTemp] = (byte)needCnfm;
        // After this step indexTemp equals 177, the buffer length, which shows that all 165 body
        // bytes were laid out in order.
        indexTemp++;
    }

    /**
     * Cache for toString. Reusing it keeps the text current because nothing in this class changes
     * the fields after construction.
     */
    private String str = null;

    public String toString()
    {
        if (null == str)
        {
            // A null text field prints as null through StringBuffer.append.
            StringBuffer outStr = new StringBuffer(192);
            String lineSeparator = System.getProperty("line.separator");

            outStr.append(super.toString());

            outStr.append(protocolName);
            outStr.append("_CHARGEREQ_BODY:{ ");
            outStr.append(lineSeparator);

            outStr.append("srcDeviceType: ");
            outStr.append(srcDeviceType);
            outStr.append(lineSeparator);

            outStr.append("srcDeviceId: ");
            outStr.append(srcDeviceId);
            outStr.append(lineSeparator);

            outStr.append("destDeviceType: ");
            outStr.append(destDeviceType);
            outStr.append(lineSeparator);

            outStr.append("destDeviceId: ");
            outStr.append(destDeviceId);
            outStr.append(lineSeparator);

            outStr.append("msgId: ");
            outStr.append(msgId);
            outStr.append(lineSeparator);

            outStr.append("oAType: ");
            outStr.append(oAType);
            outStr.append(lineSeparator);

            outStr.append("oAOperaterID: ");
            outStr.append(oAOperaterID);
            outStr.append(lineSeparator);

            outStr.append("oA: ");
            outStr.append(oA);
            outStr.append(lineSeparator);

            outStr.append("money: ");
            outStr.append(money);
            outStr.append(lineSeparator);

            outStr.append("spId: ");
            outStr.append(spId);
            outStr.append(lineSeparator);

            outStr.append("serviceId: ");
            outStr.append(serviceId);
            outStr.append(lineSeparator);

            outStr.append("needCnfm: ");
            outStr.append(needCnfm);

            outStr.append(" }");
            str = outStr.toString();
        }
        return str;
    }

    /**
     * The getters return the constructor arguments as given, including null texts, and do not read
     * them back from buf.
     */
    public int getSrcDeviceType()
    {
        return srcDeviceType;
    }

    public String getSrcDeviceId()
    {
        return srcDeviceId;
    }

    public int getDestDeviceType()
    {
        return destDeviceType;
    }

    public String getDestDeviceId()
    {
        return destDeviceId;
    }

    public String getMsgId()
    {
        return msgId;
    }

    public String getOa()
    {
        return oA;
    }

    public String getOAOperaterID()
    {
        return oAOperaterID;
    }

    public int getOAType()
    {
        return oAType;
    }

    public int getMoney()
    {
        return money;
    }

    public String getSPID()
    {
        return spId;
    }

    public String getServiceId()
    {
        return serviceId;
    }

    public int getNeedCnfm()
    {
        return needCnfm;
    }

    /**
     * Overrides the parent's protocol name with SMAP for this message.
     */
    protected String getProtocolName()
    {
        return "SMAP";
    }	
}
