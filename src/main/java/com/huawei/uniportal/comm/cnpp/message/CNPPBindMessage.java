package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPBindMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33BindMessage;

/**
 * <p>
 * CNPP绑定消息的javabean，表示ESME绑定到短信中心。
 * </p>
 * 
 * 
 */
public class CNPPBindMessage extends CNPPMessage {
	/**
	 * <p>
	 * 消息体的消息长度。
	 * </p>
	 * 
	 */
	public static final int MESSAGE_BODY_LENGTH = 3;

	/**
	 * <p>
	 * 构造函数，根据各参数构建绑定消息对象
	 * </p>
	 * 
	 * @param command_id
	 *            命令类型
	 * @param system_id
	 *            系统Id
	 * @param password
	 *            密码
	 * @param system_type
	 *            系统类型
	 * @param interface_version
	 *            接口版本
	 * @param addr_ton
	 *            地址类型
	 * @param addr_npi
	 *            地址号码计划指示符
	 * @param address_range
	 *            地址范围
	 */
	public CNPPBindMessage(int command_id, String system_id, String password,
			String system_type, int interface_version, int addr_ton,
			int addr_npi, String address_range) {

		// Outgoing bind messages are built as SMPPBindMessage, while parsed ones use
		// SMPP33BindMessage.
		smppMessage = new SMPPBindMessage(command_id, system_id, password,
				system_type, interface_version, addr_ton, addr_npi,
				address_range);
	}

	/**
	 * <p>
	 * 构造函数，根据传来的比特数组构建绑定消息对象
	 * </p>
	 * 
	 * @param buf
	 *            绑定消息的比特数组
	 */
	public CNPPBindMessage(byte[] buf) {

		// The getters below cast to SMPP33BindMessage, which holds only for objects made by this
		// constructor.
		smppMessage = new SMPP33BindMessage(buf);
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	public String toString() {

		((SMPPMessage) smppMessage).protocolName = "CNPP";
		return smppMessage.toString();
	}

	/**
	 * <p>
	 * 返回系统密码
	 * </p>
	 * 
	 * @return 绑定消息的系统密码
	 */
	public String getPassword() {

		// On an object made by the parameter constructor this cast only succeeds if
		// SMPPBindMessage is an SMPP33BindMessage.
		return ((SMPP33BindMessage) smppMessage).getPassword();
	}

	/**
	 * <p>
	 * 返回系统Id
	 * </p>
	 * 
	 * @return 绑定消息的系统Id
	 */
	public String getSystem_id() {
		return ((SMPP33BindMessage) smppMessage).getSystem_id();
	}

	/**
	 * <p>
	 * 返回地址号码计划指示
	 * </p>
	 * 
	 * @return 绑定消息的地址号码计划指示
	 */
	public int getAddr_npi() {

		return ((SMPP33BindMessage) smppMessage).getAddr_npi();
	}

	/**
	 * <p>
	 * 返回地址类型
	 * </p>
	 * 
	 * @return 绑定消息的地址类型
	 */
	public int getAddr_ton() {

		return ((SMPP33BindMessage) smppMessage).getAddr_ton();
	}

	/**
	 * <p>
	 * 返回地址范围
	 * </p>
	 * 
	 * @return 绑定消息的地址范围
	 */
	public String getAddress_range() {

		return ((SMPP33BindMessage) smppMessage).getAddress_range();
	}

	/**
	 * <p>
	 * 获取接口版本
	 * </p>
	 * 
	 * @return 绑定消息的接口版本
	 */
	public int getInterface_version() {

		return ((SMPP33BindMessage) smppMessage).getInterface_version();
	}

	/**
	 * <p>
	 * 获取系统类型
	 * </p>
	 * 
	 * @return 绑定消息的系统类型
	 */
	public String getSystem_type() {

		return ((SMPP33BindMessage) smppMessage).getSystem_type();
	}

	static PMessage getProtocolSpecificMessage(SMMessage message) {

		int l_commandId = message.getCommandID();
		// Missing string parameters default to null and missing numeric ones to 0.
		String l_systemId = message.getParameter("SYSTEM_ID", null);
		String l_password = message.getParameter("PASSWORD", null);
		String l_system_type = message.getParameter("SYSTEM_TYPE",
				null);
		int l_interfaceVersion = message.getParameter(
				"INTERFACE_VERSION", 0);
		int l_addr_ton = message.getParameter("ADDRESS_TON", 0);
		int l_addr_npi = message.getParameter("ADDRESS_NPI", 0);
		String l_address_range = message.getParameter("ADDRESS_RANGE",
				null);

		CNPPMessage cnppMessage = new CNPPBindMessage(l_commandId, l_systemId,
				l_password, l_system_type, l_interfaceVersion, l_addr_ton,
				l_addr_npi, l_address_range);
		return cnppMessage;
	}
}
