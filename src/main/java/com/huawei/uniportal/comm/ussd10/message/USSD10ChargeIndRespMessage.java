/*
 * USSD10 variant of the charge indication response; the base class parses the buffer and only the
 * protocol name differs.
 */
package com.huawei.uniportal.comm.ussd10.message;

import com.huawei.uniportal.comm.ussd.message.USSDChargeIndRespMessage;

public class USSD10ChargeIndRespMessage extends USSDChargeIndRespMessage {

	private static final long serialVersionUID = 1L;

	public USSD10ChargeIndRespMessage(byte buf[]) {
		super(buf);
	}

	protected String getProtocolName() {
		return "USSD10";
	}
}
