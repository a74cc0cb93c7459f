package com.huawei.uniportal.comm.mm7.message;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Heartbeat received from the relay; its type code is -2, the same as the outgoing heartbeat.
 */
public class MM7HeartBeatFromRelay extends MM7Message {
	private static final Log m_Log = LogFactory.getLog("UniPortalCOMM");

	public MM7HeartBeatFromRelay() {
		setMessageType((byte) -2);
	}


	/**
	 * set binary data of message, parse data and create message content
	 * @param bytes byte[] the binary data of the heartbeat message
	 */
	public void setData(byte[] bytes) {
		// Expects three big-endian ints: length, type, connection ID. Only the third is kept.
		ByteArrayInputStream byteArray = new ByteArrayInputStream(bytes);
		DataInputStream ins = new DataInputStream(byteArray);
		try {
			// skip message length and message type
			ins.readInt();
			ins.readInt();
			setConnection(ins.readInt());
		} catch (IOException ex) {
			m_Log.error(ex.getMessage(), ex);
		} finally {
			try {
				if (null != ins) {
					ins.close();
				}
			} catch (IOException ioe) {
				m_Log.error(logResource.get("stream.close.fail") + ioe.getMessage(), ioe);
			}
			try {
				if (null != byteArray) {
					byteArray.close();
				}
			} catch (IOException ioe) {
				m_Log.error(logResource.get("stream.close.fail") + ioe.getMessage(), ioe);
			}
		}
	}
	
	
	/**
	 * check integrality
	 * @return null, the message is complete
	 */
	public String checkIntegrality() {
		return null;
	}
}
