/*
 * Adapts an SMPP bind response to the SMPPDCS message type by wrapping an SMPPBindRespMessage and
 * forwarding each method shown to it. A response is made either from a status code, for sending,
 * or from received bytes. In both cases the wrapped message owns the bytes, header values and
 * optional parameters, and the setters change it directly.
 */
package com.huawei.uniportal.comm.smppdcs.message;

import com.huawei.uniportal.comm.smpp.message.SMPPBindRespMessage;
import com.huawei.uniportal.comm.tlv.TLVSet;

/**
 * <p>Title: SMPP</p>
 * <p>Description: SMPP Client</p>
 */
public class SMPPDCSBindRespMessage extends SMPPDCSMessage {
  
  private SMPPBindRespMessage message = null;
 
  public SMPPDCSBindRespMessage(int commandStatus) {
    // The caller's status is passed through together with the fixed value 0x80000009 as the second
    // argument.
    message = new SMPPBindRespMessage(commandStatus, 0x80000009) ;
  }

  public SMPPDCSBindRespMessage(byte[] buf) {
    message = new SMPPBindRespMessage(buf);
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

  public TLVSet getOPT_PARAMS() {
    return message.getOPT_PARAMS();
  }

  public int getTransactionID() {
    return message.getTransactionID();
  }

  public void setCommand_status(int command_status) {
    message.setCommand_status(command_status);
  }

  public void setSequence_number(int sequence_number) {
    message.setSequence_number(sequence_number);
  }

  public String toString() {
   // Labels the wrapped message SMPPDCS before it formats itself; the label remains set after the
   // call.
   message.setProtocolName(PROTOCOLNAME);
   return  message.toString();
  }

  public String getSystem_id() {
    return message.getSystem_id();
  }

  public byte[] getOptional_parameters() {
    return message.getOptional_parameters();
  }

  public int getCommandID() {
    return message.getCommandID();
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
}
