package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.comm.smgp30.message.SMGP30DeliverMessage;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This is a delivery message which has the format of SMGP_DELIVER.
 */
public class SMGPDeliverMessage extends com.huawei.uniportal.comm.smgp20.message.SMGPMessage {
    private static final long serialVersionUID = -6828823722067700256L;

    /**
     * 77 body bytes, namely 10 msgID, 1 isReport, 1 msgFormat, 14 recvTime, 21 srcTermID, 21
     * destTermID, 1 msgLength and 8 reserve, plus a 12-byte header, give the minimum packet of 89
     * bytes.
     */
    public static final int MESSAGE_BODY_LENGTH = 77;

    /**
     * binary message id.
     */
    protected final byte[] msgID;
    
    /**
     * binary is_Report.
     */
    protected final int isReport;
    
    /**
     * binary msgFormat.
     */
    public final int msgFormat;
   
    /**
     * Message recvTime
     */
    protected String recvTime;
    
    /**
     * binary srcTermId.(Max 21 bytes).
     */
    protected final String srcTermID;
    
    /**
     * binary destTermID.(Max 21 bytes).
     */
    protected final String destTermID;
    
    /**
     * binary msg length.
     */
    protected final int msgLength;
    
    /**
     * binary content of message.
     */
    protected final byte[] msgContent;

    /**
     * binary reserved field (Max 8 bytes).
     */
    protected final byte[] reserve;

    /**
     * Delivery Report Message ID.
     */
    protected byte[] report_ID;

    /**
     * The date at which the Delivery Report was submited by the SC.
     */
    protected String report_Submit_Date;

    /**
     * The date on which the Delivery Report was received by the SC.
     */
    protected String report_Done_Date;

    /**
     * The status of the Delivery Report.
     */
    protected String report_Stat;

    /**
     * The error status of the message, in case this message is not submitted to
     * the SC.
     */
    protected String report_Err;
    
    /**
     * Buffer index. The value of this field is calculated while parsing the
     * received buffer
     */
    protected int bufPosition;

    /**
     * The date format as indicated in the SMGP spec.
     */
    protected final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * TLV buffer position.
     */
    protected int tlvPosition;


