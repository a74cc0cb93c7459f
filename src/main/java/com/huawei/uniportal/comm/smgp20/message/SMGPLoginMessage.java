package com.huawei.uniportal.comm.smgp20.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

public class SMGPLoginMessage extends
		com.huawei.uniportal.comm.smgp.message.SMGPLoginMessage {

	/**
	 * Creates the SMGP login message from parameters.
	 * 
	 * @param clientID
	 * @param shared_Secret
	 * @param loginMode
	 * @param version
	 */
	public SMGPLoginMessage(String clientID, String shared_Secret, int loginMode, int version) {
		super(clientID, shared_Secret, loginMode, version);
	}

	/**
	 * Creates the SMGP login message from a buffer.
	 * 
	 * @param buf
	 */
	protected SMGPLoginMessage(byte[] buf) {
		super(buf);

	}

	/**
	 * Absent parameters default as follows: CLIENT_ID and SHARED_SECRET to null, LOGIN_MODE to 2,
	 * VERSION to 0.
	 */
	static PMessage getProtocolSpecificMessage(SMMessage message) {
		com.huawei.uniportal.comm.smgp.message.SMGPMessage smgpMessage = null;

		String l_clientID = message.getParameter("CLIENT_ID",
				null);
		String l_sharedSecret = message.getParameter(
				"SHARED_SECRET", null);
		int l_loginMode = message.getParameter("LOGIN_MODE",
				2);
		int l_version = message.getParameter("VERSION",
				0);

		smgpMessage = new SMGPLoginMessage(l_clientID, l_sharedSecret,
				l_loginMode, l_version);

		return smgpMessage;
	}

	protected String getProtocolName() {
		return "SMGP20";
	}
}
