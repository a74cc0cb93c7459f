/*
 * Base type for SGIP protocol messages, holding the raw wire buffer, the decoded 12-byte sequence
 * id and the total length. Every message starts with a 20-byte header: a 4-byte length at offset
 * 0, the 4-byte command id at offset 4 and the sequence id at offsets 8 to 19. Subclass
 * constructors fill or read this header before their own body fields. The string constants are the
 * keys subclasses pass to setParameter when they publish decoded fields. setSequenceId writes both
 * the field and the buffer, so buf must already exist when it is called.
 */
package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;

public abstract class SGIPMessage extends SMMessage implements Cloneable {

	/**
	 * Each response id is its request id with the top bit 0x80000000 set, so BIND 1 pairs with
	 * 0x80000001 and USERRPT 0x11 pairs with 0x80000011.
	 */
	final static public int	BIND_COMMAND_ID = 1;
	final static public int BIND_RESP_COMMAND_ID = 0x80000001;
	
	final static public int	UNBIND_COMMAND_ID = 2;	
	final static public int	UNBIND_RESP_COMMAND_ID = 0x80000002;
	
	final static public int SUBMIT_COMMAND_ID = 3;
	final static public int SUBMIT_RESP_COMMAND_ID = 0x80000003;
	
	final static public int DELIVER_COMMAND_ID = 4;
	final static public int DELIVER_RESP_COMMAND_ID = 0x80000004;
	
	final static public int	REPORT_COMMAND_ID = 5;
	final static public int	REPORT_RESP_COMMAND_ID = 0x80000005;

	final static public int	USERRPT_COMMAND_ID = 0x11;
	final static public int	USERRPT_RESP_COMMAND_ID = 0x80000011;

	final static public int TRACE_COMMAND_ID = 0x1000;
	final static public int TRACE_RESP_COMMAND_ID = 0x80001000;
	
	final static public int SMACC_COMMAND_ID = 0x2000;
	final static public int SMACC_RESP_COMMAND_ID = 0x80002000;
	
	final static public int SMFM_COMMAND_ID = 0x4000;
	final static public int SMFM_RESP_COMMAND_ID = 0x80004000;
	
	/**
	 * 4 bytes of length, 4 of command id and 12 of sequence id; body fields start at this offset.
	 */
	final static public int	MESSAGE_HEADER_LENGTH = 20;
	protected byte [] buf;

	/**
	 * Kept equal to buf bytes 8 to 19 by setSequenceId and by the parsing constructors.
	 */
	protected byte [] sequence_Id = new byte[12]; 
	

	
	/**
	 * Total bytes of header plus body, the same value the building constructors write at offset 0.
	 */
	protected int message_Length;
	
    /**
     * Copies buf and sequence_Id so a clone can be changed without touching the source message;
     * the cached message_Head stays shared with the source.
     */
    public Object clone() {
        try {
        	SGIPMessage m = (SGIPMessage)super.clone();
            m.buf = (byte[])buf.clone();
            m.sequence_Id = sequence_Id.clone();
            return m;
        } catch(CloneNotSupportedException ex) {
            return null;
        }
    }	

	
	
//  Login
	public static final String LOGIN_TYPE = "LOGIN_TYPE";
	public static final String LOGIN_NAME = "LOGIN_NAME";
	public static final String LOGIN_PASSWORD = "LOGIN_PASSWORD";
	/**
	 * Same key strings as in SGIPMsgConstants, so a value stored under one constant is read back
	 * under the other.
	 */
	public static final String RESERVE = "reserve";
	
//  SMS Common	
	public static final String RESULT = "RESULT";

	public static final String SP_NUMBER = "sp_Number";
//  SMS (mt & mo)	
	public static final String TP_PID = "tp_pid";
	public static final String TP_UDHI = "tp_udhi";
	public static final String MESSAGE_CODING = "messageCoding";

//  Report
	public static final String SUBMIT_SEQUENCE_NUMBER = "SUBMIT_SEQUENCE_NUMBER";	
	public static final String REPORT_TYPE = "REPORT_TYPE";		
	public static final String STATE = "STATE";							
	public static final String ERROR_CODE = "ERROR_CODE";	
	
