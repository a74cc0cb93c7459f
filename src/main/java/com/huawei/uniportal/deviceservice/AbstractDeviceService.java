/*
 * Manages a registry of devices described by XML files. parseDeviceType reads the type definition
 * file into deviceTypeMap, and parseAllDevice passes each *-device.xml under the conf folder to
 * parseDevice, which leaves that file's values in paramsMap. addDevice creates an instance of the
 * class named for the device's type, registers it in deviceMap, notifies listeners and starts it.
 * The remaining public methods look a device up by name in deviceMap to start, stop, modify,
 * connect to, inspect or delete it. addDevice2XML writes a device's current state back to its own
 * file, passing password-like attributes through SecurityUtil. Argument checks go through
 * logAndThrow, whose throw ends the method before a null value is used.
 */
package com.huawei.uniportal.deviceservice;

import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.deviceservice.base.SMDevice;
import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.FileFilterImpl;
import com.huawei.uniportal.utilities.FileTools;
import com.huawei.uniportal.utilities.SecurityUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Subclasses must implement init. All other behaviour is shared and works on the instance maps
 * declared here, which start empty, with room for two entries, and are filled only by the parse
 * and add methods below.
 */
public abstract class AbstractDeviceService {
    // the map for devicetype and DeviceTypeData.
    protected HashMap deviceTypeMap = new HashMap(2);
    
    // the map for devicename and device.
    protected HashMap deviceMap = new HashMap(2);
    
    /**
     * Starts as null and is shared by all instances. The methods here call it directly on every
     * logging path, so it must be assigned before any of them runs.
     */
    protected static Log log = null;
    /**
     * Log texts are looked up by key, optionally with String arguments filled in. errResource
     * below works the same way and supplies the text put into thrown DeviceExceptions, so one
     * numeric key can have a log wording and a separate exception wording.
     */
    protected static Resource logResource = ResourceManager.getInstance().getSystemLogResource();
    protected static Resource errResource = ResourceManager.getInstance().getSystemExceptionResource();
    
    /**
     * Holds DeviceServiceListener objects. processDeviceServiceEvent casts each entry to that type
     * and calls them in list order.
     */
    protected ArrayList deviceServiceListenerList = new ArrayList(2);
    /**
     * Scratch map that parseDevice fills with one device file's header fields and args. It is
     * cleared at the start of every parseDevice call, so it only ever holds the values of the last
     * file parsed, and decodeValue reads its device-name for a warning.
     */
    protected HashMap paramsMap = new HashMap(2);
    
    // the map for devicefilename and devicename
    protected HashMap mapOfDeviceXMLAndDeviceName = new HashMap(2);
    
    // the map for devicename and devicefilename
    protected HashMap mapOfDeviceNameAndDeviceXML = new HashMap(2);

    public abstract void init() throws DeviceException;
    
    /**
     * Fills the two file/name maps without creating any device, reading only the device-name child
     * of each *-device.xml. device.home is preferred, and uniportal.home is used when it is unset.
     * If two files give the same device-name, the later file wins in mapOfDeviceNameAndDeviceXML,
     * while both paths stay in the reverse map.
     */
    protected void createMapOfDeviceNameVsXMLName() {
        // get full path of Device XML like device.home+/conf/ and createMapOfDeviceXMLVsDeviceName
        String uniportalHome = System.getProperty("device.home");
        if (null == uniportalHome) {
            uniportalHome = System.getProperty("uniportal.home");
        }
        
        FileFilterImpl filter = new FileFilterImpl();
        filter.setIncludeDirectory(false);
        filter.setIncludeFile(true);
        filter.addIncludeFilter("*-device.xml");
        
        // The same filter and arguments are used in parseAllDevice, so both methods see the same
        // list of files.
        ArrayList deviceFileList = FileTools.findFile(new File(uniportalHome + "/conf"), filter,
            false);
        
        int deviceFileSize = deviceFileList.size();
        
        for (int i = 0; i < deviceFileSize; i++) {
            Document deviceDocument = null;
            // A new builder is made for each file, with external general and parameter entities
            // turned off, so entity references that point outside the document are not fetched
            // during the parse.
            SAXBuilder saxBuilder = new SAXBuilder();
            // do not resolve external entities
            saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            String deviceXML = (String) deviceFileList.get(i);
            try {
                deviceDocument = saxBuilder.build(new File(deviceXML));
            }
            catch (JDOMException ex) {
                if (log.isErrorEnabled()) {
                    log.error(logResource.get("deviceXML.parse.failed", new String[] { deviceXML })
                            + ex.getMessage(), ex);
                }
                // A parse or read failure is logged and the method returns at once. Files after
                // the failing one are left out of both maps, and no exception reaches the caller.
                return;
            }
            catch (IOException ex) {
                if (log.isErrorEnabled()) {
                    log.error(logResource.get("deviceXML.parse.failed", new String[] { deviceXML })
                            + ex.getMessage(), ex);
                }
                return;
            }
            
            Element device = deviceDocument.getRootElement();
            // getChildText gives null when there is no device-name child, and HashMap accepts that
            // null both as a key and as a value.
            String deviceName = device.getChildText("device-name");
            
            // Map(DeviceXML,DeviceName)
            mapOfDeviceXMLAndDeviceName.put(deviceXML, deviceName);
            
            // Map(DeviceName,DeviceXML)
            mapOfDeviceNameAndDeviceXML.put(deviceName, deviceXML);
        }
    }

    /**
     * Logs message iId, using params as arguments when given, then throws DeviceException with
     * the error text for iId. Callers depend on that throw
     * before they dereference values.
     */
    protected void logAndThrow(Object[] params, int iId) throws DeviceException {
        // The resource key is the decimal text of iId, so 70021 becomes "70021". With params, the
        // resource fills them into that message; without params, the plain text is used. Only the
        // logging depends on the log level.
        if (this.log.isErrorEnabled()) {
            String strLogMsg = params == null ? this.logResource.get(new StringBuffer().append(
                    iId).append("").toString()):this.logResource.get(new StringBuffer().append(
                    iId).append("").toString(), params);
            
            this.log.error(strLogMsg);
        }
        
        String strErrMsg = params == null ? this.errResource.get(new StringBuffer().append(iId)
                .append("").toString()):this.errResource.get(new StringBuffer().append(iId)
                .append("").toString(), params);
        
        // This throw is unconditional, so the method never returns normally. That is why callers
        // can write their checks as a bare if with no else branch.
        throw new DeviceException(iId, strErrMsg);
    }
    
