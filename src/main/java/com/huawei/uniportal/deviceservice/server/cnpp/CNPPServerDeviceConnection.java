/*
 * Server-side CNPP connection contract built on the SMPP model, as CNPPServerSession extending
 * SMPPServerSession shows. It declares parameter keys, result keys, session-state codes and SMPP
 * error codes. Methods cover registering a CNPPLoginHandler, listing the clients that are
 * connected and reading one client's bind mode.
 */
package com.huawei.uniportal.deviceservice.server.cnpp;

import com.huawei.uniportal.comm.server.cnpp.CNPPLoginHandler;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.server.ServerDeviceConnection;

import java.util.List;

/**
 * <Description>保存CNPP服务端通道的相关属性 <br>
 */
public interface CNPPServerDeviceConnection extends ServerDeviceConnection
{
    /**
     * The lower-case keys from here to SHORT_MESSAGE name connection settings and message fields.
     * Most of them match SMPP bind and submit_sm field names such as source_addr_ton and
     * data_coding.
     */
    public static final String DEVICE_NAME               = "devicename";
    
    public static final String USER_NAME                 = "user_name";
    
    public static final String PASSWORD                  = "password";
    
    public static final String ALLOWEDIPS                = "allowedips";
    
    public static final String SERVICE_TYPE              = "service_type";
    
    public static final String SOURCE_ADDR_TON           = "source_addr_ton";
    
    public static final String SOURCE_ADDR_NPI           = "source_addr_npi";
    
    public static final String SOURCE_ADDR               = "source_addr";
    
    public static final String DEST_ADDR_TON             = "dest_addr_ton";
    
    public static final String DEST_ADDR_NPI             = "dest_addr_npi";
    
    public static final String DESTINATION_ADDR          = "destination_addr";
    
    public static final String REGISTERED_DELIVERY       = "registered_delivery";
    
    public static final String DATA_CODING               = "data_coding";
        
    public static final String PROTOCOL_ID               = "protocol_id";
    
    public static final String PRIORITY_FLAG             = "priority_flag";
    
    public static final String SHORT_MESSAGE             = "short_message";
    
    /**
     * The upper-case keys from here to ERROR_MESSAGE form a group separate from the field keys
     * above. The same five names and values also appear in SMPPDCSDeviceConnection.
     */
    public static final String SUCCEED_MESSAGE           = "SUCCEED_MESSAGE";
    
    public static final String DURATION_TIME             = "DURATION_TIME";
    
    public static final String RESPONSE_MSG              = "RESPONSE_MSG";
    
    public static final String REQUEST_MSG               = "REQUEST_MSG";
    
    public static final String ERROR_MESSAGE             = "ERROR_MESSAGE";
    
    /**
     * Session-state codes 1 to 5, following the SMPP states: open, the three bound modes, and
     * closed. BOUND_TRANSCEIVER_STATE has the same value, 3, in SMPPDCSDeviceConnection.
     */
    public static final int OPEN_STATE = 1;
    
    public static final int BOUND_TRANSMITTER_STATE = 2;
    
    public static final int BOUND_TRANSCEIVER_STATE = 3;
    
    public static final int BOUND_RECEIVER_STATE = 4;
    
    public static final int CLOSED_STATE = 5;
    
    /**
     * SMPP command_status values: 0x04 means the bind status is wrong for the command, 0x05 means
     * the client is already bound and 0x03 means an invalid command ID.
     */
    public static final int ESME_RINVBNDSTS = 0x00000004;
    
    public static final int ESME_RALYBND = 0x00000005;
    
    public static final int ESME_RINVCMDID = 0x00000003;
    
    public void registerCNPPServerLoginHandler(
            CNPPLoginHandler aCNPPServerLoginHandler);

    /**
     * Returns a raw List, so callers must cast its elements.
     */
    public List getConnectedClients();

    /**
     * Looks a client up by boxed Long ID, so a null ID can reach implementations. Unlike the
     * SMGP30 variant, this one is declared to throw DeviceException.
     */
    public int getClientBindMode(Long clientID) throws DeviceException;
}
