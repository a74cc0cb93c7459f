package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.smpp.message.BaseSMPPDestinationAddress;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPSubmitMultiMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33SubmitMultiMessage;
import com.huawei.uniportal.utilities.Args;

import java.util.Map;

/**
 * The class CNPPSubmitMultiMessage is a message object to send multiple
 * messages
 * 
 * This file is not user accessible. The class should not be
 * mentioned in any API documentation. A CNPP protocol level interface to SMPP,
 * this class provides the implementation of CNPP Request SubmitMulti Message.
 * 
 */
public class CNPPSubmitMultiMessage extends CNPPMessage {

    /**
     * The length of static field in the message body.
     */
    public static final int MESSAGE_BODY_LENGTH = 11;

    /**
     * The error prefix string.
     */
    public static final String ERROR_MSG = "CNPPSubmitMultiMessage_Error";

    /**
     * destAddresses.
     */
    private CNPPDestinationAddress[] destAddresses;

    /**
     * Constructor.
     * 
     * @param service_type
     *            The service_type field of the SubmitMulti message
     * @param source_addr_ton
     *            The source address ton of the SubmitMulti message
     * @param source_addr_npi
     *            The source address npi of the SubmitMulti message
     * @param source_addr
     *            The source address of the SubmitMulti message
     * @param dest_addresses
     *            The dest_addresses field of the SubmitMulti message
     * @param esm_class
     *            The esm_class field of the SubmitMulti message
     * @param protocol_id
     *            The protocol_id field of the SubmitMulti message
     * @param priority_flag
     *            The priority_flag field of the SubmitMulti message
     * @param schedule_delivery_time
     *            The schedule_delivery_time field of the SubmitMulti message
     * @param validity_period
     *            The validity_period field of the SubmitMulti message
     * @param registered_delivery
     *            The registered_delivery field of the SubmitMulti message
     * @param replace_if_present_flag
     *            The replace_if_present_flag field of the SubmitMulti message
     * @param data_coding
     *            The data_coding field of the SubmitMulti message
     * @param sm_default_msg_id
     *            The sm_default_msg_id field of the SubmitMulti message
     * @param short_message
     *            The short_message content in byte array
     */
    public CNPPSubmitMultiMessage(final String service_type,
            final int source_addr_ton, final int source_addr_npi,
            final String source_addr,
            final CNPPDestinationAddress[] dest_addresses, final int esm_class,
            final int protocol_id, final int priority_flag,
            final String schedule_delivery_time, final String validity_period,
            final int registered_delivery, final int replace_if_present_flag,
            final int data_coding, final int sm_default_msg_id,
            final byte[] short_message) {

        // All construction is delegated to constructMessage, which the defaults-based constructor
        // also calls. This keeps destAddresses set the same way on both paths.
        constructMessage(service_type, source_addr_ton, source_addr_npi,
                source_addr, dest_addresses, esm_class, protocol_id,
                priority_flag, schedule_delivery_time, validity_period,
                registered_delivery, replace_if_present_flag, data_coding,
                sm_default_msg_id, short_message);
    }

    /**
     * Helper method to reduce redundant code in the constructor.
     */
    private void constructMessage(final String service_type,
            final int source_addr_ton, final int source_addr_npi,
            final String source_addr,
            final CNPPDestinationAddress[] dest_addresses, final int esm_class,
            final int protocol_id, final int priority_flag,
            final String schedule_delivery_time, final String validity_period,
            final int registered_delivery, final int replace_if_present_flag,
            final int data_coding, final int sm_default_msg_id,
            final byte[] short_message) {

        // CNPPDestinationAddress values are passed straight to the SMPP message, which keeps its
        // own reference to the addresses.
        smppMessage = new SMPPSubmitMultiMessage(service_type, source_addr_ton,
                source_addr_npi, source_addr, dest_addresses, esm_class,
                protocol_id, priority_flag, schedule_delivery_time,
                validity_period, registered_delivery, replace_if_present_flag,
                data_coding, sm_default_msg_id, short_message);

        // The caller's array is kept as given, not copied. Changes made to it later are seen
        // through this field.
        destAddresses = dest_addresses;
    }

