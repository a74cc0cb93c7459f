package com.huawei.uniportal.deviceservice.smgp30;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.smgp.SMGPClientProxy;
import com.huawei.uniportal.comm.smgp30.SMGP30MessageDecoder;
import com.huawei.uniportal.comm.smgp30.message.SMGP30LoginMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30MessageFactory;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

/**
 * The <code>smgp30</code> device: an SMGP 3.0 client. It has no listener of its own: each
 * deliver goes to the processors, or gets the default response.
 */
public class SMGP30Device extends AbstractDevice implements SMGP30DeviceConnection {

	/**
	 * The SMGP 3.0 version byte.
	 */
	private static final int DEFAULT_VERSION = 0x30;

	/**
	 * No onDeliver override, so every deliver is handled by SMGPClientProxy itself; 0x30 is passed
	 * as the default version.
	 */
	public Proxy createProxy(Args proxyArgs) throws DeviceException {
		return new SMGPClientProxy(deviceName, proxyArgs, new SMGP30MessageDecoder(),
				DEFAULT_VERSION) {
			protected PMessage createLoginMessage(String clientID, String sharedSecret,
					int loginMode, int version) {
				// Only the login message differs from the other SMGP devices: it is built with the
				// 3.0 class.
				return new SMGP30LoginMessage(clientID, sharedSecret, loginMode, version);
			}
		};
	}

	public PMessage getProtocolSpecificMessage(SMMessage smmessage) {
		return SMGP30MessageFactory.getProtocolSpecificMessage(smmessage);
	}
}
