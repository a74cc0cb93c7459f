/*
 * Declares the SM7 connection type, which adds to SCDeviceConnection only string keys for its
 * arguments, such as client ID, shared secret, login mode, version and content length.
 */
package com.huawei.uniportal.deviceservice.sm7;

import com.huawei.uniportal.deviceservice.base.SCDeviceConnection;

public interface SM7DeviceConnection extends SCDeviceConnection {

    public static final String CLIENTID_ARGSKEY = "clientID";
    public static final String SHARED_SECRET_ARGSKEY = "shared_Secret";
    public static final String LOGINMODE_ARGSKEY = "loginMode";
    public static final String VERSION_ARGSKEY = "version";

    public static final String MAX_CONTENT_LENGTH_ARGSKEY = "max_content_length";
    
    public static final String SHORT_CONNECTION_REQUIRED = "shortConnectionReqd";
}
