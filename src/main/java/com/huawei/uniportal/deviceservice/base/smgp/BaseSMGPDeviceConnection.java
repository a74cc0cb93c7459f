/*
 * Declares SMGP connection argument keys for client ID, shared secret, login mode, version and
 * strict parsing of deliver messages; adds no methods.
 */
package com.huawei.uniportal.deviceservice.base.smgp;

import com.huawei.uniportal.deviceservice.base.SMDeviceConnection;

public interface BaseSMGPDeviceConnection extends SMDeviceConnection {
	
	 public static final String CLIENTID_ARGSKEY = "clientID";
	 public static final String SHARED_SECRET_ARGSKEY = "shared_Secret";
	 public static final String LOGINMODE_ARGSKEY = "loginMode";
	 public static final String VERSION_ARGSKEY = "version";
	 public static final String STRICT_PARSING_REQUIRED_FOR_DELIVER_MESSAGE_ARGSKEY = "strictParsing";

}
