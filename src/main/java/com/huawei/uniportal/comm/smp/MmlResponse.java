/*
 * Parses and checks an SMP MML response buffer in a normal layout or a shorter AAA layout, or
 * holds a response built from parts. The private constructor validates length, 4-byte alignment,
 * the leading flag and the checksum before reading any field. It then walks the fixed header from
 * offset 4, hands the bytes between the header and the trailing checksum to parseCommand, and
 * keeps the checksum bytes. success reads the RETN entry from parameters; toString caches its
 * text, and clone copies the fields into a new parts-based instance.
 */
package com.huawei.uniportal.comm.smp;

import com.huawei.uniportal.comm.smp.util.Resource;
import com.huawei.uniportal.comm.smp.util.Tools;
import com.huawei.uniportal.deviceservice.mml.MMLDeviceConnection;
import com.huawei.uniportal.utilities.ByteTools;

import java.util.HashMap;

/**
 * mml response message
 */
public class MmlResponse extends SMPMessage {
    
    /**
     * construct a MmlResponse, message format defaults to be non-AAA.
     * @param buf .
     * @param charsetName .
     */
    public MmlResponse(byte[] buf, String charsetName) {
        // Defaults to the normal layout, whose checksum trailer is 8 bytes; the AAA layout uses 4.
        this(false, buf, charsetName);
    }
    
    /**
     * construct a MmlResponse according to given message format.
     * @param buf .
     * @param charsetName .
     * @param ismessageFormatAAA .
     */
    public MmlResponse(byte[] buf, String charsetName, boolean ismessageFormatAAA) {
        // Differs only in argument order from the private constructor, which both public
        // constructors share.
        this(ismessageFormatAAA, buf, charsetName);
    }
    
