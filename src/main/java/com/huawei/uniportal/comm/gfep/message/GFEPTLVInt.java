/*
 * Wraps an int as a TLV tagged -128. Encoding always writes a 4-byte body, while decoding accepts
 * a body of 1 to 4 bytes as given by the length byte at pos+1 and keeps only those bytes in buf,
 * so a decoded field's totalLength runs from 3 to 6. toString builds its text once and caches it.
 */
package com.huawei.uniportal.comm.gfep.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * subclass of GFEPTLV, used to handle GFEP TLV-int field, use ByteTools to do the conversion.
 */
public class GFEPTLVInt extends GFEPTLV {
	
	private int value;
	
	public GFEPTLVInt(int value) {
		super((byte) -128);
		
		byte[] fieldValue = ByteTools.int2byte(value);
		buf = new byte[2 + fieldValue.length];
		
		buf[0] = -128;
		//int is 4 bytes
		buf[1] = 4;
		
		System.arraycopy(fieldValue, 0, buf, 2, 4);
		this.value = value;
		totalLength = buf.length;
	}
	
	public GFEPTLVInt(byte[] value, int pos) {
		super((byte) -128);
		
		if (null == value) {
			throw new IllegalArgumentException(exceptionResource.get("byte.field.length.null",
					new String[]{"GFEPTLVInt Error: ", "byte array", "null"}));
		}
		
		int begin = pos + 2;
		// The length byte is read as signed before any check; zero or a negative value can pass
		// the range check and then reaches the default branch of the switch.
		int len = value[pos + 1];
		validateLengthOfByteArray(value.length, pos, len + 2, 
				exceptionResource.get("byte.field.length.minimum", 
						new String[]{"GFEPTLVShort Error:", "byte array", String.valueOf(len + 2), String.valueOf(value.length - pos)}));
		
		switch (len) {
			// A one-byte body is read unsigned, so 0xFF decodes to 255 rather than -1.
			case 1 : this.value = (value[begin] & 0xFF); break;
			case 2 : this.value = ByteTools.byte2short(value, begin); break;
			// Three bytes are joined most significant first into the field, which is still zero at
			// this point, e.g. 0x01 0x02 0x03 gives 0x010203 = 66051; the masks stop each byte's
			// sign extension from leaking into the higher bits.
			case 3 : this.value |= (value[begin + 2] & 0xFF); this.value |= (value[begin + 1] << 8) & 0xFF00; this.value |= (value[begin] << 16) & 0xFF0000; break;
			case 4 : this.value = ByteTools.byte2int(value, begin); break;
			default : throw new IllegalArgumentException("Invalid GFEP TLV Short, length of the int data type should be either 1,2,3 or 4 but was " + len);
		}
		
		buf = new byte[len + 2];
		
		System.arraycopy(value, pos, buf, 0, buf.length);
		totalLength = buf.length;
	}
	
	public int getValue() {
		return value;
	}
	
	private transient String str = null;
	
	public String toString() {
		if (null == str) {
			StringBuffer outStr = new StringBuffer(64);
			String lineSeparator = System.getProperty("line.separator");
			
			outStr.append("GFEPTLVInt{ ");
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
