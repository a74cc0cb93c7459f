package com.huawei.uniportal.comm.smgp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPSubmitMessage;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

import java.util.Date;
import java.util.Map;

/**
 * class which inherits from SMGPSubmitMessage
 */
public class SMGP30SubmitMessage extends SMGPSubmitMessage {
    
    /** error msg */
    protected static final String ERROR_MSG = "SMGP30SubmitMessage_Error";
    
    /**
     * constructor for deliver parameters
     * 
     * @param msgType
     *            type of the msg
     * @param needReport
     *            needreport or not
     * @param priority
     *            priority
     * @param serviceID
     *            service ID
     * @param feeType
     *            fee type
     * @param feeCode
     *            fee code
     * @param fixedFee
     *            fixed fee
     * @param msgFormat
     *            message format
     * @param validTime
     *            valid time
     * @param atTime
     *            at time
     * @param srcTermID
     *            source terminal ID
     * @param chargeTermID
     *            charge terminal ID
     * @param destTermID
     *            destination terminal ID(Mobile numbers delivered)
     * @param msgContent
     *            msg content of cluster of entrance
     * @param reserve
     *            reserved
     */
    public SMGP30SubmitMessage(int msgType, int needReport, int priority,
            String serviceID, String feeType, String feeCode, String fixedFee,
            int msgFormat, Date validTime, Date atTime, String srcTermID,
            String chargeTermID, String[] destTermID, byte[] msgContent,
            byte[] reserve) {
        // Forwards every value unchanged to the SMGP 2.0 base constructor, which does all field
        // encoding for this message.
        super(msgType, needReport, priority, serviceID, feeType, fixedFee, feeCode,
                msgFormat, validTime, atTime, srcTermID, chargeTermID, destTermID, msgContent, reserve);
    }
    
    /**
     * constructor for delivering parameters
     * 
     * @param msgType
     *            type of the message
     * @param needReport
     *            need report or not
     * @param priority
     *            priority
     * @param serviceID
     *            servive id
     * @param feeType
     *            fee type
     * @param feeCode
     *            fee code
     * @param fixedFee
     *            fixed fee
     * @param msgFormat
     *            message format
     * @param validTime
     *            valid time
     * @param atTime
     *            at time
     * @param srcTermID
     *            source terminal id
     * @param chargeTermID
     *            charge terminal id
     * @param destTermID
     *            destination terminal id
     * @param msgContent
     *            message content of the cluster of entrance
     * @param reserve
     *            reserved
     * @param tp_pid
     *            tp_pid
     * @param tp_udhi
     *            tp_udhi
     * @param linkID
     *            link ID
     * @param msgSrc
     *            message source
     * @param chargeUserType
     *            charge user type
     * @param chargeTermType
     *            charge term type
     * @param chargeTermPseudo
     *            charge term pseudo
     * @param destTermType
     *            dest term type
     * @param destTermPseudo
     *            dest term pseudo
     * @param pkTotal
     *            pktotal
     * @param pkNumber
     *            pknumber, combined with pkTotal to indicate the sequence 
     *              of the total packet
     * @param submitMsgType
     *            MT type
     * @param sPDealResult
     *            new result of the message sent by the sp
     * @param mServiceID
     *            mServiceID
     */
    public SMGP30SubmitMessage(int msgType, int needReport, int priority,
            String serviceID, String feeType, String feeCode, String fixedFee,
            int msgFormat, String validTime, String atTime, String srcTermID,
            String chargeTermID, String[] destTermID, byte[] msgContent,
            byte[] reserve, Integer tp_pid, Integer tp_udhi, 
            String linkID, String msgSrc,
            Integer chargeUserType, Integer chargeTermType, String chargeTermPseudo,
            Integer destTermType, String destTermPseudo, Integer pkTotal, Integer
            pkNumber, Integer submitMsgType, Integer sPDealResult, String mServiceID) {
        // Extended form that also carries the SMGP 3.0 optional fields; times are given as strings
        // here, unlike the Date form above.
        super(msgType, needReport, priority, serviceID, feeType, feeCode, fixedFee,
                msgFormat, validTime, atTime, srcTermID, chargeTermID, destTermID, msgContent, reserve,
                tp_pid, tp_udhi, linkID, msgSrc, chargeUserType, chargeTermType, 
                chargeTermPseudo, destTermType, destTermPseudo, pkTotal, pkNumber, submitMsgType, sPDealResult, mServiceID);
    }
    
