/*
 * Encodes a user authentication request into a fixed 130-byte buffer: a 12-byte header with total
 * length and command ID, then a 118-byte body of four-byte ints and zero-padded fixed-width
 * strings. The constructor checks every argument before assigning anything, so bad input throws
 * with nothing built. It then writes each field at a running offset and keeps the values for the
 * getters and toString. Null strings are allowed and leave their field zero. There is no
 * byte-parsing constructor.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAPUserAuthenticateReqMessage extends SMAP13Message {
	/**
	 * 4+20+4+20+4+4+10+36+16 = 118, the widths written below in order.
	 */
	public static final int MESSAGE_BODY_LENGTH = 118;

	private final int srcDeviceType;

	private final String srcDeviceId;

	private final int destDeviceType;

	private final String destDeviceId;

	private final int authType;

	private final int userIdType;

	private final String userOperatorID;

	private final String userId;

	/**
	 * Kept as given and copied into the buffer unchanged, and toString is the only place it is
	 * masked.
	 */
	private final String password;

	public SMAPUserAuthenticateReqMessage(int srcDeviceType,
			String srcDeviceId, int destDeviceType, String destDeviceId,
			int authType, int userIdType, String userOperatorID, String userId,
			String password) {

		// Limits are counted in characters and equal each string's field width below: 20, 20, 10,
		// 36 and 16.
		if (srcDeviceId != null) {
			if (srcDeviceId.length() > 20) {

				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.exceeds",
						new String[] {
								protocolName
										+ "UserAuthenticateReqMessageError:",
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
										+ "UserAuthenticateReqMessageError:",
								"destDeviceId", "20",
								String.valueOf(destDeviceId.length()) }));
			}

		}

		if (userOperatorID != null) {
			if (userOperatorID.length() > 10) {

				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.exceeds",
						new String[] {
								protocolName
										+ "UserAuthenticateReqMessageError:",
								"userOperatorID", "10",
								String.valueOf(userOperatorID.length()) }));
			}

		}

		if (userId != null) {
			if (userId.length() > 36) {

				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.exceeds",
						new String[] {
								protocolName
										+ "UserAuthenticateReqMessageError:",
								"userId", "36",
								String.valueOf(userId.length()) }));
			}

		}
		if (password != null) {
			if (password.length() > 16) {

				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.exceeds",
						new String[] {
								protocolName
										+ "UserAuthenticateReqMessageError:",
								"password", "16",
								String.valueOf(password.length()) }));
			}

		}

		// authType accepts 1, 2, 3 or 4, and userIdType below accepts only 1 or 2.
		if (authType < 1 || authType > 4) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							protocolName + "UserAuthenticateReqMessageError:",
							"authType", "from 1 to 4",
							String.valueOf(authType) }));
		}
		if (userIdType != 1 && userIdType != 2) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							protocolName + "UserAuthenticateReqMessageError:",
							"userIdType", "from 1 to 2",
							String.valueOf(userIdType) }));
		}

		// Device types are bounded only from below, so 0 and any positive int pass.
		if (srcDeviceType < 0) {

			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.lowerbound.range.exceeds",
					new String[] {
							protocolName + "UserAuthenticateReqMessageError:",
							"srcDeviceType", String.valueOf(0),
							String.valueOf(srcDeviceType) }));
		}
		if (destDeviceType < 0) {

			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.lowerbound.range.exceeds",
					new String[] {
							protocolName + "UserAuthenticateReqMessageError:",
							"destDeviceType", String.valueOf(0),
							String.valueOf(destDeviceType) }));
		}

		// 12 + 118 = 130 bytes. The fresh array is all zero, which pads short or null strings and
		// leaves the sequence ID at offset 8 zero.
		this.totalLength = 12 + MESSAGE_BODY_LENGTH;

		this.buf = new byte[this.totalLength];

		ByteTools.int2byte(this.totalLength, this.buf, 0);

		// command ID
		this.commandID = 285212676;
		ByteTools.int2byte(this.commandID, this.buf,
				4);

		// UserAuthenticateReq body
		int position = 12;

		// Each step writes one field, then advances position by that field's full width, so
		// offsets never depend on string contents.
		this.srcDeviceType = srcDeviceType;
		ByteTools.int2byte(srcDeviceType, this.buf, position);
		position += 4;
		this.srcDeviceId = srcDeviceId;

		// Copies one byte per character, so an 8-character id fills offsets 16 to 23 and leaves 24
		// to 35 zero.
		if (this.srcDeviceId != null) {

			System.arraycopy(this.srcDeviceId.getBytes(), 0, this.buf,
					position, this.srcDeviceId.length());
		}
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

		// authType and userIdType are consecutive ints at offsets 60 and 64.
		this.authType = authType;
		ByteTools.int2byte(this.authType, this.buf, position);
		position += 4;

		this.userIdType = userIdType;
		ByteTools.int2byte(this.userIdType, this.buf, position);
		position += 4;

		// userOperatorID fills offsets 68 to 77, userId 78 to 113 and password 114 to 129, the end
		// of the buffer.
		this.userOperatorID = userOperatorID;
		if (this.userOperatorID != null) {

			System.arraycopy(this.userOperatorID.getBytes(), 0, this.buf,
					position, this.userOperatorID.length());
		}
		position += 10;

		this.userId = userId;
		if (this.userId != null) {

			System.arraycopy(this.userId.getBytes(), 0, this.buf, position,
					this.userId.length());
		}
		position += 36;

		this.password = password;
		if (this.password != null) {

			System.arraycopy(this.password.getBytes(), 0, this.buf, position,
					this.password.length());
		}
		position += 16;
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

	public int getAuthType() {
		return authType;
	}

	public int getUserIdType() {
		return userIdType;
	}

	public String getUserOperatorID() {
		return userOperatorID;
	}

	public String getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}

	protected String getProtocolName() {
		return "SMAP";
	}

	/**
	 * Caches the first result, and later calls return the same text.
	 */
	private String str = null;

	public String toString() {

		if (str == null) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(
					128);
			out.append(super.toString());
			out.append("SMAP_UserAuthenticateReq_BODY:{");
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
			out.append(" authType:");
			out.append(authType);
			out.append(lineSeparator);
			out.append(" userIdType:");
			out.append(userIdType);
			out.append(lineSeparator);
			out.append(" userOperatorID:");
			out.append(userOperatorID);
			out.append(lineSeparator);
			out.append(" userId:");
			out.append(userId);
			out.append(lineSeparator);
			// A null password still prints as null, so the output shows whether one was set.
			out.append(" password:");
			// the password itself is kept out of the text form
			out.append(password == null ? null : "******");
			out.append('}');
			str = out.toString();
		}
		return str;
	}

}
