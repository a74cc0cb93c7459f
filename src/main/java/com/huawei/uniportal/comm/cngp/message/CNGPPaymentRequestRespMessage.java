/*
 * Parses the CNGP payment request response. Its body is a single result-notify byte after the
 * 16-byte header. The constructor first checks the length and the command ID, then attaches the
 * buffer. It then reads command status, sequence ID and the result code into fields and
 * parameters. The whole buffer is also exposed under "msg_Content". toString appends the result
 * code to the cached header text.
 */
package com.huawei.uniportal.comm.cngp.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * CNGP协议用户资费请求应答 CNGP Payment Request Response Message
 */
public class CNGPPaymentRequestRespMessage extends CNGPMessage
{

	/**
	 * The single body byte at offset 16 holds the result notify code.
	 */
	public static final int MESSAGE_BODY_LENGTH = 1;

    private final int resultNotifyCode;

    public CNGPPaymentRequestRespMessage(byte[] buf)
    {
        total_Length = buf.length;
    
        // At least 17 bytes are required. Longer buffers are accepted and the extra bytes are
        // ignored.
        if (total_Length < MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH)
        {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
                    "CNGPPaymentRequestRespMessageError:", "buffer_length",
                    "> =" + String.valueOf(MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH), String.valueOf(total_Length) }));
        }        
      
        commandID = ByteTools.byte2int(buf, 4);
        this.setParameter("COMMAND_ID", commandID);

        // The command ID is checked against the response ID before the buffer is attached.
        if (commandID != PAYMENT_REQUEST_RESP_COMMAND_ID)
        {
            throw new IllegalArgumentException(exceptionResource.get("commandid.field.value.check", new String[] {
                    "CNGPPaymentRequestRespMessageError:", "commandID",
                    Integer.toHexString(PAYMENT_REQUEST_RESP_COMMAND_ID), String.valueOf(commandID) }));
        }
        
        // The buffer is stored only after both checks pass, and the same array is published as the
        // "msg_Content" parameter.
        this.buf = buf;
        this.setParameter("msg_Content", this.buf);
        
        command_Status = ByteTools.byte2int(this.buf, 8);
        this.setParameter("COMMAND_STATUS", command_Status);

        sequenceID = ByteTools.byte2int(this.buf, 12);
        this.setParameter("SEQUENCE_ID", sequenceID);
       

        int pos = MESSAGE_HEADER_LENGTH;
        // Masking with 0xFF reads the byte as unsigned, so 0xFF gives 255 rather than -1.
        resultNotifyCode = this.buf[pos] & 0xFF;
        this.setParameter(CNGPMessage.RESULT_NOTIFY_CODE, resultNotifyCode);
        pos++;
    }
    
    public int getResultNotifyCode()
    {
        return resultNotifyCode;
    }

    /**
     * 消息内部保存的字符串。得本消息内容的获得
     */
    private String str = null;

    /**
     * 返回CNGPPaymentRequestRespMessage消息的字符串描述
     * 
     * @return CNGPPaymentRequestRespMessage消息的字符串描述.
     */
    public String toString()
    {
        // 判断字符串是否已经存在的目的在于提高访问速度
        // str是本类的一个全局变量
        if (null == str)
        {
            StringBuffer outStr = new StringBuffer(512);
            String line_separator = System.getProperty("line.separator");

            outStr.append(super.toString());
            outStr.append("CNGP_PAYMENT_REQUEST_RESP_MESSAGE_BODY:{");
            outStr.append(line_separator);
            outStr.append(" resultNotifyCode:");
            outStr.append(resultNotifyCode);
            outStr.append('}');

            str = outStr.toString();
        }

        return str;
    }
}
