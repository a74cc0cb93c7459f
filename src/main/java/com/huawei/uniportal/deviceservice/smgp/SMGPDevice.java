/*
 * Sets up an SMGP client proxy for version 0x13. The proxy supplies the login fields and calls
 * back here to build the login message. Each deliver it receives goes to the registered listeners
 * in order, and then a status-0 response is built by the same decoder the proxy decodes with.
 * Listener registration and the deliver callback share one copy-on-write list.
 */
package com.huawei.uniportal.deviceservice.smgp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.smgp.SMGPClientProxy;
import com.huawei.uniportal.comm.smgp.SMGPMessageDecoder;
import com.huawei.uniportal.comm.smgp.SMGPOnMessageListener;
import com.huawei.uniportal.comm.smgp.message.SMGPDeliverMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPLoginMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPMessageFactory;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The <code>smgp</code> device: an SMGP 1.3 client. Each deliver goes to the
 * SMGPOnMessageListeners and is then answered; without listeners it goes to the processors.
 */
public class SMGPDevice extends AbstractDevice implements SMGPDeviceConnection {

	/**
	 * The SMGP 1.3 version byte.
	 */
	private static final int DEFAULT_VERSION = 0x13;

	private final List listeners = new CopyOnWriteArrayList();

	public Proxy createProxy(Args proxyArgs) throws DeviceException {
		// Declared final so the deliver callback can build its response with the same decoder
		// instance the proxy uses.
		final SMGPMessageDecoder decoder = new SMGPMessageDecoder();
		return new SMGPClientProxy(deviceName, proxyArgs, decoder, DEFAULT_VERSION) {
			protected PMessage createLoginMessage(String clientID, String sharedSecret,
					int loginMode, int version) {
				return new SMGPLoginMessage(clientID, sharedSecret, loginMode, version);
			}

			protected PMessage onDeliver(SMGPDeliverMessage deliver) {
				// With nothing registered this returns null instead of building a response.
				if (listeners.isEmpty()) {
					return null;
				}
				for (Iterator i = listeners.iterator(); i.hasNext();) {
					((SMGPOnMessageListener) i.next()).onDeliverProcess(deliver);
				}
				// Status 0 goes out whatever the listeners did, and a listener that throws stops
				// the loop before this line.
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
		return SMGPMessageFactory.getProtocolSpecificMessage(smmessage);
	}
}