    /**
     * get the smdevice names.
     * 
     * @return List
     * @exception DeviceException
     *                if error occurs.
     */
    public List getAllSMDeviceNames() throws DeviceException {
        // Only keys whose value is an SMDevice are returned, in HashMap iteration order, which is
        // unspecified. An empty map yields an empty list rather than an error.
        if (null == deviceMap) {
            logAndThrow(new String[] { "deviceMap", "getAllSMDeviceNames",
                    "AbstractDeviceService" }, 70020);
        }
        
        ArrayList smDeviceNames = new ArrayList(2);
        Set deviceNameSet = deviceMap.keySet();
        Iterator iterator = deviceNameSet.iterator();
        String deviceName = null;
        Object deviceObject = null;
        
        while (iterator.hasNext()) {
            deviceName = (String) iterator.next();
            deviceObject = deviceMap.get(deviceName);
            
            if (deviceObject instanceof SMDevice) {
                smDeviceNames.add(deviceName);
            }
        }
        
        return smDeviceNames;
    }
    
    /**
     * get the device names.
     * 
     * @return List
     * @exception DeviceException
     *                if error occurs.
     */
    public List getDeviceNames() throws DeviceException {
        // The keys are copied into a new list sized to the key set, so a caller can change the
        // returned list without touching deviceMap.
        if (null == deviceMap) {
            logAndThrow(new String[] { "DeviceMap", "getDeviceNames", "AbstractDeviceService" },
                    70020);
        }
        
        Set deviceNameSet = deviceMap.keySet();
        List deviceNameList = new ArrayList(deviceNameSet.size());
        Iterator iterator = deviceNameSet.iterator();
        
        while (iterator.hasNext()) {
            deviceNameList.add((String) iterator.next());
        }
        
        return deviceNameList;
    }
    
    /**
     * get the names of device which deviceType is given deviceType.
     * 
     * @param deviceType
     *                   - type of devices.
     * @return the names of devices.
     * @exception DeviceException
     *                       if error occurs.
     */
    public List getDeviceNames(String deviceType) throws DeviceException {
        // Matching is exact and case-sensitive on each device's getDeviceType. "custom" matches
        // only devices whose type is exactly "custom", not "Custom". Every value in deviceMap must
        // be a Device, or the cast in the loop fails.
        if ((null == deviceType) || (0 == deviceType.length())) {
            logAndThrow(new String[] { "deviceType", "getDeviceNames", "AbstractDeviceService" },
                    70021);
        }
        
        if (null == deviceMap) {
            logAndThrow(new String[] { "deviceMap", "getDeviceNames", "AbstractDeviceService" },
                    70020);
        }
        
        Iterator itDevice = deviceMap.values().iterator();
        List deviceNameList = new ArrayList(deviceMap.size());
        
        while (itDevice.hasNext()) {
            Device device = (Device) itDevice.next();
            
            if (device.getDeviceType().equals(deviceType)) {
                deviceNameList.add(device.getDeviceName());
            }
        }
        
        return deviceNameList;
    }
    
    /**
     * get the device types.
     * 
     * @return List
     * @exception DeviceException
     *                if error occurs.
     */
    public List getDeviceTypes() throws DeviceException {
        // Lists the keys of deviceTypeMap. Until parseDeviceType has run, that map is empty, so
        // the list is empty too.
        if (null == deviceTypeMap) {
            logAndThrow(new String[] { "deviceTypeMap", "getDeviceTypes",
                    "AbstractDeviceService" }, 70020);
        }
        
        Set deviceTypeSet = deviceTypeMap.keySet();
        List deviceTypeList = new ArrayList(deviceTypeSet.size());
        Iterator iterator = deviceTypeSet.iterator();
        
        while (iterator.hasNext()) {
            deviceTypeList.add((String) iterator.next());
        }
        
        return deviceTypeList;
    }

    /**
     * get the device status.
     * 
     * @param deviceName
     *                   - device name.
     * @return Map Returns the status of the Device.
     * @exception DeviceException
     *                       if error occurs.
     */
    public Map getDeviceStatus(String deviceName) throws DeviceException {
        // A null or empty name throws 70021. A name not found in deviceMap also ends in 70022, the
        // same code used for a null map, so callers cannot tell those two cases apart by code.
        if ((null == deviceName) || (0 == deviceName.length())) {
            logAndThrow(new String[] { "DeviceName:", "getDeviceStatus", "AbstractDeviceService" },
                    70021);
        }
        
        if (null == deviceMap) {
            logAndThrow(new String[] { "Device Map",
                    "getDeviceStatus", deviceName, "AbstractDeviceService" },
                    70022);
        }
        
        Device device = (Device) deviceMap.get(deviceName);
        if (null == device) {
            // A missing device is reported under code 70022, with the message built directly
            // rather than through logAndThrow, so it is not logged first.
            String strErrMag = errResource.get("70022", new String[] { "device",
                    "getDeviceStatus", deviceName, "AbstractDeviceService" });
            throw new DeviceException(70022, strErrMag);
        }
        
        Map map = null;
        try {
            map = device.getStatus();
        }
        catch (DeviceException ex) {
            if (log.isErrorEnabled()) {
                log.error(ex.getMessage(), ex);
            }
            
            // The rewrap keeps the device's own ID and message and attaches the original as the
            // cause, so callers can still branch on the device's error code.
            throw new DeviceException(ex.getID(), ex.getMessage(), ex);
        }
        
        return map;
    }
    
    /**
     * add the device listener.
     * 
     * @param deviceName
     *                   - device name.
     * @param listener
     *                 - Device Listener.
     * @exception DeviceException
     *                       if error occurs.
     */
    public void addDeviceListener(String deviceName, DeviceListener listener)
            throws DeviceException {
        // The listener is handed to that device's own addDeviceListener, not added to
        // deviceServiceListenerList. An unknown name throws a DeviceException with ID 0 and is not
        // logged, unlike the argument checks above it.
        if ((null == deviceName) || (0 == deviceName.length())) {
            logAndThrow(new String[] { "DeviceName", "addDeviceListener", "AbstractDeviceService" },
                    70021);
        }
        
        if (null == listener) {
            logAndThrow(new String[] { "listener", "addDeviceListener", deviceName,
                    "AbstractDeviceService" }, 70024);
        }
        
        if (null == deviceMap) {
            logAndThrow(new String[] { "deviceMap", "addDeviceListener", deviceName,
                    "AbstractDeviceService" }, 70024);
        }
        
        Device device = (Device) deviceMap.get(deviceName);
        if (null == device) {
            throw new DeviceException(0, errResource.get(
                            "device.notExist.inDeviceList.toAddListener", new String[] { deviceName }));
        }
        
        device.addDeviceListener(listener);
    }
    
