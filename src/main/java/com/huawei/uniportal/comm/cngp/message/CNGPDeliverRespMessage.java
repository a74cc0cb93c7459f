/*
 * Encodes and decodes the CNGP Deliver response: the 16-byte header followed by a 10-byte message
 * ID and an optional congestion-state tail. The building constructor validates the ID and writes
 * command ID 0x80000003 into a new buffer. The parsing constructor checks a received buffer's
 * length and command ID and publishes each field through setParameter. getProtocolSpecificMessage
 * rebuilds a response from the msgID and CONGESTION_STATE keys, which are the ones the parser
 * writes.
 */
package com.huawei.uniportal.comm.cngp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * <p>
 * Deliver消息respond的CNGPMessage类(CNGPDeliverRespMessage类)
 * </p>
 * <p>
 * 该类派生自CNGPMessage类，封装了Deliver消息respond的属性，包括：消息长度，消息类型，消息序列号ID及Deliver消息respond的消息体部分。
 * 对于每个属性可用相应的get方法访问。
 * <p>
 * 其构造函数用于绑定Deliver消息respond，其输入为Deliver消息respond的各个部分组成的byte[]数组，解析byte[]数组，
 * 获得各成员字段的值，若任何一个成员字段不满足 规定长度/取值范围，抛出异常。此构造函数的参数由消息提供方，即SP端来组装内容，
 * 在输入参数后，构成相应的输出结果，一般为byte[]数组
 * </p>
 * <p>
 * Deliver消息respond的消息体的具体属性为：&nbsp;(消息内容)
 * </p>
 * <p>
 * <li>消息ID(MsgID):10字节
 * <li>拥塞状态(CongestionState):字节流
 * </p>
 * <p>
 * Deliver消息respond的消息体总长度为10 + 拥塞状态长度(CongestionState.length), Deliver消息长度
 * 等于上述值加 16，因此，其最小值为26。
 * </p>
 */
public class CNGPDeliverRespMessage extends CNGPMessage
{
    /** Deliver消息Resp中消息ID的大小 */
    public static final int MESSAGE_BODY_LENGTH = 10;

    /** Deliver消息ID(10B)，长度固定为MESSAGE_BODY_LENGTH */
    private byte[] msgID;

    /** 拥塞状态 */
    private byte[] congestionState;

