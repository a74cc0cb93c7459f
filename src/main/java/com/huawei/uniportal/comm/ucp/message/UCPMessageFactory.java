package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * Makes UCP messages: from a generic short message, through the message classes' own conversion,
 * and from the fields of a received frame, undoing what {@link UCPMessage#formatMsgToString()}
 * encodes (hex text, a packed alphanumeric originator).
 */
public final class UCPMessageFactory {

	/** The type of originator address of an alphanumeric originator. */
	public static final String OTOA_ALPHANUMERIC = "5039";

	/** IRA value to character; '?' where the table has none. */
	private static final char[] IRA = new char[128];

	static {
		// Every value without a single-character key in the map decodes as '?'.
		Arrays.fill(IRA, '?');
		for (Iterator i = UCPMessageEncoder.IRA_7BIT_MAP.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			String key = (String) entry.getKey();
			// Only single-character keys fill the table; longer keys are skipped.
			if (1 == key.length()) {
				// Map values must lie in 0 to 127, or this throws while the class initialises.
				IRA[((Integer) entry.getValue()).intValue()] = key.charAt(0);
			}
		}
	}

	private UCPMessageFactory() {
	}

	/**
	 * @return the UCP operation the COMMAND_ID names, or null when none converts it
	 */
	public static PMessage getProtocolSpecificMessage(SMMessage message) {
		int ot = message.getCommandID();
		switch (ot) {
		case UCPMessageInterface.OP_CALL_INPUT:
			return UCPCallInputMessage.getProtocolSpecificMessage(message);
		case UCPMessageInterface.OP_CALL_INPUT_MULTI_ADDR:
			return UCPCallInputMultiAddressMessage.getProtocolSpecificMessage(message);
		case UCPMessageInterface.OP_CALL_INPUT_SUPPLE_SERVICE:
			return UCPCallInputSuppleServicesMessage.getProtocolSpecificMessage(message);
		case UCPMessageInterface.OP_MSG_TRANSFER:
			return UCPMsTransferMessage.getProtocolSpecificMessage(message);
		case UCPMessageInterface.OP_MT_ALERT:
			return UCPMtAlertMessage.getProtocolSpecificMessage(message);
		case UCPMessageInterface.OP_OPEN_SESSION:
			return UCPSessionManageMessage.getProtocolSpecificMessage(message);
		case UCPMessageInterface.OP_SESSION_PROVION_ACTION:
			return UCPSessionProvionActionMessage.getProtocolSpecificMessage(message);
		default:
			// Any OT in the 5x range not named above goes to the 5x-series conversion; anything
			// else gives null.
			return ot >= UCPMessageInterface.OP_SUBMIT_SHORT_MESSAGE
					&& ot <= UCPMessageInterface.OP_RESPONSE_DELETE_MESSAGE ? UCP5xSeriesMessage
					.getProtocolSpecificMessage(message) : null;
		}
	}

	/**
	 * The characters of IRA-coded bytes.
	 */
	public static String decodeIRA(byte[] bytes, int from, int to) {
		StringBuffer text = new StringBuffer(to - from);
		for (int i = from; i < to; i++) {
			// & 0x7F keeps the low 7 bits, so bytes 128 to 255 reuse entries 0 to 127.
			text.append(IRA[bytes[i] & 0x7F]);
		}
		return text.toString();
	}

	/**
	 * The text of hex-coded IRA values.
	 */
	public static String decodeHexText(String hex) {
		// Two hex digits per character: 6 digits give 3 characters.
		return decodeIRA(UCPMessageEncoder.convertHexStringToBytes(hex), 0, hex.length() / 2);
	}

	/**
	 * An alphanumeric address: its length in hex, then its 7-bit characters packed into octets.
	 */
	public static String decodePackedAddress(String packed) {
		// The first 2 hex digits, the length, are skipped; only the octets after them are
		// unpacked.
		byte[] octets = UCPMessageEncoder.convertHexStringToBytes(packed.substring(2));
		StringBuffer text = new StringBuffer(octets.length + 1);
		int bits = 0;
		int value = 0;
		for (int i = 0; i < octets.length; i++) {
			// Bits are taken least significant first; each octet's bits go above the ones left
			// from the last.
			value |= (octets[i] & 0xFF) << bits;
			// Every full 7 bits gives one character, so 7 octets (56 bits) give 8 characters.
			for (bits += 8; bits >= 7; bits -= 7) {
				text.append(IRA[value & 0x7F]);
				value >>>= 7;
			}
		}
		int end = text.length();
		// Leftover bits of the last octet decode as value 0; trailing IRA[0] characters are cut,
		// genuine ones at the end as well.
		while (end > 0 && IRA[0] == text.charAt(end - 1)) {
			end--;
		}
		return text.substring(0, end);
	}

	/**
	 * The message of a received frame's fields.
	 * 
	 * @param operationType 'O' for an operation, 'R' for a result
	 * @throws IllegalArgumentException for an operation type that no class holds
	 */
	public static UCPMessage create(char operationType, int ot, String[] fields) {
		// A result's class follows its field 0, an operation's its OT.
		UCPMessage m = 'R' == operationType ? createResult(ot, fields) : createOperation(ot);
		// Fields beyond the class's array are dropped; absent ones keep what the class set.
		for (int i = 0; i < Math.min(fields.length, m.ucpFields.length); i++) {
			m.ucpFields[i] = fields[i];
		}
		String[] f = m.ucpFields;
		// Results are kept as received; only operation texts are decoded below.
		if ('R' == operationType) {
			return m;
		}
		if (m instanceof UCP5xSeriesMessage) {
			// MSG of MT 3 or 4 arrives hex-coded and is turned back into characters.
			if (("3".equals(f[UCP5xSeriesMessage.MT]) || "4".equals(f[UCP5xSeriesMessage.MT]))
					&& null != f[UCP5xSeriesMessage.MSG]) {
				f[UCP5xSeriesMessage.MSG] = decodeHexText(f[UCP5xSeriesMessage.MSG]);
			}
			// OTOA 5039 marks OADC as packed 7-bit alphanumeric.
			if (OTOA_ALPHANUMERIC.equals(f[UCP5xSeriesMessage.OTOA])
					&& null != f[UCP5xSeriesMessage.OADC]) {
				f[UCP5xSeriesMessage.OADC] = decodePackedAddress(f[UCP5xSeriesMessage.OADC]);
			}
		} else if (null != f[f.length - 1] && (UCPMessageInterface.OP_MSG_TRANSFER == ot
				|| (ot <= UCPMessageInterface.OP_CALL_INPUT_SUPPLE_SERVICE && "3".equals(f[f.length
						- 2])))) {
			// For other operations the text is the last field; OP_MSG_TRANSFER always decodes it,
			// OTs up to OP_CALL_INPUT_SUPPLE_SERVICE only when the field before is "3".
			f[f.length - 1] = decodeHexText(f[f.length - 1]);
		}
		return m;
	}

	private static UCPMessage createResult(int ot, String[] fields) {
		// "N" in field 0 marks a negative result whatever the OT.
		if (fields.length > 0 && "N".equals(fields[0])) {
			return new UCPResponseNegativeMessage(ot);
		}
		return UCPUtil.COMPLEX_RES == UCPUtil.getResponseType(ot)
				? (UCPMessage) new UCPResponseComplexPositiveMessage(ot)
				: new UCPResponseSimplePositiveMessage(ot);
	}

	private static UCPMessage createOperation(int ot) {
		switch (ot) {
		case UCPMessageInterface.OP_CALL_INPUT:
			return new UCPCallInputMessage();
		case UCPMessageInterface.OP_CALL_INPUT_MULTI_ADDR:
			return new UCPCallInputMultiAddressMessage();
		case UCPMessageInterface.OP_CALL_INPUT_SUPPLE_SERVICE:
			return new UCPCallInputSuppleServicesMessage();
		case UCPMessageInterface.OP_MSG_TRANSFER:
			return new UCPMsTransferMessage();
		case UCPMessageInterface.OP_MT_ALERT:
			return new UCPMtAlertMessage();
		case UCPMessageInterface.OP_OPEN_SESSION:
			return new UCPSessionManageMessage();
		case UCPMessageInterface.OP_SESSION_PROVION_ACTION:
			return new UCPSessionProvionActionMessage();
		default:
			if (ot >= UCPMessageInterface.OP_SUBMIT_SHORT_MESSAGE
					&& ot <= UCPMessageInterface.OP_RESPONSE_DELETE_MESSAGE) {
				return new UCP5xSeriesMessage(ot);
			}
			// parse lets this propagate; decode logs it and returns null.
			throw new IllegalArgumentException("UCP operation " + ot + " is not known");
		}
	}
}
