/*
 * Provides the shared base for SMGP messages: a byte buffer whose 12-byte header holds packet
 * length, command ID and sequence ID. It also holds the command IDs, status codes and the string
 * keys used to pass fields through a message's parameter map. Subclasses fill buf, packetLength
 * and commandID in their constructors. toString renders the raw buffer and the header once and
 * then reuses that text. The three split-related accessors throw unless a subclass overrides them.
 */
package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;

public abstract class SMGPMessage extends SMMessage implements Cloneable {

	/**
	 * 构造函数，设定sequenceidIndex为8
	 */
	public SMGPMessage() {
		super();
		// Offset 8 is where the sequence ID starts in the header, after the 4-byte packet length
		// and the 4-byte command ID; the payment subclasses read the sequence ID from this same
		// offset.
		sequenceidIndex = 8;
	}
	
	/** 
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		try {
			SMGPMessage m = (SMGPMessage) super.clone();
			// Replacing buf with a copy of the array means byte writes on the clone leave the
			// original's buffer untouched; the cached message_Head text is carried over as it
			// stands.
			m.buf = (byte[]) buf.clone();
			return m;
		} catch (CloneNotSupportedException ex) {
			// Returning null instead of throwing means callers have to check the result before
			// using it.
			return null;
		}
	}
	
    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * this copies commandID as SMMessage left it; later assignments to commandID do not change
     * requestID.
     */
    protected int requestID = commandID;
	/**
	 * Total bytes of the message, header included; subclass constructors set it and size buf from
	 * it.
	 */
	protected int packetLength;

	/*缓存消息缓冲区和消息头的字符串*/
	protected String message_Head = null;

	/** 返回代表此对象内容的字符串。 */
	public String toString() {
		// The text is built once and reused, so changes to buf, commandID or sequenceID after the
		// first call do not show up in later output.
		if (null == message_Head) {
			String lineSeperator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(64);
			out.append("MessageBuffer{");
			out.append(ByteTools.byte2string(buf));
			out.append('}');
			out.append(lineSeperator);
			out.append(protocolName + "_MESSAGE_HEAD:{");
			out.append(" packetLength:");
			out.append(packetLength);
			out.append(" commandID:0x");
			out.append(Integer.toHexString(commandID));
			out.append(" sequenceID:");
			out.append(sequenceID);
			out.append("}");
			out.append(lineSeperator);
			message_Head = out.toString();
		}
		return message_Head;
	}
	/**
	 * 得到该消息的长度
	 * @return	该消息的长度
	 */
	public int getPacketLength() {
		return packetLength;
	}
	/**
	 * 协议名称，由子类提供
	 * @return 协议名称
	 *
	 */
	protected String getProtocolName() {
		// Returning null leaves protocolName null unless a subclass overrides this. The call runs
		// during field initialization, before any subclass constructor body, so an override must
		// not depend on subclass fields.
		return null;
	}
	/**
	 * 得到该消息的拷贝
	 * @param msgContent
	 * @return 该消息的拷贝
	 */
	public Object getCloneMessage(byte[] msgContent){
		// Unless a subclass overrides them, this and the next two accessors throw
		// UnsupportedOperationException.
		throw new UnsupportedOperationException("Spliting is supported only by Submit, Deliver and Forward Message");
	}

	/**
	 * 得到消息格式
	 * @return 消息格式
	 */
	public int getMsgFormat(){
		throw new UnsupportedOperationException("Spliting is supported only by Submit, Deliver and Forward Message");
	}

	/**
	 * 得到消息内容
	 * @return 消息内容
	 */
	public byte[] getMsgContent(){
		throw new UnsupportedOperationException("Spliting is supported only by Submit, Deliver and Forward Message");
	}

	/**
	 * Three 4-byte header fields: packet length at offset 0, command ID at 4 and sequence ID at 8.
	 */
	public static final int MESSAGE_HEADER_LENGTH = 12;

	public static final int LOGIN_REQUEST_ID = 1;
	/**
	 * Each response ID is its request ID with the top bit set; for example, -2147483647 is
	 * 0x80000001, the response to 1.
	 */
	public static final int LOGIN_RESP_REQUEST_ID = -2147483647;

	public static final int SUBMIT_REQUEST_ID = 2;
	public static final int SUBMIT_RESP_REQUEST_ID = -2147483646;

	public static final int DELIVER_REQUEST_ID = 3;
	public static final int DELIVER_RESP_REQUEST_ID = -2147483645;

	public static final int ACTIVE_TEST_REQUEST_ID = 4;
	public static final int ACTIVE_TEST_RESP_REQUEST_ID = -2147483644;

	public static final int FORWARD_REQUEST_ID = 5;
	public static final int FORWARD_RESP_REQUEST_ID = -2147483643;

	public static final int EXIT_REQUEST_ID = 6;
	public static final int EXIT_RESP_REQUEST_ID = -2147483642;
	
