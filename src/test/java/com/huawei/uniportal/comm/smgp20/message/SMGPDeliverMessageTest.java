package com.huawei.uniportal.comm.smgp20.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.uniportal.comm.smgp.message.SMGPMessageFactory;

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

	/** The decoder keeps the optional parameters as raw TLVs: one-byte values and strings. */
	private static Object tlv(SMGPDeliverMessage m, int tag) throws Exception {
		byte[] value = m.getOPT_PARAMS().get((short) tag).getValueData();
		return value.length == 1 ? (Object) (value[0] & 0xFF) : new String(value, "ISO-8859-1");
	}

	@Test
	public void decodesTheFixedFieldsAndTheTLVs() throws Exception {
		SMGPDeliverMessage sent = new SMGPDeliverMessage(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10},
				0, 15, new Date(), "13900000000", "1065", "hi".getBytes(), new byte[8], 127, 1,
				"link01", 2, "pseudo", null, 3);

		SMGPDeliverMessage received = new SMGPDeliverMessage(sent.getBytes());

		assertEquals(fields(sent), fields(received));
		assertEquals(Arrays.asList(sent.getTpID(), sent.getTpUdhi(), sent.getLinkID(),
				sent.getSrcTermType(), sent.getSrcTermPseudo(), sent.getSPDealResult()),
				Arrays.asList(tlv(received, SMGPMessage.TP_PID_TAG),
						tlv(received, SMGPMessage.TP_UDHI_TAG), tlv(received, SMGPMessage.LINKID_TAG),
						tlv(received, SMGPMessage.SRCTERMTYPE_TAG),
						tlv(received, SMGPMessage.SRCTERMPSEUDO_TAG),
						tlv(received, SMGPMessage.SPDEALRESLT_TAG)));
		assertEquals(6, received.getOPT_PARAMS().size());
	}

	@Test
	public void readsTheStatusReportBlockOfItsOwnWriterInAVersion13Deliver() throws Exception {
		byte[] id = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmm");
		byte[] report = new com.huawei.uniportal.comm.smgp.message.SMGPStatusReport(id, "001",
				"001", format.parse("2401021230"), format.parse("2401021231"), "DELIVRD", "000",
				"text").getBytes();
		com.huawei.uniportal.comm.smgp.message.SMGPDeliverMessage received =
				new com.huawei.uniportal.comm.smgp.message.SMGPDeliverMessage(
						new com.huawei.uniportal.comm.smgp.message.SMGPDeliverMessage(id, 1, 0,
								new Date(), "13900000000", "1065", report, null).getBytes());

		assertTrue(SMGPMessageFactory.parseReport(received));
		assertEquals(Arrays.asList(Arrays.toString(id), "2401021230", "2401021231", "DELIVRD",
				"000"), Arrays.asList(Arrays.toString(received.getReport_ID()), received
				.getReport_Submit_Date(), received.getReport_Done_Date(), received
				.getReport_Stat(), received.getReport_Err()));
	}
}
