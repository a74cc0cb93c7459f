package com.huawei.uniportal.comm.base.common;

import com.huawei.uniportal.comm.base.ContainedEntity;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;

import java.util.List;

/**
 * <code>Transaction.java</code>
 * <br>
 * <p>该接口为事务的基本接口<br>
 * 通过该接口，应用程序或框架可以访问到事务的基本信息和阶段信息：
 * <li>事务中所保存的请求消息，应答消息</li>
 * <li>当前请求是否已经有应答消息返回</li>
 * <li>强制当前请求超时</li>
 * <li>关联到当前事务的子事务</li>
 * <li>获得当前请求对应的应答消息</li>
 * <li>当前请求对应的重发次数</li>
 * <li>...</li></p>
 */
public interface Transaction extends ContainedEntity {
	
	/**
	 * TRANSACTION_TIMEOUT
	 */
	public static final int TRANSACTION_TIMEOUT = 60000;

	
    /**
     * 获得事务维护的响应消息<br>
     * 在事务不维护请求消息的情况下，调用此方法返回null，即不阻塞<br>
     * @return 返回所维护的响应消息
     * @see  com.huawei.uniportal.comm.base.PMessage
     */
    public PMessage getReceiveMessage();
    
    /**
     * 等待响应消息的到达，此方法调用时将阻塞<br>
     * @see com.huawei.uniportal.comm.base.PMessage
     */
    public void waitReceiveMessage();
    
    
    /**
     * 将message设置为当前请求的请求消息，并设置超时时间，要求重发次数，回调函数。如果当前请求之前已有请求消息，	<br>
     * 	此方法后将覆盖原有的请求消息<br>
     * @param sendMessage message to be send to mSc
     * @param requestCallBack call back
     * @param timeout in milli seconds
     * @param retry no of times to resend the request
     * @see com.huawei.uniportal.comm.base.proxy.AsynCallBack
     * @see com.huawei.uniportal.comm.base.PMessage
     */
    public void setCallBackAndRequest(PMessage sendMessage,AsynCallBack requestCallBack,int timeout,int retry);
    /**
     * Getter of property asynCallBack
     * 
     * @return Returns the asynCallBack.
     */
	public AsynCallBack getAsynCallBack();
    /**
     * 获得当前请求对应的超时时间<br>
     * @return 超时时间，单位为毫秒
     */
    public int getTransactionTimeout();
    
    /**
     * Size of the send message as counted by the implementation.
     */
    public int getSendMessageSize();
    /**
     * Getter of property sendMessage
     * 
     * @return Returns the sendMessage.
     */
    public PMessage getSendMessage();
    
    /**
     * Reports whether a response notification has already been given for this transaction.
     */
    public boolean isNotified();
    
    public void notifyResponseReceived();
    
    /**
     * Sets how many times the request may be resent.
     */
    public void setNoOfTimesToResend(int noOfTimesToResend);
    /**
	 * @param peerTransactions set the peer transactions of this transaction.
	 * @param isLeader if this transaction is the transaction leader or not 
	 */
    public void setPeerTransactions(List peerTransactions, boolean isLeader);
    /**
	 * @param leader set the transaction leader of this transaction
	 */
    public void setTransactionLeader(Transaction leader);
    /**
     * These two report the final outcome, either a received response or a timeout.
     */
    public void reportStatusAsResponseReceived(PMessage receiveMessage);
    public void reportStatusAsTimedOut();
	/**
	 * The parameter selects whether stack traces are printed.
	 */
	public void setMode(boolean printStackTrace);
	/**
	 * Marks whether this transaction belongs to the client side.
	 */
	public void setClientTransaction(boolean b);


}