    /**
     * constructor.
     * @param buf .
     * @param charsetName .
     * @param ismessageFormatAAA .
     */
    private MmlResponse(boolean ismessageFormatAAA, byte[] buf, String charsetName) {
        // A null or blank charset name leaves the inherited charset in place instead of replacing
        // it.
        if (null != charsetName && 0 != charsetName.trim().length()) {
            charset = charsetName;
        }
        if (null == buf) {
            throw new IllegalArgumentException(Resource.get(
                    "null.field",
                    new String[] { "Invalid MmlResponse, buffer" }));
        }
        
        // The buffer must be longer than this minimum and a multiple of 4, so the shortest
        // accepted buffer is 68 bytes for AAA and 72 for the normal layout; both checksum loops
        // step over 4-byte words and rely on this alignment.
        int minimumLength = ismessageFormatAAA ? 64 : 68;
        if (buf.length <= minimumLength) {
            throw new IllegalArgumentException(
                    Resource.get("invalid.buf.length", new String[] { String
                            .valueOf(buf.length) }));
        }
        
        if (buf.length % 4 != 0) {
            throw new IllegalArgumentException(
                    Resource.get("mmlResponse.not.multiplesof4",
                            new String[] { String.valueOf(buf.length) }));
        }
        
        // The first 4 bytes must match the leading flag of the initial request of the format.
        if (false == Tools.equals(buf, 0, ismessageFormatAAA ? MMLDeviceConnection.INITREQUESTFORAAA
                : MMLDeviceConnection.INITREQUEST, 0, 4)) {
            throw new IllegalArgumentException(Resource.get("mml.flag.error",
                    new String[] { "MmlResponseError:" }));
        }
        
        // check sum
        byte r0 = 0;
        byte r1 = 0;
        byte r2 = 0;
        byte r3 = 0;
        
        // AAA checksum: the 4-byte words from offset 8 up to the trailer are XORed column by
        // column, with r3 taking the first byte of each word and r0 the last; for a 68-byte buffer
        // i runs 11, 15, ..., 63, covering bytes 8 to 63 and leaving bytes 64 to 67 as the stored
        // checksum.
        if (ismessageFormatAAA) {
            for (int i = 11; i < buf.length - 1; i += 4) {
                r0 = (byte) (r0 ^ buf[i]);
                r1 = (byte) (r1 ^ buf[i - 1]);
                r2 = (byte) (r2 ^ buf[i - 2]);
                r3 = (byte) (r3 ^ buf[i - 3]);
            }
            
            // The XOR is inverted and must equal the last four bytes, r3 at length-4 through r0 at
            // the end; on mismatch the exception text carries the computed bytes.
            r0 = (byte) (r0 ^ 0xFF);
            r1 = (byte) (r1 ^ 0xFF);
            r2 = (byte) (r2 ^ 0xFF);
            r3 = (byte) (r3 ^ 0xFF);
            
            if (r0 != buf[buf.length - 1] || r1 != buf[buf.length - 2]
                    || r2 != buf[buf.length - 3] || r3 != buf[buf.length - 4]) {
                throw new IllegalArgumentException(
                        Resource.get("comm.illegalResponse.checksumError")
                                + r0 + ' ' + r1 + ' ' + r2 + ' ' + r3);
            }
        } else {
            // get the initial value
            int i = Tools.parseHex(buf, buf.length - 8, 8);
            // Normal checksum: the 32-bit value read from the last 8 bytes is split into bytes,
            // high byte in r0, and serves as the start value of the XOR.
            r0 = (byte) (i >>> 24 & 0xFF);
            r1 = (byte) (i >>> 16 & 0xFF);
            r2 = (byte) (i >>> 8 & 0xFF);
            r3 = (byte) (i & 0xFF);
            
            // Words from offset 8 up to, but not including, the 8-byte trailer are XORed in; the
            // flag and length field at offsets 0 to 7 are not covered.
            for (i = 8; i < buf.length - 8; i = i + 4) {
                r0 = (byte) (r0 ^ buf[i]);
                r1 = (byte) (r1 ^ buf[i + 1]);
                r2 = (byte) (r2 ^ buf[i + 2]);
                r3 = (byte) (r3 ^ buf[i + 3]);
            }
            
            // The result must be all 0xFF, so the trailer value is the inverse of the words' XOR:
            // if the words XOR to 0x12345678, the trailer must read as 0xEDCBA987, and 0xED ^ 0x12
            // gives 0xFF in r0.
            if ((r0 != (byte) 0xFF) || (r1 != (byte) 0xFF)
                    || (r2 != (byte) 0xFF) || (r3 != (byte) 0xFF)) {
                throw new IllegalArgumentException(
                        Resource.get("comm.illegalResponse.checksumError")
                                + r0 + ' ' + r1 + ' ' + r2 + ' ' + r3);
            }
        }
        
        // 1.totalLength.
        totalLength = buf.length;
        this.buf = buf;
        // Parsing starts at offset 4, past the flag already checked.
        int pos = 4;
        
        // 2.length
        msgLength = Tools.parseHex(buf, 4, 4);
        // msgLength is stored as read and is not compared with the buffer size; the command length
        // below is taken from totalLength instead.
        pos += 4;
        
        // 3.version
        version = new String(this.buf, pos, 4);
        pos += 4;
        
        // 4.terminalID
        terminalID = new String(this.buf, pos, 8);
        pos += 8;
        
        // 5.serviceName
        serviceName = new String(this.buf, pos, 8);
        pos += 8;
        
        // 6.language
        if (false == version.equals(SMPConstant.VERSION_100)) {
            language = new String(this.buf, pos, 8); // Client not care this field value.
            // Only non-1.00 headers carry this 8-byte field, so every following offset shifts by 8
            // with the version read above.
            pos += 8;
        }
        
        // 7.sessionID
        sessionID = Tools.parseHex(this.buf, pos, 8);
        pos += 8;
        
        // 8.sessionControl
        sessionControl = new String(this.buf, pos, 6);
        pos += 6;
        
        // 9.sessionReserv
        sessionReserv = new byte[4];
        System.arraycopy(this.buf, pos, sessionReserv, 0, 4);
        pos += 4;
        
        // 10.transactionID
        sequenceID = Tools.parseHex(this.buf, pos, 8);
        pos += 8;
        
        // 11.transactionControl
        transactionControl = new String(this.buf, pos, 6);
        pos += 6;
        
        // 12.transactionReserv
        transactionReserv = new byte[4];
        System.arraycopy(this.buf, pos, transactionReserv, 0, 4);
        pos += 4;
        
        // 13.
        int mmlcmdlen = totalLength - (ismessageFormatAAA ? 4 : 8) - pos;
        // The command is everything between the header and the checksum trailer: for a 100-byte
        // normal-layout version 1.00 buffer the header ends at offset 64, so 100 - 8 - 64 = 28
        // bytes go to parseCommand.
        parseCommand(this.buf, pos, mmlcmdlen);
        pos += mmlcmdlen;
        
        // checkSum keeps the raw trailer bytes, 4 for AAA and 8 otherwise, which were already
        // verified above.
        if (ismessageFormatAAA) {
            checkSum = new byte[4];
            System.arraycopy(this.buf, this.buf.length - 4, checkSum, 0, 4);
        } else {
            checkSum = new byte[8];
            System.arraycopy(this.buf, this.buf.length - 8, checkSum, 0, 8);
        }
        
    }
    
