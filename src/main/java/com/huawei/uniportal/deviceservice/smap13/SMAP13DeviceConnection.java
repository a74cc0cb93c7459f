/*
 * Extends the shared SMAP connection contract with adding and removing SMAP13OnMessageListener
 * callbacks; either call may fail with DeviceException.
 */
package com.huawei.uniportal.deviceservice.smap13;

import com.huawei.uniportal.comm.smap13.SMAP13OnMessageListener;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.smap.BaseSMAPDeviceConnection;

/**
 * Shares BaseSMAPDeviceConnection with SMAPDeviceConnection but, unlike that empty type, adds
 * listener registration.
 */
public interface SMAP13DeviceConnection extends BaseSMAPDeviceConnection {

    /**
     * Register OnMessage Listener
     *
     * @param messageListener SMAP13OnMessageListener
     */
    public void addSMAP13OnMessageListener(SMAP13OnMessageListener messageListener)
            throws DeviceException;

    /**
     * Remove OnMessage Listener
     *
     * @param messageListener SMAP13OnMessageListener
     */
    public void removeSMAP13OnMessageListener(SMAP13OnMessageListener messageListener)
            throws DeviceException;

}
