package com.huawei.uniportal.comm.tlv;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * TLV whose value is a string without a terminating NUL. Characters map to bytes one to one
 * (ISO-8859-1), so any received byte sequence survives decoding and re-encoding unchanged.
 * <p>
 * The length of the string is checked against a minimum and a maximum; a violation throws a
 * <code>TLVException</code> whose message starts with "TLV", which callers may replace by the
 * field name.
 */
public class TLVOctetString extends TLV
{
	private static final long serialVersionUID = 1L;

	/**
	 * Character set of the value: one byte per character.
	 */
	static final Charset CHARSET = StandardCharsets.ISO_8859_1;

	private final int minLength;

	private final int maxLength;

	/**
	 * The value, or null while it is not set.
	 */
	private String value;

	/**
	 * Creates the TLV with no length limit other than the 65535 bytes of the length field.
	 * 
	 * @param tag the tag
	 * @param value the value
	 * @throws TLVException if value is null or too long
	 */
	public TLVOctetString(short tag, String value) throws TLVException
	{
		// Unlike TLVCOctetString the full MAX_VALUE_LENGTH is allowed, as no terminator takes a
		// byte.
		this(tag, 0, MAX_VALUE_LENGTH, value);
	}

	/**
	 * @param tag the tag
	 * @param minLength smallest allowed string length
	 * @param maxLength largest allowed string length
	 * @param value the value
	 * @throws TLVException if value is null or its length is outside [minLength, maxLength]
	 */
	public TLVOctetString(short tag, int minLength, int maxLength, String value) throws TLVException
	{
		super(tag);
		this.minLength = minLength;
		// Capped so the encoded value fits the length field; one byte per character makes
		// character count equal byte count.
		this.maxLength = Math.min(maxLength, MAX_VALUE_LENGTH);
		// Validates here, so an invalid value makes construction fail and no instance with a bad
		// value exists.
		setValue(value);
	}

	/**
	 * @param value the new value
	 * @throws TLVException if value is null or its length is outside the allowed range
	 */
	private void setValue(String value) throws TLVException
	{
		if (value == null)
		{
			throw new TLVException("TLV " + tagToString() + " value must not be null");
		}
		if (value.length() < minLength || value.length() > maxLength)
		{
			throw new TLVException("TLV " + tagToString() + " value length should be from " + minLength + " to "
					+ maxLength + " but was " + value.length());
		}
		this.value = value;
	}

	public byte[] getValueData() throws ValueNotSetException
	{
		if (value == null)
		{
			throw valueNotSet();
		}
		return encode(value);
	}

	/**
	 * @param valueData the string bytes, without terminator
	 * @throws TLVException if valueData is null or its length is outside the allowed range
	 */
	public void setValueData(byte[] valueData) throws TLVException
	{
		if (valueData == null)
		{
			throw new TLVException("TLV " + tagToString() + " value must not be null");
		}
		// The whole array is taken, so NUL bytes inside it stay in the string as U+0000
		// characters.
		setValue(decode(valueData, valueData.length));
	}

	protected String valueToString()
	{
		return value;
	}

	/**
	 * @return the string as one byte per character
	 */
	static byte[] encode(String s)
	{
		// Characters above U+00FF have no ISO-8859-1 byte and become '?', so only strings within
		// U+0000 to U+00FF round-trip.
		return s.getBytes(CHARSET);
	}

	/**
	 * @return the first length bytes of data as a string, one character per byte
	 */
	static String decode(byte[] data, int length)
	{
		// ISO-8859-1 maps every byte 0 to 255 to one character, so this never fails and length
		// bytes give length characters.
		return new String(data, 0, length, CHARSET);
	}
}
