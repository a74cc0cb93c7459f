package com.huawei.uniportal.deviceservice;

import java.util.List;
import java.util.Map;

/**
 * <code>DeviceServiceFactory</code> is a Singleton object which delegates
 * device management operations to <code>DeviceService</code>.
 *
 */
public class DeviceServiceFactory extends AbstractDeviceService
{
    /**
     * a singleton instance sticks to this class.
     */
    private static DeviceServiceFactory instance = null;

    /**
     * The actual service every call forwards to; it is set only inside getInstance.
     */
    private static DeviceService dsInstance = null;

    /**
     * private constructor of the singleton.
     *
    */
    private DeviceServiceFactory()
    {
        super();
    }

    /**
     * returns the singleton instance of DeviceServiceFactory.
     * Use this instance to avoid NPE!
     * @return instance of DeviceServiceFactory
     */
    public synchronized static DeviceServiceFactory getInstance()
    {
        // Synchronized lazy creation yields one factory even under concurrent first calls.
        if (null == instance)
        {
            instance = new DeviceServiceFactory();

            //actual DeviceService instance
            dsInstance = DeviceService.getInstance();
        }

        return instance;
    }

    /**
     * @return a <code>List</code> of SM device names
     * @throws DeviceException Exception
     */
    public List getAllSMDeviceNames()
            throws DeviceException
    {
        // All methods below delegate to the DeviceService; they fail with a NullPointerException
        // if getInstance was never called, because dsInstance is static and set only there.
        return dsInstance.getAllSMDeviceNames();
    }

    /**
     * @return a <code>List</code> of all names of devices configured
     * @throws DeviceException Exception
     */
    public List getDeviceNames()
            throws DeviceException
    {
        return dsInstance.getDeviceNames();
    }

    /**
     * @return a <code>List</code> of  names of devices configured
     * @throws DeviceException Exception
     */
    public List getDeviceNames(String deviceType)
            throws DeviceException
    {
        return dsInstance.getDeviceNames(deviceType);
    }

    /**
     * @return a <code>List</code> of device type names configured
     * @throws DeviceException Exception
     */
    public List getDeviceTypes()
            throws DeviceException
    {
        return dsInstance.getDeviceTypes();
    }

    /**
     * Returns a <code>Map</code> containing the current status of the provided
     * device.
     *
     * @param deviceName name of  a device.
     * @return <code>Map</code> containing the current status of device
     * @throws DeviceException can occur if
     * <ol>
     * <li>device is not configured.</li>
     * <li>device type is not configured.</li>
     * </ol>
     */
    public Map getDeviceStatus(String deviceName)
            throws DeviceException
    {
       return dsInstance.getDeviceStatus(deviceName);
    }

    /**
     * Adds <code>DeviceListener</code> for
     * recieving device events.
     *
     * @param deviceName device name
     * @param listener  Listener needs to to be addded.
     * @throws DeviceException can occur if
     * <ol>
     * <li>device name is invalid</li>
     * <li>Listener is notcorrect.</li>
     * </ol>
     */
    public void addDeviceListener(String deviceName, DeviceListener listener)
            throws DeviceException
    {
        dsInstance.addDeviceListener(deviceName, listener);
    }

    /**
     * Removes <code>DeviceListener</code> from
     * recieving device events.
     *
     * @param deviceName device name
     * @param listener listener to be removed.
      */
    public void removeDeviceListener(String deviceName,
                                     DeviceListener listener)
    throws DeviceException
    {
        dsInstance.removeDeviceListener(deviceName, listener);
    }

    /**
     * Returns a map with the parameter list configured for the given
     * device.
     *
     * @param  deviceName  devicename for which user needs details.
     * @return params the parmaters for the device
     * @throws DeviceException can occur if
     * <ol>
     * <li>Device is not configured.</li>
     * <li>Device is not integrated to pick data.</li>
     * </ol>
     */
    public Map getDeviceParams(String deviceName)
        throws DeviceException
    {
        return dsInstance.getDeviceParams(deviceName);
    }

