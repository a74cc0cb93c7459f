package com.huawei.uniportal.comm.smgp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.ClientProxy;
import com.huawei.uniportal.comm.smgp.message.SMGPDeliverMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPLoginRespMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPMessageFactory;
import com.huawei.uniportal.deviceservice.base.smgp.BaseSMGPDeviceConnection;
import com.huawei.uniportal.utilities.Args;

/**
 * The client side of every SMGP version: it logs in with clientID, shared_Secret, loginMode and
 * version, keeps the link with active tests and ends the session with an exit. A deliver that is
 * a status report has its report fields parsed from the content before {@link #onDeliver} sees
 * it; with strictParsing, a report that does not parse is answered with status 10 (message
 * structure error) and goes no further.
 */
public abstract class SMGPClientProxy extends ClientProxy {

	/** The login mode of a client that sends and receives. */
	public static final int DEFAULT_LOGIN_MODE = 2;

	/** The status of a response to a request whose structure is wrong. */
	public static final int STATUS_MESSAGE_STRUCTURE_ERROR = 10;

	/**
	 * The version byte used when args has no version.
	 */
	private final int defaultVersion;

	/**
	 * @param defaultVersion the version byte sent when the version argument is not given
	 */
	public SMGPClientProxy(String name, Args args, SMGPMessageDecoder decoder, int defaultVersion) {
		super(name, args, decoder);
		this.defaultVersion = defaultVersion;
	}

	/**
	 * The version's login message.
	 */
	protected abstract PMessage createLoginMessage(String clientID, String sharedSecret,
			int loginMode, int version);

	/**
	 * Hands a deliver to the version's listeners and gives its response, or null to leave it to
	 * the processors.
	 */
	protected PMessage onDeliver(SMGPDeliverMessage deliver) {
		return null;
	}

	protected PMessage createLoginMessage() {
		// Defaults: an empty client id, a null shared secret, login mode 2 and defaultVersion.
		return createLoginMessage(args.get(BaseSMGPDeviceConnection.CLIENTID_ARGSKEY, ""), args
				.get(BaseSMGPDeviceConnection.SHARED_SECRET_ARGSKEY, (String) null), args.get(
				BaseSMGPDeviceConnection.LOGINMODE_ARGSKEY, DEFAULT_LOGIN_MODE), args.get(
				BaseSMGPDeviceConnection.VERSION_ARGSKEY, defaultVersion));
	}

	protected int getLoginStatus(PMessage loginResponse) {
		// The login response must be an SMGPLoginRespMessage, or the cast fails.
		return ((SMGPLoginRespMessage) loginResponse).getStatus();
	}

	protected PMessage createHeartbeatMessage() {
		// Its sequence id bytes are zero when built.
		return new SMGPHeaderOnlyMessage(SMGPMessage.ACTIVE_TEST_REQUEST_ID);
	}

	protected PMessage createLogoutMessage() {
		return new SMGPHeaderOnlyMessage(SMGPMessage.EXIT_REQUEST_ID);
	}

	protected boolean isLinkCloseRequest(PMessage request) {
		return SMGPMessage.EXIT_REQUEST_ID == request.getCommandID();
	}

	protected PMessage onRequest(PMessage request, Connection connection) {
		// Only delivers are handled here; any other request gets null.
		if (SMGPMessage.DELIVER_REQUEST_ID != request.getCommandID()) {
			return null;
		}
		SMGPDeliverMessage deliver = (SMGPDeliverMessage) request;
		// parseReport runs for every report, strict or not, so its fields are filled before
		// onDeliver sees it. The strict-parsing argument is read only when parsing fails. With its
		// default of false, a report that fails to parse still reaches onDeliver.
		if (1 == deliver.getIsReport() && !SMGPMessageFactory.parseReport(deliver)
				&& args.get(BaseSMGPDeviceConnection.STRICT_PARSING_REQUIRED_FOR_DELIVER_MESSAGE_ARGSKEY,
						false)) {
			return ((SMGPMessageDecoder) getDecoder()).createResponse(deliver,
					STATUS_MESSAGE_STRUCTURE_ERROR);
		}
		return onDeliver(deliver);
	}
}
