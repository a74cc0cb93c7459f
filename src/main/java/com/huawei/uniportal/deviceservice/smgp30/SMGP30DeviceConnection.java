/*
 * Adds only a content length limit of 160 to the shared SMGP connection base.
 */
package com.huawei.uniportal.deviceservice.smgp30;

import com.huawei.uniportal.deviceservice.base.smgp.BaseSMGPDeviceConnection;

public interface SMGP30DeviceConnection extends BaseSMGPDeviceConnection {
    //Message content Length
    public static final int MAX_CONTENT_LENGTH = 160;
}
