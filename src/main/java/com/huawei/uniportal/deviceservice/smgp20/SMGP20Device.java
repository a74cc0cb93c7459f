/*
 * Follows the same design as the SMGP device for version 0x20. The shared SMGPClientProxy logs in
 * with the 2.0 login message and decodes with the 2.0 decoder. Each deliver goes to listeners of
 * the smgp20 listener type before it is answered with status 0. Registration and the deliver
 * callback share one copy-on-write list, so changes made during a dispatch do not affect the
 * iteration in progress.
 */
package com.huawei.uniportal.deviceservice.smgp20;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.smgp.SMGPClientProxy;
import com.huawei.uniportal.comm.smgp20.SMGP20MessageDecoder;
import com.huawei.uniportal.comm.smgp20.SMGPOnMessageListener;
import com.huawei.uniportal.comm.smgp20.message.SMGP20MessageFactory;
import com.huawei.uniportal.comm.smgp20.message.SMGPDeliverMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPLoginMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The <code>smgp20</code> device: an SMGP 2.0 client. Each deliver goes to the smgp20
 * SMGPOnMessageListeners and is then answered; without listeners it goes to the processors.
 */
public class SMGP20Device extends AbstractDevice implements SMGP20DeviceConnection {

	/**
	 * The SMGP 2.0 version byte.
	 */
	private static final int DEFAULT_VERSION = 0x20;

	private final List listeners = new CopyOnWriteArrayList();

	public Proxy createProxy(Args proxyArgs) throws DeviceException {
		final SMGP20MessageDecoder decoder = new SMGP20MessageDecoder();
		return new SMGPClientProxy(deviceName, proxyArgs, decoder, DEFAULT_VERSION) {
			protected PMessage createLoginMessage(String clientID, String sharedSecret,
					int loginMode, int version) {
				return new SMGPLoginMessage(clientID, sharedSecret, loginMode, version);
			}

			// The parameter keeps the 1.3 message type from SMGPClientProxy's signature. The cast
			// below assumes the 2.0 decoder builds the smgp20 SMGPDeliverMessage that the smgp20
			// listeners take.
			protected PMessage onDeliver(
					com.huawei.uniportal.comm.smgp.message.SMGPDeliverMessage deliver) {
				if (listeners.isEmpty()) {
					return null;
				}
				for (Iterator i = listeners.iterator(); i.hasNext();) {
					((SMGPOnMessageListener) i.next()).onDeliverProcess((SMGPDeliverMessage) deliver);
				}
				// The response comes from the same 2.0 decoder, with status 0 whatever the
				// listeners did.
				return decoder.createResponse(deliver, 0);
			}
		};
	}

	public void addSMGPOnMessageListener(SMGPOnMessageListener messageListener)
			throws DeviceException {
		listeners.add(messageListener);
	}

	public void removeSMGPOnMessageListener(SMGPOnMessageListener messageLister)
			throws DeviceException {
		listeners.remove(messageLister);
	}

	public PMessage getProtocolSpecificMessage(SMMessage smmessage) {
		return SMGP20MessageFactory.getProtocolSpecificMessage(smmessage);
	}
}
