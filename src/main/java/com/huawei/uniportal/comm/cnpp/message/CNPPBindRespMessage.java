package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.smpp.message.SMPPBindRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;

/**
 * <p>
 * 绑定响应消息的javabean。
 * </p>
 * 
 * 
 */
public class CNPPBindRespMessage extends CNPPMessage {
	/**
	 * <p>
	 * 消息体的长度。
	 * </p>
	 * 
	 */
	public static final int MESSAGE_BODY_LENGTH = 0;

	/**
	 * <p>
	 * 构造函数，根据传来的比特数组构建绑定响应消息对象
	 * </p>
	 * 
	 * @param buf
	 *            绑定响应消息的比特数组
	 */
	public CNPPBindRespMessage(byte[] buf) {
		super();
		// Parsing is delegated to SMPPBindRespMessage; this class only relabels it as CNPP.
		smppMessage = new SMPPBindRespMessage(buf);
	}

	/**
	 * <p>
	 * 构造函数，根据消息命令状态和命令ID构建绑定响应消息对象
	 * </p>
	 * 
	 * @param commandStatus
	 *            命令状态
	 * @param commandId
	 *            命令ID
	 */
	public CNPPBindRespMessage(int commandStatus, int commandId) {

		super();
		smppMessage = new SMPPBindRespMessage(commandStatus, commandId);
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	public String toString() {

		((SMPPMessage) smppMessage).protocolName = "CNPP";
		// The protocol name is reset on every call so the wrapped message prints as CNPP.
		return smppMessage.toString();
	}

	/**
	 * <p>
	 * 获取本系统id
	 * </p>
	 * 
	 * @return 本系统id
	 */
	public String getSystem_id() {
		return ((SMPPBindRespMessage) smppMessage).getSystem_id();
	}

	/**
	 * <p>
	 * 获取可选参数
	 * </p>
	 * 
	 * @return 可选参数
	 */
	public byte[] getOptional_parameters() {
		return ((SMPPBindRespMessage) smppMessage).getOptional_parameters();
	}
}
