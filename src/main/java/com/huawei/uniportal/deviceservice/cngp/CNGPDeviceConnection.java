package com.huawei.uniportal.deviceservice.cngp;

import com.huawei.uniportal.comm.cngp.CNGPOnMessageListener;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.SCDeviceConnection;

/**
 * CNGP connection, built on SCDeviceConnection rather than the SM base interface. Because of that,
 * it declares its own copies of the shared-secret and version keys.
 */
public interface CNGPDeviceConnection extends SCDeviceConnection {
	/**
	 * Argument key for CNGP protocol.
	 */
	public static final String CLIENTID_ARGSKEY = "clientID";
	/**
	 * Same strings as the SMGP keys, so configurations written for either protocol use matching
	 * key names.
	 */
	public static final String SHARED_SECRET_ARGSKEY = "shared_Secret";
	public static final String LOGINMODE_ARGSKEY = "loginMode";
	public static final String VERSION_ARGSKEY = "version";
	public static final String STRICT_PARSING_REQUIRED_FOR_DELIVER_MESSAGE_ARGSKEY = "strictParsing";
	/**
	 * Argument key that selects short connections. The value is the string "shortConnectionReqd";
	 * note the constant has no ARGSKEY suffix.
	 */
	public static final String SHORT_CONNECTION_REQUIRED = "shortConnectionReqd";
	
	/**
	 * Add a CNGPOnMessageListener implementation to receive
	 * notification of any pdu which arrives from the connected
	 * CNGP Device. The notifications need to be dispatched
	 * asynchronously to all the added listeners.
	 * @param listener Added listener
	 * @throws DeviceException if unable to add listener
	 */
	 public void addCNGPOnMessageListener(CNGPOnMessageListener listener) throws DeviceException;
	
	 /**
	  * Removes a listener added with addCNGPOnMessageListener.
	  */
	 public void removeCNGPOnMessageListener(CNGPOnMessageListener listener) throws DeviceException;
	
	 /**
	  * Closes the CNGP connection; it throws DeviceException if the close fails.
	  */
	 public void close() throws DeviceException;
}
