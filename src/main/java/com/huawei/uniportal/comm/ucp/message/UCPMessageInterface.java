package com.huawei.uniportal.comm.ucp.message;

/**
 * UCP消息常量定义接口<p>
 *
 *
 */
public interface UCPMessageInterface
{
    /**
     * 纯数字短信
     */
    public static final String MSG_TYPE_NUMERIC = "2";

    /**
     * 可包含字符的短信
     */
    public static final String MSG_TYPE_ALPHANUMERIC = "3";

    /**
     * 二进制短信
     */
    public final static String MSG_TYPE_TD = "4";

    /**
     * 移动站识别码
     */
    public final static String MOBILE_STATION = "0100";

    /**
     * 传真组
     */
    public final static String FAX_GROUP = "0122";

    /**
     * MHS/X400
     */
    public final static String X_400 = "0131";

    /**
     * 电子信箱，无PSTN接口
     */
    public final static String MENU_PSTN = "0138";

    /**
     * 电子信箱,有PSTN接口
     */
    public final static String PC_APP_PSTN = "0139";

    /**
     * 电子信箱,有X.25接口
     */
    public final static String PC_APP_X25 = "0339";

    /**
     * 电子信箱,有ISDN接口
     */
    public final static String PC_APP_ISDN = "0439";

    /**
     * 电子信箱,有TCP/IP接口
     */
    public final static String PC_APP_TCPIP = "0539";

    /**
     * 带有电子信箱识别符的缩位号电子信箱
     */
    public final static String PC_APP_PC_ABBR_NUM = "0639";

    /**
     * 给发送方回执不需要使用
     */
    public static final String NADC_NOT_USED = "0";

    /**
     * 给发送方回执需要使用
     */
    public static final String NADC_USED = "1";

    /**
     * STX
     */
    public static final String STX = "2";

    /**
     * ETX
     */
    public static final String ETX = "3";

    /**
     * mandatory
     */
    public static final char PRESENCE_M = 'M';

    /**
     * optional
     */
    public static final char PRESENCE_O = 'O';

    /**
     * not permitted
     */
    public static final char PRESENCE_X = '-';

    /**
     * conditional
     */
    public static final char PRESENCE_C = 'C';

    /**
     * 呼叫输入
     */
    public final static int OP_CALL_INPUT = 1;

    /**
     * 多地址呼叫输入
     */
    public final static int OP_CALL_INPUT_MULTI_ADDR = 2;

    /**
     * 补充服务呼叫输入
     */
    public final static int OP_CALL_INPUT_SUPPLE_SERVICE = 3;

    /**
     * 短信息转发
     */
    public final static int OP_MSG_TRANSFER = 30;

    /**
     * 短信息到达警报
     */
    public final static int OP_MT_ALERT = 31;

    /**
     * 短信息的递交
     */
    public final static int OP_SUBMIT_SHORT_MESSAGE = 51;

    /**
     * 短信息的传送
     */
    public final static int OP_DELIVER_SHORT_MESSAGE = 52;

    /**
     * 通知递送
     */
    public final static int OP_DELIVER_NOTIFICATION = 53;

    /**
     * 短信息的修改
     */
    public final static int OP_MODIFY_MESSAGE = 54;

    /**
     * 短信息的信箱状况询问
     */
    public final static int OP_INQUIRY_MESSAGE = 55;

    /**
     * 短信息的删除
     */
    public final static int OP_DELETE_MESSAGE = 56;

    /**
     * 短信息状况询问应答
     */
    public final static int OP_RESPONSE_INQUIRY_MESSAGE = 57;

    /**
     * 短信息删除应答
     */
    public final static int OP_RESPONSE_DELETE_MESSAGE = 58;

    /**
     * 打开会话
     */
    public final static int OP_OPEN_SESSION = 60;

    /**
     * 会话状况提供操作
     */
    public final static int OP_SESSION_PROVION_ACTION = 61;
}
