/*
 * Builds and parses the SMGP payment affirm request, a fixed 62-byte packet. After the 12-byte
 * header comes a 50-byte body: a 20-byte message ID, a 1-byte report status, a 21-byte fee address
 * and 8 reserved bytes. One constructor validates field values and encodes them into buf, while
 * another decodes a received buffer of exactly that size back into fields.
 * getProtocolSpecificMessage builds a message from a generic message's parameter map, and toString
 * caches its text after the first call.
 */
package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;

public class SMGPPaymentAffirmMessage extends com.huawei.uniportal.comm.smgp20.message.SMGPMessage {

    /**计费通知确认请求消息体长度*/
    public static final int MESSAGE_BODY_LENGTH = 50;

    /**
     * SMGP相关消息Msg_ID字符数组20 Bytes*/
	private byte[] msgID;

	/**计费通知返回状态*/
    private final int reportStatus;
    
    /** 计费号码 */
    private String feeAddr;
    
    /**保留字8字节*/
    private final byte[] reserve;

    
    /**
     * 构造函数
     * @param msgID，消息ID
     * @param reportStatus，Report状态
     * @param feeAddr, 计费号码
     * @param reserve,保留字
     */
	public SMGPPaymentAffirmMessage(byte[] msgID, int reportStatus,
			String feeAddr, byte[] reserve) {
		super();
		// Check for invalid parameters
		validateFields(msgID, reportStatus, feeAddr, reserve);
		
		// 12 + 50 = 62 bytes; the new array starts zeroed, which pads any shorter field.
		packetLength = SMGPMessage.MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH;
		buf = new byte[packetLength];
		int pos = 0;
		/* PACKET_LEN */
		ByteTools.int2byte(packetLength, buf, pos);
		pos += 4;
		
		/* Command_ID */
		this.commandID = SMGPMessage.PAYMENT_AFFIRM_COMMAND_ID;
		ByteTools.int2byte(commandID, buf, pos);		
		pos += 4;
		
		/* Sequence_ID，此处跳过 */
		pos += 4;
		

		/* 消息ID */
		if (msgID != null) {
            this.msgID = msgID;
            // A msgID shorter than 20 bytes leaves the rest of its slot zero, and pos still
            // advances the full 20 so that later fields land at fixed offsets.
            System.arraycopy(this.msgID, 0, buf, pos, this.msgID.length);
        }
		pos += 20;
		
		/* reportStatus,状态报告 */
		this.reportStatus = reportStatus;
		// Values from 128 to 255 are stored as negative bytes, so 200 becomes -56; the parsing
		// constructor masks with 0xff to get 200 back.
		buf[pos] = (byte) this.reportStatus;
	    pos++;
		
		/* 计费号码 */
		if (feeAddr != null) {
			this.feeAddr = feeAddr;
			// Copies feeAddr.length() bytes of the string's platform-default encoding, and the
			// rest of the 21-byte slot stays zero.
			System.arraycopy(this.feeAddr.getBytes(), 0, buf, pos, this.feeAddr.length());
		}
		pos += 21;
		
	    /* Reserve */
	    this.reserve = reserve;
	    if (null != this.reserve) {
	    	System.arraycopy(this.reserve, 0, buf, pos, this.reserve.length);
	    }
	    pos += 8;
	}

