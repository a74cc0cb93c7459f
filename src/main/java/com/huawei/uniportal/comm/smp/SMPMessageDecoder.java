package com.huawei.uniportal.comm.smp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.smp.util.Tools;
import com.huawei.uniportal.deviceservice.mml.MMLDeviceConnection;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Encodes MML requests and decodes the MML server's frames. A frame starts with the flag "`SC`"
 * (1C 1D 1E 1F in the AAA format) and 4 hex digits giving its length less 16 (less 12 in AAA);
 * bytes 8..11 "HBHB" make a heartbeat, any other frame is an {@link MmlResponse}. A request gets
 * the link's settings (version, terminal id, service name, language, charset, format) where it
 * has none of its own, the session id of the login, and its transaction id as the sequence id.
 * The responses of one transaction carry its id; all but the last are marked TxCon.
 * <p>
 * A heartbeat carries no id: one that arrives while a heartbeat of this side waits is taken as its
 * answer, any other is the peer's own, a request answered with a heartbeat.
 */
public class SMPMessageDecoder extends AbstractMessageDecoder {

	/** The command that opens a session, with the parameters userName and passWord. */
	public static final String LOGIN_COMMAND = "LOGIN";

	/** The command that ends a session. */
	public static final String LOGOUT_COMMAND = "LOGOUT";

	/**
	 * This is the flag of an AAA-format frame. A plain frame starts with the first 4 bytes of
	 * MMLDeviceConnection.INITREQUEST instead.
	 */
	private static final byte[] AAA_FLAG = {0x1C, 0x1D, 0x1E, 0x1F};

	private final String version;

	private final String terminalId;

	private final String serviceName;

	private final String language;

	private final String charset;

	private final boolean aaa;

	/**
	 * This is -1 until setSessionId is called. It is volatile so that encode, on whatever thread,
	 * sees the id set after the login.
	 */
	private volatile int sessionId = -1;

	/** The transaction id of this side's heartbeat that waits for its answer, or -1. */
	private int pendingHeartbeat = -1;

	/**
	 * @param version "1.00", "1.01" or "1.02"; empty gives 1.00
	 * @param charset the charset of the MML text, or null for the platform's
	 * @param aaa whether frames have the AAA format
	 */
	public SMPMessageDecoder(String version, String terminalId, String serviceName,
			String language, String charset, boolean aaa) {
		// A blank version falls back to 1.00, and a given version is stored trimmed.
		this.version = null == version || 0 == version.trim().length() ? SMPConstant.VERSION_100
				: version.trim();
		// Null terminal id, service name and language become empty strings; charset stays null for
		// the platform's.
		this.terminalId = null == terminalId ? "" : terminalId;
		this.serviceName = null == serviceName ? "" : serviceName;
		this.language = null == language ? "" : language;
		this.charset = charset;
		this.aaa = aaa;
		// Only the two ids that getReader produces are registered.
		register(SMPMessageHead.SMPMESSAGEID_MML);
		register(SMPMessageHead.SMPMWSSAGEID_HB);
	}

	protected Class getMessageClass(int commandId) {
		// Every id other than MML maps to the heartbeat class.
		return SMPMessageHead.SMPMESSAGEID_MML == commandId ? MmlResponse.class
				: SMPHeartBeatMessage.class;
	}

	/**
	 * The request that opens a session (session control DlgLgn).
	 */
	public static MmlRequest createLoginRequest(String userName, String passWord) {
		MmlRequest login = new MmlRequest(LOGIN_COMMAND);
		login.addParameter(SMPConstant.SMP_USER_NAME, null == userName ? "" : userName);
		login.addParameter(SMPConstant.SMP_PASSWORD, null == passWord ? "" : passWord);
		login.setSessionControl(SMPConstant.SESSION_DLGLGN);
		return login;
	}

	/**
	 * The request that ends the session (session control DlgEnd).
	 */
	public static MmlRequest createLogoutRequest() {
		MmlRequest logout = new MmlRequest(LOGOUT_COMMAND);
		logout.setSessionControl(SMPConstant.SESSION_DLGEND);
		return logout;
	}

	public SMPHeartBeatMessage createHeartbeat() {
		// The AAA heartbeat gets a copy, so the shared MMLDeviceConnection bytes are never changed
		// through this message.
		return aaa ? new SMPHeartBeatMessage(MMLDeviceConnection.HEARTBEATFORAAA.clone())
				: new SMPHeartBeatMessage();
	}

	/**
	 * Takes the session id given to the login for the requests that follow.
	 */
	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Fills the request's frame as it goes out now; the bytes change when its transaction id is
	 * set.
	 * 
	 * @throws IllegalArgumentException when a field or the charset does not fit
	 */
	public void encode(SMPMessage m) {
		// A field the request sets itself wins; only empty fields take the link's setting.
		if (0 == m.getVersion().length()) {
			m.setVersion(version);
		}
		if (0 == m.getTerminalID().length()) {
			m.setTerminalID(terminalId);
		}
		if (0 == m.getServiceName().length()) {
			m.setServeName(serviceName);
		}
		if (0 == m.getLanguage().length()) {
			m.setLanguage(language);
		}
		// Charset and AAA format are always the link's, even when the request carries its own.
		m.setCharset(charset);
		m.setIsMessageForAAA(aaa);
		// The login goes out without a session id, because it is the request that obtains one.
		if (!SMPConstant.SESSION_DLGLGN.equals(m.getSessionControl())) {
			m.setSessionID(sessionId);
		}
		m.encode();
	}

