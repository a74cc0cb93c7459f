package com.huawei.uniportal.comm.smgp20.message;

import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.comm.tlv.ValueNotSetException;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * 定义了TLV中CHAR类型的参数.
 * 
 */
public class TLVCOctetString extends com.huawei.uniportal.comm.tlv.TLVCOctetString
{

    /**
     * Constructor.
     * 
     * @param tag Tag
     */
    public TLVCOctetString(short tag)
    {
        super(tag);
    }

    /**
     * Constructor.
     * 
     * @param tag Tag
     * @param min min length
     * @param max max length
     */
    public TLVCOctetString(short tag, int min, int max)
    {
        super(tag, min, max);
    }

    /**
     * Constructor.
     * 
     * @param tag Tag
     * @param value Value
     * @throws TLVException Packet error
     */
    public TLVCOctetString(short tag, String value) throws TLVException
    {
        super(tag);
        setValue(value);
    }

    /**
     * Constructor.
     * 
     * @param tag Tag
     * @param min min length
     * @param max max length
     * @param value Value
     * @throws TLVException Packet error
     */
    public TLVCOctetString(short tag, int min, int max, String value) throws TLVException
    {
        super(tag, min, max);
        setValue(value);
    }

    /**
     * Gets value data.
     * 
     * @return the array of bytes which represent the value of this tlv
     * @throws ValueNotSetException Value not set
     */
    public byte[] getValueData() throws ValueNotSetException
    {
        String valueStr = getValue();
        // The array is sized to the string length, with no extra byte after the value.
        byte[] valueData = new byte[valueStr.length()];
        ByteTools.cOctetString2byte(valueStr, valueData, 0);

        return valueData;
    }
}