    /**
     * Constructs an instance from a raw input buffer based on the spec.
     *
     * @param buf The raw data contained in the buffer
     * @throws IllegalArgumentException If the input buffer array is not valid
     */
    public SMGPDeliverMessage(byte[] buf) {
        packetLength = buf.length;
        // 89 is the packet size with empty content; a shorter buffer cannot hold every fixed
        // field.
        if (packetLength < 89) {
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.minimum",
                            new String[] { protocolName + "DeliverMessageError:",
                                    "buffer", String.valueOf(89),
                                    String.valueOf(buf.length)
                            })
                    );
        }

        //COMMAND ID
        commandID = ByteTools.byte2int(buf, 4);
        setParameter("REQUEST_ID", commandID);
        setParameter("COMMAND_ID", commandID);

        // Only command ID 3 is accepted here; any other command is rejected before the body is
        // parsed.
        if (commandID != 0x00000003) {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.value.check",
                            new String[] { protocolName + "DeliverMessageError:",
                                    "commandID", String.valueOf(0x00000003),
                                    String.valueOf(commandID)
                            })
                    );
        }

        this.buf = buf;
        //msg_Content parameter holds the whole PDU.
        setParameter("msg_Content", buf);
        // messageType and the parameter map entries are what generic code reads, so each field is
        // published as soon as it is parsed.
        messageType = 0x100;
        setParameter("message_Type", messageType);

        //Sequence Number
        sequenceID = ByteTools.byte2int(this.buf, 8);
        setParameter("SEQUENCE_ID", sequenceID);

        // Fixed Length Intergers
        // msg_ID
        int pos = 12;
        msgID = new byte[10];
        System.arraycopy(this.buf, pos, msgID, 0, 10);
        setParameter("msg_id_bytearray", msgID);

        pos += msgID.length;
        // is_Report
        isReport = this.buf[pos] & 0xff;
        setParameter("IS_REPORT", isReport);

        pos++;
        // msg_Format
        msgFormat = this.buf[pos] & 0xff;
        setParameter("msg_format", msgFormat);

        pos++;
        // recv_Time
        recvTime = new String(this.buf, pos, 14).trim();
        setParameter("recieve_time", recvTime);

        pos += 14;
        // src_Term_ID
        srcTermID = new String(this.buf, pos, 21).trim();
        setParameter("source_terminal_id", srcTermID);

        pos += 21;
        // dest_Term_ID
        destTermID = new String(this.buf, pos, 21).trim();
        setParameter("dest_terminal_id", destTermID);

        pos += 21;
        //msg_Length
        msgLength = this.buf[pos] & 0xff;
        setParameter("message_length",  msgLength);

        pos++;
        // msg_Content
        msgContent = new byte[msgLength];
        // The length byte is not checked against the buffer size; content longer than the buffer
        // allows makes arraycopy throw an index exception.
        System.arraycopy(this.buf, pos, msgContent, 0, msgLength);
        setParameter("short_message", msgContent);

        pos += msgLength;
        // reserve field
        reserve = new byte[8];
        System.arraycopy(this.buf, pos, reserve, 0, reserve.length);
        setParameter("reserve", reserve);

        // bufPosition marks where TLV parameters start. Example: with 5 content bytes,
        // 12+10+1+1+14+21+21+1+5+8 gives 94.
        pos += reserve.length;
        //Stores the buffer position of TLV parameters
        this.bufPosition = pos;
    }

    /**
     * <code>msg_Content</code> is all the PDU. Constructs an SMGP
     * Deliver Message.
     *
     * @param msgId The unique Id of the message as assigned by the SMSC.
     * @param isReport The flag indicating whether this is a message (value = 0)
     *            or a Delivery Report (value = 1)
     * @param msgFormat The format of the Short Message.
     * @param recvTime For original message, the time at which message was
     *            received by the SMSC If a Delivery Report, then it is
     *            the date at which the original message was received
     *            by the SMSC.
     * @param srcTermId The OA(Originating Address).
     * @param destTermId The DA (Destination Address).
     * @param msgContent The binary message content. Should not be null.
     * @param reserve The reserved area.
     * @throws IllegalArgumentException If the arguments are not valid.
     */
    public SMGPDeliverMessage(byte[] msgId,
                    int isReport,
                    int msgFormat,
                    Date recvTime,
                    String srcTermId,
                    String destTermId,
                    byte[] msgContent,
                    byte[] reserve) {
        // Validation runs first, so msgContent is known to be non-null before it is used for the
        // packet length.
        validateFields(msgId, isReport, msgFormat, srcTermId, destTermId,
                msgContent, reserve);

        // The packet length covers the 89 fixed bytes plus the content. The sequence ID bytes at
        // offset 8 are left as zero.
        packetLength = 89 + msgContent.length;
        buf = new byte[packetLength];
        ByteTools.int2byte(packetLength, buf, 0);

        commandID = 0x00000003;
        ByteTools.int2byte(commandID, buf, 4);

        int pos = 12;
        // msgId
        this.msgID = msgId;
        // A null or short msgID leaves the rest of the 10-byte field zero-filled; the offset
        // always advances by the full 10 bytes.
        if (null != this.msgID) {
            System.arraycopy(this.msgID, 0, buf, pos, this.msgID.length);
        }
        pos += 10;
        // isReport
        this.isReport = isReport;
        buf[pos] = (byte) this.isReport;
        pos++;
        // Msg_format
        this.msgFormat = msgFormat;
        buf[pos] = (byte) this.msgFormat;
        pos++;
        // recvTime
        if (null != recvTime) {
            this.recvTime = this.dateFormat.format(recvTime);
            System.arraycopy(this.recvTime.getBytes(), 0, buf, pos, 14);
        }
        pos += 14;
        // srcTermId
        this.srcTermID = srcTermId;
        if (null != this.srcTermID) {
            // The length is checked in characters but the bytes are copied in the default charset;
            // multi-byte characters could exceed 21 bytes.
            System.arraycopy(this.srcTermID.getBytes(), 0, buf, pos,
                    this.srcTermID.getBytes().length);
        }
        pos += 21;
        // destTermId
        this.destTermID = destTermId;
        if (null != this.destTermID) {
            System.arraycopy(this.destTermID.getBytes(), 0, buf, pos,
                    this.destTermID.length());
        }
        pos += 21;
        // msgLength
        msgLength = msgContent.length;
        // The length is written as one byte, so content longer than 255 bytes would be truncated
        // in this field.
        buf[pos] = (byte) msgLength;
        pos++;
        // msgContent
        this.msgContent = msgContent;
        System.arraycopy(this.msgContent, 0, buf, pos, this.msgContent.length);
        pos += this.msgContent.length;
        // reserved
        this.reserve = reserve;
        if (null != this.reserve) {
            System.arraycopy(this.reserve, 0, buf, pos, this.reserve.length);
        }
        // The offset always advances by 8 whatever the size of reserve, which keeps the layout
        // fixed.
        pos += 8;

        // Stores the buffer position
        this.tlvPosition = pos;
    }


    /**
     * This method is used to validate the input arguments to the constructor.
     *
     * @param msgId The unique Id of the message as assigned by the SMSC. Can be null.
     * @param isReport The flag indicating whether this is a message (value = 0)
     *            or a Delivery Report (value = 1)
     * @param msgFormat The format of the Short Message.
     * @param srcTermId The Originating Address.
     * @param destTermId The Destination Address.
     * @param msgContent The binary message content. Should not be null.
     * @param reserve The reserved area
     * @throws IllegalArgumentException If the arguments are not valid.
     */
    private void validateFields(byte[] msgId, int isReport, int msgFormat,
            String srcTermId, String destTermId, byte[] msgContent,
            byte[] reserve) {
        // Null is allowed for msgID, terminal IDs and reserve; each is encoded as zero bytes.
        if (msgId != null) {
            if(msgId.length > 10) {
                throw new IllegalArgumentException(
                        exceptionResource.get("byte.field.length.exceeds",
                                new String[] { protocolName + "DeliverMessageError:",
                                        "msgID", "10", String.valueOf(msgId.length)
                                })
                        );
            }
        }

        // isReport and msgFormat are each written as a single byte, hence the 0 to 255 range.
        if (isReport < 0 || isReport > 0xff) {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.range.exceeds",
                            new String[] { protocolName + "DeliverMessageError:",
                                    "isReport", "from 0 to 255",
                                    String.valueOf(isReport)
                            })
                    );
        }

        if (msgFormat < 0 || msgFormat > 0xff) {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.range.exceeds",
                            new String[] { protocolName + "DeliverMessageError:",
                                    "msgFormat", "from 0 to 255",
                                    String.valueOf(msgFormat)
                            })
                    );
        }

        if (srcTermId != null) {
            if(srcTermId.length() > 21) {
                throw new IllegalArgumentException(
                        exceptionResource.get("string.field.length.exceeds",
                                new String[] { protocolName + "DeliverMessageError:",
                                        "srcTermID", "21",
                                        String.valueOf(srcTermId.length())
                                })
                        );
            }
        }

        if (destTermId != null) {
            if(destTermId.length() > 21) {
               throw new IllegalArgumentException(
                       exceptionResource.get("string.field.length.exceeds",
                               new String[] { protocolName + "DeliverMessageError:",
                                       "destTermID", "21",
                                       String.valueOf(destTermId.length())
                               })
                        );
            }
        }

        if (msgContent == null) {
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.null",
                            new String[] { protocolName + "DeliverMessageError:",
                                    "msgContent", String.valueOf(msgContent)
                            })
                    );
        }

        if(reserve != null) {
            if(reserve.length > 8) {
                throw new IllegalArgumentException(
                        exceptionResource.get("byte.field.length.exceeds",
                                new String[] { protocolName + "DeliverMessageError:",
                                        "reserve", "8",
                                        String.valueOf(reserve.length)
                                })
                            );
            }
        }
    }


    /**
     * Parses the delivery report fields (id, submit date, done date, stat,
     * err) from the message content when this message is a delivery report,
     * either in the "id:..." text form or in the fixed-position form.
     * Otherwise the report fields are cleared.
     *
     * @throws IllegalArgumentException If the report content can not be parsed.
     */
    protected void checkIsReport() {
        // Only isReport equal to 1 is treated as a report; any other value clears the report
        // fields.
        if (this.isReport == 1) {
            try {
                int loc = 0;
                // Content beginning with "id", in any case, is the labelled text form, in which
                // each value follows the next colon.
                if ("id".equalsIgnoreCase(new String(msgContent, 0, 2))) {
                    // Search for Report-ID
                    loc = ByteTools.nextColon(msgContent, loc);
                    loc++;
                    // The report ID is taken as the 10 raw bytes just after the colon.
                    this.report_ID = new byte[10];
                    System.arraycopy(msgContent, loc, this.report_ID, 0, 10);
                    loc += 10;
                    loc = ByteTools.nextColon(msgContent, loc);
                    // Report Submited Date
                    loc++;
                    this.report_Submit_Date = new String(msgContent, loc, 14).trim();
                    loc += 14;
                    loc = ByteTools.nextColon(msgContent, loc);
                    // Report Done Date
                    loc++;
                    this.report_Done_Date = new String(msgContent, loc, 14).trim();
                    loc += 14;
                    loc = ByteTools.nextColon(msgContent, loc);
                    // Report Status
                    loc++;
                    this.report_Stat = new String(msgContent, loc, 7).trim();
                    loc += 7;
                    loc = ByteTools.nextColon(msgContent, loc);
                    loc++;// Report Error
                    this.report_Err = new String(msgContent, loc, 3).trim();
                    loc += 3;
                } else if (SMGPStatusReport.statusReportLength == msgContent.length) {
                    // The report block that SMGPStatusReport writes, with 10-character dates
                    SMGPStatusReport report = new SMGPStatusReport(msgContent);
                    this.report_ID = report.getId();
                    this.report_Submit_Date = report.getSubmit_date();
                    this.report_Done_Date = report.getDone_date();
                    this.report_Stat = report.getStat();
                    this.report_Err = report.getErr();
                } else {
                    // Other unlabelled content is a fixed layout of 10+14+14+7+3 = 48 bytes with
                    // no separators, its dates of 14 characters as in the labelled form.
                    this.report_ID = new byte[10];
                    System.arraycopy(msgContent, loc, this.report_ID, 0, 10);
                    loc += 10;
                    this.report_Submit_Date = new String(msgContent, loc, 14).trim();
                    loc += 14;
                    this.report_Done_Date = new String(msgContent, loc, 14).trim();
                    loc += 14;
                    this.report_Stat = new String(msgContent, loc, 7).trim();
                    loc += 7;
                    this.report_Err = new String(msgContent, loc, 3).trim();
                    loc += 3;
                }
            } catch (Exception ex) {
                throw new IllegalArgumentException(
                        ex.getMessage());
            }
        } else {
            this.report_ID = null;
            this.report_Submit_Date = null;
            this.report_Done_Date = null;
            this.report_Stat = null;
            this.report_Err = null;
        }

        // Report parameters are always published; they are null when the message is not a report.
        setParameter("REPORT_ID", this.report_ID);
        setParameter("REPORT_SUBMIT_DATE", this.report_Submit_Date);
        setParameter("REPORT_DONE_DATE", this.report_Done_Date);
        setParameter("REPORT_STAT", this.report_Stat);
        setParameter("REPORT_ERROR", this.report_Err);
    }


    /**
     * Returns message content of this delivery message.
     *
     * @return Content of message.
     */
    public String getMsgContentString() {
        if(msgContent == null) {
            return null;
        }

        String msgContentString = null;
        try {
            // Format 0 decodes as ASCII, 8 as UCS-2 big endian without BOM, and 15 as GBK. Any
            // other value, or an unsupported charset, falls back to the platform default.
            switch(msgFormat) {
            case 0:
                msgContentString = new String(msgContent, "US-ASCII");
                break;
            case 8:
                msgContentString = new String(msgContent, "UnicodeBigUnmarked");
                break;
            case 15:
                msgContentString = new String(msgContent, "GBK");
                break;
            default:
                msgContentString = new String(msgContent);
                break;
            }
        } catch(UnsupportedEncodingException e) {
            msgContentString = new String(msgContent);
        }

        return msgContentString;
    }


    /**
     * Override the toString method in order to give the
     * String rep of the SMGP Deliver message.
     *
     * @return Printable string for packet
     */
     private String str = null;

     public String toString() {
         if (str == null) {
             String lineSeparator = System.getProperty("line.separator");

             StringBuffer out = new StringBuffer(256);

             out.append(super.toString());

             out.append(protocolName + "_DELIVER_MESSAGE_BODY:{");
             out.append(lineSeparator);

             out.append(" msgID:");
             out.append(ByteTools.byte2string(msgID));
             out.append(lineSeparator);

             out.append(" isReport:");
             out.append(isReport);
             out.append(lineSeparator);

             out.append(" msgFormat:");
             out.append(msgFormat);
             out.append(lineSeparator);

             out.append(" recvTime:");
             out.append(recvTime);
             out.append(lineSeparator);

             out.append(" srcTermID:");
             out.append(srcTermID);
             out.append(lineSeparator);

             out.append(" destTermID:");
             out.append(destTermID);
             out.append(lineSeparator);

             out.append(" msgLength:");
             out.append(msgLength);

             // Reports show the parsed report fields instead of the content text, so checkIsReport
             // must have run first or the fields print as null.
             if(isReport == 1) {
                 appendReportStatus(lineSeparator, out);
             } else {
                 out.append(lineSeparator);
                 out.append(" msgContentString:");
                 out.append(getMsgContentString());
             }
             out.append(lineSeparator);

             out.append(" reserve:");
             out.append(ByteTools.byte2string(reserve));
             out.append('}');

             str = out.toString();
         }
         return str;
     }


     /**
      * Appends delivery report status to <code>StringBuffer</code>.
      *
      * @param lineSeparator line separator of vertical
      * @param out appended <code>StringBuffer</code>
      */
     protected void appendReportStatus(String lineSeparator, StringBuffer out) {
         out.append(lineSeparator);
         out.append(" report_ID:");
         out.append(ByteTools.byte2string(report_ID));
         out.append(lineSeparator);

         out.append(" report_Submit_Date:");
         out.append(report_Submit_Date);
         out.append(lineSeparator);

         out.append(" report_Done_Date:");
         out.append(report_Done_Date);
         out.append(lineSeparator);

         out.append(" report_Stat:");
         out.append(report_Stat);
         out.append(lineSeparator);

         out.append(" report_Err:");
         out.append(report_Err);
     }


     /**
      * Constructs a new PDU from a message with modified content.
      *
      * @param content The new content.
      * @return The newly created message.
      * @throws IllegalArgumentException If the input arguments are not
      *             valid.
      */
     public Object getCloneMessage(byte[] content) {
         // The receive time is parsed back with the same 14-digit pattern it was formatted with.
         Date temp_rcv_Time = null;
         String rcvTime = getRecvTime();

         try {
             if (rcvTime != null) {
                 temp_rcv_Time = this.dateFormat.parse(rcvTime);
             }
         } catch (ParseException ex) {
             throw new IllegalArgumentException(
                     exceptionResource.get("int.field.value.check",
                             new String[] { protocolName + "SubmitMessageError:",
                                     "time", "yyMMddHHmmss",
                                     String.valueOf(temp_rcv_Time)
                             })
                     );
         }

         // The clone is always built as an SMGP30 message, whatever subclass this instance is,
         // with every field copied except the new content.
         SMGP30DeliverMessage cloneMessage = new SMGP30DeliverMessage(msgID, isReport,
                 msgFormat, temp_rcv_Time, srcTermID, destTermID, content, reserve);

         return cloneMessage;
     }


    /**
     * Returns the DA (Destination Address).
     *
     * @return the DA in String type. Note that a zero length string is possible.
     */
    public String getDestTermID() {
        return this.destTermID;
    }


    /**
     * Returns the Is-Report IE parameter of this message.
     *
     * @return the isReport IE parameter in int type
     */
    public int getIsReport() {
        return this.isReport;
    }


    /**
     * Returns the msgContent IE parameter of this message.
     *
     * @return the msgContent IE parameter in byte array type. Note that zero
     *         length array is possible.
     */
    public byte[] getMsgContent() {
        return this.msgContent;
    }


    /**
     * Returns the msgFormat IE parameter of this message.
     *
     * @return the msgFormat IE parameter in int type
     */
    public int getMsgFormat() {
        return this.msgFormat;
    }


    /**
     * Returns the msgID IE parameter of this message.
     *
     * @return the msgID IE parameter in byte array type. Note that zero length
     *         array is possible.
     */
    public byte[] getMsgID() {
        return this.msgID;
    }


    /**
     * Returns the msgLength IE parameter of this message.
     *
     * @return the msgLength IE parameter in int type
     */
    public int getMsgLength() {
        return this.msgLength;
    }


    /**
     * Returns the reserve IE parameter of this message.
     *
     * @return the reserve IE parameter of byte array type.
     */
    public byte[] getReserve() {
        return this.reserve;
    }


    /**
     * Returns the recvTime parameter of this message.
     *
     * @return the recvTime IE parameter in String type. Note that a zero
     *         length string is possible.
     */
    public String getRecvTime() {
        return this.recvTime;
    }


    /**
     * Returns the Report_Done_Date.
     *
     * @return the Report_Done_Date IE parameter in String type. Note that a
     *         zero length string is possible.
     */
    public String getReport_Done_Date() {
        return this.report_Done_Date;
    }


    /**
     * Returns the Report Errors.
     *
     * @return the Report_Err IE parameter in String type
     */
    public String getReport_Err() {
        return this.report_Err;
    }


    /**
     * Returns the report_ID.
     *
     * @return the Report_ID IE parameter in byte array type.
     */
    public byte[] getReport_ID() {
        return this.report_ID;
    }


    /**
     * Returns the Report_Stat.
     *
     * @return the Report_Stat IE parameter in String type. Note that a zero
     *         length string is possible.
     */
    public String getReport_Stat() {
        return this.report_Stat;
    }


    /**
     * Returns the Report_Submit_Date.
     *
     * @return the Report_Submit_Date IE parameter in String type. Note that
     *         a zero length string is possible.
     */
    public String getReport_Submit_Date() {
        return this.report_Submit_Date;
    }


    /**
     * Returns the OA (OriginatingAddress).
     *
     * @return the OA IE parameter is String type. Note that a zero length
     *         string is possible.
     */
    public String getSrcTermID() {
        return this.srcTermID;
    }


    /**
     * Report_Txt is not supported by this message.
     *
     * @throws UnsupportedOperationException Always.
     */
    public String getReportTxtString() {
        // The following report getters always throw because these fields do not exist in this
        // message format.
        throw new UnsupportedOperationException("This field is not supported as this is not specified in SMGP1.3 spec");
    }


    /**
     * Report_Sub is not supported by this message.
     *
     * @throws UnsupportedOperationException Always.
     */
    public String getReport_sub() {
        throw new UnsupportedOperationException("This field is not supported as this is not specified in SMGP1.3 spec");
    }


    /**
     * Report_Dlvrd is not supported by this message.
     *
     * @throws UnsupportedOperationException Always.
     */
    public String getReport_dlvrd() {
        throw new UnsupportedOperationException("This field is not supported as this is not specified in SMGP1.3 spec");
    }


    /**
     * Report_Txt is not supported by this message.
     *
     * @throws UnsupportedOperationException Always.
     */
    public byte[] getReport_Txt() {
        throw new UnsupportedOperationException("This field is not supported as this is not specified in SMGP1.3 spec");
    }


    /**
     * Returns name of protocol the message belong to.
     *
     * @return "SMGP".
     */
    protected String getProtocolName() {
        return "SMGP";
    }
}
