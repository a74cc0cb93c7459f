package com.huawei.uniportal.comm.base;

import java.io.Serializable;

/**
 * The root of all the messages comes into or out of the unified library. This
 * declares constants and the basic operations that should be supported by all
 * the <code>PMessage</code>s
 */
public interface PMessage extends Serializable {
    /**
     * Marks a sequence id that has not been set yet. It fits SMPP's signed 32-bit sequence field.
     */
    int SEQUENCTID_INIT = -1;	// for init the sequence field which in SMPP is int32_t type
    int MESSAGE_TYPE_NULL = 0;
    int MESSAGE_TYPE_SEND = 1;
    /**
     * Equals 256, the send flag shifted past the low 8 bits.
     */
    int MESSAGE_TYPE_RECEIVE = MESSAGE_TYPE_SEND << 8; // for 8 bits

    int DEFAULT_MAX_MESSAGE_LENGTH = 2048;

    /**
     * Possible byte offsets of the sequence id inside a raw message, depending on the protocol.
     */
    int DEFAULT_SEQUENCEID_POSITION_8 = 8;
    int DEFAULT_SEQUENCEID_POSITION_12 = 12;
    int DEFAULT_SEQUENCEID_POSITION_18 = 18;

    /**
     * The constants below are keys for message parameters, such as those stored in SMMessage's
     * Args.
     */
    String MESSAGE_ID ="message_id";
    String MESSAGE_CONTENT ="msg_Content";
    String TRANSACTION_ID = "TRANSACTION_ID";
    String COMMAND_ID ="COMMAND_ID";  
    String PROTOCOL ="PROTOCOL";
    String SEQUENCE_ID = "SEQUENCE_ID";
    String MESSAGE_TYPE = "message_Type";
    String MESSAGE_LENGTH = "message_length";
    String RESP_RESULT = "SUBMIT_RESP_RESULT";

    /**
     * TODO : Should not be defined here, Temporaily.
     */
    String PASSWORD = "PASSWORD";
    
    /**
     * TODO : Should not be defined here, Temporaily.
     */
    String SYSTEM_ID = "SYSTEM_ID";

    String COMMAND_STATUS = "COMMAND_STATUS";
    
    String SHORT_MESSAGE = "short_message";
    
    /**
     * returns the <code>byte</code> array represenation of this <code>PMessage</code>. 
     * @return the <code>byte</code> array represenation of this <code>PMessage</code>
     */
    public byte[] getBytes();
    
    public int getMessageType();
    
    public boolean isServerInitiatedMessage();

    /**
     * returns this message's id
     */
    public int getMessageID();
    /**
     * returns the command code of the current message. Each different message could 
     * have different command code. For example, in SMPP message <code>MessageSubmit</code>
     * is with command code <code>0x00000004</code>, the <code>MessageSubmitResp</code> is 
     * with command code <code>0x80000004</code>.
     * 
     * @return the command code of this message
     */
    public int getCommandID();
    
    /**
     * returns the transaction id. The protocols that does not provide
     * the transaction Id, return -1 as the transaction Id.
     * @return the transaction id.
     */
    public int getTransactionID();
        
    /**
     * returns the sequence id of this message.
     * The preserved method used to register an ID for child object after sending
     * Message, for example, fetch the 4th element in byte array as sequence id
     * for the SMPP protocol, etc. 
     * @return the sequence id of this message
     */
    public int getSequenceID();
    
 
    
    /**
     * returns the string respresentation of this message. 
     * @return the string respresentation of this message
     */
    public String toString();
    /**
     * Setter and getter for the message's send amount.
     */
    public void setSendAmount(int amount);
    public int getSendAmount();

}
