package com.huawei.uniportal.comm.gfep.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * GFEP Request Message used to communicate with the client function entity.<br>
 * the structure of the GFEP request message is showed as follows:
 * <p>
 * <PRE>
 *  0          2            6       10          14        18           22          26       30     34             38
 * |-----------|------------|-------|-----------|---------|------------|-----------|--------|------|--------------|-----------
 *  Total_Len   Command_Id   MsgId   Source_Fe   Dest_Fe   Sequence_Id  Dest_Fsm    Version  Fe_Id  Operation_Id   Msg_Content
 * </PRE>
 * </p>
 * 
 */
public class GFEPReqMessage extends GFEPMessage {
	/**
	 * Minimum length of gfep message being 36, not counting the
	 * 2 bytes of the length field
	 */
	private static final int MINIMUM_MESSAGE_LENGTH = 36;

	/**
	 * Message id, stored at bytes 6 to 9.
	 */
	private int msgID;

	/**
	 * NE ID of sender
	 */
	private int sourceFE;

	/**
	 * Source FSM ID of sender
	 */
	private int sourceFSM;

	/**
	 * NE ID of receiver
	 */
	private int destFE;

	/**
	 * Destination FSM ID of receiver
	 */
    private int destFSM;

	/**
	 * The version number of protocol
	 */
	private int version;

	/**
	 * Fe ID field of the interface
	 */
	private int fEID;

	/**
	 * GFEP message body content
	 */
	private byte[] msgContent;
        
    /**
     * version 2 of gfep spec, of which the message header may
     * contain optional parameters
     */
    private static final int V2_SPEC_VERSION = 2;
    
    /**
     * max message length, not counting the leading 38 bytes of header
     */
    private static final int MAX_MESSAGE_LENGTH = 65494;

