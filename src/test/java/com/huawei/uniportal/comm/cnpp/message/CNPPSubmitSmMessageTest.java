/*
 * Checks that CNPP submit messages decode what they encode. The fields helper gathers the header
 * values and each submit field, so one equals compares the whole message. The multi-destination
 * test checks only that an address entry and a distribution-list entry each come back in the form
 * they were given.
 */
package com.huawei.uniportal.comm.cnpp.message;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CNPPSubmitSmMessageTest {

	private static List<Object> fields(CNPPSubmitSmMessage m) {
		return Arrays.asList(m.getCommand_length(), m.getCommandID(), m.getSequenceID(),
				m.getService_type(), m.getSource_addr_ton(), m.getSource_addr_npi(),
				m.getSource_addr(), m.getDest_addr_ton(), m.getDest_addr_npi(),
				m.getDestination_addr(), m.getEsm_class(), m.getProtocol_id(), m.getPriority_flag(),
				m.getSchedule_delivery_time(), m.getValidity_period(), m.getRegistered_delivery(),
				m.getReplace_if_present_flag(), m.getData_coding(), m.getSm_default_msg_id(),
				m.getShort_messageString());
	}

	@Test
	public void decodesWhatItEncodesThroughTheWrappedMessage() {
		CNPPSubmitSmMessage sent = new CNPPSubmitSmMessage("CMT", 1, 1, "1065", 2, 1,
				"13900000000", 0, 0, 1, "260102030405000+", "000001000000000R", 1, 0, 0, 0,
				"hello".getBytes());
		// The sequence id is one of the compared fields, so setting it here checks that the header
		// carries it through encoding.
		sent.setSequenceID(77);

		CNPPSubmitSmMessage received = new CNPPSubmitSmMessage(sent.getBytes());

		assertEquals(fields(sent), fields(received));
	}

	@Test
	public void decodesTheAddressesAndTheDistributionListOfASubmitMulti() {
		// The destinations mix both forms: one has ton, npi and a number, and the other has only a
		// list name.
		CNPPSubmitMultiMessage sent = new CNPPSubmitMultiMessage("CMT", 1, 1, "1065",
				new CNPPDestinationAddress[] {new CNPPDestinationAddress(1, 1, "13900000001"),
						new CNPPDestinationAddress("friends")}, 0, 0, 0, "", "", 1, 0, 8, 0,
				"hello".getBytes());

		CNPPDestinationAddress[] received = new CNPPSubmitMultiMessage(sent.getBytes())
				.getDestaddress();

		// Each entry is read through the getter of its own form: the number from the first entry
		// and the list name from the second.
		assertEquals(Arrays.asList("13900000001", "friends"), Arrays.asList(received[0]
				.getDestination_addr(), received[1].getDl_name()));
	}
}
