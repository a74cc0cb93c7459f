package com.huawei.uniportal.deviceservice.smsc.smpp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;
import com.huawei.uniportal.comm.base.server.ClientInfo;
import com.huawei.uniportal.comm.smpp.message.SMPPOutBindMessage;
import com.huawei.uniportal.comm.smsc.smpp.SMPP33LoginHandler;
import com.huawei.uniportal.comm.smsc.smpp.SMPPLoginHandler;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.server.ServerDeviceConnection;

import java.util.List;
import java.util.Set;

/**
 * Server-side SMPP connection; the lower-case string constants are field names of SMPP messages or
 * argument keys.
 */
public interface SMPPServerDeviceConnection extends ServerDeviceConnection {
	public static final String DEVICE_NAME = "devicename";
	public static final String USER_NAME = "user_name";
	public static final String PASSWORD = "password";
	public static final String ALLOWEDIPS = "allowedips";
	public static final String SERVICE_TYPE = "service_type";
	public static final String SOURCE_ADDR_TON = "source_addr_ton";
	public static final String SOURCE_ADDR_NPI = "source_addr_npi";
	public static final String SOURCE_ADDR = "source_addr";
	public static final String DEST_ADDR_TON = "dest_addr_ton";
	public static final String DEST_ADDR_NPI = "dest_addr_npi";
	public static final String DESTINATION_ADDR = "destination_addr";
	public static final String ESM_CLASS = "esm_class";
	public static final String REGISTERED_DELIVERY = "registered_delivery";
            /** Constant protocol version for SMPP 3.4 */
    public static final String SMPP_PROTOCOL_VERSION = "smpp";
    public static final String SMPP33_PROTOCOL_VERSION = "smpp33";
	public static final String DATA_CODING = "data_coding";
	public static final String PROTOCOL_ID = "protocol_id";
	public static final String PRIORITY_FLAG = "priority_flag";
    public static final String SHORT_MESSAGE = "short_message";
    
    /** the given message is send successfully */
    public static final String SUCCEED_MESSAGE = "SUCCEED_MESSAGE";
    /** the duration time of the given message */
    public static final String DURATION_TIME = "DURATION_TIME";
    /** the response message of the given message */
    public static final String RESPONSE_MSG = "RESPONSE_MSG";
    /** the request message */
    public static final String REQUEST_MSG = "REQUEST_MSG";
    /** the error message of the succeed message */
    public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
	
	/**
	 * Session state values, as returned by SMPPServerSession.getState.
	 */
	public static final int OPEN_STATE = 0x01;
    /** Bound as a transmitter, can only send request and receive response. */
    public static final int BOUND_TRANSMITTER_STATE = 0x02;
    /** Bound as a transceiver, can send request/receive response and get
    * request/send response.
    */
    public static final int BOUND_TRANSCEIVER_STATE = 0x03;
    /** Bound as a receiver, can only get request and send response. */
    public static final int BOUND_RECEIVER_STATE = 0x04;
    /** Closed, can not do anything. */
    public static final int CLOSED_STATE = 0x05;
    
	/**
	 * SMPP command status codes; declared out of numeric order.
	 */
	public static final int ESME_RINVBNDSTS = 0x00000004;
	public static final int ESME_RALYBND = 0x00000005;
	public static final int ESME_RINVCMDID = 0x00000003;
	
	/**
	 *  register SMPP ServerLoginHandler
	 * @param smppLoginHandler
	 */
	public void registerSMSCLoginHandler(SMPPLoginHandler smppLoginHandler);
	/**
	 * Overload for SMPP 3.3 logins; the handler types pick the protocol version.
	 */
	public void registerSMSCLoginHandler(SMPP33LoginHandler smpp33LoginHandler);

	/**
	 * Looks a session up by ESME system id; getSessionList covers ids with more than one session.
	 */
	public SMPPServerSession getSession(String systemId);

	public void addSessionListener(SMPPServerSessionListener lis);

	public void removeSessionListener(SMPPServerSessionListener lis);

	/**
	 * Sends to a given session and waits for the response.
	 */
	public PMessage synSend(PMessage messageRequest, SMPPServerSession session) throws DeviceException;

	/**
	 * Returns without the response; the callback receives it.
	 */
	public void asynSend(PMessage messageRequest, AsynCallBack callbackHandler, SMPPServerSession session) throws DeviceException;

    /**
     * Get the ESME ID list which has connected to the SMPP server.
     * @return Set
     */
    public Set getConnectedEsmeIds();

	/**
     * to send outbind message
     * @param outBindMessage
     * @param clientInfo
     * @return
     * @throws DeviceException
     */
    public Long sendOutBindMessage(SMPPOutBindMessage outBindMessage, ClientInfo clientInfo) throws DeviceException;
    /**
     * send smpp message and return response
     * @param messageRequest
     * @param sessionId
     * @return
     * @throws DeviceException
     */
	public PMessage synSend(PMessage messageRequest, Long sessionId, SplitTypeOptions splitTypeOption) throws DeviceException;
	/**
     * send multi message
     * @param messageRequest
     * @param sessionId
     * @return
     * @throws DeviceException
     */
	public List multiSynSend(PMessage messageRequest, Long sessionId, SplitTypeOptions splitTypeOption) throws DeviceException;
	
	/**
	 * One ESME id can have several sessions, hence a list.
	 */
	public List getSessionList(String esmeId);
	/**
	 * @param sessionId
	 * @return
	 * @throws DeviceException
	 */
    public int  getClientBindMode(Long sessionId) throws DeviceException;

}
