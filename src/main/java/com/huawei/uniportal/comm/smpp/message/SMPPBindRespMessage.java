/*
 * Specialises the SMPP 3.3 bind response: it fixes the accepted response command IDs and decodes
 * the body after the header, an optional system_id followed by optional parameters. Responses can
 * also be built from a status and command ID, which getProtocolSpecificMessage takes from a
 * generic SMMessage.
 */
package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33BindRespMessage;
import com.huawei.uniportal.utilities.ByteTools;

public class SMPPBindRespMessage extends SMPP33BindRespMessage {

	private byte[] optional_parameters;

	public SMPPBindRespMessage(int commandStatus, int commandId) {
		super(commandStatus, commandId);
		protocolName = "SMPP";
	}

	public SMPPBindRespMessage(byte[] buf) {
		super(buf);
		protocolName = "SMPP";
	}

	/**
	 * When pos already reaches command_length, neither system_id nor the optional body is set
	 * here.
	 */
	protected void retrieveOptionalParameters(byte[] buf, int pos) {
		int length = command_length - pos;

		if (length > 0) {
			// a leading byte of 2 is read as the start of the optional parameters, not a system_id
			if (this.buf[pos] != 2) {
				system_id = ByteTools.byte2cOctetString(buf, pos);
				setParameter("SYSTEM_ID", system_id);
				pos += (system_id.length() + 1);
			}

			// Recomputed because pos may have moved past the system_id and its zero terminator.
			length = command_length - pos;
			if (length > 0) {
				optional_parameters = new byte[length];
				System.arraycopy(this.buf, pos, optional_parameters, 0, length);
				pos += optional_parameters.length;
				setOptionalBody(optional_parameters);

				setParameter("SMPP_OPTIONAL_PARAMS",
						optParamsTLVSet);
			}
		}
	}

	protected void validateCommandID() {
		// Accepts only the three bind responses, 0x80000001, 0x80000002 and 0x80000009, each a
		// bind request ID with the high response bit set.
		if (commandID != 0x80000002
				&& commandID != 0x80000001
				&& commandID != 0x80000009) {
			throw new IllegalArgumentException(exceptionResource.get(
					"commandid.field.value.check", new String[] {
							"BindRespMessageError:",
							"commandID",
							Integer.toHexString(0x80000002)
									+ " or "
									+ Integer.toHexString(0x80000001)
									+ " or "
									+ Integer.toHexString(0x80000009),
							String.valueOf(commandID) }));
		}
	}

	/**
	 * Lists the optional parameters and then closes the message body text with a brace.
	 */
	protected void toStringOptionalParameters(StringBuffer out) {
		out.append(LINE_SEPARATOR);
		out.append(" optional_parameters:");
		out.append(getOPT_PARAMS());
		out.append('}');
	}

	public String getSystem_id() {
		return system_id;
	}

	public byte[] getOptional_parameters() {
		return optional_parameters;
	}

	static PMessage getProtocolSpecificMessage(SMMessage message) {
		int l_commandStatus = message.getParameter("COMMAND_STATUS", 0);
		int l_commandId = message.getParameter("COMMAND_ID", 0);

		SMPPMessage smppMessage = new SMPPBindRespMessage(l_commandStatus,
				l_commandId);
		return smppMessage;
	}

}