    /**
     * remove the device listener.
     * 
     * @param deviceName
     *                   - device name.
     * @param listener
     *                 - Device Listener.
     * @exception DeviceException
     *                       if error occurs.
     */
    public void removeDeviceListener(String deviceName, DeviceListener listener)
            throws DeviceException {
        // Mirrors addDeviceListener: the same checks run, the removal is delegated to the device,
        // and an unknown name throws with ID 0.
        if ((null == deviceName) || (0 == deviceName.length())) {
            logAndThrow(new String[] { "DeviceName", "removeDeviceListener",
                    "AbstractDeviceService" }, 70021);
        }
        
        if (null == listener) {
            logAndThrow(new String[] { "listener", "removeDeviceListener", deviceName,
                    "AbstractDeviceService" }, 70024);
        }
        
        if (null == deviceMap) {
            logAndThrow(new String[] { "deviceMap", "addDeviceListener", deviceName,
                    "AbstractDeviceService" }, 70024);
        }
        
        Device device = (Device) deviceMap.get(deviceName);
        if (null == device) {
            throw new DeviceException(0, errResource.get(
                            "device.notExist.inDeviceList.toRemoveListener", new String[] { deviceName }));
        }
        
        device.removeDeviceListener(listener);
    }
    
    /**
     * get the device params.
     * 
     * @param deviceName
     *                   - device name.
     * @return Map
     * @exception DeviceException
     *                       if error occurs.
     */
    public Map getDeviceParams(String deviceName) throws DeviceException {
        // Returns the map form of the Args that the device gives from getAttributes. An unknown
        // name throws with ID 0 instead of going through logAndThrow.
        if ((null == deviceName) || (0 == deviceName.length())) {
            logAndThrow(new String[] { "DeviceName", "getDeviceParams", "AbstractDeviceService" },
                    70021);
        }
        
        if (null == deviceMap) {
            logAndThrow(new String[] { "deviceMap", "getDeviceParams", deviceName,
                    "AbstractDeviceService" }, 70024);
        }
        
        Device device = (Device) deviceMap.get(deviceName);
        if (null == device) {
            throw new DeviceException(0, errResource.get(
                    "device.notExist.inDeviceList.toGetDeviceParams", new String[] { deviceName }));
        }
        
        return device.getAttributes().getMap();
    }
    
    /**
     * parse all device xml files in the conf directory.
     * 
     * @exception DeviceException
     *                if error occurs.
     */
    protected void parseAllDevice() throws DeviceException {
        // get full path of Device XML like device.home+/conf/
        String uniportalHome = System.getProperty("device.home");
        // device.home is used when set, and uniportal.home otherwise. With neither set, the folder
        // searched is the text "null" followed by "/conf".
        if (null == uniportalHome) {
            uniportalHome = System.getProperty("uniportal.home");
        }
        
        FileFilterImpl filter = new FileFilterImpl();
        filter.setIncludeDirectory(false);
        filter.setIncludeFile(true);
        filter.addIncludeFilter("*-device.xml");
        ArrayList deviceFileList = FileTools.findFile(new File(uniportalHome + "/conf"), filter,
            false);
        // devices whose dependant device is not parsed yet are parsed again afterwards
        ArrayList dependantDeviceList = new ArrayList(1);
        int deviceFilesize = deviceFileList.size();
        
        // Two passes. Every file is tried once, and each file for which parseDevice returns false
        // is tried once more after all the others. A second false is not acted on. A parse failure
        // in either pass ends the method with that DeviceException.
        for (int i = 0; i < deviceFilesize; i++) {
            String deviceXml = (String) deviceFileList.get(i);
            if (false == parseDevice(deviceXml)) {
                dependantDeviceList.add(deviceXml);
            }
        }
        
        // Example: if a-device.xml names b as its dependant and comes first in the list, it
        // returns false in the first pass, b is parsed later in that pass, and a is parsed again
        // in the second pass.
        int dependantDeviceSize = dependantDeviceList.size();
        for (int i = 0; i < dependantDeviceSize; i++) {
            String deviceXml = (String) dependantDeviceList.get(i);
            parseDevice(deviceXml);
        }
    }
    
    /**
     * parse the given device xml into paramsMap.
     * 
     * @param deviceXML
     *                  - DeviceXML
     * @return boolean false if the dependant device is not loaded yet, otherwise true.
     * @exception DeviceException
     *                       if error occurs.
     */
    protected boolean parseDevice(String deviceXML) throws DeviceException {
        // Clearing first means a false return leaves paramsMap empty, and a true return leaves
        // only this file's entries. A file with neither a dependant-device nor an args child
        // returns true with paramsMap empty.
        paramsMap.clear();
        Document deviceDocument = null;
        SAXBuilder saxBuilder = new SAXBuilder();
        // do not resolve external entities
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        
        try {
            // Unlike createMapOfDeviceNameVsXMLName, a parse or read failure here is thrown as a
            // DeviceException with the file path in its message, which also stops parseAllDevice.
            deviceDocument = saxBuilder.build(new File(deviceXML));
        }
        catch (JDOMException ex) {
            String errString = logResource.get("deviceXML.parse.failed", new String[] { deviceXML })
                    + ex.getMessage();
            if (log.isErrorEnabled()) {
                log.error(errString, ex);
            }
            
            throw new DeviceException(errString, ex);
        }
        catch (IOException ex) {
            String errString = logResource.get("deviceXML.parse.failed", new String[] { deviceXML })
                    + ex.getMessage();
            if (log.isErrorEnabled()) {
                log.error(errString, ex);
            }
            
            throw new DeviceException(errString, ex);
        }
        
        Element device = deviceDocument.getRootElement();
        String deviceName = device.getChildText("device-name");
        String deviceDescript = device.getChildText("device-descript");
        String deviceType = device.getChildText("device-type");
        String deviceTypeDescript = device.getChildText("device-type-descript");
        String dependantDeviceName = device.getChildText("dependant-device");
        // The dependant is checked by name against deviceMap, so it must be a device already
        // created, not just a file already parsed. If it is absent, the method returns false
        // before storing anything.
        if (null != dependantDeviceName) {
            if (false == deviceMap.containsKey(dependantDeviceName)) {
                return false;
            }
            
            // With an args child present, the same header values are put again below. Without one,
            // these six entries are all that paramsMap holds.
            paramsMap.put("device-name", deviceName);
            paramsMap.put("device-descript", deviceDescript);
            paramsMap.put("device-type", deviceType);
            paramsMap.put("device-type-descript", deviceTypeDescript);
            paramsMap.put("deviceXML", deviceXML);
            paramsMap.put("dependant-device", dependantDeviceName);
        }
        
        //its args child
        Element deviceArgs = device.getChild("args");
        if (deviceArgs != null) {
            paramsMap.put("device-name", deviceName);
            paramsMap.put("device-descript", deviceDescript);
            paramsMap.put("device-type", deviceType);
            paramsMap.put("device-type-descript", deviceTypeDescript);
            paramsMap.put("deviceXML", deviceXML);
            
            // device-type must be present whenever there is an args child, because equals is
            // called on it here. Only the custom type records protocol and class names, and these
            // are the fields addDevice2XML writes back for that type.
            if (deviceType.equals("custom")) {
                paramsMap.put("protocol-type", device
                        .getChildText("protocol-type"));
                paramsMap.put("proxy-class", device
                        .getChildText("proxy-class"));
                paramsMap.put("connection-class", device
                        .getChildText("connection-class"));
                paramsMap.put("server-class", device
                        .getChildText("server-class"));
                paramsMap.put("messagedecoder-class", device
                        .getChildText("messagedecoder-class"));
            }
            
            Args args = getArgsFromXML(deviceArgs);
            // putAll runs last, so an attribute named like a header key, such as device-name,
            // replaces the header value stored just above.
            paramsMap.putAll(args.getMap());
        }
        
        return true;
    }
    
