package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.smpp.message.SMPPAlertNotificationMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;

/**
 * <p>
 * 告警通知（alert_notification）消息。 消息体必须的消息参数包括
 * esme_addr，代表ESME的地址。
 * </p>
 * 
 * 
 */
public class CNPPAlertNotificationMessage extends CNPPMessage {
	/**
	 * <p>
	 * 告警通知消息的消息体长度
	 * </p>
	 * 
	 */
	public static final int MESSAGE_BODY_LENGTH = 4;

	/**
	 * <p>
	 * 构造函数，根据传来的比特数组构建告警通知消息对象
	 * </p>
	 * 
	 * @param buf
	 *            告警通知消息的比特数组
	 */
	public CNPPAlertNotificationMessage(byte[] buf) {

		// All parsing is delegated to the SMPP alert notification message; this class only wraps
		// it under the CNPP name.
		super();
		smppMessage = new SMPPAlertNotificationMessage(buf);
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	public String toString() {

		((SMPPMessage) smppMessage).protocolName = "CNPP";
		// The protocol name is set on the wrapped message on each call, so its text is labelled
		// CNPP rather than SMPP.
		return smppMessage.toString();
	}

	/**
	 * <p>
	 * 获取esme地址的号码计划指示
	 * </p>
	 * 
	 * @return esme地址的号码计划指示
	 */
	public int getEsme_addr_npi() {
		// These getters cast the wrapped message, which the byte constructor always creates as an
		// SMPPAlertNotificationMessage.
		return ((SMPPAlertNotificationMessage) smppMessage).getEsme_addr_npi();
	}

	/**
	 * <p>
	 * 获取esme_addr的类型
	 * </p>
	 * 
	 * @return esme地址的类型
	 */
	public int getEsme_addr_ton() {
		return ((SMPPAlertNotificationMessage) smppMessage).getEsme_addr_ton();
	}

	/**
	 * <p>
	 * 获取esme地址
	 * </p>
	 * 
	 * @return esme地址
	 */
	public String getEsme_addr() {
		return ((SMPPAlertNotificationMessage) smppMessage).getEsme_addr();
	}
	
	/**
	 * <p>
	 * 获取source地址
	 * </p>
	 * 
	 * @return the source_addr
	 */
	public String getSource_addr() {
		return ((SMPPAlertNotificationMessage) smppMessage).getSource_addr();
	}

	/**
	 * <p>
	 * 获得source地址的号码计划指示
	 * </p>
	 * 
	 * @return source地址的号码计划指示
	 */
	public int getSource_addr_npi() {
		return ((SMPPAlertNotificationMessage) smppMessage).getSource_addr_npi();
	}

	/**
	 * <p>
	 * 获得source地址的类型
	 * </p>
	 * 
	 * @return the source地址的类型
	 */
	public int getSource_addr_ton() {
		return ((SMPPAlertNotificationMessage) smppMessage).getSource_addr_ton();
	}
}
