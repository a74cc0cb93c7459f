/*
 * SMAP connections add no members to BaseSMAPDeviceConnection.
 */
package com.huawei.uniportal.deviceservice.smap;

import com.huawei.uniportal.deviceservice.base.smap.BaseSMAPDeviceConnection;

public interface SMAPDeviceConnection extends BaseSMAPDeviceConnection {

}
