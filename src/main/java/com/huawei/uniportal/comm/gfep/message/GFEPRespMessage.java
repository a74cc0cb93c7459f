package com.huawei.uniportal.comm.gfep.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * The GFEPRespMessage class is a restraint for the response
 * message of the GFEP message protocol and it inherits the class
 * GFEPMessage.
 * <p>
 * The following is the structure of GFEPRespMessage.<br>
 * <PRE>
 *  0          2            6       10          14        18           22          26       30     34             38
 * |-----------|------------|-------|-----------|---------|------------|-----------|--------|------|--------------|-----------
 *  Total_Len   Command_Id   MsgId   Source_Fe   Dest_Fe   Source_Fsm   Dest_Fsm    Version  Fe_Id  Operation_Id   Msg_Content
 * </PRE>
 * </p>
 * 
 */
public class GFEPRespMessage extends GFEPMessage {


	// The length of the GFEP message
	private static final int MESSAGE_BODY = 28;
	/**
	 * The 28 body bytes plus the 8 header bytes make the 36-byte minimum length, not counting the
	 * length field.
	 */
	private static final int MESSAGE_HEADER = 8;
    private static final String GFEPRESP_MESSAGE = "GFEPRespMessage Error :";

	// GFEP message ID
	private int msgID;

	// SPID
	private int sourceFE;

	// DPID
	private int destFE;

	// DPFSM
	private int destFSM;

	// SPFSM
	private int sourceFSM;

	// Version
	private int version;

	// Fe_Id
	private int fEID;

	// MsgContent
	private byte[] msgContent = null;
    
    /**
     * version 2 of gfep spec, of which the message header may
     * contain optional parameters
     */
    private static final int V2_SPEC_VERSION = 2;
    
    /**
     * max message length of a response message
     */
    private static final int MAX_MESSAGE_LENGTH = 65494;

