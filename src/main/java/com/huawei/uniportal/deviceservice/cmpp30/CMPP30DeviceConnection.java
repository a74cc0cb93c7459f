/*
 * Adds no members; inherits BaseCMPPDeviceConnection's argument keys and content limit.
 */
package com.huawei.uniportal.deviceservice.cmpp30;

import com.huawei.uniportal.deviceservice.base.cmpp.BaseCMPPDeviceConnection;

public interface CMPP30DeviceConnection extends BaseCMPPDeviceConnection{
}
