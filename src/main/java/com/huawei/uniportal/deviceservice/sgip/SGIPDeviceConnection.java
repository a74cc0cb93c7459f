/*
 * Defines the SGIP connection contract over SCDeviceConnection: closing, adding and removing
 * SGIPOnMessageListener callbacks, and registering an SGIPLoginHandler for the server side. It
 * also holds the string keys under which login arguments are passed.
 */
package com.huawei.uniportal.deviceservice.sgip;

import com.huawei.uniportal.comm.sgip.SGIPLoginHandler;
import com.huawei.uniportal.comm.sgip.SGIPOnMessageListener;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.SCDeviceConnection;

public interface SGIPDeviceConnection extends SCDeviceConnection {

    /**
     * Redeclared here so that a failed close is reported as DeviceException.
     */
    void close()
            throws DeviceException;

    //login args key
    public static final String ACTIONLETCLASS_ARGSKEY = "actionletClass";
    /**
     * The server login name, password and type keys parallel loginName, loginPasswd and loginType
     * below; the strings differ, so server and client values stay in separate entries.
     */
    public static final String SERVERLOGINPASSWD = "serverLoginPasswd";
    public static final String SERVERLOGINNAME = "serverLoginName";
    public static final String SERVERLOGINTYPE_ARGSKEY = "serverLoginType";

    /**
     * This key and IS_SERVER_MODE below are different strings, isServer and isServerMode, so a
     * value stored under one cannot be read under the other.
     */
    public static final String ISSERVER = "isServer";

    public static final String SRCNUMBER_ARGSKEY = "srcNumber";
    public static final String LOGINPASSWD_ARGSKEY = "loginPasswd";
    public static final String LOGINNAME_ARGSKEY = "loginName";
    public static final String LOGINTYPE_ARGSKEY = "loginType";
    public static final String DEBUG_ARGSKEY = "debug";
    public static final String HANDLERPOOL_ARGSKEY = "handlerPool";
    /**
     * Interface fields are implicitly public, static and final, so each key is a compile-time
     * constant that is copied into the code that uses it.
     */
    public static final String CONNECTIONTIMEOUT_ARGSKEY = "connectionTimeout";
    public static final String LOCALSERVERPORT_ARGSKEY = "localServerPort";
    public static final String LOCALSERVERHOST_ARGSKEY = "localServerHost";
    
    public static final String IS_SERVER_MODE = "isServerMode"; 

    /**
     * add OnMessage Listener
     *
     * @param messageListener SGIPOnMessageListener
     */
    public void addSGIPOnMessageListener(SGIPOnMessageListener messageListener)
            throws DeviceException;

    /**
     * remove OnMessage Listener
     *
     * @param messageLister SGIPOnMessageListener
     */
    public void removeSGIPOnMessageListener(SGIPOnMessageListener messageLister)
            throws DeviceException;

    /**
     *  register SGIP ServerLoginHandler
     * @param loginHandler
     */
    public void registerSGIPServerLoginHandler(SGIPLoginHandler loginHandler);


}
