/*
 * An immutable snapshot of message traffic: counts and byte totals for sent and received messages,
 * fixed in the constructor and read back through getters. The constructor takes them in
 * sent-count, sent-bytes, received-count, received-bytes order.
 */
package com.huawei.uniportal.comm.base;

public class MessageTransferStatistics {
	private final int totalBytesSent;
	private final int noOfSentMsgs;
	private final int noOfReceivedMsgs;
	private final int totalBytesReceived;
	public MessageTransferStatistics(int noOfSentMsgs,int totalBytesSent,int noOfReceivedMsgs,int totalBytesReceived){
		this.noOfSentMsgs = noOfSentMsgs;
		this.totalBytesSent = totalBytesSent;
		this.noOfReceivedMsgs = noOfReceivedMsgs;
		this.totalBytesReceived = totalBytesReceived;
	}
	public int getNumberOfMessagesSent(){
		return noOfSentMsgs;
	}
	public int getNumberOfMessagesReceived(){
		return noOfReceivedMsgs;
	}
	public int getTotalBytesReceived(){
		return totalBytesReceived;
	}
	public int getTotalBytesSent(){
		return totalBytesSent;
	}
}
