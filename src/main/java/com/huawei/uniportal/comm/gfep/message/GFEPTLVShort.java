package com.huawei.uniportal.comm.gfep.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * subclass of GFEPTLV, used to handle GFEP TLV-Short field, use ByteTools to do the conversion.
 */
public class GFEPTLVShort extends GFEPTLV {
	
	/**
	 * value constructed from the input byte array
	 */
	private short value;
	
	/**
	 * constructor method, construct the buffer according to the input short value
	 * @param value
	 */
	public GFEPTLVShort(short value) {
		// Short fields use tag -125 and always encode a 2-byte body.
		super((byte) -125);
		//short data type is 2 bytes
		this.value = value;
		byte[] buffer = ByteTools.short2byte(value);
		buf = new byte[2 + buffer.length];
		
		buf[0] = -125;
		buf[1] = 2;
		
		System.arraycopy(buffer, 0, buf, 2, buffer.length);
		totalLength = buf.length;
	}
	
	/**
	 * constructor method, construct the buffer according to the input byte array
	 * @param value
	 * @param pos
	 */
	public GFEPTLVShort(byte[] value, int pos) {
		super((byte) -125);
		
		if (null == value) {
			throw new IllegalArgumentException(exceptionResource.get("byte.field.length.null",
					new String[]{"GFEPTLVShort Error: ", "byte array", "null"}));
		}
		
		int begin = pos + 2;
		// The signed length byte sets how many body bytes follow the two header bytes.
		int len = value[pos + 1];
		// Checked before reading any body byte, so a truncated array fails here, not with an index
		// exception in the switch.
		validateLengthOfByteArray(value.length, pos, len + 2,
				exceptionResource.get("byte.field.length.minimum",
						new String[]{"GFEPTLVShort Error:", "byte array", String.valueOf(len + 2), String.valueOf(value.length - pos)}));
		
		switch (len) {
			// A one-byte body is read unsigned, so 0xFF decodes as 255, not -1.
			case 1 : this.value = (short)(value[begin] & 0xFF); break;
			case 2 : this.value = ByteTools.byte2short(value, begin); break;
			default : throw new IllegalArgumentException("Invalid GFEP TLV Short, length of the short data type should be either 1 or 2 but was " + len);
		}
		
		// buf holds the field exactly as received, including a one-byte body; it is not re-encoded
		// to the 2-byte form.
		buf = new byte[len + 2];
		
		System.arraycopy(value, pos, buf, 0, buf.length);
		totalLength = buf.length;
	}
	
	public short getValue() {
		return value;
	}
	
	private transient String str = null;
	
	public String toString() {
		if (str == null) {
			StringBuffer outStr = new StringBuffer(64);
			String lineSeparator = System.getProperty("line.separator");
			
			outStr.append("GFEPTLVShort{ ");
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
