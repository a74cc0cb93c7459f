package com.huawei.uniportal.comm.base;

import com.huawei.uniportal.comm.base.message.MessageBuffer;

import java.io.IOException;

/**
 * One call returns one buffer, whose status tells whether it holds a complete, valid message.
 */
public interface PReader {

	/**
	 * reads bytes of data from the associated underlying <code>InputStream</code>. Every 
	 * <code>PReader</code> uses <code>MessageBufferFactory</code> to generate the message
	 * buffer for the new message to be read. Every time after reading data, this method
	 * returns the message buffer indicating the valid or invalid data status.
	 * @return the message buffer with read data.
	 * @throws IOException if any error happens. In this case the message buffer should be
	 * in recover status.
	 */
	public MessageBuffer read() throws IOException;
	
}
