/*
 * Parses the CNGP payment affirm response, which is header only with an empty body. The
 * constructor rejects any buffer that is not exactly 16 bytes or whose command ID is not
 * PAYMENT_AFFIRM_RESP_COMMAND_ID. It then stores the status and sequence ID as fields and
 * parameters. toString appends an empty body marker to the cached header text.
 */
package com.huawei.uniportal.comm.cngp.message;

import com.huawei.uniportal.utilities.ByteTools;

public class CNGPPaymentAffirmRespMessage extends CNGPMessage
{

	/**
	 * An empty body means a valid buffer is exactly the 16-byte header.
	 */
	public static final int MESSAGE_BODY_LENGTH = 0;

	public CNGPPaymentAffirmRespMessage(byte[] buf)
	{
	    // The buffer is attached before any check, so a rejected buffer has still been assigned.
	    this.buf = buf;

	    total_Length = buf.length;
	    // This is an exact equality check, not a minimum, so trailing bytes are refused too.
	    if (total_Length != MESSAGE_HEADER_LENGTH)
	    {
	        throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
	                "CNGPPaymentAffirmRespMessageError:", "buffer_length", String.valueOf(MESSAGE_HEADER_LENGTH),
	                String.valueOf(total_Length) }));
	    }

		commandID = ByteTools.byte2int(this.buf, 4);
		this.setParameter("COMMAND_ID", commandID);

		// The COMMAND_ID parameter is already set when this check rejects the buffer.
		if (commandID != PAYMENT_AFFIRM_RESP_COMMAND_ID)
		{
			throw new IllegalArgumentException(exceptionResource.get("commandid.field.value.check", new String[] {
					"CNGPPaymentAffirmRespMessageError:", "commandID",
					Integer.toHexString(PAYMENT_AFFIRM_RESP_COMMAND_ID), String.valueOf(commandID) }));
		}

	    // The status is read from offset 8, the offset setCommand_Status writes.
	    command_Status = ByteTools.byte2int(this.buf, 8);
	    this.setParameter("COMMAND_STATUS", command_Status);

	    sequenceID = ByteTools.byte2int(this.buf, 12);
	    this.setParameter("SEQUENCE_ID", sequenceID);
	}

    /**
     * 消息内部保存的字符串。得本消息内容的获得
     */
    private String str = null;

    /**
     * 返回PAYMENT_AFFIRM_RESP消息的字符串描述
     * 
     * @return PAYMENT_AFFIRM_RESP消息的字符串描述.
     */
    public String toString()
    {
        // 判断字符串是否已经存在的目的在于提高访问速度
        // str是本类的一个全局变量
        if (null == str)
        {
            StringBuffer outStr = new StringBuffer(256);

            outStr.append(super.toString());
            outStr.append("CNGP_PAYMENT_AFFIRM_RESP_MESSAGE_BODY:");
            outStr.append('{');
            outStr.append('}');

            str = outStr.toString();
        }

        return str;
    }
}
