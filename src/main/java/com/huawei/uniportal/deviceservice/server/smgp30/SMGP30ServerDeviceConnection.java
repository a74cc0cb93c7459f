package com.huawei.uniportal.deviceservice.server.smgp30;

import com.huawei.uniportal.comm.server.smgp30.SMGP30LoginHandler;
import com.huawei.uniportal.deviceservice.base.server.ServerDeviceConnection;

/**
 * <Description>SMGP服务器设备连接--用来接收SMGP消息，SMGP客户端 主动连入 <br>
 */
public interface SMGP30ServerDeviceConnection extends ServerDeviceConnection
{
    
    /**
     * Argument keys for SMGP 3.0 logins. The version key has the same text as
     * MMLDeviceConnection.SMP_VERSION, so the two must not share one map without care.
     */
    public static final String CLIENTID_ARGSKEY = "clientID";
    
    /**
     * The key text is written in mixed case, shared_Secret, and lookups must match it exactly.
     */
    public static final String SHARED_SECRET_ARGSKEY = "shared_Secret";
    
    public static final String LOGINMODE_ARGSKEY = "loginMode";
    
    public static final String VERSION_ARGSKEY = "version";
    
    /**
     * Registers the SMGP30 server login handler.
     * 
     * @param aDeviceLoginHandler
     */
    public void registerSMGP30ServerLoginHandler(
            SMGP30LoginHandler aDeviceLoginHandler);
    
    /**
     * Gets the bind mode of the given client.
     * 
     * @param aClientID
     * @return int
     */
    public int getClientBindMode(Long aClientID);
}
