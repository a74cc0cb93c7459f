package com.huawei.uniportal.deviceservice.mm7;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.ConnectionStatusListener;
import com.huawei.uniportal.comm.base.connection.MessageListener;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.comm.mm7.MM7OnMessageListener;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.server.ServerDeviceConnection;

import java.util.List;

/**
 * MM7 connection that acts as a server for MM7 clients. It also sends outbound by URL, so its send
 * and close calls are keyed by URL as well as by handler ID.
 */
public interface MM7DeviceConnection extends ServerDeviceConnection {
	/**
	 * This will be used to define what is the authentication
	 * technique used for the MM7 Relay Servlet
	 */
	 public static final String AUTHMODE_ARGSKEY = "authenticationMode";

	/**
	 * Username to connect to MM7 Vasp
	 */
	 public static final String USERNAME_ARGSKEY = "userName";

	/**
	 * Password to connect to MM7 Vasp.
	 */
	 public static final String PASSWORD_ARGSKEY = "passwd";

	/**
	 * URL at which the MMSC is listening.
	 */
	 public static final String MMSCURL_ARGSKEY = "mmscURL";

	/**
	 * Maximum size in octets of the messages that this
	 * MM7 Vasp can receive.
	 */
	 public static final String MAXMSGSIZE_ARGSKEY = "maxMessageSize";

	/**
	 * This will be used to define the handler thread pool size.
	 */
	 public static final String HANDLERPOOL_ARGSKEY = "handlerPool";

	/**
	 * This will be used to define default timeout of client
	 * connection in case that client did not specify a
	 * time out during connection bind.
	 */
	 public static final String CONNECTIONTIMEOUT_ARGSKEY = "connectionTimeout";

	/**
	 * This will be used to define the port at which the
	 * local servlet is listening. <br>
	 */
	 public static final String LOCALSERVERPORT_ARGSKEY = "localServerPort";

	 /**
	  * Argument key for the local server host. It repeats the same constant from
	  * ServerDeviceConnection.
	  */
	 public static final String LOCALSERVERHOST_ARGSKEY = "localServerHost";

	
	/**
	 * This will be used to define which SpecProvider
	 * was used by the client for exchanging MM7 messages
	 * with the local MM7 server.
	 */
	 public static final String SPEC_PROVIDER = "SpecProvider";

	/**
	 * This will show whether the MM7 protocol
	 * was used by the client was China-Mobile or
	 * China-Telecom.
	 */
	 public static final String CHINA_MOBILE = "China-Mobile";

	 /**
	  * GPP, CHINA_MOBILE and CHINA_TELECOM are the accepted values of the SpecProvider argument.
	  * GPP holds the string "3GPP".
	  */
	 public static final String GPP = "3GPP";
	 /**
	  * The value is the literal string "China-Telecom".
	  */
	 public static final String CHINA_TELECOM = "China-Telecom";

	/**
	 * This will show which MM7 message schema is
	 * being used between MM7 server and client
	 */
	 public static final String SOAP_MESSAGE_SCHEMA_ARGSKEY
	                                            = "soapMessageSchema";

	 /**
	  * The two accepted values of the soapMessageSchema argument.
	  */
	 public static final String REL5_MM7_1_2_SCHEMA = "REL-5-MM7-1-2";
	 /**
	  * The value is the literal string "REL-6-MM7-1-0".
	  */
	 public static final String REL6_MM7_1_0_SCHEMA = "REL-6-MM7-1-0";

	/**
	 * This will show whether senders are using the prefix based on SoapMessageSchema setting.
	 */

	 public static final String PREFIX_REQUIRED = "prefixRequired";

	/**
	 * Argument key for the decoder thread pool.
	 */
	 public static final String DECODER_THREAD_POOL_ARGSKEY = "decoderThreadPool";

	/**
    * Add a MM7OnMessageListener implementation to 
    * receive notification of any pdu which arrives from 
    * the connected MM7 Device. The notifications need 
    * to be dispatched asynchronously to all 
    * the added listeners. 
    * @param listener Added listener 
    * @throws DeviceException if unable to add listener 
    */
    public void addMM7OnMessageListener(
 			MM7OnMessageListener listener) 
 				throws DeviceException;

    /**
     * Remove the MM7OnMessageListener from the 
     * internal list of MM7OnMessageListeners. 
     * The notifications need to be dispatched 
     * asynchronously to all the added listeners. 
     * @param listener Listener to be removed
     * @throws DeviceException If unable to remove the listener 
     */
    public void removeMM7OnMessageListener(
   		 MM7OnMessageListener listener) 
   			 throws DeviceException;

    /**
     * Gracefully closes the connection with the 
     * MM7 entity so that no further activity 
     * can take place. This call should also do automatic 
     * cleanup of any opened network socket associated with 
     * the connection
     * @throws DeviceException if unable to close the connection
     */
	public void close() throws DeviceException;

	/**
	 * Send the message to the specified URL synchronously. 
	 * Throw exception if no immediate response is available 
	 * @param message Message to be sent 
	 * @param url URL of the MM7 client to which the message 
	 * 				should be sent. 
	 * @return PMessage response received for the message 
	 * @throws DeviceException if unable to send the message 
	 */
	public PMessage synSend(PMessage message, String url) 
			throws DeviceException;

	/**
	 * Send the message asynchronously to the specified URL. The responses
	 * to these messages would be received later asynchronously also 
	 * @param message Message to be sent 
	 * @param asynCallBack For handling the response
	 * @param url URL of the MM7 client to which the message 
	 * 				should be sent. 
	 * @throws DeviceException if unable to send the message 
	 */
	public void asynSend(PMessage message, 
			AsynCallBack asynCallBack, String url) 
					throws DeviceException;

	/**
	 * Closes all the connections opened with the MM7 Clients 
	 * for the specified URL. Close() methods closes all the 
	 * connections to all the MM7 Clients irrespective of the 
	 * URLs they connect to. 
	 * @param url URL whose connections are to be closed
	 */
	public void close(String url);

	/**
	 * Get a list of URLs to which the device currently has 
	 * connections open. 
	 * @return List of all the connected URLs 
	 */
	public List getConnectedURLList();

	/**
	 * Add a ConnectionStatusListener to listen for the 
	 * status of connections opened to a specified URL. 
	 * @param listener Added ConnectionStatusListener
	 * @param url URL at which connection events are to be heard
	 */
	 public void addConnectionStatusListener(
			 ConnectionStatusListener listener, 
			 String url);

	/**
	 * Remove a ConnectionStatusListener added previously
	 * @param listener Removed connectionStatusListener 
	 * @param url URL on which connection events are heard
	 */
	 public void removeConnectionStatusListener(
			 ConnectionStatusListener listener, 
			 String url);

	 /**
	  * Registers a MessageListener keyed by a String param instead of a handler ID; it overloads
	  * the handler ID form inherited from ServerDeviceConnection.
	  */
	 public void addMessageListener(MessageListener listener, String param) throws DeviceException;
	 /**
	  * Removes a listener that was added with the same String param.
	  */
	 public void removeMessageListener(MessageListener listener,String param) throws DeviceException;

}
