package com.huawei.uniportal.deviceservice.base.server;

import com.huawei.uniportal.comm.base.MessageTransferStatistics;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.MessageListener;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.comm.base.proxy.OnMessageAsynProcessor;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.server.ClientConnectionListener;
import com.huawei.uniportal.comm.base.server.ClientInfo;
import com.huawei.uniportal.deviceservice.DeviceConnection;
import com.huawei.uniportal.deviceservice.DeviceException;

import java.io.IOException;
import java.util.List;

/**
 * Device connection acting as a local server for many clients. Each connected client is addressed
 * by a Long handler ID, so every send, statistics and listener call must name the client it
 * targets.
 */
public interface ServerDeviceConnection extends DeviceConnection {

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
	  * Argument key for the port the local server listens on.
	  */
	 public static final String LOCALSERVERPORT_ARGSKEY = "localServerPort";
	 /**
	  * Argument key for the host or interface the local server binds to.
	  */
	 public static final String LOCALSERVERHOST_ARGSKEY = "localServerHost";
	 /**
	  * Argument key that caps how many clients may be connected at the same time.
	  */
	 public static final String MAX_ALLOWED_CLIENT_CONNECTIONS_ARGSKEY = "maxAllowedClientConnections";

	 /**
	  * Add a client connection listener which will be notified
	  * when clients connect or disconnect to the local server.
	  * @param listener Client Connection listener.
	  * @throws DeviceException If unable to add the listener.
	  */
	 public void addClientConnectionListener(ClientConnectionListener listener)
							throws DeviceException;

	 /**
	   * Remove a previously registered OnMessageProcessor from this protocol device
	   * @param onMessageProcessor OnMessageProcessor to be removed
	   * @param handlerID Unique identifier for the listener
	   * @throws DeviceException if unable to remove the OnMessageProcessor
	   */
	 public void removeMessageProcessor(OnMessageProcessor onMessageProcessor,
			                            Long handlerID) throws DeviceException;


	 /**
	   * Add a pre configured OnMessageProcessor implementation. Method would be called only by protocol device. 
	   * This method would not call onManagedMOBean since it is preonfigured
	   * @param onMessageProcessor OnMessageProcessor for handling messages
	   * @param handlerID Unique identifier for the listener
	   * @throws DeviceException if unable add the OnMessageProcessor
	   */
	 public void addMessageProcessor(OnMessageProcessor onMessageProcessor,
	                                 Long handlerID) throws DeviceException;
	 
	 /**
	   * Remove a previously registered OnMessageProcessor from this protocol device
	   * @param onMessageAsynProcessor OnMessageAsynProcessor to be removed
	   * @param handlerID Unique identifier for the listener
	   * @throws DeviceException if unable to remove the OnMessageAsynProcessor
	   */
	 public void removeMessageProcessor(OnMessageAsynProcessor onMessageAsynProcessor,
			                            Long handlerID) throws DeviceException;
	 
	 /**
	  * Add a pre configured OnMessageAsynProcessor implementation. Method would be called only by protocol device. 
	  * This method would not call onManagedMOBean since it is preonfigured
	  * @param onMessageAsynProcessor OnMessageAsynProcessor for handling messages
	  * @param handlerID Unique identifier for the listener
	  * @throws DeviceException if unable to add the OnMessageAsynProcessor
	  */
	 public void addMessageProcessor(OnMessageAsynProcessor onMessageAsynProcessor,
	                                 Long handlerID) throws DeviceException;

	 /**
	  * It sends a message to the connected client and returns
	  * the response synchronously.
	  * @param message Message to be sent to the connected device
	  * @param handlerID Unique handler ID of the connected client
	  * @return PMessage that was returned by the client
	  * @throws IOException if unable to send the message
	  */
	 public PMessage synSend(PMessage message, Long handlerID) throws IOException ;

	 /**
	  * Sends a message to the client with the given handler ID without blocking for a reply. The
	  * expectResponse flag says whether the peer is expected to answer this message.
	  */
	 public void postMessage(PMessage message, Long handlerID,boolean expectResponse) throws IOException;

	 /**
	  * It sends the message asynchronously to the connected client.
	  * @param message Message to be sent asynchronously
	  * @param asynCallBack CallBack which will be used to
	  *                         notify the response of the message.
	  * @param handlerID Unique handler ID of the connected client
	  * @throws IOException If message cannot be sent asynchronously
	  */
	 public void asynSend(PMessage message, AsynCallBack asynCallBack, Long handlerID)
	                       throws IOException;

	 /**
	  * Sends one message to the given client and returns a List of replies, for exchanges where
	  * one request can produce several responses. The element type is not fixed by this signature.
	  */
	 public List multiSynSend(PMessage message, Long handlerID)throws IOException;
	 
	  /**
	  * Get Message Transfer Statistics before set consumeTime to zero. This method would reset some parameters to 0
	  * @param handlerID Unique handler ID of connected client
	  * @return MessageTransferStatistics
	  * @throws DeviceException if unable to get the statistics
	  */
	  public MessageTransferStatistics getMessageTransferStatistics(Long handlerID) throws DeviceException;	
	  
	  /**
	   * Get Client Information once all the fields would be set
	   * @param handlerID Unique handler ID of connected client
	   * @return ClientInfo Bean
	   * @throws DeviceException DeviceException if unable to get ClientInfo
	   */
	  public ClientInfo getClientInfo(Long handlerID) throws DeviceException;
	  
	  /**
	   * Returns the handler IDs of the clients connected at the time of the call. These are the
	   * IDs accepted by the send and statistics methods.
	   */
	  public Long[] getHandleIDsForConnectedClients();

	  /**
	   * Registers a MessageListener for traffic on one client connection, chosen by its handler
	   * ID.
	   */
	  public void addMessageListener(MessageListener listener, Long handlerID) throws DeviceException;
	  /**
	   * Removes a MessageListener that was added for the same handler ID.
	   */
	  public void removeMessageListener(MessageListener listener, Long handlerID) throws DeviceException;
}
