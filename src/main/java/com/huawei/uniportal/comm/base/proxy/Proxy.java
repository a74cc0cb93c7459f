package com.huawei.uniportal.comm.base.proxy;

import com.huawei.uniportal.comm.base.MessageTransferStatistics;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.common.Transaction;
import com.huawei.uniportal.comm.base.connection.MessageListener;
import com.huawei.uniportal.comm.base.connection.SendMessageQueueStatusListener;
import com.huawei.uniportal.comm.base.message.MessageDecoder;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.utilities.Args;

import java.io.IOException;
import java.util.List;

/**
 * 代理类，封装了基本的收发包和提供了各种类型的收发包,基本功能如下:
 * <ul>
 * <li>同步发送消息(synSend)</li>
 * <li>异步发送消息(asynSend)</li>
 * <li>批量发送消息(multiSynSend)</li>
 * <li>批量异步发送消息(multiAsynSend)</li>
 * <li>发送消息到队列后立即返回(postMessage)</li>
 * <li>注册消息编解码器(addMessageDecoder)</li>
 * <li>注册消息处理接口(addOnMessageProcessor)</li>
 * <li>移除消息处理接口(removeOnMessageProcessor)</li>
 * <li>设置代理属性(setAttributes)</li>
 * <li>获取代理属性(getAttributes)</li>
 * <li>接收消息状态设置(setReceiveMsgStatus)</li>
 * <li>获取消息接收状态(getReceiveMsgStatus)</li>
 * <li>获取接收消息数量(getReceiveMessageAmount)</li>
 * <li>获取接收消息大小(getReceiveMessageSize)</li>
 * <li>获取发送消息数量(getSendMessageAmount)</li>
 * <li>获取发送消息大小(getSendMessageSize)</li>
 * <li>获取设备Name(getName)</li>
 * <li>关闭代理(close)</li>
 * <li>获取消息传输统计信息(getMessageTransferStatistics)</li>
 * <li>获取消息队列大小(getSendMessageQueueSize)</li>
 * <li>获取连接状态(getConnectionStatus)</li>
 * <li>添加消息发送队列数量状态改变的监听器(addSendMessageQueueStatusListener)</li>
 * <li>添加异步消息处理器(addOnMessageProcessor)</li>
 * <li>移除异步消息处理器(removeOnMessageProcessor)</li>
 * <li>添加消息监听器(addMessageListener)</li>
 * <li>移除消息监听器(removeMessageListener)</li>
 * </ul>
 */
public interface Proxy
{
    /**
     * 获得设备名称
     */
    String getName();
	
	/**
	 * 设置代理属性
	 */
	void setAttributes(Args attributes);
	
	/**
	 * 返回代理属性
	 */
	Args getAttributes();

	/**
	 * 添加消息解码器
	 * @param messageDecoder 消息解码器接口
	 */
	void addMessageDecoder(MessageDecoder messageDecoder);
	
    /**
     * 增加消息处理接口
     * @param m 消息处理接口
     */
    void addOnMessageProcessor(OnMessageProcessor m);

    /**
     * 移除消息处理接口OnMessageProcessor
     * @param m 消息处理接口OnMessageProcessor
     */
    void removeOnMessageProcessor(OnMessageProcessor m);
	
	/**
	 * 同步发送消息(直到接收到响应信息或者超时时，方法才返回)
	 * @param m 待发送的消息PMessage 
	 * @return 接收到的响应消息PMessage
	 * @throws IOException 表示发送异常
	 * @see PMessage
	 */
	public PMessage synSend(PMessage m) throws IOException;
	
    /**
     * 直接把消息发送到消息队列，发送后立刻返回
     * @param m 待发送的消息PMessage intercept 是否拦截等待
     * @throws IOException 表示发送异常
     * @see  PMessage
     */
    void postMessage(PMessage m, boolean intercept) throws IOException;
    
    /**
     * 异步发送消息(立即返回，由callback处理后续动作)
     * @param m 待发送的消息PMessage 
     * @param callBack 异步处理回调
     * @throws IOException 表示发送异常
     * @see PMessage
     * @see AsynCallBack
     */
    void asynSend(PMessage m, AsynCallBack callBack) throws IOException;

    /**
     * 同步批量发送消息(直到接收到响应信息或者超时时，方法才返回)
     * @param m 表示消息列表，元素为PMessage 
     * @return 表示响应列表，元素为PMessage,消息响应队列
     * @throws IOException 表示发送异常
     * @see PMessage
     */
    List multiSynSend(PMessage m) throws IOException;
    
