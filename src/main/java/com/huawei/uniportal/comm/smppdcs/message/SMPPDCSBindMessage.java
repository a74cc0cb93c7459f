/*
 * Adapts an SMPP bind request to the SMPPDCS message type by wrapping an SMPPBindMessage and
 * forwarding every method shown here to it. Both constructors create the wrapped message, either
 * from field values or from received bytes. All later reads and writes go through that one object,
 * so header values such as sequence number and status live only there. These constructors never
 * assign the inherited buffer or command id from SMPPDCSMessage, which is why getBytes,
 * getCommandID and getMessageID are overridden to read from the wrapped message instead.
 */
package com.huawei.uniportal.comm.smppdcs.message;

import com.huawei.uniportal.comm.smpp.message.SMPPBindMessage;
import com.huawei.uniportal.comm.tlv.TLVSet;

public class SMPPDCSBindMessage extends SMPPDCSMessage {

  /**
   * Created once by either constructor and never replaced; all state of this message is held here.
   */
  private SMPPBindMessage message = null;

  public SMPPDCSBindMessage(String system_id, String password, String system_type,
                    int interface_version, int addr_ton, int addr_npi, String address_range) {
    // The fixed value 9 is passed unchanged as the first argument, ahead of the bind fields in
    // their declared order.
    message = new SMPPBindMessage(9,
                    system_id, password, system_type,
                    interface_version, addr_ton, addr_npi, address_range);
  }

  public SMPPDCSBindMessage(byte[] buf) {
    // Parsing, and any checks on the received bytes, are left wholly to SMPPBindMessage.
    message = new SMPPBindMessage(buf);
  }

  public int getSequence_number() {
    return message.getSequence_number();
  }

  public byte[] getBytes() {
    return message.getBytes();
  }

  public int getCommand_id() {
    return message.getCommand_id();
  }

  public int getCommandID() {
    return message.getCommandID();
  }

  public int getCommand_length() {
    return message.getCommand_length();
  }

  public int getCommand_status() {
    return message.getCommand_status();
  }

  public int getMessageID() {
    return message.getMessageID();
  }

  public int getMessageType() {
    return message.getMessageType();
  }

  public int getTransactionID() {
    return message.getTransactionID();
  }

  public TLVSet getOPT_PARAMS() {
    return message.getOPT_PARAMS();
  }

  public void setCommand_status(int command_status) {
    message.setCommand_status(command_status);
  }

  public void setSequence_number(int sequence_number) {
    message.setSequence_number(sequence_number);
  }

  public String getPassword() {
    return message.getPassword();
  }

  public String getSystem_id() {
    return message.getSystem_id();
  }

  public int getAddr_npi() {
    return message.getAddr_npi();
  }

  public int getAddr_ton() {
    return message.getAddr_ton();
  }

  public String getAddress_range() {
    return message.getAddress_range();
  }

  public int getInterface_version() {
    return message.getInterface_version();
  }

  public String getSystem_type() {
    return message.getSystem_type();
  }

  public int getSequenceID() {
    return message.getSequenceID();
  }

  public boolean isServerInitiatedMessage() {
    return message.isServerInitiatedMessage();
  }

  public void setSequenceID(int seqID) {
    message.setSequenceID(seqID);
  }

  public String toString() {
    // Sets the wrapped message's protocol name on every call so its text is labelled SMPPDCS; the
    // label stays set on that message afterwards.
    message.setProtocolName(PROTOCOLNAME);
    return message.toString();
  }
}