	/**
	 * Constructor of a request message without optional parameters.
	 * 
	 * @param:MsgID
	 *            {n,4}:This ID corresponds to only one BUSINESS operation.
	 * @param:SourceFE
	 *            {n,4}:This is the ID of source FE(Function Entity)
	 * @param:DestFE
	 *            {n,4}:This is the ID of purpose FE(Function Entity)
	 * @param:DestFSM
	 *            {n,4}:This is the ID of purpose FSM(Function Soft-Module)
	 * @param:Version
	 *            {n,4}:Protocol version.
	 * @param:FEID
	 *            {n,4}:FE ID
	 * @param:OperationID
	 *            {n,4}:This number identify only one interface.
	 * @param:MsgContent
	 *            [a,65535-38 bytes]:The message content, must not be null.
	 */
	public GFEPReqMessage(int MsgID, int SourceFE, int DestFE, int DestFSM,
			int Version, int FEID, int OperationID, byte[] MsgContent) {
		// The first two bytes hold the length, so field encoding starts at index 2.
		int pos = 0;

		if (MsgContent == null) {
			throw new IllegalArgumentException(exceptionResource.get(
					"null.field", new String[] { "GFEPReqMessageError: MsgContent"}));
		}
		// The content may be at most 65497 bytes, which keeps the total length of 36 + 65497 =
		// 65533 within the two-byte length field.
		if (MsgContent.length > (65535 - 38)) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.exceeds", new String[] {
							"GFEPReqMessageError:", "MsgContent",
							"(65535-38)", String.valueOf(MsgContent.length) }));
		}
		this.total_Length = MINIMUM_MESSAGE_LENGTH + MsgContent.length;
		this.buf = new byte[total_Length + 2];
        convertInt(this.buf, this.total_Length, pos);
		pos += 2;

        // This returns 34, the position just after Fe_Id.
        pos = encodoeCommonFields(MsgID, SourceFE, DestFE, DestFSM, Version, FEID, pos);
        
		this.operationID = OperationID;
		ByteTools.int2byte(this.operationID, this.buf, pos);
		pos += 4;

		this.msgContent = MsgContent;
		System.arraycopy(this.msgContent, 0, this.buf, pos,this.msgContent.length);
	}

    private int encodoeCommonFields(int MsgID, int SourceFE, int DestFE, int DestFSM,
            int Version, int FEID, int pos) {
        // Every request built here carries command id 0 at bytes 2 to 5.
        commandID = REQ_COMMAND_ID;
        ByteTools.int2byte(commandID, this.buf, pos);
        pos += 4;

        this.msgID = MsgID;
        ByteTools.int2byte(this.msgID, this.buf, pos);
        pos += 4;

        this.sourceFE = SourceFE;
        ByteTools.int2byte(this.sourceFE, this.buf, pos);
        pos += 4;

        this.destFE = DestFE;
        ByteTools.int2byte(this.destFE, this.buf, pos);
        pos += 4;

        // A new message writes its current sequence id into the Sequence_Id slot; setBufSeq_Id
        // rewrites this slot later.
        ByteTools.int2byte(this.sequenceID, this.buf, pos);
        pos += 4;

        this.destFSM = DestFSM;
        ByteTools.int2byte(this.destFSM, this.buf, pos);
        pos += 4;

        this.version = Version;
        ByteTools.int2byte(this.version, this.buf, pos);
        pos += 4;

        this.fEID = FEID;
        // Fe_Id is written at the fixed index 30 rather than at pos; both are 30 only when
        // encoding starts at index 2.
        ByteTools.int2byte(this.fEID, this.buf, 30);
        pos += 4;
        
        return pos;
    }

	/**
	 * construct a request message with four parameters
	 * 
	 * this constructor is used by the client function entity to generate
	 * a valid request message GFEP, in which source FE, destination FE,
	 * destination FSM and version are set to default values.
	 * 
	 * @param:MsgID
	 *            {n,4}:This ID corresponds to only one BUSINESS operation.
	 * @param fEId
	 *            {n,4}:FE ID
	 * @param:OperationId
	 *            {n,4}:This number identify only one interface.
	 * @param Msg_Content
     * [a,&lt;=65535-38]: The message content, must not be null.
	 */
	public GFEPReqMessage(int msgID, int fEId, int operationId, byte[] msgContent) {
		// Fills in source FE 9, destination FE 20, destination FSM -1 and version 1, so the
		// message uses the version 1 layout.
		this(msgID, 9, 20, - 1, 1, fEId, operationId, msgContent);
	}

	/**
	 * Constructor of request buffer with one parameter
	 * 
	 * @param:buf
	 *            [n]:buf is an array of GFEP protocol buffer.
	 * @throws IllegalArgumentException
	 *             if the length of the input buf is invalid or the
	 *             optional parameters of a V2 message are invalid
	 */
	public GFEPReqMessage(byte[] buf) {
		// The header's length must equal the buffer length minus 2, and must be at least 36;
		// otherwise decoding is refused.
		this.total_Length = convertShort(buf, 0);
		// check the length of the message first
		if (this.total_Length != buf.length - 2) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.exceeds", new String[] {
							"GFEPReqMessageError:", "buffer",
							String.valueOf(buf.length - 2),
							String.valueOf(this.total_Length) }));
		}
		if (this.total_Length < MINIMUM_MESSAGE_LENGTH) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"GFEPReqMessageError", "command_length",
							"> =" + String.valueOf(MINIMUM_MESSAGE_LENGTH),
							String.valueOf(this.total_Length) }));
		}

		// The caller's array is kept, not copied, so changes made to it later alter this message.
		this.buf = buf;

        // deal with the message id at index 6 - 09
        this.msgID = ByteTools.byte2int(buf, 6);

		// The message type is set to 256 only for decoded requests.
		this.messageType = 256;
        
        // deal with source fe id at index 10 - 13
        this.sourceFE = ByteTools.byte2int(buf, 10);
        
        // deal with dest fe id at index 14 - 17
        this.destFE = ByteTools.byte2int(buf, 14);
        
        // deal with source fsm id at index 18 - 21
        this.sourceFSM = ByteTools.byte2int(buf, 18);
        // In requests the sequence id travels in the source FSM slot, bytes 18 to 21.
        this.sequenceID = this.sourceFSM;
        
        // deal with dest fsm id at index 22 - 25
        this.destFSM = ByteTools.byte2int(buf, 22);
        
        // deal with the version id at index 26 - 29
        this.version = ByteTools.byte2int(buf, 26);
        
        // deal with the FE id at index 30 - 33
        this.fEID = ByteTools.byte2int(buf, 30);
                        
        // deal with the specific field of each version specification
        switch(this.version) {
            // In version 2, bytes 34 to 37 hold the SMP id, and the operation id is read from the
            // first TLV instead; msgContent stays null.
            case V2_SPEC_VERSION:
                decodeVersion2Fields(buf, "GFEPReqMessageError: Invalid tag value while decoding the optional parameter no: ");
                break;
            // Any version other than 2, including unknown ones, is decoded with the version 1
            // layout.
            default: // default deal with the first version number
                // deal with the operation id at index 34 - 37
                this.operationID = ByteTools.byte2int(buf, 34);

                // deal with the msg content from index 38 to the end
                msgContent = new byte[this.total_Length - 38 + 2];
                // The content length is (total_Length + 2) - 38, which is everything after the
                // 38-byte header.
                System.arraycopy(this.buf, 38, msgContent, 0, msgContent.length);
                break;
        }
	}
        
    /**
     * gfep request message of spec. version 2 allows
     * optional parameters in its fixed length header.
     *        
     * structure of message of spec. version 2 looks like:
     * <PRE>
     *  0          2            6       10          14        18           22          26       30     34      38         39
     * |-----------|------------|-------|-----------|---------|------------|-----------|--------|------|-------|----------|----------|-----------
     *  Total_Len   Command_Id   MsgId   Source_Fe   Dest_Fe   Sequence_Id  Dest_Fsm    Version  Fe_Id  SMP_ID  Start_Tag  Para_Len   Para_TLVs...
     * </pre>
     * 
     * The operation id is encoded as the first optional parameter.
     * 
     * @param MsgID -- message identity
     * @param SourceFE --- source function entity id.
     * @param DestFE --- destination function entity id.
     * @param DestFSM --- destination sub-soft ware module.
     * @param FEID --- a function entity id.
     * @param SMPID --- sub network management protocol id. 
     * @param OperationID --- operation id.
     * @param tlv --- optional parameter in GFEP
     * 
     * @throws IllegalArgumentException if the GFEP request
     * message exceeds the maximum length allowed (65494)
     */
    public GFEPReqMessage(int MsgID, int SourceFE, int DestFE, int DestFSM,
            int FEID, int SMPID, int OperationID, GFEPTLV[] tlv) {
        // Starts from the 36-byte fixed header plus 3 more bytes, which leaves room for the start
        // tag at index 38; the buffer is then grown and the length recomputed at the end.
        this.total_Length = MINIMUM_MESSAGE_LENGTH;
        this.version = V2_SPEC_VERSION;
        int pos = 0;
        this.buf = new byte[this.total_Length + 3]; 

        pos = 2;

        // This returns 34, where the SMP id is written.
        pos = encodoeCommonFields(MsgID, SourceFE, DestFE, DestFSM, this.version, FEID, pos);
        
        //deal with the SMP ID at index 34
        this.smpID = SMPID;
        ByteTools.int2byte(smpID, buf, pos);
        pos += 4;

        // deal with optional parameters in Version 2 at index 38
        this.operationID = OperationID;
        this.tlv = tlv;
        
        // the marker of the type of Optional body
        this.buf[pos] = (byte) GFEPMessage.OPTIONAL_BODY_START_TAG;
        pos += 1;

        byte[] optionalParams = null;
        // The operation id is always the first TLV, which is how decodeVersion2Fields reads it
        // back.
        GFEPTLVInt tlvInt = new GFEPTLVInt(OperationID);
        optionalParams = ByteTools.append(optionalParams, tlvInt.getBytes());
        if (null != tlv) {
            for (int i = 0; i < tlv.length; i++) {
                if (null == tlv[i]) {
                    throw new IllegalArgumentException("GFEPReqMessageError: Invalid Tlv array, The value Should not be null but was null.");
                }
                optionalParams = ByteTools.append(optionalParams, tlv[i].getBytes());
            }
        }
        
        // The length prefix covers only the TLV bytes, not the start tag or the prefix itself.
        byte bodyLength[] = getBodyLength(optionalParams.length);
        // The new bytes are appended to the end of the whole buffer, which runs to index 39, so
        // one spare byte stays between the start tag and the length prefix.
        byte[] tempBuf = new byte[buf.length + optionalParams.length + bodyLength.length];        
        System.arraycopy(buf, 0, tempBuf, 0, buf.length);
        System.arraycopy(bodyLength, 0, tempBuf, buf.length, bodyLength.length);
        System.arraycopy(optionalParams, 0, tempBuf, buf.length + bodyLength.length, optionalParams.length);
        buf = tempBuf;
        
        // check the length of the total message
        // body could not exceed the maximum length of
        // (65494), that is, the request message could not
        // exceed (65532) due to the reason that the message
        // holds a leading 38 bytes of header length
        if (this.buf.length - OPTIONAL_PARAMETER_START_POS > MAX_MESSAGE_LENGTH) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.exceeds", new String[] {
                            "GFEPReqMessageError: ",
                            "request message",
                            String.valueOf(MAX_MESSAGE_LENGTH),
                            String.valueOf(this.buf.length
                                    - OPTIONAL_PARAMETER_START_POS) }));
        }
        // total length is the byte array length minus 2
        // bytes of the total length field
        this.total_Length = this.buf.length - 2;
        // The length field is written last, once the final buffer size is known.
        convertInt(this.buf, this.total_Length, 0);
    }

	public int getMsgID() {
		return this.msgID;
	}

	public int getSourceFE() {
		return this.sourceFE;
	}

	public int getDestFE() {
		return this.destFE;
	}

	public int getDestFSM() {
		return this.destFSM;
	}

	public int getVersion() {
		return this.version;
	}

	public int getFEID() {
		return this.fEID;
	}
    
    /**
     * get operation id
     */
	public int getOperationID() {
		return this.operationID;
	}

	/**
	 * The getMsgContent() is used to obtain the message content from GFEPReqMessage.
	 * 
	 * @return:a copy of the message content, or null if there is none
	 */
	public byte[] getMsgContent() {
        // A copy is returned so callers cannot change the stored content; this is null for version
        // 2 messages.
        if (null != this.msgContent) {
            return (byte[]) this.msgContent.clone();
        } else {
            return null;
        }
	}
    
    /**
     * Cached text for toString; it is never cleared, so it reflects the state when it was first
     * called.
     */
    private String str = null;

    /**
     * Display class for the GFEP request message
     */
    public String toString() {
        // Version 1 messages print their content; version 2 messages print the SMP id and TLVs
        // instead.
        if (str == null) {
            String newLine = System.getProperty("line.separator");
            StringBuffer out = new StringBuffer(128);
            out.append(super.toString());
            out.append("GFEP_Request_Message_Body");
            out.append(newLine);
            out.append("");
            out.append(" MsgID:");
            out.append(this.msgID);
            out.append(newLine);
            out.append(" SourceFE:");
            out.append(this.sourceFE);
            out.append(newLine);
            out.append(" DestFE:");
            out.append(this.destFE);
            out.append(newLine);
            out.append(" sourceFSM:");
            out.append(this.sourceFSM);
            out.append(newLine);
            out.append(" DestFSM:");
            out.append(this.destFSM);
            out.append(newLine);
            out.append(" Version:");
            out.append(this.version);
            out.append(newLine);
            out.append(" FEID:");
            out.append(this.fEID);
            out.append(newLine);

            if (null != this.msgContent) {
            out.append(" OperationID:");
            out.append(this.operationID);
                out.append(newLine);
            out.append(" MsgContent:");
                out.append(ByteTools.byte2string(this.msgContent));
            }
            if (this.version == V2_SPEC_VERSION) {
                out.append(" SMPID:");
                out.append(this.smpID);
                out.append(newLine);
                out.append(newLine);
                out.append(" OperationID:");
                out.append(this.operationID);
                if (null != this.tlv && this.tlv.length > 0) {
                    out.append("GFEP MESSAGE CONTENT ");
                    out.append(newLine);
                    for (int i = 0; i < tlv.length; i++) {
                        out.append(this.tlv[i].toString()); 
                        out.append(newLine);
                    }
                    out.append("GFEP Message content end");
                }
            }
            out.append("");
            this.str = out.toString();
        }
        return this.str;
    }

	public int getSourceFSM() {
		return this.sourceFSM;
	}
    
    /**
     * writes the sequence ID into the buffer and uses it
     * as the source FSM ID.
     */
    public void setBufSeq_Id() {
        // Keeps the buffer and the sourceFSM field in step; a request carries its sequence id in
        // the source FSM slot.
        ByteTools.int2byte(this.sequenceID, this.buf, 18);
        this.sourceFSM = this.sequenceID;
    }    
    
    /**
     * get the sub network management protocol id
     */
    public int getSMPID() {
        return this.smpID;
    }
    
    /**
     * get TLV from message.
     */
    public GFEPTLV[] getTLV() {
        return this.tlv;
    }
}