    /**
     * get the device param arg from device.xml.
     * 
     * @param element
     *                - DOM Element.
     * @return Args
     */
    protected Args getArgsFromXML(Element element) {
        // Reads each attribute child into args under its name attribute, converting the text by
        // its type attribute. It then recurses into each nested args child and stores the
        // resulting Args under that child's name, so nesting in the file becomes nesting in Args.
        Args args = new Args();
        List attributeList = element.getChildren("attribute");
        Iterator it = attributeList.iterator();
        
        while (it.hasNext()) {
            Element attribute = (Element) it.next();
            String name = attribute.getAttributeValue("name");
            String type = attribute.getAttributeValue("type");
            // Surrounding whitespace is trimmed before any decoding or number conversion. For
            // example, " 42 " with type java.lang.Integer becomes 42.
            String value = attribute.getText().trim();
            
            // Six names, matched ignoring case, hold comma-separated secrets. Each piece goes
            // through decodeValue on its own, and the results are joined with commas again, so
            // "x,y" becomes the decoded x, a comma, then the decoded y.
            if (name.equalsIgnoreCase("password")
                    || name.equalsIgnoreCase("passwd")
                    || name.equalsIgnoreCase("shared_secret")
                    || name.equalsIgnoreCase("sharedsecret")
                    || name.equalsIgnoreCase("loginPasswd")
                    || name.equalsIgnoreCase("serverloginPasswd")) {
            
                // An empty value splits into one empty piece. decodeValue returns that piece
                // unchanged, and the buffer "," is cut back to "", so an empty password stays
                // empty.
                String[] passwords = value.split(",");
                StringBuffer passwordBuffer = new StringBuffer(value.length());
                
                for (int i = 0; i < passwords.length; i++) {
                    value = decodeValue(passwords[i]);
                    passwordBuffer.append(value);
                    passwordBuffer.append(",");
                }
                
                // Delete the last ","
                passwordBuffer.setLength(passwordBuffer.length() - 1);
                value = passwordBuffer.toString();
            }
            
            // The type attribute is compared, ignoring case, with the full class name, so
            // type="java.lang.Integer" stores an Integer. A short name such as "int", an unknown
            // name or a missing type falls through to a plain String. Each Class is looked up once
            // and cached by the assignment inside the condition.
            if ((null == booleanClass ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass)
                    .getName().equalsIgnoreCase(type)) {
                // Boolean.valueOf gives true only for "true" in any letter case. Any other text
                // becomes false instead of failing.
                args.set(name, Boolean.valueOf(value));
            }
            else
                if ((null == integerClass ? (integerClass = classForName("java.lang.Integer")) : integerClass)
                        .getName().equalsIgnoreCase(type)) {
                    // A number that does not parse, for example "12a" for Integer, throws
                    // NumberFormatException out of this method and out of parseDevice.
                    args.set(name, new Integer(value));
                }
                else
                    if ((null == longClass ? (longClass = classForName("java.lang.Long")) : longClass)
                            .getName().equalsIgnoreCase(type)) {
                        args.set(name, new Long(value));
                    }
                    else
                        if ((null == doubleClass ? (doubleClass = classForName("java.lang.Double")) : doubleClass)
                                .getName().equalsIgnoreCase(type)) {
                            args.set(name, new Double(value));
                        }
                        else
                            if ((null == floatClass ? (floatClass = classForName("java.lang.Float")) : floatClass)
                                    .getName().equalsIgnoreCase(type)) {
                                args.set(name, new Float(value));
                            }
                            else {
                                args.set(name, value);
                            }
        }
        
        List argsList = element.getChildren("args");
        if (null != argsList) {
            Iterator itArgs = argsList.iterator();
            
            while (itArgs.hasNext()) {
                Element argsElement = (Element) itArgs.next();
                String argsName = argsElement.getAttributeValue("name");
                // Each nested args element needs a name attribute; without one, its Args is stored
                // under a null name. The recursion goes as deep as the args elements are nested in
                // the file.
                args.set(argsName, getArgsFromXML(argsElement));
            }
        }
        
        return args;
    }

    /**
     * decode the value.
     * 
     * @param value object.
     * @return object.
     */
    private String decodeValue(String value) {
        // Null and empty input are returned as given without calling SecurityUtil. After a
        // SecurityException, the failure is logged and the input is returned unchanged. A
        // NumberFormatException is taken, as the warning says, to mean the text was already plain,
        // and the input is again returned unchanged.
        try {
            if ((null != value) && (0 != value.length())) {
                value = SecurityUtil.decode(value);
            }
        }
        catch (com.huawei.uniportal.utilities.SecurityException se) {
            if (log.isErrorEnabled()) {
                log.error(logResource.getObject("password.decrypt.failed")
                        + se.getMessage(), se);
            }
        }
        catch (NumberFormatException ex) {
            if (log.isWarnEnabled()) {
                // When this runs under parseDevice, paramsMap has already been refilled for the
                // current file, and device-name is always put there before getArgsFromXML is
                // called.
                String deviceName = (String) paramsMap.get("device-name");
                log.warn("Password is already in decrypted form for the device: " + deviceName
                        + ", no need to decrypt it again");
            }
        }
        
        return value;
    }
    
    /**
     * set the device param by given args.
     * 
     * @param element
     *                - DOM Element.
     * @param argsName
     *                 - args name
     * @param args
     *             - given args name
     */
    protected void setArgsToXML(Element element, String argsName, Args args) {
        // Does the reverse of getArgsFromXML and appends one args element to element. Each
        // non-null value becomes an attribute child, with its runtime class name as the type, and
        // each nested Args becomes a nested args element named after its key. A null args adds
        // nothing at all.
        if (null == args) {
            return;
        }
        
        Element argsElement = new Element("args");
        
        if (null != argsName) {
            argsElement.setAttribute("name", argsName);
        }
        
        element.addContent(argsElement);
        
        Iterator it = args.iterator();
        
        while (it.hasNext()) {
            String name = (String) it.next();
            Object value = args.get(name, (Object) null);
            
            if (null == value) {
                continue;
            }
            
            // Values under the six secret names must be Strings, because encodeValue casts them.
            // After encoding, the type written for them is java.lang.String.
            if (name.equalsIgnoreCase("password")
                    || name.equalsIgnoreCase("passwd")
                    || name.equalsIgnoreCase("shared_secret")
                    || name.equalsIgnoreCase("sharedsecret")
                    || name.equalsIgnoreCase("loginPasswd")
                    || name.equalsIgnoreCase("serverloginPasswd")) {
                value = encodeValue(value);
            }
            
            // Only an exact Args instance recurses, because class names are compared. A subclass
            // of Args is written as a plain attribute through toString.
            String type = value.getClass().getName();
            if ((null == argsClass ? (argsClass = classForName("com.huawei.uniportal.utilities.Args"))
                    : argsClass).getName().equalsIgnoreCase(type)) {
                setArgsToXML(argsElement, name, (Args) value);
                continue;
            }
            
            // The text written is the value's toString, which getArgsFromXML reads back. Boolean,
            // Integer, Long, Double and Float return as their own types; any other class returns
            // as a String.
            Element attribute = new Element("attribute");
            attribute.addContent(value.toString());
            attribute.setAttribute("name", name);
            attribute.setAttribute("type", value.getClass().getName());
            argsElement.addContent(attribute);
        }
    }
    
