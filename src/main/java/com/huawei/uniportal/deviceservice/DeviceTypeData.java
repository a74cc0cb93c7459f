package com.huawei.uniportal.deviceservice;

import java.util.List;

/**
 * This type will hold the information about type of device
 *
 */
public class DeviceTypeData
{
    /**
     * device type name.
     */
    private final String deviceTypeName;

    /**
     * device class name against this type
     */
    private final String deviceClassName;

    /**
     * <code>List</code> of registered device listeners
     * for the deviceservice.
     */
    private List deviceListenerList = null;

    /**
     * Preferred CTOR.
     *
     * Creates a new Device Type.
     */
    public DeviceTypeData(String deviceType, String className)
    {
        // Name and class are fixed at construction; only the listener list can change later.
        deviceTypeName = deviceType;
        deviceClassName = className;
    }

    /**
     * Returns <code>List</code> instance, which represents
     * the registered device listeners for the deviceservice.
     *
     * @return deviceListenerList <code>List</code>
     */
    public List getDeviceListenerList()
    {
        // Null until setDeviceListenerList is called; the caller's list is stored as given, so
        // later changes to it show up here.
        return deviceListenerList;
    }

    /**
     * Sets deviceListenerList.
     * <code>List</code> of DeviceTypeListeners
     */
    public void setDeviceListenerList(List listenerList)
    {
        deviceListenerList = listenerList;
    }

    /**
     * Returns device class name.
     *
     * @return deviceClassName <code>String</code>
     */
    public String getDeviceClassName()
    {
        return deviceClassName;
    }

    /**
     * Returns the device type name.
     *
     * @return deviceTypeName <code>String</code>
     */
    public String getDeviceTypeName()
    {
        return deviceTypeName;
    }
}
