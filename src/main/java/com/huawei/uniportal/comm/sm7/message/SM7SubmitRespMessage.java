/*
 * Encodes and decodes the SM7 submit-response packet. The packet is a 16-byte header, a fixed
 * 10-byte message ID and an optional congestion-state TLV. The first constructor builds the byte
 * buffer from values to send. The second decodes a received buffer and also publishes each field
 * through setParameter under the keys in SM7MsgConstants. getProtocolSpecificMessage reads a
 * generic SMMessage and passes its values to the first constructor, and toString renders a text
 * form that is built once and cached.
 */
package com.huawei.uniportal.comm.sm7.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVByte;
import com.huawei.uniportal.comm.tlv.ValueNotSetException;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * 
 * 提交消息回执消息消息体定义：
 * <br><br>
 */
public class SM7SubmitRespMessage extends SM7Message
{
    /**
     * Message body length
     */
    public static final int MESSAGE_BODY_LENGTH = 10;

    /**
     * 拥塞状态
     */
    private int congestionState = -1;

    /**
     * 消息ID
     */
    private byte msgID[];

    /**
     * Builds a submit response from a message ID and an optional congestion state.
     * 
     */
    public SM7SubmitRespMessage(byte[] msgID, Integer congestionState)
    {
        // 入参检查
        if (msgID == null)
        {
            // A null ID is rejected before any buffer is allocated, so no partial packet is built.
            throw new IllegalArgumentException(exceptionResource.get("null.field", "SM7SubmitRespMessageError: msgID"));
        }

        // IDs shorter than ten bytes are accepted. They end up zero-padded in the buffer, because
        // the body slot is always ten bytes wide.
        if (msgID.length > MESSAGE_BODY_LENGTH)
        {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{
                    "SM7SubmitRespMessageError: ", "msgID", String.valueOf(MESSAGE_BODY_LENGTH),
                    String.valueOf(msgID.length)}));
        }

        // total_Length: 16-byte header + body
        total_Length = 16 + MESSAGE_BODY_LENGTH;
        // Example: with no congestion state the packet is 16 + 10 = 26 bytes; with one it is 26 +
        // 5 = 31 bytes.
        if (congestionState !=  null)
        {
            // congestion state TLV: 2-byte tag, 2-byte length, 1-byte value
            total_Length = total_Length + 5;
        }
        // 申请消息的数据区,并填充消息拥塞消息长度
        buf = new byte[total_Length];
        // Only the length and the command ID are written into the header here; bytes 8 to 15 stay
        // zero in the new array.
        ByteTools.int2byte(total_Length, buf, 0);

        // commandID
        commandID = 0x80000002;
        ByteTools.int2byte(commandID, buf, 4);
        int position = 16;
        // The caller's array is kept by reference. Later changes to it show through getMsgID but
        // not in buf, which already holds its own copy of the bytes.
        this.msgID = msgID;
        System.arraycopy(this.msgID, 0, buf, position, this.msgID.length);
        // Advance by the full slot width rather than by msgID.length, so the TLV always starts at
        // offset 26.
        position = position + MESSAGE_BODY_LENGTH;
        
        // 拥塞状态，可选
        TLV congestionStateTLV = null;
        byte[] temp = null;
        if (congestionState != null)
        {
            this.congestionState = congestionState;
            // The cast keeps only the low 8 bits, so a state of 300 would be sent as 44.
            congestionStateTLV = new TLVByte((short) 1064, (byte) this.congestionState);
            try
            {
                temp = congestionStateTLV.getBytes();
                System.arraycopy(temp, 0, buf, position, temp.length);
                position = position + temp.length;
            }
            catch (ValueNotSetException vnse)
            {
                // A TLV without a value is reported as IllegalArgumentException, the same type as
                // the constructor's other input errors.
                throw new IllegalArgumentException("SM7SubmitRespMessageError :" + vnse.getMessage());
            }
   
        }
    }

    /**
     * Decodes a received packet. The buffer is kept by reference, and the command ID, status and
     * sequence ID are read at fixed offsets 4, 8 and 12.
     */
    public SM7SubmitRespMessage(byte[] buf)
    {

        total_Length = buf.length;
        // 26 is the 16-byte header plus the 10-byte ID; a shorter buffer cannot hold the mandatory
        // fields.
        if (total_Length < 26)
        {
            throw new IllegalArgumentException(exceptionResource.get("invalid.msg.length", new String[]{
                    "SM7SubmitRespMessageError: ", String.valueOf(26), String.valueOf(total_Length)}));
        }

        // commandID
        commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);

        // buffer
        this.buf = buf;
        setParameter("msg_Content", buf);

        // commandStatus
        command_Status = ByteTools.byte2int(this.buf, 8);
        setParameter("COMMAND_STATUS", command_Status);

        // sequence ID
        sequenceID = ByteTools.byte2int(this.buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);

        int position = 16;
        // 提交消息ID
        msgID = new byte[MESSAGE_BODY_LENGTH];
        
        
        // The ID is always read as exactly ten bytes, including any zero padding the sender added.
        System.arraycopy(this.buf, position, msgID, 0, MESSAGE_BODY_LENGTH);
        setParameter(SM7MsgConstants.MSG_ID_BYTEARRAY, msgID);
        position = position + MESSAGE_BODY_LENGTH;
        
        // 拥塞状态，可选
        int tag = 0;
        // Any bytes after offset 26 are treated as a single optional TLV, and only its tag is
        // examined.
        if ((total_Length - position) > 0)
        {
            tag = ByteTools.byte2short(this.buf, position);
            // skip tag and length
            position = position + 4;
            // The value byte is read unsigned (masked with 255), giving 0 to 255. For any other
            // tag nothing is stored, and congestionState keeps its marker value -1.
            if (tag == 1064)
            {
                // 拥塞状态
                congestionState = (int) (this.buf[position] & 255);
                setParameter(SM7MsgConstants.CONGESTION_STATE, congestionState);
            }
            position = position + 1;
        }
    }

    /**
     * Cached string representation of this message
     */
    private String str = null;

    /**
     * The first call builds the text, including super.toString(), and every later call returns the
     * same cached string.
     */
    public String toString()
    {
        if (str == null)
        {
        	String lineSeparator = System.getProperty("line.separator");
    	    StringBuffer out = new StringBuffer(128);
            out.append(super.toString());
            out.append("SM7_SUBMIT_RESP_MESSAGE_BODY:{");
            out.append(lineSeparator);
            out.append(" msgID:");
            out.append(ByteTools.byte2string(msgID));
            // -1 marks that no congestion state is present. The line is left out when the packet
            // had no TLV or carried a different tag.
            if (congestionState != -1)
            {
            	out.append(lineSeparator);
                out.append(" congestionState:");
                out.append(congestionState);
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

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getMsgID()
    {
        return msgID;
    }

    /**
     * A missing MSG_ID_BYTEARRAY reaches the constructor as null and is rejected there with
     * IllegalArgumentException.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        // CONGESTION_STATE	拥塞状态 Optional, 非必须
        byte[] l_msgID = (byte[]) message.getParameter(SM7MsgConstants.MSG_ID_BYTEARRAY);
        // If CONGESTION_STATE is absent, the congestion state stays null and is left out of the
        // message.
        Object l_congestionValue = message.getParameter(SM7MsgConstants.CONGESTION_STATE);
        // Going through String.valueOf accepts either a number object or its text form, for
        // example Integer 2 or "2". A non-numeric value throws NumberFormatException.
        Integer l_congestionState = (l_congestionValue == null) ? null : Integer.valueOf(String.valueOf(l_congestionValue));
        // 参数合法性检查在sm7消息类中完成
        SM7Message sm7Message = new SM7SubmitRespMessage(l_msgID, l_congestionState);
        return sm7Message;
    }

}
