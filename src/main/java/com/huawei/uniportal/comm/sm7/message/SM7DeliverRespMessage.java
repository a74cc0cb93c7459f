/*
 * Builds and parses the response to a deliver request: a 16-byte header, a 10-byte message ID and,
 * optionally, a 5-byte congestion-state TLV. The field constructor lays out the bytes itself. The
 * byte-array constructor reads them back and publishes each field through setParameter, so generic
 * SMMessage code can read them by key. getProtocolSpecificMessage goes the other way and turns
 * such a parameter map back into a wire message. A congestionState of -1 marks the TLV as absent,
 * and toString relies on that.
 */
package com.huawei.uniportal.comm.sm7.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVByte;
import com.huawei.uniportal.comm.tlv.ValueNotSetException;
import com.huawei.uniportal.utilities.ByteTools;

public class SM7DeliverRespMessage extends SM7Message
{
  /**
   * Fixed body size, which is only the 10-byte message ID; the optional TLV is counted on top of
   * it.
   */
  public static  final int MESSAGE_BODY_LENGTH=10;
    private byte[] msgID;
    /**
     * A value of -1 means no congestion TLV was built or parsed; a parsed value lies between 0 and
     * 255.
     */
    private int congestionState=-1;

    public SM7DeliverRespMessage(byte[] msgID,Integer congestionState)
    {
        if (msgID!=null && msgID.length>10)
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
            new String[] { "SM7DeliverRespMessageError: ", "msgID",
            String.valueOf(MESSAGE_BODY_LENGTH), String.valueOf(msgID.length) }));

        // Example: 16 + 10 = 26 bytes, or 31 bytes when a congestion state is given.
        this.total_Length = MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH;

        if(congestionState != null)
        {
            this.total_Length += 5;

        }

        this.buf = new byte[this.total_Length];

        /**  msg total length  (4 byte)  **/
        ByteTools.int2byte(this.total_Length, this.buf, 0);

        /**  command id        (4 byte)  **/
        this.commandID = DELIVER_RESP_COMMAND_ID;
        ByteTools.int2byte(this.commandID, this.buf, 4);

        int pos = MESSAGE_HEADER_LENGTH;

        /**  msgID             (10 byte) **/
        this.msgID = msgID;
        // A msgID shorter than 10 bytes leaves the rest of the ID field zero, because pos still
        // advances by the full 10.
        System.arraycopy(this.msgID, 0, this.buf, pos, this.msgID.length);
        pos += 10;

        TLV tlv = null;
        byte[] bytes = null;

        /**  congestionState    (5 byte) **/
        if(congestionState != null)
        {
            this.congestionState = congestionState.intValue();
            // The int is narrowed to one byte, so only its low 8 bits reach the wire.
            tlv = new TLVByte((short)CONGESTIONSTATE_TLV_TAG,(byte)this.congestionState);

            try
            {
                bytes = tlv.getBytes();
                System.arraycopy(bytes, 0, this.buf, pos, bytes.length);
                pos += bytes.length;
            }
            catch(ValueNotSetException vnse)
            {
                throw new IllegalArgumentException("SM7DeliverResMessageError :" + vnse.getMessage());
            }
        }
    }

    public SM7DeliverRespMessage(byte[] buf)
    {
        // The whole array length is taken as the message length; the length stored at offset 0 is
        // not read.
        this.total_Length = buf.length;

        /**  msg total length  (4 byte)  **/
        if(this.total_Length < (MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH))
            throw new IllegalArgumentException(exceptionResource.get("invalid.msg.length",
                                              new String[] {"SM7DeliverRespMessageError: ",
                                              String.valueOf(MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH),
                                              String.valueOf(this.total_Length)}));

        /**  command id        (4 byte)  **/
        this.commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);

        this.buf = buf;
        setParameter("msg_Content", buf);

        this.command_Status = ByteTools.byte2int(this.buf, 8);
        setParameter("COMMAND_STATUS", command_Status);

        this.sequenceID = ByteTools.byte2int(this.buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);

        int pos = MESSAGE_HEADER_LENGTH;

        /**  msgID   (10 byte) **/
        this.msgID = new byte[MESSAGE_BODY_LENGTH];
        System.arraycopy(this.buf, pos, this.msgID, 0, MESSAGE_BODY_LENGTH);
        setParameter(MSG_ID_BYTEARRAY, msgID);
        pos += MESSAGE_BODY_LENGTH;

        int tag;
        /**  congestionState    (5 byte) **/
        if( this.total_Length - pos > 0 )
        {
            tag = ByteTools.byte2short(this.buf, pos);
            // Skips the 2-byte tag and the 2 bytes after it, landing on the one-byte value.
            pos += 4;

            if(tag == CONGESTIONSTATE_TLV_TAG)
            {
                this.congestionState = this.buf[pos]&0xff;
                setParameter(CONGESTION_STATE, congestionState);
            }
            pos += 1;
        }
    }

    private String str = null;

    public String toString()
    {
        // The text is built once and cached, so it shows the fields as they were on the first
        // call.
        if(str == null)
        {
            String lineSeparator = System.getProperty("line.separator");

            StringBuffer out = new StringBuffer(128);
            out.append(super.toString());

            out.append("SM7_DELIVER_RESP_MESSAGE_BODY:{");
            out.append(lineSeparator);

            out.append(" msgID:");
            out.append(ByteTools.byte2string(this.msgID));

            if(this.congestionState != -1)
            {
                out.append(lineSeparator);
                out.append(" congestionState:");
                out.append(this.congestionState);
            }

            out.append("}");

            str = out.toString();
        }

        return str;
    }


    public int getCongestionState()
    {
        return congestionState;
    }

    public byte[] getMsgID()
    {
        return msgID;
    }
     /**
      * When CONGESTION_STATE is present, its value goes through Integer.valueOf, and the resulting
      * message is 31 bytes long instead of 26.
      */
     static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        byte[] l_msgID =
         (byte[])message.getParameter(MSG_ID_BYTEARRAY);
        // With CONGESTION_STATE absent, the congestion state stays null and no TLV is built.
        Integer l_congestion_State=
        message.getParameter(CONGESTION_STATE,null) == null ? null :
        Integer.valueOf(message.getParameter(CONGESTION_STATE,null));

        SM7Message sm7Message= new SM7DeliverRespMessage(l_msgID,l_congestion_State);

        return sm7Message;
    }
}
