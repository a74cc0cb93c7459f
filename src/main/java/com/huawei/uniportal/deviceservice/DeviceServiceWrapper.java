package com.huawei.uniportal.deviceservice;

import java.util.Map;

/**
 * This class is wrapper for DeviceService. <BR>
 */
public class DeviceServiceWrapper
{
    /**
     * Gets a Connection to a remote machine.
     *
     * @param machineName String
     * @param params Map
     * @return DeviceConnection
     * @throws DeviceException can occur if
     * <ol>
     * <li>can't connect to remote machine.</li>
     * <li>can't find specified connection class.</li>
     * <li>can't instantiate connection class.</li>
     * </ol>
     */
    public DeviceConnection createDeviceConnection(String machineName, Map params)
        throws DeviceException
    {
        // No state is kept here; each call goes through the DeviceService singleton, creating it
        // on first use.
        return  DeviceService.getInstance().
                createDeviceConnection(machineName, params);
    }
}
