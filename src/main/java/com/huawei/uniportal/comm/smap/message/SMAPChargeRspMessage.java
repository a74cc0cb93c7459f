/*
 * Parses a charge response from a received byte array. It checks that the buffer holds at least 25
 * bytes and carries command ID 0x81000012, keeps the array, and reads the sequence ID and four
 * body fields at fixed offsets. The results are exposed through getters and through a toString
 * text that is built once and cached.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAPChargeRspMessage extends SMAP13Message
{
    // 内容长度
    public static final int MESSAGE_BODY_LENGTH = 13;

    // 结果码
    private int resultCode = 0;

    // 计费余额
    private int amount = 0;

    // 账目状态
    private int balanceStat = 0;
    
    // 产品类型：付费用户或预付费用户
    private int userPayType = 0;

    /**
     * Constructor.
     */
    public SMAPChargeRspMessage(byte[] buf) 
    {
        // totalLength takes the actual array length, not the length field in header bytes 0 to 3,
        // which is never read. Bytes past 25 are accepted and ignored.
        totalLength = buf.length;

        // 最小长度：12字节消息头加13字节消息体
        if (totalLength < 25)
            throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.minimum", new String[] {
                            protocolName + "ChargeRspMessageError:",
                            "buffer",
                            String.valueOf(25),
                            String.valueOf(totalLength) }));

        // 获取commandID消息类型，检测是否与本消息类型一致
        commandID = ByteTools.byte2int(buf, 4);
        // The error text shows the expected ID in hex and the received one as a signed decimal
        // int; 0x81000012 is negative as an int.
        if (commandID != 0x81000012)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.value.check", new String[] {
                            protocolName + "ChargeRspMessageError:",
                            "commandID",
                            Integer.toHexString(0x81000012),
                            String.valueOf(commandID) }));
        }

        // The caller's array is kept as is, not copied.
        this.buf = buf;

        // sequenceID
        sequenceID = ByteTools.byte2int(this.buf, 8);

        // resultCode
        int indexTemp = 12;

        // Body layout: resultCode at 12, amount at 16, balanceStat as one byte at 20, and
        // userPayType at 21 to 24, giving 12+4+4+1+4 = 25, the minimum checked above. balanceStat
        // is masked with 0xFF, so it reads as 0 to 255 rather than as a signed byte.
        resultCode = ByteTools.byte2int(this.buf, indexTemp);
        indexTemp += 4;

        // amount
        amount = ByteTools.byte2int(this.buf, indexTemp);
        indexTemp += 4;

        // balanceStat
        balanceStat = this.buf[indexTemp]&0xFF;
        indexTemp++;
        
        // userPayType
        userPayType = ByteTools.byte2int(this.buf, indexTemp);
        indexTemp += 4;    
    }

    private String str = null;

    public String toString()
    {
        if (null == str)
        {
            StringBuffer outStr = new StringBuffer(64);
            String lineSeparator = System.getProperty("line.separator");

            outStr.append(super.toString());

            outStr.append(protocolName);
            outStr.append("_CHARGERSP_BODY:{ ");
            outStr.append(lineSeparator);

            outStr.append("resultCode: ");
            outStr.append(resultCode);
            outStr.append(lineSeparator);

            outStr.append("amount: ");
            outStr.append(amount);
            outStr.append(lineSeparator);

            outStr.append("balanceStat: ");
            outStr.append(balanceStat);
            outStr.append(lineSeparator);

            outStr.append("userPayType: ");
            outStr.append(userPayType);
            
            str = outStr.toString();
        }

        // Built on the first call; later calls return the same text.
        return str;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public int getAmount()
    {
        return amount;
    }

    public int getBalanceStat()
    {
        return balanceStat;
    }
    
    public int getUserPayType()
    {
        return userPayType;
    }

    protected String getProtocolName()
    {
        return "SMAP";
    }
}
