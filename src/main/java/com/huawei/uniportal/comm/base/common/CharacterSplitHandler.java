package com.huawei.uniportal.comm.base.common;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * <code>CharacterSplitHandler.java</code> <br>
 * Splits message content by characters.
 */
public class CharacterSplitHandler implements SplitHandler {

	/**
	 * @param messageContent
	 * @param dataCoding
	 * @return
	 * @throws IOException 
	 * @see com.huawei.uniportal.comm.base.common.SplitHandler#getMessageContentLength(byte[], String)
	 */
	public int getMessageContentLength(byte[] messageContent,String dataCoding) throws IOException {
		try{
		// Length is counted in decoded characters, not bytes, so a multi-byte coding gives a
		// smaller number than the array length.
		return new String(messageContent,dataCoding).length();
		}catch(UnsupportedEncodingException e){
			throw new IOException("Invalid datacoding: " + dataCoding);
		}
	}

	/**
	 * @param msgContent
	 * @param msgContentString
	 * @param pos
	 * @param splitHeaderLength
	 * @param currentLength
	 * @param dataCoding 
	 * @return 
	 * @throws IOException 
	 * @see com.huawei.uniportal.comm.base.common.SplitHandler#splitMessageContent(byte[],
	 *      String, int, int, int, String)
	 */
	public byte[] splitMessageContent(byte[] msgContent,String msgContentString, int pos,
			int splitHeaderLength, int currentLength,String dataCoding) throws IOException {
		byte[] currentContent = null;

		try {
			// Here pos and the slice length are character counts in msgContentString, not byte
			// offsets in msgContent.
			String currentSplitString = msgContentString.substring(pos, pos
					+ currentLength - splitHeaderLength);
			byte[] splitedMessageContentBytes = currentSplitString
					.getBytes(dataCoding);
			int splitContentLength = splitedMessageContentBytes.length;
			// The returned array size follows the encoded byte count, so it can differ from
			// currentLength when characters take more than one byte.
			currentContent = new byte[splitContentLength + splitHeaderLength];
			System.arraycopy(splitedMessageContentBytes,
					0, currentContent, splitHeaderLength, splitContentLength);
			
		} catch (UnsupportedEncodingException e) {
			throw new IOException("Invalid datacoding: " + dataCoding);
		}
		return currentContent;
	}
}
