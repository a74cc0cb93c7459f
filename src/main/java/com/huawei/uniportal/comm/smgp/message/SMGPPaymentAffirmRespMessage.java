/*
 * Builds and parses the SMGP payment affirm response, a packet whose body is one 4-byte status
 * after the 12-byte header. Parsing checks the buffer length and the command ID, then stores
 * command ID, sequence ID and status in both fields and the parameter map. Building validates the
 * status and writes the header and body into a new 16-byte buffer.
 */
package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.utilities.ByteTools;

public class SMGPPaymentAffirmRespMessage extends com.huawei.uniportal.comm.smgp20.message.SMGPMessage {

    /**
     * The status is one 4-byte integer, so the shortest valid packet is 12 + 4 = 16 bytes.
     */
    public static final int MESSAGE_BODY_LENGTH = 4;

    /**请求计费结果*/
	private int status;

	/**
     * Builds a new Payment Affirm Response Message object from the specified byte array.
     * @param buf Binary message data
     */
	public SMGPPaymentAffirmRespMessage(byte[] buf) {
		this.buf = buf;
	    int pos = 0;
		this.packetLength = buf.length;
		// Only a minimum length is enforced, and bytes past offset 16 are ignored.
		if (this.packetLength < (SMGPMessage.MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH)) {
			throw new IllegalArgumentException (exceptionResource.get("byte.field.length.minimum", 
					new String[] {protocolName + "PaymentAffirmRespMessageError:",
							"buffer", 
							String.valueOf(SMGPMessage.MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH), 
							String.valueOf(buf.length)}));
		}

		pos = 4;
		
		this.commandID = ByteTools.byte2int(buf, pos);
        this.setParameter("COMMAND_ID", commandID);
        // The command ID is stored under both the COMMAND_ID and REQUEST_ID keys.
        this.setParameter("REQUEST_ID", commandID);
        
		// Rejects any other command, for example the request ID 0x0b, because only 0x8000000b is
		// accepted here.
		if (this.commandID != SMGPMessage.PAYMENT_AFFIRM_RESP_COMMAND_ID) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.value.check",
					new String[] {
							protocolName + "PaymentAffirmRespMessageError:",
							"commandID",
							Integer.toHexString(SMGPMessage.PAYMENT_AFFIRM_RESP_COMMAND_ID),
							String.valueOf(this.commandID)
							}));
		}

        pos += 4;
        this.sequenceID = ByteTools.byte2int(buf, pos);
        this.setParameter("SEQUENCE_ID", this.sequenceID);
        pos += 4;
        // The status is read from offset 12 as a 4-byte integer.
        this.status = ByteTools.byte2int(buf, pos);
		this.setParameter(SMGPMessage.STATUS, this.status);
	}
    

	/**
	 * 构造函数
	 * @param status 状态
	 */
	public SMGPPaymentAffirmRespMessage(int status) {
		super();
		
        // Negative statuses are rejected, while zero and any positive int are accepted.
        if (status < 0) {
            throw new IllegalArgumentException(exceptionResource.get(
					"int.field.lowerbound.range.exceeds",
					new String[] { protocolName + "PaymentAffirmRespMessage Error: ",
                                    "Status",
                                    "0", String.valueOf(status) }));
        }

        this.packetLength = SMGPMessage.MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH;

        buf = new byte[this.packetLength];

        int pos = 0;
		//PacketLength
		ByteTools.int2byte(this.packetLength, buf, pos);
		pos += 4;
		//commandID
		this.commandID = SMGPMessage.PAYMENT_AFFIRM_RESP_COMMAND_ID;
		ByteTools.int2byte(commandID , buf, pos);	
        //跳过Sequence_ID字段，直接写入消息体
		pos = SMGPMessage.MESSAGE_HEADER_LENGTH;
	
		this.status = status;

		ByteTools.int2byte(this.status, buf, pos);
	}
	
	/**
	 * 得到状态
	 * @return status 状态
	 */
	public int getStatus() {
		return this.status;
	}

	private String str = null;

	/** 返回代表此对象内容的字符串。 */
	public String toString() {
		// Cached like the parent's output, so it shows the message as it was when first printed.
		if (str == null) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(128);
			out.append(super.toString());
			out.append(protocolName + "_PAYMENT_AFFIRM_RESP_MESSAGE_BODY:{");
			out.append(lineSeparator);
			out.append(" status:");
			out.append(this.status);
			out.append('}');
			str = out.toString();
		}

		return str;
	}
	
	protected String getProtocolName() {
    	return "SMGP";
    }
}
