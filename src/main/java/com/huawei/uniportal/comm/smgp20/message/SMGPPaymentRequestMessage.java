package com.huawei.uniportal.comm.smgp20.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.Args;

import java.util.Date;
import java.util.Map;

/**
 * 用于实现SMGP20协议的金融请求消息类。
 * 
 */
public class SMGPPaymentRequestMessage extends com.huawei.uniportal.comm.smgp.message.SMGPPaymentRequestMessage
{
    /**
     * Body length reported to the parent class for this protocol.
     */
    public static final int MESSAGE_BODY_LENGTH = 178;

    private static final String ERROR_MSG = "SMGP20PaymentRequestMessage";

    /**
     * 构造函数。
     * 
     * @param buf 该消息的二进制包.
     */
    public SMGPPaymentRequestMessage(byte[] buf)
    {
        super(buf);
    }

    /**
     * 构造函数。
     * 
     * @param msgID 消息ID
     * @param payMsgType 金融消息类型
     * @param chargeTermID 计费号码
     * @param spID SP代码
     * @param srcTermID 源号码
     * @param destTermID 目的号码
     * @param serviceID 业务代码
     * @param feeType 资费类别
     * @param feeCode 资费代码
     * @param fixedFee 包月费
     * @param priority 优先级
     * @param msgLength 消息长度
     * @param areaCode 区号
     * @param smgNo 网关代码
     * @param nxtNwkNd 下一网元
     * @param preNwkNd 上一网元
     * @param recvTime 接收时间
     * @param doneTime 完成时间
     * @param cdrtype 话单类型
     * @param reserve 保留
     */
    public SMGPPaymentRequestMessage(byte[] msgID, int payMsgType, String chargeTermID, String spID,
            String srcTermID, String destTermID, String serviceID, String feeType, String feeCode, String fixedFee,
            int priority, int msgLength, String areaCode, String smgNo, String nxtNwkNd, String preNwkNd,
            Date recvTime, Date doneTime, int cdrtype, byte[] reserve)
    {
        super(msgID, payMsgType, chargeTermID, spID, srcTermID, destTermID, serviceID, feeType, feeCode, fixedFee,
                priority, msgLength, areaCode, smgNo, nxtNwkNd, preNwkNd, recvTime, doneTime, cdrtype, reserve);
    }

    /**
     * fill in srcTermID.
     * 
     * @param p_srcTermID srcTermID
     * @param p_pos position
     * @return position
     */
    protected int setSrcTermID(String p_srcTermID, int p_pos)
    {
        this.srcTermID = p_srcTermID;
        if (srcTermID != null)
        {
            // Copies srcTermID.length() bytes, so the string length must match its byte length.
            // validateSrcTermID limits the length to 21.
            System.arraycopy(srcTermID.getBytes(), 0, this.buf, p_pos, srcTermID.length());
        }
        // The field always takes 21 bytes, even when srcTermID is null or shorter.
        p_pos += 21;

        return p_pos;
    }

    /**
     * validate the srcTermID.
     * 
     * @param p_srcTermID SrcTermID
     */
    protected void validateSrcTermID(String p_srcTermID)
    {
        if (p_srcTermID != null)
        {
            if (p_srcTermID.length() > 21)
            {
                throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]
                { protocolName + "PaymentRequestMessageError:", "srcTermID",
                        "21", String.valueOf(p_srcTermID.length()) }));
            }
        }
        // Total packet length for this protocol is fixed at 190 bytes.
        packetLength = 190;
    }

    /**
     * 构造函数
     * 
     * @param args 参数
     */
    public SMGPPaymentRequestMessage(Args args)
    {
        super(args);
    }

    /**
     * 提取出该协议的特定Key, 如果用户没有提供，使用协议的默认值
     * 
     * @param args 参数
     * @param messageMap 默认Key-Value
     */
    protected void extractProtocolSpecificParameters(Args args, Map messageMap)
    {
        // 特定协议的Key-Value
        fwdSMGNo = (String) args.get(SMGPMsgConstants.NXTNWKND, messageMap.get(SMGPMsgConstants.NXTNWKND));
        // The NXTNWKND value is stored in fwdSMGNo and PRENWKND in smcNo, and the getters below
        // read them back. A value missing from args falls back to the default map.
        smcNo = (String) args.get(SMGPMsgConstants.PRENWKND, messageMap.get(SMGPMsgConstants.PRENWKND));
    }

    /**
     * Base on protocol to return default parameter Map.
     * 
     * @return default parameter Map in current protocol
     */
    protected Map getMessageMap()
    {
        // Defaults are read from the SMGP20 resource for this message type.
        Map messageMap = getMessageMap("SMGP20-message.xml", "SMGPPaymentRequestMessage", ERROR_MSG);
        return messageMap;
    }

    public String getSPCode()
    {
        return super.getSPID();
    }

    public String getSrcTermID()
    {
        return this.srcTermID;
    }

    public String getNxtNwkNd()
    {
        return super.getFwdSMGNo();
    }

    public String getPreNwkNd()
    {
        return super.getSMCNo();
    }

    protected void appendSrcTermID(String lineSeparator, StringBuffer out)
    {
        out.append(lineSeparator);
        out.append(" srcTermID:");
        out.append(srcTermID);
    }

    /**
     * Creates <code>PMesssage</code> from <code>SMMessage</code> based on the
     * SMGPv20 protocol<br>
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        return new SMGPPaymentRequestMessage(message.getParameters());
    }

    protected String getProtocolName()
    {
        return "SMGP20";
    }

    protected int getMessageBodyLength()
    {
        return MESSAGE_BODY_LENGTH;
    }
}
