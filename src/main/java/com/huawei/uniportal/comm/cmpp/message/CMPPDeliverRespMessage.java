package com.huawei.uniportal.comm.cmpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30Message;
import com.huawei.uniportal.utilities.ByteTools;

/** 
 * class_name: CMPPDeliverRespMessage <br>  
 * A class representing a Deliver_Resp message.<br>  
 * Can form a CMPP_Deliver_Resp Message by using its instance and it's 
 * associated header instance. <br>  
 */
public class CMPPDeliverRespMessage extends CMPP30Message
{
    /**
     * CMPP Deliver Resp Message Body Length<br> 
     * 8(msg_Id) + 1(result) 
     */
    private static final int MESSAGE_BODY_LENGTH = 8 + 1;

    /** the resp msg id */
    private final byte[] msg_Id;
    /** the status */
    protected final int result;

    /**
     * Create Deliver Resp Message <br> 
     * <p> The number of msg_Id more than 8 is not allowed. <p>
     * @param p_msg_Id Deliver Resp MsgId <br> 
     * @param p_result Deliver Resp Status <br> 
     * @exception IllegalArgumentException <br> 
     */
    public CMPPDeliverRespMessage(byte[] p_msg_Id, int p_result)
    {
        //the number of msg_Id more than 8 is invalid
        if (null == p_msg_Id)
        {
            // A null id is rejected here, before any buffer is built, so no partly filled message
            // is ever created.
            throw new IllegalArgumentException(exceptionResource.get("byte.field.length.null",
                new String[] { "DeliverRespMessageError:", "p_msg_Id", "null" }));
        }
        // Ids shorter than 8 bytes are accepted; the rest of the 8-byte field stays zero because
        // the new buffer starts zeroed.
        if (p_msg_Id.length > 8)
        {
            throw new IllegalArgumentException(exceptionResource.get("byte.field.length.exceeds",
                new String[] { "DeliverRespMessageError:", "p_msg_Id", "8",
                    String.valueOf(p_msg_Id.length) }));
        }

        // verify whether Result is from 0 to 255
        validateResult(p_result);
        // The length comes from an overridable method; for this class it is 12 + 9 = 21.
        this.total_Length = getTotalLength();
        // initialize buffer
        this.buf = new byte[this.total_Length];

        // pack the total length into byteBuffer
        ByteTools.int2byte(this.total_Length, this.buf, 0);

        // pack the commandID into byteBuffer
        this.commandID = DELIVER_RESP_COMMAND_ID;
        ByteTools.int2byte(this.commandID, this.buf, 4);

        // calculate the start position
        int pos = this.MESSAGE_HEADER_LENGTH;

        // initialize Msg_Id(8bytes)
        this.msg_Id = p_msg_Id;
        // Only msg_Id.length bytes are copied, yet pos always moves on by 8, so the Result byte
        // stays at offset 20 whatever the id length.
        System.arraycopy(this.msg_Id, 0, this.buf, pos, this.msg_Id.length);
        // The array is kept as given, not copied, so a later change by the caller shows through
        // getMsg_Id but not in buf.
        pos += 8;

        // initialize Result
        this.result = p_result;
        // setResult returns how many bytes it wrote, so a subclass with a wider Result field can
        // move pos by its own width.
        pos += setResult(pos);

    }

    /** 
     * Setter for result<br>
     * @param pos position of the result in the buffer <br>  
     * @return the add Number to pos<br> 
     */
    protected int setResult(int pos)
    {
        // initialize Result(1bytes) for CMPP_3.0
        this.buf[pos] = (byte) this.result;
        // The caller adds this to pos, so it must equal the number of bytes written above.
        return 1;

    }

    /**
     * Check Result<br>
     * Valid Result is from 0 to 255<br> 
     * @param p_result deliver resp Status<br>
     * @exception IllegalArgumentException
     */

