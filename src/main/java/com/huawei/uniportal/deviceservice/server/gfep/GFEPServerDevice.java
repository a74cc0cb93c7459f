package com.huawei.uniportal.deviceservice.server.gfep;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.gfep.message.GFEPMessage;
import com.huawei.uniportal.comm.server.gfep.GFEPLoginHandler;
import com.huawei.uniportal.deviceservice.gfep.GFEPDevice;
import com.huawei.uniportal.utilities.Args;

/**
 * The <code>gfep-server</code> device: a gfep device that always listens on its local port. A
 * client's first request is its login, checked by the GFEPLoginHandler the caller registers: its
 * answer goes back to the client, and null refuses the login and closes the link. Without a
 * handler every client is let in.
 */
public class GFEPServerDevice extends GFEPDevice implements GFEPServerDeviceConnection {

	private volatile GFEPLoginHandler loginHandler;

	/**
	 * Always true, so the device listens whatever the arguments say.
	 */
	protected boolean isServerMode(Args proxyArgs) {
		return true;
	}

	protected PMessage login(GFEPMessage request, AbstractMessageDecoder decoder) {
		// Read once; with no handler, GFEPDevice's own login answers.
		GFEPLoginHandler handler = loginHandler;
		return null == handler ? super.login(request, decoder) : handler.login(request);
	}

	public void registerGFEPServerLoginHandler(GFEPLoginHandler aGFEPServerLoginHandler) {
		loginHandler = aGFEPServerLoginHandler;
	}
}
