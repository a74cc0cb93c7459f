/*
 * SMGP 2.0 query-user-state response that adds an optional CountValidTime TLV after a 25-byte
 * fixed part. On receipt, the base parses the packet, bytes from offset 25 up to packetLength are
 * read as TLVs, the value of tag 0x0100 becomes countValidTime, and the whole set is published
 * under OPTIONAL_PARAMS. When building, the base buffer is grown by the TLV size, the length
 * header is rewritten, and the TLV is copied in at offset 25.
 */
package com.huawei.uniportal.comm.smgp20.message;

import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.comm.tlv.ValueNotSetException;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * 用于实现SMGP20协议的用户查询响应消息类。
 * 
 */
public class SMGPQueryUserStateRespMessage extends com.huawei.uniportal.comm.smgp.message.SMGPQueryUserStateRespMessage
{
    /**
     * Null when the received packet has no value for the tag, or when null was passed to the
     * building constructor.
     */
    private String countValidTime;

    /**
     * 构造函数。
     * 
     * @param buf 该消息的二进制包
     */
    public SMGPQueryUserStateRespMessage(byte[] buf)
    {
        super(buf);
        // 可选参数起始位置
        int pos = 25;
        // A packet ending at the fixed part has no TLVs, and OPTIONAL_PARAMS is then left unset.
        if (packetLength - pos > 0)
        {
            byte[] optional_parameters = new byte[packetLength - pos];
            System.arraycopy(this.buf, pos, optional_parameters, 0, optional_parameters.length);
            pos += optional_parameters.length;
            setOptionalBody(optional_parameters);
            TLV tlv = getOPT_PARAMS().get((short) SMGPMessage.COUNT_VALID_TIME_TAG);
            if (tlv != null)
            {
                try
                {
                    // Bytes are decoded with the default charset, and trim strips padding
                    // characters up to U+0020, including NUL.
                    countValidTime = new String(tlv.getValueData()).trim();
                }
                catch (ValueNotSetException e)
                {
                    countValidTime = null;
                }
            }
            // The set is published even when the time tag is absent.
            setParameter(SMGPMsgConstants.OPTIONAL_PARAMS, getOPT_PARAMS());
        }
    }

    public String getCountValidTime()
    {
        return countValidTime;
    }

    /**
     * 构造函数。
     * 
     * @param p_userState 用户状态
     * @param p_quantizing 数量
     * @param p_reserved 保留
     * @param countvalidTime post pay valid time
     */
    public SMGPQueryUserStateRespMessage(String p_userState, long p_quantizing, byte[] p_reserved,
            String countvalidTime)
    {
        super(p_userState, p_quantizing, p_reserved);

        int optionalParameterLength = 0;
        // CountValidTime
        if (countvalidTime != null)
        {
            // At most 17 characters; an 18-character value throws before the buffer is touched.
            if (countvalidTime.length() > 17)
            {
                throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]
                { protocolName + "QueryUserStateRespMessageError: ", "countvalidTime", "17",
                        String.valueOf(countvalidTime.length()) }));
            }
            else
            {
                // Each TLV adds 4 bytes for tag and length plus one per character, so a
                // 14-character time adds 18 bytes.
                optionalParameterLength += 4 + countvalidTime.length();
            }
        }

        // 增加长度
        byte[] temp = buf;
        // The new total is also written into the header at offset 0, so the length field matches
        // the grown buffer.
        packetLength = buf.length + optionalParameterLength;
        buf = new byte[packetLength];
        System.arraycopy(temp, 0, buf, 0, temp.length);
        ByteTools.int2byte(packetLength, buf, 0);

        // Same offset the receiving constructor reads TLVs from.
        int pos = 25;

        // countvalidTime
        this.countValidTime = countvalidTime;
        if (this.countValidTime != null)
        {
            try
            {
                TLVCOctetString tlv = new TLVCOctetString((short) SMGPMessage.COUNT_VALID_TIME_TAG, countValidTime);
                System.arraycopy(tlv.getBytes(), 0, buf, pos, tlv.getBytes().length);
                pos += tlv.getBytes().length;
            }
            catch (TLVException e)
            {
                // A TLV build failure surfaces as IllegalArgumentException with the original
                // exception's text.
                throw new IllegalArgumentException(e.toString());
            }
        }
    }

    protected String getProtocolName()
    {
        return "SMGP20";
    }
}
