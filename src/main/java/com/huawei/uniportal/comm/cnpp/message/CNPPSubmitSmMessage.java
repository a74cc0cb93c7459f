/*
 * Builds and reads CNPP submit_sm messages by wrapping an SMPP submit_sm object held in the
 * inherited smppMessage field, which every constructor sets. The field values come from one of
 * four sources: explicit arguments, a mix of caller values and entries from the
 * CNPPSubmitSmMessage section of CNPP-message.xml, an Args object passed on to
 * SMPPSubmitSmMessage, or raw bytes parsed by SMPP33SubmitSmMessage. The getters cast the wrapped
 * object to SMPP33SubmitSmMessage and delegate to it. getCloneMessage clones the wrapped message
 * and re-wraps it through a private constructor, so no configuration is read again.
 */
package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPSubmitSmMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33SubmitSmMessage;
import com.huawei.uniportal.utilities.Args;

import java.util.Map;

/**
 * This is CNPP SubmitSmMessage. The message is sent by the ESME to SMSC for
 * requesting the SMSC to submit a short message for delivery to the SME. The
 * work is delegated to the wrapped SMPP submit_sm message.
 * 
 */
public class CNPPSubmitSmMessage extends CNPPMessage {

	public static final int MESSAGE_BODY_LENGTH = 0;

	/**
	 * Passed as the third argument to getMessageMap when the configuration-based constructor loads
	 * its field map.
	 */
	public static final String ERROR_MSG = "SubmitSmMessage_Error";

	/**
	 * Creates the object with the specified input parameters.
	 */
	public CNPPSubmitSmMessage(
			String service_type,
			int source_addr_ton,
			int source_addr_npi,
			String source_addr,
			int dest_addr_ton,
			int dest_addr_npi,
			String destination_addr,
			int esm_class,
			int protocol_id,
			int priority_flag,
			String schedule_delivery_time,
			String validity_period,
			int registered_delivery,
			int replace_if_present_flag,
			int data_coding,
			int sm_default_msg_id,
			byte[] short_message) {
		// Goes through constructMessage so that both field-based constructors build the wrapped
		// message the same way.
		constructMessage(
				service_type,
				source_addr_ton, source_addr_npi, source_addr,
				dest_addr_ton, dest_addr_npi, destination_addr,
				esm_class, protocol_id, priority_flag,
				schedule_delivery_time, validity_period, registered_delivery,
				replace_if_present_flag, data_coding, sm_default_msg_id,
				short_message);
	}

	/**
	 * Creates the SMPPSubmitSmMessage from all seventeen fields in protocol order and stores it in
	 * smppMessage. Any range or length checks on the fields happen inside that constructor, not
	 * here.
	 */
	private void constructMessage(
			String service_type,
			int source_addr_ton,
			int source_addr_npi,
			String source_addr,
			int dest_addr_ton,
			int dest_addr_npi,
			String destination_addr,
			int esm_class,
			int protocol_id,
			int priority_flag,
			String schedule_delivery_time,
			String validity_period,
			int registered_delivery,
			int replace_if_present_flag,
			int data_coding,
			int sm_default_msg_id,
			byte[] short_message) {
		smppMessage = new SMPPSubmitSmMessage(
				service_type,
				source_addr_ton, source_addr_npi, source_addr,
				dest_addr_ton, dest_addr_npi, destination_addr,
				esm_class, protocol_id, priority_flag,
				schedule_delivery_time, validity_period, registered_delivery,
				replace_if_present_flag, data_coding, sm_default_msg_id,
				short_message);
	}