    /**
     * The payment IDs are written in hex but follow the same rule; for example, 0x0b pairs with
     * 0x8000000b.
     */
    public static final int PAYMENT_REQUEST_COMMAND_ID = 0x0a;
    public static final int PAYMENT_REQUEST_RESP_COMMAND_ID = 0x8000000a;
    
    public static final int PAYMENT_AFFIRM_COMMAND_ID = 0x0b;
    public static final int PAYMENT_AFFIRM_RESP_COMMAND_ID = 0x8000000b;
    
    public static final int QUERY_USERSTATE_COMMAND_ID = 0x0c;
    public static final int QUERY_USERSTATE_RESP_COMMAND_ID = 0x8000000c;
	
	/**
	 * The string constants below are parameter-map keys. Their exact text, including case, must
	 * match the keys readers look up, such as the literals in
	 * SMGPPaymentAffirmMessage.getProtocolSpecificMessage.
	 */
	public static final String REQUEST_ID = "REQUEST_ID";
    

	/**
	 * Set through a virtual call while the object is still being constructed, so it takes whatever
	 * the most-derived override of getProtocolName returns.
	 */
	protected String protocolName = getProtocolName();
	
	/* Report */
	public static final String  REPORT_ID = "REPORT_ID";
	public static final String  REPORT_SUB = "REPORT_SUB";
	public static final String  REPORT_DELIVERED = "REPORT_DELIVERED";
	public static final String  REPORT_SUBMIT_DATE = "REPORT_SUBMIT_DATE";
	public static final String  REPORT_DONE_DATE = "REPORT_DONE_DATE";
	public static final String  REPORT_STAT = "REPORT_STAT";
	public static final String  REPORT_ERROR = "REPORT_ERROR";
	public static final String  RESERVE = "reserve";
	public static final String  MSG_ID_BYTEARRAY = "msg_id_bytearray";
	public static final String  IS_REPORT = "IS_REPORT";
	public static final String  MSG_FORMAT = "msg_format";

	/* User Data */			       
	public static final String  RECIEVE_TIME = "recieve_time";
	public static final String  SOURCE_TERMINAL_ID = "source_terminal_id";
	public static final String  DEST_TERMINAL_ID = "dest_terminal_id";
	public static final String  PROTOCOL_ID = "PROTOCOL_ID";
	public static final String  STATUS = "STATUS";
	public static final String  DEST_SMGWNO = "dest_smgwno";
	public static final String  SRC_SMGWNO = "src_smgwno";
	public static final String  SMC_NO = "smc_no";
	public static final String  REPORT_FLAG = "report_flag";
	public static final String  PRIORITY = "priority";
	public static final String  SERVICE_ID = "service_id";
	public static final String  FIXED_FEE = "fixed_fee";
	public static final String  FEE_CODE = "fee_code";
	public static final String  FEE_TYPE = "fee_type";
	public static final String  FEE_ADDR = "FEE_ADDR";
	public static final String  VALID_TIME = "valid_time";
	public static final String  AT_TIME = "at_time";
	public static final String  CHARGE_TERMID = "charge_terminal_id";

	/* Login */
	public static final String  CLIENT_ID  = "CLIENT_ID";
	public static final String  SHARED_SECRET  = "SHARED_SECRET";
	public static final String  LOGIN_MODE  = "LOGIN_MODE";
	public static final String  VERSION     = "VERSION";
	
	public static final String  AUTHENTICATOR_CLIENT = "AUTHENTICATOR_CLIENT";
	public static final String  AUTHENTICATOR_SERVER = "AUTHENTICATOR_SERVER";
	public static final String  TIMESTAMP = "TIMESTAMP";
	
    public static final String PAY_MSG_TYPE = "pay_msg_type";
    public static final String SP_ID = "sp_id";
    public static final String AREA_CODE = "area_code";
    public static final String SMG_NO = "smg_no";
    public static final String FWD_SMG_NO = "fwd_smg_no";
    public static final String DONE_TIME = "done_time";
    public static final String CDR_TYPE = "cdr_type";
    
	public static final String RESULT_NOTIFY_CODE = "RESULT_NOTIFY_CODE";
	public static final String QUERY_USER_ADDRESS = "QUERY_USER_ADDRESS";
	public static final String COUNT = "COUNT";
    
	public static final String NEED_REPORT = "need_report";
	
	//设获取接收号码参数的数组, 
	public static final String DEST_TERMINAL_ID_ARRAY = "dest_terminal_id_array";
	//设获取接收号码数目的参数
	public static final String DEST_TERMINAL_ID_COUNT = "DEST_TERMINAL_ID_COUNT";
	
	public static final String USER_STATUS = "USER_STATUS";
	
	public static final int STATUS_AUTHENTICATE_ERROR = 3;
	public static final int STATUS_SUCCESS 			  = 0;
}