	/**
	 * The constructor of response buffer with parameter Response_message
	 * 
	 * @param buf :
	 *            A array field sent from MessageReceiver.
	 */
	public GFEPRespMessage(byte[] buf) {
		// Decoding uses the same length rules as requests: the length must equal the buffer length
		// minus 2 and be at least 36.
		total_Length = convertShort(buf, 0);
        // check the length of the message first
        if (this.total_Length != buf.length - 2) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.exceeds", new String[] {
                            "GFEPRespMessageError:", "buffer",
                            String.valueOf(buf.length - 2),
                            String.valueOf(this.total_Length) }));
        }
        if (this.total_Length < MESSAGE_BODY + MESSAGE_HEADER) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[] {
                            "GFEPRespMessageError", "command_length",
                            "> =" + String.valueOf(MESSAGE_BODY + MESSAGE_HEADER),
                            String.valueOf(this.total_Length) }));
        }
		// GFEP response message ID is 0x00000001
		commandID = RESP_COMMAND_ID;

		// The buf offers the response message
		this.buf = buf;

        // deal with the message id at index 6 - 09
        this.msgID = ByteTools.byte2int(buf, 6);
        
        // deal with source fe id at index 10 - 13
        this.sourceFE = ByteTools.byte2int(buf, 10);
        
        // deal with dest fe id at index 14 - 17
        this.destFE = ByteTools.byte2int(buf, 14);
        
        // deal with source fsm id at index 18 - 21
        this.sourceFSM = ByteTools.byte2int(buf, 18);
        
        // deal with dest fsm id at index 22 - 25
        this.destFSM = ByteTools.byte2int(buf, 22);
        // Responses carry the sequence id in the destination FSM slot, bytes 22 to 25, whereas
        // requests use the source FSM slot.
        this.sequenceID = this.destFSM;
        
        // deal with the version id at index 26 - 29
        this.version = ByteTools.byte2int(buf, 26);
        
        // deal with the FE id at index 30 - 33
        this.fEID = ByteTools.byte2int(buf, 30);

        // deal with the specific field of each version specification
        switch(this.version) {
            // In version 2 the operation id comes from the first TLV and msgContent stays null.
            case V2_SPEC_VERSION:
                decodeVersion2Fields(buf, "GFEPRespMessageError: Invalid tag value while decoding the optional parameter no: ");
                break;
            default: // default deal with the first version number
                // deal with the operation id at index 34 - 37
                this.operationID = ByteTools.byte2int(buf, 34);

                // deal with the msg content from index 38 to the end
        		this.msgContent = new byte[buf.length - 38];
                // Copies every byte after the 38-byte header.
                System.arraycopy(this.buf, 38, msgContent, 0, buf.length - 38);
                break;
        }
	}

	/**
	 * The GFEPRespMessage constructor with eight parameters.
	 * 
	 * @param:msgID
	 *            {n,4}:This ID corresponds to only one BUSINESS operation.
	 * @param:sourceFE
	 *            {n,4}:This is the ID of source FE(Function Entity)
	 * @param:destFE
	 *            {n,4}:This is the ID of purpose FE(Function Entity)
	 * @param:sourceFSM
	 *            {n,4}:This is the ID of source FSM(Function Soft-Module)
	 * @param:version
	 *            {n,4}:Protocol version.
	 * @param:fEID
	 *            {n,4}:FE ID
	 * @param:operationID
	 *            This number identify only one interface see BUSINESS operation
	 * @param:msgContent
	 *            [a,65497 bytes]:The message content, must not be null.
	 */
	public GFEPRespMessage(int msgID, int sourceFE, int destFE,
			int sourceFSM, int version, int fEID, int operationID,
			byte[] msgContent) {
		// The msgContent is the integration of the content data.

		if (null == msgContent) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.null", new String[] { GFEPRESP_MESSAGE,
							"msgContent", null }));
		}

		// With 65497 content bytes the total length is 36 + 65497 = 65533, which fits the two-byte
		// length field.
		if (msgContent.length > 65497) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.exceeds", new String[] {
							GFEPRESP_MESSAGE, "msgContent",
							"65497", String.valueOf(msgContent.length) }));
		}
		// total length without the 2 bytes of the length field
		total_Length = MESSAGE_BODY + MESSAGE_HEADER + msgContent.length;

		// Allocate the length field plus the message
		buf = new byte[ total_Length + 2 ];

		// Encode the Len(2 bytes)
		convertInt(buf, total_Length, 0);
        
        // The destination FSM is not a parameter of this constructor, so the field's current value
        // is written, which is 0 for a new object.
        int pos = encodeCommonFields(msgID, sourceFE, destFE, sourceFSM, destFSM, version, fEID);
		
		this.operationID = operationID;
		ByteTools.int2byte(this.operationID, this.buf, pos) ;
		pos += 4;
		
		// set msgContent in MessageBuffer
		this.msgContent = msgContent;
		System.arraycopy(this.msgContent, 0, this.buf, pos, msgContent.length);		
	}

    /**
     * encode common fields for gfep message
     */
    private int encodeCommonFields(int msgID, int sourceFE, int destFE,
            int sourceFSM, int destFSM, int version, int fEID) {
        // Encode the Command_Id (4 bytes)
        commandID = RESP_COMMAND_ID;
        // Encoding starts at the fixed index 2, regardless of what the caller has written.
        ByteTools.int2byte(commandID, buf, 2);
        int pos = 6;

        this.msgID = msgID;
        ByteTools.int2byte(msgID, buf, pos) ;
        pos += 4;

        this.sourceFE = sourceFE;
        ByteTools.int2byte(sourceFE, buf, pos);
        pos += 4;

        this.destFE = destFE;
        ByteTools.int2byte(this.destFE, this.buf, pos);
        pos += 4;

        this.sourceFSM = sourceFSM;
        ByteTools.int2byte(this.sourceFSM, this.buf, pos);
        pos += 4;

        this.destFSM = destFSM;
        ByteTools.int2byte(this.destFSM, this.buf, pos);
        pos += 4;

        this.version = version;
        ByteTools.int2byte(this.version, this.buf, pos);
        pos += 4;

        this.fEID = fEID;
        ByteTools.int2byte(this.fEID, this.buf, pos);
        pos += 4;
        
        // This returns 34, the position of the operation id in version 1 or the SMP id in version
        // 2.
        return pos;
    }
    
    /**
     * The GFEPRespMessage constructor with eight parameters,
     * in support of spec. version 2.
     * A flag is added between the fixed length head and the body.
     * It is the flag indicating the optional parameter type.
     * 
     * The body is composed of TLV(type, len, value)
     * </p>
     * 
     * @param msgID
     *            a field of the GFEP protocol.
     * @param sourceFE
     *            a field of the GFEP protocol.
     * @param destFE
     *            a field of the GFEP protocol.
     * @param sourceFSM
     *            a field of the GFEP protocol.
     * @param fEID
     *            a field of the GFEP protocol.
     * @param smpID
     *            ID of the sub network management protocol.
     * @param operationID
     *            operation id, encoded as the first optional parameter.
     * @param tlv
     *            optional parameters, none of them may be null.
     */
    public GFEPRespMessage(int msgID, int sourceFE, int destFE,
            int sourceFSM, int fEID, int smpID, int operationID, GFEPTLV[] tlv) {
        // 37 bytes plus the length field give 39 bytes, enough for indexes 0 to 38, so the start
        // tag fits at index 38.
        this.total_Length = MESSAGE_BODY + MESSAGE_HEADER + 1;
        this.version = V2_SPEC_VERSION;
        
        this.buf = new byte[this.total_Length + 2 ];
        // The destination FSM field is still 0 at this point, so 0 is written into the destination
        // FSM slot.
        int pos = encodeCommonFields(msgID, sourceFE, destFE, sourceFSM, destFSM, this.version, fEID);
        
        this.smpID = smpID;
        ByteTools.int2byte(this.smpID, this.buf, pos);
        pos += 4;

        this.operationID = operationID;
        this.tlv = tlv;
        
        // a flag is added here to marker TLV
        this.buf[pos] = (byte) GFEPMessage.OPTIONAL_BODY_START_TAG;
        pos += 1;
        
        byte[] optionalParams = null;
        GFEPTLVInt tlvInt = new GFEPTLVInt(operationID);
        optionalParams = ByteTools.append(optionalParams, tlvInt.getBytes());
        if (null != tlv) {
            for (int i = 0; i < tlv.length; i++) {
                if (null == tlv[i]) {
                    throw new IllegalArgumentException("GFEPRespMessageError: Invalid Tlv array, The value Should not be null but was null.");
                }
                optionalParams = ByteTools.append(optionalParams, tlv[i].getBytes());
            }
        }
        
        byte bodyLength[] = getBodyLength(optionalParams.length);
        // Appending to the whole 39-byte buffer puts the length prefix right after the start tag
        // at index 39, matching the decoder.
        byte[] tempBuf = new byte[buf.length + optionalParams.length + bodyLength.length];
        System.arraycopy(buf, 0, tempBuf, 0, buf.length);
        System.arraycopy(bodyLength, 0, tempBuf, buf.length, bodyLength.length);
        System.arraycopy(optionalParams, 0, tempBuf, buf.length + bodyLength.length, optionalParams.length);
        buf = tempBuf;
        
        // check the length of the total message could not
        // exceed the maximum length of (65494)
        if (this.buf.length > MAX_MESSAGE_LENGTH) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.exceeds", new String[] {
                            "GFEPRespMessageError: ",
                            "request message",
                            String.valueOf(MAX_MESSAGE_LENGTH),
                            String.valueOf(this.buf.length)}));
        }
        
        // The length field is written last, once the final buffer size is known.
        this.total_Length = this.buf.length - 2;
        convertInt(this.buf, this.total_Length, 0);
    }    

    /**
     * The getMsgID() is used to obtain MsgId from GFEPRespMessage.
     * 
     * @return: The MsgId of GFEPRespMessage
     */
	public int getMsgID() {
		return msgID;
	}

	/**
	 * The getSourceFE() is used to obtain SourceFE from GFEPRespMessage.
	 * 
	 * @return: The SourceFE of GFEPRespMessage
	 */
	public int getSourceFE() {
		return sourceFE;
	}

	/**
	 * The getDestFE() is used to obtain DestFE from GFEPRespMessage.
	 * 
	 * @return: The DestFE of GFEPRespMessage
	 */
	public int getDestFE() {
		return destFE;
	}

	/**
	 * The getDestFSM() is used to obtain DestFSM from GFEPRespMessage.
	 * 
	 * @return: The DestFSM of GFEPRespMessage
	 */
	public int getDestFSM() {
		return this.destFSM;
	}

	/**
	 * The getVersion() is used to obtain Version from GFEPRespMessage.
	 * 
	 * @return: The Version of GFEPRespMessage
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * The getFEID() is used to obtain Fe_Id from GFEPRespMessage.
	 * 
	 * @return: The Fe_Id of GFEPRespMessage
	 */
	public int getFEID() {
		return fEID;
	}

	/**
	 * The getOperationID() is used to obtain OperationID from
	 * GFEPRespMessage.
	 * 
	 * @return: The OperationID of GFEPRespMessage
	 */
	public int getOperationID() {
		return operationID;
	}

	/**
	 * The getMsgContent() is used to obtain the message content from GFEPRespMessage.
	 * 
	 * @return:the message content, or null if there is none
	 */
	public byte[] getMsgContent() {
		// The stored array itself is returned, so callers can change the message content.
		return msgContent;
	}

	private String str = null;

	/**
	 * Display class for the GFEP response message
	 */
	public String toString() {
		if (str == null) {
			String line_Separator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(128);
			out.append(super.toString());
			out.append("GFEP_Response_Message_Body");
			out.append(line_Separator);
			out.append("");
            out.append(" MsgID:");
            out.append(this.msgID);
            out.append(line_Separator);
			out.append(" SourceFE:");
			out.append(this.sourceFE);
			out.append(line_Separator);
			out.append(" DestFE:");
			out.append(this.destFE);
			out.append(line_Separator);
			out.append(" DestFSM:");
			out.append(this.destFSM);
			out.append(line_Separator);
			out.append(" Version:");
			out.append(this.version);
			out.append(line_Separator);
			out.append(" FEID:");
			out.append(this.fEID);
			out.append(line_Separator);

			if (null != this.msgContent) {
				out.append(" OperationID:");
				out.append(this.operationID);
				out.append(line_Separator);
                out.append(" MsgContent:");
                out.append(ByteTools.byte2string(this.msgContent));
			}
            if (this.version == V2_SPEC_VERSION) {
                out.append(" SMPID:");
                out.append(this.smpID);
                out.append(line_Separator);
                out.append(line_Separator);
                out.append(" OperationID:");
                out.append(this.operationID);
                // Unlike in the request, an empty TLV array still prints the start and end lines.
                if (null != this.tlv) {
                    out.append("GFEP MESSAGE CONTENT ");
                    out.append(line_Separator);
                    for (int i = 0; i < tlv.length; i++) {
                        out.append(this.tlv[i].toString()); 
                        out.append(line_Separator);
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
     * as the destination FSM ID.
     */
    public void setBufSeq_Id() {
        // Keeps the buffer and the destFSM field in step, since responses carry the sequence id in
        // the destination FSM slot.
        ByteTools.int2byte(this.sequenceID, this.buf, 22);
        this.destFSM = this.sequenceID;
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
