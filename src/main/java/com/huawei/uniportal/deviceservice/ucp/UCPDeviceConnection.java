package com.huawei.uniportal.deviceservice.ucp;

import com.huawei.uniportal.comm.ucp.UCPOnMessageListener;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.SMDeviceConnection;

/**
 * Connection to a UCP device that reports incoming messages to registered UCPOnMessageListener
 * instances; the ARGSKEY constants are names of connection arguments.
 */
public interface UCPDeviceConnection extends SMDeviceConnection {
	
	public static final String PASSWORD_ARGSKEY = "password";
	public static final String SYSTEM_TYPE_ARGSKEY = "system_type";
	public static final String BIND_MODE_ARGSKEY = "bind_mode";
	public static final String ADDRESS_RANGE_ARGSKEY = "address_range";
	
	
	
	/**
	 * Adds a UCPOnMessageListener that can be called.
	 *
	 * @param listener
	 *            parameter
	 *
	 * @throws DeviceException
	 */

	void addUCPOnMessageListener(UCPOnMessageListener listener)
			throws DeviceException;

	/**
	 * Removes a UCPOnMessageListener that has been added before.
	 *
	 * @param listener
	 *            parameter
	 *
	 * @throws DeviceException
	 */
	void removeUCPOnMessageListener(UCPOnMessageListener listener)
			throws DeviceException;

	/**
	 * Declared here with DeviceException so callers of this interface handle that checked
	 * exception on close.
	 */
	void close() throws DeviceException;

	/** Tells if the SMSC supports long message or not, default = false. */
	boolean SMSC_SUPPORT_LONG_MSG = false;
}
