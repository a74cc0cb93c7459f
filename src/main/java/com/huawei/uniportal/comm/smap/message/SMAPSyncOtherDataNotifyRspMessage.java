/*
 * Holds the response to the other-data sync notify request, with parsing inherited and one fixed
 * message name.
 */
package com.huawei.uniportal.comm.smap.message;

public class SMAPSyncOtherDataNotifyRspMessage extends SMAPHWRspMessage {

	public SMAPSyncOtherDataNotifyRspMessage(byte[] buf) {
		super(buf);
	}


	@Override
	protected String getMsgName() {
	   return "SMAPSyncOtherDataNotifyRspMessage";
	}

}
