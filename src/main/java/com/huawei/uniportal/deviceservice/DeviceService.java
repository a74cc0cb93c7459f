package com.huawei.uniportal.deviceservice;

import com.huawei.uniportal.comm.custom.CustomConstant;
import com.huawei.uniportal.deviceservice.custom.CustomDevice;
import com.huawei.uniportal.utilities.Args;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * <code>DeviceService</code> is a Singleton object which is responsible for
 * device management operations.
 *
 */
public class DeviceService extends AbstractDeviceService implements
        DeviceServiceMBean
{
    /**
     * a singleton instance sticks to this class.
     */
    private static DeviceService instance = null;

    /**
     * private constructor of the singleton, sets up the logger.
     *
    */
    private DeviceService()
    {
        super();
        // The log field comes from the superclass; it is replaced here so all device service
        // messages go to the "UniPortalCOMM" log.
        log = LogFactory.getLog("UniPortalCOMM");
    }

    /**
     * returns the singleton instance of DeviceService.
     * Use this instance to avoid NPE!
     * @return instance of DeviceService
     */
    public synchronized static DeviceService getInstance()
    {
        // Synchronized lazy creation: concurrent first calls still build a single instance.
        if (null == instance)
        {
            instance = new DeviceService();
            // The map is filled before the instance is returned, so every caller sees it
            // populated; this runs once, under the class lock.
            instance.createMapOfDeviceNameVsXMLName();
        }

        return instance;
    }

    /**
     * Adds listener for DeviceService events.
     * <p> </p>
     * @param listener <code>DeviceServiceListener</code> to be added
     * @throws DeviceException can occur if
      * <ol>
     * <li>listener is null</li>
     * </ol>
     */
    public void addDeviceServiceListener(DeviceServiceListener listener)
            throws DeviceException
    {
        if (log.isDebugEnabled())
        {
            String strLogMsg = logResource.get(
                    "devicemanagement.invoke.begin",
                    "addDeviceManagerEventListener");
            log.debug(strLogMsg);
        }

        if (null == listener)
        {
            // logAndThrow is expected to throw for this code; if it ever returned, the null
            // listener would still be added below.
            this.logAndThrow(new Object []{}, 70007);
        }

        deviceServiceListenerList.add(listener);

        if (log.isDebugEnabled())
        {
            String strLogMsg = logResource.get("devicemanagement.invoke.end",
                    "addDeviceManagerEventListener");
            log.debug(strLogMsg);
        }
    }

    /**
     * Removes listener for DeviceService events.
     * <p> </p>
     * @param listener <code>DeviceServiceListener</code> to be removed
      */
    public void removeDeviceServiceListener(DeviceServiceListener listener)
    {
        if (log.isDebugEnabled())
        {
            String strLogMsg = logResource.get(
                    "devicemanagement.invoke.begin",
                    "removeDeviceServiceListener");
            log.debug(strLogMsg);
        }

        // Guards against the superclass leaving the list unset; removing a listener that is absent
        // or null is then a no-op.
        if (null == deviceServiceListenerList)
        {
            return;
        }

        deviceServiceListenerList.remove(listener);

        if (log.isDebugEnabled())
        {
            String strLogMsg = logResource.get("devicemanagement.invoke.end",
                    "removeDeviceServiceListener");
            log.debug(strLogMsg);
        }
    } //removeDeviceServiceListener

    /**
     * Adds device with the parameters provided as <code>args</code> data.
     * @param args - parameters to be used for starting device.
     * @param toXML - to update the device' xml file
     * @throws DeviceException - if any error occurs
     */
    @Override
    public void addDevice(Map args, Boolean toXML) throws DeviceException
    {
        // Default xml file name when none is given:
        // $device.home/conf/<device-name>-device.xml

        String deviceName = (String)args.get("device-name");
        // A missing or empty "device-name" is rejected before any path is built from it.
        if (deviceName == null ||
            0 == deviceName.length())
        {
            logAndThrow(new String [] {"deviceName", "addDevice", "DeviceService"},
                        70020);
        }

        String xmlfile = (String)args.get("deviceXML");

        // With toXML false any given path is dropped, so the superclass never sees a file to
        // write.
        if (false == toXML.booleanValue())
        {
            args.remove("deviceXML");
        }
        else if (true == toXML.booleanValue() &&
                 (null == xmlfile || 0 >= xmlfile.trim().length()))
        {
            // With toXML true and a blank path, one is built, e.g. device.home=/opt/x and name d1
            // gives /opt/x/conf/d1-device.xml; if device.home is unset the text "null" ends up in
            // the path.
            xmlfile = System.getProperty("device.home")
                      + "/conf/" + deviceName + "-device.xml";
            args.put("deviceXML", xmlfile);
        }

        super.addDevice(args, toXML, deviceName);
    }

    /**
     * to del a device
     *
     * @param devicename   device's name
     * @param deviceType   device's type
     * @throws DeviceException if can't delete device
     */
    @Override
    public void delDevice(String devicename, String deviceType)
        throws DeviceException
    {
        // The device type is ignored; deletion is by name only.
        super.delDevice(devicename);
    }

     @Override
     public void modifyDevice(String deviceName, Map params, String deviceType)
         throws DeviceException
     {
         // The device type is ignored; modification is by name only.
         super.modifyDevice(deviceName, params);
     }

     @Override
     public void init() throws DeviceException
     {
         String deviceHome = System.getProperty("device.home");

         // device.home wins when set; uniportal.home is used only when device.home is absent, and
         // it is copied into device.home so later path building sees it.
         if (null == deviceHome)
         {
             String uniportalHome = System.getProperty("uniportal.home");
             // fall back to uniportal.home when device.home is not set
             if (uniportalHome != null && uniportalHome.length() > 0)
             {
                 System.setProperty("device.home", uniportalHome);
                 deviceHome = uniportalHome;
             }
         }

         // Read the listener conf xml file
         String configFile = deviceHome + "/conf/listenerconf.xml";
         // If neither property is set, the path starts with "null" and the file is simply not
         // found, so listeners are skipped but devices still load.
         File file = new File(configFile);
         String cannocalPath = configFile;
         if (file.exists())
         {
              try
              {
                  // If canonicalization fails the raw path is still used for loading.
                  cannocalPath = file.getCanonicalPath();
              }
              catch (IOException e)
              {
                  if (log.isErrorEnabled())
                  {
                      log.error(e.getMessage(), e);
                  }
              }
              loadListenersFromXML(cannocalPath);
         }
         loadDeviceFromXML();
     }
    /**
     * Loads the listeners from the configuration file
     * Register the specified listeners after validations
     * @param serviceXml the listenerconf.xml file
     */
    public void loadListenersFromXML(String serviceXml)
    {
        String msg = "";

        Document serviceDocument = null;
        SAXBuilder saxBuilder = new SAXBuilder();
        // External entities are turned off so the listener file cannot pull in outside content
        // while parsing.
        saxBuilder.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature(
                "http://xml.org/sax/features/external-parameter-entities", false);
        try
        {
            // Any parse or read failure is logged and ends loading; no listener from this file is
            // registered.
            serviceDocument = saxBuilder.build(new File(serviceXml));
        }
        catch (JDOMException ex)
        {
            if (log.isErrorEnabled())
            {
                msg = new StringBuffer().append(
                        logResource.get(
                        "deviceListener.parse.failed", new String [] {serviceXml}))
                        .append(ex.getMessage()).toString();
                log.error(msg, ex);
            }
            return;
        }
        catch (IOException ex)
        {
            if (log.isErrorEnabled())
            {
                msg = new StringBuffer().append(
                        logResource.get(
                        "deviceListener.parse.failed", new String [] {serviceXml}))
                        .append(ex.getMessage()).toString();
                log.error(msg, ex);
            }
            return;
        }

        Element serviceRoot = serviceDocument.getRootElement();

        Element dsElement = serviceRoot.getChild("device-service");

        // Without a device-service element, the file registers nothing.
        if (null == dsElement)
        {
            return;
        }

        List dslElementList = dsElement.getChildren("device-service-listener");

        Iterator it = dslElementList.iterator();

        while (it.hasNext())
        {
            Element listenerElement = (Element) it.next();

            // Each device-service-listener element holds a fully qualified class name as text;
            // blank entries are skipped.
            String listenerClassName = listenerElement.getText();

            if (null == listenerClassName ||
                0 == listenerClassName.trim().length())
            {
                continue;
            }

            listenerClassName = listenerClassName.trim();

            Object obj = null;

            try
            {
                // Needs a public no-argument constructor; each failure below is logged and obj
                // stays null.
                obj = Class.forName(listenerClassName).newInstance();
            }
            catch (InstantiationException ex)
            {
                if (log.isErrorEnabled())
                {
                    msg = new StringBuffer().append(
                            logResource.get("listener.instantiation.failed"))
                            .append(listenerClassName).append(
                            ex.getMessage()).toString();
                    log.error(msg, ex);
                }
            }
            catch (IllegalAccessException ex)
            {
                if (log.isErrorEnabled())
                {
                    msg = new StringBuffer().append(logResource.
                            get("listener.instantiation.failed"))
                            .append(listenerClassName).append(
                            ex.getMessage()).toString();
                    log.error(msg, ex);
                }
            }
            catch (ClassNotFoundException ex)
            {
                if (log.isErrorEnabled())
                {
                    msg = new StringBuffer().append(
                          logResource.get("listener.notFoundIn.classpath",
                                          new String[] {listenerClassName}))
                          .append(ex.getMessage()).toString();
                    log.error(msg, ex);
                }
            }

            // Null (failed creation) and objects of the wrong type both fall through to here, so
            // one bad entry never stops the rest.
            if (null == obj || false == (obj instanceof DeviceServiceListener))
            {
                if (log.isErrorEnabled())
                {
                    msg = new StringBuffer().append(
                            listenerClassName).append(
                            logResource.get("invalid.listener.class.type")).
                            toString();
                    log.error(msg);
                }
                continue;
            }

            DeviceServiceListener dsListener = (DeviceServiceListener) obj;

            try
            {
              // Registration errors are logged per listener, not rethrown.
              addDeviceServiceListener(dsListener);
            }
            catch (DeviceException ex)
            {
                if (log.isErrorEnabled())
                {
                    msg = new StringBuffer().append(
                            logResource.get("register.deviceListener.failed"))
                            .append(listenerClassName).append(
                            ex.getMessage()).toString();
                    log.error(msg, ex);
                }
            }
        }
    }
     /**
      * Starts device with the specified device name.
      * @param devicename name of the device that needs to be started
      * @param deviceType device's type
      * @throws DeviceException - if device deos not exists with the provided
      * name or falied to start the device
      *
      */
     @Override
     public void startDevice(String devicename, String deviceType)
         throws DeviceException
     {
         // The device type is ignored; starting is by name only.
         super.startDevice(devicename);
     }

     /**
      * Stops device with the specified device name.
      * @param devicename name of the device that needs to be stopped
      * @param deviceType device's type
      * @throws DeviceException - if device deos not exists with the provided
      * name or failed to stop the device
      *
      */
     @Override
     public void stopDevice(String devicename, String deviceType) throws DeviceException
     {
         // The device type is ignored; stopping is by name only.
         super.stopDevice(devicename);
     }

    /**
     * Initialize all devices.
     */
    @Override
    protected void parseAllDevice()
        throws DeviceException
    {
        super.parseAllDevice();
    }

    @Override
    protected boolean parseDevice(String deviceXML)
        throws DeviceException
    {
        // The name is resolved from the file path; a device already in deviceMap is not parsed
        // again and yields false.
        String devName = (String)mapOfDeviceXMLAndDeviceName.get(deviceXML);
        if (deviceMap.containsKey(devName))
        {
            if (log.isErrorEnabled())
            {
                String strLogMsg = logResource.get(("8189"), new Object []
                                                   {devName});
                log.error(strLogMsg);
            }

            return false;
        }

        // The superclass parse fills paramsMap, which addDevice then uses; a failed parse skips
        // the add.
        if (false == super.parseDevice(deviceXML))
        {
            return false;
        }

          try
          {
              // toXML TRUE keeps deviceXML in the parameters. An add failure is only logged and
              // true is still returned.
              addDevice(paramsMap, Boolean.TRUE);
          }
          catch (DeviceException ex)
          {
              if (log.isErrorEnabled())
              {
                  log.error(ex.getMessage(), ex);
              }
          }

          return true;
      }

    /**
     * to create a device
     *
     * @param deviceName   device's name
     * @throws DeviceException if can't create device
     */
    public void createDevice(String deviceName)
        throws DeviceException
    {
        if (deviceMap.containsKey(deviceName))
        {
            logAndThrow(new String [] {deviceName}, 8189);
        }

        // An unknown name triggers one rebuild of the name-to-file map, picking up files added
        // since startup.
        if (false == mapOfDeviceNameAndDeviceXML.containsKey(deviceName))
        {
            //rebuild the map of device names and device xml files
            instance.createMapOfDeviceNameVsXMLName();
        }

        // If the rebuild still lacks the name there is no file to parse, so this is an error.
        if (false == mapOfDeviceNameAndDeviceXML.containsKey(deviceName))
        {
            //still no device xml for this device, so throw exception
            String errMsg = logResource.get("invalid.device.name",
                                            new String[]
                                            {deviceName});

            if (log.isErrorEnabled())
            {
                log.error(errMsg);
            }

            throw new DeviceException(errMsg);
        }

        // Device types are parsed lazily, only when none are loaded yet.
        if (0 == deviceTypeMap.size())
        {
            //no device types loaded yet, so parse them
            parseDeviceType();
        }

        String deviceXML = (String)mapOfDeviceNameAndDeviceXML.get(deviceName);
        parseDevice(deviceXML);
        if (false == deviceMap.containsKey(deviceName))
        {
            throw new DeviceException("Device " + deviceName + " could not be added");
        }
    }

    /**
     * to stop all devices
     *
     * @throws DeviceException if can't stop a device
     */
    public void stopAllDevices()
        throws DeviceException
    {
        int noOfDevicesPresent = deviceMap.size();
        // Names are copied first so stopping devices cannot disturb iteration over deviceMap.
        String [] deviceNames = (String [])deviceMap.
                                keySet().toArray(new String[0]           );

        for (int i = 0; i < noOfDevicesPresent; i++)
        {
            stopDevice(deviceNames[i]);
        }
    }

    /**
     * To reload the specified modified device
     * Check if passed device name exists in the existing map if not than throw exception
     *
     * Parsed the modified xml
     * Get the parameter list for the device from xml
     * Compare it with the parameters of the existing device
     * Remove parameter name from paramsMap if same
     * Modify existing device with paramsMap
     * @param deviceName name of device that needs to be reloaded
     * @throws DeviceException
     */
    public void reloadDevice(String deviceName) throws DeviceException
    {
        // logAndThrow is expected to throw for an unknown device before the file lookup.
        if (false == deviceMap.containsKey(deviceName))
        {
            logAndThrow(null, 70016);
        }
        String deviceXML = (String)this.mapOfDeviceNameAndDeviceXML.
                           get(deviceName);
        // Re-parsing refills paramsMap from the file; the diff below then leaves only changed or
        // new parameters for modifyDevice.
        super.parseDevice(deviceXML);
        // A custom device's message-definition is read as when the device was first loaded.
        if ("custom".equals(paramsMap.get("device-type")))
        {
            paramsMap.put(CustomConstant.MESSAGDEF_ELEMENT_ARGSKEY,
                    CustomDevice.readDefinition(deviceXML));
        }
        loadModifiedParamters(getDeviceParams(deviceName));

        modifyDevice(deviceName, paramsMap);
    } // End of reloadDevice

    /**
     * To load parameters from modified file and compare it with existing one
     * paramsMap will contatin only modified paramters by removing same
     * parameters from paramsMap
     * paramsMap may contain new paramters also.
     * @param comparedParamsMap paramters of existing device
     */
    private void loadModifiedParamters(Map comparedParamsMap)
    {
        // Keys are copied because entries are removed from paramsMap inside the loop.
        String [] paramNames = (String [])paramsMap.keySet().toArray(new String[0]);
        int noOfParams = paramNames.length;
        for (int i = 0; i < noOfParams; i++)
        {
            String paramName = paramNames[i];
            Object existingValue = comparedParamsMap.get(paramName);
            Object modifiedValue = paramsMap.get(paramName);

            // An Args value counts as unchanged only if every key in the new Args equals the old
            // one; keys present only in the old Args are not checked, and a null new value counts
            // as changed.
            if (modifiedValue instanceof Args && null != existingValue)
            {
                Args modifiedArgs = (Args) modifiedValue;
                Args existingArgs = (Args) existingValue;
                Map mapFromModifiedArgs = modifiedArgs.getMap();
                Map mapFromExistingArgs = existingArgs.getMap();
                Set keySet = mapFromModifiedArgs.keySet();
                Iterator keyIterator = keySet.iterator();
                boolean sameArgs = true;
                while (keyIterator.hasNext())
                {
                     String keyName = (String) keyIterator.next();

                     Object originalValue = mapFromExistingArgs.get(keyName);
                     Object changedValue = mapFromModifiedArgs.get(keyName);

                     if (null == changedValue ||
                         false == changedValue.equals(originalValue))
                     {
                         sameArgs = false;
                         break;
                     }
                 }
                // For example new {a=1} against old {a=1, b=2} is "same" and the parameter is
                // removed.
                if (sameArgs) paramsMap.remove(paramName);
            }
            else if (null != modifiedValue &&
                modifiedValue.equals(existingValue))
            {
                paramsMap.remove(paramName);
            }
        }//End of for loop
    }// End of loadModifiedParamters

   /**
    * Return the map conatining only modified params of the device
    * @param deviceName name of the device
    * @throws DeviceException
    * @return the map containing only modified paramters of the device
    */
   public Map getModifiedParamsMap(String deviceName) throws DeviceException
   {
       if (false == deviceMap.containsKey(deviceName))
       {
           logAndThrow(null, 70016);
       }
       String deviceXML = (String)this.mapOfDeviceNameAndDeviceXML.
                          get(deviceName);
       // Same diff as reloadDevice, but nothing is applied; the result is the shared paramsMap,
       // not a copy.
       super.parseDevice(deviceXML);
       loadModifiedParamters(getDeviceParams(deviceName));
       // Structural keys are dropped so only tunable parameter changes are reported.
       paramsMap.remove("server-class");
       paramsMap.remove("connection-class");
       paramsMap.remove("deviceXML");
       paramsMap.remove("device-type");
       return paramsMap;
   }
}
