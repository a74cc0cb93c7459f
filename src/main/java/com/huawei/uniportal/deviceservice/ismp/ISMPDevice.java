/*
 * Fills in the SMAP client hooks with ISMP messages: the ISMP decoder, an ISMP bind request, an
 * enquire_link heartbeat and an unbind request, with 1 as the default version.
 */
package com.huawei.uniportal.deviceservice.ismp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.ismp.ISMPMessageDecoder;
import com.huawei.uniportal.comm.ismp.message.ISMPBindReqMessage;
import com.huawei.uniportal.comm.ismp.message.ISMPEnquireLinkReqMessage;
import com.huawei.uniportal.comm.ismp.message.ISMPUNBindReqMessage;
import com.huawei.uniportal.comm.smap.SMAPMessageDecoder;
import com.huawei.uniportal.deviceservice.base.smap.BaseSMAPDevice;

/**
 * The <code>ismp</code> device: an ISMP client. The peer's requests go to the caller's
 * processors.
 */
public class ISMPDevice extends BaseSMAPDevice implements ISMPDeviceConnection {

	protected SMAPMessageDecoder createDecoder() {
		return new ISMPMessageDecoder();
	}

	/**
	 * Passes every argument unchanged, in the same order, to the ISMP bind request.
	 */
	protected PMessage createBindMessage(int srcDeviceType, String srcDeviceId,
			int destDeviceType, String destDeviceId, String sharedSecret, int version) {
		return new ISMPBindReqMessage(srcDeviceType, srcDeviceId, destDeviceType, destDeviceId,
				sharedSecret, version);
	}

	protected int getDefaultVersion() {
		return 1;
	}

	protected PMessage createEnquireLinkMessage() {
		return new ISMPEnquireLinkReqMessage();
	}

	protected PMessage createUnbindMessage() {
		return new ISMPUNBindReqMessage();
	}
}
