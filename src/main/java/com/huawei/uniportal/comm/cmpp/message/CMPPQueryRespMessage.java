/*
 * Decodes and encodes a fixed-size query response: a 12-byte header followed by a 51-byte body.
 * The body holds an 8-byte time, a 1-byte query type, a 10-byte query code and eight 4-byte
 * counters. The byte-array constructor checks the buffer length and command ID, then moves a
 * position cursor through the body in that order, storing each field and publishing it through
 * setParameter under a named key. The field constructor validates its arguments through
 * validatefields and writes them into a fresh buffer at the same offsets, so the two constructors
 * must keep the same layout. toString builds its text once and caches it.
 */
package com.huawei.uniportal.comm.cmpp.message;

import com.huawei.uniportal.comm.cmpp30.message.CMPP30Message;
import com.huawei.uniportal.utilities.ByteTools;

import java.text.SimpleDateFormat;

public class CMPPQueryRespMessage extends CMPP30Message
{
    /**
     * The body size is 8 + 1 + 10 + 8 × 4 = 51 bytes, so a whole message is 12 + 51 = 63 bytes;
     * both constructors depend on this sum matching the offsets they walk.
     */
    private static final int MESSAGE_BODY_LENGTH = 51;
    /**
     * Holds the date text as parsed or as given; it stays null when the field constructor receives
     * a null time.
     */
    private String time;
    private int query_Type;
    private String query_Code;
    private int mt_Tlmsg;
    private int mt_Tlusr;
    private int mt_Scs;
    private int mt_WT;
    private int mt_FL;
    private int mo_Scs;
    private int mo_WT;
    private int mo_FL;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    
    public CMPPQueryRespMessage(byte[] p_buf)
    {
        // This value is read from the header only to fill the field; whether the buffer is
        // accepted depends on the array's real length, checked next.
        this.total_Length = ByteTools.byte2int(p_buf, 0);
        // Any buffer that is not exactly 63 bytes is rejected before any body offset is read, so
        // every later read ends inside the array.
        if (p_buf.length != 12 + MESSAGE_BODY_LENGTH)
        {
            throw new IllegalArgumentException(exceptionResource.get("buffer.length",
                new String[] {"QueryRespMessageError:", "buffer",
                    String.valueOf(12 + MESSAGE_BODY_LENGTH),
                    String.valueOf(p_buf.length)}));
        }
        
        this.commandID = ByteTools.byte2int(p_buf, 4);
        
        // Only the query response command ID is accepted; any other value throws, with the
        // expected value in hex and the received one in decimal.
        if (-2147483642 != this.commandID)
        {
            throw new IllegalArgumentException(exceptionResource.get("commandid.field.value.check",
                new String[] {"QueryRespMessageError:",
                    "commandID",
                    Integer.toHexString(-2147483642),
                    String.valueOf(this.commandID)}));
        }
        setParameter("COMMAND_ID", commandID);
        
        this.buf = p_buf;
        setParameter("msg_Content", buf);
        
        this.sequenceID = ByteTools.byte2int(this.buf, 8);
        setParameter("SEQUENCE_ID", sequenceID);
        
        // Body parsing starts right after the header, whose length, command ID and sequence ID sit
        // at offsets 0, 4 and 8.
        int pos = 12;
        
        // trim() removes every char up to U+0020, which covers the zero bytes that pad a short
        // time; e.g. a 6-character time written by the field constructor comes back as those 6
        // characters.
        time = new String(this.buf, pos, 8).trim();
        setParameter("QUERYMSG_TIME", time);
        pos += 8;
        // Masking with 0xff reads the type as 0..255 rather than a signed -128..127; this path
        // applies no range check to it.
        query_Type = this.buf[pos++] & 0xff;
        setParameter("QUERYMSG_QUERYTYPE", query_Type);
        // The query code occupies offsets 21..30; its padding is trimmed the same way as the time.
        query_Code = (new String(this.buf, pos, 10)).trim();
        pos += 10;
        setParameter("QUERYMSG_QUERYCODE", query_Code);
        // The eight counters follow in fixed order from offset 31, each 4 bytes wide, so the last
        // one ends exactly at offset 63.
        mt_Tlmsg = ByteTools.byte2int(this.buf, pos);
        pos += 4;
        setParameter("QUERY_RESP_MT_TLMSG", mt_Tlmsg);
        mt_Tlusr = ByteTools.byte2int(this.buf, pos);
        pos += 4;
        setParameter("QUERY_RESP_MT_TLUSR", mt_Tlusr);
        mt_Scs = ByteTools.byte2int(this.buf, pos);
        pos += 4;
        setParameter("QUERY_RESP_MT_SCS", mt_Scs);
        mt_WT = ByteTools.byte2int(this.buf, pos);
        pos += 4;
        setParameter("QUERY_RESP_MT_WT", mt_WT);
        mt_FL = ByteTools.byte2int(this.buf, pos);
        pos += 4;
        setParameter("QUERY_RESP_MT_FL", mt_FL);
        mo_Scs = ByteTools.byte2int(this.buf, pos);
        pos += 4;
        setParameter("QUERY_RESP_MO_SCS", mo_Scs);
        mo_WT = ByteTools.byte2int(this.buf, pos);
        pos += 4;
        setParameter("QUERY_RESP_MO_WT", mo_WT);
        mo_FL = ByteTools.byte2int(this.buf, pos);
        pos += 4;
        setParameter("QUERY_RESP_MO_FL", mo_FL);
    }
    
