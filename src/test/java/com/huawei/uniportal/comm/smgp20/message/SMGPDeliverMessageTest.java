/*
 * Checks that SMGP deliver, submit and forward messages decode what they encode, including their
 * optional parameters. The fields helper lists a deliver's fixed fields, with byte arrays turned
 * into strings so equals compares contents. Each options helper lists the optional values of one
 * message type. The first two tests encode with getBytes and decode with the same class's
 * byte-array constructor. The last test wraps a status report as the content of a deliver from the
 * smgp package and has SMGPMessageFactory.parseReport read the report fields back from the decoded
 * message.
 */
package com.huawei.uniportal.comm.smgp20.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.uniportal.comm.smgp.message.SMGPMessageFactory;
import com.huawei.uniportal.comm.smgp30.message.SMGP30ForwardMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30SubmitMessage;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class SMGPDeliverMessageTest {

	private static List<Object> fields(SMGPDeliverMessage m) {
		return Arrays.asList(m.getCommandID(), Arrays.toString(m.getMsgID()), m.getIsReport(),
				m.getMsgFormat(), m.getRecvTime(), m.getSrcTermID(), m.getDestTermID(),
				m.getMsgContentString(), Arrays.toString(m.getReserve()));
	}

	private static List<Object> options(SMGPDeliverMessage m) {
		return Arrays.asList(m.getTpID(), m.getTpUdhi(), m.getLinkID(), m.getSrcTermType(),
				m.getSrcTermPseudo(), m.getSubmitMsgType(), m.getSPDealResult());
	}

	private static List<Object> options(SMGPSubmitMessage m) {
		return Arrays.asList(m.getTp_pid(), m.getTp_udhi(), m.getLinkID(), m.getMsgSrc(),
				m.getChargeUserType(), m.getChargeTermType(), m.getChargeTermPseudo(),
				m.getDestTermType(), m.getDestTermPseudo(), m.getPkTotal(), m.getPkNumber(),
				m.getSubmitMsgType(), m.getSPDealResult(), m.getMServiceID());
	}

	private static List<Object> options(SMGPForwardMessage m) {
		return Arrays.asList(m.getTp_pid(), m.getTp_udhi(), m.getLinkID(),
				m.getChargeUserType(), m.getNodesCount(), m.getMsgSrc(), m.getChargeTermPseudo(),
				m.getSrcTermPseudo(), m.getDestTermPseudo(), m.getSrcType(), m.getPkTotal(),
				m.getPkNumber(), m.getSubmitMsgType(), m.getSPDealResult(), m.getMServiceID());
	}

	@Test
	public void decodesTheFixedFieldsAndTheTLVs() throws Exception {
		// Seven optional values follow the reserve bytes, and one of them is null.
		SMGPDeliverMessage sent = new SMGPDeliverMessage(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10},
				0, 15, new Date(), "13900000000", "1065", "hi".getBytes(), new byte[8], 127, 1,
				"link01", 2, "pseudo", null, 3);

		SMGPDeliverMessage received = new SMGPDeliverMessage(sent.getBytes());

		assertEquals(fields(sent), fields(received));
		assertEquals(options(sent), options(received));
		// The count comes from the decoded message, so it is what went over the wire: six
		// parameters for the seven optional arguments, one of which was null.
		assertEquals(6, received.getOPT_PARAMS().size());
	}

	@Test
	public void decodesTheOptionalParametersOfASubmitAndAForwardIntoTheirFields() {
		// The submit and the forward each get values for their optional parameters. Each is then
		// compared with its own decode through the options helper for its base type.
		SMGP30SubmitMessage submit = new SMGP30SubmitMessage(6, 1, 3, "svc", "05", "000100",
				"000000", 8, null, null, "1065", "13900000000", new String[] {"13900000001"},
				"hi".getBytes(), null, 1, 1, "LINKID0000123456789", "SP1234", 2, 1, "pseudo1", 1,
				"pseudo2", 3, 2, 1, 2, "msvc");
		SMGP30ForwardMessage forward = new SMGP30ForwardMessage(new byte[10], "000001",
				"000002", "000003", 6, 1, 3, "svc", "05", "000100", "000000", 8, null, null,
				"1065", "13900000001", "13900000000", "hi".getBytes(), null, 1, 1, "link01", 2, 4,
				"SP1234", "pseudo1", "pseudo2", "pseudo3", 1, 3, 2, 1, 2, "msvc");

		assertEquals(options(submit), options(new SMGP30SubmitMessage(submit.getBytes())));
		// The forward also carries its node count and source type among the compared options.
		assertEquals(options(forward), options(new SMGP30ForwardMessage(forward.getBytes())));
	}

	@Test
	public void readsTheStatusReportBlockOfItsOwnWriterInAVersion13Deliver() throws Exception {
		// The report reuses the deliver's ten-byte id.
		byte[] id = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
		// Both report times are parsed at minute precision, so they can come back as exactly the
		// strings that were parsed.
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmm");
		byte[] report = new com.huawei.uniportal.comm.smgp.message.SMGPStatusReport(id, "001",
				"001", format.parse("2401021230"), format.parse("2401021231"), "DELIVRD", "000",
				"text").getBytes();
		// The inner deliver is built with the report bytes as its content, encoded, then decoded
		// again, so parseReport works on a message read from bytes.
		com.huawei.uniportal.comm.smgp.message.SMGPDeliverMessage received =
				new com.huawei.uniportal.comm.smgp.message.SMGPDeliverMessage(
						new com.huawei.uniportal.comm.smgp.message.SMGPDeliverMessage(id, 1, 0,
								new Date(), "13900000000", "1065", report, null).getBytes());

		// parseReport must return true. The report getters are then compared with the id, the two
		// yyMMddHHmm dates, the status and the error code given to the status report.
		assertTrue(SMGPMessageFactory.parseReport(received));
		assertEquals(Arrays.asList(Arrays.toString(id), "2401021230", "2401021231", "DELIVRD",
				"000"), Arrays.asList(Arrays.toString(received.getReport_ID()), received
				.getReport_Submit_Date(), received.getReport_Done_Date(), received
				.getReport_Stat(), received.getReport_Err()));
	}
}
