package com.huawei.uniportal.comm.tlv;

/**
 * TLV whose value is raw bytes of any length up to 65535. Received optional parameters with an
 * unknown tag are decoded into this type.
 */
public class TLVOctets extends TLV
{
	private static final long serialVersionUID = 1L;

	/**
	 * The value, or null while it is not set.
	 */
	private byte[] value;

	/**
	 * Creates the TLV without a value; {@link #getBytes()} throws
	 * <code>ValueNotSetException</code> until {@link #setValueData(byte[])} is called.
	 * 
	 * @param tag the tag
	 */
	public TLVOctets(short tag)
	{
		super(tag);
	}

	/**
	 * @param tag the tag
	 * @param value the value bytes; they are copied
	 * @throws TLVException if value is null or longer than 65535 bytes
	 */
	public TLVOctets(short tag, byte[] value) throws TLVException
	{
		super(tag);
		// Goes through setValueData so the null and length checks apply and the bytes are copied.
		setValueData(value);
	}

	/**
	 * @return a copy of the value bytes
	 * @throws ValueNotSetException if no value has been set yet
	 */
	public byte[] getValueData() throws ValueNotSetException
	{
		if (value == null)
		{
			throw valueNotSet();
		}
		// A copy, so callers changing the returned array do not change the stored value.
		return value.clone();
	}

	/**
	 * @param valueData the value bytes; they are copied. An empty array is a valid, zero-length
	 *            value.
	 * @throws TLVException if valueData is null or longer than 65535 bytes
	 */
	public void setValueData(byte[] valueData) throws TLVException
	{
		if (valueData == null)
		{
			throw new TLVException("TLV " + tagToString() + " value must not be null");
		}
		checkValueLength(valueData.length);
		// Copied after the checks, so later changes to the caller's array do not reach the value.
		value = valueData.clone();
	}
}
