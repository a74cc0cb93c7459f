/*
 * Per-connection contract, run as a Runnable, covering reading and sending messages, login and
 * transactions, status and timeout flags, and registration of message processors and listeners.
 * HANDLER_NORMAL, HANDLER_CLOSED and HANDLER_ERROR give the status values 0, 1 and 2.
 */
package com.huawei.uniportal.comm.base.server;

import com.huawei.uniportal.comm.base.MessageTransferStatistics;
import com.huawei.uniportal.comm.base.PException;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.common.Transaction;
import com.huawei.uniportal.comm.base.connection.MessageListener;
import com.huawei.uniportal.comm.base.proxy.OnMessageAsynProcessor;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.SocketChannel;

/**
 * 连接处理接口,该接口作为连接级的处理接口，它的实现类也是一个线程，用于接收和发送消息
 */
public interface Handler extends Runnable
{
	static final int HANDLER_NORMAL = 0;

	static final int HANDLER_CLOSED = 1;

	static final int HANDLER_ERROR = 2;
	
	SocketChannel getChannel();
	
	void recv();
	
	PMessage read() throws IOException;
	
    /**
     * 即时发送消息，不缓存
     * @param m 发送的消息
     * @throws PException
     */
	void sendImmediate(PMessage m) throws PException;
	/**
	 * 发送消息 
	 * @param m 发送的消息 
	 * @throws PException
	 */
	void send(PMessage m) throws PException;
	/**
	 * 关闭连接处理器
	 */
	void close();

    /**
     * 登录,该方法直接阻塞等待服务端的登录响应，直到服务端的登录响应到达或超时
     * 登录失败时抛出登录异常
     * @param t 登录事务
     */
    void login(Transaction t) throws PException;
    
    /**
     * 创建事务
     * @return 新创建的事务
     */
	Transaction getTransaction();
	
	/**
     * 根据交易编号创建事务
     * @param transactionNumber 交易编号
     * @return 新创建的事务
     */
	Transaction getTransaction(int transactionNumber);
	
    /**
     * 通过事务进行消息处理，该方法直接阻塞等待，直到服务端的请求消息到达或超时
     * @param t 事务
     * @return 新创建的消息
     * @see PMessage
     */
	PMessage process(Transaction t) throws PException;
	
	PReader getReader(InputStream is);

	/**
	 * The connection timeout flag is a plain boolean with a getter and setter, kept apart from the
	 * int status below.
	 */
	boolean isConnectionTimeoutFlag();

	void setConnectionTimeoutFlag(boolean connectionTimeoutFlag);
	
	int getStatus();

	/**
	 * Status is set as an int together with a text description; the HANDLER_ constants above
	 * supply the values.
	 */
	void setStatus(int status, String desc);

	int getState();
	
	void removeMessageProcessor(OnMessageProcessor m);

 	/**
 	 * Processors come in two overloads, OnMessageProcessor and OnMessageAsynProcessor, and each
 	 * add has a remove taking the same parameter type.
 	 */
 	void addMessageProcessor(OnMessageProcessor m);

 	/**
 	 * The id is a Long, the same type that the ClientConnectionListener callbacks receive.
 	 */
 	Long getId();

 	void setId(Long id);

	void setClientInfo(ClientInfo clientInfo);

	MessageTransferStatistics getMessageTransferStatistics();

	ClientInfo getClientInfo();

	boolean checkForMessageFlowControl(int messageSequenceId);

    /**
     * 添加异步消息处理接口
     * @param m 异步消息处理接口
     */
    void addMessageProcessor(OnMessageAsynProcessor m);

    /**
     * 移除异步消息处理接口
     * @param m 异步消息处理接口
     */
    void removeMessageProcessor(OnMessageAsynProcessor m);
    
    /**
     * Send-status listeners get a PMessage on each successful or failed send. This differs from
     * MessageListener below, whose callbacks receive raw byte arrays.
     */
    void addMessageSendStatusListener(MessageStateListener m);
    
    void removeMessageSendStatusListener(MessageStateListener l);

    void addMessageListener(MessageListener l);
    
    void removeMessageListener(MessageListener l);
}
