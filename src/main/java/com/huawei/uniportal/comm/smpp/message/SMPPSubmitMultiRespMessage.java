package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.smpp33.message.SMPP33SubmitMultiRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33UnsuccessfulDeliveries;

/**
 * Implementation of SMPP3.4 SubmitMultiRespMessage<br>
 * There are 3 mandatory fields in SMPP3.4 submit_multi_resp:<br>
 * <table border="2" width="80%">
 * <tr>
 * <td>field name</td>
 * <td>field type</td>
 * <td>octets</td>
 * </tr>
 * <tr>
 * <td>message_id</td>
 * <td>C-String(null terminated string)</td>
 * <td>65</td>
 * </tr>
 * <tr>
 * <td>no_unsuccess</td>
 * <td>byte</td>
 * <td>1</td>
 * </tr>
 * <tr>
 * <td>unsuccess_sme</td>
 * <td>Various</td>
 * <td>* no_unsuccess</td>
 * </tr>
 * </table>
 * <br>
 * There are no optional fields in SMPP3.4 submit_multi_resp:<br>
 * 
 */
public class SMPPSubmitMultiRespMessage extends SMPP33SubmitMultiRespMessage {

    /**
     * Unsuccessful deliveries maximum length
     */
    private static final int UNSUCCESSFUL_DELIVERIES_MAX_LENGTH = 6858;

    /**
     * Constructs a submit multi response message with given messageId and commandStatus as 0
     * and number of unsuccessful deliveries as 0
     * 
     * @param messageId ID of the message
     */
    public SMPPSubmitMultiRespMessage(String messageId) {
        // Command status 0, with no unsuccessful destinations.
        this(messageId, 0, 0, new SMPPUnsuccessfulDeliveries[0]);
    }

    /**
     * Constructs a submit multi response message with commandStatus and messageId
     * The number of unsuccessful deliveries is set as 0
     * 
     * @param commandStatus command status of the response message
     * @param messageId ID of the message
     */
    public SMPPSubmitMultiRespMessage(int commandStatus, String messageId) {
        this(messageId, commandStatus, 0, new SMPPUnsuccessfulDeliveries[0]);
    }

    /**
     * Constructs the submit multi response message with given data
     * 
     * @param messageId ID given to the message
     * @param commandStatus status of the command
     * @param noOfUnsuccess number of unsuccessful deliveries
     * @param unsuccessful array of unsuccessful destinations.
     */
    public SMPPSubmitMultiRespMessage(String messageId, int commandStatus, int noOfUnsuccess,
        SMPPUnsuccessfulDeliveries[] unsuccessful) {
        super(messageId, commandStatus, noOfUnsuccess, unsuccessful);
        this.protocolName = "SMPP";
    }

    /**
     * Constructs a SMPP submit multi response message from received byte buffer
     * 
     * @param buf - byte array
     */
    public SMPPSubmitMultiRespMessage(byte[] buf) {
        super(buf);
        this.protocolName = "SMPP";
    }

    /**
     * Adds up the lengths of the non-null entries and checks the total against the maximum.
     * For example, 3 entries of 27 bytes give 81, checked against 6858.
     */
    @Override
    protected void validateUnsuccessfulDeliveries(SMPP33UnsuccessfulDeliveries[] unsuccessful) {

        int unsuccessfulLength = 0;

        for (int i = 0; i < unsuccessful.length; i++) {
            SMPP33UnsuccessfulDeliveries deliveries = unsuccessful[i];

            if (deliveries != null) {
                unsuccessfulLength += unsuccessful[i].getLength();
            }
        }

        if (unsuccessfulLength > UNSUCCESSFUL_DELIVERIES_MAX_LENGTH) {
            throw new IllegalArgumentException(this.exceptionResource.get(
                "string.field.length.exceeds", new String[] { "SubmitMultiRespMessageError:", "unsuccessfulLength",
                    String.valueOf(UNSUCCESSFUL_DELIVERIES_MAX_LENGTH),
                    String.valueOf(unsuccessfulLength) }));
        }
    }
    
    @Override
    protected void validateMessageId(String messageId) {

        // A null id passes this check; only ids longer than 64 characters are rejected.
        if (null != messageId && messageId.length() > 64) {
            throw new IllegalArgumentException(this.exceptionResource.get(
                "string.field.length.exceeds", new String[] { "SubmitMultiRespMessageError:", "messageId",
                    "64", String.valueOf(messageId.length()) }));
        }
    }
}