    public CMPPQueryRespMessage(String time, int query_Type, String query_Code,
                                int mt_Tlmsg, int mt_Tlusr, int mt_Scs, int mt_WT,
                                int mt_FL, int mo_Scs, int mo_WT, int mo_FL)
    {
        // Validation runs before any field or buffer byte is written, so bad input throws before
        // anything is built.
        validatefields(time, query_Type, query_Code, mt_Tlmsg, mt_Tlusr ,
            mt_Scs, mt_WT, mt_FL, mo_Scs, mo_WT, mo_FL);
        
        this.total_Length = 12 + MESSAGE_BODY_LENGTH;
        
        // A new array is zero-filled, so any field left unwritten or written short keeps zero
        // bytes.
        buf = new byte[total_Length];
        ByteTools.int2byte(total_Length, buf, 0);
        commandID = -2147483642;
        ByteTools.int2byte(commandID, buf, 4);
        
        int pos = 12;
        
        // A null time leaves its 8 bytes zero and the time field null; a time longer than 8 bytes
        // is cut to its first 8.
        if (null != time)
        {
            this.time = time;
            System.arraycopy(this.time.getBytes(), 0, this.buf, pos, Math.min(this.time.getBytes().length, 8));
        }
        pos += 8;
        
        this.query_Type = query_Type;
        // The cast keeps only the low byte, which is enough because validation allows only 0 or 1.
        this.buf[pos++] = (byte)(this.query_Type);
        this.query_Code = query_Code;
        // A null code leaves its 10 bytes zero; validation has already required null for type 0
        // and capped the code at 10 characters for type 1.
        if (null != this.query_Code)
        {
            System.arraycopy(this.query_Code.getBytes(), 0, this.buf, pos,
                this.query_Code.length());
        }
        // The cursor advances by the full field width whatever was copied, which keeps the
        // counters at their fixed offsets.
        pos += 10;
        
        // the counters are 4-byte fields, encoded the same way they are parsed
        this.mt_Tlmsg = mt_Tlmsg;
        ByteTools.int2byte(this.mt_Tlmsg, this.buf, pos);
        pos += 4;
        this.mt_Tlusr = mt_Tlusr;
        ByteTools.int2byte(this.mt_Tlusr, this.buf, pos);
        pos += 4;
        this.mt_Scs = mt_Scs;
        ByteTools.int2byte(this.mt_Scs, this.buf, pos);
        pos += 4;
        this.mt_WT = mt_WT;
        ByteTools.int2byte(this.mt_WT, this.buf, pos);
        pos += 4;
        this.mt_FL = mt_FL;
        ByteTools.int2byte(this.mt_FL, this.buf, pos);
        pos += 4;
        this.mo_Scs = mo_Scs;
        ByteTools.int2byte(this.mo_Scs, this.buf, pos);
        pos += 4;
        this.mo_WT = mo_WT;
        ByteTools.int2byte(this.mo_WT, this.buf, pos);
        pos += 4;
        this.mo_FL = mo_FL;
        ByteTools.int2byte(this.mo_FL, this.buf, pos);
        pos += 4;
    }
    