    /**
     * encode the value.
     * 
     * @param value object.
     * @return object.
     */
    private Object encodeValue(Object value) {
        // Splits on commas, encodes each piece with SecurityUtil.encode and joins the results with
        // commas. StringTokenizer skips empty pieces, so "a,,b" yields only the encoded a and b.
        // Null or "" yields "".
        StringBuffer passBuffer = new StringBuffer(10);
        try {
            if ((null != value) && (0 != ((String) value).length())) {
                StringTokenizer tokenizer = new StringTokenizer((String) value, ",");
                
                while (tokenizer.hasMoreTokens()) {
                    passBuffer.append(SecurityUtil.encode(tokenizer.nextToken()));
                    passBuffer.append(",");
                }
                
                // Delete the last ","
                passBuffer.deleteCharAt(passBuffer.length() - 1);
            }
        }
        catch (com.huawei.uniportal.utilities.SecurityException se) {
            if (log.isErrorEnabled()) {
                log.error(logResource.getObject("password.encrypt.failed")
                        + se.getMessage(), se);
            }
        }
        return passBuffer.toString();
    }
    
    /**
     * add the given device.
     * 
     * @param args
     *             - device params.
     * @param toXML
     *              - whether add device to xml.
     * @param deviceName
     *                   - device name
     * @exception DeviceException
     *                       if error occurs.
     */
    public void addDevice(Map args, Boolean toXML, String deviceName)
            throws DeviceException {
        // The order matters. Arguments are checked first, then the name is rejected if any
        // existing key equals it ignoring case, and the type must be known in deviceTypeMap. Only
        // then is the type's class created through its no-argument constructor, initialised with
        // args, registered, announced and started.
        if (args == null) {
            logAndThrow(new String[] { "Map", "addDevice", deviceName, "AbstractDeviceService" },
                    70024);
        }
        
        if (null == deviceMap) {
            logAndThrow(new String[] { "deviceMap", "addDevice", deviceName,
                    "AbstractDeviceService" }, 70024);
        }
        
        // A null args reaches here only because logAndThrow throws. The device-type key
        // must be a non-empty String.
        String deviceType = (String) args.get("device-type");
        if ((null == deviceType) || (0 == deviceType.length())) {
            logAndThrow(new String[] { "deviceType", "addDevice", deviceName,
                    "AbstractDeviceService" }, 70022);
        }
        
        boolean ifexist = false;
        // Example: with "Router1" registered, adding "router1" throws 70025, even though the
        // HashMap itself would accept the second key.
        Iterator keys = deviceMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();

            if (key.equalsIgnoreCase(deviceName)) {            
                ifexist = true;
                break;
            }
        }
        
        if (ifexist) {
            logAndThrow(new String[] { "Device :" + deviceName, "addDevice",
                        "AbstractDeviceService" }, 70025);
        }
        
        DeviceTypeData deviceTypeData = null;
        if (null != deviceTypeMap) {
            deviceTypeData = (DeviceTypeData) deviceTypeMap.get(deviceType);
        }
        
        if (null == deviceTypeData) {
            // A type missing from deviceTypeMap throws 70018 with no message arguments, which
            // includes the case where parseDeviceType has not run yet.
            logAndThrow(null, 70018);
        }
        
        // The dependant's name in args is replaced by the Device object itself, and this is
        // written into the caller's map. An unknown name puts null there.
        String dependantName = (String) args.get("dependant-device");
        if (null != dependantName) {
            Device dependantDevice = (Device) deviceMap.get(dependantName);
            args.put("dependant-device", dependantDevice);
        }
        
