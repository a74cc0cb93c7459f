/*
 * Decodes and encodes a submit response: a 12-byte header plus a 9-byte body made of an 8-byte
 * message ID and a 1-byte result. The parsing constructor checks the buffer length and command ID,
 * copies the ID, then hands the result byte to setResult, which returns how many bytes it
 * consumed. Both constructors take the total size from getTotalLength. Together with setResult it
 * is the point a subclass overrides when its result field has another width.
 */
package com.huawei.uniportal.comm.cmpp.message;

import com.huawei.uniportal.comm.cmpp30.message.CMPP30Message;
import com.huawei.uniportal.utilities.ByteTools;

public class CMPPSubmitRespMessage extends CMPP30Message
{
    
    private static final int MESSAGE_BODY_LENGTH = 9;
    /**
     * When parsed this is a new 8-byte copy; when built it is the caller's array itself, which may
     * be shorter than 8 bytes.
     */
    private final byte[] msg_Id;
    
    protected int    result;
    
    public CMPPSubmitRespMessage(byte[] p_buf)
    {
        this.total_Length = getTotalLength();
        if (p_buf.length != total_Length)
        {
            throw new IllegalArgumentException(exceptionResource.get("buffer.length",
                new String[] {"SubmitRespMessageError:", "buffer",
                    String.valueOf(total_Length),
                    String.valueOf(p_buf.length)}));
        }
        
        commandID = ByteTools.byte2int(p_buf, 4);
        setParameter("COMMAND_ID", commandID);
        // Any command ID other than the submit response value is rejected.
        if (-2147483644 != this.commandID)
            throw new IllegalArgumentException(exceptionResource.get("commandid.field.value.check",
                new String[] {"SubmitRespMessageError:",
                    "commandID",
                    Integer.toHexString(-2147483644),
                    String.valueOf(this.commandID)}));
        
        this.buf = p_buf;
        setParameter("msg_Content", buf);
        sequenceID = ByteTools.byte2int(buf, 8);
        // The same sequence ID is published under two keys, TRANSACTION_ID and SEQUENCE_ID.
        setParameter("TRANSACTION_ID", sequenceID);
        setParameter("SEQUENCE_ID", sequenceID);
        
        int pos = 12;
        
        msg_Id = new byte[8];
        System.arraycopy(buf, pos, msg_Id, 0, 8);
        pos += 8;
        setParameter("message_id", msg_Id);
        
        // The cursor moves by whatever setResult reports, so an override that reads a wider result
        // keeps the position right.
        pos += setResult(pos);
        
        setParameter("SUBMIT_RESP_RESULT", result);
    }
    
    /**
     * Reads one unsigned byte (0..255) at pos and reports 1 byte consumed; the caller publishes
     * the result afterwards.
     */
    protected int setResult(int pos)
    {
        result = buf[pos] & 0xff;
        return 1;
    }
    
    public CMPPSubmitRespMessage(byte[] p_msg_Id, int p_result)
    {
        if (null == p_msg_Id)
        {
            throw new IllegalArgumentException(exceptionResource.get("byte.field.length.null",
                new String[] {"SubmitRespMessageError:", "p_msg_Id", "null"}));
        }
        // IDs of up to 8 bytes are accepted; a shorter one goes to the start of the field and the
        // rest stays zero, e.g. a 5-byte ID leaves offsets 17..19 zero.
        if (p_msg_Id.length > 8)
        {
            throw new IllegalArgumentException(exceptionResource.get("byte.field.length.exceeds",
                new String[] {"SubmitRespMessageError:", "p_msg_Id",
                    "8", String.valueOf(p_msg_Id.length)}));
        }
        
        // The result must fit in one unsigned byte because it is stored with a narrowing cast.
        if ((p_result < 0) || (p_result > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
                new String[] {"SubmitRespMessageError:", "p_result",
                    "from 0 to 255", String.valueOf(p_result)}));
        }
        
        this.total_Length = getTotalLength();
        
        buf = new byte[total_Length];
        ByteTools.int2byte(total_Length, buf, 0);
        commandID = -2147483644;
        ByteTools.int2byte(commandID, buf, 4);
        
        int pos = 12;
        
        msg_Id = p_msg_Id;
        System.arraycopy(msg_Id, 0, buf, pos, msg_Id.length);
        // The cursor moves the full 8 bytes whatever the ID length.
        pos += 8;
        
        result = p_result;
        buf[pos] = (byte)result;
        pos += 1;
    }
    
    /**
     * 12 + 9 = 21 bytes; a subclass can override this to change the expected size.
     */
    protected int getTotalLength()
    {
        return 12 + MESSAGE_BODY_LENGTH;
    }
    
    public byte[] getMsg_Id()
    {
        return msg_Id;
    }
    
    public int getResult()
    {
        return result;
    }
    
    private String str = null;
    
    public String toString()
    {
        // The text is built on the first call and reused after that.
        if (null == str)
        {
            String line_separator = System.getProperty("line.separator");
            StringBuffer outStr = new StringBuffer(128);
            outStr.append(super.toString());
            outStr.append("CMPP_SUBMIT_RESP_MESSAGE_BODY:{");
            outStr.append(line_separator);
            outStr.append(" Msg_Id:");
            outStr.append(ByteTools.byte2string(msg_Id));
            outStr.append(line_separator);
            outStr.append(" Result:");
            outStr.append(result);
            outStr.append(" }");
            str = outStr.toString();
        }
        return str;
    }
    
}
