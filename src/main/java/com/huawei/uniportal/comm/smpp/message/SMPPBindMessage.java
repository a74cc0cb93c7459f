/*
 * Specialises the SMPP 3.3 bind request for this protocol: the parent does the encoding and
 * decoding, while this class supplies the hooks for the accepted command IDs and the trailing
 * optional parameters and relabels protocolName. getProtocolSpecificMessage rebuilds a request
 * from a generic SMMessage's named parameters.
 */
package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33BindMessage;

/**
 * SMPP Request Bind Message.
 */
public class SMPPBindMessage extends SMPP33BindMessage {
	private byte[] optional_parameters;

	public SMPPBindMessage(byte[] buf) {
		super(buf);
		// Assigned after the parent constructor returns, so code run inside super(buf) still sees
		// the inherited protocolName.
		protocolName = "SMPP";
	}

	/**
	 * Copies every byte from pos up to command_length into the optional body; if pos already
	 * reaches command_length nothing is stored.
	 */
	protected void decodeOptionalParameter(int pos) {

		if ((command_length - pos) > 0) {
			optional_parameters = new byte[command_length - pos];
			System.arraycopy(buf, pos, optional_parameters, 0,
					optional_parameters.length);
			pos += optional_parameters.length;
			setOptionalBody(optional_parameters);

			setParameter("SMPP_OPTIONAL_PARAMS", getOPT_PARAMS());
		}
	}

	/**
	 * Construct an SMPPBindMessage.
	 */
	public SMPPBindMessage(int command_id, String system_id, String password,
			String system_type, int interface_version, int addr_ton,
			int addr_npi, String address_range) {

		super(command_id, system_id, password, system_type, interface_version,
				addr_ton, addr_npi, address_range);

		protocolName = "SMPP";
	}

	protected void validateCommandID(int command_id) {
		// Accepts only command IDs 1, 2 and 9 (bind_receiver, bind_transmitter and
		// bind_transceiver in SMPP); any other value throws.
		if (!(command_id == 2 || command_id == 9 || command_id == 1)) {
			throw new IllegalArgumentException(exceptionResource.get(
					"commandid.field.value.check", new String[] {
							"BindMessageError:",
							"commandID",
							Integer.toHexString(9)
									+ " or "
									+ Integer.toHexString(2)
									+ " or "
									+ Integer.toHexString(1),
							String.valueOf(commandID) }));
		}
	}

	static PMessage getProtocolSpecificMessage(SMMessage message) {
		int l_commandId = message.getCommandID();
		// Missing string parameters default to null and missing numeric ones to 0 before the
		// constructor sees them.
		String l_systemId = message.getParameter("SYSTEM_ID", null);
		String l_password = message.getParameter("PASSWORD", null);
		String l_system_type = message.getParameter("SMPP_SYSTEM_TYPE", null);
		int l_interfaceVersion = message.getParameter(
				"SMPP_INTERFACE_VERSION", 0);
		int l_addr_ton = message.getParameter("SMPP_ADDRESS_TON", 0);
		int l_addr_npi = message.getParameter("SMPP_ADDRESS_NPI", 0);
		String l_address_range = message.getParameter(
				"SMPP_ADDRESS_RANGE", null);

		SMPPMessage smppMessage = new SMPPBindMessage(l_commandId, l_systemId,
				l_password, l_system_type, l_interfaceVersion, l_addr_ton,
				l_addr_npi, l_address_range);
		return smppMessage;
	}
}
