/*
 * Builds an outgoing SMAP subscribe request as a fixed 146-byte buffer. The constructor first
 * validates all nine arguments, then writes the header's total length and command id. After that
 * it lays out each body field at a fixed offset, advancing one running index. String slots are
 * fixed-width and zero-padded, and null strings leave their slot all zeros. The constructor leaves
 * the sequence-id bytes 8 to 11 at zero. All body fields are final, so toString builds its text
 * once and caches it in str.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * Subscribe Request(定制通知请求)
 */
public class SMAPSubscribeServiceReqMessage extends SMAP13Message {
	/**
	 * Sum of the body slots: 4+20+4+20+4+36+4+21+21 = 134, giving a total length of 146 with the
	 * 12-byte header.
	 */
	public static final int MESSAGE_BODY_LENGTH = 134;
	
	/** 
	 * 源设备类型
	 */
	private final int srcDeviceType;
	
	/**
	 * 源设备标识
	 */
	private final String srcDeviceId;
	
	/**
	 * 目的设备类型
	 */
	private final int destDeviceType;
	
	/**
	 * 目的设备标识
	 */
	private final String destDeviceId;
	
	/**
	 * 用户标识类型，取值1或2
	 */
	private final int userIdType;
	
	/** 
	 * 用户ID
	 */
	private final String userId;
	
	/**
	 * 服务ID类型，值必须为1
	 */
	private final int serviceIdType;
	
	/**
	 * SP ID
	 */
	private final String spId;
	
	/**
	 * 产品标识
	 */
	private final String productId;
	
