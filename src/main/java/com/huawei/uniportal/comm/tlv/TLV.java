package com.huawei.uniportal.comm.tlv;

import com.huawei.uniportal.utilities.ByteTools;

import java.io.Serializable;

/**
 * Base of all optional parameters in tag-length-value form. On the wire a TLV is
 * <pre>
 *   tag    2 bytes, big-endian
 *   length 2 bytes, big-endian, the number of value bytes (0 to 65535)
 *   value  length bytes
 * </pre>
 * so a TLV with a 1-byte value takes 5 bytes. Subclasses hold the value and define how it maps
 * to bytes through {@link #getValueData()} and {@link #setValueData(byte[])}; the encoding of
 * the whole TLV is built here from those two methods.
 */
public abstract class TLV implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Size of the tag field in bytes.
	 */
	public static final int TAG_SIZE = 2;

	/**
	 * Size of the length field in bytes.
	 */
	public static final int LENGTH_SIZE = 2;

	/**
	 * Size of tag and length together; the value starts at this offset.
	 */
	public static final int HEADER_SIZE = TAG_SIZE + LENGTH_SIZE;

	/**
	 * The largest value the 2-byte length field can hold.
	 */
	public static final int MAX_VALUE_LENGTH = 0xFFFF;

	private final short tag;

	/**
	 * @param tag the tag of this parameter
	 */
	protected TLV(short tag)
	{
		this.tag = tag;
	}

	/**
	 * @return the tag of this parameter
	 */
	public short getTag()
	{
		return tag;
	}

	/**
	 * Returns the value bytes, without tag and length.
	 * 
	 * @return the value bytes
	 * @throws ValueNotSetException if no value has been set yet
	 */
	public abstract byte[] getValueData() throws ValueNotSetException;

	/**
	 * Sets the value from its wire form, without tag and length. This is how received optional
	 * parameters are decoded.
	 * 
	 * @param valueData the value bytes
	 * @throws TLVException if the bytes are not a valid value for this type
	 */
	public abstract void setValueData(byte[] valueData) throws TLVException;

	/**
	 * Returns the whole encoded TLV: tag, length and value.
	 * 
	 * @return the encoded TLV
	 * @throws ValueNotSetException if no value has been set yet
	 */
	public byte[] getBytes() throws ValueNotSetException
	{
		// Throws ValueNotSetException to the caller while no value is set.
		byte[] value = getValueData();
		byte[] out = new byte[HEADER_SIZE + value.length];
		ByteTools.short2byte(tag, out, 0);
		// Values up to 65535 bytes fit: the cast keeps the low 16 bits, read back unsigned.
		ByteTools.short2byte((short) value.length, out, TAG_SIZE);
		System.arraycopy(value, 0, out, HEADER_SIZE, value.length);
		return out;
	}

	/**
	 * Returns the number of bytes {@link #getBytes()} gives, header included, or 0 while no value
	 * is set.
	 * 
	 * @return the encoded length of this TLV
	 */
	public int getLength()
	{
		// Returns 0 instead of throwing while the value is unset. A 3-byte value gives 4 + 3 = 7.
		try
		{
			return HEADER_SIZE + getValueData().length;
		}
		catch (ValueNotSetException e)
		{
			return 0;
		}
	}

	/**
	 * Returns the value for {@link #toString()}. The default is a hex dump of the value bytes;
	 * subclasses with a readable value override it.
	 * 
	 * @return the value as text
	 * @throws ValueNotSetException if no value has been set yet
	 */
	protected String valueToString() throws ValueNotSetException
	{
		return ByteTools.byte2string(getValueData());
	}

	/**
	 * Checks that a value fits in the 2-byte length field.
	 * 
	 * @param valueLength number of value bytes
	 * @throws TLVException if the value is longer than 65535 bytes
	 */
	protected void checkValueLength(int valueLength) throws TLVException
	{
		// Values over 65535 bytes are rejected. For example, 65536 would wrap to 0 in the 2-byte
		// length field written by getBytes.
		if (valueLength > MAX_VALUE_LENGTH)
		{
			throw new TLVException("TLV " + tagToString() + " value length " + valueLength
					+ " exceeds the maximum of " + MAX_VALUE_LENGTH);
		}
	}

	/**
	 * @return the tag as 0x followed by four hex digits, e.g. 0x0424
	 */
	protected String tagToString()
	{
		// The mask keeps the hex to at most four digits for negative tags, so (short) 0x8001 gives
		// 8001 and not ffff8001.
		String hex = Integer.toHexString(tag & 0xFFFF);
		// Pads to four digits, e.g. 424 takes one leading zero to give 0x0424.
		return "0x" + "0000".substring(hex.length()) + hex;
	}

	/**
	 * Builds the exception thrown when no value has been set.
	 * 
	 * @return a new exception naming the tag
	 */
	protected ValueNotSetException valueNotSet()
	{
		return new ValueNotSetException("TLV " + tagToString() + " has no value");
	}

	/**
	 * Returns e.g. <code>{tag:0x0424 length:3 value:...}</code>, where length counts the value
	 * bytes.
	 */
	public String toString()
	{
		StringBuffer out = new StringBuffer(32);
		out.append("{tag:").append(tagToString());
		try
		{
			// The value is read once for its length, and valueToString reads it again. An unset
			// value skips both and prints not set.
			byte[] value = getValueData();
			out.append(" length:").append(value.length);
			out.append(" value:").append(valueToString());
		}
		catch (ValueNotSetException e)
		{
			out.append(" value:<not set>");
		}
		out.append('}');
		return out.toString();
	}
}
