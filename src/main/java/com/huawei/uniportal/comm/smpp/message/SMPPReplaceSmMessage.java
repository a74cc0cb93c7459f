package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33Message;
import com.huawei.uniportal.comm.smpp33.message.SMPP33ReplaceSmMessage;
import com.huawei.uniportal.utilities.Args;

import java.util.Map;

/**
 * Implementation of SMPP ReplaceSmMessage<br>
 *  <br>
 *  These messages are intended to enable a
 * short message previously submitted to the SMSC for delivery, to be
 * replaced with a new short message carried by the replace_sm operation.
 * The message centre which is to perform the message replace operation upon
 *  the short message instance can be derived from the interface version. The
 *  message centre must be determined using (in decreasing order of priority
 *  based on the interface version) the ESME address, ESME system_id or
 *  {source_addr, source_addr_ton, source_addr_npi} fields. <br>
 */
public class SMPPReplaceSmMessage extends SMPP33ReplaceSmMessage {

    /**
     * Creates a ReplaceSmMessage object from a received byte buffer.
     * 
     * @param buf
     */
    public SMPPReplaceSmMessage(byte[] buf) {
        // The superclass parses the buffer first; the protocol name is then overwritten so this
        // message reports itself as SMPP rather than the parent protocol.
        super(buf);
        this.protocolName = "SMPP";
    }

    /**
     * Constructs a ReplaceSmMessage<br>
     *
     * @param message_id
     * @param source_addr_ton
     * @param source_addr_npi
     * @param source_addr
     * @param schedule_delivery_time
     * @param validity_period
     * @param registered_delivery
     * @param sm_default_msg_id
     * @param short_message
     */
    public SMPPReplaceSmMessage(String message_id, int source_addr_ton, int source_addr_npi, String source_addr,
        String schedule_delivery_time, String validity_period, int registered_delivery, int sm_default_msg_id,
        byte[] short_message) {
        // Passes every field straight to the parent; only the protocol name differs from the
        // parent message.
        super(message_id, source_addr_ton, source_addr_npi, source_addr, schedule_delivery_time, validity_period,
            registered_delivery, sm_default_msg_id, short_message);
        this.protocolName = "SMPP";
    }
    
    /**
     * Constructs a ReplaceSmMessage<br>
     * @param message_id
     * @param source_addr
     * @param registered_delivery
     * @param sm_default_msg_id
     * @param short_message
     */
    public SMPPReplaceSmMessage(String message_id, String source_addr, int registered_delivery, int sm_default_msg_id,
        byte[] short_message) {
        // Fields not given here are filled from the SMPPReplaceSmMessage entry of
        // SMPP-message.xml.
        super(message_id, source_addr, registered_delivery, short_message, "SMPP-message.xml", "SMPPReplaceSmMessage",
            sm_default_msg_id);
        this.protocolName = "SMPP";
    }

    /**
     * Gets sm_default_msg_id of SMPP message.<br>
     * 
     * default_msg_id: byte
     * 
     * @param messageMap
     * @param p_sm_default_msg_id
     */
    @Override
    protected void assignSmDefaultMsgId(Map messageMap, int p_sm_default_msg_id) {

        // Takes the given value as is; the message map is not consulted, so no configured default
        // applies.
        this.sm_default_msg_id = p_sm_default_msg_id;
    }

    /**
     * Constructs a SMPP ReplaceSmMessage from a map of fields.
     *
     * @param args map of fields to be put into this message
     */
    public SMPPReplaceSmMessage(Args args) {
        // The configuration file and entry names can themselves be overridden through args; when
        // absent, the SMPP defaults are used.
        super(args, args.get("SMPP-message.xml", "SMPP-message.xml"), args.get("SMPPReplaceSmMessage",
            "SMPPReplaceSmMessage"));
        this.protocolName = "SMPP";
    }