    /**
     * constructor for parse msg
     * 
     * @param buf raw packet
     * @throws IllegalArgumentException if the packet is shorter than the minimum length
     *             or than the length its fields declare
     */
    public SMGP30SubmitMessage(byte[] buf) {
        
        // 1. length
        packetLength = buf.length;
        
        // minimum packet length
        if (packetLength < 126) {
            // 126 is the fixed header up to and including Dest_Term_ID_Count (117 bytes), plus
            // zero destinations, the Msg_Length byte and the 8-byte Reserve (117 + 0 + 1 + 8).
            throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.minimum", 
                    new String[] { protocolName + "SubmitMessageError:", "buffer",
                            String.valueOf(126),
                            String.valueOf(buf.length) }));
        }
        
        // 2. command ID
        commandID = 0x00000002;
        // The command ID is set to the submit value, not read from the buffer, so bytes 4..7 of
        // the packet are never checked.
        setParameter("COMMAND_ID", commandID);
        
        // 3.message type
        messageType = 256;
        setParameter("message_Type", messageType);
        
        // 4.sequence ID
        sequenceID = ByteTools.byte2int(buf, 8);
        // Bytes 0..11 are the header (length, command ID, sequence ID), so the body starts at
        // offset 12.
        setParameter("SEQUENCE_ID", sequenceID);
        
        int pos = 12;
        this.buf = buf;
        
        // 5.Msg_Type
        msgType = this.buf[pos] & 0xff;
        ++pos;
        
        // 6.Need Report
        needReport = this.buf[pos] & 0xff;
        ++pos;
        
        // 7.Priority
        priority = this.buf[pos] & 0xff;
        ++pos;
        
        // 8.Service Id
        serviceID = new String(this.buf, pos, 10).trim();
        pos += 10;
        
        // 9.Fee_Type
        feeType = new String(this.buf, pos, 2).trim();
        pos += 2;
        
        // 10.Fee_Code
        feeCode = new String(this.buf, pos, 6).trim();
        pos += 6;
        
        // 11.Fixed_Fee
        fixedFee = new String(this.buf, pos, 6).trim();
        pos += 6;
        
        // 12.Msg_Format
        msgFormat = this.buf[pos] & 0xff;
        ++pos;
        
        // 13.Valid_Time
        validTime = new String(this.buf, pos, 17).trim();
        pos += 17;
        
        // 14.At_Time
        atTime = new String(this.buf, pos, 17).trim();
        pos += 17;
        
        // 15.Src_Term_ID
        srcTermID = new String(this.buf, pos, 21).trim();
        pos += 21;
        
        // 16.Charge_Term_ID
        chargeTermID = new String(this.buf, pos, 21).trim();
        pos += 21;
        
        // 17.Dest_Term_Id_Count
        destTermIDCount = this.buf[pos] & 0xff;
        ++pos;
        
        // Needs all destination IDs (21 bytes each), the Msg_Length byte and Reserve before
        // reading them. For example, with 2 destinations pos is 117, so 117 + 42 + 1 + 8 = 168
        // bytes are required.
        checkPacketLength(pos + destTermIDCount * 21 + 1 + 8);
        
        this.destTermID = new String[destTermIDCount];
        
        for (int i = 0; i < destTermIDCount; i++) {
            
            // Each destination occupies exactly 21 bytes; a count of 0 yields an empty array.
            this.destTermID[i] = new String(this.buf, pos, 21).trim();
            pos += 21;
        }
        
        // 18.Msg_Length
        msgLength = this.buf[pos] & 0xff;
        ++pos;
        
        // Checked again because Msg_Length is only known now; this also covers the 8 Reserve bytes
        // after the content.
        checkPacketLength(pos + msgLength + 8);
        
        // 19.Msg_Content
        msgContent = new byte[msgLength];
        System.arraycopy(this.buf, pos, msgContent, 0, msgLength);
        pos += msgLength;
        
        // 20.Reserve
        reserve = new byte[8];
        System.arraycopy(this.buf, pos, reserve, 0, 8);
        pos += 8;
        
        // Whatever follows Reserve is treated as optional parameters; an exact-length packet has
        // none.
        decodeOptionalParameters(pos);
    }
    
    /**
     * FUNCTION : getCloneMessage<br>
     * 
     * @param content 
     *            :byte[]
     * @return Object
     */
    public Object getCloneMessage(byte[] content) {
        
        // Builds a copy that has the same fields and new content. The times are passed as null and
        // encoded right after from this message's values.
        SMGP30SubmitMessage submitMessage = new SMGP30SubmitMessage(msgType,
                needReport, priority,
                serviceID, feeType, feeCode,
                fixedFee, msgFormat, null,
                null, srcTermID,
                chargeTermID, destTermID,
                content,
                reserve, tp_pid,
                tp_udhi, linkID,
                msgSrc,
                chargeUserType,
                chargeTermType,
                chargeTermPseudo,
                destTermType,
                destTermPseudo,
                pkTotal, pkNumber,
                submitMsgType,
                sPDealResult, mServiceID);
        // Must run after construction so the copy carries the original Valid_Time and At_Time.
        submitMessage.encodeValidAndAtTime(getValidTime(), getAtTime());
        
        return submitMessage;
    }
    
    public SMGP30SubmitMessage(Args paramArgs) {
        super(paramArgs);
    }
    
    @Override
    protected Map getMessageMap() {
        Map messageMap = getMessageMap("SMGP30-message.xml",
                "SMGP30SubmitMessage", ERROR_MSG);
        return messageMap;
    }
    
    /**
     * @param message message
     * @return .
     */
    static PMessage getProtocolSpecificMessage(SMMessage message) {
        // Rebuilds the message from the generic message's parameter set.
        return new SMGP30SubmitMessage(message.getParameters());
    }
    
    /**
     * Throws IllegalArgumentException if the received packet is shorter than required, reporting
     * both lengths.
     */
    private void checkPacketLength(int required) {
        if (packetLength < required) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.minimum", 
                    new String[] { protocolName + "SubmitMessageError:", "buffer",
                            String.valueOf(required),
                            String.valueOf(packetLength) }));
        }
    }
    
    private void decodeOptionalParameters(int pos) {
        // OPTIONAL_PARAMS is set only when bytes remain; otherwise the parameter is left
        // untouched.
        if (packetLength - pos > 0) {
            byte[] optional_parameters = new byte[packetLength - pos];
            System.arraycopy(buf, pos, optional_parameters, 0,
                    optional_parameters.length);
            pos += optional_parameters.length;
            setOptionalBody(optional_parameters);
            setParameter("OPTIONAL_PARAMS", getOPT_PARAMS());
            tp_pid = getOptionalByte(TP_PID_TAG);
            tp_udhi = getOptionalByte(TP_UDHI_TAG);
            linkID = getOptionalString(LINKID_TAG);
            msgSrc = getOptionalString(MSGSRC_TAG);
            chargeUserType = getOptionalByte(CHARGEUSERTYPE_TAG);
            chargeTermType = getOptionalByte(CHARGETERMTYPE_TAG);
            chargeTermPseudo = getOptionalString(CHARGETERMPSEUDO_TAG);
            destTermType = getOptionalByte(DESTTERMTYPE_TAG);
            destTermPseudo = getOptionalString(DESTTERMPSEUDO_TAG);
            pkTotal = getOptionalByte(PKTOTAL_TAG);
            pkNumber = getOptionalByte(PKNUMBER_TAG);
            submitMsgType = getOptionalByte(SUBMITMSGTYPE_TAG);
            sPDealResult = getOptionalByte(SPDEALRESLT_TAG);
            mServiceID = getOptionalString(MSERVICEID_TAG);
        }
    }
    
    protected String getProtocolName() {
        return "SMGP30";
    }
    
}
