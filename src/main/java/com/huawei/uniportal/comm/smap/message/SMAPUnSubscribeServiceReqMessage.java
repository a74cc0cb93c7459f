/*
 * Encodes an unsubscribe-service request into a fixed 146-byte buffer: a 12-byte header with total
 * length and command ID, then a 134-byte body of four-byte ints and zero-padded fixed-width string
 * fields. The constructor checks every argument first, so a bad value throws before any field or
 * buffer is set. It then writes each field at a running offset and keeps the values for the
 * getters and toString. Null strings are allowed and leave their field all zero. There is no
 * constructor that parses bytes, so the class only builds outgoing messages.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAPUnSubscribeServiceReqMessage extends SMAP13Message {
	/**
	 * This is the sum of the body fields in write order: 4+20+4+20+4+36+4+21+21 = 134.
	 */
	public static final int MESSAGE_BODY_LENGTH = 134;

	private final int srcDeviceType;

	private final String srcDeviceId;

	private final int destDeviceType;

	private final String destDeviceId;

	private final int userIdType;

	private final String userId;

	private final int serviceIdType;

	private final String spId;

	private final String productId;

	public SMAPUnSubscribeServiceReqMessage(int srcDeviceType,
			String srcDeviceId, int destDeviceType, String destDeviceId,
			int userIdType, String userId, int serviceIdType, String spId,
			String productId) {

		// Device types have only a lower bound of zero, so any non-negative int passes.
		if (srcDeviceType < 0) {

			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.lowerbound.range.exceeds",
					new String[] {
							protocolName + "UnSubscribeServiceReqMessageError:",
							"srcDeviceType", String.valueOf(0),
							String.valueOf(srcDeviceType) }));
		}
		if (destDeviceType < 0) {

			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.lowerbound.range.exceeds",
					new String[] {
							protocolName + "UnSubscribeServiceReqMessageError:",
							"destDeviceType", String.valueOf(0),
							String.valueOf(destDeviceType) }));
		}
		// String limits are counted in characters and match the field widths written below (20,
		// 20, 36, 21, 21), so a value at the limit fills its field with no zero byte after it.
		if (srcDeviceId != null) {
			if (srcDeviceId.length() > 20) {

				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.exceeds",
						new String[] {
								protocolName
										+ "UnSubscribeServiceReqMessageError:",
								"srcDeviceId", "20",
								String.valueOf(srcDeviceId.length()) }));
			}

		}
		if (destDeviceId != null) {
			if (destDeviceId.length() > 20) {

				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.exceeds",
						new String[] {
								protocolName
										+ "UnSubscribeServiceReqMessageError:",
								"destDeviceId", "20",
								String.valueOf(destDeviceId.length()) }));
			}

		}
		
		if (userId != null) {
			if (userId.length() > 36) {

				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.exceeds",
						new String[] {
								protocolName
										+ "UnSubscribeServiceReqMessageError:",
								"userId", "36",
								String.valueOf(userId.length()) }));
			}

		}

		if (spId != null) {
			if (spId.length() > 21) {

				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.exceeds",
						new String[] {
								protocolName
										+ "UnSubscribeServiceReqMessageError:",
								"spId", "21", String.valueOf(spId.length()) }));
			}

		}
		if (productId != null) {
			if (productId.length() > 21) {

				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.exceeds",
						new String[] {
								protocolName
										+ "UnSubscribeServiceReqMessageError:",
								"productId", "21",
								String.valueOf(productId.length()) }));
			}

		}
		// Accepts exactly 1 or 2.
		if (userIdType != 1 && userIdType != 2) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							protocolName + "UnSubscribeServiceReqMessageError:",
							"userIdType", "from 1 to 2",
							String.valueOf(userIdType) }));
		}

		// serviceIdType must be exactly 1, and any other value is rejected.
		if (!(1 == serviceIdType)) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.value.check", new String[] {
							protocolName + "UnSubscribeServiceReqMessageError:",
							"serviceIdType", "1",
							String.valueOf(serviceIdType) }));
		}

		// 12 + 134 = 146 bytes. A new array starts all zero, which pads short or null strings and
		// leaves the sequence ID at offset 8 zero.
		this.totalLength = 12 + MESSAGE_BODY_LENGTH;

		this.buf = new byte[this.totalLength];

		ByteTools.int2byte(this.totalLength, this.buf, 0);

		// command ID
		this.commandID = 285212681;
		ByteTools.int2byte(this.commandID, this.buf,
				4);

		// UnSubscribeServiceReq body
		int position = 12;

		// The body starts right after the 12-byte header. Each block writes one field, then
		// advances position by the field's full width whether or not anything was written.
		this.srcDeviceType = srcDeviceType;
		ByteTools.int2byte(this.srcDeviceType, this.buf, position);
		position += 4;
		this.srcDeviceId = srcDeviceId;

		// Copies as many bytes as the string has characters, so "ab" fills offsets 16 and 17 and
		// leaves 18 to 35 zero.
		if (this.srcDeviceId != null) {

			System.arraycopy(this.srcDeviceId.getBytes(), 0, this.buf,
					position, this.srcDeviceId.length());

		}
		// Advancing by the fixed width keeps later fields at fixed offsets, so destDeviceType
		// always lands at 36.
		position += 20;

		this.destDeviceType = destDeviceType;
		ByteTools.int2byte(this.destDeviceType, this.buf, position);
		position += 4;
		this.destDeviceId = destDeviceId;
		if (this.destDeviceId != null) {

			System.arraycopy(this.destDeviceId.getBytes(), 0, this.buf,
					position, this.destDeviceId.length());

		}
		position += 20;

		this.userIdType = userIdType;
		ByteTools.int2byte(this.userIdType, this.buf, position);
		position += 4;
		this.userId = userId;
		
		if (this.userId != null) {

			System.arraycopy(this.userId.getBytes(), 0, this.buf, position,
					this.userId.length());

		}
		// userId spans offsets 64 to 99, so serviceIdType lands at 100.
		position += 36;

		this.serviceIdType = serviceIdType;
		ByteTools.int2byte(this.serviceIdType, this.buf, position);
		position += 4;
		this.spId = spId;
		if (this.spId != null) {

			System.arraycopy(this.spId.getBytes(), 0, this.buf, position,
					this.spId.length());

		}
		// spId covers offsets 104 to 124 and productId covers 125 to 145, the last byte of the
		// buffer.
		position += 21;

		this.productId = productId;
		if (this.productId != null) {

			System.arraycopy(this.productId.getBytes(), 0, this.buf, position,
					this.productId.length());

		}

		position += 21;
	}

	public int getSrcDeviceType() {
		return srcDeviceType;
	}

	public String getSrcDeviceId() {
		return srcDeviceId;
	}

	public int getDestDeviceType() {
		return destDeviceType;
	}

	public String getDestDeviceId() {
		return destDeviceId;
	}

	public int getUserIdType() {
		return userIdType;
	}

	public String getUserId() {
		return userId;
	}

	public int getServiceIdType() {
		return serviceIdType;
	}

	public String getSpId() {
		return spId;
	}

	public String getProductId() {
		return productId;
	}

	protected String getProtocolName() {
		return "SMAP";
	}

	/**
	 * Holds the text from the first toString call, and later calls return it unchanged.
	 */
	private String str = null;

	public String toString() {

		if (str == null) {
			// Fields are separated by the platform line separator, so the text differs between
			// systems.
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(
					128);
			out.append(super.toString());
			out.append("SMAP_UnSubscribeServiceReq_BODY:{");
			out.append(lineSeparator);
			out.append(" srcDeviceType:");
			out.append(srcDeviceType);
			out.append(lineSeparator);
			out.append(" srcDeviceID:");
			out.append(srcDeviceId);
			out.append(lineSeparator);
			out.append(" dstDeviceType:");
			out.append(destDeviceType);
			out.append(lineSeparator);
			out.append(" dstDeviceID:");
			out.append(destDeviceId);
			out.append(lineSeparator);
			out.append(" userIdType:");
			out.append(userIdType);
			out.append(lineSeparator);
			out.append(" userId:");
			out.append(userId);
			out.append(lineSeparator);
			out.append(" serviceIdType:");
			out.append(serviceIdType);
			out.append(lineSeparator);
			out.append(" spId:");
			out.append(spId);
			out.append(lineSeparator);
			out.append(" productId:");
			out.append(productId);
			out.append('}');
			str = out.toString();
		}
		return str;
	}

}
