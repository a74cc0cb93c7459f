package com.huawei.uniportal.comm.tlv;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * TLV whose value is a 4-byte big-endian integer; encoded as tag(2) + length(2) = 4 + value(4).
 */
public class TLVInt extends TLV
{
	private static final long serialVersionUID = 1L;

	private int value;

	/**
	 * @param tag the tag
	 * @param value the value
	 */
	public TLVInt(short tag, int value)
	{
		super(tag);
		this.value = value;
	}

	public byte[] getValueData() throws ValueNotSetException
	{
		byte[] data = new byte[4];
		// Fills all 4 bytes from offset 0; the value is set in the constructor, so this never
		// throws.
		ByteTools.int2byte(value, data, 0);
		return data;
	}

	/**
	 * @throws TLVException if valueData is not exactly 4 bytes
	 */
	public void setValueData(byte[] valueData) throws TLVException
	{
		// Any other length, 0 or 8 included, is rejected rather than truncated or padded.
		if (valueData == null || valueData.length != 4)
		{
			throw new TLVException("TLV " + tagToString() + " expects 4 value bytes but got "
					+ (valueData == null ? "null" : String.valueOf(valueData.length)));
		}
		value = ByteTools.byte2int(valueData, 0);
	}

	protected String valueToString()
	{
		return String.valueOf(value);
	}
}
