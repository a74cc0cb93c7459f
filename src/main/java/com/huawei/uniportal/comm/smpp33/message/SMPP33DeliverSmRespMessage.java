/*
 * Represents the SMPP 3.3 deliver_sm response, whose only body field is a C-octet message_id. The
 * no-argument constructor and the string constructor encode a header of 16 bytes plus the ID and
 * its terminator, while the byte-array constructor checks that the command ID is the response ID
 * before it decodes. toString builds its text once and caches it.
 */
package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.utilities.ByteTools;

public class SMPP33DeliverSmRespMessage extends SMPPMessage {

    /**
	 * 定义错误返回信息为ERROR_MSG，其值为"DeliverSmRespMessageError:"
	 */
    public static final String ERROR_MSG = "DeliverSmRespMessageError:";

    /** 消息体长度 */
    protected static final int MESSAGE_BODY_LENGTH = 1;

    /** 消息ID */
    protected String           message_id;

    /**
	 * 构造函数，获得返回信息协议版本
	 * 
	 */
    public SMPP33DeliverSmRespMessage() {
        protocolName = "SMPP33";
        message_id = "";
        cachedString = null;
        // A body length of 1 holds only the terminator of the empty message_id, which gives a
        // 17-byte packet.
        command_length = 16 + MESSAGE_BODY_LENGTH;
        buf = new byte[command_length];
        // set the total length in comandLength field
        ByteTools.int2byte(command_length, buf, 0);

        // In SMPP, a response ID is the request ID with the top bit set, so 0x80000005 answers
        // deliver_sm (5).
        commandID = 0x80000005;
        ByteTools.int2byte(commandID, buf, 4);
    }

    /**
	 * 构造函数，由字节流解析消息
	 * 
	 * @param buf
	 *            消息字节流
	 */
    public SMPP33DeliverSmRespMessage(byte[] buf) {
        protocolName = "SMPP33";
        message_id = "";
        cachedString = null;
        command_length = buf.length;
        // A packet shorter than 17 bytes cannot hold the header plus one terminator byte.
        if (command_length < 16 + MESSAGE_BODY_LENGTH) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {ERROR_MSG, "command_length",
                            "> =" + String.valueOf(16 + MESSAGE_BODY_LENGTH),
                            String.valueOf(command_length)}));
        }
        commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);
        // Any other command ID is rejected, so this parser accepts only deliver_sm responses.
        if (commandID != 0x80000005) {
            throw new IllegalArgumentException(exceptionResource.get("commandid.field.value.check", new String[] {ERROR_MSG, "commandID",
                            Integer.toHexString(0x80000005), String.valueOf(commandID)}));
        }
        this.buf = buf;
        setParameter("msg_Content", buf);
        command_status = ByteTools.byte2int(this.buf, 8);
        setParameter("COMMAND_STATUS", command_status);
        sequenceID = ByteTools.byte2int(this.buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);
        // set the index to the body part
        int index = 16;
        // Unlike the request parser, no remaining-length check is made here; the 17-byte minimum
        // guarantees only that offset 16 exists.
        message_id = ByteTools.byte2cOctetString(buf, index);
        setParameter("message_id", message_id);
        index += message_id.length() + 1;
        // index points past message_id's terminator, ready for any optional parameters that a
        // subclass decodes.
        decodeOptionalParameters(index);
    }

    /**
	 * 解析可选参数（由子类实现）
	 * 
	 * @param index
	 *            索引值
	 */
    protected void decodeOptionalParameters(int index) {

    }

    /**
	 * 获得消息ID
	 * 
	 * @return 消息ID
	 */
    public String getMessageid() {
        return this.message_id;
    }

    /**
	 * 构造函数，获得返回信息
	 * 
	 * @param message_id
	 *            返回信息ID
	 */
    public SMPP33DeliverSmRespMessage(String message_id) {
        protocolName = "SMPP33";
        this.message_id = "";
        cachedString = null;
        // For example, "ABC" gives 16 + 3 + 1 = 20 bytes, and null gives 17 bytes with message_id
        // left as "".
        command_length = 16 + ((null == message_id) ? 0 : message_id.length()) + 1;
        buf = new byte[command_length];
        // set the total length in comandLength field
        ByteTools.int2byte(command_length, buf, 0);
        commandID = 0x80000005;
        ByteTools.int2byte(commandID, buf, 4);
        // set body part
        if (null != message_id) {
            this.message_id = message_id;
            ByteTools.cOctetString2byte(this.message_id, buf, 16);
        }
    }

    /** cached result of toString */
    private String cachedString;

    /**
	 * 获得消息内容字符串
	 * 
	 * @return 消息内容字符串
	 */
    public String toString() {
        // The text is built on the first call and then reused, so changes made to the object later
        // do not appear in it.
        if (null == cachedString) {
            StringBuffer out = new StringBuffer(32);
            out.append(super.toString());
            out.append(protocolName);
            out.append("_DELIVER_SM_RESP_MESSAGE_BODY:{");
            out.append(System.getProperty("line.separator"));
            out.append(" message_id:");
            out.append(this.message_id);
            out.append('}');
            cachedString = out.toString();
        }
        return cachedString;
    }

    static PMessage getProtocolSpecificMessage(SMMessage message) {
        // The argument is not read; the result is always a new response with an empty message_id.
        SMPP33Message smppMessage = new SMPP33DeliverSmRespMessage();
        return smppMessage;
    }

}
