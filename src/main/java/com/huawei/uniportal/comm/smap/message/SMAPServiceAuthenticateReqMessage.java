package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * Service Authenticate Request(业务鉴权请求)
 */
public class SMAPServiceAuthenticateReqMessage extends SMAP13Message {
	/**
	 * 消息体的字节长度，不包含消息头的长度
	 */
	public static final int MESSAGE_BODY_LENGTH = 94;
	
	/**
	 * 业务ID(serviceId)类型，SP
	 */
	public static final int SERVICETYPE_SP = 1;
	
	/**
	 * 业务ID(serviceId)类型，Access Feature
	 */
	public static final int SERVICETYPE_ACCESS = 2;
	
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
	 * 业务ID类型:
	 * 1:SP
	 * 2:FeatureStr
	 */
	private final int serviceIdType;
	
	/**
	 * 业务参数1（当serviceIdType==1时为SP Id，当serviceIdType==2时为接入号码）
	 */
	private final String serviceParam1;
	
	/**
	 * 业务参数2（当serviceIdType==1时为ServiceId，当serviceIdType==2时为FeatureStr）
	 */
	private final String serviceParam2;
	
	/**
	 * 
	 * @param srcDeviceType 源设备类型
	 * @param srcDeviceId 源设备标识
	 * @param destDeviceType 目的设备类型
	 * @param destDeviceId 目的设备标识
	 * @param serviceIdType 业务ID类型: <br>
	 * 						1:SP;<br>
	 * 						2:FeatureStr<br>
	 * 建议取常数：<br>
	 * SERVICETYPE_SP：SP<br>
	 * SERVICETYPE_ACCESS：FeatureStr<br>
	 * @param serviceParam1 业务参数1（当serviceIdType==1时为SP Id，当serviceIdType==2时为接入号码）
	 * @param serviceParam2 业务参数2（当serviceIdType==1时为ServiceId，当serviceIdType==2时为FeatureStr）
	 */
	public SMAPServiceAuthenticateReqMessage(int srcDeviceType, String srcDeviceId, int destDeviceType,
			String destDeviceId, int serviceIdType, String serviceParam1, String serviceParam2) {
		// All inputs are checked before the buffer is built, so a bad argument leaves no
		// half-filled message.
		if (srcDeviceType < 0) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.lowerbound.range.exceeds", new String[]{protocolName + "ServiceAuthenticateReqMessageError:", "srcDeviceType", String.valueOf(0), String.valueOf(srcDeviceType)}));
		}
		if (destDeviceType < 0) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.lowerbound.range.exceeds", new String[]{protocolName + "ServiceAuthenticateReqMessageError:", "destDeviceType", String.valueOf(0), String.valueOf(destDeviceType)}));
		}
		// Lengths are counted in chars, but the bytes copied come from getBytes() in the default
		// charset; a non-ASCII id can give more bytes than chars, and only the first length()
		// bytes are copied.
		if (srcDeviceId != null && srcDeviceId.length() > 20) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "ServiceAuthenticateReqMessageError:", "srcDeviceId", String.valueOf(20), String.valueOf(srcDeviceId.length())}));
		}
		if (destDeviceId != null && destDeviceId.length() > 20) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "ServiceAuthenticateReqMessageError:", "destDeviceId", String.valueOf(20), String.valueOf(destDeviceId.length())}));
		}
		if (serviceParam1 != null && serviceParam1.length() > 21) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "ServiceAuthenticateReqMessageError:", "serviceParam1", String.valueOf(21), String.valueOf(serviceParam1.length())}));
		}
		if (serviceParam2 != null && serviceParam2.length() > 21) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "ServiceAuthenticateReqMessageError:", "serviceParam2", String.valueOf(21), String.valueOf(serviceParam2.length())}));
		}
		// Only the two SERVICETYPE constants pass; toString also shows them under role-specific
		// labels.
		if (serviceIdType!= SERVICETYPE_SP && serviceIdType!= SERVICETYPE_ACCESS) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[]{protocolName + "ServiceAuthenticateReqMessageError:", "serviceIdType", "from 1 to 2", String.valueOf(serviceIdType)}));
		}
		// 12-byte header plus body
		this.totalLength = 12 + MESSAGE_BODY_LENGTH; 
		// The new array is zero-filled, so unused bytes in each fixed-width slot stay 0 and a null
		// string leaves its whole slot zeroed.
		this.buf = new byte[this.totalLength];
		// totalLength
		ByteTools.int2byte(this.totalLength, this.buf, 0);
		// commandID
		this.commandID = 285212678;
		// Only the length and command ID go into the header here; the sequence ID slot at offset 8
		// is left at zero by this constructor.
		ByteTools.int2byte(this.commandID, this.buf, 4);
		
		//-----Build Body-------
		int index = 12;
		//srcDeviceType
		this.srcDeviceType= srcDeviceType;
		ByteTools.int2byte(srcDeviceType, this.buf, index);
		index+= 4;
		//srcDeviceID
		this.srcDeviceId= srcDeviceId;
		if (this.srcDeviceId != null) {
			System.arraycopy(this.srcDeviceId.getBytes(), 0, this.buf, index, this.srcDeviceId.length());
		}
		// The index always advances by the full slot width, whatever length the string had, so
		// later fields keep fixed offsets.
		index += 20;
		//destDeviceType
		this.destDeviceType= destDeviceType;
		ByteTools.int2byte(this.destDeviceType, this.buf, index);
		index+= 4;
		//destDeviceID
		this.destDeviceId= destDeviceId;
		if (this.destDeviceId != null) {
			System.arraycopy(this.destDeviceId.getBytes(), 0, this.buf, index, this.destDeviceId.length());
		}
		index += 20;
		//serviceIdType
		this.serviceIdType = serviceIdType;
		ByteTools.int2byte(this.serviceIdType, this.buf, index);
		index += 4;
		//serviceParam1
		this.serviceParam1= serviceParam1;
		if (this.serviceParam1 != null) {
			System.arraycopy(this.serviceParam1.getBytes(), 0, this.buf, index, this.serviceParam1.length());
		}
		index+= 21;
		//serviceParam2
		this.serviceParam2= serviceParam2;
		if (this.serviceParam2 != null) {
			System.arraycopy(this.serviceParam2.getBytes(), 0, this.buf, index, this.serviceParam2.length());
		}
		index+= 21;
	}

	/**
	 * @return Returns the destDeviceId.
	 */
	public String getDestDeviceId() {
		return destDeviceId;
	}
	
	
	/**
	 * @return Returns the destDeviceType.
	 */
	public int getDestDeviceType() {
		return destDeviceType;
	}
	
	/**
	 * @return Returns the serviceIdType.
	 */
	public int getServiceIdType() {
		return serviceIdType;
	}
	
	/**
	 * @return Returns the serviceParam1.<br>
	 *         current serviceParam1 is SPID when serviceIdType is SP, and access number when serviceIdType is feature string.
	 */
	public String getServiceParam1() {
		return serviceParam1;
	}
	
	/**
	 * @return Returns the serviceParam2.<br>
	 *         current serviceParam2 is serviceID when serviceIdType is SP, and feature string when serviceIdType is feature string.
	 */
	public String getServiceParam2() {
		return serviceParam2;
	}
	
	/**
	 * get current feature Str. Only used when serviceIdType is feature string.
	 * @return Returns the serviceParam2.<br>
	 *         current serviceParam2 is feature string.
	 *@see #getServiceParam2()
	 */
	public String getFeatureStr() {
		return getServiceParam2();
	}
	
	/**
	 * get current service ID. Only used when serviceIdType is SP.
	 * @return Returns the serviceParam2.<br>
	 *         current serviceParam2 is service ID.
	 *@see #getServiceParam2()
	 */
	public String getServiceId() {
		return getServiceParam2();
	}
	
	/**
	 * get current accessing number. Only used when serviceIdType is feature string.
	 * @return Returns the serviceParam1.<br>
	 *         current serviceParam1 is accessing number.
	 *@see #getServiceParam1()
	 */
	public String getAccessNo() {
		return getServiceParam1();
	}
	
	/**
	 * Get current SP Id. Only used when serviceIdType is SP.
	 * @return Returns the serviceParam1.<br>
	 *         current serviceParam1 is SPID.
	 *@see #getServiceParam1()
	 */
	public String getSpId() {
		return getServiceParam1();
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
	
	private String str = null;
	/**
	 * Built once and cached; this works because all body fields are final.
	 */
	public String toString() {
		if (this.str == null) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer messageBuffer = new StringBuffer(256);
			messageBuffer.append(super.toString());
			messageBuffer.append("SMAP_ServiceAuthenticateReq_BODY:{");
			messageBuffer.append(lineSeparator );
			messageBuffer.append(" srcDeviceType:").append(this.srcDeviceType);
			messageBuffer.append(lineSeparator );
			messageBuffer.append(" srcDeviceID:").append(this.srcDeviceId);
			messageBuffer.append(lineSeparator );
			messageBuffer.append(" dstDeviceType:").append(this.destDeviceType);
			messageBuffer.append(lineSeparator );
			messageBuffer.append(" dstDeviceID:").append(this.destDeviceId);
			messageBuffer.append(lineSeparator );
			messageBuffer.append(" serviceIdType:").append(this.serviceIdType);
			if (this.serviceIdType == SERVICETYPE_SP) {
				messageBuffer.append(lineSeparator );
				messageBuffer.append(" spId:").append(this.serviceParam1);
				messageBuffer.append(lineSeparator );
				messageBuffer.append(" serviceId:").append(this.serviceParam2);
			}
			else if (this.serviceIdType == SERVICETYPE_ACCESS) {
				messageBuffer.append(lineSeparator );
				messageBuffer.append(" accessNo:").append(this.serviceParam1);
				messageBuffer.append(lineSeparator );
				messageBuffer.append(" featureStr:").append(this.serviceParam2);
			}
			else {
				messageBuffer.append(lineSeparator );
				messageBuffer.append(" serviceParam1:").append(this.serviceParam1);
				messageBuffer.append(lineSeparator );
				messageBuffer.append(" serviceParam2:").append(this.serviceParam2);
			}
			messageBuffer.append('}');
			
			this.str = messageBuffer.toString();
		}
		
		return this.str;
	}
}