    /**
     * constructor.
     * @param perfix .
     * @param command .
     * @param sessionId .
     * @param transactionId .
     */
    public MmlResponse(String perfix, String command, int sessionId,
            int transactionId) {
        // Builds a response from parts: no buffer is parsed or checksum verified, and only these
        // four fields are set here.
        prefix = perfix;
        rspMMLCommand = command;
        sessionID = sessionId;
        sequenceID = transactionId;
    }
    
    /**
     * check the result code is equal 0 or not.
     * @return if result code equals to success, return true, 
     * else return false.
     */
    public boolean success() {
        // RETN is looked up among the parameters; a missing entry counts as failure.
        String rt = (String) parameters.get("RETN");
        if (null == rt) {
            return false;
        }
        boolean same = false;
        try {
            // Any text that parseInt reads as zero counts as success, so "0" and "00" do, while
            // "1", blank or non-numeric text do not.
            same = Integer.parseInt(rt) == 0;
        } catch (NumberFormatException ex) {
            same = false;
        }
        return same;
        
    }
    
    public String getRespMMLCommand() {
        return rspMMLCommand;
    }
    
    /**
     * Cache for toString; the text is built on the first call and later field changes are not
     * reflected.
     */
    private String str = null;
    
    /**
     * @see java.lang.Object#toString().
     */
    public String toString() {
        if (null == str) {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer out = new StringBuffer(120);
            
            out.append("SMP_MML_RESPONSE_MSG:{ ");
            
            out.append(super.toString());
            
            out
                    .append(lineSeparator)
                    .append("version: ")
                    .append(version)
                    .append(lineSeparator)
                    .append("terminalID: ")
                    .append(terminalID)
                    .append(lineSeparator)
                    .append("serviceName: ").append(serviceName);
            
            // version is null-checked here because the parts-based constructor does not assign it.
            if (null != version && false == version.equals(SMPConstant.VERSION_100)) {
                out.append(lineSeparator).append("language: ").append(language);
            }
            
            out.append(lineSeparator)
                    .append("sessionID: ")
                    .append(sessionID)
                    .append(lineSeparator)
                    .append("sessionControl: ")
                    .append(sessionControl)
                    .append(lineSeparator)
                    .append("sessionReserv: ")
                    .append(ByteTools.byte2string(sessionReserv))
                    .append(lineSeparator)
                    .append("transactionID: ")
                    .append(sequenceID)
                    .append(lineSeparator)
                    .append("transactionControl: ")
                    .append(transactionControl)
                    .append(lineSeparator)
                    .append("transactionReserv: ")
                    .append(ByteTools.byte2string(transactionReserv))
                    .append(lineSeparator).append("prefix: ").append(prefix)
                    .append(lineSeparator).append("command: ")
                    .append(rspMMLCommand);
            
            if (parameters.size() > 0) {
                
                out.append(lineSeparator)
                        .append("parameters: ")
                        .append(lineSeparator)
                        .append(" {");
                String key;
                Object[] keys = parameters.keySet().toArray();
                int size = keys.length;
                for (int i = 0; i < size; i++) {
                    key = (String) keys[i];
                    out.append(lineSeparator).append("    ").append(key)
                            .append('=').append(parameters.get(key));
                }
                out.append(lineSeparator).append(" }");
            }
            
            // A missing checkSum prints as "null"; a present one is decoded with the platform
            // default charset.
            out.append(lineSeparator).append("checkSum: ").append(
                    null == checkSum ? null : new String(checkSum)).append(lineSeparator);
            
            out.append("MessageBuffer:{ ").append(
                    ByteTools.byte2string(buf)).append(" }").append(
                    lineSeparator);
            
            out.append(" }");
            
            str = out.toString();
        }
        return str;
    }
    
    /**
     * Overrides method of superclass.
     * 
     * @return Object .
     * @throws CloneNotSupportedException .
     */
    public Object clone() throws CloneNotSupportedException {
        super.clone();
        
        // The copy starts from the parts-based constructor and then takes the parsed fields
        // across.
        MmlResponse response = new MmlResponse(prefix, rspMMLCommand,
                sessionID, sequenceID);
        
        response.serviceName = serviceName;
        response.terminalID = terminalID;
        response.sessionControl = sessionControl;
        response.sessionID = sessionID;
        response.sequenceID = sequenceID;
        response.transactionControl = transactionControl;
        response.version = version;
        response.language = language;
        // buf, checkSum and both reserve arrays are shared with the original rather than copied,
        // and parameters gets a shallow copy of its map.
        response.buf = buf;
        response.checkSum = checkSum;
        response.sessionReserv = sessionReserv;
        response.transactionReserv = transactionReserv;
        response.totalLength = totalLength;
        response.msgLength = msgLength;
        response.parameters = (HashMap) parameters.clone();
        response.body = body;
        return response;
    }
    
}
