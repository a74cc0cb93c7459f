/*
 * Builds and parses the CNGP login request and checks its authenticator against a shared secret.
 * The sending constructor validates its input, stamps the local current time and hashes it with
 * the client id and secret, then writes the fixed body. The parsing constructor reads the same
 * offsets back, restores the 10-digit timestamp and records each field with setParameter. Both
 * sides use the one authenticator method, so the digest input is laid out in a single place, and
 * authenticateClient recomputes it from the parsed values.
 */
package com.huawei.uniportal.comm.cngp.message;

import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.SecurityTools;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Login request: 16-byte header, then a 32-byte body of ClientID (10), AuthenticatorClient (16),
 * LoginMode (1), TimeStamp (4, the MMDDHHMMSS digits as an integer) and Version (1). The
 * authenticator is MD5(ClientID + 7 zero bytes + shared secret + the 10 timestamp digits).
 */
public class CNGPLoginMessage extends CNGPMessage {

	/**
	 * 10 + 16 + 1 + 4 + 1 gives 32 bytes after the 16-byte header, so total_Length is 48.
	 */
	public static final int MESSAGE_BODY_LENGTH = 32;

	private final String clientID;

	private final byte[] authenticatorClient;

	private final int loginMode;

	/**
	 * The 10 MMDDHHMMSS digits, leading zeros included.
	 */
	private final String timestamp;

	private final int version;

	public CNGPLoginMessage(String clientID, String sharedSecret, int loginMode, int version) {
		if (null == clientID) {
			throw new IllegalArgumentException(exceptionResource.get("null.field",
					"CNGPLoginMessageError: clientID"));
		}
		// A ClientID longer than 10 characters would not fit its fixed 10-byte field.
		if (clientID.length() > 10) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {"CNGPLoginMessageError: ",
							"clientID", "10", String.valueOf(clientID.length())}));
		}
		// LoginMode and Version each occupy one unsigned byte, hence 0 to 255; the byte cast
		// stores 200 as 0xC8.
		if (loginMode < 0 || loginMode > 255 || version < 0 || version > 255) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
					new String[] {"CNGPLoginMessageError: ", "loginMode/version", "0 - 255",
							loginMode + "/" + version}));
		}
		this.clientID = clientID;
		this.loginMode = loginMode;
		this.version = version;
		// The timestamp uses the default time zone. It must be set before the authenticator, which
		// hashes these same digits.
		this.timestamp = new SimpleDateFormat("MMddHHmmss").format(new Date());
		this.authenticatorClient = authenticator(clientID, sharedSecret, timestamp);

		total_Length = MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH;
		buf = new byte[total_Length];
		ByteTools.int2byte(total_Length, buf, 0);
		commandID = LOGIN_COMMAND_ID;
		ByteTools.int2byte(commandID, buf, 4);
		int pos = MESSAGE_HEADER_LENGTH;
		// A ClientID shorter than 10 leaves the rest of its field as zero bytes from the new
		// array, and the parser trims them off.
		System.arraycopy(clientID.getBytes(), 0, buf, pos, clientID.length());
		pos += 10;
		System.arraycopy(authenticatorClient, 0, buf, pos, 16);
		pos += 16;
		buf[pos++] = (byte) loginMode;
		// For example "0315143005" is written as the int 315143005. The largest value, 1231235959,
		// still fits below 2147483647.
		ByteTools.int2byte(Integer.parseInt(timestamp), buf, pos);
		pos += 4;
		buf[pos] = (byte) version;
	}

	/**
	 * Parses a received login request.
	 */
	public CNGPLoginMessage(byte[] buf) {
		// Shorter buffers are rejected. A longer buffer is kept whole, and total_Length is taken
		// from its length.
		if (buf.length < MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH) {
			throw new IllegalArgumentException(exceptionResource.get("invalid.msg.length",
					new String[] {"CNGPLoginMessageError: ",
							String.valueOf(MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH),
							String.valueOf(buf.length)}));
		}
		this.buf = buf;
		total_Length = buf.length;
		commandID = ByteTools.byte2int(buf, 4);
		command_Status = ByteTools.byte2int(buf, 8);
		sequenceID = ByteTools.byte2int(buf, 12);
		messageType = 256;
		int pos = MESSAGE_HEADER_LENGTH;
		// trim removes characters up to U+0020, NUL included, so the sender's zero padding is
		// dropped.
		clientID = new String(buf, pos, 10).trim();
		pos += 10;
		authenticatorClient = ByteTools.getBytes(buf, pos, 16);
		pos += 16;
		loginMode = buf[pos++] & 0xFF;
		// Leading zeros are lost in the integer; 315143005 is padded back to "0315143005" so the
		// digest sees the 10 characters the sender hashed.
		StringBuffer digits = new StringBuffer(String.valueOf(ByteTools.byte2int(buf, pos)));
		while (digits.length() < 10) {
			digits.insert(0, '0');
		}
		timestamp = digits.toString();
		pos += 4;
		version = buf[pos] & 0xFF;
		// The parsed fields are also recorded under their parameter keys, in addition to the final
		// fields.
		setParameter(CLIENT_ID, clientID);
		setParameter(AUTHENTICATOR_CLIENT, authenticatorClient);
		setParameter(LOGIN_MODE, loginMode);
		setParameter(TIMESTAMP, timestamp);
		setParameter(VERSION, version);
	}

	/**
	 * Input layout is clientID, then 7 zero bytes left by new byte[], then the secret, then the 10
	 * timestamp digits. With a 3-character id and a 2-character secret, len is 22, the secret sits
	 * at 10 and the digits at 12. A null secret counts as empty.
	 */
	private static byte[] authenticator(String clientID, String sharedSecret, String timestamp) {
		String secret = null == sharedSecret ? "" : sharedSecret;
		int len = clientID.length() + 7 + secret.length() + 10;
		byte[] input = new byte[len];
		System.arraycopy(clientID.getBytes(), 0, input, 0, clientID.length());
		System.arraycopy(secret.getBytes(), 0, input, clientID.length() + 7, secret.length());
		System.arraycopy(timestamp.getBytes(), 0, input, len - 10, 10);
		return SecurityTools.md5(input, 0, len);
	}

	/**
	 * Whether the client's authenticator was made with this shared secret.
	 */
	public boolean authenticateClient(String sharedSecret) {
		// The timestamp used is the one received, not the current time, so no clock check happens
		// here.
		return Arrays.equals(authenticator(clientID, sharedSecret, timestamp),
				authenticatorClient);
	}

	public String getClientID() {
		return clientID;
	}

	public byte[] getAuthenticatorClient() {
		// Returns the stored array itself, so a caller's changes alter this message's
		// authenticator.
		return authenticatorClient;
	}

	public int getLoginMode() {
		return loginMode;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public int getVersion() {
		return version;
	}

	public String toString() {
		return super.toString() + "CNGP_LOGIN_MESSAGE_BODY:{ ClientID:" + clientID
				+ " AuthenticatorClient:" + ByteTools.byte2string(authenticatorClient)
				+ " LoginMode:" + loginMode + " Timestamp:" + timestamp + " Version:" + version
				+ "}";
	}
}
