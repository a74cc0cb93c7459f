/*
 * Holds the response to a sync-data notify request. The parent constructor parses the buffer, and
 * this class only names the message from its command ID.
 */
package com.huawei.uniportal.comm.smap.message;

public class SMAPSyncDataNotifyRspMessage extends SMAPHWRspMessage {

	public SMAPSyncDataNotifyRspMessage(byte[] buf) {
		super(buf);
	}

	@Override
	protected String getMsgName() {
		// Five command IDs map to specific names, and any other ID returns the generic name.
		switch (commandID) {
		case 553648288:
			return "SMAPSyncServiceDataNotifyRsp";

		case 553648289:
			return "SMAPSyncProductDataNotifyRsp";
			
		case 553648290:
			return "SMAPSyncTrafficProductDataNotifyRsp";
			
		case 553648291:
			return "SMAPSyncProductDiscountDataNotifyRsp";
			
		case 553648292:
			return "SMAPSyncWholeSaleProductDataNotifyRsp";

		default:
			return "SMAPSyncDataNotifyRspMessage";
		}
	}

}
