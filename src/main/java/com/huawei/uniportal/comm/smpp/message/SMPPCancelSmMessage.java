/*
 * Adapts the SMPP 3.3 cancel_sm message for this protocol, allowing message_id up to 64 characters
 * and resolving it from an Args map. It can be decoded from bytes, built from explicit fields, or
 * built from Args, which is the route getProtocolSpecificMessage uses.
 */
package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33CancelSmMessage;
import com.huawei.uniportal.utilities.Args;

import java.util.Map;

public class SMPPCancelSmMessage extends SMPP33CancelSmMessage {

	public SMPPCancelSmMessage(byte[] buffer) {
		super(buffer);
		protocolName = "SMPP";
	}

	public SMPPCancelSmMessage(String service_type, String message_id,
			int source_addr_ton, int source_addr_npi, String source_addr,
			int dest_addr_ton, int dest_addr_npi, String destination_addr) {
		super(service_type, message_id, source_addr_ton, source_addr_npi,
				source_addr, dest_addr_ton, dest_addr_npi, destination_addr);

		protocolName = "SMPP";
	}

	protected void validateMessageID(String message_id) {
		// A null message_id passes, while a 65-character one throws.
		if (message_id != null && message_id.length() > 64) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"CancelSmMessageError:",
							"message_id", "64",
							String.valueOf(message_id.length()) }));
		}
	}

	public SMPPCancelSmMessage(String message_id, String source_addr,
			String destination_addr) {
		super(message_id, source_addr, destination_addr,
				"SMPP-message.xml", "SMPPCancelSmMessage");
		protocolName = "SMPP";
	}

	public SMPPCancelSmMessage(Args args) {
		// Each lookup falls back to its own key as the value, so both strings can be overridden
		// through args.
		super(args,
				args.get("SMPP-message.xml", "SMPP-message.xml"),
				args.get("SMPPCancelSmMessage", "SMPPCancelSmMessage")
			);
		protocolName = "SMPP";
	}

	protected void extractMessageID(Args args, Map messageMap) {

		// A message_id in args takes precedence; otherwise the value from messageMap is used, or
		// null if neither has one.
		original_message_id = args.get("message_id", (String) messageMap
						.get("message_id"));
	}

	public String getMessage_id() {
		return original_message_id;
	}

	static PMessage getProtocolSpecificMessage(SMMessage message) {

		SMPPCancelSmMessage smppMessage = new SMPPCancelSmMessage(
				message.getParameters());
		return smppMessage;
	}
}
