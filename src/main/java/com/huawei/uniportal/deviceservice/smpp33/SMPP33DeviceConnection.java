/*
 * Declares the SMPP 3.3 connection, adding SMPP33OnMessageListener registration and removal over
 * BaseSMPPDeviceConnection.
 */
package com.huawei.uniportal.deviceservice.smpp33;

import com.huawei.uniportal.comm.smpp33.SMPP33OnMessageListener;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.smpp.BaseSMPPDeviceConnection;

/**
 * The method names repeat SMPPDeviceConnection's but take SMPP33OnMessageListener, so a class
 * implementing both interfaces gets two overloads.
 */
public interface SMPP33DeviceConnection extends BaseSMPPDeviceConnection {

    /**
     *
     * @param messageListener SMPP33OnMessageListener
     */
    @SuppressWarnings( "unchecked" )
    void addSMPPOnMessageListener(SMPP33OnMessageListener messageListener)
            throws DeviceException;

    /**
     *
     * @param messageListener
     */
    @SuppressWarnings( "unchecked" )
    void removeSMPPOnMessageListener(SMPP33OnMessageListener messageListener)
            throws DeviceException;

}