    /**
     * Adds device with the parameters provided as <code>args</code> data.
     *
     * @param args - parameters to be used for starting device.
     * @param fromMBean - passed on as the toXML flag
     * @param deviceName - new device name
     * @throws DeviceException - if any error occurs
     */
    public void addDevice(Map args, Boolean fromMBean, String deviceName)
        throws DeviceException
    {
        // fromMBean is forwarded as the toXML flag of the three-argument superclass add.
        dsInstance.addDevice(args, fromMBean, deviceName);
    }

    /**
     * Returns the device held by the DeviceService for this name.
     */
    public Device getDevice(String deviceName) throws DeviceException
    {
        return dsInstance.getDevice(deviceName);
    }

    /**
     * Modifies existing paramterlist with parameter list provided.
     * @param  deviceName name of the device to be modified.
     * @param  params new set of param values to be configured.
     * @throws DeviceException can occur if
     * <ol>
     * <li>Device is not configured for given <code>devicename</code>.</li>
     * <li>Device is not integrated to pick data.</li>
     * </ol>
     */
    public void modifyDevice(String deviceName, Map params)
            throws DeviceException
    {
        dsInstance.modifyDevice(deviceName, params);
    }

     /**
      * Loads all devices from the device configuration files.
      *
      * @throws DeviceException If any exception occurs during the method.
      */
    public void loadDeviceFromXML()
        throws DeviceException
    {
        dsInstance.loadDeviceFromXML();
    }

     /**
      * Stops device with the specified device name.
      *
      * @param deviceName name of the device that needs to be stopped
      * @throws DeviceException - if the device can not be stopped.
      *
      */
    public void stopDevice(String deviceName)
        throws DeviceException
    {
        dsInstance.stopDevice(deviceName);
    }

    /**
     * Starts device with the specified device name.
     *
     * @param deviceName name of the device that needs to be started
     * @throws DeviceException - if the device can not be started.
     *
     */
    public void startDevice(String deviceName)
        throws DeviceException
    {
        dsInstance.startDevice(deviceName);
    }

    /**
     * Gets a Connection to a device.
     *
     * @param machineName String
     * @param params Map
     * @return DeviceConnection
     * @throws DeviceException can occur if
     * <ol>
     * <li>can't connect to remote device.</li>
     * <li>can't find specified connection class.</li>
     * <li>can't instantiate connection class.</li>
     * </ol>
     */
    public DeviceConnection createDeviceConnection(String machineName, Map params)
        throws DeviceException
    {
        return dsInstance.createDeviceConnection(machineName, params);
    }

    /**
     * Removes device provided as <code>deviceName</code>.
     *
     * @param deviceName - name of device that needs to be removed
     * @throws DeviceException - if can not locate device with given
     *                           <code>deviceName</code>
     */
    public void delDevice(String deviceName)
        throws DeviceException
    {
        dsInstance.delDevice(deviceName);
    }

    /**
     * Adds device with the parameters provided as <code>args</code> data.
     *
     * @param args - parameters to be used for starting device.
     * @param toXML - to update the device' xml file
     * @throws DeviceException - if any error occurs
     */
    public void addDevice(Map args, Boolean toXML)
        throws DeviceException
    {
        dsInstance.addDevice(args, toXML);
    }

     /**
      * Initializes the device service.
      *
      * @throws DeviceException
      */
     public void init() throws DeviceException
     {
         dsInstance.init();
     }

    /**
     * The argument is forwarded as the XML file path that DeviceService.parseDevice expects.
     */
    protected boolean parseDevice(String deviceXML)
        throws DeviceException
    {
        // Same rules as DeviceService.parseDevice: false for a duplicate or a failed parse.
        return dsInstance.parseDevice(deviceXML);
    }
}
