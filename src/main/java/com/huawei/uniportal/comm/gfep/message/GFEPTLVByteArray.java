package com.huawei.uniportal.comm.gfep.message;

import com.huawei.uniportal.utilities.ByteTools;

import java.io.UnsupportedEncodingException;

/**
 * subclass of GFEPTLV, used to handle GFEP TLV-byte array field.
 */
public class GFEPTLVByteArray extends GFEPTLV {

	/**
	 * byte array value
	 */
	private byte[] value;
	
	/**
	 * string value
	 */
	private String stringValue;
	
	/**
	 * the encoding way, default is UTF-8
	 */
	private String encoding = "UTF-8";
	
	/**
	 * indicate the value was set from a byte array or not
	 */
	private boolean isSet = false;
	
	public GFEPTLVByteArray(byte[] value) {
		super((byte) -126);
		
		if (null == value) {
			throw new IllegalArgumentException(exceptionResource.get("byte.field.length.null",
					new String[]{"GFEPTLVByteArray Error: ", "byte array", "null"}));
		}
		this.value = value;
		
		int pos = 0;
		byte[] lengthPrefix = getBodyLength(value);
		// The length prefix is 1 to 3 bytes, so buf is 1 + prefix + body. For example, a 200-byte
		// body gives a 2-byte prefix and a 203-byte buf.
		buf = new byte[1 + lengthPrefix.length + value.length];
		
		buf[pos++] = tag;
		System.arraycopy(lengthPrefix, 0, buf, pos, lengthPrefix.length);
		pos += lengthPrefix.length;
		
		System.arraycopy(value, 0, buf, pos, value.length);
		
		totalLength = buf.length;
		
		isSet = true;
	}
	
	/**
	 * return the byte array of body length
	 */
	private byte[] getBodyLength(byte[] value) {
		byte[] lengthPrefix = null;
		// Lengths under 128 fit in one byte whose top bit is clear, so that byte cannot match the
		// -127 or -126 markers used for longer forms.
		if (value.length < 128) {
			lengthPrefix = new byte[]{(byte)value.length};
		}
		else if (value.length < 256) {
			// Marker -127 followed by one unsigned length byte, for lengths 128 to 255.
			lengthPrefix = new byte[]{(byte) -127,(byte)value.length};
		}
		else {
			// Marker -126 followed by a big-endian 16-bit length. For example, 300 encodes as
			// -126, 0x01, 0x2C. Lengths of 65536 or more lose their upper bits here.
			lengthPrefix = new byte[]{(byte) -126,(byte)(value.length >> 8),(byte)(value.length & 0xFF)};
		}
		
		return lengthPrefix;
	}
	
	public GFEPTLVByteArray(byte[] value, int pos) {
		super((byte) -126);
		
		if (null == value) {
			throw new IllegalArgumentException(exceptionResource.get("byte.field.length.null",
					new String[]{"GFEPTLVByteArray Error: ", "byte array", "null"}));
		}
		
		//Tag and Length of byte type occupy 2 bytes already; an empty array has nothing more
		validateLengthOfByteArray(value.length, pos, 2, "GFEPTLVByteArray Error: Invalid byte array");
		
		// tag is the first byte
		// Length of byte type occupied at least 1, but maybe 2-3 bytes
		byte lengthTag = value[pos + 1];
		int length = 0;
		int incr = 0;
		// The first length byte selects the form: -127 or -126 are markers, any other value is the
		// length itself.
		if (lengthTag == -127) {
			validateLengthOfByteArray(value.length, pos, 5, "GFEPTLVByteArray Error: Invalid byte array");
			length = value[pos + 2] & 0xff;
			incr = 2;
		}
		else if (lengthTag == -126) {
			validateLengthOfByteArray(value.length, pos, 6, "GFEPTLVByteArray Error: Invalid byte array");
			length = GFEPMessage.convertShort(value, pos + 2);
			incr = 3;
		}
		else {
			// In the short form the length is the signed byte. A value from -128 to -1, other than
			// the two markers, gives a negative length and a later failure.
			length = value[pos + 1];
			incr = 1;
		}
			
		// For example, length 5 with a one-byte prefix gives 5 + 1 + 1 = 7 bytes.
		totalLength = length + incr + 1;
		
		// Confirms the whole field, not only its header, lies within the array before anything is
		// copied.
		validateLengthOfByteArray(value.length, pos, totalLength, "GFEPTLVByteArray Error: Invalid byte array");
		
		buf = new byte[totalLength];
		this.value = new byte[length];
		
		// body follows the tag byte and the length bytes
		System.arraycopy(value, pos + incr + 1, this.value, 0, length);
		System.arraycopy(value, pos, buf, 0, totalLength);
	}
	
	public GFEPTLVByteArray(String value) throws UnsupportedEncodingException {
		super((byte) -126);
		
		encodeString(value, encoding);
	}
	
	public GFEPTLVByteArray(String value, String encoding) throws UnsupportedEncodingException {
		super((byte) -126);
		
		encodeString(value, encoding);
		
		// Assigned after encoding, so it is never changed if the encoding name is rejected.
		this.encoding = encoding;
	}
	
	/**
	 * create structure according to the bytes and encoding way, if the string was null, a IllegalArgumentException will be thrown.
	 * @param value
	 * @param encoding
	 * @throws UnsupportedEncodingException
	 */
	private void encodeString(String value, String encoding) throws UnsupportedEncodingException {
		if (null == value) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.null",
					new String[]{"GFEPTLVByteArray Error: ", "string", "null"}));
		}
		
		stringValue = value;
		
		// The length prefix counts encoded bytes, not characters; multi-byte characters make it
		// longer than value.length().
		this.value = value.getBytes(encoding);
		byte[] lengthPrefix = getBodyLength(this.value);
		buf = new byte[1 + lengthPrefix.length + this.value.length];
		
		buf[0] = tag;
		System.arraycopy(lengthPrefix, 0, buf, 1, lengthPrefix.length);
		System.arraycopy(this.value, 0, buf, lengthPrefix.length + 1, this.value.length);
		
		totalLength = buf.length;
	}
	
	public byte[] getValue() {
		return value;
	}
	
	public String getStringValue() {
		return stringValue;
	}
	
	private transient String str = null;
	
	/**
	 * if the value was set from a byte array, show the byte array string, otherwise show the string value
	 */
	public String toString() {
		if (str == null) {
			StringBuffer outStr = new StringBuffer(64);
			String lineSeparator = System.getProperty("line.separator");
			
			outStr.append("GFEPTLVByteArray{ ");
			outStr.append(" tag = ");
			outStr.append(ByteTools.byte2string(new byte[]{tag}));
			outStr.append(" length = ");
			outStr.append(getLength());
			outStr.append(" value = ");
			// isSet is true only for the byte[] constructor. The byte[], int constructor leaves it
			// false, so it prints the null stringValue.
			if (isSet) {
				outStr.append(ByteTools.byte2string(getValue()));
			}
			else {
				outStr.append(stringValue);
			}
			outStr.append(" }");
			
			outStr.append(lineSeparator);
			outStr.append(" Buf{ ");
			outStr.append(ByteTools.byte2string(getBytes()));
			outStr.append(" }");
			
			str = outStr.toString();
		}
		
		return str;
	}
}
