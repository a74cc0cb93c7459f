/*
 * Shared constants for MM1 and MM7 PDU fields: flag bytes, quote bytes, a parameter-name table
 * indexed by token, and message-type codes. Several flags share a byte: YES and HIDE are both
 * 0x80, while NO, SHOW and INSERT_ADDRESS_TOKEN are all 0x81, so the meaning of a byte depends on
 * the field it sits in.
 */
package com.huawei.uniportal.comm.mm7.common;

/**
 * Super interface for all type of PDU( MM1 & MM7)
 * 
 * 
 */
public interface PDUConstants {
	/**
	 * YES - TRUE
	 * */
	public static final byte YES = (byte) 0x80;
	/**
	 * NO - FALSE
	 * */
	public static final byte NO = (byte) 0x81;

	public static final byte INSERT_ADDRESS_TOKEN = (byte) 0x81;

	public static final byte HIDE = (byte) 0x80;

	public static final byte SHOW = (byte) 0x81;

	public static final byte ZERO = (byte) 0x00;

	public static final byte QUOTE = (byte) 0x7f;

	public static final byte QUOTE_CHAR = (byte) '\"';

	/**
	 * The array index is the parameter token; some names recur, e.g. "type" at 3 and 9 and "name"
	 * at 5 and 23, so one name maps to more than one token.
	 */
	public static final String[] WELLKNOWN_PARAMETER_TOKEN = {
		"q",
		"charset",
		"level",
		"type",
		"unknown0x04",
		"name",
		"filename",
		"differences",
		"padding",
		"type",
		"start",
		"start-info",
		"comment",
		"domain",
		"max-age",
		"path",
		"secure",
		"sec",
		"mac",
		"creation-date",
		"modification-date",
		"read-date",
		"size",
		"name",
		"filename",
		"start",
		"start-info",
		"comment",
		"domain",
		"path"
	};

	public interface MESSAGE_TYPE {

		/**
		 * MM1 codes run from -128 to -122, which are 0x80 to 0x86 as unsigned bytes.
		 */
		public final static byte MM1_SEND_REQ = -128;
		public final static byte MM1_SEND_CONF = -127;
		public final static byte MM1_NOTIFICATION_IND = -126;
		public final static byte MM1_NOTIFYRESP_IND = -125;
		public final static byte MM1_RETRIEVE_CONF = -124;
		public final static byte MM1_ACKNOWLEDGE_IND = -123;
		public final static byte MM1_DELIVERY_IND = -122;

		/**
		 * MM7 codes run from 0x00 to 0x0D without gaps; the heartbeat code -0x2 below is 0xFE as
		 * an unsigned byte.
		 */
		public final static byte MM7_SUBMIT_REQ = 0x00;
		public final static byte MM7_SUBMIT_RES = 0x01;
		public final static byte MM7_DELIVER_REQ = 0x02;
		public final static byte MM7_DELIVER_RES = 0x03;
		public final static byte MM7_CANCEL_REQ = 0x04;
		public final static byte MM7_CANCEL_RES = 0x05;
		public final static byte MM7_REPLACE_REQ = 0x06;
		public final static byte MM7_REPLACE_RES = 0x07;
		public final static byte MM7_DELIVERY_REPORT_REQ = 0x08;
		public final static byte MM7_DELIVERY_REPORT_RES = 0x09;
		public final static byte MM7_READ_REPLY_REQ = 0x0A;
		public final static byte MM7_READ_REPLY_RES = 0x0B;
		public final static byte MM7_RS_ERROR_RES = 0x0C;
		public final static byte MM7_VASP_ERROR_RES = 0x0D;
		
		/**
		 * Heart beat message
		 */
		public final static byte MM7_HEART_BEAT = -0x2;
	}
}