    /**
     * The type range is checked first, so the two type-and-code checks only ever see 0 or 1; the
     * code rules come next and then each counter's lower bound, with the first failure throwing.
     * E.g. type 2 fails at the range check whatever the code is.
     */
    private void validatefields(String time, int query_Type, String query_Code,
                                int mt_Tlmsg, int mt_Tlusr, int mt_Scs, int mt_WT,
                                int mt_FL, int mo_Scs, int mo_WT, int mo_FL)
    {
        
        validateQueryType(query_Type);
        
        validateQueryType(query_Type, query_Code);
        
        validateQueryCode(query_Type, query_Code);
        // Each counter must be zero or more; there is no upper bound beyond the int range.
        if (mt_Tlmsg < 0)
            throw new IllegalArgumentException(
                exceptionResource.get("int.field.lowerbound.range.exceeds",
                    new String[] {"QueryRespMessageError:", "mt_Tlmsg", "0", String.valueOf(mt_Tlmsg)}));
        
        if (mt_Tlusr < 0)
            throw new IllegalArgumentException(
                exceptionResource.get("int.field.lowerbound.range.exceeds",
                    new String[] {"QueryRespMessageError:", "mt_Tlusr", "0", String.valueOf(mt_Tlusr)}));
        
        if (mt_Scs < 0)
            throw new IllegalArgumentException(
                exceptionResource.get("int.field.lowerbound.range.exceeds",
                    new String[] {"QueryRespMessageError:", "mt_Scs", "0", String.valueOf(mt_Scs)}));
        
        if (mt_WT < 0)
            throw new IllegalArgumentException(
                exceptionResource.get("int.field.lowerbound.range.exceeds",
                    new String[] {"QueryRespMessageError:", "mt_WT", "0", String.valueOf(mt_WT)}));
        
        if (mt_FL < 0)
            throw new IllegalArgumentException(
                exceptionResource.get("int.field.lowerbound.range.exceeds",
                    new String[] {"QueryRespMessageError:", "mt_FL", "0", String.valueOf(mt_FL)}));
        
        if (mo_Scs < 0)
            throw new IllegalArgumentException(
                exceptionResource.get("int.field.lowerbound.range.exceeds",
                    new String[] {"QueryRespMessageError:", "mo_Scs", "0", String.valueOf(mo_Scs)}));
        
        if (mo_WT < 0)
            throw new IllegalArgumentException(
                exceptionResource.get("int.field.lowerbound.range.exceeds",
                    new String[] {"QueryRespMessageError:", "mo_WT", "0", String.valueOf(mo_WT)}));
        
        if (mo_FL < 0)
            throw new IllegalArgumentException(
                exceptionResource.get("int.field.lowerbound.range.exceeds",
                    new String[] {"QueryRespMessageError:", "mo_FL", "0", String.valueOf(mo_FL)}));
        
    }
    
