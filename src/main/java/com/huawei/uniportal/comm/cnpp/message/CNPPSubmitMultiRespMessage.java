package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPSubmitMultiRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33SubmitMultiRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33UnsuccessfulDeliveries;

/**
 * CNPPSubmitMultiRespMessage is the response from server for CNPPSubmitMultiMessage.
 * It contains the message_id of the message.
 * 
 * This file is not user accessible. The class should not be
 * mentioned in any API documentation. A CNPP protocol level interface to SMPP,
 * the responsibility of this class is to provide the implementation of CNPP
 * Request SubmitMultiResp Message.
 * 
 */
public class CNPPSubmitMultiRespMessage extends CNPPMessage {

    /**
     * String ERROR_MSG.
     * 
     */
    public static final String ERROR_MSG = "CNPPSubmitMultiRespMessage_Error";

    /**
     * The length of static field in the message body.
     */
    public static final int MESSAGE_BODY_LENGTH = 0;

    /**
     * Constructor.
     * 
     * @param buf
     *            byte[] buf
     */
    public CNPPSubmitMultiRespMessage(final byte[] buf) {
        // The SMPP response decodes all fields from the bytes, with no CNPP checks.
        smppMessage = new SMPPSubmitMultiRespMessage(buf);
    }

    /**
     * Constructs Submit Multi response message for CNPP protocol.
     * 
     * @param messageId
     *            The returned message id from server
     * @param commandStatus
     *            The command status
     * @param noOfUnsuccess
     *            The no of unsuccess of the message
     * @param unsuccessful
     *            The CNPPUnsuccessfulDeliveries[] of the message
     */
    public CNPPSubmitMultiRespMessage(final String messageId,
            final int commandStatus, final int noOfUnsuccess,
            final CNPPUnsuccessfulDeliveries[] unsuccessful) {
        // A null messageId is allowed here. Only a non-null value longer than 8 characters is
        // rejected. For example, a 9-character id gives the limit "8" and the actual length "9".
        if (null != messageId && messageId.length() > 8) {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get("string.field.length.exceeds",
                                    new String[] {
                                            "SubmitMultiRespMessageError:",
                                            "messageId", "8",
                                            String.valueOf(messageId.length()) }));
        }
        // The CNPPUnsuccessfulDeliveries array is passed straight through to the SMPP response
        // constructor.
        smppMessage = new SMPPSubmitMultiRespMessage(messageId, commandStatus,
                noOfUnsuccess, unsuccessful);
    }

    /**
     * Constructor.
     * 
     * @param messageId
     *            String
     */
    public CNPPSubmitMultiRespMessage(final String messageId) {
        // The defaults are status 0 and no failures, with an empty array rather than null.
        this(messageId, 0, 0, new CNPPUnsuccessfulDeliveries[0]);
    }

    /**
     * Constructor.
     * 
     * @param commandStatus
     *            int
     * @param messageId
     *            String
     */
    public CNPPSubmitMultiRespMessage(final int commandStatus,
            final String messageId) {
        // This is the same as the messageId-only form, but with the caller's command status.
        this(messageId, commandStatus, 0, new CNPPUnsuccessfulDeliveries[0]);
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
        // The shared SMPP object is relabelled as CNPP before it is printed.
        return smppMessage.toString();
    }

    /**
     * Get the message id of the message.
     * 
     * @return String messageID
     */
    public String getMessage_id() {
        return ((SMPP33SubmitMultiRespMessage) smppMessage).getMessage_id();
    }

    /**
     * Returns the number of destination addresses provided in this
     * <code>SubmitMultiRespMessage</code> object that could not reach delivery.
     * 
     * @return int The no unsuccess value
     */
    public int getNo_unsuccess() {
        return ((SMPP33SubmitMultiRespMessage) smppMessage).getNo_unsuccess();
    }

    /**
     * Returns the <code>CNPPUnsuccessfulDeliveries</code> objects that cannot
     * reach delivery. This method returns null if the underlying SMPP message
     * has no unsuccessful deliveries array.
     * 
     * @return CNPPUnsuccessfulDeliveries[] The CNPPUnsuccessfulDeliveries[]
     *         array
     */
    public CNPPUnsuccessfulDeliveries[] getUnsuccess_smes() {
        // This stays null when the SMPP message has no array, so callers must check for null
        // rather than expect an empty array.
        CNPPUnsuccessfulDeliveries[] deliveries = null;
        SMPP33UnsuccessfulDeliveries[] multiRespMessage = ((SMPP33SubmitMultiRespMessage) smppMessage)
                .getUnsuccess_smes();
        if (null != multiRespMessage) {
            deliveries = new CNPPUnsuccessfulDeliveries[multiRespMessage.length];
            for (int i = 0; i < multiRespMessage.length; i++) {
                // Each SMPP33 entry is copied field by field into a new CNPP object, including the
                // error status code.
                deliveries[i] = new CNPPUnsuccessfulDeliveries(
                        multiRespMessage[i].getDest_addr_ton(),
                        multiRespMessage[i].getDest_addr_npi(),
                        multiRespMessage[i].getDestination_addr(),
                        multiRespMessage[i].getError_status_code());
            }

        }
        return deliveries;

    }

}
