/*
 * Represents a cancel request with command ID 8 as a byte buffer plus typed fields. It is built
 * one of two ways: by parsing a received buffer, or by encoding supplied values through
 * constructMessage. Values can be supplied directly, read from Args with an XML message map as
 * fallback, or taken partly from that map. The parsing path also copies each decoded value into
 * the parameter store via setParameter; the encoding path does not. Each constructor resets
 * cachedString, which toString fills on its first call and returns afterwards.
 */
package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

import java.util.Map;

public class SMPP33CancelSmMessage extends SMPPMessage {
    public static final String ERROR_MSG = "CancelSmMessage_Error";
    protected static final int MESSAGE_BODY_LENGTH = 4;
    
    protected String service_type;
    protected String original_message_id;
    protected int source_addr_ton;
    protected int source_addr_npi;
    protected String source_addr;
    protected int dest_addr_ton;
    protected int dest_addr_npi;
    protected String destination_addr;
    
    /**
     * Holds the text toString builds on its first call; later calls return it as is, and no shown
     * code clears it after construction.
     */
    private String cachedString;
    /**
     * Builds no buffer, so fields stay at their Java defaults until a subclass assigns them.
     */
    protected SMPP33CancelSmMessage() {
        protocolName = "SMPP33";
        cachedString = null;
    }
    public SMPP33CancelSmMessage(byte[] buf) {
        protocolName = "SMPP33";
        cachedString = null;
        command_length = buf.length;
        // 20 bytes is the 16-byte header plus the four one-byte TON and NPI fields; a shorter
        // array is rejected before any parsing.
        if (command_length < 20) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", 
                                    new String[]{"CancelSmMessageError:", "command_length",
                                    new StringBuffer().append("> =").append(String.valueOf(20)).toString(), String.valueOf(command_length)}));
        }
        commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);
        messageType = 256;
        setParameter("message_Type", messageType);
        // COMMAND_ID and message_Type are already stored as parameters when this check throws.
        if (commandID != 8) {
        	
            throw new IllegalArgumentException(exceptionResource.get("commandid.field.value.check", 
            		new String[]{"CancelSmMessageError:", "commandID", Integer.toHexString(8), String.valueOf(commandID)}));
        }
        // The array is kept by reference, so later changes to the caller's array show through buf
        // and msg_Content.
        this.buf = buf;
        setParameter("msg_Content", buf);
        command_status = ByteTools.byte2int(this.buf, 8);
        setParameter("COMMAND_STATUS", command_status);
        sequenceID = ByteTools.byte2int(this.buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);
        
        // Bytes 0 to 15 hold the header ints read above (length, ID, status, sequence), so body
        // fields start at offset 16.
        int pos = 16;
        service_type = ByteTools.byte2cOctetString(this.buf, pos);
        setParameter("service_type", service_type);
        // Skips the string plus its null terminator; for example, service_type "CMT" at 16 puts
        // the message ID at 20.
        pos += service_type.length() + 1;
        original_message_id = ByteTools.byte2cOctetString(this.buf, pos);
        // Stored under the key message_id, not original_message_id.
        setParameter("message_id", original_message_id);
        pos += original_message_id.length() + 1;
        // Masking turns the signed byte into the range 0 to 255.
        source_addr_ton = this.buf[pos++] & 0xFF;
        setParameter("source_addr_ton", source_addr_ton);
        source_addr_npi = this.buf[pos++] & 0xFF;
        setParameter("source_addr_npi", source_addr_npi);
        source_addr = ByteTools.byte2cOctetString(buf, pos);
        setParameter("source_addr", source_addr);
        pos += source_addr.length() + 1;
        dest_addr_ton = this.buf[pos++] & 0xFF;
        setParameter("dest_addr_ton", dest_addr_ton);
        dest_addr_npi = this.buf[pos++] & 0xFF;
        setParameter("dest_addr_npi", dest_addr_npi);
        destination_addr = ByteTools.byte2cOctetString(buf, pos);
        setParameter("destination_addr", destination_addr);
        pos += destination_addr.length() + 1;
    }
    /**
     * Every argument is checked and encoded by constructMessage; a null string is allowed and
     * encodes as a single zero byte.
     */
    public SMPP33CancelSmMessage(String service_type, String original_message_id, int source_addr_ton, int source_addr_npi, 
                       String source_addr, int dest_addr_ton, int dest_addr_npi, String destination_addr) {
        protocolName = "SMPP33";
        cachedString = null;
        constructMessage(service_type, original_message_id, source_addr_ton, 
            source_addr_npi, source_addr, dest_addr_ton, dest_addr_npi, destination_addr);
    }
    /**
     * Runs every range and length check before allocating buf, so invalid input throws without
     * building a buffer.
     */
    private void constructMessage(String p_service_type, String p_original_message_id, 
                int p_source_addr_ton, int p_source_addr_npi, String p_source_addr, 
                int p_dest_addr_ton, int p_dest_addr_npi, String p_destination_addr) {
        validateServiceType(p_service_type);
        validateMessageID(p_original_message_id);
        if (p_source_addr_ton < 0X0 || p_source_addr_ton > 0XFF) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", 
                        new String[]{"CancelSmMessageError:", "p_source_addr_ton", "from 0 to 255", String.valueOf(p_source_addr_ton)}));
        }
        if (p_source_addr_npi < 0X0 || p_source_addr_npi > 0XFF) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", 
                        new String[]{"CancelSmMessageError:", "p_source_addr_npi", "from 0 to 255", String.valueOf(p_source_addr_npi)}));
        }
        if (null != p_source_addr && p_source_addr.length() > 20) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", 
                        new String[]{"CancelSmMessageError:", "p_source_addr", "20", String.valueOf(p_source_addr.length())}));
        }
        if (p_dest_addr_ton < 0X0 || p_dest_addr_ton > 0XFF) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", 
            			new String[]{"CancelSmMessageError:", "p_dest_addr_ton", "from 0 to 255", String.valueOf(p_dest_addr_ton)}));
        }
        if (p_dest_addr_npi < 0X0 || p_dest_addr_npi > 0XFF) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", 
            			new String[]{"CancelSmMessageError:", "p_dest_addr_npi", "from 0 to 255", String.valueOf(p_dest_addr_npi)}));
        }
        if (p_destination_addr != null && p_destination_addr.length() > 20) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", 
                        new String[]{"CancelSmMessageError:", "p_destination_addr", "20", String.valueOf(p_destination_addr.length())}));
        }
        
        // Each string costs its length plus a terminator, with null counted as one byte; for
        // example "CMT", "12345678", "123" and null give 20 + 4 + 9 + 4 + 1 = 38.
        this.command_length = 20 + (null == p_service_type? 1 : p_service_type.length() + 1) + 
                (null == p_original_message_id?1:p_original_message_id.length()+1) + 
                (null == p_source_addr?1:p_source_addr.length()+1) + 
                (null == p_destination_addr?1:p_destination_addr.length()+1);
        // Bytes 8 to 15 (status and sequence) stay zero from array creation, since only length and
        // ID are written here.
        buf = new byte[command_length];
        ByteTools.int2byte(this.command_length, buf, 0);

        this.commandID = 8;
        ByteTools.int2byte(this.commandID, buf, 4);
        
        int pos = 16;
        
        this.service_type = p_service_type;
        // pos advances by the count the call returns, which has to match the length-plus-one used
        // when sizing buf, or later writes fall outside the array.
        pos += ByteTools.cOctetString2byte(service_type, buf, pos);
        
        this.original_message_id = p_original_message_id;
        pos += ByteTools.cOctetString2byte(original_message_id, buf, pos);

        this.source_addr_ton = p_source_addr_ton;
        // The cast keeps the low 8 bits, which for the checked range 0 to 255 is the whole value.
        buf[pos++] = (byte)this.source_addr_ton;
        this.source_addr_npi = p_source_addr_npi;
        buf[pos++] = (byte)this.source_addr_npi;
        this.source_addr = p_source_addr;
        pos += ByteTools.cOctetString2byte(source_addr, buf, pos);
        
        this.dest_addr_ton = p_dest_addr_ton;
        buf[pos++] = (byte)this.dest_addr_ton;
        this.dest_addr_npi = p_dest_addr_npi;
        buf[pos++] = (byte)this.dest_addr_npi;
        this.destination_addr = p_destination_addr;
        pos += ByteTools.cOctetString2byte(destination_addr, buf, pos);
        
    }
    /**
     * Null passes; otherwise at most 5 characters are allowed.
     */
    private void validateServiceType(String p_service_type) {
        if (p_service_type != null && p_service_type.length() > 5) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", 
            			new String[]{"CancelSmMessageError:", "p_service_type", "5", String.valueOf(p_service_type.length())}));
        }
    }
    
    /**
     * Null passes; otherwise at most 8 characters. Being protected, a subclass can replace this
     * limit.
     */
    protected void validateMessageID(String message_id) {
        if(message_id != null && message_id.length() > 8) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", 
            			new String[]{"CancelSmMessageError:", "message_id", "8", String.valueOf(message_id.length())}));
        }
        
    }
    
    /**
     * Uses the default XML file and message name to look up the TON and NPI values.
     */
    public SMPP33CancelSmMessage(String original_message_id, String source_addr, String destination_addr) {
        this(original_message_id, source_addr, destination_addr, "SMPP33-message.xml", "SMPP33CancelSmMessage");
    }
    /**
     * Only the four TON and NPI values come from the map; the message ID and addresses are the
     * arguments given here.
     */
    protected SMPP33CancelSmMessage(String original_message_id, String source_addr, String destination_addr, String xmlName, String messageName) {
        protocolName = "SMPP33";
        cachedString = null;
        Map messageMap = getMessageMap(xmlName, messageName, ERROR_MSG);
        try {
            // Integer.parseInt throws NumberFormatException for a null string too, so a missing
            // map entry also ends in this IllegalArgumentException.
            source_addr_ton = Integer.parseInt((String) messageMap.get("source_addr_ton"));
        } catch(NumberFormatException e) {
            throw new IllegalArgumentException(exceptionResource.get("source.dest.parse.exception", new String[]{"CancelSmMessageError:", "source_addr_ton"}));
        }
        try {
            source_addr_npi = Integer.parseInt((String) messageMap.get("source_addr_npi"));
        } catch(NumberFormatException e) {
            throw new IllegalArgumentException(exceptionResource.get("source.dest.parse.exception", new String[]{"CancelSmMessageError:", "source_addr_npi"}));
        }
        try {
            dest_addr_ton = Integer.parseInt((String) messageMap.get("dest_addr_ton"));
        } catch(NumberFormatException e) {
            throw new IllegalArgumentException(exceptionResource.get("source.dest.parse.exception", new String[]{"CancelSmMessageError:", "dest_addr_ton"}));
        }
        try {
            dest_addr_npi = Integer.parseInt((String) messageMap.get("dest_addr_npi"));
        } catch(NumberFormatException e) {
            throw new IllegalArgumentException(exceptionResource.get("source.dest.parse.exception", new String[]{"CancelSmMessageError:", "dest_addr_npi"}));
        }
        // service_type is never assigned on this path, so the null field is passed and encodes as
        // one zero byte; the string arguments shadow the same-named fields.
        constructMessage(service_type, original_message_id, 
            source_addr_ton, source_addr_npi, source_addr, dest_addr_ton, dest_addr_npi, destination_addr);
    }
    
    public SMPP33CancelSmMessage(Args args) {
        this(args, "SMPP33-message.xml", "SMPP33CancelSmMessage");
    }
    /**
     * Fields are first filled from args with map fallbacks, then validated and encoded.
     */
    protected SMPP33CancelSmMessage(Args args, String xmlName, String messageName) {
        protocolName = "SMPP33";
        cachedString = null;
        Map messageMap = getMessageMap(xmlName, messageName, ERROR_MSG);
        extractFieldsFromArgs(args, messageMap);
        constructMessage(service_type, original_message_id, source_addr_ton, 
            source_addr_npi, source_addr, dest_addr_ton, dest_addr_npi, destination_addr);
    }
    /**
     * Each value is read from args with the matching map entry passed as the fallback.
     */
    private void extractFieldsFromArgs(Args args, Map messageMap) {
        service_type = args.get("service_type", (String) messageMap.get("service_type"));
        extractMessageID(args, messageMap);
        // Parse failures here are not wrapped; NumberFormatException is itself an
        // IllegalArgumentException, so callers see the same exception type as on the other paths.
        source_addr_ton = Integer.parseInt(args.get("source_addr_ton", (String) messageMap.get("source_addr_ton")));
        source_addr_npi = Integer.parseInt(args.get("source_addr_npi", (String) messageMap.get("source_addr_npi")));
        source_addr = args.get("source_addr", (String) messageMap.get("source_addr"));
        dest_addr_ton = Integer.parseInt(args.get("dest_addr_ton", (String) messageMap.get("dest_addr_ton")));
        dest_addr_npi = Integer.parseInt(args.get("dest_addr_npi", (String) messageMap.get("dest_addr_npi")));
        destination_addr = args.get("destination_addr", (String) messageMap.get("destination_addr"));
    }
    
    /**
     * Reads the original_message_id key; a subclass can override this to supply the ID another
     * way.
     */
    protected void extractMessageID(Args args, Map messageMap) {
        original_message_id = args.get("original_message_id", (String) messageMap.get("original_message_id"));
    }
    
    /**
     * Appends the body fields to the inherited header text; line separators come from the system
     * property, so output differs between platforms.
     */
    public String toString() {
        if(cachedString == null) {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer out = new StringBuffer(64);
            out.append(super.toString());
            out.append(protocolName).append("_CANCEL_SM_MESSAGE_BODY:{").append(lineSeparator);
            out.append(" service_type:").append(service_type).append(lineSeparator);
            out.append(" original_message_id:").append(original_message_id).append(lineSeparator);
            out.append(" source_addr_ton:").append(source_addr_ton).append(lineSeparator);
            out.append(" source_addr_npi:").append(source_addr_npi).append(lineSeparator);
            out.append(" source_addr:").append(source_addr).append(lineSeparator);
            out.append(" dest_addr_ton:").append(dest_addr_ton).append(lineSeparator);
            out.append(" dest_addr_npi:").append(dest_addr_npi).append(lineSeparator);
            out.append(" destination_addr:").append(destination_addr).append('}');
            cachedString = out.toString();
        }
        return cachedString;
    }
    public int getDest_addr_npi() {
        return dest_addr_npi;
    }
    public int getDest_addr_ton() {
        return dest_addr_ton;
    }
    public String getDestination_addr() {
        return destination_addr;
    }
    public String getService_type() {
        return service_type;
    }
    public String getSource_addr() {
        return source_addr;
    }
    public int getSource_addr_npi() {
        return source_addr_npi;
    }
    public int getSource_addr_ton() {
        return source_addr_ton;
    }
    public String getOriginal_message_id() {
        return original_message_id;
    }
    /**
     * Builds a new request from the generic message's parameters, so the parameter names above
     * must match what that message holds.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message) {
        return new SMPP33CancelSmMessage(message.getParameters());
    }
}
