package com.huawei.uniportal.comm.base.common;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * <code>ByteSplitHandler.java</code> <br>
 * Splits message content by bytes.
 */
public class ByteSplitHandler implements SplitHandler {
	/**
	 * @param messageContent
	 * @param dataCoding
	 * @return 
	 * @throws IOException 
	 * @see com.huawei.uniportal.comm.base.common.SplitHandler#getMessageContentLength(byte[], String)
	 */
	public int getMessageContentLength(byte[] messageContent,String dataCoding) throws IOException {
		return messageContent.length;
	}

	/**
	 * @param msgContent
	 * @param msgContentString
	 * @param pos
	 * @param splitHeaderLength
	 * @param currentLength
	 * @param dataCoding 
	 * @see com.huawei.uniportal.comm.base.common.SplitHandler#splitMessageContent(byte[], String, int, int, int, String)
	 */
	public byte[] splitMessageContent(byte[] msgContent,String msgContentString, int pos,int splitHeaderLength, int currentLength,String dataCoding)
			throws UnsupportedEncodingException {
		// currentLength counts header plus content, so it must be at least splitHeaderLength and
		// pos plus the content part must fit in msgContent.
		byte[] currentContent = new byte[currentLength];

		// The first splitHeaderLength bytes are left zero for the caller to fill with the split
		// header; for example, currentLength 140 and header 6 copy 134 content bytes from pos.
		System.arraycopy(msgContent, pos, currentContent, splitHeaderLength,
				currentLength - splitHeaderLength);
		return currentContent;
	}

}