    /**
     * Constructs Submit Multi message for CNPP protocol
     * 
     * @param source_addr
     *            Message originator
     * @param dest_addresses
     *            Message destinations
     * @param registered_delivery
     *            true if delivery receipt is necessary
     * @param data_coding
     *            data coding scheme: 0-default GSM alphabet, 8-ISO-10646
     * @param short_message
     *            Message content
     */
    public CNPPSubmitMultiMessage(final String source_addr,
            final CNPPDestinationAddress[] dest_addresses,
            final int registered_delivery, final int data_coding,
            final byte[] short_message) {

        // Every field not passed in is taken from the CNPPSubmitMultiMessage section of the CNPP
        // configuration file.
        Map messageMap = getMessageMap(
                "CNPP-message.xml",
                "CNPPSubmitMultiMessage",
                CNPPSubmitMultiMessage.ERROR_MSG);

        // service_type is taken as a String without parsing, so a missing entry goes through as
        // null.
        String service_type = (String) messageMap
                .get("service_type");

        int source_addr_ton;
        try {
            // Each numeric default is read from the configuration as text and parsed here. If it
            // is not a valid integer, an IllegalArgumentException names the field.
            source_addr_ton = Integer.parseInt((String) messageMap
                    .get("source_addr_ton"));
        } catch (final NumberFormatException ex) {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                            "source.dest.parse.exception",
                            new String[] {
                                    "SubmitMultiMessageError:",
                                    "source_addr_ton" }));
        }

        int source_addr_npi;
        try {
            source_addr_npi = Integer.parseInt((String) messageMap
                    .get("source_addr_npi"));
        } catch (final NumberFormatException ex) {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                            "source.dest.parse.exception",
                            new String[] {
                                    "SubmitMultiMessageError:",
                                    "source_addr_npi" }));
        }

        int esm_class;
        try {
            esm_class = Integer.parseInt((String) messageMap
                    .get("esm_class"));
        } catch (final NumberFormatException ex) {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                            "source.dest.parse.exception",
                            new String[] { "SubmitMultiMessageError:",
                                    "esm_class" }));
        }

        int protocol_id;
        try {
            protocol_id = Integer.parseInt((String) messageMap
                    .get("protocol_id"));
        } catch (final NumberFormatException ex) {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                            "source.dest.parse.exception",
                            new String[] {
                                    "SubmitMultiMessageError:",
                                    "protocol_id" }));

        }

        int priority_flag;
        String schedule_delivery_time = null;
        try {
            // schedule_delivery_time is read inside the same try as priority_flag. Only the
            // priority_flag parse can throw, and the error names priority_flag.
            priority_flag = Integer
                    .parseInt((String) messageMap.get("priority_flag"));
            schedule_delivery_time = (String) messageMap
                    .get("schedule_delivery_time");
        } catch (final NumberFormatException ex) {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                            "source.dest.parse.exception",
                            new String[] {
                                    "SubmitMultiMessageError:",
                                    "priority_flag" }));
        }
        String validity_period;
        try {
            // validity_period is only cast, not parsed, so this catch does not fire for a value
            // held as text.
            validity_period = (String) messageMap.get("validity_period");
        } catch (final NumberFormatException ex) {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                            "source.dest.parse.exception",
                            new String[] {
                                    "SubmitMultiMessageError:",
                                    "validity_period" }));
        }

        int replace_if_present_flag;
        try {
            replace_if_present_flag = Integer
                    .parseInt((String) messageMap
                            .get("replace_if_present_flag"));
        } catch (final NumberFormatException ex) {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                            "source.dest.parse.exception",
                            new String[] {
                                    "SubmitMultiMessageError:",
                                    "replace_if_present_flag" }));
        }

        int sm_default_msg_id;
        try {
            // Once sm_default_msg_id is parsed, every default is ready for constructMessage.
            sm_default_msg_id = Integer.parseInt((String) messageMap
                    .get("sm_default_msg_id"));
        } catch (final NumberFormatException ex) {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                            "source.dest.parse.exception",
                            new String[] {
                                    "SubmitMultiMessageError:",
                                    "sm_default_msg_id" }));
        }
        // The caller's source address, destinations, delivery flag, coding and content are merged
        // with the defaults from the configuration.
        constructMessage(service_type, source_addr_ton, source_addr_npi,
                source_addr, dest_addresses, esm_class, protocol_id,
                priority_flag, schedule_delivery_time, validity_period,
                registered_delivery, replace_if_present_flag, data_coding,
                sm_default_msg_id, short_message);

    }

    /**
     * Constructs the SubmitMultiMessage.
     * 
     * @param args
     *            The arguments Args
     */
    public CNPPSubmitMultiMessage(final Args args) {
        // Both renames must run before the SMPP message is built. They make it read CNPP
        // configuration entries instead of SMPP ones.
        args.set("SMPP-message.xml",
                "CNPP-message.xml");
        args.set("SMPPSubmitMultiMessage", "CNPPSubmitMultiMessage");
        // The SMPP message is built first, and then the destination array is read separately from
        // the same args.
        smppMessage = new SMPPSubmitMultiMessage(args);
        // This expects "destinations_array" to hold a CNPPDestinationAddress[]. If the key is
        // absent, the default is null, so destAddresses may be null.
        final CNPPDestinationAddress[] dest_addresses = (CNPPDestinationAddress[]) args
                .get("destinations_array", (Object) null);
        destAddresses = dest_addresses;
    }

    /**
     * Contructor.
     * 
     * @param buf
     *            byte[] buf
     */
    public CNPPSubmitMultiMessage(final byte[] buf) {
        // destAddresses is not set on this path. Use getDestaddress, which rebuilds the addresses
        // from the decoded SMPP message.
        smppMessage = new SMPPSubmitMultiMessage(buf);
    }

    /**
     * Return the main parameters in information string.
     * 
     * @see java.lang.Object#toString()
     * @return String String
     */
    @Override
    public String toString() {
        ((SMPPMessage) smppMessage).protocolName = "CNPP";
        return smppMessage.toString();
    }

    /**
     * Call the function of partner class which returns a designated message.
     * 
     * @param content
     *            byte[] content
     * @return CNPPMessage object
     */
    @Override
    public CNPPMessage getCloneMessage(final byte[] content) {
        // The SMPP layer builds the clone from the content. The result is wrapped without copying
        // destAddresses.
        SMPPSubmitMultiMessage smppMsg = (SMPPSubmitMultiMessage) smppMessage
                .getCloneMessage(content);
        CNPPSubmitMultiMessage cloneMessage = new CNPPSubmitMultiMessage(
                smppMsg);
        return cloneMessage;
    }

    /**
     * Together with above to construct clone.
     * 
     * @param smppMsg
     *            SMPPSubmitMultiMessage
     */
    private CNPPSubmitMultiMessage(final SMPPSubmitMultiMessage smppMsg) {
        // Only the SMPP message is stored, and destAddresses stays null. Readers should use
        // getDestaddress.
        smppMessage = smppMsg;
    }

    /**
     * Returns the characters representing the short message.
     * 
     * @return String string format SM message
     */
    public String getShort_messageString() {
        // The getters below cast to SMPP33SubmitMultiMessage, while the constructors create
        // SMPPSubmitMultiMessage. The cast only succeeds if the latter is a subtype of the former.
        return ((SMPP33SubmitMultiMessage) smppMessage)
                .getShort_messageString();
    }

    /**
     * Get the destination address.
     * 
     * @return CNPPDestinationAddress[]
     */
    public CNPPDestinationAddress[] getDestaddress() {
        // The array is rebuilt from the decoded SMPP message, not taken from destAddresses.
        // Because of this it also works for messages decoded from bytes.
        BaseSMPPDestinationAddress[] smppDestAddress = ((SMPP33SubmitMultiMessage) smppMessage)
                .getDestaddress();
        // The result has one entry per SMPP address. An empty SMPP array gives an empty result.
        CNPPDestinationAddress[] destinationAddress = new CNPPDestinationAddress[smppDestAddress.length];
        for (int i = 0; i < smppDestAddress.length; i++) {
            // A distribution list keeps its name; an SME address its ton, npi and address.
            destinationAddress[i] = BaseSMPPDestinationAddress.SME_ADDRESS != smppDestAddress[i]
                    .getDest_flag()
                    ? new CNPPDestinationAddress(smppDestAddress[i].getDl_name())
                    : new CNPPDestinationAddress(
                    smppDestAddress[i].getDest_addr_ton(), smppDestAddress[i]
                            .getDest_addr_npi(),
                    smppDestAddress[i].getDestination_addr());
        }
        return destinationAddress;
    }

    /**
     * Returns the data coding of this <code>SubmitMultiMessage</code> object.
     * 
     * @return int The data coding field value
     */
    public int getData_coding() {
        return ((SMPP33SubmitMultiMessage) smppMessage).getData_coding();
    }

    /**
     * Returns the esm class of this <code>SubmitMultiMessage</code> object.
     * 
     * @return int The esm class value
     */
    public int getEsm_class() {
        return ((SMPP33SubmitMultiMessage) smppMessage).getEsm_class();
    }

    /**
     * Returns the priority flag of this <code>SubmitMultiMessage</code> object.
     * 
     * @return int The priority flag value
     */
    public int getPriority_flag() {
        return ((SMPP33SubmitMultiMessage) smppMessage).getPriority_flag();
    }

    /**
     * Returns the protocol identifier of this <code>SubmitMultiMessage</code>
     * object.
     * 
     * @return int The protocol ID field value
     */
    public int getProtocol_id() {
        return ((SMPP33SubmitMultiMessage) smppMessage).getProtocol_id();
    }

    /**
     * Get the registered delivery of this message.
     * 
     * @return int registered_delivery 0 for no delivery receipt is necessary,
     *         1 for a delivery receipt is necessary
     */
    public int getRegistered_delivery() {
        return ((SMPP33SubmitMultiMessage) smppMessage)
                .getRegistered_delivery();
    }

    /**
     * Returns the replace if present flag of this <code>SubmitMultiMessage</code>
     * object.
     * 
     * @return int The replace if present flag value
     */
    public int getReplace_if_present_flag() {
        return ((SMPP33SubmitMultiMessage) smppMessage)
                .getReplace_if_present_flag();
    }

    /**
     * Returns the schedule delivery time of this <code>SubmitMultiMessage</code>
     * object.
     * 
     * @return String The schedule deliver time value
     */
    public String getSchedule_delivery_time() {
        return ((SMPP33SubmitMultiMessage) smppMessage)
                .getSchedule_delivery_time();
    }

    /**
     * Returns the service type of this <code>SubmitMultiMessage</code> object.
     * 
     * @return String The service type value
     */
    public String getService_type() {
        return ((SMPP33SubmitMultiMessage) smppMessage).getService_type();
    }

    /**
     * Get short message content (Text Message).
     * 
     * @return byte[]
     */
    public byte[] getShort_message() {
        return ((SMPP33SubmitMultiMessage) smppMessage).getShort_message();
    }

    /**
     * Get sm default message id.
     * 
     * @return int
     */
    public int getSm_default_msg_id() {
        return ((SMPP33SubmitMultiMessage) smppMessage).getSm_default_msg_id();
    }

    /**
     * Get SMS Length.
     * 
     * @return sm_length
     */
    public int getSm_length() {
        return ((SMPP33SubmitMultiMessage) smppMessage).getSm_length();
    }

    /**
     * Get SMProxy's number.
     * 
     * @return String
     */
    public String getSource_addr() {
        return ((SMPP33SubmitMultiMessage) smppMessage).getSource_addr();
    }

    /**
     * Get SMProxy's number npi.
     * 
     * @return int
     */
    public int getSource_addr_npi() {
        return ((SMPP33SubmitMultiMessage) smppMessage).getSource_addr_npi();
    }

    /**
     * Get SMProxy's number ton.
     * 
     * @return int
     */
    public int getSource_addr_ton() {
        return ((SMPP33SubmitMultiMessage) smppMessage).getSource_addr_ton();
    }

    /**
     * Returns the validity period of this <code>SubmitMultiMessage</code> object.
     * 
     * @return String The validity period value
     */
    public String getValidity_period() {
        return ((SMPP33SubmitMultiMessage) smppMessage).getValidity_period();
    }

    /**
     * Function is used to create submit sm invoked from package.
     * 
     * @param message
     *            SMMessage param
     * @return CNPPSubmitMultiMessage object PMessage
     */
    static PMessage getProtocolSpecificMessage(final SMMessage message) {
        // Parameters are sent through the Args constructor, so the CNPP configuration redirect
        // applies to this path too.
        return new CNPPSubmitMultiMessage(message.getParameters());
    }

    /**
     * Sets message content without changing corresponding short message length
     * field.
     * 
     * @param messageContent
     *            byte[] short message content to set
     */
    public void setMessageContent(final byte[] messageContent) {
        ((SMPP33SubmitMultiMessage) smppMessage)
                .setMessageContent(messageContent);
    }
}