    /**
     * Each field prefers the value in args and falls back to the configured message map. A numeric
     * field missing from both, or not a number, makes Integer.parseInt throw
     * NumberFormatException.
     */
    protected void extractFieldsFromArgs(Args args, Map messageMap) {
        this.original_message_id = args.get("message_id", (String) messageMap.get("message_id"));
        this.orig_addr_ton =
            Integer.parseInt(args.get("source_addr_ton", (String) messageMap.get("source_addr_ton")));
        this.orig_addr_npi =
            Integer.parseInt(args.get("source_addr_npi", (String) messageMap.get("source_addr_npi")));
        this.originating_addr = args.get("source_addr", (String) messageMap.get("source_addr"));
        this.schedule_delivery_time = args.get("schedule_delivery_time", (String) messageMap.
                get("schedule_delivery_time"));
        this.validity_period = args.get("validity_period", (String) messageMap.get("validity_period"));
        this.registered_delivery_flag =
            Integer.parseInt(args.get("registered_delivery", (String) messageMap.get("registered_delivery")));
        this.sm_default_msg_id =
            Integer.parseInt(args.get("sm_default_msg_id", (String) messageMap.get("sm_default_msg_id")));
        // Unlike the other fields, the short message is kept as bytes and is not parsed.
        this.short_message = (byte[]) args.get("short_message", messageMap.get("short_message"));
    }

    /**
     * Only an id longer than 64 characters is rejected; a null id throws NullPointerException at
     * the length call.
     */
    protected void validateMessageIdLength(String p_original_message_id) {

        if (p_original_message_id.length() > 64) {
            throw new IllegalArgumentException(this.exceptionResource.get("string.field.length.exceeds",
                new String[] { "ReplaceSmMessageError:", "original_message_id", "64",
                    String.valueOf(p_original_message_id.length()) }));
        }
    }

	@Override
	protected String[] getFieldNames() {
	    // These are the fields reported for this message; the trailing numbers give each field's
	    // width.
	    return new String[] {   "message_id", // 64;
                                "source_addr_ton", // 02;
                                "source_addr_npi", // 02;
                                "source_addr", // 21;
                                "registered_delivery" // 02  
                            };
    }

    /**
	 * Get cloned message for concatenated SMS
	 * @param content short message of the cloned message
	 * @return
	 */
    public SMPP33Message getCloneMessage(byte[] content) {
    	// The clone copies every field except the short message. It keeps the sequence ID so all
    	// parts of a concatenated SMS share it.
    	SMPPReplaceSmMessage cloneMessage = new SMPPReplaceSmMessage(original_message_id, orig_addr_ton, orig_addr_npi, originating_addr, schedule_delivery_time,
    			validity_period, registered_delivery_flag, sm_default_msg_id, content);
    	
    	cloneMessage.setSequenceID(sequenceID);

        return cloneMessage;
    }
    
	/**
	 * Get a copy of this message carrying the given content.
	 * 
	 * @param content short message of the new message
	 * @return
	 */
	public SMPP33Message getLongerMessage(byte[] content) {

		// Built the same way as getCloneMessage; esm_class is not changed here, since this message
		// carries no such field.
		SMPPReplaceSmMessage cloneMessage = new SMPPReplaceSmMessage(original_message_id, orig_addr_ton, orig_addr_npi, originating_addr, schedule_delivery_time,
    			validity_period, registered_delivery_flag, sm_default_msg_id, content);
		
		cloneMessage.setSequenceID(sequenceID);
		
		return cloneMessage;
	}
	
	public int getRegistered_delivery() {
        return registered_delivery_flag;
    }

    public String getSource_addr() {
        return originating_addr;
    }

    public int getSource_addr_npi() {
        return orig_addr_npi;
    }

    public int getSource_addr_ton() {
        return orig_addr_ton;
    }

    public String getMessage_id() {
        return original_message_id;
    }
    // interface methods
	static PMessage getProtocolSpecificMessage(SMMessage message) {
        // Rebuilds the SMPP message from the generic message's parameter map.
        return new SMPPReplaceSmMessage(message.getParameters());
    }
}
