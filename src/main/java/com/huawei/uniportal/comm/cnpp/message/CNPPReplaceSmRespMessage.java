package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPReplaceSmRespMessage;

/**
 * CNPPReplaceSmRespMessage.
 * 
 * This file is not user accessible. The class should not be
 * mentioned in any API documentation. A CNPP protocol level interface to SMPP,
 * this class provides the implementation of CNPP Request ReplaceSmResp Message.
 * 
 */
public class CNPPReplaceSmRespMessage extends CNPPMessage {
    /**
     * constant value.
     **/
    public static final int MESSAGE_BODY_LENGTH = 0;
    
    /**
     * constant value.
     **/
    public static final String ERROR_MSG = "ReplaceSmRespMessage_Error";

    /**
     * Constructor.
     * 
     * @param buf
     *            byte[]
     */
    public CNPPReplaceSmRespMessage(byte[] buf) {
        // The response body is decoded entirely by the SMPP response. This class adds no fields or
        // checks of its own.
        smppMessage = new SMPPReplaceSmRespMessage(buf);
    }

    /**
     * Return the main parameters in information string.
     * 
     * @see java.lang.Object#toString()
     * @return String
     */
    @Override
    public String toString() {
        ((SMPPMessage) smppMessage).protocolName = "CNPP";
        // This also sets protocolName on the wrapped object before printing, so the output is
        // labelled CNPP.
        return smppMessage.toString();
    }

}
