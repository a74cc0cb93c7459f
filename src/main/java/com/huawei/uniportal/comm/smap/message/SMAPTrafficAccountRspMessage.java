/*
 * Parses a received traffic collection response from a byte array. It checks the total length and
 * the command ID in the 12-byte header, keeps the array, and reads the sequence ID at offset 8. It
 * then reads seven 4-byte ints from the body at offsets 12 through 39. A failed check throws
 * IllegalArgumentException before the body is read. The parsed values are exposed only through
 * getters and a cached toString.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * SMAP的TrafficAccountRspMessage类，流量采集应答消息
 */
public class SMAPTrafficAccountRspMessage extends SMAP13Message
{

    /**
     * 消息体长度
     */
    public static final int MESSAGE_BODY_LENGTH = 28;
    /**
     * 计费结果状态
     */
    private int status = 0;
    /**
     * 流控方式
     */
    private int chargeBy = 0;
    /**
     * 用户可用流量数
     */
    private int grantVolume = 0;
    /**
     * 用户可用计费时长
     */
    private int grantTime = 0;
    /**
     * 用户付费类型
     */
    private int userPayType = 0;
    /**
     * 计费方式
     */
    private int chargeMode = 0;
    /**
     * 扣费额度
     */
    private int money = 0;

    /**
     * 
     * 此构造函数用于解析收到的流量采集应答消息
     * 
     * @param buf
     */
    public SMAPTrafficAccountRspMessage(byte[] buf)
    {
        /* Message Header Part */

        /* check消息总长度：消息头长度(12) + 消息体长度 */
        totalLength = buf.length;
        // 40 is the 12-byte header plus the 28-byte body. A shorter array throws before any read,
        // so every read below stays in bounds, while a longer one is accepted and bytes past 40
        // are ignored. A null array fails earlier, on buf.length, with NullPointerException.
        if (totalLength < 40) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.minimum", new String[] {
                            protocolName + "TrafficAccountRspMessageError:",
                            "buffer",
                            String.valueOf(40),
                            String.valueOf(totalLength) }));
        }

        /* check指令ID */
        commandID = ByteTools.byte2int(buf, 4);
        // Only 0x81000017 passes. The error text shows the expected ID in hex and the actual one
        // in decimal.
        if (commandID != 0x81000017) {
            throw new IllegalArgumentException(exceptionResource
                    .get("int.field.value.check", new String[] {
                            protocolName + "TrafficAccountRspMessageError:",
                            "commandID",
                            Integer
                                    .toHexString(0x81000017),
                            String.valueOf(commandID) }));
        }

        // The caller's array is kept by reference, not copied, so later writes to it would change
        // buf.
        this.buf = buf;

        /* 解析消息序列号 */
        sequenceID = ByteTools.byte2int(this.buf, 8);

        /* 生成消息Body */
        /* Message Body Part */
        int pos = 12;

        /* 计费结果状态 */
        status = ByteTools.byte2int(this.buf, pos);
        // status fills bytes 12 to 15, then chargeBy takes 16 to 19, grantVolume 20 to 23 and
        // grantTime 24 to 27.
        pos += 4;

        /* 流控方式 */
        chargeBy = ByteTools.byte2int(this.buf, pos);
        pos += 4;

        /* 用户可用流量数 */
        grantVolume = ByteTools.byte2int(this.buf, pos);
        pos += 4;

        /* 用户可用计费时长 */
        grantTime = ByteTools.byte2int(this.buf, pos);
        pos += 4;

        /* 用户付费类型 */
        userPayType = ByteTools.byte2int(this.buf, pos);
        // userPayType sits at 28, chargeMode at 32 and money at 36, the last body field.
        pos += 4;

        /* 计费方式 */
        chargeMode = ByteTools.byte2int(this.buf, pos);
        pos += 4;

        /* 扣费额度 */
        money = ByteTools.byte2int(this.buf, pos);
        // pos ends at 40, the minimum length checked above.
        pos += 4;

    }

    /**
     * Cached result of toString; the parsed fields never change after construction, so it stays
     * accurate.
     */
    private String str = null;

    /**
     * 取字符串对象
     * 
     * @return String
     */
    public String toString()
    {
        if (null == str) {
            String lineSeparator = System.getProperty("line.separator");

            StringBuffer out = new StringBuffer(128);
            // Superclass header text comes first, then the seven body fields in buffer order.
            out.append(super.toString());
            out.append(protocolName);
            out.append("_TRAFFICACCOUNTRSP_BODY:{");
            out.append(lineSeparator);
            out.append(" status:");
            out.append(status);
            out.append(lineSeparator);
            out.append(" chargeBy:");
            out.append(chargeBy);
            out.append(lineSeparator);
            out.append(" grantVolume:");
            out.append(grantVolume);
            out.append(lineSeparator);
            out.append(" grantTime:");
            out.append(grantTime);
            out.append(lineSeparator);
            out.append(" userPayType:");
            out.append(userPayType);
            out.append(lineSeparator);
            out.append(" chargeMode:");
            out.append(chargeMode);
            out.append(lineSeparator);
            out.append(" money:");
            out.append(money);
            out.append('}');

            str = out.toString();
        }
        return str;
    }

    /**
     * @return the status
     */
    public int getStatus()
    {
        // Values are returned as read, since the parser applies no range check.
        return status;
    }

    /**
     * @return Returns the int value for chargeBy.
     */
    public int getChargeBy()
    {
        return chargeBy;
    }

    /**
     * @return grantVolume
     */
    public int getGrantVolume()
    {
        return grantVolume;
    }

    /**
     * @return Returns the int value for grantTime.
     */
    public int getGrantTime()
    {
        return grantTime;
    }

    /**
     * @return Returns the int value for userPayType.
     */
    public int getUserPayType()
    {
        return userPayType;
    }

    /**
     * @return Returns the int value for chargeMode.
     */
    public int getChargeMode()
    {
        return chargeMode;
    }

    /**
     * 获取扣费额度
     * 
     * @return int
     */
    public int getMoney()
    {
        return money;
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
