/*
 * Models the UCP message with operation type 'O' and command 30, and reaches its ten body fields
 * through the index constants below. getProtocolSpecificMessage copies the same-named parameters
 * from an SMMessage into a new instance. validateUcpMessage then checks each field's presence and
 * format and throws on the first failure, and toString renders the header and body fields as text.
 * Building a message does not run validation, so that call has to be made separately.
 */
package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

/**
 * UCP MS Transfer Message (Operation = O, CommandID = 30) 消息; Operation Type和Operation
 * Command ID字段属于消息头。 其中(Operation =
 * O, Operation Command ID = 30)为MS Transfer。主要用于服务中心向SME/MS传送短消息。
 */
public class UCPMsTransferMessage extends UCPMessage
{
    /**
     * 目的地址索引
     */
    public static final int ADC = 0;

    /**
     * 初始地址索引
     */
    public static final int OADC = 1;

    /**
     * 认证码索引
     */
    public static final int AC = 2;

    /**
     * 申请发送回执索引
     */
    public static final int NRQ = 3;

    /**
     * 接收发送回执号码索引
     */
    public static final int NAD = 4;

    /**
     * 接收回执识别标示
     */
    public static final int NPID = 5;

    /**
     * 是否使用短信延期递送
     */
    public static final int DD = 6;

    /**
     * 短信延期递达时间
     */
    public static final int DDT = 7;

    /**
     * 短信息有效期
     */
    public static final int VP = 8;

    /**
     * 消息正文
     */
    public static final int AMSG = 9;

    /**
     * 构造函数，设置操作类型为操作，指令标识为消息转发
     * 默认的操作类型是O（操作），指令标识为30。
     */
    public UCPMsTransferMessage()
    {
        // Ten field slots, matching the index constants ADC through AMSG (0 to 9).
        super(10);
        super.setOperationType('O');
        super.setCommandID(UCPMessageInterface.OP_MSG_TRANSFER);
    }

    /**
     * 验证一个消息是否满足UCP协议规范.<br>
     * 检查每个字段是否满足存在要求。
     * @return int 0，校验成功;
     *            校验失败时抛出IllegalArgumentException.
     */
    public int validateUcpMessage()
    {
        // Checks run in field order and the first failure throws IllegalArgumentException, so one
        // problem is reported per call; a message that passes every check returns 0. Only
        // presence, lengths and a few fixed values are checked, not content.
        String value = getField(ADC);

        // ADC is mandatory: it must be non-empty and at most 16 characters.
        if ( value == null || 0 == value.length() || value.length() > 16)
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:ADC can't be NULL and length should be (length <=16).");
        }

        value = getField(OADC);

