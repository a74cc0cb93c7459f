package com.huawei.uniportal.comm.ussd;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.ussd.message.USSDAbortMessage;
import com.huawei.uniportal.comm.ussd.message.USSDBeginMessage;
import com.huawei.uniportal.comm.ussd.message.USSDBindRespMessage;
import com.huawei.uniportal.comm.ussd.message.USSDChargeIndRespMessage;
import com.huawei.uniportal.comm.ussd.message.USSDContinueMessage;
import com.huawei.uniportal.comm.ussd.message.USSDEndMessage;
import com.huawei.uniportal.comm.ussd.message.USSDMessage;
import com.huawei.uniportal.comm.ussd.message.USSDShakeMessage;
import com.huawei.uniportal.comm.ussd.message.USSDShakeRespMessage;
import com.huawei.uniportal.comm.ussd.message.USSDSwitchMessage;
import com.huawei.uniportal.comm.ussd.message.USSDUnBindMessage;
import com.huawei.uniportal.comm.ussd.message.USSDUnBindRespMessage;
import com.huawei.uniportal.utilities.ByteTools;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Decodes the messages a USSD client receives: 20-byte header, length at 0, command id at 4,
 * status at 8, sender CB at 12, receiver CB at 16. The header has no sequence id: a response
 * (bind, unbind, shake, charge indication) is tied to its request by the command pair and the CB,
 * the response's receiver CB being the request's sender CB. Dialog messages (begin, continue,
 * end, abort, switch) are requests that nothing answers. End, switch, shake and unbind have no
 * decoding constructor, so their fields are read here.
 */
public class USSDMessageDecoder extends AbstractMessageDecoder {

	/** The sequence id of a response no request waits for; no transaction has it. */
	private static final int NO_TRANSACTION = Integer.MIN_VALUE;

	/**
	 * BIND and CHARGEIND requests are not in the list; their responses are.
	 */
	private static final int[] COMMAND_IDS = {USSDMessage.BIND_RESP_COMMAND_ID,
			USSDMessage.UNBIND_COMMAND_ID, USSDMessage.UNBIND_RESP_COMMAND_ID,
			USSDMessage.BEGIN_COMMAND_ID, USSDMessage.CONTINUE_COMMAND_ID,
			USSDMessage.END_COMMAND_ID, USSDMessage.ABORT_COMMAND_ID,
			USSDMessage.SWITCH_COMMAND_ID, USSDMessage.SWITCH_BEGIN_COMMAND_ID,
			USSDMessage.CHARGEIND_RESP_COMMAND_ID, USSDMessage.SHAKE_COMMAND_ID,
			USSDMessage.SHAKE_RESP_COMMAND_ID};

	/**
	 * "response command id:CB" to the id of the transaction that waits for that response.
	 */
	private final Map waiting = new ConcurrentHashMap();

	public USSDMessageDecoder() {
		for (int i = 0; i < COMMAND_IDS.length; i++) {
			register(COMMAND_IDS[i]);
		}
	}

	protected Class getMessageClass(int commandId) {
		switch (commandId) {
		case USSDMessage.BIND_RESP_COMMAND_ID:
			return USSDBindRespMessage.class;
		case USSDMessage.UNBIND_RESP_COMMAND_ID:
			return USSDUnBindRespMessage.class;
		case USSDMessage.BEGIN_COMMAND_ID:
			return USSDBeginMessage.class;
		case USSDMessage.CONTINUE_COMMAND_ID:
			return USSDContinueMessage.class;
		case USSDMessage.ABORT_COMMAND_ID:
			return USSDAbortMessage.class;
		case USSDMessage.CHARGEIND_RESP_COMMAND_ID:
			return USSDChargeIndRespMessage.class;
		case USSDMessage.SHAKE_RESP_COMMAND_ID:
			return USSDShakeRespMessage.class;
		case USSDMessage.UNBIND_COMMAND_ID:
			return USSDUnBindMessage.class;
		case USSDMessage.END_COMMAND_ID:
			return USSDEndMessage.class;
		case USSDMessage.SWITCH_COMMAND_ID:
			return USSDSwitchMessage.class;
		case USSDMessage.SHAKE_COMMAND_ID:
			return USSDShakeMessage.class;
		default:
			return null;
		}
	}

	/**
	 * The longest service code the dialog messages carry.
	 */
	protected int getServiceCodeLength() {
		// Drives the offsets in decode: an end's scheme byte at 43+3+1 = 47, a switch's USSD
		// string from 42+3+1 = 46.
		return 3;
	}

	public USSDMessage createShake() {
		return new USSDShakeMessage();
	}

	public USSDMessage createUnBind() {
		return new USSDUnBindMessage();
	}

	protected USSDMessage createEnd(int version, int opType, String msIsdn, String serviceCode,
			int codeScheme, byte[] ussdString) {
		return new USSDEndMessage(version, opType, msIsdn, serviceCode, codeScheme, ussdString);
	}

	/**
	 * @param buf the switch body: mode, msIsdn, service code, then the USSD string
	 */
	protected USSDMessage createSwitch(byte[] buf, int pos) {
		// Mode at 20, msIsdn C string from 21, service code from 42; pos is where the USSD string
		// starts.
		return new USSDSwitchMessage(buf[20] & 0xFF, ByteTools.byte2cOctetString(buf, 21),
				ByteTools.byte2cOctetString(buf, 42), Arrays.copyOfRange(buf, pos, buf.length));
	}

	protected PMessage createShakeResp(byte[] header) {
		return new USSDShakeRespMessage(header);
	}

