/*
 * Builds or parses the fixed 24-byte response to a notify request: a 16-byte header, then a 4-byte
 * net id, then a 4-byte message id stored as characters. The field constructor writes command
 * length and command id into the header and leaves status and sequence as zero bytes. The byte
 * constructor keeps the given array and reads status, sequence, net id and message id out of it.
 * toString caches its text on first use.
 */
package com.huawei.uniportal.comm.smppdcs.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * <p>Title: SMPPDispatcher</p>
 * <p>Description: Notify response </p>
 */

public class SMPPDCSNotifySMRespMessage extends SMPPDCSMessage {

    /**
     * netID(4) + messageNumber(4)
     */
    private final static int MESSAGE_BODY_LENGTH = 4 + 4;

    /**
     * error message output header
     */
    private final static String ERROR_MSG = "SMPPDCSNotifySMRespMessage Error: ";

    /**
     * message number
     */
    private String message_id;
    /**
     * netid
     */
    private int netID;

    /**
     * Constructor
     *
     * @param netId net id
     * @param notifyMessageId Notify SM message number (at most 4 characters)
     */
    public SMPPDCSNotifySMRespMessage(int netId, String notifyMessageId) {

       // An id of up to 4 characters fits the 4-byte slot; null is allowed and leaves the slot as
       // zeros.
       if (null != notifyMessageId && notifyMessageId.length() > 4) {
         throw new IllegalArgumentException(ERROR_MSG + "expected length for messageid field is from 0 to 4 but was " +
                                            String.valueOf(notifyMessageId.length()));
       }

       // 16 bytes header plus body
       command_length = 16 + MESSAGE_BODY_LENGTH;
       buf = new byte[command_length];

       // header fields
       ByteTools.int2byte(command_length, buf, 0);
       commandID = NOTIFY_SM_RESP_COMMAND_ID;
       ByteTools.int2byte(commandID, buf, 4);

       //body
       int pos = 16;
       netID = netId;
       ByteTools.int2byte(netID, buf, pos);
       pos += 4;
       message_id = notifyMessageId;
       // A shorter id leaves trailing zero bytes: "12" fills offsets 20 and 21 and leaves 22 and
       // 23 at zero.
       if(message_id != null)
           System.arraycopy(message_id.getBytes(), 0, buf, pos, message_id.length());
   }
   /**
    * Constructor
    *
    * @param buf byte[]
    * @throws IllegalArgumentException if the parameter value is illegal
    */
       public SMPPDCSNotifySMRespMessage(byte[] buf) {
           int pos = 0;
           command_length = buf.length;
           // Only exactly 24 bytes are accepted. The command id comes from the constant and is not
           // read from offset 4.
           if (command_length != 16 + MESSAGE_BODY_LENGTH) {
               throw new IllegalArgumentException(ERROR_MSG + "Expected commandlength is " + (16 + MESSAGE_BODY_LENGTH) + " but was " + String.valueOf(command_length));
           }
           commandID = NOTIFY_SM_RESP_COMMAND_ID;
           this.buf = buf;
           command_status = ByteTools.byte2int(this.buf, 8);
           sequenceID = ByteTools.byte2int(this.buf, 12);
           pos = 16;
           netID = ByteTools.byte2int(this.buf, pos);
           pos += 4;
           // trim drops the zero padding as well as spaces, so bytes "12\0\0" give "12" and four
           // zero bytes give an empty string rather than null.
           message_id = new String(this.buf, pos, 4).trim();
   }
   /**
    * get NotifyMessage ID(4 Length)
    * @return String
    */
   public String getNotifyMessageID() {
        return message_id;
   }
   /**
    * get NetID
    * @return int
    */
   public int getNetID() {
        return netID;
   }
   private String str = null;

   /**
    * toString
    * @return String
    */
   public String toString() {
        // The text is built once and reused, so anything changed on the message after the first
        // call does not appear in it.
        if (null == str) {
            protocolName = PROTOCOLNAME;
            StringBuffer buf = new StringBuffer(64);
            String lineSeparator = System.getProperty("line.separator");
            buf.append(super.toString());
            buf.append("SMPPDCS_NOTIFY_SM_RESP_MESSAGE_BODY:");
            buf.append(lineSeparator);
            buf.append("{");
            buf.append(lineSeparator);
            buf.append(" NetID:");
            buf.append(netID);
            buf.append(lineSeparator);
            buf.append(" MessageID:");
            buf.append(message_id);
            buf.append(lineSeparator);
            buf.append("}");
            str = buf.toString();
        }
        return str;
   }
}