    /**
     * Only type 1 has a length limit: an 11-character code throws, while a null code or one of up
     * to 10 characters passes.
     */
    private void validateQueryCode(int query_Type, String query_Code)
    {
        if (query_Type == 1)
        {
            if (null != query_Code && query_Code.length() > 10)
                throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.exceeds",
                        new String[] {"QueryRespMessageError:", "query_Code", "10",
                            String.valueOf(query_Code.length())}));
        }
    }
    
    /**
     * For type 0 only a null code passes; a non-null code of any length throws.
     */
    private void validateQueryType(int query_Type, String query_Code)
    {
        if (query_Type == 0)
        {
            if (null != query_Code)
            {
                throw new IllegalArgumentException(exceptionResource.get(
                    "protocol.invalid.field.value",
                    new String[] {"QueryRespMessageError: query_Code is invalid when query_Type is zero"}));
            }
        }
    }
    
    private void validateQueryType(int query_Type)
    {
        // Only 0 and 1 are accepted; e.g. -1 or 2 throws with the received value in the message.
        if (query_Type < 0 || query_Type > 1)
        {
            throw new IllegalArgumentException(exceptionResource.get("fields.accept.values",
                new String[] {"QueryRespMessageError:", "query_Type", "either 0 or 1",
                    String.valueOf(query_Type)}));
        }
    }
    
    /**
     * Holds the toString text once it has been built on the first call.
     */
    private String str = null;
    
    public String toString()
    {
        // The body fields printed here are private and assigned only in the constructors, so
        // caching their text after the first call cannot leave it out of date for them.
        if (null == str)
        {
            StringBuffer outStr = new StringBuffer(128);
            String line_separator = System.getProperty("line.separator");
            
            outStr.append(super.toString());
            outStr.append("CMPP_QUERY_RESP_MESSAGE_BODY:{");
            outStr.append(line_separator);
            outStr.append(" Time(yyyyMMDD):");
            outStr.append(this.time);
            outStr.append(line_separator);
            outStr.append(" Query_Type:");
            outStr.append(this.query_Type);
            outStr.append(line_separator);
            outStr.append(" Query_Code:");
            outStr.append(this.query_Code);
            outStr.append(line_separator);
            outStr.append(" MT_Tlmsg:");
            outStr.append(this.mt_Tlmsg);
            outStr.append(line_separator);
            outStr.append(" MT_Tlusr:");
            outStr.append(this.mt_Tlusr);
            outStr.append(line_separator);
            outStr.append(" MT_Scs:");
            outStr.append(this.mt_Scs);
            outStr.append(line_separator);
            outStr.append(" MT_WT:");
            outStr.append(this.mt_WT);
            outStr.append(line_separator);
            outStr.append(" MT_FL:");
            outStr.append(this.mt_FL);
            outStr.append(line_separator);
            outStr.append(" MO_Scs:");
            outStr.append(this.mo_Scs);
            outStr.append(line_separator);
            outStr.append(" MO_WT:");
            outStr.append(this.mo_WT);
            outStr.append(line_separator);
            outStr.append(" MO_FL:");
            outStr.append(this.mo_FL);
            outStr.append("}");
            
            str = outStr.toString();
        }
        return str;
    }
    
    /**
     * @return the mo_FL
     */
    public int getMo_FL()
    {
        return mo_FL;
    }
    
    /**
     * @return the mo_Scs
     */
    public int getMo_Scs()
    {
        return mo_Scs;
    }
    
    /**
     * @return the mo_WT
     */
    public int getMo_WT()
    {
        return mo_WT;
    }
    
    /**
     * @return the mt_FL
     */
    public int getMt_FL()
    {
        return mt_FL;
    }
    
    /**
     * @return the mt_Scs
     */
    public int getMt_Scs()
    {
        return mt_Scs;
    }
    
    /**
     * @return the mt_Tlmsg
     */
    public int getMt_Tlmsg()
    {
        return mt_Tlmsg;
    }
    
    /**
     * @return the mt_Tlusr
     */
    public int getMt_Tlusr()
    {
        return mt_Tlusr;
    }
    
    /**
     * @return the mt_WT
     */
    public int getMt_WT()
    {
        return mt_WT;
    }
    
    /**
     * @return the query_Code
     */
    public String getQuery_Code()
    {
        // Returns the trimmed text when the message was parsed, or exactly the given value,
        // possibly null, when it was built.
        return query_Code;
    }
    
    /**
     * @return the query_Type
     */
    public int getQuery_Type()
    {
        return query_Type;
    }
    
    /**
     * @return the time
     */
    public String getTime()
    {
        // Null when the message was built with a null time; otherwise the trimmed or given text.
        return time;
    }

}
