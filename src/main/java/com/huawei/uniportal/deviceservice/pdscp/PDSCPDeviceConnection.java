package com.huawei.uniportal.deviceservice.pdscp;

import com.huawei.uniportal.deviceservice.base.SMDeviceConnection;

/**
 * <Description>用户网络设备接入协议（Private Device-SM Communication Protocol）的ClientConnect连接的复用抽象 <br>
 * @see com.huawei.uniportal.deviceservice.pdscp.PDSCPDeviceConnection
 */
public interface PDSCPDeviceConnection extends SMDeviceConnection {

}
