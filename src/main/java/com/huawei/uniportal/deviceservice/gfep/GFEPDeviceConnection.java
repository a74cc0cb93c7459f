package com.huawei.uniportal.deviceservice.gfep;

import com.huawei.uniportal.comm.gfep.GFEPOnMessageListener;
import com.huawei.uniportal.deviceservice.DeviceConnection;
import com.huawei.uniportal.deviceservice.DeviceException;

/**
 * GFEP connection. It can run as a server or not, depending on the isServerMode argument.
 */
public interface GFEPDeviceConnection extends DeviceConnection {

       /**
	 * This will be used to define whether the environment running
	 * is a server environment or not.
	 */
	public static final String IS_SERVER_MODE = "isServerMode";

	/**
     * Add a GFEPOnMessageListener implementation to
     * receive notification of any pdu which arrives from
     * the connected GFEP Device. The notifications need
     * to be dispatched asynchronously to all the added listeners.
     * @param listener Added listener
     * @throws DeviceException if unable to add listener
     */
public void addGFEPOnMessageListener(GFEPOnMessageListener listener)
			throws DeviceException;

    /**
     * Remove the GFEPOnMessageListener from the internal list
     * of GFEPOnMessageListeners. The notifications need to be
     * dispatched asynchronously to all the added listeners.
     * @param listener Listener to be removed
     * @throws DeviceException If unable to remove the listener
     */
public void removeGFEPOnMessageListener(GFEPOnMessageListener listener)
			throws DeviceException;

    /**
     * Gracefully closes the connection with the
     * GFEP entity so that no further activity
     * can take place. This call should also do automatic
     * cleanup of any opened network socket associated with
     * the connection
     * @throws DeviceException if unable to close the connection
     */
public void close() throws DeviceException;

}
