package com.huawei.uniportal.deviceservice.base;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.deviceservice.Device;
import com.huawei.uniportal.deviceservice.DeviceException;

import java.util.List;

/**
 * The SMDevice interface.It provides a more generic term for SMS
 * Connectors.
 */
public interface SMDevice extends Device {

    /**
     * Sends the SMMessage to be sent synchronously to the terminating SMSC.
     * 
     * @param smmessage
     *            the SMMessage needs to be sent synchronously
     * @return The SMMessage containing response
     * @throws DeviceException
     *             If sending SMMessage to the device is failed
     * 
     */
    SMMessage synSend(SMMessage smmessage) throws DeviceException;

    /**
     * Send the same message asynchronously to the terminating network. The
     * method would identify the best available bound client and use it to send
     * the message.
     * 
     * @param smmessage
     *            the SMMessage needs to be sent asynchronously
     * @param callback
     *            the AsynCallBack object that will receive response
     *            
     * @throws DeviceException
     *             If sending SMMessage asynchronously is failed
     * @see com.huawei.uniportal.comm.base.proxy.AsynCallBack#pMgBack(PMessage)
     */

    void asynSend(SMMessage smmessage, AsynCallBack callback)
            throws DeviceException;

    /**
     * Send the SMMessage to network synchronously. which used to load test
     * 
     * @param smmessage
     *            the SMMessage needs to be sent
     * @return a list of SMMessage containing result
     * @throws DeviceException
     *             If sending SMMessage synchronously is failed
     */
    List multiSynSend(SMMessage smmessage) throws DeviceException;

    /**
     * Get the ProtocolSpecificMessage from the SMMessage Implementation
     * 
     * @param smmessage
     *            SMMessage
     * @return the Protocol specific Message
     */
    PMessage getProtocolSpecificMessage(SMMessage smmessage);
}