        String deviceClassName = deviceTypeData.getDeviceClassName();
        Device device = null;
        try {
            // The device is put in deviceMap before it is started, so listeners given event code 0
            // can already find it by name through getDevice.
            device = (Device) Class.forName(deviceClassName).newInstance();
            device.init(args);
            deviceMap.put(deviceName, device);
            processDeviceServiceEvent(new DeviceServiceEvent(0,
                    device));
            startDeviceAndAddIntoXML(device, toXML);
        }
        catch (ClassNotFoundException ex) {
            String strErrMsg = errResource.get("70026", new String[] {
                    deviceName, ex.getMessage() });
            
            if (this.log.isFatalEnabled()) {
                String strLogMsg = logResource.get("70026",
                        new String[] { deviceName, ex.getMessage() });
                
                this.log.fatal(strLogMsg);
            }
            
            throw new DeviceException(70026, strErrMsg, ex);
        }
        catch (IllegalAccessException ex) {
            String strErrMsg = errResource.get("70026", new String[] {
                    deviceName, ex.getMessage() });
            
            if (this.log.isFatalEnabled()) {
                String strLogMsg = logResource.get("70026",
                        new String[] { deviceName, ex.getMessage() });
                
                this.log.fatal(strLogMsg);
            }
            
            throw new DeviceException(70026, strErrMsg, ex);
        }
        catch (InstantiationException ex) {
            String strErrMsg = errResource.get("70026", new String[] {
                    deviceName, ex.getMessage() });
            
            if (this.log.isFatalEnabled()) {
                String strLogMsg = logResource.get("70026",
                        new String[] { deviceName, ex.getMessage() });
                
                this.log.fatal(strLogMsg);
            }
            
            throw new DeviceException(70026, strErrMsg, ex);
        }
        catch (DeviceException ex) {
        	// A DeviceException from init or from the start path removes the name again, so the
        	// device is not left registered, and the same exception object is rethrown.
        	deviceMap.remove(deviceName);
            if (this.log.isErrorEnabled()) {
                String errorString = errResource.get("70026", new String[]{deviceName, ex.getMessage()});
                this.log.error(errorString, ex);
            }
            throw ex;
        }
    }
    
    /**
     * start the device and add into xml document.
     * 
     * @param device
     *               - device object.
     * @param toXML
     *              - whether add to xml document.
     * @throws DeviceException
     *                       if error occurs.
     */
    private void startDeviceAndAddIntoXML(Device device, Boolean toXML)
            throws DeviceException {
        // toXML is unboxed, so it must not be null. Event code 3 is sent only when start returns
        // normally. The finally block writes the file whenever toXML is true, whether or not start
        // succeeded.
        try {
            // two conditons: 1) the device is custom type; 2) need persistent
            // the device info.
            if (toXML && device.getDeviceType().equals("custom")) {
                addDevice2XML(device);
            }
            device.start();
            processDeviceServiceEvent(new DeviceServiceEvent(
                    3, device));

        }
        finally {
            if (toXML) {
                addDevice2XML(device);
            }
        }
    }
    
    /**
     * process the given DeviceServiceEvent.
     * 
     * @param deviceServiceEvent
     *                           - DeviceServiceEvent instance
     */
    protected void processDeviceServiceEvent(DeviceServiceEvent deviceServiceEvent) {
        // Every listener is called in list order. A Throwable from one listener is logged at warn
        // level and does not stop the rest, and nothing reaches the caller from processEvent.
        if (deviceServiceListenerList == null) {
            return;
        }
        
        if (this.log.isDebugEnabled()) {
            String strLogMsg = this.logResource.get("devicemanagement.invoke.begin", "processDeviceServiceEvent");
            
            this.log.debug(strLogMsg);
        }
        
        // The size is read once before the loop, so a listener added by a callback during this
        // loop is not called for this event.
        int deviceServiceListenerSize = deviceServiceListenerList.size();
        
        for (int i = 0; i < deviceServiceListenerSize; i++) {
            DeviceServiceListener listener = (DeviceServiceListener) deviceServiceListenerList
                    .get(i);
            try {
                listener.processEvent(deviceServiceEvent);
            }
            catch (Throwable throwable) {
                this.log
                        .warn(
                                "AbstractDeviceService Error, processDeviceServiceEvent implementation throws exception. Reason "
                                        + throwable.getMessage(), throwable);
            }
        }
        
        if (this.log.isDebugEnabled()) {
            String strLogMsg = this.logResource.get("devicemanagement.invoke.end", "processDeviceServiceEvent");
            
            this.log.debug(strLogMsg);
        }
    }
    
    /**
     * add the given device to the xml document.
     * 
     * @param device
     *               - device object.
     * @exception DeviceException
     *                       if error occurs.
     */
    protected void addDevice2XML(Device device) throws DeviceException {
        // Rebuilds the whole file from the device's current state and overwrites it at
        // getDeviceXML. Anything in the old file that is not written here is not kept.
        String deviceName = device.getDeviceName();
        String deviceDescript = device.getDeviceDescript();
        String deviceType = device.getDeviceType();
        String deviceTypeDescript = device.getDeviceTypeDescript();
        String deviceXML = device.getDeviceXML();
        
        // a device without xml file is not stored
        if (null == deviceXML) {
            return;
        }
        
        Element deviceElement = new Element("device");
        Document myDocument = new Document(deviceElement);
        deviceElement.addContent(new Element("device-name").addContent(deviceName));
        deviceElement.addContent(new Element("device-descript")
                .addContent(deviceDescript));
        deviceElement.addContent(new Element("device-type").addContent(deviceType));
        deviceElement.addContent(new Element("device-type-descript")
                .addContent(deviceTypeDescript));
        // Only an AbstractDevice can record a dependant. It is written by name so that parseDevice
        // can resolve it against deviceMap on the next load.
        if (device instanceof AbstractDevice
                && null != ((AbstractDevice) device).getDependantDevice()) {
            deviceElement.addContent(new Element("dependant-device").addContent(
                    ((AbstractDevice) device).getDependantDevice().getDeviceName()));
        }
        
        Args args = device.getAttributes();
        
        if (deviceType.equals("custom")) {
            // protocol-type defaults to "client". A client gets connection-class and any other
            // value gets server-class; missing class names are written as empty text.
            String protocolType = args.get("protocol-type", "client");

            deviceElement.addContent(new Element("protocol-type")
                    .addContent(protocolType));
            String customParam = args.get("proxy-class", "");
            deviceElement.addContent(new Element("proxy-class")
                    .addContent(customParam));
        
            customParam = args.get("messagedecoder-class", "");
            deviceElement.addContent(new Element("messagedecoder-class")
                    .addContent(customParam));
            
            if (protocolType.equals("client")) {
                customParam = args.get("connection-class", "");
                deviceElement.addContent(new Element("connection-class")
                        .addContent(customParam));
            }
            else {
                customParam = args.get("server-class", "");
                deviceElement.addContent(new Element("server-class")
                        .addContent(customParam));
            }
            
            // When no msgDefElement attribute is set, an empty message-definition element is
            // written. The children are cloned rather than moved, because a JDOM node can have
            // only one parent.
            Element msgDefElement = (Element)args.get("msgDefElement", new Element("message-definition"));
            // msgDefElement is written as its own message-definition block and removed from this
            // copy of the attributes (getAttributes gives a copy) so it is not written again as a
            // plain attribute.
            args.remove("msgDefElement");
            List msgDefContents = msgDefElement.cloneContent();
            Element msgElement = new Element("message-definition");
            deviceElement.addContent(msgElement);
            msgElement.addContent(msgDefContents);
            
        }
        
        
        // The remaining attributes, with secrets encoded, go into a single args element under the
        // root, which has no name attribute.
        setArgsToXML(deviceElement, null, args);
        
        PrintWriter pw = null;
        
        try {
            Format format = Format.getPrettyFormat();
            XMLOutputter outputter = new XMLOutputter(format);
            // The file is written as pretty-printed UTF-8, and the writer is closed in finally
            // whether or not the output succeeded.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(deviceXML),
                    2048);
            OutputStreamWriter osw = new OutputStreamWriter(bos, "UTF-8");
            pw = new PrintWriter(osw);
            outputter.output(myDocument, pw);
            pw.flush();
        }
        catch (IOException ex) {
            // The failure is logged at error level but not thrown: this write follows a start, so
            // a conf folder that can't be written must not leave a started device unregistered.
            if (log.isErrorEnabled()) {
                log.error(logResource.get("deviceXML.writing.failed", new String[] { deviceName })
                        + ex.getMessage(), ex);
            }
        }
        finally {
            if (pw != null) {
                pw.close();
            }
        }
        
        // The maps gain an entry only for a name not already known, so an existing name keeps the
        // path it was first mapped to.
        if (!mapOfDeviceNameAndDeviceXML.containsKey(deviceName)) {
            // Map(DeviceXML,DeviceName)
            mapOfDeviceXMLAndDeviceName.put(deviceXML, deviceName);
            
            // Map(DeviceName,DeviceXML)
            mapOfDeviceNameAndDeviceXML.put(deviceName, deviceXML);
        }
    }
    
    /**
     * get device
     * 
     * @param deviceName
     *                   - device name.
     * @return Device
     * @exception DeviceException
     *                       if error occurs.
     */
    public Device getDevice(String deviceName) throws DeviceException {
        // Unlike the other lookups, an unknown name returns null instead of throwing. Only a null
        // map or a null name throws.
        if (null == deviceMap) {
            logAndThrow(new String[] { "deviceMap", "getDevice",
                    deviceName, "AbstractDeviceService" }, 70024);
        }
        
        if (null == deviceName) {
            logAndThrow(new String[] { "deviceName", "getDevice", "AbstractDeviceService" },
                    70020);
        }
        
        return (Device) deviceMap.get(deviceName);
    }
    
    /**
     * modify the given device.
     * 
     * @param deviceName
     *                   - device name.
     * @param params
     *               - map of device head params.
     * @throws DeviceException
     *                       if error occurs.
     */
    public void modifyDevice(String deviceName, Map params)
            throws DeviceException {
        if ((null == deviceName) || (0 == deviceName.length())) {
            logAndThrow(new String[] { "deviceName", "modifyDevice", "AbstractDeviceService" },
                    70021);
        }
        
        if (null == params) {
            logAndThrow(new String[] { "Modify Device Parameter Map", "modifyDevice", deviceName,
                    "AbstractDeviceService" }, 70024);
        }
        
        if (null == deviceMap) {
            logAndThrow(new String[] { "Device Map", "modifyDevice", deviceName,
                    "AbstractDeviceService" }, 70024);
        }
        
        Device device = (Device) deviceMap.get(deviceName);
        if (null == device) {
            logAndThrow(new String[] { deviceName, "modifyDevice", "AbstractDeviceService" },
                    70023);
        }
        
        // When the device reports that the change needs a restart and its status entry is not
        // "stop", the attributes are applied between stop and start, and the file is written again
        // after the start. Otherwise they are applied to the device in its current state. The
        // status map must contain a non-null status entry, because equals is called on it.
        if (device.isRestartRequired(params)
                && false == (device.getStatus()).get("status")
                        .equals("stop")) {
            device.stop();
            modifyDevice(deviceName, device, params);
            device.start();
            addDevice2XML(device);
            return;
        }
        modifyDevice(deviceName, device, params);
    }
    
    /**
     * modify the given device.
     * 
     * @param deviceName
     *                   - device name.
     * @param device
     *               - device
     * @param params
     *               - map of device head params.
     * @throws DeviceException
     *                       if error occurs.
     */
    private void modifyDevice(String deviceName, Device device, Map params)
            throws DeviceException {
        // dependant-device arrives as a name and is replaced by the registered Device, or by null
        // if the name is unknown, before setAttributes. An IllegalArgumentException from the
        // device becomes a DeviceException. The file is then rewritten and event code 2 is sent.
        Args args = new Args(params);
        String dependantDeviceName = (String) args.get("dependant-device", null);
        
        if (null != dependantDeviceName) {
            args.set("dependant-device", deviceMap.get(dependantDeviceName));
        }
        
        try {
            device.setAttributes(args);
        }
        catch (IllegalArgumentException ia) {
            throw new DeviceException(ia.getMessage(), ia);
        }
        
        addDevice2XML(device);
        processDeviceServiceEvent(new DeviceServiceEvent(2, device));
    }
    
    /**
     * load all devices from the xml document.
     * 
     * @throws DeviceException
     *                       if error occurs.
     */
    public void loadDeviceFromXML() throws DeviceException {
        if (log.isDebugEnabled()) {
            log.debug(logResource.get("started.loading.devices"));
        }
        
        try {
            // Types are parsed only while deviceTypeMap is empty, so repeated loads reuse the
            // first type set. A DeviceException from either parse is logged at fatal level and
            // rethrown as 70003 with the original as the cause.
            if (deviceTypeMap.size() == 0) {
                parseDeviceType();
            }
            
            parseAllDevice();
        }
        catch (DeviceException ex) {
            String strErrMsg = this.errResource.get("70003");
            
            if (this.log.isFatalEnabled()) {
                String strLogMsg = this.logResource.get("70000");
                
                this.log.fatal(strLogMsg);
            }
            
            throw new DeviceException(70003, strErrMsg, ex);
        }
        
        if (log.isDebugEnabled()) {
            log.debug(logResource.get("ended.loading.devices"));
        }
    }
    
    /**
     * parse the device type from device type xml.
     * 
     * @throws DeviceException
     *                       if error occurs.
     */
    protected void parseDeviceType() throws DeviceException {
        if (this.log.isDebugEnabled()) {
            String strLogMsg = this.logResource.get("devicemanagement.invoke.begin", "parseDeviceType");
            this.log.debug(strLogMsg);
        }
        
        // Home resolution matches the device files, but the type list lives in
        // definition/deviceType.xml instead of conf.
        String deviceHome = System.getProperty("device.home");
        String deviceTypeXML = null;
        if (null == deviceHome) {
            deviceTypeXML = System.getProperty("uniportal.home") + "/definition/deviceType.xml";
        }
        else {
            deviceTypeXML = deviceHome + "/definition/deviceType.xml";
        }
        
        Document deviceTypeDocument = null;
        SAXBuilder saxBuilder = new SAXBuilder();
        // do not resolve external entities
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        
        try {
            deviceTypeDocument = saxBuilder.build(new File(deviceTypeXML));
        }
        catch (JDOMException e) {
            if (log.isDebugEnabled()) {
                log.error(logResource.getObject("deviceTypeXml.parse.failed")
                        + e.getMessage(), e);
            }
            throw new DeviceException(logResource.getObject("deviceTypeXml.parse.failed")
                    + e.getMessage(), e);
        }
        catch (IOException e) {
            if (log.isDebugEnabled()) {
                log.error(logResource.getObject("deviceTypeXml.parse.failed")
                        + e.getMessage(), e);
            }
            throw new DeviceException(logResource.getObject("deviceTypeXml.parse.failed")
                    + e.getMessage(), e);
        }
        
        // A parse failure above is thrown as DeviceException, so deviceTypeDocument is set here.
        Element deviceTypeRoot = deviceTypeDocument.getRootElement();
        // Each device child maps its device-type text to a DeviceTypeData holding its
        // device-class-name. A repeated type name replaces the earlier entry.
        List deviceList = deviceTypeRoot.getChildren("device");
        
        Iterator it = deviceList.iterator();
        while (it.hasNext()) {
            Element device = (Element) it.next();
            String deviceTypeName = device.getChildText("device-type");
            String deviceClassName = device.getChildText("device-class-name");
            DeviceTypeData dtData = new DeviceTypeData(deviceTypeName, deviceClassName);
            deviceTypeMap.put(deviceTypeName, dtData);
        }
    }
    
    /**
     * stop the specify device by deviceName.
     * 
     * @param deviceName
     *               - device name.
     * @exception DeviceException
     *                       if error occurs.
     */
    public void stopDevice(String deviceName) throws DeviceException {
        // A failure from the device is logged and rethrown with its ID. Event code 4 is sent only
        // after a successful stop, and the device's file is not rewritten.
        if (log.isDebugEnabled()) {
            String strLogMsg = logResource.get("devicemanagement.invoke.begin", "stopDevice");
            log.debug(strLogMsg);
        }
        
        if ((null == deviceName) || (0 == deviceName.length())) {
            logAndThrow(new String[] { "deviceName", "stopDevice", "AbstractDeviceService" },
                    70021);
        }
        
        if (null == deviceMap) {
            logAndThrow(new String[] { "deviceMap", "stopDevice", deviceName,
                    "AbstractDeviceService" }, 70024);
        }
        
        Device device = (Device) deviceMap.get(deviceName);
        if (null == device) {
            logAndThrow(new String[] { deviceName, "stopDevice", "AbstractDeviceService" },
                    70023);
        }
        
        try {
            device.stop();
        }
        catch (DeviceException ex) {
            if (log.isErrorEnabled()) {
                log.error(ex.getMessage(), ex);
            }
            
            throw new DeviceException(ex.getID(), ex.getMessage(), ex);
        }
        
        processDeviceServiceEvent(new DeviceServiceEvent(4, device));
        
        if (log.isDebugEnabled()) {
            String strLogMsg = logResource.get("devicemanagement.invoke.end", "stopDevice");
            log.debug(strLogMsg);
        }
    }

    /**
     * start the specify device.
     * 
     * @param deviceName
     *                   - device name.
     * @exception DeviceException
     *                       if error occurs.
     */
    public void startDevice(String deviceName) throws DeviceException {
        // The finally block rewrites the device file even when start throws. Event code 3 is sent
        // only on success.
        if ((null == deviceName) || (0 == deviceName.length())) {
            logAndThrow(new String[] { "deviceName", "startDevice", "AbstractDeviceService" },
                    70021);
        }
        
        if (null == deviceMap) {
            logAndThrow(new String[] { "deviceMap", "startDevice", deviceName,
                    "AbstractDeviceService" }, 70024);
        }
        
        Device device = (Device) deviceMap.get(deviceName);
        if (device == null) {
            logAndThrow(new String[] { deviceName, "startDevice", "AbstractDeviceService" },
                    70023);
        }
        
        try {
            device.start();
        }
        catch (DeviceException ex) {
            if (this.log.isErrorEnabled()) {
                this.log.error(ex.getMessage(), ex);
            }
            
            throw new DeviceException(ex.getID(), ex.getMessage(), ex);
        }
        finally {
            addDevice2XML(device);
        }
        
        processDeviceServiceEvent(new DeviceServiceEvent(3, device));
    }
    
    /**
     * create the device connection.
     * 
     * @param deviceName
     *                   - device name.
     * @param map
     *            - map
     * @throws DeviceException
     *                       if error occurs.
     * @return the device connection.
     */
    public DeviceConnection createDeviceConnection(String deviceName, Map map)
            throws DeviceException {
        if ((null == deviceName) || (0 == deviceName.length())) {
            logAndThrow(new String[] { "deviceName", "createDeviceConnection",
                    "AbstractDeviceService" }, 70021);
        }
        
        if (null == deviceMap) {
            logAndThrow(new String[] { "deviceMap", "createDeviceConnection", deviceName,
                    "AbstractDeviceService" }, 70024);
        }
        
        Device device = (Device) deviceMap.get(deviceName);
        if (device == null) {
            logAndThrow(new String[] { deviceName, "createDeviceConnection",
                    "AbstractDeviceService" }, 70023);
        }
        
        if (null == map) {
            // A null map is replaced by an empty one, so the device always receives a map. The
            // object it returns is cast to DeviceConnection.
            map = new HashMap(2);
        }
        
        try {
            DeviceConnection connection = (DeviceConnection) device.getConnection(map);
            return connection;
        }
        catch (DeviceException ex) {
            if (log.isErrorEnabled()) {
                log.error(ex.getMessage(), ex);
            }
            
            throw new DeviceException(ex.getID(), ex.getMessage(), ex);
        }
    }
    
    /**
     * delete the given device by deviceName and delete it in conf/*.xml.
     * 
     * @param deviceName
     *               - device name
     * @exception DeviceException
     *                       if error occurs.
     */
    public void delDevice(String deviceName) throws DeviceException {
        // Deletes the device and also removes its file from the conf folder.
        delDevice(deviceName, true);
    }
    
    /**
     * delete the given device.
     * 
     * @param deviceName
     *               - device name
     * @param isDelFromConf
     *                      whether delete device in conf/*.xml.
     * @exception DeviceException
     *                       if error occurs.
     */
    public void delDevice(String deviceName, boolean isDelFromConf) throws DeviceException {
        // Stop and close run before the removal, so if either throws, the device stays registered
        // and its file stays. After the removal, a failed file delete throws
        // deviceXml.delete.failed and event code 1 is not sent. With isDelFromConf false, the file
        // is kept on disk.
        if (log.isDebugEnabled()) {
            String strLogMsg = logResource.get("devicemanagement.invoke.begin", "delDevice");
            log.debug(strLogMsg);
        }
        
        if ((null == deviceName) || (0 == deviceName.length())) {
            logAndThrow(new String[] { "deviceName", "delDevice", "AbstractDeviceService" },
                    70021);
        }
        
        if (null == deviceMap) {
            logAndThrow(new String[] { "deviceMap", "createDeviceConnection", deviceName,
                    "AbstractDeviceService" }, 70024);
        }
        
        Device delDevice = (Device) deviceMap.get(deviceName);
        if (delDevice == null) {
            logAndThrow(new String[] { deviceName, "createDeviceConnection",
                    "AbstractDeviceService" }, 70023);
        }
        
        delDevice.stop();
        delDevice.close();
        deviceMap.remove(deviceName);
        
        if (isDelFromConf) {
            String deviceXML = delDevice.getDeviceXML();
            if (null != deviceXML) {
                File file = new File(deviceXML);
                
                // Only an existing file is deleted, so a device whose file is already gone is
                // removed without error.
                if (file.exists()) {
                    // Delete the device xml file
                    if (false == (new File(deviceXML)).delete()) {
                        throw new DeviceException(this.errResource.get("deviceXml.delete.failed",
                                new String[] { deviceXML }));
                    }
                }
            }
            
        }
        processDeviceServiceEvent(new DeviceServiceEvent(1,
                delDevice));
        
        if (log.isDebugEnabled()) {
            String strLogMsg = logResource.get("devicemanagement.invoke.end", "delDevice");
            log.debug(strLogMsg);
        }
    }
    
    // cached class objects used to compare attribute type names.
    static Class booleanClass;
    static Class integerClass;
    static Class longClass;
    static Class doubleClass;
    static Class floatClass;
    static Class argsClass;

    /**
     * Wraps ClassNotFoundException in a NoClassDefFoundError with the cause attached. That
     * unchecked error can escape getArgsFromXML and setArgsToXML, which declare no checked
     * exceptions.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
