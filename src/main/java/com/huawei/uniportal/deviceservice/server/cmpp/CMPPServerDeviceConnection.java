/*
 * Server-side CMPP connection contract. It adds registration of a CMPPLoginHandler and sends
 * requests synchronously to one accepted client, chosen by connection ID. Responses come back
 * either as one PMessage or as a raw List when the reply spans several packets, with
 * SplitTypeOptions governing the split.
 */
package com.huawei.uniportal.deviceservice.server.cmpp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;
import com.huawei.uniportal.comm.server.cmpp.CMPPLoginHandler;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.server.ServerDeviceConnection;

import java.util.List;

/**
 * <Description>CMPP服务端连接 <br>
 */
public interface CMPPServerDeviceConnection extends ServerDeviceConnection
{
    /**
     * Parameter key with the same value as ALLOWEDIPS in CNPPServerDeviceConnection, so both
     * server types read it under one name.
     */
    public static final String ALLOWEDIPS = "allowedips";
    
    /**
     * Installs the handler that the CMPP server side uses for client logins.
     */
    public void registerCMPPServerLoginHandler(
            CMPPLoginHandler aCMPPServerLoginHandler);
    
    /**
     * <p>同步发送</p>
     *
     * @param request
     * @param connectionId
     * @param splitType
     * @throws DeviceException
     */
    public PMessage synSend(PMessage request, Long connectionId,
            SplitTypeOptions splitType) throws DeviceException;
    
    /**
     * <p>多包同步发送</p>
     *
     * @param request
     * @param connectionId
     * @param splitType
     * @throws DeviceException
     */
    @SuppressWarnings("rawtypes")
    public List multiSynSend(PMessage request, Long connectionId,
            SplitTypeOptions splitType) throws DeviceException;
}