	/**
	 * Creates the object with the specified source_addr, destination_addr,
	 * registered_delivery, data_coding and short_message parameters.
	 * The remaining fields are read from the CNPP message configuration.
	 */
	public CNPPSubmitSmMessage(
			String source_addr,
			String destination_addr,
			int registered_delivery,
			int data_coding,
			byte[] short_message) {
		String serviceType, temp;
		int sourceTon, sourceNpi, destTon, destNpi,
				esmClass, protocolId, priorityFlag,
				replaceIfPresent, smDefMsgId;
		// Loads the field values for this message type from the configuration; each key below is
		// looked up in lower case.
		Map messageMap = getMessageMap(
				"CNPP-message.xml", "CNPPSubmitSmMessage",
				ERROR_MSG);
		// service_type is taken as a string without parsing, so a missing entry is passed on as
		// null.
		serviceType = (String) messageMap.get("service_type".toLowerCase());
		// Each numeric field is read the same way. For example, a source_addr_ton value of "abc"
		// makes Integer.parseInt throw NumberFormatException, which becomes an
		// IllegalArgumentException naming source_addr_ton. A missing entry gives null, and
		// parseInt(null) also throws NumberFormatException, so it fails the same way.
		try {
			temp = (String) messageMap.get("source_addr_ton".toLowerCase());
			sourceTon = Integer.parseInt(temp);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(
					exceptionResource.get("source.dest.parse.exception",
							new String[] { "SubmitSmMessageError:", "source_addr_ton" }));
		}
		try {
			temp = (String) messageMap.get("source_addr_npi".toLowerCase());
			sourceNpi = Integer.parseInt(temp);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(
					exceptionResource.get("source.dest.parse.exception",
							new String[] { "SubmitSmMessageError:", "source_addr_npi" }));
		}
		try {
			temp = (String) messageMap.get("dest_addr_ton".toLowerCase());
			destTon = Integer.parseInt(temp);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(
					exceptionResource.get("source.dest.parse.exception",
							new String[] { "SubmitSmMessageError:", "dest_addr_ton" }));
		}
		try {
			temp = (String) messageMap.get("dest_addr_npi".toLowerCase());
			destNpi = Integer.parseInt(temp);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(
					exceptionResource.get("source.dest.parse.exception",
							new String[] { "SubmitSmMessageError:", "dest_addr_npi" }));
		}
		try {
			temp = (String) messageMap.get("esm_class".toLowerCase());
			esmClass = Integer.parseInt(temp);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(
					exceptionResource.get("source.dest.parse.exception",
							new String[] { "SubmitSmMessageError:", "esm_class" }));
		}
		try {
			temp = (String) messageMap.get("protocol_id".toLowerCase());
			protocolId = Integer.parseInt(temp);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(
					exceptionResource.get("source.dest.parse.exception",
							new String[] { "SubmitSmMessageError:", "protocol_id" }));
		}
		try {
			temp = (String) messageMap.get("priority_flag".toLowerCase());
			priorityFlag = Integer.parseInt(temp);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(
					exceptionResource.get("source.dest.parse.exception",
							new String[] { "SubmitSmMessageError:", "priority_flag" }));
		}
		// The two time fields stay strings and are not parsed or checked here; an absent entry
		// becomes null.
		String scheduleDeliveryTime =
				(String) messageMap.get("schedule_delivery_time".toLowerCase());
		String validityPeriod = (String) messageMap.get("validity_period".toLowerCase());
		try {
			temp = (String) messageMap.get("replace_if_present_flag".toLowerCase());
			replaceIfPresent = Integer.parseInt(temp);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(
					exceptionResource.get("source.dest.parse.exception", new String[] {
							"SubmitSmMessageError:", "replace_if_present_flag" }));
		}
		try {
			temp = (String) messageMap.get("sm_default_msg_id".toLowerCase());
			smDefMsgId = Integer.parseInt(temp);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(
					exceptionResource.get("source.dest.parse.exception", new String[] {
							"SubmitSmMessageError:", "sm_default_msg_id" }));
		}
		// Only source_addr, destination_addr, registered_delivery, data_coding and short_message
		// come from the caller; the other twelve fields come from the configuration values read
		// above.
		constructMessage(
				serviceType,
				sourceTon, sourceNpi, source_addr,
				destTon, destNpi, destination_addr,
				esmClass, protocolId, priorityFlag,
				scheduleDeliveryTime, validityPeriod, registered_delivery,
				replaceIfPresent, data_coding, smDefMsgId,
				short_message);
	}

	/**
	 * Creates the object with the specified input parameters.
	 */
	public CNPPSubmitSmMessage(Args paramArgs) {
		// These two set calls on the caller's Args pair the SMPP configuration file and message
		// names with their CNPP ones before SMPPSubmitSmMessage reads the arguments.
		paramArgs.set(
				"SMPP-message.xml", "CNPP-message.xml");
		paramArgs.set(
				"SMPPSubmitSmMessage", "CNPPSubmitSmMessage");
		smppMessage = new SMPPSubmitSmMessage(paramArgs);
	}

	/**
	 * Creates the object using the provided message bytes.
	 * 
	 * @param buf
	 *            byte array containing the CnppMessages.
	 */
	public CNPPSubmitSmMessage(byte[] buf) {
		// Byte input is parsed by SMPP33SubmitSmMessage, unlike the other constructors, which
		// create SMPPSubmitSmMessage.
		smppMessage = new SMPP33SubmitSmMessage(buf);
	}

