package com.huawei.uniportal.comm.server.smppdcs;

import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSBindMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSBindRespMessage;

/**
 * Handles an SMPPDCS bind request and returns the bind response to send back.
 */
public interface SMPPDCSLoginHandler
{
	/**
	 * Checks the login and builds the response.
	 * 
	 * @param loginMessage the received bind request
	 * @return the bind response
	 */
	SMPPDCSBindRespMessage login(SMPPDCSBindMessage loginMessage);
}
