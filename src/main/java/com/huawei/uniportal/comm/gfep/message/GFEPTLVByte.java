package com.huawei.uniportal.comm.gfep.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * subclass of GFEPTLV, used to handle GFEP TLV-byte field.
 */
public class GFEPTLVByte extends GFEPTLV {
	
	/**
	 * byte value
	 */
	private byte value;
	
	/**
	 * char value
	 */
	private char charValue;
	
	/**
	 * indicate the value is char or not
	 */
	private boolean isCharSet;
	
	/**
	 * constructor method
	 * @param value
	 */
	public GFEPTLVByte(byte value) {
		// Every byte field uses tag -127; the body is always exactly one byte.
		super((byte) -127);
		
		this.value = value;
		
		totalLength = 3;
		buf = new byte[totalLength];
		
		buf[0] = tag;
		// The length byte is always 1, so the encoded field is always 3 bytes.
		buf[1] = 1;
		buf[2] = value;
		
		isCharSet = false;
	}
	
	/**
	 * constructor method
	 * construct a byte TLV instance from input char, and the length of the buf included in TLV is 1
	 * @param value
	 */
	public GFEPTLVByte(char value) {
		// The char is narrowed to its low 8 bits, so any char above 255 loses its high byte in buf
		// and value.
		this((byte)value);
		
		charValue = value;
		isCharSet = true;
	}
	
	/**
	 * constructor method
	 * @param value
	 * @param pos
	 */
	public GFEPTLVByte(byte[] value, int pos) {
		super((byte) -127);
		
		if (null == value) {
			throw new IllegalArgumentException(exceptionResource.get("byte.field.length.null",
					new String[]{"GFEPTLVByte Error: ", "byte array", "null"}));
		}
		
		// Needs tag, length and body: 3 bytes from pos. The length byte itself is not checked.
		validateLengthOfByteArray(value.length, pos, 3, "GFEPTLVByte Error: Invalid byte array");
		
		buf = new byte[3];
		
		totalLength = buf.length;
		//byte data type occupied only one byte
		this.value = value[pos + 2];
		
		System.arraycopy(value, pos, buf, 0, 3);
	}
	
	public char getCharValue() {
		return charValue;
	}
	
	public byte getValue() {
		return value;
	}
	
	private transient String str = null;
	
	/**
	 * if the byte value was constructed from a char, return the char string, otherwise return the byte string
	 * 
	 */
	public String toString() {
		if (str == null) {
			StringBuffer outStr = new StringBuffer(64);
			String lineSeparator = System.getProperty("line.separator");
			
			outStr.append("GFEPTLVByte{ ");
			outStr.append(" tag = ");
			outStr.append(ByteTools.byte2string(new byte[]{tag}));
			outStr.append(" length = ");
			outStr.append(getLength());
			outStr.append(" value = ");
			if (isCharSet) {
				// A char-built value is shown as the string decoded from the stored byte with the
				// platform charset, not as the original char.
				outStr.append(new String(new byte[]{getValue()}));
			}
			else {
				outStr.append(getValue());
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