    /**
     * 异步批量发送消息(立即返回，由MultiAsynCallBack中callBack接口处理后续动作)
     * @param m 表示消息列表，元素为PMessage 
     * @param callBack 异步处理回调           
     * @throws IOException 表示发送异常
     * @see PMessage
     * @see MultiAsynCallBack
     */
    void multiAsynSend(PMessage m, MultiAsynCallBack callBack) throws IOException;

    /**
     * 关闭代理
     */
    void close();
	
    /**
     * 获取接收消息的状态
     * @return 状态:true-监听,false-不监听
	 */
	boolean getReceiveMsgStatus();
	
    /**
     * 设置接收消息的状态
     * @param status 状态:true-监听,false-不监听
     */
	void setReceiveMsgStatus(boolean status);
	
    /**
     * 获取接收消息数量，只有当接收状态是true时，才记录接收消息数量
     * @return 接收消息数量
	 */
	int getReceiveMessageAmount();
	
    /**
     * 获取接收消息大小，只有当接收状态是true时，才记录接收消息大小
     * @return 接收消息大小
	 */
	long getReceiveMessageSize();
	
    /**
     * 获取发送消息数量
     * @return 发送消息数量
	 */	
	int getSendMessageAmount();
	
    /**
     * 获取发送消息大小
     * @return 发送消息大小
     */
	long getSendMessageSize();
	
	/**
     * 自动分包同步发送消息
     * @param m 待发送的消息PMessage 
     * @param splitType 分包类型
     * @return 接收到的响应消息PMessage
     * @throws IOException 表示发送异常
     * @see PMessage
	 */
	PMessage synSend(PMessage m, SplitTypeOptions splitType) throws IOException;
	
    /**
     * 自动分包异步发送消息
     * @param m 待发送的消息PMessage 
     * @param callBack 异步处理回调
     * @param splitType 分包类型
     * @throws IOException 表示发送异常
     * @see PMessage
     * @see AsynCallBack
     */
    void asynSend(PMessage m, AsynCallBack callBack, SplitTypeOptions splitType) throws IOException;
    
    /**
     * 自动分包批量同步发送消息
     * @param m 待发送的消息PMessage 
     * @param splitType 分包类型
     * @return 表示响应列表，元素为PMessage
     * @throws IOException 表示发送异常
     * @see PMessage
     */
    List multiSynSend(PMessage m, SplitTypeOptions splitType) throws IOException;
     
    /**
     * 自动分包批量异步发送消息
     * @param m 待发送的消息PMessage 
     * @param callBack 异步处理回调   
     * @param messageOption 分包类型
     * @throws IOException 表示发送异常
     * @see PMessage
     * @see MultiAsynCallBack
     */
    void multiAsynSend(PMessage m, MultiAsynCallBack callBack, SplitTypeOptions messageOption) throws IOException;
    
    /**
     * 最大包长
     */
    public static final int MAX_CONTENT_LENGTH = 254;

    /**
     * 默认滑动窗口大小
     */
    public static final int DEFAULT_SLIP_WINDOWSIZE = 16;
    
    /**
     * 获取消息传输统计信息
     */
    public MessageTransferStatistics getMessageTransferStatistics() throws DeviceException;
    
    /**
     * 获取发送队列中的消息数量
     * 
     * @return 发送队列中的消息数量
     */
    public int getSendMessageQueueSize();
    
    /**
     * Returns the connection state as an int code.
     */
    int getConnectionStatus();
    
    /**
     * 注册发送队列中消息数量状态改变的监听
     * @param listener - 发送队列状态改变后的回调
     * @throws DeviceException - 注册失败时
     */
    public void addSendMessageQueueStatusListener(SendMessageQueueStatusListener listener)
        throws DeviceException;
    
    /**
     * 添加异步消息处理接口
     * @param m 异步消息处理接口
     */
    void addOnMessageProcessor(OnMessageAsynProcessor m);

    /**
     * Counterpart of addOnMessageProcessor(OnMessageAsynProcessor); it is an overload of the
     * synchronous-processor removal above, so a caller must pass the matching type.
     */
    void removeOnMessageProcessor(OnMessageAsynProcessor m);

    /**
     * 消息处理接口
     * @param m 消息
     * @param transaction 事务
     */
    void processMessage(PMessage m, Transaction transaction);
    
    /**
     * 添加消息监听
     * @param l 消息监听器
     */
    void addMessageListener(MessageListener l);

    /**
     * 移除消息监听接口
     * @param l 消息监听器
     */
    void removeMessageListener(MessageListener l);
}
