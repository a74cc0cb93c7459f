/*
 * Shared constants for the custom protocol components: client and server protocol type codes,
 * header field names, message type and action codes, the fully qualified component class names,
 * and the argument key strings that go with them. The class holds no state.
 */
package com.huawei.uniportal.comm.custom;

/**
 * The constant define
 * All define for this common components
 */
public class CustomConstant {
	/**
	 * protocol Type for client
	 */
	public static final int PROTOCOL_TYPE_CLIENT = 0;

	/**
	 * protocol Type for server
	 */
	public static final int PROTOCOL_TYPE_SERVER = 1;
	
	/**
	 * Message Header related definition
	 */
	public static final String HEADER_TOTALLENGTH_FIELD = "totalLength";
	public static final String HEADER_COMMANDID_FIELD = "commandID";
	public static final String HEADER_SEQUENCEID_FIELD = "sequenceID";

	/**
	 * The Message type define
	 */
	public static final int MSG_TYPE_LOGIN = 1;
	public static final int MSG_TYPE_LOGOUT = 2;
	public static final int MSG_TYPE_HEARTBEAT = 3;
	public static final int MSG_TYPE_SIMPLE = 0;
	/**
	 * Action codes use the single bits 0x01, 0x02 and 0x04, and the combined codes below are
	 * unions of them.
	 */
	public static final int MSG_ACTION_SEND = 0x01;
	public static final int MSG_ACTION_RECEIVE = 0x02;
	/**
	 * 0x02 | 0x01 gives 0x03.
	 */
	public static final int MSG_ACTION_RECEIVERESP= MSG_ACTION_RECEIVE | MSG_ACTION_SEND;
	public static final int MSG_ACTION_SENDRESP = 0x04;
	/**
	 * 0x05 is SEND | SENDRESP (0x01 | 0x04), and 0x06 is RECEIVE | SENDRESP.
	 */
	public static final int MSG_ACTION_SENDANDRECEIVE = 0x05;
	public static final int MSG_ACTION_SENDANDRECEIVERESP = 0x06;
	
	/**
	 * Define the Component Class name
	 */
	public static final String CUSTOM_CLIENT_PROXY_CLASSNAME = "com.huawei.uniportal.comm.custom.CustomClientProxy";
	/**
	 * These names are plain strings, so the compiler does not check them, and renaming or moving a
	 * class means updating them by hand.
	 */
	public static final String CUSTOM_SERVER_PROXY_CLASSNAME = "com.huawei.uniportal.comm.custom.CustomServerProxy";
	public static final String CUSTOM_CONNECTION_CLASSNAME = "com.huawei.uniportal.comm.custom.CustomConnection";
	public static final String CUSTOM_SERVER_CLASSNAME = "com.huawei.uniportal.comm.custom.CustomServer";
	public static final String CUSTOM_MESSAGE_DECODER_CLASSNAME = "com.huawei.uniportal.comm.custom.CustomMessageDecoder";
	public static final String PROTOCOL_TYPE_ARGSKEY = "protocol-type";
	public static final String PROXY_CLASSNAME_ARGSKEY = "proxy-class";
	public static final String CONNECTION_CLASSNAME_ARGSKEY = "connection-class";
	public static final String SERVER_CLASSNAME_ARGSKEY = "server-class";
	public static final String MESSAGEDECODER_CLASSNAME_ARGSKEY = "messagedecoder-class";
	public static final String MESSAGDEF_ELEMENT_ARGSKEY = "msgDefElement";
}
