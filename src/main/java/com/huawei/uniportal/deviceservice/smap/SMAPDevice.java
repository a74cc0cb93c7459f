package com.huawei.uniportal.deviceservice.smap;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.smap.SMAPMessageDecoder;
import com.huawei.uniportal.comm.smap.message.SMAPBindReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPEnquireLinkReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPUNBindReqMessage;
import com.huawei.uniportal.deviceservice.base.smap.BaseSMAPDevice;

/**
 * The <code>smap</code> device: an SMAP client. The peer's month fee and order relation update
 * notify requests go to the caller's processors, and get result 0 when none answers.
 */
public class SMAPDevice extends BaseSMAPDevice implements SMAPDeviceConnection {

	protected SMAPMessageDecoder createDecoder() {
		return new SMAPMessageDecoder();
	}

	/**
	 * The arguments go into the bind request in the same order they are received.
	 */
	protected PMessage createBindMessage(int srcDeviceType, String srcDeviceId,
			int destDeviceType, String destDeviceId, String sharedSecret, int version) {
		return new SMAPBindReqMessage(srcDeviceType, srcDeviceId, destDeviceType, destDeviceId,
				sharedSecret, version);
	}

	/**
	 * Bind version 1 is given when the caller sets none.
	 */
	protected int getDefaultVersion() {
		return 1;
	}

	/**
	 * Request the base device sends to keep the link alive.
	 */
	protected PMessage createEnquireLinkMessage() {
		return new SMAPEnquireLinkReqMessage();
	}

	/**
	 * Request the base device sends before it closes the link.
	 */
	protected PMessage createUnbindMessage() {
		return new SMAPUNBindReqMessage();
	}
}
