package com.huawei.uniportal.comm.smgp20.message;

/**
 * SMGP 2.0 login response. All encoding and parsing is inherited. Only getProtocolName is
 * overridden.
 */
public class SMGPLoginRespMessage extends
		com.huawei.uniportal.comm.smgp.message.SMGPLoginRespMessage {

	/**
	 * According to buffer to create smgp login response message.
	 * 
	 * @param buf
	 */
	public SMGPLoginRespMessage(byte[] buf) {
		super(buf);
	}

	/**
	 * Creates the smgp login response message from parameters.
	 * 
	 * @param status
	 * @param authenticatorServer
	 * @param sharedSecret
	 * @param serverVersion
	 */
	public SMGPLoginRespMessage(int status,
			byte[] authenticatorServer, String sharedSecret, int serverVersion) {
		super(status, authenticatorServer, sharedSecret, serverVersion);
	}

	protected String getProtocolName() {
		return "SMGP20";
	}
}
