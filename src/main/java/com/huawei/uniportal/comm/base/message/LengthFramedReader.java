package com.huawei.uniportal.comm.base.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads frames that carry their own total length in a big-endian field of the header, such as
 * the 12-byte CMPP header (length at 0, command id at 4). Each read returns one whole frame with
 * the command id, which picks the decoder.
 */
public class LengthFramedReader implements PReader {

	private final DataInputStream in;

	private final int lengthOffset;

	private final int lengthSize;

	private final int commandIdOffset;

	private final int headerLength;

	private final int maxMessageLength;

	/**
	 * @param in the stream of the connection
	 * @param lengthOffset where the length field starts
	 * @param lengthSize the width of the length field, 2 or 4 bytes
	 * @param commandIdOffset where the 4-byte command id starts
	 * @param maxMessageLength frames longer than this are refused
	 */
	public LengthFramedReader(InputStream in, int lengthOffset, int lengthSize,
			int commandIdOffset, int maxMessageLength) {
		this.in = new DataInputStream(in);
		this.lengthOffset = lengthOffset;
		this.lengthSize = lengthSize;
		this.commandIdOffset = commandIdOffset;
		// The first read must cover both the length and the command id. With the defaults (length
		// 4 bytes at 0, id at 4) this is max(4, 8) = 8.
		this.headerLength = Math.max(lengthOffset + lengthSize, commandIdOffset + 4);
		// A maximum of 0 or below falls back to the default.
		this.maxMessageLength = maxMessageLength > 0 ? maxMessageLength
				: PMessage.DEFAULT_MAX_MESSAGE_LENGTH;
	}

	/**
	 * @return the next frame, or null when the peer has closed the stream
	 * @throws IOException on a read error or a length outside the header size and the maximum
	 */
	public MessageBuffer read() throws IOException {
		byte[] header = new byte[headerLength];
		try {
			// readFully throws EOFException also when the stream ends partway through the header.
			// That partial header is dropped, and the call gives null as for a clean close.
			in.readFully(header);
		} catch (EOFException ex) {
			return null;
		}
		// Any lengthSize other than 4 is read as 2 bytes, masked to 0..65535. A 4-byte length
		// above 0x7FFFFFFF turns negative and fails the check below.
		int length = 4 == lengthSize ? ByteTools.byte2int(header, lengthOffset)
				: ByteTools.byte2short(header, lengthOffset) & 0xFFFF;
		// The length counts the whole frame, header included, so it must be at least the header
		// already read.
		if (length < headerLength || length > maxMessageLength) {
			throw new IOException("invalid message length " + length);
		}
		byte[] frame = new byte[length];
		System.arraycopy(header, 0, frame, 0, headerLength);
		// An end of stream inside the body throws EOFException rather than returning null.
		in.readFully(frame, headerLength, length - headerLength);
		return new MessageBuffer(ByteTools.byte2int(frame, commandIdOffset), frame);
	}
}
