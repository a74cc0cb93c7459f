/*
 * Builds an outbound switch request as a byte buffer. The constructor validates its arguments,
 * then construcMessage writes the header fields and the body at fixed offsets into a buffer sized
 * from getTotalCommandLength() plus the USSD string. Subclasses change the layout through the
 * protected hooks getTotalCommandLength, getServiceCodeMaxLength and
 * getServiceCodeNameBasedOnProtocol, which run while the base constructor is still executing, so
 * an override that read subclass fields would see them unset. The stored fields mirror what was
 * written and feed the getters and the cached toString text.
 */
package com.huawei.uniportal.comm.ussd.message;

import com.huawei.uniportal.utilities.ByteTools;

public class USSDSwitchMessage extends USSDMessage {

	private int switchMode;

	private String msIsdn;

	private String serviceCode;

	private byte[] ussdString;

	/**
	 * Field initializers run before the constructor body, so this prefix is ready when
	 * validateParameters builds its error texts; getProtocolName() resolves to the subclass
	 * override when there is one.
	 */
	protected String errorMsg = new StringBuffer().append(getProtocolName())
			.append("SwitchMessageError:").toString();

	private String destServiceCode;

	/**
	 * No destination service code is written, so the USSD string follows the originating code slot
	 * directly.
	 */
	public USSDSwitchMessage(int switchMode, String msIsdn,
			String origServiceCode, byte[] ussdString) {

		validateParameters(switchMode, msIsdn, origServiceCode, ussdString);

		construcMessage(switchMode, msIsdn, origServiceCode, null, ussdString);
	}

