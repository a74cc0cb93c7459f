/*
 * Defines the string keys under which message parameters are stored, adding UCP names to the
 * inherited key set. The static getProtocolSpecificMessage factories in this package pass these
 * keys to SMMessage.getParameter and copy each result into a numbered field of a UCP message, so a
 * key must match exactly what the caller stored. Most values are the short field tags themselves,
 * while OPERATION, NFIELDS and SHORT_MESSAGE use longer names.
 */
package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.message.MessageKeyConstants;

public class UCPMsgConstants extends MessageKeyConstants{
	
	/**
	 * The response factories read this key as an int and use it as the response's command ID; when
	 * the parameter is absent the ID is 0.
	 */
	public static final String OPERATION = "OPERATION";
	
	/**
	 * UCPResponse's factory reads this key as an int to size its field array, with 0 when the
	 * parameter is absent.
	 */
	public static final String NFIELDS = "NFIELDS";	
	
	public static final String AUTHENTICATION_CODE = "AC";
	/**
	 * The alert-message factory looks up this key to fill its ADC field.
	 */
	public static final String RECEIPIENT_ADDRESS = "ADC";
	public static final String MESSAGE_TYPE = "MT";
	public static final String ORGINATOR_ADDRESS = "OADC";
	public static final String SHORT_MESSAGE = "SHORT_MSG";
	
	public static final String NOTIFICATION_REQUEST = "NRQ";
	public static final String NOTIFICATION_ADDRESS = "NADC";
	public static final String NOTIFY_ADDRESS = "NAD";	
	public static final String NOTIFICATION_TYPE = "NT";
	public static final String NOTIFICATION_PID = "NPID";
	public static final String LAST_RESORT_ADDRESS_REQUEST = "LRQ";
	public static final String LAST_RESORT_ADDRESS = "LRAD";
	public static final String LEAD_PID = "LPID";
	public static final String DEFERRED_DELIVERY_REQUESTED = "DD";
	public static final String DEFERRED_DELIVERY_TIME = "DDT";
	public static final String VALIDITY_PERIOD = "VP";
	public static final String REPLACE_PID = "RPID";
	
	public static final String SERVICE_CENTRE_TIMESTAMP = "SCTS";
	public static final String DELIVERY_STATUS = "DST";
	public static final String REASON_CODE = "RSN";
	public static final String DELIVERY_TIME_STAMP = "DSCTS";
	public static final String MORE_MESSAGES_TO_SEND = "MMS";
	public static final String PRIORITY_REQUESTED = "PR";
	public static final String DEPRECATED = "DCS";
	public static final String MSG_CLASS = "MCLS";
	public static final String REPLY_PATH = "RPI";
	public static final String CODE_PAGE = "CPG";
	public static final String REPLY_TYPE = "RPLY";
	public static final String ORIGINATOR_TYPE_OF_ADDRESS = "OTOA";
	public static final String PLMN_ADDRESS = "HPLMN";
	public static final String EXTRA_SERVICES = "XSER";
	public static final String RES4 = "RES4";
	
	/**
	 * The session factory copies this parameter into RES1, the last of its twelve fields.
	 */
	public static final String RES1 = "RES1";
	
	public static final String RES2 = "RES2";
	
	public static final String RES5 = "RES5";
	
	public static final String NUMBER_OF_PARAMETERS_IN_LIST = "NPL";
	public static final String RECIPIENT_ADDRESSES_LIST = "RAD";
	public static final String RECIPIENT_ADDRESSES_LISTS = "RADS";
	public static final String GAS = "GAS";
	public static final String REPETITION_REQUESTED = "RP";
	public static final String LEGITIMISATION_CODE = "LPR";
	public static final String URGENT_MESSAGE_REQUEST = "UR";
	public static final String LEGITIMISATION_CODE_FOR_URGENT_MESSAGE = "LUR";
	public static final String REVERSE_CHARGING = "RC";
	public static final String LEGITIMISATION_CODE_FOR_REVERSE_CHARGING = "LRC";
	public static final String ALPHANUMERIC_MESSAGE = "AMSG";
	public static final String MODIFIED_VALIDITY_PERIOD = "MVP";
	public static final String SYSTEM_MESSAGE = "SM";
	public static final String ACKNOWLEDGE = "ACK";
	public static final String NEGATIVE_ACKNOWLEDGE = "NACK";
	public static final String ERROR_CODE = "EC";
	public static final String ORIGINATOR_TYPE_OF_NUMBER = "OTON";
	/**
	 * ONPI sits under NUMBERING_PLAN_ID while LNPI sits under L_NUMBERING_PLAN_ID, and the session
	 * factory copies each into the field with the same tag.
	 */
	public static final String NUMBERING_PLAN_ID = "ONPI";
	public static final String SUBTYPE = "STYP";
	public static final String CURRENT_PASSWORD = "PWD";
	public static final String NEW_PASSWORD = "NPWD";
	public static final String VERSION_NUMBER = "VERS";
	public static final String ADDRESS_FOR_LIST_OPERATION = "LADC";
	public static final String TYPE_OF_NUMBER_LIST_ADDRESS = "LTON";
	public static final String L_NUMBERING_PLAN_ID = "LNPI";
	public static final String ORIGINATOR_PROTOCOL_IDENTIFIER = "OPID";
	/**
	 * This constant holds the key PID, and the alert-message factory copies that parameter into
	 * its PID field.
	 */
	public static final String PID_VALUE_FOR_SMT = "PID";
	public static final String NUMBER_OF_BITS_IN_TRANSPARENT_DATA = "NB";
	/**
	 * This holds the same key as EXTRA_SERVICES, so both constants read and write one parameter.
	 */
	public static final String EXTRA_SERVICE = "XSER";
	
	
}
