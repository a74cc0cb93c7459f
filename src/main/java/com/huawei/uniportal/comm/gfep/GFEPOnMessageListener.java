/*
 * Declares the single callback through which a listener receives a GFEP response message.
 */
package com.huawei.uniportal.comm.gfep;

import com.huawei.uniportal.comm.gfep.message.GFEPRespMessage;

public abstract interface GFEPOnMessageListener {
	public void onDeliverProcess(GFEPRespMessage message);
}
