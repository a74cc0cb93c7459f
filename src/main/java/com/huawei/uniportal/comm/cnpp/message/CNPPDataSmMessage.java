/*
 * Wraps an SMPPDataSmMessage so a data_sm can be built, decoded and printed as a CNPP message.
 * Each constructor stores its SMPP counterpart in the inherited smppMessage field, and every
 * getter casts that field back and delegates to it. A message can come from explicit field values,
 * from CNPP-message.xml defaults plus caller addresses, from received bytes, from Args, or from a
 * generic message in getProtocolSpecificMessage. toString relabels the wrapped message as CNPP
 * before printing it.
 */
package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDataSmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.utilities.Args;

import java.util.Map;

public class CNPPDataSmMessage extends CNPPMessage {
    public static final String ERROR_MSG = "CNPPDataSmMessage_Error";

    public static final int MESSAGE_BODY_LENGTH = 7;

    public CNPPDataSmMessage(String service_type, int source_addr_ton, int source_addr_npi, String source_addr,
            int dest_addr_ton, int dest_addr_npi, String destination_addr, int esm_class, int registered_delivery,
            int data_coding) {
        smppMessage = new SMPPDataSmMessage(service_type, source_addr_ton, source_addr_npi, source_addr, dest_addr_ton,
                dest_addr_npi, destination_addr, esm_class, registered_delivery, data_coding);
    }

    /**
     * Reads service_type, both TON/NPI pairs and esm_class from the CNPPDataSmMessage entry of
     * CNPP-message.xml. Only the two addresses, registered_delivery and data_coding come from the
     * caller.
     */
    public CNPPDataSmMessage(String source_addr, String destination_addr, int registered_delivery, int data_coding) {
        Map messageMap = getMessageMap("CNPP-message.xml", "CNPPDataSmMessage", ERROR_MSG);
        String service_type = (String) messageMap.get("service_type");
        // These zeros only satisfy definite assignment: each one is either overwritten by a parsed
        // value or the constructor throws before it is used.
        int source_addr_ton = 0;
        int source_addr_npi = 0;
        int dest_addr_ton = 0;
        int dest_addr_npi = 0;
        int esm_class = 0;

        // Integer.parseInt throws NumberFormatException for a missing (null) entry as well as for
        // text like "1a" or " 1". Either case surfaces as an IllegalArgumentException naming the
        // field, while "1" parses to 1. The same pattern repeats for each numeric field below.
        try {
            source_addr_ton = Integer.parseInt((String) messageMap.get("source_addr_ton"));
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException(exceptionResource.get("source.dest.parse.exception", new String[] {
                    "DataSmMessageError:", "source_addr_ton" }));
        }

        try {
            source_addr_npi = Integer.parseInt((String) messageMap.get("source_addr_npi"));
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException(exceptionResource.get("source.dest.parse.exception", new String[] {
                    "DataSmMessageError:", "source_addr_npi" }));
        }

        try {
            dest_addr_ton = Integer.parseInt((String) messageMap.get("dest_addr_ton"));
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException(exceptionResource.get("source.dest.parse.exception", new String[] {
                    "DataSmMessageError:", "dest_addr_ton" }));
        }

        try {
            dest_addr_npi = Integer.parseInt((String) messageMap.get("dest_addr_npi"));
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException(exceptionResource.get("source.dest.parse.exception", new String[] {
                    "DataSmMessageError:", "dest_addr_npi" }));
        }

        try {
            esm_class = Integer.parseInt((String) messageMap.get("esm_class"));
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException(exceptionResource.get("source.dest.parse.exception", new String[] {
                    "DataSmMessageError:", "esm_class" }));
        }

        smppMessage = new SMPPDataSmMessage(service_type, source_addr_ton, source_addr_npi, source_addr, dest_addr_ton,
                dest_addr_npi, destination_addr, esm_class, registered_delivery, data_coding);
    }

    public CNPPDataSmMessage(byte[] buf) {
        smppMessage = new SMPPDataSmMessage(buf);
    }

    public CNPPDataSmMessage(Args paramArgs) {
        // These set calls pair the SMPP configuration file and message names with their CNPP
        // counterparts in the caller's Args before SMPPDataSmMessage reads them.
        paramArgs.set("SMPP-message.xml", "CNPP-message.xml");
        paramArgs.set("SMPPDataSmMessage", "CNPPDataSmMessage");
        smppMessage = new SMPPDataSmMessage(paramArgs);
    }

    public String toString() {
        ((SMPPMessage) smppMessage).protocolName = "CNPP";
        return smppMessage.toString();
    }

    public int getData_coding() {
        return ((SMPPDataSmMessage) smppMessage).getData_coding();
    }

    public int getDest_addr_npi() {
        return ((SMPPDataSmMessage) smppMessage).getDest_addr_npi();
    }

    public int getDest_addr_ton() {
        return ((SMPPDataSmMessage) smppMessage).getDest_addr_ton();
    }

    public String getDestination_addr() {
        return ((SMPPDataSmMessage) smppMessage).getDestination_addr();
    }

    public int getEsm_class() {
        return ((SMPPDataSmMessage) smppMessage).getEsm_class();
    }

    public int getRegistered_delivery() {
        return ((SMPPDataSmMessage) smppMessage).getRegistered_delivery();
    }

    public String getService_type() {
        return ((SMPPDataSmMessage) smppMessage).getService_type();
    }

    public String getSource_addr() {
        return ((SMPPDataSmMessage) smppMessage).getSource_addr();
    }

    public int getSource_addr_npi() {
        return ((SMPPDataSmMessage) smppMessage).getSource_addr_npi();
    }

    public int getSource_addr_ton() {
        return ((SMPPDataSmMessage) smppMessage).getSource_addr_ton();
    }

    /**
     * Hands the generic message's parameters straight to the matching one-argument constructor; no
     * field is checked here.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message) {
        return new CNPPDataSmMessage(message.getParameters());
    }
}
