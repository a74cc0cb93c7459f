package com.huawei.uniportal.comm.gfep;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Cuts GFEP frames from the stream: a 2-byte big-endian length that leaves itself out, then the
 * 4-byte command id (0 request, 1 response) that picks the decoder.
 */
public class GFEPReader implements PReader {

	private final DataInputStream in;

	private final int maxMessageLength;

	public GFEPReader(InputStream in, int maxMessageLength) {
		this.in = new DataInputStream(in);
		this.maxMessageLength = maxMessageLength > 0 ? maxMessageLength
				: PMessage.DEFAULT_MAX_MESSAGE_LENGTH;
	}

	/**
	 * @return the next frame, length field included, or null when the peer has closed the stream
	 * @throws IOException on a read error or a frame too short for a command id or longer than
	 *             the maximum
	 */
	public MessageBuffer read() throws IOException {
		int length;
		try {
			// An EOF before a new frame starts is a clean close. An EOF inside the body, from
			// readFully, is thrown.
			length = in.readUnsignedShort();
		} catch (EOFException ex) {
			return null;
		}
		// The length leaves out its own 2 bytes, so a frame is length + 2 bytes; for example,
		// length 10 gives a 12-byte frame. A length under 4 has no room for the command id.
		if (length < 4 || length + 2 > maxMessageLength) {
			throw new IOException("invalid message length " + length);
		}
		byte[] frame = new byte[length + 2];
		// The length bytes are put back so the buffer holds the whole frame as it came.
		frame[0] = (byte) (length >>> 8);
		frame[1] = (byte) length;
		in.readFully(frame, 2, length);
		// The command id is the 4 bytes right after the length, at offset 2.
		return new MessageBuffer(ByteTools.byte2int(frame, 2), frame);
	}
}
