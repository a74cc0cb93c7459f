package com.huawei.uniportal.deviceservice;

/**
 * This interface defines
 * <code>DeviceServiceListener</code>.
 *
 */

public interface DeviceServiceListener
{
    /**
     * implement this method to recieve device events.
     * @param event the <code>DeviceServiceEvent</code>.
     */
    public void processEvent(DeviceServiceEvent event);
}
