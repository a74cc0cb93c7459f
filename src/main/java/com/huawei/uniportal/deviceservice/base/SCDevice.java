package com.huawei.uniportal.deviceservice.base;

import com.huawei.uniportal.comm.base.MessageTransferStatistics;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.comm.base.proxy.OnMessageAsynProcessor;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;
import com.huawei.uniportal.comm.base.server.ClientConnectionListener;
import com.huawei.uniportal.comm.base.server.ClientInfo;
import com.huawei.uniportal.deviceservice.DeviceException;

import java.io.IOException;
import java.util.List;

/**
 * The SCDevice interface extends SMDevice and provides a more generic
 * term for SMS Connectors.
 */
public interface SCDevice extends SMDevice {

    /**
     * Sets a ClientConnectionListener to which client events will be
     * sent.
     * 
     * @param listener
     *            a ClientConnectionListener
     * @throws DeviceException
     *             If
     *             adding client connection listener is failed;or
     *             listener is null
     * @see com.huawei.uniportal.comm.base.server.ClientConnectionListener
     */
    void addClientConnectionListener(ClientConnectionListener listener)
            throws DeviceException;

    /**
     * Removes the OnMessageProcessor.
     * 
     * @param processor
     *            a OnMessageProcessor
     * @param id
     *            handle Id
     * @throws DeviceException
     *             If removing<code>OnMessageProcessor</code> from the device is
     *             failed.
     * 
     */
    void removeMessageProcessor(OnMessageProcessor processor, Long id) throws DeviceException;

    /**
     * Removes the OnMessageAsynProcessor.
     * 
     * @param asynProcessor
     *            a OnMessageAsynProcessor
     * @param id
     *            handle Id
     * @throws DeviceException
     *             If removing<code>OnMessageAsynProcessor</code> from the device is
     *             failed.
     * @see com.huawei.uniportal.comm.base.proxy.OnMessageAsynProcessor
     */
    void removeMessageProcessor(OnMessageAsynProcessor asynProcessor, Long id)
            throws DeviceException;

    /**
     * Adds the specified OnMessageProcessor to the device's list of listeners
     * for message processing events.
     * 
     * @param processor
     *            a OnMessageProcessor
     * @param id
     *            handle Id
     * @throws DeviceException
     *             If adding<code>OnMessageProcessor</code> to the device is
     *             failed.Also when the processor is null
     */
    void addMessageProcessor(OnMessageProcessor processor, Long id) throws DeviceException;

    /**
     * Adds the specified OnMessageAsynProcessor to the connection's list of
     * listeners for async message processing events.
     * 
     * @param asynProcessor
     *            a OnMessageAsynProcessor
     * @param id
     *             handle Id
     * @throws DeviceException
     *             If adding<code>OnMessageAsynProcessor</code> to the
     *             connection is failed.Also when the processor is null
     * @see com.huawei.uniportal.comm.base.proxy.OnMessageAsynProcessor
     */
    void addMessageProcessor(OnMessageAsynProcessor asynProcessor, Long id)
            throws DeviceException;

    /**
     * Sends the PMessage to be sent synchronously to the terminating GSM/IP
     * network.
     * 
     * @param pmessage
     *            the PMessage needs to be sent synchronously
     * @param id
     *            handle Id 
     * @return The PMessage containing response
     * @throws IOException
     *            if the synSend is not available for this method
     * 
     */
    PMessage synSend(PMessage pmessage, Long id) throws IOException;

    /**
     * Posts the PMessage asynchronously to the terminating GSM/IP network.
     * 
     * @param pmessage
     *            the PMessage needs to be sent
     * @param id
     *            handle Id 
     * @param keepCopy
     *            if 'true', PMessage will be cloned and a copy will be kept for
     *            retrial if sending fails
     * @throws IOException
     *            if posting PMessage is failed
     */
    void postMessage(PMessage pmessage, Long id, boolean keepCopy) throws IOException;

    /**
     * Sends the message asynchronously to the terminating network.
     * 
     * @param pmessage
     *            the PMessage needs to be sent asynchronously
     * @param callback
     *            the AsynCallBack object that will receive response
     * @param id
     *            handle Id
     * @throws IOException
     *            if sending the PMessage is failed
     * @see com.huawei.uniportal.comm.base.proxy.AsynCallBack#pMgBack(PMessage)
     */
    void asynSend(PMessage pmessage, AsynCallBack callback, Long id) throws IOException;

    /**
     * Send the message to network synchronously. Be that used to load test
     * 
     * @param pmessage
     *            the PMessage needs to be sent
     * @param id
     *            handle Id
     * @return a list of PMessages containing result
     * @throws IOException
     *            if synSend is not available for this method
     */
    List multiSynSend(PMessage pmessage, Long id) throws IOException;

    /**
     * Retrieves the message transfer statistics of the device.
     * 
     * @param id
     *            handle Id
     * @return statistics data
     * @throws DeviceException
     *             if no messge transfer statistics information found
     * @see com.huawei.uniportal.comm.base.MessageTransferStatistics
     */
    MessageTransferStatistics getMessageTransferStatistics(Long id) throws DeviceException;

    /**
     * Get the client information according to the passed clientId
     * 
     * @param id
     *            handle Id
     * @return a specified clientInfo
     * @throws DeviceException
     *             if there is no client information for the passed clientId
     * @see com.huawei.uniportal.comm.base.server.ClientInfo
     */
    ClientInfo getClientInfo(Long id) throws DeviceException;

    /**
     * Get all client's id which is now bound to this SCDevice
     * 
     * @return array which contains all client's handle ids
     */
    Long[] getHandleIDsForConnectedClients();

    /**
     * send message based on the option provided for split to network 
     * synchronously. The method would identify the best available 
     * bound client and use it to send the message.
     * 
     * @param message
     *            the PMessage needs to be sent synchronously
     * @param id
     *            handle Id
     * @param option
     *            the type of message splitting scheme
     * @return The PMessage containing response
     * @throws DeviceException
     *           
     */
    PMessage synSend(PMessage message, Long id, SplitTypeOptions option)
            throws DeviceException;
    
    /**
     * Send multiple messages based on the option provided for split to network
     * synchronously and get corresponding response from destination. 
     * Be that used to load test.
     * 
     * @param message
     *            the PMessage needs to be sent
     * @param id
     *            handle Id
     * @param option
     *            the type of message splitting scheme
     * @return a list of PMessages containing result
     * @throws DeviceException
     *           
     */
    List multiSynSend(PMessage message, Long id, SplitTypeOptions option)
        throws DeviceException;
}