    /* ------- 构造函数，用于构造DeliverRespMessage ----------- */
    /**
     * <p>
     * Description: 　　构造Deliver消息respond的byte[]数组，在该数组对象生成时，检验各个字段属性，如果属性超出允许范围，抛出异常。
     * </p>
     * 
     * @param msgID_
     *            byte[] ：消息ID
     * @param congestionState_
     *            byte[] ：拥塞状态
     */
    public CNGPDeliverRespMessage(byte[] msgID_, byte[] congestionState_)
    {
        // msgID is required here, unlike in the Deliver builder. An ID shorter than 10 bytes
        // leaves trailing zeros in its slot.
        if (msgID_ == null)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                            "string.field.length.null",
                            new String[] { "CNGPDeliverRespMessageError:",
                                    "msgID", "null", "null" }));

        }
        else if (msgID_.length > MESSAGE_BODY_LENGTH)
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "string.field.length.exceeds",
                                    new String[] {
                                            "CNGPDeliverRespMessageError:",
                                            "msgID",
                                            String
                                                    .valueOf(MESSAGE_BODY_LENGTH),
                                            String.valueOf(msgID_.length) }));
        }


        // For example, a 4-byte congestion state gives 16 + 10 + 4 = 30. A null congestionState_
        // is treated as absent.
        total_Length = 16
                + CNGPDeliverRespMessage.MESSAGE_BODY_LENGTH
                + (congestionState_ == null ? 0 : congestionState_.length);
        // The new array is zeroed, so header bytes 8 to 15, status and sequence, stay zero.
        buf = new byte[total_Length];
        ByteTools.int2byte(total_Length, buf, 0);

        // The Deliver command ID 3 with its top bit set, the same value the parsing constructor
        // requires.
        commandID = 0x80000003;
        ByteTools.int2byte(commandID, buf, 4);

        int pos = 16;
        msgID = msgID_;
        System.arraycopy(msgID, 0, buf, pos, msgID.length);
        // Advances by the full 10 bytes even for a shorter ID, so congestion state always starts
        // at offset 26.
        pos += CNGPDeliverRespMessage.MESSAGE_BODY_LENGTH;

        congestionState = congestionState_;
        if (congestionState != null) {
            System.arraycopy(congestionState, 0, buf, pos, congestionState.length);
            pos += congestionState.length;
        }
    }

    /* ---------- 构造函数，由解析出的CNGP消息构造DeliverRespMessage --------- */
    /**
     * <p>
     * Description: 　　构造Deliver消息respond的byte[]数组，
     * 在该数组对象生成时，检验各个字段属性，如果属性超出允许范围，抛出异常。
     * </p>
     * 
     * @param buf_
     *            byte[] ：CNGP消息respond的byte[]数组
     */
    public CNGPDeliverRespMessage(byte[] buf_)
    {
        super();
        total_Length = buf_.length;

        // 26 bytes, the header plus msgID, is the minimum. A buffer of exactly 26 bytes yields an
        // empty congestion state.
        if (total_Length < 16
                + CNGPDeliverRespMessage.MESSAGE_BODY_LENGTH)
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "int.field.range.exceeds",
                                    new String[] {
                                            "CNGPDeliverMessageError:",
                                            "buffer_length",
                                            "> =" + String
                                                    .valueOf(16
                                                            + CNGPDeliverRespMessage.MESSAGE_BODY_LENGTH),
                                            String.valueOf(total_Length) }));
        }

        // COMMAND_ID is published before the check, so it is set even when the buffer is rejected.
        commandID = ByteTools.byte2int(buf_, 4);
        setParameter("COMMAND_ID", commandID);
        if (commandID != 0x80000003)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "commandid.field.value.check", new String[] {
                            "CNGPDeliverMessageError:",
                            "commandID",
                            Integer.toHexString(0x80000003),
                            String.valueOf(commandID) }));
        }

        // buf keeps the caller's array itself, while msgID and congestionState are copies taken
        // from it.
        buf = buf_;
        setParameter("msg_Content", buf);

        command_Status = ByteTools.byte2int(this.buf, 8);
        setParameter("COMMAND_STATUS", command_Status);

        sequenceID = ByteTools.byte2int(this.buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);

        int pos = 16;

        // Read MsgID 10 Bytes
        msgID = new byte[CNGPDeliverRespMessage.MESSAGE_BODY_LENGTH];
        System.arraycopy(this.buf, pos, msgID, 0,
                CNGPDeliverRespMessage.MESSAGE_BODY_LENGTH);
        pos += CNGPDeliverRespMessage.MESSAGE_BODY_LENGTH;

        setParameter("msgID", msgID);

        // Read CONGESTION_STATE Bytes
        congestionState = new byte[total_Length - pos];
        // Everything after the ID is congestion state; for example, a 30-byte buffer gives 30 - 26
        // = 4 bytes.
        System.arraycopy(this.buf, pos, congestionState, 0,
                congestionState.length);
        setParameter("CONGESTION_STATE", congestionState);

        pos += congestionState.length;
    }

    /**
     * Holds the text of toString, built on the first call and reused afterwards.
     */
    private String str = null;

    public String toString()
    {
        if (null == str)
        {
            StringBuffer outStr = new StringBuffer(512);
            String line_separator = System.getProperty("line.separator");
            outStr.append(super.toString());
            outStr.append("CNGP_DELIVER_RESP_MESSAGE_BODY:{");
            outStr.append(line_separator);
            outStr.append(" msgID:");
            outStr.append(ByteTools.byte2string(msgID));
            outStr.append(line_separator);
            outStr.append(" congestionState:");
            outStr.append(ByteTools.byte2string(congestionState));
            outStr.append('}');
            str = outStr.toString();
        }
        return str;
    }

    /**
     * <p>
     * Description:获取消息拥塞情况
     * </p>
     * 
     * @return byte[] ：congestionState
     */
    public byte[] getCongestionState()
    {
        return congestionState;
    }

    /**
     * <p>
     * Description:获取消息ID
     * </p>
     * 
     * @return byte[] ：msgID
     */
    public byte[] getMsgID()
    {
        return msgID;
    }

    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        // Both keys match those the parsing constructor publishes. A missing msgID makes the
        // constructor throw, while a missing congestion state gives a 26-byte response.
        byte[] l_msgID = (byte[]) message.getParameter(
                "msgID");

        byte[] l_congestion_State = (byte[]) message.getParameter(
                "CONGESTION_STATE");

        CNGPMessage cngpMessage = new CNGPDeliverRespMessage(l_msgID,
                l_congestion_State);

        return cngpMessage;
    }
}
