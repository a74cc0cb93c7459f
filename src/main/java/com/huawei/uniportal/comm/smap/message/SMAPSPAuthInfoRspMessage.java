/*
 * Decodes a received SMAP response byte array into a result code, a password, a list of IP
 * addresses, a list of access numbers and two trailing integers. The constructor reads the header
 * at fixed offsets: command id at 4 and sequence id at 8. It then walks one running index through
 * the body: a 4-byte result, a 16-byte password, a 4-byte count followed by that many 15-byte
 * entries, a 4-byte count followed by that many 21-byte entries, then two 4-byte ints. The setters
 * only replace fields and never touch buf. toString masks the password.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAPSPAuthInfoRspMessage extends SMAP13Message {
	//-----Body Fields------
	/**
	 * 结果代码，0为成功
	 */
	private int resultCode = 0;
	
	/**
	 * 与SP事先约定的密码
	 */
	private String password = "";
	
	/**
	 * IP地址数
	 */
	private int ipNum = 0;
	
	/**
	 * 与SP对接的IP地址
	 */
	private String[] ipAddr = null;
	
	/**
	 * 接入号码个数
	 */
	private int accessnoNum = 0;
	
	/**
	 * 接入号码
	 */
	private String[] accessNo = null;
	
	/**
	 * SP短信接入类型
	 */
	private int spsVcType = 0;
	
	/**
	 * SP业务优先级
	 */
	private int spPriority = 0;
	
	public SMAPSPAuthInfoRspMessage(byte[] message) {
		this.totalLength = message.length; 
		this.commandID = ByteTools.byte2int(message, 4);
		// Any array whose command id differs from this fixed value is rejected before the body is
		// read.
		if (this.commandID != -2130706427) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.value.check", 
					new String[]{protocolName + "SPAuthInfoRspMessageError:", "commandID", 
					Integer.toHexString(-2130706427), String.valueOf(this.commandID)}));
		}	
		// buf refers to the caller's array itself, so later writes to that array show through buf.
		this.buf = message;
		this.sequenceID = ByteTools.byte2int(buf, 8);
		// The body starts right after the 12-byte header (length, command id, sequence id).
		int index = 12;
		//resultCode, 4
		this.resultCode = ByteTools.byte2int(buf, index);
		index += 4;
		//password, 16
		this.password = new String(buf, index, 16).trim();
		index += 16;
		//ipNum, 4
		this.ipNum = ByteTools.byte2int(buf, index);
		index += 4;
		// Caps the count by how many whole 15-byte entries fit in the remaining bytes, e.g. 60
		// bytes left gives a maximum of 4.
		int maxIpNum = (buf.length - index) / 15;
		// A negative count or one too large is rejected before the array is allocated, so a
		// corrupt count cannot cause a huge allocation or a negative-size error.
		if (this.ipNum < 0 || this.ipNum > maxIpNum) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", 
					new String[]{protocolName + "SPAuthInfoRspMessageError:", "ipNum", 
					"from 0 to " + maxIpNum, String.valueOf(this.ipNum)}));
		}
		//ipAddr, 15 * ipNum
		this.ipAddr = new String[this.ipNum];
		for (int i = 0; i < (this.ipNum); i++) {
			this.ipAddr[i] = new String(buf, index, 15).trim();
			index += 15;
		}
		//accessnoNum, 4
		this.accessnoNum = ByteTools.byte2int(buf, index);
		index += 4;
		// Same cap for 21-byte entries, e.g. 50 bytes left gives 50 / 21 = 2.
		int maxAccessnoNum = (buf.length - index) / 21;
		if (this.accessnoNum < 0 || this.accessnoNum > maxAccessnoNum) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", 
					new String[]{protocolName + "SPAuthInfoRspMessageError:", "accessnoNum", 
					"from 0 to " + maxAccessnoNum, String.valueOf(this.accessnoNum)}));
		}
		//accessNo, 21 * accessnoNum;
		this.accessNo = new String[this.accessnoNum];
		for (int j = 0; j < (this.accessnoNum); j++) {
			this.accessNo[j] = new String(buf, index, 21).trim();
			index += 21;
		}
		//spsVcType, 4
		this.spsVcType = ByteTools.byte2int(buf, index);
		index += 4;
		//spPriority,4
		this.spPriority = ByteTools.byte2int(buf, index);
		index += 4;
	}
	
	/**
	 * Prints every body field on its own line, with the password masked.
	 */
	public String toString() {
		String lineSeparator = System.getProperty("line.separator");
		StringBuffer messageBuffer = new StringBuffer(128);
		messageBuffer.append(super.toString());
		messageBuffer.append(this.protocolName).append("_SpAuthInfoRsp_BODY:{");
		messageBuffer.append(lineSeparator);
		messageBuffer.append(" resultCode:").append(this.resultCode);
		messageBuffer.append(lineSeparator);
		// Prints six asterisks whatever the password's length; only a null password shows as null.
		messageBuffer.append(" password:").append(null == this.password ? null : "******");
		messageBuffer.append(lineSeparator);
		messageBuffer.append(" ipNum:").append(this.ipNum);
		// ipAddr can be null after setIpAddr(null), in which case only the count is printed.
		if ((this.ipAddr != null)) {
			for (int i = 0; i < (this.ipAddr.length); i++) {
				messageBuffer.append(lineSeparator).append(" ipAddr[").append(i).append("]:").append(this.ipAddr[i]);
			}
		}
		messageBuffer.append(lineSeparator);
		messageBuffer.append(" accessnoNum:").append(this.accessnoNum);
		if ((this.accessNo != null)) {
			for (int j = 0; j < this.accessNo.length; j++) {
				messageBuffer.append(lineSeparator).append(" accessNo[").append(j).append("]:").append(this.accessNo[j]);
			}
		}
		messageBuffer.append(lineSeparator);
		messageBuffer.append(" spsVcType:").append(this.spsVcType);
		messageBuffer.append(lineSeparator);
		messageBuffer.append(" spPriority:").append(this.spPriority);
		messageBuffer.append('}');
		
		return messageBuffer.toString();
	}
	
	public String[] getAccessNo() {
		return accessNo;
	}
	
	/**
	 * Replaces the array only; accessnoNum and buf keep their old values.
	 */
	public void setAccessNo(String[] accessNo) {
		this.accessNo = accessNo;
	}
	
	/**
	 * @return Returns the accessnoNum.
	 */
	public int getAccessnoNum() {
		return accessnoNum;
	}
	
	/**
	 * @param accessnoNum The accessnoNum to set.
	 */
	public void setAccessnoNum(int accessnoNum) {
		this.accessnoNum = accessnoNum;
	}
	
	/**
	 * @return Returns the ipAddr.
	 */
	public String[] getIpAddr() {
		return ipAddr;
	}
	
	/**
	 * @param ipAddr The ipAddr to set.
	 */
	public void setIpAddr(String[] ipAddr) {
		this.ipAddr = ipAddr;
	}
	
	/**
	 * @return Returns the ipNum.
	 */
	public int getIpNum() {
		return ipNum;
	}
	
	/**
	 * @param ipNum The ipNum to set.
	 */
	public void setIpNum(int ipNum) {
		this.ipNum = ipNum;
	}
	
	/**
	 * @return Returns the password.
	 */
	public String getPassword() {
		return password;
	}
	
	/**
	 * @param password The password to set.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * @return Returns the resultCode.
	 */
	public int getResultCode() {
		return resultCode;
	}
	
	/**
	 * @param resultCode The resultCode to set.
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	
	
	/**
	 * @return Returns the spPriority.
	 */
	public int getSpPriority() {
		return spPriority;
	}
	
	/**
	 * @param spPriority The spPriority to set.
	 */
	public void setSpPriority(int spPriority) {
		this.spPriority = spPriority;
	}
	
	/**
	 * @return Returns the spsVcType.
	 */
	public int getSpsVcType() {
		return spsVcType;
	}
	
	/**
	 * @param spsVcType The spsVcType to set.
	 */
	public void setSpsVcType(int spsVcType) {
		this.spsVcType = spsVcType;
	}

	/**
	 * Supplies the protocol label for this message type.
	 */
	protected String getProtocolName() {
		return "SMAP";
	}
	
}
