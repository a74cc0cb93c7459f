/*
 * Wraps an SMPPDeliverSmMessage so a deliver_sm can be decoded from bytes, built from field
 * values, or cloned with new content, while being reported as CNPP. All getters and
 * setMessageContent cast the inherited smppMessage back to SMPPDeliverSmMessage and delegate to
 * it. This holds because every constructor stores that type. The private wrapping constructor lets
 * getCloneMessage reuse an SMPP message that the SMPP layer already built.
 */
package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.smpp.message.SMPPDeliverSmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;

public class CNPPDeliverSmMessage extends CNPPMessage {
    public static final String ERROR_MSG = "CNPPDeliverSmMessage_Error";

    public static final int MESSAGE_BODY_LENGTH = 12;

    public CNPPDeliverSmMessage(byte[] buf) {
        smppMessage = new SMPPDeliverSmMessage(buf);
    }

    /**
     * Full form: every deliver_sm field, including the scheduling, replace and default-message
     * fields, is passed to SMPP without checks at this level.
     */
    public CNPPDeliverSmMessage(String service_type, int source_addr_ton, int source_addr_npi, String source_addr,
            int dest_addr_ton, int dest_addr_npi, String destination_addr, int esm_class, int protocol_id,
            int priority_flag, String schedule_delivery_time, String validity_period, int registered_delivery,
            int replace_if_present_flag, int data_coding, int sm_default_msg_id, byte[] short_message) {
        smppMessage = new SMPPDeliverSmMessage(service_type, source_addr_ton, source_addr_npi, source_addr,
                dest_addr_ton, dest_addr_npi, destination_addr, esm_class, protocol_id, priority_flag,
                schedule_delivery_time, validity_period, registered_delivery, replace_if_present_flag, data_coding,
                sm_default_msg_id, short_message);
    }

    /**
     * Short form for messages without scheduling. schedule_delivery_time and validity_period go to
     * SMPP as null, and replace_if_present_flag and sm_default_msg_id go as 0.
     */
    public CNPPDeliverSmMessage(String service_type, int source_addr_ton, int source_addr_npi, String source_addr,
            int dest_addr_ton, int dest_addr_npi, String destination_addr, int esm_class, int protocol_id,
            int priority_flag, int registered_delivery, int data_coding, byte[] short_message) {
        smppMessage = new SMPPDeliverSmMessage(service_type, source_addr_ton, source_addr_npi, source_addr,
                dest_addr_ton, dest_addr_npi, destination_addr, esm_class, protocol_id, priority_flag,
                null, null, registered_delivery, 0, data_coding, 0, short_message);
    }

    public String toString() {
        ((SMPPMessage) smppMessage).protocolName = "CNPP";
        return smppMessage.toString();
    }

    public String getShort_messageString() {
        return ((SMPPDeliverSmMessage) smppMessage).getShort_messageString();
    }

    public int getData_coding() {
        return ((SMPPDeliverSmMessage) smppMessage).getData_coding();
    }

    public int getDest_addr_npi() {
        return ((SMPPDeliverSmMessage) smppMessage).getDest_addr_npi();
    }

    public int getDest_addr_ton() {
        return ((SMPPDeliverSmMessage) smppMessage).getDest_addr_ton();
    }

    public String getDestination_addr() {
        return ((SMPPDeliverSmMessage) smppMessage).getDestination_addr();
    }

    public int getEsm_class() {
        return ((SMPPDeliverSmMessage) smppMessage).getEsm_class();
    }

    /**
     * No constructor in this class accepts optional parameters, so any that are present come from
     * the wrapped SMPP message itself, such as one decoded from bytes.
     */
    public byte[] getOptional_parameters() {
        return ((SMPPDeliverSmMessage) smppMessage).getOptional_parameters();
    }

    public int getPriority_flag() {
        return ((SMPPDeliverSmMessage) smppMessage).getPriority_flag();
    }

    public int getProtocol_id() {
        return ((SMPPDeliverSmMessage) smppMessage).getProtocol_id();
    }

    public int getRegistered_delivery() {
        return ((SMPPDeliverSmMessage) smppMessage).getRegistered_delivery();
    }

    public String getService_type() {
        return ((SMPPDeliverSmMessage) smppMessage).getService_type();
    }

    public byte[] getShort_message() {
        return ((SMPPDeliverSmMessage) smppMessage).getShort_message();
    }

    public int getSm_length() {
        return ((SMPPDeliverSmMessage) smppMessage).getSm_length();
    }

    public String getSource_addr() {
        return ((SMPPDeliverSmMessage) smppMessage).getSource_addr();
    }

    public int getSource_addr_npi() {
        return ((SMPPDeliverSmMessage) smppMessage).getSource_addr_npi();
    }

    public int getSource_addr_ton() {
        return ((SMPPDeliverSmMessage) smppMessage).getSource_addr_ton();
    }

    public String getSchedule_dellivery_time() {
        return ((SMPPDeliverSmMessage) smppMessage).getSchedule_dellivery_time();
    }

    public String getValidity_period() {
        return ((SMPPDeliverSmMessage) smppMessage).getValidity_period();
    }

    /**
     * Asks the wrapped SMPP message for a copy carrying the given content, then wraps that copy in
     * a new CNPP object through the private constructor. The original CNPP message keeps its own
     * smppMessage. The copy must be an SMPPDeliverSmMessage or the cast throws ClassCastException.
     */
    public CNPPMessage getCloneMessage(byte[] content) {
        SMPPDeliverSmMessage smppMsg = (SMPPDeliverSmMessage) smppMessage.getCloneMessage(content);
        CNPPDeliverSmMessage cloneMessage = new CNPPDeliverSmMessage(smppMsg);
        return cloneMessage;
    }

    /**
     * Wraps an already built SMPP deliver message.
     * 
     * @param smppMsg
     */
    private CNPPDeliverSmMessage(SMPPDeliverSmMessage smppMsg) {
        super();
        this.smppMessage = smppMsg;
    }

    /**
     * Passes the new content to the wrapped SMPP message itself, rather than creating a new
     * wrapper as getCloneMessage does.
     */
    public void setMessageContent(byte[] messageContent) {
        ((SMPPDeliverSmMessage) smppMessage).setMessageContent(messageContent);

    }
}
