package com.huawei.uniportal.comm.tlv;

/**
 * TLV whose value is a C-octet string: the characters, one byte each (ISO-8859-1), followed by a
 * terminating NUL byte. The string "abc" therefore has 4 value bytes.
 * <p>
 * The length of the string, not counting the NUL, is checked against a minimum and a maximum.
 */
public class TLVCOctetString extends TLV
{
	private static final long serialVersionUID = 1L;

	private final int minLength;

	private final int maxLength;

	/**
	 * The value, or null while it is not set.
	 */
	private String value;

	/**
	 * Creates the TLV without a value and with no length limit other than the 65535 bytes of the
	 * length field.
	 * 
	 * @param tag the tag
	 */
	public TLVCOctetString(short tag)
	{
		// One below MAX_VALUE_LENGTH, so the string plus its NUL still fits the length field.
		this(tag, 0, MAX_VALUE_LENGTH - 1);
	}

	/**
	 * Creates the TLV without a value.
	 * 
	 * @param tag the tag
	 * @param minLength smallest allowed string length, without the NUL
	 * @param maxLength largest allowed string length, without the NUL
	 */
	public TLVCOctetString(short tag, int minLength, int maxLength)
	{
		super(tag);
		this.minLength = minLength;
		// One byte of the value is always taken by the terminator.
		this.maxLength = Math.min(maxLength, MAX_VALUE_LENGTH - 1);
	}

	/**
	 * @param value the new value
	 * @throws TLVException if value is null or its length is outside the allowed range
	 */
	public void setValue(String value) throws TLVException
	{
		if (value == null)
		{
			throw new TLVException("TLV " + tagToString() + " value must not be null");
		}
		// Checked on the string without its NUL, so exactly maxLength characters plus terminator
		// passes.
		if (value.length() < minLength || value.length() > maxLength)
		{
			throw new TLVException("TLV " + tagToString() + " value length should be from " + minLength + " to "
					+ maxLength + " but was " + value.length());
		}
		this.value = value;
	}

	/**
	 * @return the value, without terminator
	 * @throws ValueNotSetException if no value has been set yet
	 */
	public String getValue() throws ValueNotSetException
	{
		if (value == null)
		{
			throw valueNotSet();
		}
		return value;
	}

	/**
	 * @return the string bytes followed by one NUL byte
	 * @throws ValueNotSetException if no value has been set yet
	 */
	public byte[] getValueData() throws ValueNotSetException
	{
		byte[] chars = TLVOctetString.encode(getValue());
		// The extra last byte stays zero from array creation and is the NUL, so "abc" gives 4
		// bytes.
		byte[] data = new byte[chars.length + 1];
		System.arraycopy(chars, 0, data, 0, chars.length);
		return data;
	}

	/**
	 * Takes the bytes up to the first NUL as the string. Without a NUL the whole array is taken,
	 * so values sent without a terminator are accepted too.
	 * 
	 * @param valueData the value bytes
	 * @throws TLVException if valueData is null or the string length is outside the allowed range
	 */
	public void setValueData(byte[] valueData) throws TLVException
	{
		if (valueData == null)
		{
			throw new TLVException("TLV " + tagToString() + " value must not be null");
		}
		int end = 0;
		// Stops at the first NUL and drops the bytes after it: 'a','b',0,'c' gives "ab".
		while (end < valueData.length && valueData[end] != 0)
		{
			end++;
		}
		// A received value that breaks the length range is rejected and the old value kept.
		setValue(TLVOctetString.decode(valueData, end));
	}

	protected String valueToString()
	{
		// Null while no value has been set.
		return value;
	}
}