	/**
	 * Constructs a new SMAPSubscribeServiceReqMessage with the given parameters.
	 *@param srcDeviceType source device type
	 *@param srcDeviceId source device id
	 *@param destDeviceType destination device type
	 *@param destDeviceId destination device id
	 *@param userIdType user id type
	 *@param userId user id
	 *@param serviceIdType service id type
	 *@param spId Service Provider ID
	 *@param productId Product Id
	 */
	public SMAPSubscribeServiceReqMessage(int srcDeviceType, String srcDeviceId, int destDeviceType,
			String destDeviceId, int userIdType, String userId, int serviceIdType, String spId, String productId) {
		// Every check runs before any field or buffer is set, so a rejected argument leaves no
		// half-built message.
		if (srcDeviceType < 0) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.lowerbound.range.exceeds", new String[]{protocolName + "SubscribeServiceReqMessageError:", "srcDeviceType", String.valueOf(0), String.valueOf(srcDeviceType)}));
		}
		if (destDeviceType < 0) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.lowerbound.range.exceeds", new String[]{protocolName + "SubscribeServiceReqMessageError:", "destDeviceType", String.valueOf(0), String.valueOf(destDeviceType)}));
		}
		// Null is accepted for every string argument and encodes as an all-zero slot; only
		// non-null strings are length-checked.
		if (srcDeviceId != null && srcDeviceId.length() > 20) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "SubscribeServiceReqMessageError:", "srcDeviceId", String.valueOf(20), String.valueOf(srcDeviceId.length())}));
		}
		if (destDeviceId != null && destDeviceId.length() > 20) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "SubscribeServiceReqMessageError:", "destDeviceId", String.valueOf(20), String.valueOf(destDeviceId.length())}));
		}
		if (userId != null && userId.length() > 36) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "SubscribeServiceReqMessageError:", "userId", String.valueOf(36), String.valueOf(userId.length())}));
		}
		if (spId != null && spId.length() > 21) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "SubscribeServiceReqMessageError:", "spId", String.valueOf(21), String.valueOf(spId.length())}));
		}
		if (productId != null && productId.length() > 21) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "SubscribeServiceReqMessageError:", "productId", String.valueOf(21), String.valueOf(productId.length())}));
		}
		// userIdType must be exactly 1 or 2; any other value, including 0, is rejected.
		if (userIdType != 1 && userIdType != 2) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[]{protocolName + "SubscribeServiceReqMessageError:", "userIdType", "from 1 to 2", String.valueOf(userIdType)}));
		}
		// serviceIdType must be exactly 1 here.
		if (1 !=serviceIdType) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.value.check", new String[]{protocolName + "SubscribeServiceReqMessageError:", "serviceIdType", "1", String.valueOf(serviceIdType)}));
		}
		
		// 12-byte header plus body
		this.totalLength = 12 + MESSAGE_BODY_LENGTH; 
		// A new array starts zero-filled, which supplies the padding: spId "123" fills 3 bytes of
		// its 21-byte slot, and the other 18 stay zero.
		this.buf = new byte[this.totalLength];
		// totalLength
		ByteTools.int2byte(this.totalLength, this.buf, 0);
		// commandID
		this.commandID = 285212680;
		// The command id is fixed for this message type and written at offset 4, just after the
		// total length at offset 0.
		ByteTools.int2byte(this.commandID, this.buf, 4);
		
		//-----Build Body-------
		int index = 12;
		//srcDeviceType
		this.srcDeviceType= srcDeviceType;
		// srcDeviceType occupies bytes 12 to 15.
		ByteTools.int2byte(srcDeviceType, this.buf, index);
		index+= 4;
		//srcDeviceID
		this.srcDeviceId= srcDeviceId;
		if (this.srcDeviceId != null) {
			// The source device id goes into the 20-byte slot at bytes 16 to 35.
			System.arraycopy(this.srcDeviceId.getBytes(), 0, this.buf, index, this.srcDeviceId.length());
		}
		index += 20;
		//destDeviceType
		this.destDeviceType= destDeviceType;
		// destDeviceType occupies bytes 36 to 39.
		ByteTools.int2byte(this.destDeviceType, this.buf, index);
		index+= 4;
		//destDeviceID
		this.destDeviceId= destDeviceId;
		if (this.destDeviceId != null) {
			// The destination device id fills bytes 40 to 59.
			System.arraycopy(this.destDeviceId.getBytes(), 0, this.buf, index, this.destDeviceId.length());
		}
		index += 20;
		//userIdType
		this.userIdType = userIdType;
		// userIdType occupies bytes 60 to 63.
		ByteTools.int2byte(this.userIdType, this.buf, index);
		index += 4;
		//userID
		this.userId = userId;
		if (this.userId != null) {
			// userId has the widest slot, 36 bytes, at 64 to 99.
			System.arraycopy(this.userId.getBytes(), 0, this.buf, index, this.userId.length());
		}
		index += 36;
		//serviceIdType
		this.serviceIdType = serviceIdType;
		// serviceIdType, always 1 after validation, occupies bytes 100 to 103.
		ByteTools.int2byte(this.serviceIdType, this.buf, index);
		index += 4;
		//spId
		this.spId = spId;
		if (this.spId != null) {
			// spId fills bytes 104 to 124.
			System.arraycopy(this.spId.getBytes(), 0, this.buf, index, this.spId.length());
		}
		index += 21;	
		//productId
		this.productId = productId;
		if (this.productId != null) {
			// productId fills the last slot, bytes 125 to 145.
			System.arraycopy(this.productId.getBytes(), 0, this.buf, index, this.productId.length());
		}
		// After this step the index reaches 146, equal to totalLength.
		index += 21;
	}

	/**
	 * Get destination device type.
	 * @return destination device type;
	 */
	public int getDestDeviceType() {
		return destDeviceType;
	}
	
	/**
	 * @return Returns the productId.
	 */
	public String getProductId() {
		return productId;
	}
	
	/**
	 * @return Returns the serviceIdType.
	 */
	public int getServiceIdType() {
		return serviceIdType;
	}
	
	/**
	 * Get SP Id.
	 * @return Returns the spId.
	 */
	public String getSpId() {
		return spId;
	}
	
	/**
	 * @return Returns the destDeviceId.
	 */
	public String getDestDeviceId() {
		return destDeviceId;
	}
	
	
	/**
	 * @return Returns the userIdType.
	 */
	public int getUserIdType() {
		return userIdType;
	}
	
	/**
	 * @return Returns the userId.
	 */
	public String getUserId() {
		return userId;
	}
	
	/**
	 * @return Returns the srcDeviceId.
	 */
	public String getSrcDeviceId() {
		return srcDeviceId;
	}
	
	
	/**
	 * @return Returns the srcDeviceType.
	 */
	public int getSrcDeviceType() {
		return srcDeviceType;
	}

    protected String getProtocolName() {
        return "SMAP";
    }

    /**
     * Caches the text built by toString; this is valid because every field it prints is final.
     */
    private String str = null;
	public String toString() {
		if (this.str == null) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer messageBuffer = new StringBuffer(128);
			// The superclass text comes first, followed by the body fields in wire order.
			messageBuffer.append(super.toString());
			messageBuffer.append("SMAP_SubscribeServiceReq_BODY:{");
			messageBuffer.append(lineSeparator );
			messageBuffer.append(" srcDeviceType:").append(this.srcDeviceType);
			messageBuffer.append(lineSeparator );
			messageBuffer.append(" srcDeviceID:").append(this.srcDeviceId);
			messageBuffer.append(lineSeparator );
			messageBuffer.append(" dstDeviceType:").append(this.destDeviceType);
			messageBuffer.append(lineSeparator );
			messageBuffer.append(" dstDeviceID:").append(this.destDeviceId);
			messageBuffer.append(lineSeparator );
			messageBuffer.append(" userIdType:").append(this.userIdType);
			messageBuffer.append(lineSeparator );
			// A null userId prints as "null", not as an empty string.
			messageBuffer.append(" userId:").append(this.userId);
			messageBuffer.append(lineSeparator );
			messageBuffer.append(" serviceIdType:").append(this.serviceIdType);
			messageBuffer.append(lineSeparator );
			messageBuffer.append(" spId:").append(this.spId);
			messageBuffer.append(lineSeparator );
			messageBuffer.append(" productId:").append(this.productId);
			
			messageBuffer.append('}');
			
			// Later calls return this same string without rebuilding it.
			this.str = messageBuffer.toString();
		}
		
		return this.str;
	}
}
