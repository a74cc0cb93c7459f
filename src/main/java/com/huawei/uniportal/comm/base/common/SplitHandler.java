package com.huawei.uniportal.comm.base.common;

import java.io.IOException;

/**
 * <code>SplitHandler.java</code> <br>
 * 消息拆分策略接口 <br>,此接口定义了消息在拆分时需要外部处理的两项工作：<br>
 * 1、求消息内容的长度<br>
 * 2、消息内容拆分成n段<br>
 */
public interface SplitHandler {

	/**
	 * @param messageContent
	 * @param dataCoding
	 * @return
	 * @throws IOException 
	 */
	int getMessageContentLength(byte[] messageContent,String dataCoding) throws IOException;

	/**
	 * @param messageContent
	 * @param msgContentString
	 * @param endIndex
	 * @param headerLength
	 * @param bodyLength
	 * @param dataCoding
	 * @return
	 * @throws IOException
	 */
	byte[] splitMessageContent(byte[] messageContent,String msgContentString, int endIndex,
			int headerLength, int bodyLength,String dataCoding) throws IOException;

}
