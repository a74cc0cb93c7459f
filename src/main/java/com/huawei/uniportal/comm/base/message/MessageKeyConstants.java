package com.huawei.uniportal.comm.base.message;

/**
 * 消息字段常量定义类
 * 该类定义消息包中使用的关键字
 */
public class MessageKeyConstants
{
    /**
     * 关键字之消息ID
     */
    public static final String MESSAGE_ID = "message_id";
    
    /**
     * 关键字之消息内容
     */
    public static final String MESSAGE_CONTENT = "msg_Content";
    
    /**
     * 关键字  序列号
     */
    public static final String TRANSACTION_ID = "TRANSACTION_ID";
        
    /**
     * 关键字  消息命令号
     */
    public static final String COMMAND_ID = "COMMAND_ID";
    
    /**
     * 关键字  传输协议
     */
    public static final String PROTOCOL = "PROTOCOL";
    
    /**
     * 关键字 序列号
     */
    public static final String SEQUENCE_ID = "SEQUENCE_ID";
    
    /**
     * 关键字  消息类型
     */
    public static final String MESSAGE_TYPE = "message_Type";
  
    /**
     * 关键字  消息长度
     */
    public static final String MESSAGE_LENGTH = "message_length";
    
    /**
     * 关键字 响应结果
     */
    public static final String RESP_RESULT = "SUBMIT_RESP_RESULT";
    
    /**
     * 关键字 密码
     */
    public static final String PASSWORD = "PASSWORD";
    
    /**
     * 关键字  设备名称
     */
    public static final String SYSTEM_ID = "SYSTEM_ID";
    
    /**
     * 关键字  状态消息
     */
    public static final String COMMAND_STATUS = "COMMAND_STATUS";
    
    /**
     * 关键字  发送消息体
     */
    public static final String SHORT_MESSAGE = "short_message";
}
