/*
 * Builds outbound CMPP30 submit messages. Every constructor delegates to CMPPSubmitMessage,
 * passing either explicit values or the CMPP30-message.xml resource with its CMPP30SubmitMessage
 * entry. The overrides below supply the CMPP30 field widths: 32-byte terminal ids, one-byte
 * terminal types and a trailing 20-byte LinkID. After construction, setMsg_Content and setTp_Udhi
 * patch the existing buffer in place, and getCloneMessage copies the fields into a new message
 * with new content.
 */
package com.huawei.uniportal.comm.cmpp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPSubmitMessage;
import com.huawei.uniportal.utilities.Args;

import java.util.Date;
import java.util.Map;

public class CMPP30SubmitMessage extends CMPPSubmitMessage {

	/**
	 * Multi-destination form: every value, including the dest_Terminal_Id array and linkID, goes
	 * straight to the superclass.
	 */
	public CMPP30SubmitMessage(int pk_Total, int pk_Number,int registered_Delivery, int msg_Level, 
			String service_Id, int fee_UserType, String fee_Terminal_Id,
            int fee_Terminal_type, int tp_Pid, int tp_Udhi, int msg_Fmt, 
            String msg_Src, String fee_Type, String fee_Code, 
            Date valid_Time, Date at_Time, String src_Id, 
            String[] dest_Terminal_Id, int dest_Terminal_Type, byte[] msg_Content, byte[] linkID){
		super(pk_Total,  pk_Number,  registered_Delivery,  msg_Level,  service_Id,
				 fee_UserType,  fee_Terminal_Id,  fee_Terminal_type,  tp_Pid,  tp_Udhi,
				 msg_Fmt,  msg_Src,  fee_Type,  fee_Code,  valid_Time,  at_Time,
				 src_Id,  dest_Terminal_Id,  dest_Terminal_Type,  msg_Content,  linkID);
	}
	
	/**
	 * <p>构造函数: 根据xml修改消息属性值</p>
	 *
	 * @param args
	 */
	public CMPP30SubmitMessage(Args args) {
	    // Passes args to the superclass together with the resource name and the entry name.
	    super(args,"CMPP30-message.xml",
                "CMPP30SubmitMessage");
	}
	
	/**
	 * 构造函数:短彩信 submit 操作
	 * @param registered_Delivery
	 * @param msg_Level
	 * @param service_Id
	 * @param fee_UserType
	 * @param fee_Terminal_Id
	 * @param fee_Terminal_type
	 * @param tp_Pid
	 * @param tp_Udhi
	 * @param msg_Fmt
	 * @param msg_Src
	 * @param fee_Type
	 * @param fee_Code
	 * @param valid_Time
	 * @param at_Time
	 * @param src_Id
	 * @param dest_Id
	 * @param dest_Terminal_Type
	 * @param msg_Content
	 * @param linkID
	 */

	public CMPP30SubmitMessage(int registered_Delivery, int msg_Level, 
			String service_Id, int fee_UserType, String fee_Terminal_Id,
            int fee_Terminal_type, int tp_Pid, int tp_Udhi, int msg_Fmt, 
            String msg_Src, String fee_Type, String fee_Code, 
            Date valid_Time, Date at_Time, String src_Id, 
            String dest_Id, int dest_Terminal_Type, byte[] msg_Content, byte[] linkID){
		// Single-destination form: pk_Total and pk_Number are both fixed at 1, and dest_Id is
		// wrapped in a one-element array.
		super(1,  1,  registered_Delivery,  msg_Level,  service_Id,
				fee_UserType,  fee_Terminal_Id,  fee_Terminal_type,  tp_Pid,  tp_Udhi,
				msg_Fmt,  msg_Src,  fee_Type,  fee_Code,  valid_Time,  at_Time,
				src_Id,  new String[]{dest_Id},  dest_Terminal_Type,  msg_Content,  linkID);
	}
	
