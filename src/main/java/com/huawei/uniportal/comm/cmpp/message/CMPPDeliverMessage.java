/*
 * Turns a CMPP deliver message (command ID 5) from its fixed-offset byte layout into typed fields,
 * and back again. The byte-array constructor first checks the buffer length and command ID. It
 * then walks a position cursor through the body and registers each field with setParameter. When
 * registered_Delivery is 1, it also splits the content into status-report fields and drops the raw
 * content. The two other constructors validate their arguments and then write a zero-filled
 * buffer: 85 bytes plus the content length, or a fixed 145 bytes for a report. Protected hooks
 * supply field widths and optional fields, so a subclass can change the layout and still reuse the
 * walk.
 */
package com.huawei.uniportal.comm.cmpp.message;

import com.huawei.uniportal.comm.cmpp30.message.CMPP30Message;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.UnsupportedEncodingException;

/**
 * In the base layout the first 12 bytes hold total length, command ID and sequence ID. The fields
 * follow in order: msg_Id at 12 (8 bytes), dest_Id at 20 (21), service_Id at 41 (10), tp_Pid at
 * 51, tp_Udhi at 52, msg_Fmt at 53, src_Terminal_Id at 54 (21), registered_Delivery at 75 and
 * msg_Length at 76. Content starts at 77 and is followed by 8 reserved bytes. A content of L bytes
 * therefore gives a total of 77 + L + 8 = 85 + L.
 */
public class CMPPDeliverMessage extends CMPP30Message
{
    // Id from SMSC(8bytes)
    private byte[] msg_Id;

    // Destination UserId
    private String dest_Id;

    // Service Id
    private String service_Id;

    // TP protocol ID
    private int tp_Pid;

    // TP User Data Header Indication
    private int tp_Udhi;

    // msg format
    private int msg_Fmt;

    // Source TerminalID
    private String src_Terminal_Id;
    
    //source terminal type
    protected int src_Terminal_Type;

    // is report? 1: yes 0: no
    private int registered_Delivery;

    // Message content length
    private int msg_Length;

    // Message content
    private byte[] msg_Content;

    // Reserve
    private byte[] reserved;
    
    /**
     * linkID.
     */
    protected byte[] linkID;

    // Report Message ID
    private byte[] report_Msg_Id;

    // Status
    private String report_Stat;

    // Submit Time
    private String report_Submit_Time;

    // Done Time
    private String report_Done_Time;

    // destination terminal.
    private String report_Dest_Terminal_Id;

    // Smsc sequence
    private int report_SMSC_Sequence;

    // Report Deliver Message Package body length
    private static final int REPORT_MESSAGE_BODY_LENGTH = 133;

