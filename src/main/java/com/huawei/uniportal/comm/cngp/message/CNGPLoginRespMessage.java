/*
 * Builds and parses the CNGP login response. The sending constructor lays the header and body out
 * in a new buffer. The parsing constructor reads the same offsets back from a received buffer and
 * also publishes the body fields as parameters. Either way, the authenticator and version end up
 * in final fields that the getters and toString read.
 */
package com.huawei.uniportal.comm.cngp.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * Login response: 16-byte header, whose Command_Status is the login result (0 accepted), then
 * AuthenticatorServer (16) and Version (1).
 */
public class CNGPLoginRespMessage extends CNGPMessage {

	/**
	 * Added to the header length, both to size the outgoing buffer and as the smallest buffer the
	 * parsing constructor accepts.
	 */
	public static final int MESSAGE_BODY_LENGTH = 17;

	private final byte[] authenticatorServer;

	private final int version;

	/**
	 * @param status the login result, written as the header's Command_Status
	 * @param authenticatorServer at most 16 bytes
	 */
	public CNGPLoginRespMessage(int status, byte[] authenticatorServer, int version) {
		// A null authenticator is reported with length -1. A shorter array is accepted, and the
		// rest of its 16-byte slot stays zero because the buffer is newly allocated.
		if (null == authenticatorServer || authenticatorServer.length > 16) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {"CNGPLoginRespMessageError: ",
							"authenticatorServer", "16",
							String.valueOf(null == authenticatorServer ? -1
									: authenticatorServer.length)}));
		}
		this.authenticatorServer = authenticatorServer;
		this.version = version;
		total_Length = MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH;
		// This constructor never writes the sequence id at offset 12, so those bytes stay zero
		// here.
		buf = new byte[total_Length];
		ByteTools.int2byte(total_Length, buf, 0);
		commandID = LOGIN_RESP_COMMAND_ID;
		ByteTools.int2byte(commandID, buf, 4);
		setCommand_Status(status);
		System.arraycopy(authenticatorServer, 0, buf, MESSAGE_HEADER_LENGTH,
				authenticatorServer.length);
		// Only the low 8 bits go on the wire, so a version of 257 is sent as 1 while the field
		// keeps 257.
		buf[MESSAGE_HEADER_LENGTH + 16] = (byte) version;
	}

	/**
	 * Parses a received login response.
	 */
	public CNGPLoginRespMessage(byte[] buf) {
		// A longer buffer is accepted, and total_Length takes the array's length rather than the
		// length field in the header.
		if (buf.length < MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH) {
			throw new IllegalArgumentException(exceptionResource.get("invalid.msg.length",
					new String[] {"CNGPLoginRespMessageError: ",
							String.valueOf(MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH),
							String.valueOf(buf.length)}));
		}
		this.buf = buf;
		total_Length = buf.length;
		commandID = ByteTools.byte2int(buf, 4);
		command_Status = ByteTools.byte2int(buf, 8);
		sequenceID = ByteTools.byte2int(buf, 12);
		authenticatorServer = ByteTools.getBytes(buf, MESSAGE_HEADER_LENGTH, 16);
		// The mask reads the byte as unsigned, so 0xFF gives 255, not -1.
		version = buf[MESSAGE_HEADER_LENGTH + 16] & 0xFF;
		setParameter(AUTHENTICATOR_SERVER, authenticatorServer);
		setParameter(VERSION, version);
	}

	public byte[] getAuthenticatorServer() {
		return authenticatorServer;
	}

	public int getVersion() {
		return version;
	}

	public String toString() {
		return super.toString() + "CNGP_LOGIN_RESP_MESSAGE_BODY:{ AuthenticatorServer:"
				+ ByteTools.byte2string(authenticatorServer) + " Version:" + version + "}";
	}
}
