package com.huawei.uniportal.comm.cmpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30Message;
import com.huawei.uniportal.utilities.ByteTools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CMPPQueryMessage extends CMPP30Message
{
    /**
     * CMPP Query Message Body Length<br>  
     * 8 + 1 + 10 + 8 
     */
    private static final int MESSAGE_BODY_LENGTH = 8 + 1 + 10 + 8;

    /** the time of query */
    private String time;
    /** the type of query */
    private final int query_Type;
    /** the code of query */
    private final String query_Code;
    /** the reserve of query */
    private final byte[] reserve;
    /** the date format */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Query Message Create <br> 
     * @param time                query time <br>  
     * @param query_Type          query type <br>  
     * @param query_Code          query code <br>  
     * @param reserve             reserve <br>  
     * @exception IllegalArgumentException <br> 
     */
    public CMPPQueryMessage(Date time, int query_Type, String query_Code, byte[] reserve)
    {
        //check query_type
        if ((0 != query_Type) && (1 != query_Type))
        {
            // Only query types 0 and 1 are accepted; 0 is also the default used by
            // getProtocolSpecificMessage when none is set.
            throw new IllegalArgumentException(exceptionResource.get("fields.accept.values",
                new String[] { "QueryMessageError:", "query_Type", "either 0 or 1", String.valueOf(query_Type) }));
        }

        if (null != query_Code)
        {
            // the number of query_Code more than 10 is invalid
            if (query_Code.length() > 10)
            {
                // This compares the character count; a code with multibyte characters can pass
                // this check and then go past its 10 bytes in the copy below.
                throw new IllegalArgumentException(exceptionResource.get("byte.field.length.exceeds", new String[] {
                    "QueryMessageError:", "query_Code", "10",
                    String.valueOf(query_Code.length()) }));
            }

        }
        // the number of reserve more than 8 is invalid
        if ((null != reserve) && (reserve.length > 8))
        {
            throw new IllegalArgumentException(exceptionResource.get("byte.field.length.exceeds",
                new String[] { "QueryMessageError:", "reserve", "8", String.valueOf(reserve.length) }));
        }
        // the total buffer size is a constant(39)
        this.total_Length = this.MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH;

        // initialize buffer
        this.buf = new byte[this.total_Length];

        // initialize the total_length
        ByteTools.int2byte(this.total_Length, this.buf, 0);

        // initialize the command_ID
        this.commandID = QUERY_COMMAND_ID;
        ByteTools.int2byte(this.commandID, this.buf, 4);

        // calculate the start position
        int pos = this.MESSAGE_HEADER_LENGTH;

        // initialize time into byteBuffer(8bytes)
        if (null != time)
        {
            // yyyyMMdd always gives 8 characters for four-digit years, which fills the Time field
            // exactly.
            this.time = this.dateFormat.format(time);
            System.arraycopy(this.time.getBytes(), 0, this.buf, pos, this.time.length());
        }
        // With a null time the 8 bytes stay zero, and pos still moves so that the later fields
        // keep fixed offsets.
        pos += 8;

        // initialize query_Type into byteBuffer(1bytes)
        this.query_Type = query_Type;
        this.buf[pos] = (byte) this.query_Type;
        pos++;

        // initialize query_Code into byteBuffer(10bytes)
        this.query_Code = query_Code;
        if (null != this.query_Code)
        {
            // A shorter code is left followed by zero bytes, and the parsing constructor trims
            // them off again.
            System.arraycopy(this.query_Code.getBytes(), 0, this.buf, pos, this.query_Code.length());
        }
        pos += 10;

        // initialize reserve into byteBuffer(8bytes)
        this.reserve = reserve;
        if (null != this.reserve)
        {
            System.arraycopy(this.reserve, 0, this.buf, pos, this.reserve.length);
        }
        pos += 8;
    }

    /**
     * create a CMPPQueryMessage with a byte[] <br>
     * It will create a CMPPQueryMessage<br> 
     * The size of byte[] must be 39.<br> 
     * @param p_buf byte array<br>
     * @exception IllegalArgumentException 
     */
    public CMPPQueryMessage(byte[] p_buf)
    {
        // The length is read from the header but only the array length is checked; a wrong header
        // value is kept as it is.
        this.total_Length = ByteTools.byte2int(p_buf, 0);

        // verify whether byte array length validate
        if (p_buf.length != this.MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH)
        {
            throw new IllegalArgumentException(exceptionResource.get("buffer.length", new String[] {
                "QueryMessageError:", "buffer", String.valueOf(this.MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH),
                String.valueOf(p_buf.length) }));
        }
        // The value 256 is set only on the parsing path; the building constructor leaves
        // messageType unchanged.
        this.messageType = 256;
        // initialize the command_ID
        this.commandID = QUERY_COMMAND_ID;
        setParameter("COMMAND_ID", this.commandID);

        // initialize buffer
        this.buf = p_buf;
        setParameter("msg_Content", p_buf);

        // initialize squenceID
        this.sequenceID = ByteTools.byte2int(this.buf, 8);
        setParameter("SEQUENCE_ID", this.sequenceID);

        // calculate the start position
        int pos = this.MESSAGE_HEADER_LENGTH;

        // initialize Time
        this.time = new String(this.buf, pos, 8).trim();
        setParameter(CMPPMsgConstants.QUERYMSG_TIME, this.time);

        pos += 8;

        // initialize Query_Type
        this.query_Type = this.buf[pos] & 0x000000FF;
        pos++;
        // Query_Type is read as unsigned, so any byte value 0..255 is accepted here, although the
        // other constructor only allows 0 or 1.
        setParameter(CMPPMsgConstants.QUERYMSG_QUERYTYPE, this.query_Type);

        // initialize Query_code
        this.query_Code = new String(this.buf, pos, 10).trim();
        pos += 10;
        setParameter(CMPPMsgConstants.QUERYMSG_QUERYCODE, this.query_Code);

        // initialize reserve
        this.reserve = new byte[8];
        // The reserve array is a copy, so it does not share storage with buf.
        System.arraycopy(this.buf, pos, this.reserve, 0, 8);
        setParameter(CMPPMsgConstants.RESERVE, this.reserve);
        pos += 8;

    }

    /**
     * @return String      <br> 
     */
    protected String getProtocolName()
    {
        return "CMPP";
    }

    /** cached result of toString() */
    private String str = null;

    public String toString()
    {
        // The text is cached once; time is not final, but nothing shown changes it after
        // construction.
        if (null == this.str)
        {
            StringBuffer outStr = new StringBuffer(512);
            String line_separator = System.getProperty("line.separator");
            outStr.append(super.toString());
            outStr.append(this.getProtocolName());
            outStr.append("_QUERY_MESSAGE_BODY:{");
            outStr.append(line_separator);
            // The label shows MM and DD, but the value comes from the yyyyMMdd pattern used by
            // dateFormat.
            outStr.append(" Time(yyyyMMDD):");
            outStr.append(this.time);
            outStr.append(line_separator);
            outStr.append(" Query_Type:");
            outStr.append(this.query_Type);
            outStr.append(line_separator);
            outStr.append(" Query_Code:");
            outStr.append(this.query_Code);
            outStr.append(line_separator);
            outStr.append(" Reserve:");
            outStr.append(ByteTools.byte2string(this.reserve));
            outStr.append("}");

            this.str = outStr.toString();
        }

        return this.str;
    }

    /**
     * @return query code <br>  
     */
    public String getQuery_Code()
    {
        return this.query_Code;
    }

    /**
     * @return query type <br>   
     */
    public int getQuery_Type()
    {
        return this.query_Type;
    }

    /**
     * @return reserve <br>  
     */
    public byte[] getReserve()
    {
        return this.reserve;
    }

    /**
     * @return query time <br>  
     */
    public String getTime()
    {
        return this.time;
    }

    /**
     * get ProtocolSpecificMessage<br> 
     * @param p_message SMMessage<br> 
     * @return CMPPMessage<br>  
     */
    static PMessage getProtocolSpecificMessage(SMMessage p_message)
    {
        // This cast expects a Date, while the parsing constructor stores QUERYMSG_TIME as a
        // String, so a parsed message's parameters cannot be passed back here directly.
        Date l_time = (Date) p_message.getParameter(CMPPMsgConstants.QUERYMSG_TIME);
        int l_queryType = p_message.getParameter(CMPPMsgConstants.QUERYMSG_QUERYTYPE, 0);
        String l_queryCode = (String) p_message.getParameter(CMPPMsgConstants.QUERYMSG_QUERYCODE);
        byte[] l_reserve = (byte[]) p_message.getParameter(CMPPMsgConstants.RESERVE);
        // A null time, code or reserve is allowed and leaves that field zero-filled.
        CMPPMessage queryMessage = new CMPPQueryMessage(l_time, l_queryType, l_queryCode, l_reserve);
        return queryMessage;
    }

}
