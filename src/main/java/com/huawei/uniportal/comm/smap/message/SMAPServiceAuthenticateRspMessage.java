package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * 业务鉴权应答
 */
public class SMAPServiceAuthenticateRspMessage extends SMAP13Message {
	/**
	 * 消息体的字节长度，不包含消息头的长度
	 */
	public static final int MESSAGE_BODY_LENGTH = 46;
	
	//-----Body Fields-----
	/**
	 * 请求结果代码
	 */
	private final int resultCode;	
	
	/**
	 * SP ID或接入号码
	 */
	private final String serviceParam1;
	
	/**
	 * service ID或accessFeature
	 */
	private final String serviceParam2;
	
	
	/**
	 * 通过网络报文构造SMAP协议对象{@link SMAPServiceAuthenticateRspMessage}。
	 * @param message SMAP协议对象报文。
	 */
	public SMAPServiceAuthenticateRspMessage(byte[] message) {
		//-----Set Length-----
		this.totalLength = message.length;
		// 58 = 12-byte header + 46-byte body. Shorter buffers are rejected before any field is
		// read.
		if (totalLength < 58){
			throw new IllegalArgumentException(exceptionResource.get("byte.field.length.minimum", new String[]{protocolName + "ServiceAuthenticateRspMessageError:", "buffer", String.valueOf(58), String.valueOf(totalLength)}));
		}
		//-----Set CommandID-----
		this.commandID = ByteTools.byte2int(message, 4);
		// Checked after the length check, so the read at offset 4 is within bounds.
		if (this.commandID != -2130706426) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.value.check", 
					new String[]{protocolName + "ServiceAuthenticateRspMessageError:", "commandID", 
					Integer.toHexString(-2130706426), String.valueOf(this.commandID)}));
		}
		
		//-----Set Buffer, then Parse-----
		this.buf = message;
		//sequenceID
		this.sequenceID = ByteTools.byte2int(this.buf, 8);
		int index = 12;
		//resultCode
		this.resultCode = ByteTools.byte2int(this.buf, index);
		index += 4;
		//serviceParam1
		this.serviceParam1 = new String(this.buf, index, 21).trim();
		index += 21;
		//serviceParam2
		this.serviceParam2= new String(this.buf, index, 21).trim();
		index += 21;
	}
	
	
	/**
	 * @return Returns the resultCode. <br>
	 */
	public int getResultCode() {
		return resultCode;
	}
	
	/**
	 * @return Returns the serviceParam1.<br>
	 *         current serviceParam1 is SPID when current request is for SP, and access number when requesting for Access message.
	 */
	public String getServiceParam1() {
		return serviceParam1;
	}
	
	/**
	 * @return Returns the serviceParam2.<br>
	 *         current serviceParam2 is serviceID when requesting for SP, and feature string when requesting for Access message.
	 */
	public String getServiceParam2() {
		return serviceParam2;
	}
	
	/**
	 * get current feature Str. Only used for requesting Access message.
	 * @return Returns the serviceParam2.<br>
	 *         current serviceParam2 is feature string.
	 *@see #getServiceParam2()
	 */
	public String getFeatureStr() {
		return getServiceParam2();
	}
	
	/**
	 * get current service ID. Only used for requesting SP message.
	 * @return Returns the serviceParam2.<br>
	 *         current serviceParam2 is service ID.
	 *@see #getServiceParam2()
	 */
	public String getServiceId() {
		return getServiceParam2();
	}
	
	/**
	 * get current accessing number. Only used for requesting Access message.
	 * @return Returns the serviceParam1.<br>
	 *         current serviceParam1 is accessing number.
	 *@see #getServiceParam1()
	 */
	public String getAccessNo() {
		return getServiceParam1();
	}
	
	/**
	 * Get current SP Id. Only used for requesting SP message.
	 * @return Returns the serviceParam1.<br>
	 *         current serviceParam1 is SPID.
	 *@see #getServiceParam1()
	 */
	public String getSpId() {
		return getServiceParam1();
	}
	
	/**
	 * Cached on first call; this relies on all body fields being final, set once in the
	 * constructor.
	 */
	public String toString() {
		if (this.str == null) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer messageBuffer = new StringBuffer(128);
			messageBuffer.append(super.toString());
			messageBuffer.append(lineSeparator);
			messageBuffer.append("SMAP_ServiceAuthenticateRsp_BODY:{");
			messageBuffer.append(lineSeparator );
			messageBuffer.append(" resultCode:").append(this.resultCode);
			messageBuffer.append(lineSeparator );
			messageBuffer.append(" spId or accessNo:").append(this.serviceParam1);
			messageBuffer.append(lineSeparator );
			messageBuffer.append(" serviceId or featureStr:").append(this.serviceParam2);
			messageBuffer.append('}');
			this.str = messageBuffer.toString();
		}
		
		return this.str;
	}

    protected String getProtocolName() {
        return "SMAP";
    }

    private String str = null;
	
}