	private void validateFields(byte[] msgID, int reportStatus,
			String feeAddr, byte[] reserve) {
        if (msgID != null && msgID.length > 20) {
            throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.exceeds",
					new String[] { protocolName + "PaymentAffirmMessageError:",
									"msgID",
	                                "20", 
	                                String.valueOf(msgID.length)}));
        }
        
        // reportStatus must fit in one unsigned byte.
        if (reportStatus < 0 || reportStatus > 255) {
			throw new IllegalArgumentException(
					exceptionResource.get("int.field.range.exceeds",
							new String[] {
									protocolName + "PaymentAffirmMessageError:",
									"reportStatus",
									"from 0 to 255", 
									String.valueOf(reportStatus)}));
        }
        
        if ((feeAddr != null) && (feeAddr.length() > 21)) {
            throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds",
					new String[] { protocolName + "PaymentAffirmMessageError:",
									"feeAddr", 
									"21",
									String.valueOf(feeAddr.length()) }));
        	
        }
        if (null != reserve && reserve.length > 8) {
            throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.exceeds",
					new String[] { protocolName + "PaymentAffirmMessageError:",
									"reserve", 
	                                "8", 
									String.valueOf(reserve.length)}));
        }
	}

	/**
     * Builds a new Payment Affirm Message object from the specified byte array.
     * @param buf Binary message data
     */
	public SMGPPaymentAffirmMessage(byte[] buf) {
		this.packetLength = buf.length;
		
        // The buffer must be exactly 62 bytes; any other length, shorter or longer, is rejected.
        if (this.packetLength != (SMGPMessage.MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH)) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.minimum",
					new String[] { protocolName + "PaymentAffirmRequestMessageError:",
							"buffer",
							String.valueOf((SMGPMessage.MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH)), 
							String.valueOf(buf.length)}));
		}

        this.commandID = SMGPMessage.PAYMENT_AFFIRM_COMMAND_ID;
		// The caller's array is kept as buf rather than copied, so later changes the caller makes
		// to it change this message's bytes.
		this.buf = buf;

        this.messageType = 256;
        // The sequence ID is read from offset 8. The command ID is not read from the buffer; it is
        // set to the request value above.
        this.sequenceID = ByteTools.byte2int(this.buf, 8);

        // Extract fields
        int pos = SMGPMessage.MESSAGE_HEADER_LENGTH;

        /*Msg_ID*/
        this.msgID = new byte[20];
        System.arraycopy(this.buf, pos, this.msgID, 0, this.msgID.length);
        pos += 20;
        
        /* 通知状态 */
        this.reportStatus = this.buf[pos] & 0xff;
        pos++; 
        
        /* 计费号码 */
        this.feeAddr = (new String(this.buf, pos, 21)).trim();
        pos += 21;
        
        /* RESERVE */
        this.reserve = new byte[8];
        System.arraycopy(this.buf, pos, this.reserve, 0, this.reserve.length);
	}
    

	/** 返回消息的msgID. */
	public byte[] getMsgID() { 
		return this.msgID; 
	}
	
    /** 返回消息的reportStatus. */
    public int getReportStatus() {
        return reportStatus;
    }
    
    /**
     * 得到计费号码
     * @return 计费号码
     */
    public String getFeeAddr(){
    	return feeAddr;
    }
    
    /** 返回消息的Reserve. */
    public byte[] getReserve() { 
    	return reserve; 
    }

	private String str = null;
	
	/** 返回代表此对象内容的字符串。  */
	public String toString() {
		if (str == null) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(128);
			out.append(super.toString());
			out.append(protocolName + "_PAYMENT_AFFIRM_MESSAGE_BODY:{");
			out.append(lineSeparator);
			out.append(" msgID:");
			out.append(ByteTools.byte2string(this.msgID));
			out.append(lineSeparator);
			out.append(" reportStatus:");
			out.append(this.reportStatus);
			out.append(lineSeparator);
			out.append(" feeAddr:");
			out.append(this.feeAddr);
			out.append(lineSeparator);
			out.append(" Reserve:");
			out.append(ByteTools.byte2string(this.reserve));
			out.append('}');
			str = out.toString();
		}

		return str;
	}
	/**
	 * 通过SMMessage得到SMGPMessage
	 * @param message
	 * @return SMGPMessage
	 */
	static PMessage getProtocolSpecificMessage(SMMessage message) {
        // The literal keys equal SMGPMessage's MSG_ID_BYTEARRAY, REPORT_STAT, FEE_ADDR and
        // RESERVE. A missing status becomes 0, a missing fee address becomes null, and missing
        // arrays leave their slots zero; out-of-range values make the constructor throw
        // IllegalArgumentException.
        byte []l_msgId = (byte [])message.getParameter("msg_id_bytearray");
        int l_reportStatus = message.getParameter("REPORT_STAT",0);
        String l_feeAddr = message.getParameter("FEE_ADDR", null);
        byte []l_reserve = (byte [])message.getParameter("reserve");

        SMGPMessage smgpMessage =  new SMGPPaymentAffirmMessage(l_msgId,
        														  l_reportStatus,
        														  l_feeAddr,
        														  l_reserve);
        return smgpMessage;
    }
	
	protected String getProtocolName() {
    	// Returns a constant, so the result is the same even when called before this class's
    	// fields are set.
    	return "SMGP";
    }
}