	/**
	 * 构造函数:短彩信 submit，其余属性取自xml配置
	 * @param registered_Delivery
	 * @param service_Id
	 * @param fee_UserType
	 * @param fee_Terminal_Id
	 * @param fee_Terminal_type
	 * @param msg_Src
	 * @param fee_Type
	 * @param fee_Code
	 * @param src_Id
	 * @param dest_Id
	 * @param dest_Terminal_Type
	 * @param msg_Content
	 */
	public CMPP30SubmitMessage(int registered_Delivery, 
			String service_Id, int fee_UserType, String fee_Terminal_Id,
            int fee_Terminal_type, String msg_Src, String fee_Type, String fee_Code, 
            String src_Id, String dest_Id, int dest_Terminal_Type, byte[] msg_Content){
		// Shorter form that takes only these fields and passes the same resource and entry names
		// as the Args constructor.
		super(registered_Delivery,service_Id,fee_UserType,
				fee_Terminal_Id,fee_Terminal_type,
				msg_Src,fee_Type,fee_Code,src_Id,
				dest_Id,dest_Terminal_Type,msg_Content,
				"CMPP30-message.xml",
				"CMPP30SubmitMessage");
		
	}
	
	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPSubmitMessage#extractReserveFromArgs(com.huawei.uniportal.utilities.Args, java.util.Map)
	 */
	protected void extractReserveFromArgs(Args paramArgs, Map messaageMap) {
		// The Args value under LinkID is read with a fallback. The fallback is null when the map
		// has no LinkID, otherwise the map's LinkID string as platform-charset bytes. For example,
		// map value "abc" with no Args entry yields the three bytes of "abc".
		if (null == messaageMap.get(CMPP30MsgConstants.LINKID)) {
			linkID = (byte[]) paramArgs.get(CMPP30MsgConstants.LINKID,
					(byte[]) null);
		}
		else {
			linkID = (byte[]) paramArgs.get(CMPP30MsgConstants.LINKID,
					((String) messaageMap.get(CMPP30MsgConstants.LINKID)).getBytes());
		}
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPSubmitMessage#setReserveInConstructMessage(byte[], int)
	 */
	protected int setReserveInConstructMessage(byte[] p_linkID, int p_pos) {
		// The field is 20 bytes wide, and pos moves by 20 whatever the array length. A null linkID
		// writes nothing, and a shorter array leaves the rest of the 20 bytes as they were.
		this.linkID = p_linkID;
		if (this.linkID != null) {
			System.arraycopy(this.linkID, 0, this.buf, p_pos, this.linkID.length);
		}
		p_pos += 20;

		return p_pos;
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPSubmitMessage#getTotalLength(java.lang.String[], byte[])
	 */
	protected int getTotalLength(String[] p_dest_Terminal_Id, byte[] p_msg_Content) {
		// Adds 163 fixed bytes, 32 per destination and the content bytes: 2 destinations and 140
		// content bytes give 163 + 64 + 140 = 367.
		return 163 + 32
				* p_dest_Terminal_Id.length + p_msg_Content.length;
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPSubmitMessage#getFeeTerminalIDLength()
	 */
	protected int getFeeTerminalIDLength() {
		return 32;
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPSubmitMessage#appendFeeTerminalTypeIntoBuffer(int, int)
	 */
	protected int appendFeeTerminalTypeIntoBuffer(int p_fee_Terminal_type,
			int pos) {
		// The value is always kept in the field, but only 0 or 1 is written to the buffer; other
		// values leave the byte untouched. pos advances by 1 either way.
		this.fee_Terminal_type = p_fee_Terminal_type;
		if (this.fee_Terminal_type == 0 || this.fee_Terminal_type == 1) {
			this.buf[pos] = (byte) this.fee_Terminal_type;
		}
		pos++;
		return pos;
	}
	
	protected int appendDestTerminalTypeIntoBuffer(int destTerminalType, int pos) {
		// Same rule as the fee terminal type: only 0 or 1 reaches the buffer, and pos always moves
		// by 1.
		this.dest_Terminal_Type = destTerminalType;
		if (this.dest_Terminal_Type == 0 || this.dest_Terminal_Type == 1) {
			buf[pos] = (byte) this.dest_Terminal_Type;
		}
		pos++;
		
		return pos;
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPSubmitMessage#validateDestTerminalID(java.lang.String[], int)
	 */
	protected int validateDestTerminalID(String[] destTerminalId, int pos) {
		// Each destination gets a 32-byte slot. A null id, or one longer than 32 characters,
		// raises IllegalArgumentException. Otherwise its bytes are copied at pos and pos moves by
		// 32, so 3 ids advance it by 96.
		for (int i = 0; i < destTerminalId.length; i++) {
			if (null == destTerminalId[i]) {
				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.null", new String[] {
								"SubmitMessageError:", "destTerminalId",
								"null" }));
			}
			if (destTerminalId[i].length() > 32) {
				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.exceeds", new String[] {
								"SubmitMessageError:", "destTerminalId",
								"32",
								String.valueOf(destTerminalId[i].length()) }));
			}
			System.arraycopy(destTerminalId[i].getBytes(), 0, buf, pos,
					destTerminalId[i].length());
			pos += 32;
		}
		return pos;
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.base.message.MessageBase#getProtocolName()
	 */
	protected String getProtocolName() {
		return "CMPP30";
	}