	/**
	 * The destination code is mandatory here, at most 20 characters, and gets its own 21-byte slot
	 * after the originating code.
	 */
	protected USSDSwitchMessage(int switchMode, String msIsdn,
			String origServiceCode, String destServiceCode, byte[] ussdString) {

		validateParameters(switchMode, msIsdn, origServiceCode, ussdString);

		if (destServiceCode == null) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.null", new String[] { errorMsg,
							"destServiceCode", destServiceCode }));
		}

		if (destServiceCode.length() > 20) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							errorMsg,
							"destServiceCode",
							"20",
							String.valueOf(
									destServiceCode.length())}));
		}

		construcMessage(switchMode, msIsdn, origServiceCode,
				destServiceCode, ussdString);
	}

	private void construcMessage(int switchMode, String msIsdn,
			String origServiceCode, String destServiceCode, byte[] ussdString) {
		// One byte is reserved when the USSD string is null or empty; for example, the base fixed
		// size of 46 with a 10-byte string gives 56.
		commandLength = getTotalCommandLength()
				+ ((ussdString == null || ussdString.length == 0) ? 1
						: ussdString.length);

		// The new array is zero-filled, so the unused bytes of each fixed-width slot stay zero.
		buf = new byte[commandLength];
		ByteTools.int2byte(commandLength, buf, 0);

		commandID = 0x00000074;
		ByteTools.int2byte(commandID, buf, 4);

		// Offsets 0 to 19 hold the header. The switch mode takes one byte, which is why
		// validateParameters limits it to 0 to 255.
		int pos = 20;
		this.switchMode = switchMode;
		buf[pos] = (byte) switchMode;

		pos += 1;
		this.msIsdn = msIsdn;
		// The msIsdn has at most 20 characters in a 21-byte slot, so at least one zero byte
		// follows it.
		if (this.msIsdn != null) {
			System.arraycopy(this.msIsdn.getBytes(), 0, buf, pos, this.msIsdn
					.length());
		}

		pos += 21;
		serviceCode = origServiceCode;
		if (serviceCode != null) {
			System.arraycopy(serviceCode.getBytes(), 0, buf, pos, serviceCode
					.length());
		}

		// The service code slot is its maximum length plus one byte. The base layout gives 20 + 1
		// + 21 + 4 = 46; a 20-character limit plus the destination slot gives 84.
		pos += getServiceCodeMaxLength() + 1;
		if (null != destServiceCode) {
			this.destServiceCode = destServiceCode;
			if (this.destServiceCode != null) {
				System.arraycopy(this.destServiceCode.getBytes(), 0, buf, pos,
						this.destServiceCode.length());
			}
			pos += 21;
		}

		// The USSD bytes fill the tail of the buffer; when they are null, nothing is copied and
		// the reserved byte stays zero.
		this.ussdString = ussdString;
		if (this.ussdString != null) {
			System.arraycopy(this.ussdString, 0, buf, pos,
					this.ussdString.length);
		}
	}

	protected int getTotalCommandLength() {
		return 46;
	}

	/**
	 * Each failed check throws IllegalArgumentException, with its text looked up in
	 * exceptionResource by key. The service code limit and name come from the overridable hooks,
	 * so they are 3 characters in the base class.
	 */
	private void validateParameters(int switchMode, String msIsdn,
			String origServiceCode, byte[] ussdString) {
		if (switchMode < 0 || switchMode > 255) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] { errorMsg,
							"switchMode", "from 0 to 255",
							String.valueOf(switchMode) }));
		}

		if (msIsdn == null) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.null", new String[] { errorMsg,
							"msIsdn", msIsdn }));
		}

		if (msIsdn.length() > 20) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							errorMsg,
							"msIsdn",
							"20", String.valueOf(msIsdn.length())}));
		}

		if (origServiceCode == null) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.null",
					new String[] { errorMsg, getServiceCodeNameBasedOnProtocol(),
							origServiceCode }));
		}

		if (origServiceCode.length() > getServiceCodeMaxLength()) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							errorMsg,
							getServiceCodeNameBasedOnProtocol(),
							String.valueOf(getServiceCodeMaxLength()),
							String.valueOf(origServiceCode.length())}));
		}

		if (ussdString != null && ussdString.length > 160) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.exceeds", new String[] { errorMsg,
							"ussdString", "160",
							String.valueOf(ussdString.length)}));
		}

	}

	protected String getServiceCodeNameBasedOnProtocol() {
		return "serviceCode";
	}

	protected int getServiceCodeMaxLength() {
		return 3;
	}

	/**
	 * Decodes with the platform default charset and trims, which also strips zero padding
	 * characters; returns null when there is no USSD string.
	 */
	public String getMsg_ContentString() {

		String str = null;

		if (null != ussdString) {

			str = new String(ussdString).trim();

		}

		return str;
	}

	private String str = null;

	/**
	 * The text is built once and cached in str, so later calls return the same string.
	 */
	public String toString() {
		if (str == null) {
			StringBuffer outStr = new StringBuffer(192);
			String lineSeparator = System.getProperty("line.separator");

			outStr.append(super.toString());
			outStr.append(getProtocolName());
			outStr.append("_SWITCH_MESSAGE_BODY:{ ");
			outStr.append(lineSeparator);
			outStr.append("switchMode: ");
			outStr.append(switchMode);
			outStr.append(lineSeparator);
			outStr.append("msIsdn: ");
			outStr.append(msIsdn);
			appendServiceCode(outStr, lineSeparator);
			outStr.append(lineSeparator);
			outStr.append("ussdString: ");
			outStr.append(getMsg_ContentString());
			outStr.append(" }");

			str = outStr.toString();
		}
		return str;
	}

	/**
	 * This is a hook so that subclasses can print their service code fields differently.
	 */
	protected void appendServiceCode(StringBuffer outStr, String lineSeparator) {
		outStr.append(lineSeparator);
		outStr.append("serviceCode: ");
		outStr.append(serviceCode);
	}

	public int getSwitchMode() {
		return switchMode;
	}

	public String getMsIsdn() {
		return msIsdn;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public String getDestinationServiceCode() {
		return destServiceCode;
	}

	public byte[] getUssdString() {
		return ussdString;
	}
}
