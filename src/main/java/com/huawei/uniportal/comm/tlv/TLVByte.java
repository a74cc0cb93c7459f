package com.huawei.uniportal.comm.tlv;

/**
 * TLV whose value is a single byte; encoded as tag(2) + length(2) = 1 + value(1).
 */
public class TLVByte extends TLV
{
	private static final long serialVersionUID = 1L;

	private byte value;

	/**
	 * @param tag the tag
	 * @param value the value byte
	 */
	public TLVByte(short tag, byte value)
	{
		super(tag);
		this.value = value;
	}

	public byte[] getValueData() throws ValueNotSetException
	{
		// The value is set in the constructor, so this never throws ValueNotSetException.
		return new byte[] { value };
	}

	/**
	 * @throws TLVException if valueData is not exactly 1 byte
	 */
	public void setValueData(byte[] valueData) throws TLVException
	{
		if (valueData == null || valueData.length != 1)
		{
			throw new TLVException("TLV " + tagToString() + " expects 1 value byte but got "
					+ (valueData == null ? "null" : String.valueOf(valueData.length)));
		}
		value = valueData[0];
	}

	/**
	 * Shows the value as an unsigned number, 0 to 255.
	 */
	protected String valueToString()
	{
		// & 0xFF undoes sign extension, so byte -1 (0xFF) prints as 255.
		return String.valueOf(value & 0xFF);
	}
}
