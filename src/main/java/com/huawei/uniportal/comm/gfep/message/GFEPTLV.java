package com.huawei.uniportal.comm.gfep.message;

import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;

import org.apache.commons.lang.builder.EqualsBuilder;

/**
 * TLV field in custom tags.
 * It provides basic data for tag-length-buf field and some common operations
 * which can be shared between subclass instances, such as validating the length of input byte array,
 * get the buffer of certain field.
 * TLV, Tag-Length-buf is a basic communication transport unit used in GFEP
 * communication. The first byte is used for tag field to identify the buf type,
 * the following one to three bytes are length field which indicate the total length of the buf field.
 * The third field is the buf itself.
 */
public abstract class GFEPTLV {
	
	/**
	 * Tag byte identifying the field type; each subclass fixes it in its constructor.
	 */
	protected byte tag = 0;
	
	/**
	 * Encoded form of the whole field: tag, length bytes and body, in that order.
	 */
	protected byte[] buf = null;
	
	/**
	 * Size of buf in bytes, including the tag and length bytes.
	 */
	protected int totalLength = 0;
	
	protected static Resource exceptionResource = ResourceManager.getInstance().getSystemExceptionResource();
	
	/**
	 * constructor method
	 * @param tag
	 */
	public GFEPTLV(byte tag) {
		this.tag = tag;
	}
	
	public byte getTag() {
		return tag;
	}
	
	public int getLength() {
		return totalLength;
	}
	
	public byte[] getBytes() {
		return buf;
	}

	/**
	 * use reflection to do the comparison of two instance
	 * 
	 */
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}
	
	/**
	 * Only the tag feeds the hash, so all instances of one subclass share a hash code; this stays
	 * consistent with equals, which compares every field.
	 */
	public int hashCode() {
		return getTag();
	}
	
	private transient String str = null;
	
	public String toString() {
		// The string is built once and cached; the fields are not changed after construction in
		// the shown code.
		if (null == str) {
			StringBuffer outStr = new StringBuffer(32);
			outStr.append("GFEPTLV { ");
			
			outStr.append("Tag = ");
			outStr.append(tag);
			
			outStr.append(" }");
			str = outStr.toString();
		}
		
		return str;
	}
	
	/**
	 * a common method to validate length of the input byte array,one method for all subclasses.
	 * @param length
	 * @param pos
	 * @param range
	 * @param errorMsg
	 */
	protected void validateLengthOfByteArray(int length, int pos, int range, String errorMsg) {
		// Throws when fewer than range bytes remain from pos. For example, length 10, pos 8 and
		// range 3 leave 2 bytes, so it throws.
		if ((length - pos) < range) {
			throw new IllegalArgumentException(errorMsg);
		}		
	}
}