    /**
     * Constructor with message buffer.
     * 
     * @param p_buf message buffer, assigned in byte array.
     */
    public CMPPDeliverMessage(byte[] p_buf) 
    {
        // setting total length
        total_Length = getTotalLength(p_buf);
        
        // getTotalLength derives the expected size from the buffer's own content-length byte, so a
        // buffer whose byte count disagrees with it is rejected before any field is read; for
        // example, a length byte of 10 requires exactly 95 bytes.
        if (p_buf.length != total_Length)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("buffer.length",
                            new String[] {"DeliverMessageError:", "buffer",
                                    String.valueOf(total_Length), 
                                    String.valueOf(p_buf.length) }));
        }
        
        // setting command ID, 5 is the deliver command
        commandID = ByteTools.byte2int(p_buf, 4);
        // The command ID is recorded as a parameter before it is checked, so it is stored even
        // when construction then throws.
        setParameter("COMMAND_ID", commandID);
        // Only command 5 is accepted; the error message shows the expected value in hex and the
        // received one in decimal.
        if (5
                != commandID) 
        {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                            "commandid.field.value.check",
                            new String[] {"DeliverMessageError:", "commandID",
                                    Integer.toHexString(5),
                                    String.valueOf(commandID) }));
        }
        
        // setting message type
        messageType = 256;
        setParameter("message_Type", messageType);
        
        // set buffer
        buf = p_buf;
        // The whole raw buffer, header included, goes under msg_Content; the parsed body bytes are
        // registered separately under short_message further down.
        setParameter("msg_Content", p_buf);
        
        // set sequence ID
        sequenceID = ByteTools.byte2int(buf, 8);
        setParameter("SEQUENCE_ID", sequenceID);
        // The cursor starts just past the 12-byte header, and each block below reads at pos and
        // then advances it by exactly its field width, so a wrong width would shift every later
        // field.
        int pos = 12;

        // Get Message ID
        msg_Id = new byte[8];
        // msg_Id is a copy of the 8 bytes, not a view of buf.
        System.arraycopy(buf, pos, msg_Id, 0, 8);
        pos += 8;
        setParameter("DELIVERMESSAGE_MSG_ID", msg_Id);

        // destination user id
        dest_Id = new String(buf, pos, 21).trim();
        // The fixed-width text above is decoded with the platform default charset, and trim()
        // strips padding (NULs and spaces are both at or below U+0020), so an all-padding field
        // becomes an empty string.
        pos += 21;
        setParameter("dest_Id", dest_Id);
        
        // 10 byte cp service id
        service_Id = new String(buf, pos, 10).trim();
        pos += 10;
        setParameter("service_Id", service_Id);
        
        // Get TP protocol ID
        tp_Pid = buf[pos] & 0xFF;
        // The & 0xFF above maps the signed byte to 0–255, so 0x80 reads as 128 rather than -128;
        // the single-byte fields below use the same mask.
        pos += 1;
        setParameter("tp_Pid", tp_Pid);
        
        // 1 byte user data header indicator
        tp_Udhi = buf[pos] & 0xFF;
        pos += 1;
        setParameter("tp_Udhi", tp_Udhi);
        
        // message format
        msg_Fmt = buf[pos] & 0xFF;
        pos += 1;
        setParameter("msg_Fmt", msg_Fmt);
        
        // Source Terminal Id
        int srcTermIDLen = getSrcTerminalIDLength();
        src_Terminal_Id = new String(buf, pos, srcTermIDLen).trim();
        pos += srcTermIDLen;
        // Stored under the key src_Id, not under the field's name.
        setParameter("src_Id", src_Terminal_Id);

        // assign src terminal type
        pos = assignSrcTerinalType(pos);

        // delivery flag
        registered_Delivery = buf[pos] & 0xFF;
        // In this class assignSrcTerinalType hands pos back unchanged, so registered_Delivery is
        // read directly after the source terminal ID, at offset 75.
        pos += 1;
        setParameter("registered_Delivery", registered_Delivery);
        
        // message length
        msg_Length = buf[pos] & 0xFF;
        // This is the same byte at offset 76 that getTotalLength used, so in this layout the copy
        // of msg_Length bytes from offset 77 ends exactly 8 bytes before the end of the
        // length-checked buffer.
        pos += 1;
        setParameter("message_length", msg_Length);

        // message content
        msg_Content = new byte[msg_Length];
        System.arraycopy(buf, pos, msg_Content, 0, msg_Length);

        pos += msg_Length;
        // short_message receives the content array before the report branch may null the field, so
        // for reports the parameter still holds the raw report bytes.
        setParameter("short_message", msg_Content);

        // Reserve
        pos = assignReserve(pos);

        // If registered_Delivery == 1 then this is a Report Message Package
        if (1 == registered_Delivery)
        {             
            // Report content must be exactly getMsgContentLength bytes: 60 here, made of 8 id + 7
            // status + 10 submit time + 10 done time + 21 terminal ID + 4 sequence. A report with
            // any other content length is rejected.
            if (getMsgContentLength() != msg_Content.length)
            {            
                throw new IllegalArgumentException(
                        exceptionResource.get(
                                "byte.field.length.exceeds",
                                new String[] {"DeliverMessageError:",
                                        "Report msg_Content.length",
                                        String.valueOf(getMsgContentLength()),
                                        String.valueOf(msg_Content.length) }));
            }
            
            //message content position.
            int loc = 0;
            
            // Get Message ID            
            report_Msg_Id = new byte[8];
            // Report fields are read from msg_Content with their own cursor loc, starting again at
            // 0, not from buf.
            System.arraycopy(msg_Content, loc, report_Msg_Id, 0, 8);
            loc += 8;
            
            // msg status.
            report_Stat = new String(msg_Content, loc, 7).trim();
            loc += 7;
            
            // submit time.
            report_Submit_Time = new String(msg_Content, loc, 10).trim();
            loc += 10;
            
            //done time.
            report_Done_Time = new String(msg_Content, loc, 10).trim();
            loc += 10;
            
            // destination terminal.
            int destTermIDLen = getReportDestTerminalIDLength();
            // The width comes from a hook (21 here). With the widths above, the sequence int
            // starts at loc 8+7+10+10+21 = 56 and ends exactly at 60.
            report_Dest_Terminal_Id = new String(msg_Content, loc,
                    destTermIDLen).trim();
            loc += destTermIDLen;

            // smsc sequence.
            report_SMSC_Sequence = ByteTools.byte2int(msg_Content, loc);
            loc += 4;
            
            // set report message content to null.
            msg_Content = null;
            
        }
        else
        {
            // For non-report messages the report fields are null and the sequence is -1, a value
            // validateFields2 never accepts for a built report, so -1 marks a non-report parse.
            report_Msg_Id = null;
            report_Stat = null;
            report_Submit_Time = null;
            report_Done_Time = null;
            report_Dest_Terminal_Id = null;
            report_SMSC_Sequence = -1;
        }

        // These keys are set on both paths, so after parsing they always exist; for ordinary
        // messages they hold null or -1.
        setParameter("DELIVERMSG_REPORT_MSGID", report_Msg_Id);
        setParameter("DELIVERMSG_REPORT_STAT", report_Stat);
        setParameter("DELIVERMSG_REPORT_SUBMITTIME", report_Submit_Time);
        setParameter("DELIVERMSG_REPORT_DONETIME", report_Done_Time);
        setParameter("DELIVERMSG_REPORT_DEST_TERMINALID", report_Dest_Terminal_Id);
        setParameter("DELIVERMSG_REPORT_SMSC_SEQUENCE", report_SMSC_Sequence);
    }

    /**
     * get total length: fixed part plus the message length byte.
     */
    protected int getTotalLength(byte[] p_buf)
    {
        // 85 is the fixed part (77 bytes before the content plus 8 reserved), and byte 76 is the
        // content length; a length byte of 0xC8, for example, gives 85 + 200 = 285. A buffer
        // shorter than 77 bytes throws ArrayIndexOutOfBoundsException here, before the
        // constructor's own length check.
        return 85 + (p_buf[76] & 0xFF);
    }
    
    /**
     * get source terminal id length.
     * 
     * @return source terminal ID length.
     */
    protected int getSrcTerminalIDLength()
    {
        // The parser advances by this width, while both building constructors advance by a fixed
        // 21 for the source terminal ID.
        return 21;
    }
    
    /**
     * assign source terminal type.
     * only used in version 3.0
     * 
     * @param pos message position.
     */
    protected int assignSrcTerinalType(int pos)
    {
        // Returns the cursor unchanged, so in this layout no terminal type byte is consumed and
        // src_Terminal_Type keeps its default of 0.
        return pos;
    }
    
    /**
     * get message content lengt, only for report.
     */
    protected int getMsgContentLength()
    {
        // Must equal the sum of the report field widths read in the constructor (60 here), or
        // every report buffer fails the content-length check.
        return 60;
    }
    
    /**
     * get report destination terminal id length.
     * 
     */
    protected int getReportDestTerminalIDLength()
    {
        // A subclass changing this width must change getMsgContentLength by the same amount, so
        // that the 4-byte sequence still ends at the content's end.
        return 21;
    }
    
    /**
     * assign reserve value.
     * 
     * @param pos message buffer position.
     */
    protected int assignReserve(int pos)
    {
        // Reads the 8 bytes after the content and returns the cursor moved past them; in this
        // layout they are the last 8 bytes of the buffer.
        reserved = new byte[8];
        System.arraycopy(buf, pos, reserved, 0, 8);
        setParameter("reserve", reserved);
        pos += 8;
        return pos;
    }
    
    /**
     * get error message.
     */
    protected String getErrorMsg()
    {
        return "CMPPDeliverMessageError";
    }

    /**
     * get protocol name.
     */
    protected String getProtocolName()
    {
        // The name steers toString: exactly "CMPP" prints the reserved bytes, any other name
        // prints linkID instead, and "CMPP30" (case-insensitive) also adds the terminal type.
        return "CMPP";
    }

    /**
     * create new message with input values
     * 
     * @param p_msg_Id message Id.
     * @param dest_Id destination user id.
     * @param service_id service service id.
     * @param tp_pid TP protocol id.
     * @param tp_udhi TP User data header indication.
     * @param msg_fmt message format.
     * @param p_src_Terminal_Id source terminal Id.
     * @param registered_delivery is report or not.
     * @param msg_content message content.
     * @param reserve reserve value.
     */
    public CMPPDeliverMessage(byte[] p_msg_Id, String dest_Id,
            String service_id, int tp_pid, int tp_udhi, int msg_fmt, 
            String p_src_Terminal_Id, int registered_delivery,
            byte[] msg_content, byte[] reserve)
    {
        
        // validate fields
        validateFields(p_msg_Id, dest_Id, service_id, tp_pid, tp_udhi, msg_fmt,
                p_src_Terminal_Id);
        //validate fields
        validateFields1(registered_delivery, msg_content);
        
        //validate reserve
        validateReserveField(reserve);
        
        // The new array is zero-filled, so shorter IDs and strings leave zero padding in their
        // fixed slots. Bytes 8–11, where the parser reads the sequence ID, are not written here
        // and stay zero.
        total_Length = 85 + msg_content.length;
        buf = new byte[total_Length];
        // Fields are written into buf and the Java fields only; unlike the parsing constructor,
        // this one registers nothing through setParameter.
        ByteTools.int2byte(total_Length, buf, 0);
        this.commandID = 5;        
        ByteTools.int2byte(commandID, buf, 4);
        
        int pos = 12;
        msg_Id = p_msg_Id;
        // msg_Id is kept by reference, and validation only caps its length at 8, so a shorter
        // array leaves the rest of its slot zero.
        System.arraycopy(msg_Id, 0, buf, 12, msg_Id.length);
        pos += 8;
        this.dest_Id = dest_Id;
        // The copy count is the string's character count, which validation capped at 21. The write
        // therefore ends inside the 21-byte dest_Id slot and never reaches service_Id.
        System.arraycopy(this.dest_Id.getBytes(), 0, buf, pos, this.dest_Id.length());
        pos += 21;
        this.service_Id = service_id;
        System.arraycopy(this.service_Id.getBytes(), 0, buf, pos, this.service_Id.length());
        pos += 10;
        
        this.tp_Pid = tp_pid;
        // The (byte) cast keeps the low 8 bits. Validation limited tp_pid and tp_udhi to 0–255, so
        // the parser's & 0xFF reads back the same value, for example 200.
        buf[pos] = (byte) this.tp_Pid;
        pos += 1;
        this.tp_Udhi = tp_udhi;
        buf[pos] = (byte) this.tp_Udhi;
        pos += 1;
        this.msg_Fmt = msg_fmt;
        buf[pos] = (byte) this.msg_Fmt;
        pos += 1;
        
        this.src_Terminal_Id = p_src_Terminal_Id;
        System.arraycopy(this.src_Terminal_Id.getBytes(), 0, buf, pos, this.src_Terminal_Id.length());
        // The cursor advances by a fixed 21 here, and no terminal type byte is written.
        pos += 21;
        
        this.registered_Delivery = registered_delivery;
        buf[pos] = (byte) registered_Delivery;
        pos += 1;
        
        this.msg_Content = msg_content;
        this.msg_Length = msg_content.length;
        // Only the low 8 bits of the content length fit in this byte, and the parser reads it back
        // as 0–255.
        buf[pos] = (byte) msg_Length;
        pos += 1;        
        System.arraycopy(this.msg_Content, 0, buf, pos, msg_Length);
        pos += msg_Length;
        this.reserved = reserve;
        // The reserve may be shorter than 8 bytes; the cursor still advances by 8, the unwritten
        // bytes stay zero, and pos then equals total_Length.
        System.arraycopy(this.reserved, 0, buf, pos, this.reserved.length);
        pos += 8;
    }

    private void validateFields1(int registered_delivery, byte[] msg_content)
    {
        // registered_delivery must be 0 or 1; content may be an empty array, which gives an
        // 85-byte message, but it may not be null.
        if (0 > registered_delivery || 1 < registered_delivery)
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "fields.accept.values",
                                    new String[]
                                    {
                                            "DeliverMessageError:",
                                            "registered_delivery",
                                            "either 0 or 1",
                                            String
                                                    .valueOf(registered_delivery)
                                    }));
        }
        
        if (null == msg_content)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.null",
                            new String[] {"DeliverMessageError:",
                                    "msgContent", "null" }));
        }
    }

    private void validateReserveField(byte[] reserve)
    {
        
        // A null reserve is rejected; any array of up to 8 bytes, including an empty one, is
        // accepted.
        if (null == reserve)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.null",
                            new String[] {"DeliverMessageError:",
                                    "reserve", "null" }));
        }
        else if (reserve.length > 8)
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "string.field.length.exceeds",
                                    new String[]
                                    {
                                            "DeliverMessageError:",
                                            "reserve",
                                            "8",
                                            String.valueOf(reserve.length) }));
        }
    }

    /**
     * Constructor with report info.
     * 
     * @param p_msgId message ID.
     * @param p_dest_Id destination user Id.
     * @param p_service_Id service service Id.
     * @param p_tp_pid TP protocol id.
     * @param p_tp_udhi TP user data header indication.
     * @param p_msg_fmt message format.
     * @param p_src_Terminal_Id source terminal Id.
     * @param p_registered_delivery is report or not.
     * @param report_Msg_Id report message id.
     * @param report_Status report status.
     * @param report_SubmitTime report message submit time.
     * @param report_DoneTime report message done time
     * @param report_Dest_id report message destination Id.
     * @param report_SmscSequence Smsc sequence
     * @param reserve reserve value.
     */
    public CMPPDeliverMessage(byte[] p_msgId, String p_dest_Id,
            String p_service_Id, int p_tp_pid, int p_tp_udhi, int p_msg_fmt,
            String p_src_Terminal_Id, int p_registered_delivery,
            byte[] report_Msg_Id, String report_Status,
            String report_SubmitTime, String report_DoneTime,
            String report_Dest_id, int report_SmscSequence, byte[] reserve)
    {
        
        // validate fields
        validateFields(p_msgId, p_dest_Id, p_service_Id, p_tp_pid, p_tp_udhi,
                p_msg_fmt, p_src_Terminal_Id);
        
        // validate fields
        validateFields2(p_registered_delivery, report_Msg_Id, report_Status,
                report_SubmitTime, report_DoneTime, report_Dest_id,
               report_SmscSequence);
        
        // validate reserve
        validateReserveField(reserve);
        
        // 145 = the 85-byte frame plus the 60-byte report content. The array starts zero-filled,
        // so strings shorter than their slots are padded with zeros.
        total_Length = 145;
        buf = new byte[total_Length];
        
        ByteTools.int2byte(total_Length, buf, 0);
        // This constructor registers buf under msg_Content before any field is written into it.
        setParameter("msg_Content", buf);
        this.commandID = 5;        
        ByteTools.int2byte(commandID, buf, 4);
        
        int pos = 12;
        msg_Id = p_msgId;
        System.arraycopy(msg_Id, 0, buf, 12, msg_Id.length);
        pos += 8;
        dest_Id = p_dest_Id;
        System.arraycopy(dest_Id.getBytes(), 0, buf, pos, dest_Id.length());
        pos += 21;
        this.service_Id = p_service_Id;
        System.arraycopy(this.service_Id.getBytes(), 0, buf, pos, this.service_Id.length());
        pos += 10;
        
        this.tp_Pid = p_tp_pid;
        buf[pos] = (byte) this.tp_Pid;
        pos += 1;
        this.tp_Udhi = p_tp_udhi;
        buf[pos] = (byte) this.tp_Udhi;
        pos += 1;
        this.msg_Fmt = p_msg_fmt;
        buf[pos] = (byte) this.msg_Fmt;
        pos += 1;
        
        src_Terminal_Id = p_src_Terminal_Id;
        System.arraycopy(this.src_Terminal_Id.getBytes(), 0, buf, pos, this.src_Terminal_Id.length());
        pos += 21;
        
        registered_Delivery = p_registered_delivery;
        buf[pos] = (byte) registered_Delivery;
        pos += 1;
        
        // The content length is fixed at 60, matching getMsgContentLength. The report fields are
        // then written straight into buf at the offsets the parser reads them back from.
        msg_Length = 60;
        buf[pos] = (byte) msg_Length;
        pos += 1;  
        
        //report Id
        this.report_Msg_Id = report_Msg_Id;
        // msg_Content is never assigned in this constructor, so it stays null, and getMsg_Content
        // and getMsg_ContentString return null, as for a parsed report.
        System.arraycopy(this.report_Msg_Id, 0, buf, pos, this.report_Msg_Id.length);
        pos += 8;
        
        //report status
        report_Stat = report_Status;
        System.arraycopy(report_Stat.getBytes(), 0, buf, pos, report_Stat.length());
        pos += 7;
        
        //submit time
        report_Submit_Time = report_SubmitTime;
        System.arraycopy(report_Submit_Time.getBytes(), 0, buf, pos, report_Submit_Time.length());
        pos += 10;
        
        //done time
        report_Done_Time = report_DoneTime;
        System.arraycopy(report_Done_Time.getBytes(), 0, buf, pos, report_Done_Time.length());
        pos += 10;
        
        //destination terminal id
        report_Dest_Terminal_Id = report_Dest_id;
        System.arraycopy(report_Dest_Terminal_Id.getBytes(), 0, buf, pos, report_Dest_Terminal_Id.length());
        pos += 21;
        
        report_SMSC_Sequence = report_SmscSequence;
        // The sequence lands at content offset 56, which is buffer offset 77 + 56 = 133, and is
        // written with ByteTools.int2byte, the counterpart of the parser's byte2int.
        ByteTools.int2byte(report_SMSC_Sequence, buf, pos);
        pos += 4;

        reserved = reserve;
        
        // The reserved bytes fill offsets 137–144, the tail of the 145-byte buffer.
        System.arraycopy(reserved, 0, buf, pos, reserved.length);
        pos += 8;
    }

    private void validateFields2(int p_registered_delivery, byte[] report_Msg_Id,
            String report_Status, String report_SubmitTime,
            String report_DoneTime, String report_Dest_id,
            int report_SmscSequence)
    {
        // Report construction requires registered_delivery == 1, so that parsing this buffer takes
        // the report branch. The checks below cap each report field at its slot width: id 8,
        // status 7, each time 10 and terminal ID 21.
        if (1 != p_registered_delivery)
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "int.field.value.check",
                                    new String[]
                                    {
                                            "DeliverMessageError:",
                                            "registered_delivery",
                                            "1",
                                            String
                                                    .valueOf(p_registered_delivery) }));
        }

        // validate report_Msg_Id
        if (null == report_Msg_Id)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.null",
                            new String[] {"DeliverMessageError:",
                                    "report_Msg_Id", "null" }));
        }
        else if (report_Msg_Id.length > 8)
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "byte.field.length.exceeds",
                                    new String[]
                                    {
                                            "DeliverMessageError:",
                                            "report_Msg_Id",
                                            "8",
                                            String.valueOf(report_Msg_Id.length) }));
        }



        // validate report msg status
        if (null == report_Status)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.null",
                            new String[] {"DeliverMessageError:",
                                    "report_Status", "null" }));
        }
        else if (report_Status.length() > 7)
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "byte.field.length.exceeds",
                                    new String[]
                                    {
                                            "DeliverMessageError:",
                                            "report_Status",
                                            "7",
                                            String.valueOf(report_Status
                                                    .length()) }));
        }

        // validate report submit time field
        if (null == report_SubmitTime)
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "byte.field.length.null",
                                    new String[]
                                    {
                                            "DeliverMessageError:",
                                            "report_SubmitTime",
                                            "null" }));
        }
        else if (report_SubmitTime.length() > 10)
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "byte.field.length.exceeds",
                                    new String[]
                                    {
                                            "DeliverMessageError:",
                                            "report_SubmitTime",
                                            "10",
                                            String.valueOf(report_SubmitTime
                                                    .length()) }));
        }

        // validate report done time
        if (null == report_DoneTime)
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get("byte.field.length.null",
                                    new String[] {"DeliverMessageError:",
                                            "report_DoneTime", "null" }));
        }
        else if (report_DoneTime.length() > 10)
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "byte.field.length.exceeds",
                                    new String[]
                                    {
                                            "DeliverMessageError:",
                                            "report_DoneTime",
                                            "10",
                                            String.valueOf(report_DoneTime
                                                    .length()) }));
        }

        // validate report_Dest_id
        if (null == report_Dest_id)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.null",
                            new String[] {"DeliverMessageError:",
                                    "report_Dest_id", "null" }));
        }
        else if (report_Dest_id.length() > 21)
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "byte.field.length.exceeds",
                                    new String[]
                                    {
                                            "DeliverMessageError:",
                                            "report_Dest_id",
                                            "21",
                                            String.valueOf(report_Dest_id
                                                    .length()) }));
        }

        // validate report smsc sequence
        if (0 > report_SmscSequence)
        {
            // The sequence must be non-negative; the parser uses -1 to mark a non-report message.
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "int.field.lowerbound.range.exceeds",
                                    new String[]
                                    {
                                            "DeliverMessageError:",
                                            "report_SmscSequence",
                                            "0",
                                            String.valueOf(report_SmscSequence) }));
        }
    }

    /**
     * validate all normal fields, not report msg fields.
     * 
     * @param p_msg_Id message Id.
     * @param dest_Id destination user Id.
     * @param service_id service service Id.
     * @param tp_pid TP protocol ID.
     * @param tp_udhi TP user data header indication.
     * @param msg_fmt message format.
     * @param p_src_Terminal_Id source terminal Id.
     */
    private void validateFields(byte[] p_msg_Id, String dest_Id,
            String service_id, int tp_pid, int tp_udhi, int msg_fmt,
            String p_src_Terminal_Id)
    {
        // validate p_msg_Id fields
        if (null == p_msg_Id)
        {
            // validateFields checks only for nulls and upper bounds: msg_Id up to 8 bytes, dest_Id
            // and source terminal ID up to 21 characters, service ID up to 10. Shorter values are
            // zero-padded by the constructors.
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.null",
                            new String[] {"DeliverMessageError:",
                                    "p_msg_Id", "null" }));
        }
        else if (p_msg_Id.length > 8)
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "byte.field.length.exceeds",
                                    new String[]
                                    {
                                            "DeliverMessageError:",
                                            "p_msg_Id",
                                            "8",
                                            String.valueOf(p_msg_Id.length) }));
        }

        // validate dest_Id fields
        if (null == dest_Id) 
        {
            throw new IllegalArgumentException(exceptionResource
                    .get("byte.field.length.null", new String[]{
                            "DeliverMessageError:","dest_id","null"}));
        }
        else if (21 < dest_Id.length()) 
        {
            throw new IllegalArgumentException(
                exceptionResource
                .get(
                        "byte.field.length.exceeds",
                        new String[] {"DeliverMessageError:",
                                "dest_Id",
                                "21",
                                String.valueOf(dest_Id.length())}));
    }
    
        //validate service Id
        if (null == service_id) 
        {
            throw new IllegalArgumentException(exceptionResource
                    .get("byte.field.length.null", new String[]{
                            "DeliverMessageError:","service_id","null"}));
        }
        else if (10 < service_id.length()) 
        {
            throw new IllegalArgumentException(
                exceptionResource
                .get(
                        "byte.field.length.exceeds",
                        new String[] {"DeliverMessageError:",
                                "service_id",
                                "10",
                                String.valueOf(service_id.length())}));
    }
        
        // validate tp_pid field
        if (0 > tp_pid || 0xFF < tp_pid) 
        {
            // tp_pid and tp_udhi each have to fit one unsigned byte, 0–255, because each is
            // written with a byte cast.
            throw new IllegalArgumentException(
                exceptionResource
                        .get(
                                "int.field.range.exceeds",
                                new String[] {"DeliverMessageError:",
                                        "tp_pid",
                                        "from 0 to 255",
                                        String.valueOf(tp_pid)}));
        }
        
        // Validate tp_udhi field
        if (0 > tp_udhi || 0xFF < tp_udhi) 
        {
            throw new IllegalArgumentException(
                exceptionResource
                .get(
                        "int.field.range.exceeds",
                        new String[] { "DeliverMessageError:",
                                "tp_udhi",
                                "from 0 to 255",
                                String.valueOf(tp_udhi) }));
        }
        
        // validate msg_fmt.
        boolean unsupportedMsgFmt = (15 != msg_fmt && 0 != msg_fmt && 3 != msg_fmt && 4 != msg_fmt && 8 != msg_fmt);
        // Only formats 0, 3, 4, 8 and 15 pass, so msg_fmt 9 is rejected, for example.
        // getMsg_ContentString has dedicated charsets for 0, 8 and 15 only.
        if (unsupportedMsgFmt) 
        {
            throw new IllegalArgumentException(
                exceptionResource
                .get("fields.accept.values",
                        new String[] {"DeliverMessageError:",
                                "msg_fmt",
                                "0, 3, 4, 8 or 15",
                                String.valueOf(msg_fmt) }));
        }
        
        //validate srouce terminal id length
        if (null == p_src_Terminal_Id) 
        {
            throw new IllegalArgumentException(
                exceptionResource
                .get("byte.field.length.null", new String[] {
                        "DeliverMessageError:",
                        "src_Terminal_Id", "null"}));
        }
        else if (21 < p_src_Terminal_Id.length()) 
        {
            throw new IllegalArgumentException(
                exceptionResource
                .get(
                        "byte.field.length.exceeds",
                        new String[] {"DeliverMessageError:",
                                "src_Terminal_Id",
                                "21",
                                String.valueOf(p_src_Terminal_Id.length())}));      
    }
    }
    
    // Get Msg_Id
    public byte[] getMsg_Id()
    {
        // Returns the internal array itself, so a caller that changes its bytes changes this
        // message's msg_Id too.
        return msg_Id;
    }

    // Get Dest Userid
    public String getDestnationId()
    {
        return dest_Id;
    }

    // Get Service Id
    public String getService_Id()
    {
        return service_Id;
    }

    // Get TP Pid
    public int getTp_Pid()
    {
        return tp_Pid;
    }

    // Get TP Udhi
    public int getTp_Udhi()
    {
        return tp_Udhi;
    }

    // Get Msg Fmt
    public int getMsg_Fmt()
    {
        return msg_Fmt;
    }

    // Get Src Terminal id
    public String getSrc_Terminal_Id()
    {
        return src_Terminal_Id;
    }

    // Get Registered_Delivery
    public int getRegistered_Delivery()
    {
        return registered_Delivery;
    }

    // Get Msg_Length
    public int getMsgLength()
    {
        return msg_Length;
    }

    // Get Msg_Content
    public byte[] getMsg_Content()
    {
        // Null for report messages, whose content was split into the report fields.
        return msg_Content;
    }

    // Get message content as string, decoded by message format
    public String getMsg_ContentString()
    {
        // Reports have msg_Content null, both when parsed and when built with the report
        // constructor, so this returns null for them.
        if (null == msg_Content)
        {
            return null;
        }

        String messageStr = null;

        try
        {
            // The format chooses the charset: 0 is US-ASCII, 15 is GBK, and 8 is UTF-16 big-endian
            // without a byte-order mark (UnicodeBigUnmarked). Formats 3, 4 and any other value
            // fall to the platform default.
            switch (msg_Fmt)
            {
            // ASCII
            case 0:
                messageStr = new String(msg_Content, "US-ASCII");
                break;

            // GBK
            case 15:
                messageStr = new String(msg_Content, "GBK");
                break;

            // Unicode
            case 8:
                messageStr = new String(msg_Content, "UnicodeBigUnmarked");
                break;

            default:
                messageStr = new String(msg_Content);
                break;
            }
        }
        catch (UnsupportedEncodingException e)
        {
            // If the JVM lacks the named charset, the content is decoded with the platform default
            // instead of the exception reaching the caller.
            messageStr = new String(msg_Content);
        }

        return messageStr;
    }

    public byte[] getReserve()
    {
        return reserved;
    }

    // Get msg id
    public byte[] getReport_Msg_Id()
    {
        // Null for messages parsed without the report flag, and also for messages built with the
        // content constructor.
        return report_Msg_Id;
    }

    // Get status
    public String getReport_Stat()
    {
        return report_Stat;
    }

    // Get Submit Time
    public String getReport_Submit_Time()
    {
        return report_Submit_Time;
    }

    // Get Done Time
    public String getReport_Done_Time()
    {
        return report_Done_Time;
    }

    // Get terminal Id
    public String getReport_Dest_Terminal_Id()
    {
        return report_Dest_Terminal_Id;
    }

    // Get SMSC Sequence
    public int getReport_SMSC_Sequence()
    {
        // -1 when parsed from a non-report buffer; 0 for messages built with the content
        // constructor, which never sets the field.
        return report_SMSC_Sequence;
    }

    /**
     * Cache for toString: it is built on the first call and returned unchanged afterwards, so
     * later setTp_Udhi or setMsg_Content calls do not show up in it.
     */
    protected String str = null;

    public String toString()
    {
        if (null == str)
        {
            StringBuffer outStr = new StringBuffer(512);
    
            String line_separator = System.getProperty("line.separator");
    
            // The superclass text comes first, followed by this body section.
            outStr.append(super.toString());
            outStr.append(getProtocolName()).append("_DELIVER_MESSAGE_BODY:{");
            outStr.append(line_separator);
            outStr.append(" Msg_Id:");
            outStr.append(ByteTools.byte2string(msg_Id));
            outStr.append(line_separator);
            outStr.append(" Dest_Id:").append(dest_Id);
            outStr.append(line_separator);
            outStr.append(" Service_Id:").append(service_Id);
            outStr.append(line_separator);
            outStr.append(" Tp_Pid:").append(tp_Pid);
            outStr.append(line_separator);
            outStr.append(" Tp_Udhi:").append(tp_Udhi);
            outStr.append(line_separator);
            outStr.append(" Msg_Fmt:").append(msg_Fmt);
            outStr.append(line_separator);
            outStr.append(" Src_Terminal_Id:").append(src_Terminal_Id);
            outStr.append(line_separator);
            if(getProtocolName().equalsIgnoreCase("CMPP30"))
            {
                outStr.append("Src_Terminal_Type:").append(src_Terminal_Type);
                outStr.append(line_separator);
            }
            
            outStr.append(" Registered_Delivery:");
            outStr.append(registered_Delivery);
            outStr.append(line_separator);
            outStr.append(" msg_Length:").append(msg_Length);
            // Reports print the six report fields; other messages print the content decoded by
            // getMsg_ContentString.
            if (1 == registered_Delivery)
            {
                outStr.append(line_separator);
                outStr.append(" Report_Msg_Id:");
                outStr.append(ByteTools.byte2string(report_Msg_Id));
                outStr.append(line_separator);
                outStr.append(" Report_Stat:").append(report_Stat);
                outStr.append(line_separator);
                outStr.append(" Report_Submit_Time:");
                outStr.append(report_Submit_Time);
                outStr.append(line_separator);
                outStr.append(" Report_Done_Time:").append(report_Done_Time);
                outStr.append(line_separator);
                outStr.append(" Report_Dest_Terminal_Id:");
                outStr.append(report_Dest_Terminal_Id);
                outStr.append(line_separator);
                outStr.append(" Report_SMSC_Sequence:");
                outStr.append(report_SMSC_Sequence);
            }
            else
            {
                outStr.append(line_separator);
                outStr.append(" Msg_ContentString:");
                outStr.append(getMsg_ContentString());
            }
            outStr.append(line_separator);
            // This is an exact, case-sensitive match on CMPP; any other name prints linkID, a
            // field that this class never assigns.
            if(getProtocolName().equals("CMPP"))
            {
            outStr.append(" Reserved:");
            outStr.append(ByteTools.byte2string(reserved));
            }
            else
            {
                outStr.append("LinkID:");
                outStr.append(ByteTools.byte2string(linkID));
            }
            outStr.append("}");

            str = outStr.toString();
        }
        
        return str;
    }
    
    /**
     * set tp_Udhi.
     */
    public void setTp_Udhi(int p_tp_Udhi)
    {
        // Offset 52 is the tp_Udhi byte in this layout (12 header + 8 + 21 + 10 + 1 for tp_Pid).
        // The field is then taken from the stored byte, not from the argument.
        buf[52] = (byte) p_tp_Udhi;
        tp_Udhi = buf[52];
    }
    
    /**
     * set message content.
     */
    public void setMsg_Content(byte[] p_msg_Content)
    {
        msg_Content = p_msg_Content;
        // The content is placed so that it ends just before the 8 reserved bytes: with a 145-byte
        // buffer and 60-byte content, the start is 145 - 8 - 60 = 77. The content lands at 77 only
        // when the new array has the original length, because neither the buffer size nor the
        // length byte at 76 changes here.
        int contenStart = buf.length - 8 - msg_Content.length;
        System.arraycopy(msg_Content, 0, buf, contenStart,
                msg_Content.length);
        
    }
    
    /**
     * get clone message with p_content as message content.
     */
    public Object getCloneMessage(byte[] p_content)
    {
        // Builds a fresh buffer through the content constructor, so the copy gets the new content,
        // a matching length byte and a total length, and it is re-validated (null content throws).
        // The result is a CMPPDeliverMessage even when called on a subclass.
        CMPPDeliverMessage cloneMessage = new CMPPDeliverMessage(msg_Id,
                dest_Id, service_Id, tp_Pid, tp_Udhi, msg_Fmt, src_Terminal_Id,
                registered_Delivery, p_content, reserved);
        // The sequence ID is copied separately because the content constructor does not set it.
        cloneMessage.setSequenceID(this.sequenceID);
        return cloneMessage;
    }
}
