package com.huawei.uniportal.comm.tlv;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * TLV whose value is a 2-byte big-endian integer; encoded as tag(2) + length(2) = 2 + value(2).
 */
public class TLVShort extends TLV
{
	private static final long serialVersionUID = 1L;

	private short value;

	/**
	 * @param tag the tag
	 * @param value the value
	 */
	public TLVShort(short tag, short value)
	{
		super(tag);
		this.value = value;
	}

	public byte[] getValueData() throws ValueNotSetException
	{
		byte[] data = new byte[2];
		ByteTools.short2byte(value, data, 0);
		return data;
	}

	/**
	 * @throws TLVException if valueData is not exactly 2 bytes
	 */
	public void setValueData(byte[] valueData) throws TLVException
	{
		// Exactly 2 bytes; a 1-byte or 4-byte value is rejected, not widened or narrowed.
		if (valueData == null || valueData.length != 2)
		{
			throw new TLVException("TLV " + tagToString() + " expects 2 value bytes but got "
					+ (valueData == null ? "null" : String.valueOf(valueData.length)));
		}
		value = ByteTools.byte2short(valueData, 0);
	}

	/**
	 * Shows the value as an unsigned number, 0 to 65535.
	 */
	protected String valueToString()
	{
		// & 0xFFFF undoes sign extension, so short -1 prints as 65535.
		return String.valueOf(value & 0xFFFF);
	}
}