	public static final String SERVICE_TYPE = "service_Type";
	public static final String SMG_CODE = "smg_code";	
	public static final String PRIORITY = "priority";
	public static final String PAY_MSDN = "pay_msdn";
	public static final String FEE_VALUE = "fee_Value";
	public static final String FEE_TYPE = "fee_Type";
	public static final String CHARGE_NUMBER = "charge_Number";
	public static final String GIVEN_VALUE = "given_Value";
	public static final String MORE_LATETOMTF_FLAG = "more_latetoMTF_Flag";
	public static final String ORGINAL_SMG_MSG_SEQUENCE = "ORGINAL_SMG_MSG_SEQUENCE";

	public static final String USER_NUMBER = "user_Number";
	public static final String USER_COUNT = "USER_COUNT";
	public static final String USER_NUMBER_ARRAY = "USER_NUMBER_ARRAY";
	public static final String USER_CONDITION = "USER_CONDITION";

	public static final String CORP_ID = "corp_Id";
	public static final String AGENT_FLAG = "agentFlag";
	public static final String EXPIRE_TIME = "expireTime";
	public static final String SCHEDULE_TIME = "scheduleTime";
	public static final String REPORT_FLAG = "report_Flag";

	
	/**
	 * Built by the first toString call and reused afterwards, so it shows buf and the sequence id
	 * as they were at that moment.
	 */
	protected String message_Head = null;
	
	public String toString() {
		if (null == message_Head) {
			StringBuffer out = new StringBuffer(64);
			String lineSeparator = System.getProperty("line.separator");
			out.append ("MessageBuffer{");
			out.append (ByteTools.byte2string(buf));
			out.append ('}');
			out.append (lineSeparator);
			out.append ("SGIP_MESSAGE_HEAD:{");
			out.append (" Message_Length:");
			out.append(message_Length);			
			out.append (" Command_ID:0x");
			out.append(Integer.toHexString(this.commandID)); 
			out.append (" Sequence_Number:");
			out.append(ByteTools.byte2string(this.sequence_Id));
			out.append ("}");
			
			out.append (lineSeparator);
			message_Head = out.toString();
		}
		return message_Head;
	}	
	
	/**
	 * Decodes the int that starts at offset 8 of the 12-byte id, which is its last four bytes; the
	 * first eight bytes do not take part in the result.
	 */
	public int getSequenceID() {
		int messageID = ByteTools.byte2int(sequence_Id, 8);
		return messageID;
	}		
	
	/**
	 * Returns the field array itself, so writing into it changes the id but not its copy in buf;
	 * setSequenceId updates both.
	 */
	public byte[] getSequenceId() {
		return this.sequence_Id;
	}
	
	/**
	 * Accepts exactly 12 bytes and otherwise throws IllegalArgumentException; the bytes are copied
	 * rather than kept, then mirrored into buf at offsets 8 to 19.
	 */
	public void setSequenceId(byte[] l_sequence_Id) {
		if(l_sequence_Id.length != 12){
			throw new IllegalArgumentException(
				exceptionResource.get("commandid.field.value.check", new String[]{"SGIPMessageError:", "sequenceID", "12", String.valueOf(l_sequence_Id.length)}));		
	}
		System.arraycopy(l_sequence_Id, 0, sequence_Id, 0, 12);
		System.arraycopy(sequence_Id, 0, buf, 8, 12);		
	}
	
	/**
	 * The live buffer is returned rather than a copy, so any change to it alters this message's
	 * bytes.
	 */
	public byte[] getBytes() {
		return buf;
	}
	
	public int getMessage_Length() {
		return message_Length;
	}
	
}
