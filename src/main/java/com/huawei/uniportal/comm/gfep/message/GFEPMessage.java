package com.huawei.uniportal.comm.gfep.message;

import com.huawei.uniportal.comm.base.common.AbstractPMessage;
import com.huawei.uniportal.utilities.ByteTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of GFEP request and response messages; the wire buffer starts with a two-byte big-endian
 * length that excludes itself, followed by a fixed header and then either plain content or, in
 * version 2, tagged optional parameters.
 */
public abstract class GFEPMessage extends AbstractPMessage implements
		Cloneable {
    
    /**
     * version 2 of gfep spec, of which the message header may
     * contain optional parameters
     */
    protected static final int GFEP_VERSION_2 = 2;
    
    /**
	 * command-id of request message which is 0x00000000
	 */
	public static final int REQ_COMMAND_ID = 0;

    /**
	 * command-id of response message which is 0x00000001
	 */
	public static final int RESP_COMMAND_ID = 1;
    /**
     * Marker byte written at index 38 of a version 2 header, just before the encoded length of the
     * optional parameters.
     */
    public static final byte OPTIONAL_BODY_START_TAG = 0x30;
	/**
	 * Length of the message excluding the two-byte length field itself, so the buffer is always
	 * two bytes longer.
	 */
	protected int total_Length;
    /**
     * possible field types in GFEP header including integer,
     * short, byte, byte-array, double, in the form of TLV
     * (type, length, value)
     */
    public static final byte TAG_INT = (byte)0x80;
    public static final byte TAG_SHORT = (byte)0x83;
    public static final byte TAG_BYTE = (byte)0x81;
    public static final byte TAG_BYTE_ARRAY = (byte)0x82;
	public static final byte TAG_DOUBLE = (byte)0x84;

    /**
     * sub-network management protocol id, -1 when not present
     */
    protected int smpID = -1;
    
    /**
     * operation id of the business service
     */
	protected int operationID;
    
	 /**
     * optional parameters of the message header
     */
	protected GFEPTLV[] tlv;
        
    /**
     * the byte length of the message being less than 128
     */
    private static final int FIELD_VALUE_128 = 0x80;

    /**
     * the byte length of the message being less than 256
     */
    private static final int FIELD_VALUE_256 = 0x100;
    
    /**
     * the optional parameter field of the message
     * head starts from the 39th position
     */
	public static final int OPTIONAL_PARAMETER_START_POS = 38;
        
    /**
	 * Copies the message together with a copy of its buffer
	 */
	public Object clone() {
		// The buffer is copied so that changing the sequence id of a clone leaves the original's
		// bytes untouched; the other arrays, such as the TLVs, are still shared.
		try {
			GFEPMessage m = (GFEPMessage) super.clone();
            m.buf = (byte[]) this.buf.clone();
			return m;
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}
    
    /**
     * Cached text for toString; it is built once, so later changes to the sequence id or buffer do
     * not show up in it.
     */
    protected String message_Head = null;
    
    /**
     * override toString() method of object
     */
    public String toString() {
        if (null == message_Head) {
            String newLine = System.getProperty("line.separator");
            StringBuffer out = new StringBuffer(64);
            out.append("MessageBuffer{");
            out.append(ByteTools.byte2string(this.buf));
            out.append('}');
            out.append(newLine);
            out.append("GFEP Message Head:");
            out.append(newLine);
            out.append(" Len:");
            out.append(total_Length);
            out.append(newLine);
            out.append(" MsgType:0x");
            out.append(Integer.toHexString(this.commandID));
            out.append(newLine);
            out.append(" sequenceID:");
            out.append(this.sequenceID);
            out.append(newLine);
            this.message_Head = out.toString();
        }
        return this.message_Head;
    }
    
    /**
     * override setSequenceID method of MessageBuffer class
     */
    public void setSequenceID(int sequence_Id) {
        this.sequenceID = sequence_Id;
    }
    
    /**
     * override setSequence_Id method of MessageBuffer class
     */
    public void setSequence_Id(int sequence_Id) {
        setSequenceID(sequence_Id);
    }
        
    /**
     * override setBufSeq_Id method of MessageBuffer class
     */
    public void setBufSeq_Id() {
        // The sequence id occupies bytes 18 to 21 of the header.
        ByteTools.int2byte(this.sequenceID, this.buf, 18);
    }
    
    /**
     * get the total length of the message, not counting the
     * two bytes of the length field
     */
    public int getTotal_Length() {
        return this.total_Length;
    }
    
    /**
     * write a value as two bytes at the given position
     */
	public static void convertInt(byte[] buf, int value, int pos) {
        // Writes the value big-endian; only the low 16 bits are kept, so 70000 would be written as
        // 4464.
        buf[pos] = (byte) (value >>> 8 & 0xff);
        buf[pos+1] = (byte) (value & 0xff);
	}

	/**
	 * Reads two bytes big-endian as an unsigned value from 0 to 65535, e.g. 0x01 0x2C gives 300.
	 */
	public static int convertShort(byte[] bytes, int begin) {
		int returnValue = 0;
        
        returnValue  = bytes[begin + 1] & 0xff;
        returnValue |= bytes[begin] << 8 & 0xff00;
        
        return returnValue;
	}
	
	/**
	 * Encodes the length of the optional header parameters.
	 * A length less than 128 is written as a single byte; a length
	 * less than 256 is written as 0x81 followed by one byte; any
	 * other length is written as 0x82 followed by two bytes.
     *
	 * @param bodyLength the length of the optional header parameters
	 * @return the encoded length
	 */
	protected static byte[] getBodyLength(int bodyLength) {
        // The length prefix reuses the byte and byte-array tag values as markers for one and two
        // following length bytes.
        byte[] bytes;
        
		// body length less than 128
		if (bodyLength < FIELD_VALUE_128) {
			bytes = new byte[1];
            bytes[0] = (byte)bodyLength;
			return bytes;
		}

		// body length less than 256
		if (bodyLength < FIELD_VALUE_256) {
			bytes = new byte[2];
            // For example, a length of 200 is written as 0x81 0xC8.
            bytes[0] = (byte) TAG_BYTE;
			bytes[1] = (byte) bodyLength;
			return bytes;
		}

		// body length of 256 or more
		bytes = new byte[3];
        // For example, a length of 300 is written as 0x82 0x01 0x2C; only the low 16 bits of the
        // length are kept.
        bytes[0] = (byte) TAG_BYTE_ARRAY;
		bytes[1] = (byte) (bodyLength >> 8);
		bytes[2] = (byte) (bodyLength & 0xFF);

		return bytes;

	}
    
     /**
     * skips the start tag and the encoded body length of the
     * optional parameters
     * 
     * @param buf
     * @return position of the first optional parameter
     */
    protected static int decodeOptionalParamTagAndBodyLength(byte[] buf) {
        // the optional parameter in GFEP starts from OPTIONAL_PARAMETER_START_POS
        int optPos = OPTIONAL_PARAMETER_START_POS;

        // skip the start tag
        optPos += 1;
        // Reads the first length byte at index 39, right after the start tag at index 38.
        byte tag = buf[optPos];
        if (tag == TAG_BYTE) {
            // A 0x81 marker is followed by one length byte, so two bytes are skipped.
            optPos += 2;
        } else if (tag == TAG_BYTE_ARRAY) { // two bytes of length
            optPos += 3;
        } else { // one byte of length
            optPos += 1;
        }

        return optPos;
    }
    
    /**
     * construct exception message
     */
    protected String getExceptionMessage(byte[] buf, int optPos, int optionalParamCount, String errMsg) {
        // The count names the position of the bad parameter; the operation id is parameter 0, so
        // counting starts at 1.
        return new StringBuffer().append(errMsg).append(optionalParamCount)
        		.append(", expected values are ").append(ByteTools.byte2string(new byte[] {TAG_INT}))
        		.append(", ").append(ByteTools.byte2string(new byte[] {TAG_BYTE}))
        		.append(", ").append(ByteTools.byte2string(new byte[] {TAG_BYTE_ARRAY}))
        		.append(", ").append(ByteTools.byte2string(new byte[] {TAG_SHORT}))
        		.append(", ").append(ByteTools.byte2string(new byte[] {TAG_DOUBLE}))
        		.append("but was ")
        		.append(ByteTools.byte2string(new byte[] {buf[optPos]}))
        		.toString();
    }
    
    /**
     * deal with V2 spec. specs for GFEP contains additional
     * fields in message header in the form of tag-value
     */
    protected void decodeVersion2Fields(byte[] buf, String errMsg) {
        // deal with the sub-network management protocol id at index 34 - 37
        this.smpID = ByteTools.byte2int(buf, 34);                
        
        // There must be at least one byte after the start tag; otherwise reading the length byte
        // would run past the end of the buffer.
        if (buf.length <= OPTIONAL_PARAMETER_START_POS + 1) {
            throw new IllegalArgumentException(
                    "GFEPMessageError: optional parameters missing from the buffer of length " + buf.length);
        }

        // the optional parameter in GFEP starts from OPTIONAL_PARAMETER_START_POS
        int optPos = decodeOptionalParamTagAndBodyLength(buf);

        // The operation id is always a 6-byte int TLV: one tag byte, one length byte and four
        // value bytes.
        if (optPos + 6 > buf.length) {
            throw new IllegalArgumentException(
                    "GFEPMessageError: operation id exceeds the buffer of length " + buf.length);
        }

        //deal with operation ID
        this.operationID = new GFEPTLVInt(buf, optPos).getValue();
        optPos += 6;

        // Holds the optional parameters that follow the operation id; the operation id itself is
        // not added to the TLV array.
        List tlvStream = new ArrayList(1);
        int optionalParamCount = 1;
        GFEPTLV decodedTlv; 
        // The loop is bounded by the buffer already stored on the message, so callers must assign
        // this.buf before calling this method.
        while (optPos < this.buf.length) {
            decodedTlv = null;
            switch (buf[optPos]) {
                case TAG_INT:
                    decodedTlv = new GFEPTLVInt(buf, optPos);
                    break;
                case TAG_BYTE:
                    decodedTlv = new GFEPTLVByte(buf, optPos);
                    break;
                case TAG_BYTE_ARRAY:
                    decodedTlv = new GFEPTLVByteArray(buf, optPos);
                    break;
                case TAG_SHORT:
                    decodedTlv = new GFEPTLVShort(buf, optPos);
                    break;
                case TAG_DOUBLE:
                    decodedTlv = new GFEPTLVDouble(buf, optPos);
                    break;
                default:
                    throw new IllegalArgumentException(getExceptionMessage(buf, optPos, optionalParamCount, errMsg));
            }
            // The length must be checked before it is added to the position: a zero or negative
            // length would make the loop spin forever, and an oversized one would read past the
            // end of the buffer.
            if (decodedTlv.getLength() <= 0
                    || decodedTlv.getLength() > buf.length - optPos) {
                throw new IllegalArgumentException(
                        "GFEPMessageError: Invalid length of the optional parameter no: " + optionalParamCount);
            }
            optPos += decodedTlv.getLength();
            tlvStream.add(decodedTlv);
            optionalParamCount++;
        }
        // When nothing follows the operation id, the result is an empty array, not null.
        tlv = (GFEPTLV[])tlvStream.toArray(new GFEPTLV[0]);
    }
}
