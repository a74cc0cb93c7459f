/*
 * Builds and parses SMPP data_sm_resp PDUs, whose body is one null-terminated message_id written
 * only when command_status is 0. The two-argument constructor validates a response and encodes it
 * into buf. The one-argument constructor and getProtocolSpecificMessage both reach it with status
 * 0. The byte-array constructor decodes the header, message_id and any trailing TLV parameters,
 * publishing each through setParameter.
 */
package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * SMPP data_sm_resp 报文<br>
 * 
 * <p>
 * 报文体定义:<br/>
 * message_id: Type: C-Octet String, Max Size: 65 Octets<br/>
 * <br/>
 * 命令状态为0时，报文体包含以 NULL 结尾的 message_id 参数；
 * 否则报文体不包含该参数。
 * </p>
 */
public class SMPPDataSmRespMessage extends SMPPMessage {
    
    /**
     * 类型错误信息
     */
    public static final String ERROR_MSG = "DataSmRespMessage_Error";

    /**
     * Stored even when command_status is nonzero, although it is then not written to buf.
     */
    private String message_id;

    /**
     * Filled by the first toString call and returned unchanged afterwards.
     */
    private String cachedString = null;
    
    /**
     * 报文体最小长度<br>
     * 长度为 0: 命令状态不为0时报文体中没有 message_id<br>
     */
    public static final int MESSAGE_BODY_LENGTH = 0;

    /**
	 * 构造函数<br>
     * <br>
     * 命令状态为0<br>
     * 
     * @param messageId
     *            短信息消息提交时,消息中心返回的标识
     */
    public SMPPDataSmRespMessage(final String messageId) {
        this(0, messageId);
    }

    /**
     * 构造函数<br>
     * <br>
     * 当且仅当命令状态为0时，此参数message_id存在,则
     * length = 16 + (messageId == null ? 1:(messageId.length() +1))<br>
     * 命令状态不为0时，此参数message_id不存在, 则
     * length = 16<br>
     * 
     * @param commandStatus
     *            命令状态
     * @param messageId
     *            短信息消息提交时,消息中心返回的标识, 可为NULL
     */
    public SMPPDataSmRespMessage(final int commandStatus, final String messageId) {
        // Worked sizes: status 0 with "ABC" gives 16 + 4 = 20 bytes, and status 0 with null gives
        // 17. Any nonzero status gives 16 whatever messageId is. The 64-character limit leaves
        // room for the terminator within 65 octets. sequence_number at bytes 12-15 stays zero.
        protocolName = "SMPP";
        
        if (messageId != null && (messageId.length() > 64))
        {
            throw new IllegalArgumentException(exceptionResource.
                    get("string.field.length.exceeds", new String[] {
                            "DataSmRespMessageError:", "message_id", "64",
                            String.valueOf(messageId.length()) }));
        }
        
        command_status = commandStatus;
        
        // 16 字节报文头
        if (commandStatus == 0)
        {
            command_length = 16 + 
                    (messageId == null ? 1 : (messageId.length() + 1));
        } else
        {
            command_length = 16;
        }

        buf = new byte[command_length];
        
        ByteTools.int2byte(command_length, buf, 0);

        // The byte-array constructor accepts only this same command ID.
        commandID = 0x80000103; // data_sm_resp
        ByteTools.int2byte(commandID, buf, 4);

        ByteTools.int2byte(command_status, buf, 8);

        int pos = 16;
        message_id = messageId;
        
        if (commandStatus == 0)
        {
            pos += ByteTools.cOctetString2byte(message_id, buf, pos);
        }
    }

    /**
     * 通过报文二进制的内容构造类
     * 
     * @param messageBody
     *            报文的二进制内容
     */
    public SMPPDataSmRespMessage(final byte[] messageBody) {
        protocolName = "SMPP";
        command_length = messageBody.length;
        
        // Only the 16-byte header is required, since an error response carries no message_id.
        if (command_length < 16 + MESSAGE_BODY_LENGTH)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[] { "DataSmRespMessageError:", 
                    "command_length", "> =" + String.valueOf(16 
                        + MESSAGE_BODY_LENGTH),
                        String.valueOf(command_length) }));

        }

        commandID = ByteTools.byte2int(messageBody, 4);
        setParameter("COMMAND_ID", commandID);

        if (commandID != 0x80000103)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "commandid.field.value.check", new String[] { "DataSmRespMessageError:", 
                    "commandID", Integer.toHexString(0x80000103),
                    String.valueOf(commandID) }));
        }

        buf = messageBody;
        setParameter("msg_Content", buf);

        int pos = 0;

        pos += 4;
        pos += 4;

        command_status = ByteTools.byte2int(buf, pos);
        setParameter("COMMAND_STATUS", command_status);
        pos += 4;

        sequenceID = ByteTools.byte2int(buf, pos);
        setParameter("SEQUENCE_ID", sequenceID);
        pos += 4;
        
        // message_id is read from offset 16 whatever the status. pos then moves past it and its
        // terminator, and any remaining bytes are handled as TLVs.
        message_id = ByteTools.byte2cOctetString(messageBody, pos);
        setParameter("message_id", message_id);

        pos += message_id.length() + 1;

     // Check if there is unparsed content left in the payload
        if (command_length - pos > 0) {
            // Trailing bytes are copied out, parsed by setOptionalBody and published as
            // SMPP_OPTIONAL_PARAMS; with none, that parameter is not set.
            byte optional_parameters[] = new byte[command_length - pos];
            System.arraycopy(buf, pos, optional_parameters, 0,
                    optional_parameters.length);
            pos += optional_parameters.length;
            
            setOptionalBody(optional_parameters);
            setParameter("SMPP_OPTIONAL_PARAMS", getOPT_PARAMS());
        }

    }

    /**
     * 显示报文体
     * 
     * @return 报文体显示格式
     */
    public String toString() {
        // The text is built once, so it reflects the state at the first call.
        if (cachedString == null) {
            final StringBuffer out = new StringBuffer(64);
            out.append(super.toString());
            out.append(protocolName).append("_DATA_SM_RESP_MESSAGE_BODY:{");
            out.append(LINE_SEPARATOR).append(" message_id:").append(message_id);
            out.append(LINE_SEPARATOR).append(" optional_parameters:").append(getOPT_PARAMS());
            out.append('}');
            
            cachedString = out.toString();
        }

        return cachedString;
    }

    /**
     * 获取消息中心返回的消息标识
     * 
     * @return 消息标识
     */
    public String getMessage_id() {
        return message_id;
    }
    
    /**
     * 创建SMPP消息体实体
     * @param p_smMessage SMS短消息PDU
     * @return SMPP消息体实体
     */
    static PMessage getProtocolSpecificMessage(final SMMessage p_smMessage)
    {
        // Always encodes with status 0, so the response includes message_id. A missing parameter
        // gives null, which is counted as a single byte.
        final String l_messageId = p_smMessage.getParameter("message_id", null);
        
        final SMPPMessage smppMessage = new SMPPDataSmRespMessage(l_messageId);
        
        return smppMessage;
    }
}
