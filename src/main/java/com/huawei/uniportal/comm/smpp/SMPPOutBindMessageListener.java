package com.huawei.uniportal.comm.smpp;

import com.huawei.uniportal.comm.smpp.message.SMPPOutBindMessage;

/**
 * Receives the outbind requests an SMPP connection gets from the message center. The application
 * implements it and registers it on the connection.
 */
public interface SMPPOutBindMessageListener
{
	/**
	 * Handles a received outbind.
	 * 
	 * @param outBindMessage the received message
	 */
	void onOutBindProcess(SMPPOutBindMessage outBindMessage);
}
