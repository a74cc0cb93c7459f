package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPReplaceSmMessage;
import com.huawei.uniportal.utilities.Args;

/**
 * This file is not user accessible. The class should not be mentioned in any
 * API documentation. A CNPP protocol level interface to SMPP, this class
 * provides the implementation of CNPP Request ReplaceSm Message.
 * 
 * 
 */
public class CNPPReplaceSmMessage extends CNPPMessage {

    /**
     * The length of static field in the message body.
     */
    public static final int MESSAGE_BODY_LENGTH = 5;

    /**
     * The error prefix string.
     */
    public static final String ERROR_MSG = "ReplaceSmMessage";

    /**
     * Constructor.
     * 
     * @param message_id
     *            String ,message id,max length is 8
     * @param source_addr_ton
     *            int,source_addr ton, please see model doc
     * @param source_addr_npi
     *            int, source_addr npi, please see model doc
     * @param source_addr
     *            String, include the number and SMProxy's number and namespace
     * @param schedule_delivery_time
     *            String
     * @param validity_period
     *            String
     * @param registered_delivery
     *            int, confirm the SMResp should be received or not
     * @param sm_default_msg_id
     *            int sm_default_msg_id
     * @param short_message
     *            byte[]
     */
    public CNPPReplaceSmMessage(String message_id, int source_addr_ton,
            int source_addr_npi, String source_addr,
            String schedule_delivery_time, String validity_period,
            int registered_delivery, int sm_default_msg_id, byte[] short_message) {
        // A null message_id is rejected here, before the SMPP message is built, so the SMPP layer
        // never sees it.
        if (null == message_id) {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.null",
                            new String[] { "ReplaceSmMessageError:",
                                    "message_id", "null", "null" }));
        }
        // CNPP caps message_id at 8 characters. For example, "123456789" is rejected with the
        // limit "8" and the actual length "9" in the message.
        if (message_id.length() > 8) {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.exceeds",
                            new String[] {
                                    "ReplaceSmMessageError:",
                                    "message_id",
                                    "8",
                                    String.valueOf(message_id.length()) }));
        }
        // All field storage and encoding are handled by the wrapped SMPP message. This class only
        // checks message_id and forwards every value unchanged.
        smppMessage = new SMPPReplaceSmMessage(message_id, source_addr_ton,
                source_addr_npi, source_addr, schedule_delivery_time,
                validity_period, registered_delivery, sm_default_msg_id,
                short_message);
    }

    /**
     * Construct a CNPPReplaceSmMessage.
     * 
     * @param message_id
     *            String,max length is 8
     * @param source_addr
     *            String
     * @param registered_delivery
     *            int
     * @param sm_default_msg_id
     *            int
     * @param short_message
     *            byte[]
     */
    public CNPPReplaceSmMessage(String message_id, String source_addr,
            int registered_delivery, int sm_default_msg_id, byte[] short_message) {
        // This is the same null check as the full constructor. The remaining fields are left to
        // the SMPP message to handle.
        if (null == message_id) {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.null",
                            new String[] { "ReplaceSmMessageError:",
                                    "message_id", "null", "null" }));
        }
        // The same 8-character limit applies to this shorter form. Other fields come from whatever
        // defaults SMPPReplaceSmMessage supplies.
        if (message_id.length() > 8) {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.exceeds",
                            new String[] {
                                    "ReplaceSmMessageError:",
                                    "message_id",
                                    "8",
                                    String.valueOf(message_id.length()) }));
        }
        // The shorter SMPP constructor is used, so ton, npi, schedule time and validity period are
        // not given here.
        smppMessage = new SMPPReplaceSmMessage(message_id, source_addr,
                registered_delivery, sm_default_msg_id, short_message);
    }

    /**
     * Constructor.
     * 
     * @param args
     *            Args
     */
    public CNPPReplaceSmMessage(Args args) {
        // Both renames must happen before any lookup. They point the shared SMPP code at the CNPP
        // configuration file and message section instead of the SMPP ones.
        args.set("SMPP-message.xml", "CNPP-message.xml");
        // After this rename, SMPPReplaceSmMessage reads its defaults from the CNPPReplaceSmMessage
        // entry rather than the SMPP one.
        args.set("SMPPReplaceSmMessage", "CNPPReplaceSmMessage");
        // An explicit message_id in args wins. Otherwise the default comes from the CNPP
        // configuration map.
        String message_id = args.get("message_id",
                (String) getMessageMap("CNPP-message.xml", "CNPPReplaceSmMessage",
                        CNPPReplaceSmMessage.ERROR_MSG).get("message_id"));
        // This fails when neither args nor the configuration supplies a message_id.
        if (null == message_id) {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.null",
                            new String[] { "ReplaceSmMessageError:",
                                    "message_id", "null", "null" }));
        }
        // This limit is checked here because the value may come from configuration rather than
        // from the caller.
        if (message_id.length() > 8) {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.exceeds",
                            new String[] {
                                    "ReplaceSmMessageError:",
                                    "message_id",
                                    "8",
                                    String.valueOf(message_id.length()) }));

        }
        // The SMPP message builds itself from the same args that were redirected above, so it
        // picks up the CNPP configuration.
        smppMessage = new SMPPReplaceSmMessage(args);
    }

    /**
     * Constructor.
     * 
     * @param buf
     *            byte[]
     */
    public CNPPReplaceSmMessage(byte[] buf) {
        // Decoding of the received bytes is left entirely to the SMPP message, so no message_id
        // check happens on this path.
        smppMessage = new SMPPReplaceSmMessage(buf);
    }

    /**
     * Constructor.
     * 
     * @param smppMsg
     *            SMPPReplaceSmMessage
     */
    private CNPPReplaceSmMessage(SMPPReplaceSmMessage smppMsg) {
        // This constructor is only used by getCloneMessage to wrap an SMPP clone that already
        // exists, without checking it again.
        smppMessage = smppMsg;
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
        // The protocolName field of the shared SMPP object is changed before printing, so the text
        // names CNPP. This change stays on the object after the call.
        return smppMessage.toString();
    }

    /**
     * Call the function of partner class which returns a designated message.
     * 
     * @param content
     *            byte[] content
     * @return CNPPMessage object SMPPMessage
     */
    @Override
    public CNPPMessage getCloneMessage(byte[] content) {
        // The SMPP message builds the clone from the given content. The cast holds because the
        // wrapped message is always an SMPPReplaceSmMessage.
        SMPPReplaceSmMessage smppMsg = (SMPPReplaceSmMessage) smppMessage
                .getCloneMessage(content);
        // The clone is wrapped through the private constructor, so the length checks are skipped.
        CNPPReplaceSmMessage cloneMessage = new CNPPReplaceSmMessage(smppMsg);
        return cloneMessage;
    }

    /**
     * Get the registered delivery of this message.
     * 
     * @return int
     */
    public int getRegistered_delivery() {
        // Every getter below reads the wrapped SMPP message, which keeps the single copy of each
        // field.
        return ((SMPPReplaceSmMessage) smppMessage).getRegistered_delivery();
    }

    /**
     * Returns the schedule delivery time.
     * 
     * @return String
     */
    public String getSchedule_dellivery_time() {
        // The spelling of this method name matches the SMPP getter it calls. It differs from the
        // getter in CNPPSubmitMultiMessage.
        return ((SMPPReplaceSmMessage) smppMessage)
                .getSchedule_dellivery_time();
    }

    /**
     * Get short message content (Text Message).
     * 
     * @return byte[]
     */
    public byte[] getShort_message() {
        return ((SMPPReplaceSmMessage) smppMessage).getShort_message();
    }

    /**
     * Get sm default message id.
     * 
     * @return int
     */
    public int getSm_default_msg_id() {
        return ((SMPPReplaceSmMessage) smppMessage).getSm_default_msg_id();
    }

    /**
     * Get SMS Length.
     * 
     * @return int
     */
    public int getSm_length() {
        return ((SMPPReplaceSmMessage) smppMessage).getSm_length();
    }

    /**
     * Get SMProxy's number.
     * 
     * @return String
     */
    public String getSource_addr() {
        return ((SMPPReplaceSmMessage) smppMessage).getSource_addr();
    }

    /**
     * Get SMProxy's number npi.
     * 
     * @return int
     */
    public int getSource_addr_npi() {
        return ((SMPPReplaceSmMessage) smppMessage).getSource_addr_npi();
    }

    /**
     * Get SMProxy's number ton.
     * 
     * @return int
     */
    public int getSource_addr_ton() {
        return ((SMPPReplaceSmMessage) smppMessage).getSource_addr_ton();
    }

    /**
     * Get validity period.
     * 
     * @return String
     */
    public String getValidity_period() {
        return ((SMPPReplaceSmMessage) smppMessage).getValidity_period();
    }

    /**
     * Return message_id.
     * 
     * @return String
     */
    public String getMessage_id() {
        return ((SMPPReplaceSmMessage) smppMessage).getMessage_id();
    }

    /**
     * Function is used to create ReplaceSm sm invoked from package.
     * 
     * @param message
     *            SMMessage param
     */
    static PMessage getProtocolSpecificMessage(final SMMessage message) {
        // The SMMessage parameters go through the Args constructor, so the XML redirect and the
        // message_id check both apply.
        return new CNPPReplaceSmMessage(message.getParameters());
    }

    /**
     * Sets message content without changing corresponding short message length
     * field.
     * 
     * @param messageContent
     *            byte[] short message content to set
     */
    public void setMessageContent(final byte[] messageContent) {
        ((SMPPReplaceSmMessage) smppMessage).setMessageContent(messageContent);
    }
}