        // Unlike ADC, OADC may be empty, but it must not be null or longer than 16 characters.
        if ( value == null || value.length() > 16)
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:OADC can't be NULL and length should be (length <=16).");
        }

        value = getField(AC);

        // AC only has to be present; any text passes, including an empty one.
        if (value == null)
        {
            throw new IllegalArgumentException("UCPDataSmMessage_Error:" +
                                               "AC can't be NULL.");
        }

        value = getField(NRQ);

        // NRQ accepts only empty or "1", so "0" is rejected.
        if (value == null || (0 != value.length() && !value.equals("1")))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:NRQ value should not be NULL," +
                "it's should be empty or '1'.");
        }

        value = getField(NAD);
        if (value == null)
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:NAD value should not be NULL.");
        }

        value = getField(NPID);
        // NPID must equal one of the eight codes listed or be blank after trimming, so "  " passes
        // while "0100 " is rejected.
        if (value == null ||
            (!value.equals(UCPMessageInterface.MOBILE_STATION) &&
             !value.equals(UCPMessageInterface.FAX_GROUP) &&
             !value.equals(UCPMessageInterface.X_400) &&
             !value.equals(UCPMessageInterface.MENU_PSTN) &&
             !value.equals(UCPMessageInterface.PC_APP_PSTN) &&
             !value.equals(UCPMessageInterface.PC_APP_X25) &&
             !value.equals(UCPMessageInterface.PC_APP_ISDN) &&
             !value.equals(UCPMessageInterface.PC_APP_TCPIP) &&
             0 != value.trim().length()))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:NPID value should not be NULL," +
                "and it should be selected from the value list.");
        }

        value = getField(DD);
        // DD follows the same empty-or-"1" rule as NRQ.
        if (value == null ||
            (0 != value.length() && !value.equals("1")))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:DD should be left empty or '1'.");
        }

        value = getField(DDT);
        // Only the length of DDT is checked: it must be empty or exactly ten characters, so any
        // ten characters pass.
        if (value == null ||
            (0 != value.length() && value.length() != 10))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:DDT value shold be empty or length must be 10. e.g: DDMMYYHHmm.");
        }

        value = getField(VP);
        // VP follows the same rule as DDT.
        if (value == null ||
            (0 != value.length() && value.length() != 10))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:VP value shold be empty or length must be 10. e.g: DDMMYYHHmm.");
        }

        value = getField(AMSG);

        if (value == null)
        {
            throw new IllegalArgumentException("UCPDataSmMessage_Error:" +
                                               "AMsg can't be NULL.");
        }
        else
        {

            // A text of exactly 160 characters passes, and one of 161 throws.
            if ( value.length() > 160 )
            {
                throw new IllegalArgumentException(
                  "UCPDataSmMessage_Error:AMsg leng should less then 160 when SMSC NOT support long msg.");
            }

        }

        return 0;
    }

    private String str = null;

    /**
     * 将此消息的打印字符串描述.
     * @return String
     */
    public String toString()
    {
        // The text is built on the first call and cached in str, so later calls return that same
        // string even if fields have changed since.
        if (str == null)
        {
            StringBuffer outStr = new StringBuffer(192);
            String lineSeparator = System.getProperty("line.separator");

            // The superclass text comes first, then the body fields.
            outStr.append(super.toString());

            outStr.append("UCPMsTransfer_MESSAGE_BODY:{");
            outStr.append(lineSeparator);

            // 目的地址
            outStr.append("ADC: ");
            // The positions written as literals here match the index constants ADC through AMSG, 0
            // to 9.
            outStr.append(getField(0));
            outStr.append(lineSeparator);

            // 初始地址
            outStr.append("OADC: ");
            outStr.append(getField(1));
            outStr.append(lineSeparator);

            // 认证码
            outStr.append("AC: ");
            outStr.append(getField(2));
            outStr.append(lineSeparator);

            // 回执请求
            outStr.append("NRQ: ");
            outStr.append(getField(3));
            outStr.append(lineSeparator);

            // 回执号码
            outStr.append("NAD: ");
            outStr.append(getField(4));
            outStr.append(lineSeparator);

            // 回执PID
            outStr.append("NPID: ");
            outStr.append(getField(5));
            outStr.append(lineSeparator);

            // 延期递送
            outStr.append("DD: ");
            outStr.append(getField(6));
            outStr.append(lineSeparator);

            // 延期递送时间
            outStr.append("DDT: ");
            outStr.append(getField(7));
            outStr.append(lineSeparator);

            // 有效期
            outStr.append("VP: ");
            outStr.append(getField(8));
            outStr.append(lineSeparator);

            // 短消息内容
            outStr.append("AMSG: ");
            outStr.append(getField(9));
            // The closing brace follows AMSG on the same line, with no line separator after it.
            outStr.append(" }");

            str = outStr.toString();
        }
        return str;
    }

    /**
     * 根据短消息构造UCP MS Transfer Message.<br>
     * @param message 封装好的短消息
     * @return PMessage 返回一个相应协议的指定消息
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        // Each parameter defaults to null when absent. Every field rejects null in
        // validateUcpMessage, so a missing parameter only shows up when that method runs, and this
        // method does not call it.
        UCPMessage msg = new UCPMsTransferMessage();

        String l_authcode = message.getParameter("AC", null);
        String l_orgAddress = message.getParameter("OADC", null);
        String l_receipAddress = message.getParameter("ADC", null);
        String l_validperiod = message.getParameter("VP", null);
        String l_amsg = message.getParameter("AMSG", null);
        String l_diffdeliveryrequest = message.getParameter("DD", null);
        String l_diffdeliverytime = message.getParameter("DDT", null);
        String l_notifyaddress = message.getParameter("NAD", null);
        String l_notifyrequest = message.getParameter("NRQ", null);
        String l_notification_pid = message.getParameter("NPID", null);

        // Fields are set by index, so the order of these calls does not change the result.
        msg.setField(AC, l_authcode);
        msg.setField(ADC, l_receipAddress);
        msg.setField(AMSG, l_amsg);
        msg.setField(OADC, l_orgAddress);
        msg.setField(DD, l_diffdeliveryrequest);
        msg.setField(DDT, l_diffdeliverytime);
        msg.setField(NAD, l_notifyaddress);
        msg.setField(NRQ, l_notifyrequest);
        msg.setField(NPID, l_notification_pid);
        msg.setField(VP, l_validperiod);

        return msg;
    }
}
