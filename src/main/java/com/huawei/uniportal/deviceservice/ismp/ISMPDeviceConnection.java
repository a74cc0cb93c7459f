/*
 * Adds no members; inherits the SMAP argument keys of BaseSMAPDeviceConnection.
 */
package com.huawei.uniportal.deviceservice.ismp;

import com.huawei.uniportal.deviceservice.base.smap.BaseSMAPDeviceConnection;

public interface ISMPDeviceConnection extends BaseSMAPDeviceConnection{

	
}
