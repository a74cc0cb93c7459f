package com.huawei.uniportal.deviceservice.cnpp;

import com.huawei.uniportal.comm.cnpp.CNPPOnMessageListener;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.smpp.BaseSMPPDeviceConnection;

/**
 * Interface for outbound SMPP device connection.
 */
public interface CNPPDeviceConnection extends BaseSMPPDeviceConnection {

        /**
         * Add a CNPPOnMessageListener implementation to
         * receive notification of any pdu which arrives from
         * the connected SMPP Device. The notifications need
         * to be dispatched asynchronously to all the added listeners.
         * @param listener Added listener
         * @throws DeviceException if unable to add listener
         */
    public void addCNPPOnMessageListener(CNPPOnMessageListener listener)
				throws DeviceException;

        /**
         * Remove the CNPPOnMessageListener from the internal list
         * of CNPPOnMessageListeners. The notifications need to be
         * dispatched asynchronously to all the added listeners.
         * @param listener Listener to be removed
         * @throws DeviceException If unable to remove the listener
         */
    public void removeCNPPOnMessageListener(CNPPOnMessageListener listener)
				throws DeviceException;

}
