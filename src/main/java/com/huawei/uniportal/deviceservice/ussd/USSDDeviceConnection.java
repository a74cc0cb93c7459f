package com.huawei.uniportal.deviceservice.ussd;

import com.huawei.uniportal.comm.ussd.USSDOnSessionListener;
import com.huawei.uniportal.comm.ussd.USSDSession;
import com.huawei.uniportal.comm.ussd.message.USSDMessage;
import com.huawei.uniportal.deviceservice.DeviceConnection;
import com.huawei.uniportal.deviceservice.DeviceException;

/**
 * USSDDeviceConnection is the interface to a connection with a remote device. It
 * provides methods for creation of
 * {@link com.huawei.uniportal.comm.ussd.USSDSession}.
 */
public interface USSDDeviceConnection extends DeviceConnection {

	/**
	 * Keys under which connection arguments are looked up; the values are matched by exact,
	 * case-sensitive string.
	 */
	public final static String ACCOUNTNAME_ARGSKEY = "accountName";
	public final static String DEBUG_ARGSKEY = "debug";
	public final static String INTERFACEVERSION_ARGSKEY = "interfaceVersion";
	public final static String PASSWORD_ARGSKEY = "password";
	public final static String SYSTEMTYPE_ARGSKEY = "systemType";
	public final static String SESSIONTIMEOUT_ARGSKEY = "sessionTimeout";

	/**
	 * Adds a USSDOnSessionListener that can be called.
	 *
	 * @param listener
	 *            parameter
	 *
	 * @throws DeviceException
	 */

	void addUSSDOnSessionListener(USSDOnSessionListener listener)
			throws DeviceException;

	/**
	 * Removes a USSDOnSessionListener that has been added before.
	 *
	 * @param listener
	 *            parameter
	 *
	 * @throws DeviceException
	 */
	void removeUSSDOnSessionListener(USSDOnSessionListener listener)
			throws DeviceException;

	/**
	 * Creates new USSDSession with given USSDMessage
	 *
	 * @param datagram
	 *            parameter.
	 *
	 * @throws DeviceException
	 */
	USSDSession createSession(USSDMessage datagram) throws DeviceException;

	/**
	 * Redeclared so closing through this interface is typed to throw DeviceException.
	 */
	void close() throws DeviceException;

	/**
	 * Protocol version names; interface fields are implicitly public, static and final even
	 * without those modifiers.
	 */
	static final String USSD_PROTOCOL_VERSION = "ussd";
	static final String USSD10_PROTOCOL_VERSION = "ussd10";

}