    protected void validateResult(int p_result)
    {
        // The single-byte field holds only 0..255; a larger value would be cut to its low 8 bits
        // when cast, so it is rejected here.
        if (p_result < 0 || p_result > 255)
        {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
                new String[] { "DeliverRespMessageError:", "p_result", "from 0 to 255", String.valueOf(p_result) }));

        }

    }

    /**
     * create a CMPPDeliverRespMessage with a byte[] <br>
     * It will create a CMPPDeliverRespMessage<br> 
     * The size of byte[] must equal the total length.<br>  
     * @param p_buf byte array<br>
     * @exception IllegalArgumentException 
     */
    public CMPPDeliverRespMessage(byte[] p_buf)
    {
        // calculate the total byte length
        this.total_Length = getTotalLength();

        // verify whether byte array length validate
        if (p_buf.length != this.total_Length)
        {
            // Only the array length is checked; the length and command id written inside the
            // buffer are never compared with it.
            throw new IllegalArgumentException(exceptionResource.get("buffer.length",
                new String[] { "DeliverRespMessageError:", "buffer", String.valueOf(this.total_Length),
                    String.valueOf(p_buf.length) }));
        }

        // initialize the command ID
        this.commandID = DELIVER_RESP_COMMAND_ID;
        // The command id is set from the constant, not read from bytes 4..7 of the buffer.
        setParameter("COMMAND_ID", this.commandID);

        // initialize messagBuffer
        this.buf = p_buf;
        // The caller's array is kept, not copied, so a later change to it alters this message's
        // buf.
        setParameter("msg_Content", p_buf);

        // initialize squenceID
        this.sequenceID = ByteTools.byte2int(this.buf, 8);
        // The sequence id is the big-endian int at bytes 8..11 of the header.
        setParameter("SEQUENCE_ID", this.sequenceID);

        // initialize the start point
        int pos = this.MESSAGE_HEADER_LENGTH;

        // initialize Msg_Id
        this.msg_Id = new byte[8];
        // All 8 id bytes are always read, so trailing zero padding from a short id comes back as
        // part of the id.
        System.arraycopy(this.buf, pos, this.msg_Id, 0, 8);
        // The result is stored under the SUBMIT_RESP_RESULT key, the same key that
        // getProtocolSpecificMessage reads it back from.
        setParameter("message_id", ByteTools.byte2string(this.msg_Id));
        pos += 8;

        // initialize Result
        this.result = this.buf[pos] & 0x000000FF;

        // set Result parameter
        setParameter("SUBMIT_RESP_RESULT", this.result);
        // The Result byte is read as unsigned, so a value of 0xFF becomes 255, not -1.
        pos += this.getStatusLength();
    }

    /**
     * @return total length <br> 
     */
    protected int getTotalLength()
    {
        // the length is a constant,equal 21
        // the format of the byteBuffer is
        // header + msgID + result
        return this.MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH;
    }

    /**
     * @return result length<br> 
     */
    protected int getStatusLength()
    {
        // This must agree with the one byte that setResult writes.
        return 1;
    }

    /** cached result of toString() */
    private String str = null;

    public String toString()
    {
        // The text is built once and cached; fields are final, but a change to the shared msg_Id
        // array will not show here afterwards.
        if (null == this.str)
        {
            StringBuffer outStr = new StringBuffer(512);
            String line_separator = System.getProperty("line.separator");
            outStr.append(super.toString());
            outStr.append("CMPP_DELIVER_RESP_MESSAGE_BODY:{");
            outStr.append(line_separator);
            outStr.append(" Msg_Id:");
            outStr.append(ByteTools.byte2string(this.msg_Id));
            outStr.append(line_separator);
            outStr.append("  Result:");
            outStr.append(this.result);
            outStr.append("}");

            this.str = outStr.toString();
        }

        return this.str;
    }

    /**
     * @return msg Id<br> 
     */
    public byte[] getMsg_Id()
    {
        return this.msg_Id;
    }

    /**
     * @return Result<br> 
     */
    public int getResult()
    {
        return this.result;
    }

    /**
     * get ProtocolSpecificMessage<br> 
     * @param p_message SMMessage<br> 
     * @return CMPPMessage<br>  
     */
    static PMessage getProtocolSpecificMessage(SMMessage p_message)
    {
        // If no result was set, the default 0 is used.
        int l_result = p_message.getParameter("SUBMIT_RESP_RESULT", 0);
        // If this parameter is missing, the null id makes the constructor throw
        // IllegalArgumentException.
        byte[] l_msg_Id = (byte[]) p_message.getParameter(DELIVER_RESP_MSGID_ARRAY);
        CMPPMessage cmppMessage = new CMPPDeliverRespMessage(l_msg_Id, l_result);
        return cmppMessage;
    }
}
