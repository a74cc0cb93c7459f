package com.huawei.uniportal.deviceservice.base.smap;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.ClientProxy;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.smap.SMAPMessageDecoder;
import com.huawei.uniportal.comm.smap.message.SMAPBindRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

/**
 * The client device shared by SMAP, SMAP 1.3 and ISMP, which have one wire format. It binds with
 * SrcDeviceType, SrcDeviceId, DestDeviceType, DestDeviceId, shared_Secret and version, keeps the
 * link with enquire links, unbinds before it closes the link, and closes it once it has answered
 * the peer's unbind. The peer's other
 * requests go to the caller's processors unless a subclass answers them in
 * {@link #onRequest(PMessage, SMAPMessageDecoder)}.
 */
public abstract class BaseSMAPDevice extends AbstractDevice implements BaseSMAPDeviceConnection {

	protected abstract SMAPMessageDecoder createDecoder();

	/**
	 * The protocol's bind request.
	 */
	protected abstract PMessage createBindMessage(int srcDeviceType, String srcDeviceId,
			int destDeviceType, String destDeviceId, String sharedSecret, int version);

	/**
	 * The version bound with when the version argument is not set.
	 */
	protected abstract int getDefaultVersion();

	protected abstract PMessage createEnquireLinkMessage();

	protected abstract PMessage createUnbindMessage();

	/**
	 * The device's own answer to a request of the peer, or null to leave it to the processors.
	 */
	protected PMessage onRequest(PMessage request, SMAPMessageDecoder decoder) {
		return null;
	}

	/**
	 * The decoder is created once per proxy, and the same instance reads the link and is handed to
	 * onRequest, so a subclass answers with the decoder the proxy decodes with.
	 */
	public Proxy createProxy(final Args proxyArgs) throws DeviceException {
		final SMAPMessageDecoder decoder = createDecoder();
		return new ClientProxy(deviceName, proxyArgs, decoder) {
			protected PMessage createLoginMessage() {
				// An unset device type is 0, an unset id or secret is null, and an unset version
				// comes from getDefaultVersion().
				return createBindMessage(proxyArgs.get(SRC_DEVICETYPE_ARGSKEY, 0), proxyArgs.get(
						SRC_DEVICEID_ARGSKEY, (String) null), proxyArgs.get(
						DEST_DEVICETYPE_ARGSKEY, 0), proxyArgs.get(DEST_DEVICEID_ARGSKEY,
						(String) null), proxyArgs.get(SHARED_SECRET_ARGSKEY, (String) null),
						proxyArgs.get(VERSION_ARGSKEY, getDefaultVersion()));
			}

			protected int getLoginStatus(PMessage loginResponse) {
				// The cast requires every protocol's decoder to return an SMAPBindRspMessage for
				// the bind response; its result code is the login status.
				return ((SMAPBindRspMessage) loginResponse).getResultCode();
			}

			protected PMessage createHeartbeatMessage() {
				return createEnquireLinkMessage();
			}

			protected PMessage createLogoutMessage() {
				return createUnbindMessage();
			}

			protected PMessage onRequest(PMessage request, Connection connection) {
				return BaseSMAPDevice.this.onRequest(request, decoder);
			}

			protected boolean isLinkCloseRequest(PMessage request) {
				// The command id is compared, not the message class, so an unbind request of any
				// of the three protocols counts.
				return SMAPMessage.id_UnBindReq == request.getCommandID();
			}
		};
	}
}