	public Object getCloneMessage(byte[] content) {
        // The times are passed as null here and copied afterwards by copyTimesTo. The sequence id
        // is copied next, so the clone carries the same id as this message.
        CMPP30SubmitMessage cloneMessage = 
        	new CMPP30SubmitMessage(this.pk_Total,  this.pk_Number,  this.registered_Delivery, 
        			this.msg_Level,  this.service_Id,  this.fee_UserType,  this.fee_Terminal_Id,
        			this.fee_Terminal_type,  this.tp_Pid,  this.tp_Udhi,  this.msg_Fmt, 
        			this.msg_Src,  this.fee_Type,  this.fee_Code, 
        			null, null,  this.src_Id, 
        			this.dest_Terminal_Id,this.dest_Terminal_Type,  content, this.linkID);
        copyTimesTo(cloneMessage, content);

        cloneMessage.setSequenceID(sequenceID);

        return cloneMessage;
	}
	
	/**
	 * <p>返回属性值: 目的终端类型</p>
	 * @return
	 */
	public int getDest_Terminal_Type() {
		return dest_Terminal_Type;
	}

    /**
     * <p>返回属性值: 计费终端类型</p>
     *
     * @return
     */
    public int getFee_Terminal_Type() {
        return this.fee_Terminal_type;
    }

	/**
	 * Returns the internal array itself, not a copy.
	 */
	public byte[] getLinkID() {
		return linkID;
	}
	/**
	 * <p>设置短信内容</p>
	 */
	public void setMsg_Content(byte[] msgContent){
		this.msg_Content = msgContent;
		// Places the content so it ends just before the final 20 LinkID bytes: in a 367-byte
		// buffer, 140-byte content starts at 207. The buffer is not resized, so the layout only
		// holds when the new content has the length the buffer was built with.
		int contenStart = this.buf.length - 20  - this.msg_Content.length;
		System.arraycopy(this.msg_Content, 0, this.buf,	contenStart, this.msg_Content.length);
	}
	
	/**
	 * <p>设置短信长短信标志</p>
	 */
	public void setTp_Udhi(int tpudhi){
		// Writes the fixed offset 69 and reads it back, so tp_Udhi holds the value narrowed to a
		// signed byte: 200 becomes -56.
		this.buf[69] = (byte) tpudhi;
		this.tp_Udhi = this.buf[69];
	}
	
	/**
	 * <p>封装相应协议的消息</p>
	 *
	 * @param message
	 */
	static PMessage getProtocolSpecificMessage(SMMessage message) {
        // Builds the message through the Args constructor from the SMMessage's parameters.
        return new CMPP30SubmitMessage(message.getParameters());
	}
	
	
}
