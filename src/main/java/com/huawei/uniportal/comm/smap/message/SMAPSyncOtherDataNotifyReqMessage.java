/*
 * Builds an outgoing SMAP sync-other-data notify request as a fixed 134-byte buffer. The command
 * ID is fixed rather than passed in. The constructor checks the two variable-length fields, then
 * writes each value at a fixed offset, and null fields leave their slots zero-filled. The getters
 * and toString only read the final fields.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.utilities.ByteTools;

public class SMAPSyncOtherDataNotifyReqMessage extends SMAPHWMessage {

	// message body length
	public static final int MESSAGE_BODY_LENGTH = 122;

	private final int dataType;

	private final int updateType;
	
	private final byte[] tableName;

	private final int primaryIntKeyValue;

	private final String primaryStrKeyValue;
	
	public SMAPSyncOtherDataNotifyReqMessage(int dataType, int updateType,
			byte[] tableName, int primaryIntKeyValue, String primaryStrKeyValue) {
		
		// A tableName over 100 bytes would run past its slot into the integer key. Null is allowed
		// and leaves the slot empty.
		if (null != tableName){
			if (tableName.length > 100) {
				throw new IllegalArgumentException(exceptionResource.get("byte.field.length.exceeds", new String[]{
						protocolName + "SyncOtherDataNotifyReqMessageError:", "tableName", "100",String.valueOf(tableName.length)}));
			}
		}
		// The string key's slot is 10 bytes wide, at offsets 124..133.
		if (null != primaryStrKeyValue){
			if (primaryStrKeyValue.length() > 10) {
				throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{
						protocolName + "SyncOtherDataNotifyReqMessageError:", "primaryStrKeyValue", "10",String.valueOf(primaryStrKeyValue.length())}));
			}
		}
		
		// body plus the 12-byte message header
		totalLength = MESSAGE_BODY_LENGTH + 12;
		// Header bytes 8..11 are never written here, so they remain zero.
		buf = new byte[totalLength];
		ByteTools.int2byte(totalLength, buf, 0);
		// The command ID is set here and cannot be chosen by the caller.
		commandID = 536871077;
		ByteTools.int2byte(commandID, buf, 4);
		
		int pos = 12;
		// Body layout: dataType at 12..15, updateType at 16..19, tableName at 20..119,
		// primaryIntKeyValue at 120..123, primaryStrKeyValue at 124..133.
		this.dataType = dataType;
		ByteTools.int2byte(this.dataType, buf, pos);
		pos = pos + 4;
		this.updateType = updateType;
		ByteTools.int2byte(this.updateType, buf, pos);
		
		pos = pos + 4;
		// Keeps the caller's array without copying it, so getTableName returns that same array.
		this.tableName = tableName;
		if (null != this.tableName){
			System.arraycopy(this.tableName, 0, buf, pos,this.tableName.length);
		}
		pos += 100;
		
		this.primaryIntKeyValue = primaryIntKeyValue;
		ByteTools.int2byte(this.primaryIntKeyValue, buf, pos);
		pos = pos + 4;
		this.primaryStrKeyValue = primaryStrKeyValue;
		if (null != primaryStrKeyValue){
			// Copies the encoded bytes, and any unused part of the 10-byte slot stays zero.
			System.arraycopy(this.primaryStrKeyValue.getBytes(), 0, buf, pos, this.primaryStrKeyValue.getBytes().length);
		}

	}

	public int getDataType() {
		return dataType;
	}

	public int getUpdateType() {
		return updateType;
	}

	public byte[] getTableName() {
		return tableName;
	}

	public int getPrimaryIntKeyValue() {
		return primaryIntKeyValue;
	}

	public String getPrimaryStrKeyValue() {
		return primaryStrKeyValue;
	}

	@Override
	protected String getProtocolName() {
        return "SMAP";
	}
	
	/**
	 * Built once and cached, printing every body field.
	 */
	private String str = null;
	@Override
	public String toString() {
		if (null == str) {
			String lineSeparator = System.getProperty("line.separator");
			final StringBuffer outStr = new StringBuffer(64);
			outStr.append(super.toString());
			outStr.append("SMAP_SyncOtherDataNotifyReq_BODY:{").append(" ")
				.append(lineSeparator)
			.append(" dataType:").append(dataType)
			.append(lineSeparator)
			.append(" updateType:").append(updateType)
			.append(lineSeparator)
			.append(" tableName:").append(ByteTools.byte2string(tableName))
		    .append(lineSeparator)
			.append(" primaryIntKeyValue:").append(primaryIntKeyValue)
			.append(lineSeparator)
			.append(" primaryStrKeyValue:").append(primaryStrKeyValue)
			.append(" }");
			str = outStr.toString();
		}
		return str;
	}

}
