/*
 * Round-trip tests for SMPP message classes. Each builds a message from its fields, writes it with
 * getBytes and reads it back with the byte-array constructor. Some tests append an encoded TLV set
 * after a message that had none and rewrite command_length. That checks the parser separates the
 * short message from the optional parameters, and keeps them separate when the content is
 * replaced. The last tests check that one-byte fields of the query messages come back as unsigned
 * values.
 */
package com.huawei.uniportal.comm.smpp.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.huawei.uniportal.comm.smpp33.message.SMPP33DestinationAddress;
import com.huawei.uniportal.comm.smpp33.message.SMPP33QueryLastDetailRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33QueryLastMessageDetail;
import com.huawei.uniportal.comm.smpp33.message.SMPP33QueryLastMessages;
import com.huawei.uniportal.comm.tlv.TLVOctets;
import com.huawei.uniportal.comm.tlv.TLVSet;
import com.huawei.uniportal.comm.tlv.TLVShort;
import com.huawei.uniportal.utilities.ByteTools;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SMPPSubmitSmMessageTest {

	/**
	 * Puts every mandatory field, in order, into one list so a single assertEquals compares them
	 * all. command_length is included, so the re-encoded length must match too. The short message
	 * becomes a String because arrays in a list compare by identity.
	 */
	private static List<Object> fields(SMPPSubmitSmMessage m) {
		return Arrays.asList(m.getCommand_length(), m.getCommandID(), m.getService_type(),
				m.getSource_addr_ton(), m.getSource_addr_npi(), m.getSource_addr(),
				m.getDest_addr_ton(), m.getDest_addr_npi(), m.getDestination_addr(),
				m.getEsm_class(), m.getProtocol_id(), m.getPriority_flag(),
				m.getSchedule_delivery_time(), m.getValidity_period(), m.getRegistered_delivery(),
				m.getReplace_if_present_flag(), m.getData_coding(), m.getSm_default_msg_id(),
				m.getSm_length(), new String(m.getShort_message()));
	}

	@Test
	public void decodesTheMandatoryFieldsAndTheOptionalParameters() throws Exception {
		TLVSet optional = new TLVSet();
		// Two optional parameters of different value kinds, a short and an octet string.
		optional.add(new TLVShort((short) 0x0204, (short) 0xBEEF));
		optional.add(new TLVOctets((short) 0x0424, "payload".getBytes()));
		SMPPSubmitSmMessage sent = new SMPPSubmitSmMessage("CMT", 1, 1, "1065", 2, 1,
				"13900000000", 0x40, 0, 1, "260102030405000+", "000001000000000R", 1, 0, 8, 0,
				"hi".getBytes(), optional);

		// The byte-array constructor parses what getBytes produced.
		SMPPSubmitSmMessage received = new SMPPSubmitSmMessage(sent.getBytes());

		assertEquals(fields(sent), fields(received));
		assertEquals(2, received.getOPT_PARAMS().size());
		// Both parameters must come back and re-encode to exactly the same bytes.
		assertArrayEquals(optional.getBytes(), received.getOPT_PARAMS().getBytes());
	}

	@Test
	public void decodesEachAddressOfASubmitMultiAndTheFieldsAfterThem() throws Exception {
		SMPPSubmitMultiMessage sent = new SMPPSubmitMultiMessage("CMT", 1, 1, "1065",
				new SMPPDestinationAddress[] {new SMPPDestinationAddress(1, 1, "13900000001"),
						new SMPPDestinationAddress(1, 1, "13900000002")}, 0, 0, 0, "", "", 1, 0,
				8, 0, "hello".getBytes());

		SMPPSubmitMultiMessage received = new SMPPSubmitMultiMessage(sent.getBytes());

		// Reading the second address shows the parser walked past the first one correctly.
		assertEquals("13900000002", received.getDestaddress()[1].getDestination_addr());
		assertEquals(Arrays.asList(1, 8, "hello"), Arrays.asList(received
				.getRegistered_delivery(), received.getData_coding(), new String(received
				.getShort_message())));
	}

	@Test
	public void decodesTheShortMessageOfASubmitMultiApartFromItsOptionalParameters() {
		TLVSet optional = new TLVSet();
		optional.add(new TLVShort((short) 0x0204, (short) 0xBEEF));
		// The TLV bytes go after a submit_multi that was encoded without optional parameters.
		byte[] pdu = ByteTools.append(new SMPPSubmitMultiMessage("CMT", 1, 1, "1065",
				new SMPPDestinationAddress[] {new SMPPDestinationAddress(1, 1, "13900000001")}, 0,
				0, 0, "", "", 1, 0, 8, 0, "hello".getBytes()).getBytes(), optional.getBytes());
		// command_length in the first four bytes must cover the appended TLVs. It is rewritten
		// before parsing, or the parser would not see the extra bytes.
		ByteTools.int2byte(pdu.length, pdu, 0);

		SMPPSubmitMultiMessage received = new SMPPSubmitMultiMessage(pdu);

		assertEquals("hello", new String(received.getShort_message()));
		assertArrayEquals(optional.getBytes(), received.getOPT_PARAMS().getBytes());
	}

	@Test
	public void decodesADeliverSmWithEmptyTimesWithoutOptionalParameters() {
		// Empty schedule and validity strings give the shortest form of those fields.
		SMPPDeliverSmMessage sent = new SMPPDeliverSmMessage("", 0, 0, "13800000000", 0, 0,
				"1065", 0, 0, 0, "", "", 0, 0, 0, 0, "hi".getBytes());

		SMPPDeliverSmMessage received = new SMPPDeliverSmMessage(sent.getBytes());

		assertEquals("hi", new String(received.getShort_message()));
		// With no TLVs the parser gives an empty set, not null.
		assertEquals(0, received.getOPT_PARAMS().size());
	}

	@Test
	public void replacesTheContentOfADeliverSmAheadOfItsOptionalParameters() {
		TLVSet optional = new TLVSet();
		optional.add(new TLVShort((short) 0x0204, (short) 0xBEEF));
		byte[] pdu = ByteTools.append(new SMPPDeliverSmMessage("", 0, 0, "13800000000", 0, 0,
				"1065", 0, 0, 0, "", "", 0, 0, 0, 0, "hi".getBytes()).getBytes(), optional
				.getBytes());
		// Same length rewrite as above, so the parsed deliver_sm holds the TLVs.
		ByteTools.int2byte(pdu.length, pdu, 0);
		SMPPDeliverSmMessage sent = new SMPPDeliverSmMessage(pdu);

		// Replacing the content must re-encode the new short message with the existing TLVs still
		// after it.
		sent.setMessageContent("ok".getBytes());

		SMPPDeliverSmMessage received = new SMPPDeliverSmMessage(sent.getBytes());
		assertEquals("ok", new String(received.getShort_message()));
		assertArrayEquals(optional.getBytes(), received.getOPT_PARAMS().getBytes());
	}

	@Test
	public void decodesTheOneByteFieldsOfTheMessageQueriesUnsigned() {
		// 200, 201, 140 and 150 are all above 127. Read as signed bytes they would come back
		// negative; 200 would be -56.
		SMPP33QueryLastMessageDetail detail = new SMPP33QueryLastMessageDetail(
				new SMPP33QueryLastMessageDetail("MSG1", 200, 201, "1065", 140).getBytes());
		SMPP33QueryLastMessages last = new SMPP33QueryLastMessages(new SMPP33QueryLastMessages(
				200, 201, "1065", 150).getBytes());

		assertEquals(Arrays.asList(200, 201, 140, 200, 201, 150), Arrays.asList(detail
				.getSource_add_ton(), detail.getSource_add_npi(), detail.getSm_length(), last
				.getSource_add_ton(), last.getSource_add_npi(), last.getNum_msgs()));
	}

	@Test
	public void decodesAMessageDetailResponseAsItsBuildingConstructorWritesIt() {
		// Builds with the field constructor, parses the bytes, and checks the fields after the
		// destination addresses.
		SMPP33QueryLastDetailRespMessage received = new SMPP33QueryLastDetailRespMessage(
				new SMPP33QueryLastDetailRespMessage("CMT", 1, 1, "1065", 1,
						new SMPP33DestinationAddress[] {new SMPP33DestinationAddress(1, 1,
								"13900000000")}, 0, 0, "", "", 1, 8, "hello", "MSG1",
						"261218120000000+", 2, 3).getBytes());

		assertEquals(Arrays.asList(8, "hello", "MSG1", "261218120000000+", 2, 3), Arrays.asList(
				received.getData_coding(), received.getShortMessageAsString(), received
						.getMsgid(), received.getFinal_date(), received.getMessage_status(),
				received.getError_code()));
	}
}
