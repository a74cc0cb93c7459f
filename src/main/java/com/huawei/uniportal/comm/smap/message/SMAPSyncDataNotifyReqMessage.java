/*
 * Builds an outgoing SMAP sync-data notify request as a fixed 168-byte buffer. The caller supplies
 * the command ID, which toString uses to choose the label for the message variant. The constructor
 * first checks the length of each optional field against its slot, then writes the header and body
 * at fixed offsets. Null fields leave their slots zero-filled. The shorter constructor delegates
 * with the three string fields set to null.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.utilities.ByteTools;

public class SMAPSyncDataNotifyReqMessage extends SMAPHWMessage {
	
	//message body length
	public static final int MESSAGE_BODY_LENGTH = 156;
	
	private final int updateType;
	
	private final byte[] tableName;
	
	private final int primaryKeyValue;
	
	private final String spID;
	
	private final String serviceID;
	
	private final String productID;
	
	/**
	 * Checks every length before anything is written, so an oversized field throws without
	 * producing a partial buffer. Null values pass all checks.
	 */
	public SMAPSyncDataNotifyReqMessage(int commandID, int updateType, byte[] tableName, int primaryKeyValue,String spID,
			                            String serviceID,String productID){
		
		if (null != tableName){
			if (tableName.length > 100) {
				throw new IllegalArgumentException(exceptionResource.get("byte.field.length.exceeds", new String[]{
						protocolName + "SyncDataNotifyReqMessageError:", "tableName", "100",String.valueOf(tableName.length)}));
			}
		}
		if (null != spID){
			if (spID.length() > 8) {
				throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{
						protocolName + "SyncDataNotifyReqMessageError:", "spID", "8",String.valueOf(spID.length())}));
			}
		}
		if (null != serviceID){
		   if (serviceID.length() > 20) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{
					protocolName + "SyncDataNotifyReqMessageError:", "serviceID", "20",String.valueOf(serviceID.length())}));
			}
		}
		if (null != productID){
			if (productID.length() > 20) {
				throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{
						protocolName + "SyncDataNotifyReqMessageError:", "productID", "20",String.valueOf(productID.length())}));
			}
		}
		
		// body plus the 12-byte message header
		totalLength = MESSAGE_BODY_LENGTH + 12;
		// A new array starts zero-filled, so unused slot tails, null fields and header bytes 8..11
		// stay zero because this constructor never writes them.
		buf = new byte[totalLength];
		// Header: total length 168 at offset 0, command ID at offset 4.
		ByteTools.int2byte(totalLength, buf, 0);
		this.commandID = commandID;
		ByteTools.int2byte(this.commandID, buf, 4);
		
		int pos = 12;
		this.updateType = updateType;
		ByteTools.int2byte(this.updateType, buf, pos);
		pos = pos + 4;
		
		// Stores the caller's array itself, so getTableName returns that same array. Its bytes
		// occupy 16..115, and any part shorter than 100 bytes stays zero.
		this.tableName = tableName;
		if (null != this.tableName){
			System.arraycopy(this.tableName, 0, buf, pos,this.tableName.length);
		}
		pos += 100;
		this.primaryKeyValue = primaryKeyValue;
		// The primary key goes at 116..119.
		ByteTools.int2byte(this.primaryKeyValue, buf, pos);
		pos = pos + 4;
		
		this.spID = spID;
		if (null != this.spID){
			// The spID bytes go at 120..127, serviceID at 128..147 and productID at 148..167,
			// which ends the buffer at 156 + 12.
			System.arraycopy(this.spID.getBytes(), 0, buf, pos,this.spID.length());
		}
		pos += 8;
		this.serviceID = serviceID;
		if (null != this.serviceID){
			System.arraycopy(this.serviceID.getBytes(), 0, buf, pos,this.serviceID.length());
		}
		pos += 20;
		this.productID = productID;
		if (null != this.productID){
			System.arraycopy(this.productID.getBytes(), 0, buf, pos,this.productID.length());
		}
		
	}
	
	/**
	 * All three string slots stay zero-filled.
	 */
	public SMAPSyncDataNotifyReqMessage(int commandID, int updateType, byte[] tableName, int primaryKeyValue){
		this(commandID,updateType,tableName,primaryKeyValue,null,null,null);
	}
	
	public byte[] getTableName() {
		return tableName;
	}
	
	public int getPrimaryKeyValue() {
		return primaryKeyValue;
	}
	
	public String getSPID() {
		return spID;
	}
	
	public String getServiceID() {
		return serviceID;
	}
	
	public String getProductID() {
		return productID;
	}

	public int getupdateType() {
		return updateType;
	}

	@Override
	protected String getProtocolName() {
        return "SMAP";
	}
	
	private String str = null;
	@Override
	public String toString() {
		if (null == str) {
			String lineSeparator = System.getProperty("line.separator");
			final StringBuffer outStr = new StringBuffer(128);
			outStr.append(super.toString());
			// Five command IDs get their own body label, and any other value falls back to the
			// generic label. Only updateType, tableName and primaryKeyValue are printed from the
			// body.
			switch (commandID) {
			case 536871072:
				outStr.append("SMAP_SyncServiceDataNotifyReq_BODY:{").append(" ");
				break;
			case 536871073:
				outStr.append("SMAP_SyncProductDataNotifyReq_BODY:{").append(" ");
				break;
			case 536871074:
				outStr.append("SMAP_SyncTrafficProductDataNotifyReq_BODY:{").append(" ");
				break;
			case 536871075:
				outStr.append("SMAP_SyncProductDiscountDataNotifyReq_BODY:{").append(" ");
				break;
			case 536871076:
				outStr.append("SMAP_SyncWholeSaleProductDataNotifyReq_BODY:{").append(" ");
				break;
			default:
				outStr.append("SMAP_SyncDataNotifyReq_BODY:{").append(" ");
				break;
			}
	
			outStr.append(lineSeparator).append(" updateType:").append(updateType)
			.append(lineSeparator).append(" tableName:").append(ByteTools.byte2string(tableName))
			.append(lineSeparator).append(" primaryKeyValue:").append(primaryKeyValue)
			.append(" }");
			str = outStr.toString();
		}
		return str;
	}

}