	protected PMessage createUnBindResp(byte[] header) {
		return new USSDUnBindRespMessage(header);
	}

	/**
	 * Reads the messages without a decoding constructor from their fields; the others through
	 * their constructor.
	 */
	public PMessage decode(MessageBuffer messageBuffer) {
		byte[] buf = messageBuffer.getBuffer();
		USSDMessage message;
		try {
			switch (messageBuffer.getMessageID()) {
			case USSDMessage.SHAKE_COMMAND_ID:
				message = createShake();
				break;
			case USSDMessage.UNBIND_COMMAND_ID:
				message = createUnBind();
				break;
			case USSDMessage.END_COMMAND_ID:
				// Version at 20, op type at 21, msIsdn from 22, service code from 43; the scheme
				// byte follows the service code and its NUL.
				int schemeAt = 43 + getServiceCodeLength() + 1;
				message = createEnd(buf[20] & 0xFF, buf[21] & 0xFF, ByteTools.byte2cOctetString(
						buf, 22), ByteTools.byte2cOctetString(buf, 43), buf[schemeAt] & 0xFF,
						Arrays.copyOfRange(buf, schemeAt + 1, buf.length));
				break;
			case USSDMessage.SWITCH_COMMAND_ID:
				message = createSwitch(buf, 42 + getServiceCodeLength() + 1);
				break;
			default:
				// Returned directly, so the CB step below runs only for the four messages built
				// here.
				return super.decode(messageBuffer);
			}
		} catch (RuntimeException ex) {
			// A body too short for the fixed offsets throws; it is logged and null returned.
			if (LOG.isErrorEnabled()) {
				LOG.error("decode USSD " + messageBuffer.getMessageID() + ": " + ex);
			}
			return null;
		}
		// Header CBs at 12 and 16 are set here, as the messages built above do not read the
		// header.
		message.setSenderCB(ByteTools.byte2int(buf, 12));
		message.setReceiverCB(ByteTools.byte2int(buf, 16));
		return message;
	}

	/**
	 * The command id of the response to a request, or -1 for a request nothing answers.
	 */
	private static int getResponseCommandID(int requestCommandId) {
		// BIND and UNBIND responses are two ids above the request, CHARGEIND and SHAKE one above.
		switch (requestCommandId) {
		case USSDMessage.BIND_COMMAND_ID:
		case USSDMessage.UNBIND_COMMAND_ID:
			return requestCommandId + 2;
		case USSDMessage.CHARGEIND_COMMAND_ID:
		case USSDMessage.SHAKE_COMMAND_ID:
			return requestCommandId + 1;
		default:
			return -1;
		}
	}

	public boolean isRequest(PMessage message) {
		// Only the four response ids count as responses; dialog messages are requests.
		switch (message.getCommandID()) {
		case USSDMessage.BIND_RESP_COMMAND_ID:
		case USSDMessage.UNBIND_RESP_COMMAND_ID:
		case USSDMessage.CHARGEIND_RESP_COMMAND_ID:
		case USSDMessage.SHAKE_RESP_COMMAND_ID:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Shakes and unbinds.
	 */
	public boolean isLinkRequest(PMessage message) {
		return USSDMessage.SHAKE_COMMAND_ID == message.getCommandID()
				|| USSDMessage.UNBIND_COMMAND_ID == message.getCommandID();
	}

	private static String key(int responseCommandId, int cb) {
		// Response id 5 and CB 7 give "5:7".
		return responseCommandId + ":" + cb;
	}

	/**
	 * Remembers the transaction of a request that a response answers, under the response's
	 * command id and the request's sender CB; the message itself has no place for it.
	 */
	public void setSequenceID(PMessage message, int sequenceId) {
		int response = getResponseCommandID(message.getCommandID());
		// Requests that nothing answers store nothing.
		if (-1 != response) {
			// A second request with the same response id and sender CB, sent before the first is
			// answered, overwrites its entry.
			waiting.put(key(response, ((USSDMessage) message).getSenderCB()), new Integer(
					sequenceId));
		}
	}

	/**
	 * The transaction that waits for a response; a request has none (-1).
	 */
	public int getSequenceID(PMessage message) {
		if (isRequest(message)) {
			return -1;
		}
		// remove, not get: each entry serves one response, so a repeated response finds none.
		Integer id = (Integer) waiting.remove(key(message.getCommandID(), ((USSDMessage) message)
				.getReceiverCB()));
		// NO_TRANSACTION rather than -1, so an unmatched response is not taken for a request.
		return null == id ? NO_TRANSACTION : id.intValue();
	}

	/**
	 * Answers a shake and an unbind.
	 */
	public PMessage createResponseMessage(PMessage request) {
		int response = getResponseCommandID(request.getCommandID());
		// Only shake and unbind are answered here; any other request gives null.
		if (USSDMessage.SHAKE_RESP_COMMAND_ID != response
				&& USSDMessage.UNBIND_RESP_COMMAND_ID != response) {
			return null;
		}
		USSDMessage m = (USSDMessage) request;
		byte[] header = new byte[20];
		// Header-only response: total length 20, status at 8 left 0.
		ByteTools.int2byte(20, header, 0);
		ByteTools.int2byte(response, header, 4);
		// CBs swapped, so the response's receiver CB is the request's sender CB, as getSequenceID
		// pairs them.
		ByteTools.int2byte(m.getReceiverCB(), header, 12);
		ByteTools.int2byte(m.getSenderCB(), header, 16);
		return USSDMessage.SHAKE_RESP_COMMAND_ID == response ? createShakeResp(header)
				: createUnBindResp(header);
	}
}
