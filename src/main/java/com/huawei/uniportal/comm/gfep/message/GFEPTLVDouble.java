/*
 * Wraps a double as a fixed 10-byte TLV tagged -124: one constructor encodes the value's raw IEEE
 * 754 bits after a tag byte and a length byte, and the other decodes the same layout from a byte
 * array at a given offset. Both keep the encoded form in buf and the number in value, and toString
 * builds its text once and caches it.
 */
package com.huawei.uniportal.comm.gfep.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * subclass of GFEPTLV, used to handle GFEP TLV-double field, use ByteTools to do the conversion.
 */
public class GFEPTLVDouble extends GFEPTLV {
	
	private double value;
	
	public GFEPTLVDouble(double value) {
		super((byte) -124);
		
		byte[] buffer = ByteTools.long2byte(Double.doubleToLongBits(value));

		// The buffer is sized from the converted bits, and buf[1] records that same size.
		buf = new byte[2 + buffer.length];
		
		buf[0] = -124;
		//double is eight bytes
		buf[1] = (byte)buffer.length;
		
		System.arraycopy(buffer, 0, buf, 2, buffer.length);
		this.value = value;
		totalLength = buf.length;
	}
	
	public GFEPTLVDouble(byte[] value, int pos) {
		super((byte) -124);
		
		if (null == value) {
			throw new IllegalArgumentException(exceptionResource.get("byte.field.length.null",
					new String[]{"GFEPTLVDouble Error: ", "byte array", "null"}));
		}
		
		//Tag and Length of double type occupy 2 bytes already
		validateLengthOfByteArray(value.length, pos, 10, "GFEPTLVDouble Error: Invalid byte array");
		
		buf = new byte[10];
		
		// Exactly 10 bytes are copied whatever the length byte at pos+1 holds, and the bits are
		// read from offset 2 of the copy.
		System.arraycopy(value, pos, buf, 0, 10);
		
		this.value = Double.longBitsToDouble(ByteTools.byte2long(buf, 2));
		totalLength = 10;
	}
	
	public double getValue() {
		return value;
	}
	
	private transient String str = null;
	
	public String toString() {
		if (null == str) {
			StringBuffer outStr = new StringBuffer(64);
			String lineSeparator = System.getProperty("line.separator");
			
			outStr.append("GFEPTLVDouble{ ");
			outStr.append(" tag = ");
			outStr.append(ByteTools.byte2string(new byte[]{tag}));
			outStr.append(" length = ");
			outStr.append(getLength());
			outStr.append(" value = ");
			outStr.append(getValue());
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