	/** Returns the instance in the form of string */
	public String toString() {
		((SMPPMessage) smppMessage).protocolName = "CNPP";
		// protocolName was set to "CNPP" on the wrapped message on the line above, so its text
		// output is labelled CNPP. The field keeps that value after this call returns.
		return smppMessage.toString();
	}

	/** Implements the cloning for this object. */
	public CNPPMessage getCloneMessage(byte[] byteArrArg) {
		SMPPSubmitSmMessage smppMsg;
		// The wrapped message produces the clone from the given bytes, and the result must be an
		// SMPPSubmitSmMessage or the cast throws ClassCastException.
		smppMsg = (SMPPSubmitSmMessage) smppMessage.getCloneMessage(byteArrArg);
		// Wraps the clone through the private constructor, so the clone shares no state with this
		// object beyond what the SMPP clone shares.
		CNPPSubmitSmMessage cloneMessage = new CNPPSubmitSmMessage(smppMsg);
		return cloneMessage;
	}

	/**
	 * Adopts the given SMPP message as the wrapped message without copying it; getCloneMessage is
	 * its only caller here.
	 */
	private CNPPSubmitSmMessage(SMPPSubmitSmMessage smppMsg) {
		smppMessage = smppMsg;
	}

	/**
	 * Like every getter below, this casts smppMessage to SMPP33SubmitSmMessage and delegates. If
	 * the wrapped object is not of that type, the cast throws ClassCastException.
	 */
	public String getShort_messageString() {
		return ((SMPP33SubmitSmMessage) smppMessage).getShort_messageString();
	}

	public int getData_coding() {
		return ((SMPP33SubmitSmMessage) smppMessage).getData_coding();
	}

	public int getDest_addr_npi() {
		return ((SMPP33SubmitSmMessage) smppMessage).getDest_addr_npi();
	}

	public int getDest_addr_ton() {
		return ((SMPP33SubmitSmMessage) smppMessage).getDest_addr_ton();
	}

	public String getDestination_addr() {
		return ((SMPP33SubmitSmMessage) smppMessage).getDestination_addr();
	}

	public int getEsm_class() {
		return ((SMPP33SubmitSmMessage) smppMessage).getEsm_class();
	}

	public int getPriority_flag() {
		return ((SMPP33SubmitSmMessage) smppMessage).getPriority_flag();
	}

	public int getProtocol_id() {
		return ((SMPP33SubmitSmMessage) smppMessage).getProtocol_id();
	}

	public int getRegistered_delivery() {
		return ((SMPP33SubmitSmMessage) smppMessage).getRegistered_delivery();
	}

	public int getReplace_if_present_flag() {
		return ((SMPP33SubmitSmMessage) smppMessage).getReplace_if_present_flag();
	}

	public String getSchedule_delivery_time() {
		return ((SMPP33SubmitSmMessage) smppMessage).getSchedule_delivery_time();
	}

	public String getService_type() {
		return ((SMPP33SubmitSmMessage) smppMessage).getService_type();
	}

	public byte[] getShort_message() {
		return ((SMPP33SubmitSmMessage) smppMessage).getShort_message();
	}

	public int getSm_default_msg_id() {
		return ((SMPP33SubmitSmMessage) smppMessage).getSm_default_msg_id();
	}

	/**
	 * The length is not stored in this class; the wrapped message reports it.
	 */
	public int getSm_length() {
		return ((SMPP33SubmitSmMessage) smppMessage).getSm_length();
	}

	public String getSource_addr() {
		return ((SMPP33SubmitSmMessage) smppMessage).getSource_addr();
	}

	public int getSource_addr_npi() {
		return ((SMPP33SubmitSmMessage) smppMessage).getSource_addr_npi();
	}

	public int getSource_addr_ton() {
		return ((SMPP33SubmitSmMessage) smppMessage).getSource_addr_ton();
	}

	public String getValidity_period() {
		return ((SMPP33SubmitSmMessage) smppMessage).getValidity_period();
	}

	/**
	 * Builds from the generic message's parameters through the Args constructor, so the CNPP
	 * configuration names are set on those parameters before the SMPP message is created.
	 */
	static PMessage getProtocolSpecificMessage(SMMessage message) {
		return new CNPPSubmitSmMessage(message.getParameters());
	}

}
