/*
 * Server-side contract for an SMPP-style channel. It declares parameter and result keys,
 * login-handler registration and hooks that extend message handling: OnMessageProcessor instances,
 * added MessageDecoder instances and ConnectionStatusListener instances. It also exposes a
 * MessageTransferStatistics view of traffic. Processors and listeners come in add and remove
 * pairs, so removal takes the instance that was added; decoders can only be added.
 */
package com.huawei.uniportal.deviceservice.server.smppdcs;

import com.huawei.uniportal.comm.base.MessageTransferStatistics;
import com.huawei.uniportal.comm.base.connection.ConnectionStatusListener;
import com.huawei.uniportal.comm.base.message.MessageDecoder;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.server.smppdcs.SMPPDCSLoginHandler;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.server.ServerDeviceConnection;

/**
 * <Description>保存SMPP服务端通道的相关属性 <br>
 */
public interface SMPPDCSDeviceConnection extends ServerDeviceConnection
{
    /**
     * The lower-case keys from here to ESME_SYSTEM_ID name connection settings and message fields.
     * Most of them match SMPP bind and submit_sm field names, such as system_id, esm_class and
     * replace_if_present_flag.
     */
    public static final String DEVICE_NAME               = "devicename";
    
    public static final String SYSTEM_ID                 = "system_id";
    
    public static final String PASSWORD                  = "password";
    
    public static final String SERVICE_TYPE              = "service_type";
    
    public static final String SOURCE_ADDR_TON           = "source_addr_ton";
    
    public static final String SOURCE_ADDR_NPI           = "source_addr_npi";
    
    public static final String SOURCE_ADDR               = "source_addr";
    
    public static final String DEST_ADDR_TON             = "dest_addr_ton";
    
    public static final String DEST_ADDR_NPI             = "dest_addr_npi";
    
    public static final String DESTINATION_ADDR          = "destination_addr";
    
    public static final String ESM_CLASS                 = "esm_class";
    
    public static final String REGISTERED_DELIVERY       = "registered_delivery";
    
    public static final String SERVICE_FLAG              = "service_flag";
    
    public static final String REGISTERED_DELIVERY_FLAG  = "registered_delivery_flag";
    
    public static final String REPLACE_IF_PRESENT_FLAG   = "replace_if_present_flag";
    
    public static final String SSI_PARTY                 = "ssi_party";
    
    public static final String NET_ID                    = "net_id";
    
    public static final String MSG_TYPE                  = "msg_type";
    
    public static final String SM_DEFAULT_MSG_ID         = "sm_default_msg_id";
    
    public static final String DATA_CODING               = "data_coding";
    
    public static final String PROTOCOL_ID               = "protocol_id";
    
    public static final String PRIORITY_FLAG             = "priority_flag";
    
    public static final String SHORT_MESSAGE             = "short_message";
    
    public static final String ESME_SYSTEM_ID            = "esme_system_id";
    
    /**
     * The upper-case keys from here to ERROR_MESSAGE form a group separate from the field keys
     * above. The same names and values appear in CNPPServerDeviceConnection.
     */
    public static final String SUCCEED_MESSAGE           = "SUCCEED_MESSAGE";
    
    public static final String DURATION_TIME             = "DURATION_TIME";
    
    public static final String RESPONSE_MSG              = "RESPONSE_MSG";
    
    public static final String REQUEST_MSG               = "REQUEST_MSG";
    
    public static final String ERROR_MESSAGE             = "ERROR_MESSAGE";
    
    /**
     * Only this one bind state is declared here. Its value, 3, equals BOUND_TRANSCEIVER_STATE in
     * CNPPServerDeviceConnection.
     */
    public static final int BOUND_TRANSCEIVER_STATE = 3;
    
    /**
     * Installs the handler that the SMPPDCS server side uses for client logins.
     */
    public void registerSMPPDCSLoginHandler(
            SMPPDCSLoginHandler aSMPPDCSLoginHandler);
    
    /**
     * <p>Description: 新增扩展接口</p>
     *
     * @param aProcessor
     * @throws DeviceException
     */
    public void addOnMessageProcessor(final OnMessageProcessor aProcessor)
            throws DeviceException;
    
    /**
     * <p>
     * Description: 删除SMPPServer的扩展接口
     * </p>
     *
     * @param aProcessor
     * @throws DeviceException
     */
    public void removeOnMessageProcessor(final OnMessageProcessor aProcessor)
            throws DeviceException;
    
    /**
     * <p>Description: 向SMPP&CMPP Server添加新的Decoder扩展</p>
     *
     * @param aNewDecoder
     * @throws DeviceException
     */
    public void addMessageDecoder(final MessageDecoder aNewDecoder)
            throws DeviceException;
    
    /**
     * Pair with removeConnectionStatusListener, passing the same instance to stop notifications.
     */
    public void addConnectionStatusListener(
            final ConnectionStatusListener listener);
    
    /**
     * Takes the instance that was given to addConnectionStatusListener.
     */
    public void removeConnectionStatusListener(
            final ConnectionStatusListener listener);
    
    /**
     * Gives access to the transfer statistics for this server connection.
     */
    public MessageTransferStatistics getMessageTransferStatistics();
}
