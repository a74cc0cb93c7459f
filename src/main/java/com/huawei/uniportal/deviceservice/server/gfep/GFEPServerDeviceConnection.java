/*
 * Server-side GFEP connection contract, adding to ServerDeviceConnection only a way to register a
 * GFEPLoginHandler.
 */
package com.huawei.uniportal.deviceservice.server.gfep;

import com.huawei.uniportal.comm.server.gfep.GFEPLoginHandler;
import com.huawei.uniportal.deviceservice.base.server.ServerDeviceConnection;

/**
 * <Description>GFEP服务端连接 <br>
 */
public interface GFEPServerDeviceConnection extends ServerDeviceConnection
{
    public void registerGFEPServerLoginHandler(
            GFEPLoginHandler aGFEPServerLoginHandler);

}