	public void setSequenceID(PMessage message, int sequenceId) {
		// An MML request is re-encoded so that its frame carries the new transaction id. For any
		// other message, a non-negative id is kept to tag the heartbeat answer that comes back.
		if (message instanceof SMPMessage) {
			((SMPMessage) message).setSequenceID(sequenceId);
			encode((SMPMessage) message);
		} else if (sequenceId >= 0) {
			synchronized (this) {
				// Only the latest id is kept, so an earlier heartbeat still waiting loses its
				// answer's tag.
				pendingHeartbeat = sequenceId;
			}
		}
	}

	/**
	 * A heartbeat is a request unless it answers this side's.
	 */
	public boolean isRequest(PMessage message) {
		// decode gives an answered heartbeat the waiting id, and a peer's heartbeat -1.
		return message instanceof SMPHeartBeatMessage && message.getSequenceID() < 0;
	}

	public boolean isLinkRequest(PMessage message) {
		return message instanceof SMPHeartBeatMessage;
	}

	/**
	 * The heartbeat's answer, in the format it came in.
	 */
	public PMessage createResponseMessage(PMessage request) {
		// The answer echoes the request's bytes in a copy, so the two messages do not share an
		// array.
		return request instanceof SMPHeartBeatMessage ? new SMPHeartBeatMessage(
				request.getBytes().clone()) : null;
	}

	/**
	 * @return the response or heartbeat, or null for a response that is not valid
	 */
	public PMessage decode(MessageBuffer buffer) {
		byte[] frame = buffer.getBuffer();
		if (SMPMessageHead.SMPMWSSAGEID_HB == buffer.getMessageID()) {
			final int answered;
			// Reading and clearing the id in one step lets only one heartbeat claim it; the next
			// heartbeat gets -1 and counts as the peer's.
			synchronized (this) {
				answered = pendingHeartbeat;
				pendingHeartbeat = -1;
			}
			return new SMPHeartBeatMessage(frame) {
				{
					sequenceID = answered;
				}
			};
		}
		try {
			// The format comes from each frame's own flag, not from the link setting.
			return new MmlResponse(frame, charset, isAAA(frame));
		} catch (RuntimeException ex) {
			// An invalid response is logged and returned as null.
			if (LOG.isErrorEnabled()) {
				LOG.error("invalid MML response: " + ex.getMessage());
			}
			return null;
		}
	}

	/**
	 * Whether a response ends its transaction: its transaction control is not TxCon.
	 */
	public static boolean isLast(MmlResponse response) {
		String control = response.getTransactionControl();
		// A missing transaction control counts as last. TxCon matches after trimming, in any case.
		return null == control || !control.trim().equalsIgnoreCase(SMPConstant.TX_TXCON);
	}

	private static boolean isAAA(byte[] frame) {
		// This gives false for frames shorter than 4 bytes, since Tools.equals checks the range.
		return Tools.equals(frame, 0, AAA_FLAG, 0, 4);
	}

	public PReader getReader(InputStream in, final int maxMessageLength) {
		final DataInputStream data = new DataInputStream(in);
		return new PReader() {
			public MessageBuffer read() throws IOException {
				byte[] head = new byte[8];
				try {
					// An end of stream before a header gives null. One inside the body still
					// throws EOFException.
					data.readFully(head);
				} catch (EOFException ex) {
					return null;
				}
				boolean aaaFrame = isAAA(head);
				if (!aaaFrame && !Tools.equals(head, 0, MMLDeviceConnection.INITREQUEST, 0, 4)) {
					throw new IOException("no MML flag");
				}
				int length;
				try {
					// The length field leaves out part of the frame. For example, "0010" gives 16
					// + 16 = 32 bytes, or 16 + 12 = 28 in AAA.
					length = Tools.parseHex(head, 4, 4) + (aaaFrame ? 12 : 16);
				} catch (NumberFormatException ex) {
					throw new IOException("invalid MML length: " + ex.getMessage());
				}
				// At least 16 bytes keeps the heartbeat test on bytes 8..11 in range. A
				// maxMessageLength of 0 or less means no limit.
				if (length < 16 || (maxMessageLength > 0 && length > maxMessageLength)) {
					throw new IOException("invalid MML length " + length);
				}
				byte[] frame = new byte[length];
				System.arraycopy(head, 0, frame, 0, 8);
				data.readFully(frame, 8, length - 8);
				boolean heartbeat = frame[8] == 'H' && frame[9] == 'B' && frame[10] == 'H'
						&& frame[11] == 'B';
				return new MessageBuffer(heartbeat ? SMPMessageHead.SMPMWSSAGEID_HB
						: SMPMessageHead.SMPMESSAGEID_MML, frame);
			}
		};
	}
}
