package com.huawei.uniportal.deviceservice;

import java.util.List;
import java.util.Map;

/**
 * This is the mbean interface of
 * <code>DeviceService</code>.
 * <p>
 *
 */
public interface DeviceServiceMBean
{
    /**
     * @return a <code>List</code> of all names of devices configured
     * @throws DeviceException Exception
     */
    public List getDeviceNames()
        throws DeviceException;

    /**
     * @return a <code>List</code> of  names of devices configured
     * @throws DeviceException Exception
     */	
    public List getDeviceNames(String deviceType)
        throws DeviceException;

    /**
     * @return a <code>List</code> of device type names configured
     * @throws DeviceException Exception
     */
    public List getDeviceTypes()
        throws DeviceException;

	/**
     * @return a <code>Map</code> containing the current status of the provided
     * device
     * @param deviceName name of a device
     * @throws DeviceException Exception
     */
    public Map getDeviceStatus(String deviceName)
        throws DeviceException;

    /**
     * Adds device with the parameters provided as <code>params</code> data.
     *
     * @param  params - parameters to be used for starting device.
     * @param  toXML - to update the device' xml file
     * @throws DeviceException - if any error occurs
     */
    public void addDevice(Map params, Boolean toXML)
        throws DeviceException;
    
    /**
     * Removes device provided as <code>devicename</code>.
     *
     * @param  devicename name of the device that needs to be removed
     * @throws DeviceException - if can not locate device with the given
     *                           <code>devicename</code>
     */
    public void delDevice(String devicename)
        throws DeviceException;

	/**
     * Removes device provided as <code>devicename</code>.
     *
     * @param  devicename name of the device that needs to be removed
     * @param  deviceType type of the device
     * @throws DeviceException - if can not locate device with the given
     *                           <code>devicename</code>
     */
    public void delDevice(String devicename, String deviceType)
        throws DeviceException;
    
    /**
     * Modifies existing paramterlist with parameter list provided.
     *
     * @param  deviceName name of the device
     * @param  params new set of param values to be configured.
     * @throws DeviceException can occur if
     * <ol>
     * <li>Device is not configured for given <code>devicename</code>.</li>
     * <li>Device is not integrated to pick data.</li>
     * </ol>
     */
    public void modifyDevice(String deviceName, Map params)
        throws DeviceException;

	/**
     * Modifies existing paramterlist with parameter list provided.
     *
     * @param  deviceName name of the device
     * @param  params new set of param values to be configured.
     * @param  deviceType type of the device
     * @throws DeviceException can occur if
     * <ol>
     * <li>Device is not configured for given <code>devicename</code>.</li>
     * <li>Device is not integrated to pick data.</li>
     * </ol>
     */
	public void modifyDevice(String deviceName, Map params, String deviceType)
		throws DeviceException;
    
    /**
     * To get the exsisting parameters of device
     * @param  deviceName name of the device
     * @return Map containing the device parameters
     * @throws DeviceException can occur if device does not contain parameter names or not found
     * <ol>
     * <li>Device is not configured for given <code>devicename</code>.</li>
     * <li>Device is not integrated to pick data.</li>
     * </ol>
     */
    public Map getDeviceParams(String deviceName)
        throws DeviceException;
    
    /**
     * Starts device with the specified device name.
     *
     * @param deviceName name of the device that needs to be started
     * @throws DeviceException - if device deos not exists with the provided
     * name or falied to start the device
     *
     */
    public void startDevice(String deviceName)
        throws DeviceException;

	/**
     * Starts device with the specified device name.
     *
     * @param deviceName name of the device that needs to be started
     * @param deviceType type of the device
     * @throws DeviceException - if device deos not exists with the provided
     * name or falied to start the device
     *
     */
	public void startDevice(String deviceName, String deviceType)
		throws DeviceException;
    
    /**
     * Stops device with the specified device name.
     *
     * @param deviceName name of the device that needs to be stopped
     * @throws DeviceException - if device deos not exists with the provided
     * name or failed to stop the device
     *
     */
    public void stopDevice(String deviceName)
        throws DeviceException;

	/**
     * Stops device with the specified device name.
     *
     * @param deviceName name of the device that needs to be stopped
     * @param deviceType type of the device
     * @throws DeviceException - if device deos not exists with the provided
     * name or failed to stop the device
     *
     */
    public void stopDevice(String deviceName, String deviceType)
        throws DeviceException;
    
    /**
     * @return a <code>List</code> of all SM device names
     * @throws DeviceException Exception
     */
    public List getAllSMDeviceNames()
        throws DeviceException;
}
