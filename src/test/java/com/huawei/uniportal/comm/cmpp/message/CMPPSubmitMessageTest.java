/*
 * Checks CMPP message encodings by encoding a message with getBytes, decoding it with the
 * byte-array constructor and comparing the two. The fields helper flattens a submit into one list
 * so a single equals covers every field. One test edits the encoded frame by hand before it cuts a
 * part from it. Another builds a raw cancel-response frame field by field.
 */
package com.huawei.uniportal.comm.cmpp.message;

import static org.junit.Assert.assertEquals;

import com.huawei.uniportal.comm.cmpp30.message.CMPP30CancelRespMessage;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CMPPSubmitMessageTest {

	/**
	 * Byte arrays become strings and the destination array becomes a list, because equals on a raw
	 * array compares identity, not contents.
	 */
	private static List<Object> fields(CMPPSubmitMessage m) {
		return Arrays.asList(m.getCommandID(), Arrays.toString(m.getMsg_Id()), m.getPk_Total(),
				m.getPk_Number(), m.getRegistered_Delivery(), m.getMsg_Level(), m.getService_Id(),
				m.getFee_UserType(), m.getFee_Terminal_Id(), m.getTp_Pid(), m.getTp_Udhi(),
				m.getMsg_Fmt(), m.getMsg_Src(), m.getFee_Type(), m.getFee_Code(), m.getValid_Time(),
				m.getAt_Time(), m.getSrc_Id(), Arrays.asList(m.getDest_Terminal_Id()),
				m.getMsg_ContentString(), Arrays.toString(m.getReserve()));
	}

	@Test
	public void decodesWhatItEncodes() throws Exception {
		// Every field gets a distinct non-default value: two destinations, GBK content, an
		// absolute valid time parsed to the second, and no at time.
		CMPPSubmitMessage sent = new CMPPSubmitMessage(2, 1, 1, 3, "svc", 2, "13800000000", 0, 1,
				1, 15, "901234", "02", "000100",
				new SimpleDateFormat("yyMMddHHmmss").parse("260102030405"), null, "1065",
				new String[] {"13900000000", "13900000001"}, 0, "hi".getBytes("GBK"),
				new byte[] {1, 2, 3, 4, 5, 6, 7, 8});

		CMPPSubmitMessage received = new CMPPSubmitMessage(sent.getBytes());

		assertEquals(fields(sent), fields(received));
	}

	@Test
	public void keepsARelativeValidTimeInItsParts() throws Exception {
		CMPPSubmitMessage sent = new CMPPSubmitMessage(1, 1, 1, 0, "svc", 0, "13800000000", 0, 0,
				0, 15, "901234", "01", "000000",
				new SimpleDateFormat("yyMMddHHmmss").parse("260102030405"), null, "1065",
				new String[] {"13900000000"}, 0, "hello".getBytes(), new byte[8]);
		// The frame is patched after encoding, so the decoder, not the constructor, has to accept
		// a relative validity time.
		byte[] frame = sent.getBytes();
		String relative = "000001000000000R";
		// The frame is read as ISO-8859-1, which maps each byte to one char, so the index found in
		// the string is also the byte offset of the encoded valid time. The 16 bytes there are
		// replaced by a relative time ending in R.
		System.arraycopy(relative.getBytes(), 0, frame,
				new String(frame, "ISO-8859-1").indexOf(sent.getValid_Time()), 16);

		// The part is cloned with new content from the decoded message, then encoded and decoded
		// again, so the relative time must survive both steps.
		CMPPSubmitMessage part = (CMPPSubmitMessage) new CMPPSubmitMessage(frame)
				.getCloneMessage("lo".getBytes());

		assertEquals(relative, new CMPPSubmitMessage(part.getBytes()).getValid_Time());
	}

	@Test
	public void readsTheFourByteSuccessIdOfACMPP30CancelResponse() {
		// The frame is four big-endian ints: the total length 16, the cancel-response command id,
		// a sequence id of 5, and a four-byte success id of 1.
		byte[] frame = ByteBuffer.allocate(16).putInt(16)
				.putInt(CMPPMessage.CANCEL_RESP_COMMAND_ID).putInt(5).putInt(1).array();

		assertEquals(1, new CMPP30CancelRespMessage(frame).getSuccess_Id());
	}
}
