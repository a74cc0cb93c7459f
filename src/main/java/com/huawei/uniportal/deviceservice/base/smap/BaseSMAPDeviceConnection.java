/*
 * Declares SMAP connection argument keys for source and destination device type and ID, shared
 * secret and version; adds no methods.
 */
package com.huawei.uniportal.deviceservice.base.smap;

import com.huawei.uniportal.deviceservice.DeviceConnection;

public interface BaseSMAPDeviceConnection extends DeviceConnection {

        public static final String SRC_DEVICETYPE_ARGSKEY = "SrcDeviceType";
        public static final String SRC_DEVICEID_ARGSKEY = "SrcDeviceId";
 	public static final String DEST_DEVICETYPE_ARGSKEY = "DestDeviceType";
        public static final String DEST_DEVICEID_ARGSKEY = "DestDeviceId";
	/**
	 * Holds the same string as the SMGP and CMPP shared-secret keys.
	 */
	public static final String SHARED_SECRET_ARGSKEY = "shared_Secret";
	public static final String VERSION_ARGSKEY = "version";

}
