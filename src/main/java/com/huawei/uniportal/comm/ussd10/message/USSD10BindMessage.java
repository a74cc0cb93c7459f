/*
 * USSD10 variant of the bind request; construction is left to the base class and only the protocol
 * name is overridden.
 */
package com.huawei.uniportal.comm.ussd10.message;

import com.huawei.uniportal.comm.ussd.message.USSDBindMessage;

public class USSD10BindMessage extends USSDBindMessage {

	public USSD10BindMessage(String accountName, String password,
			String systemType, int interfaceVersion) {

		super(accountName, password, systemType, interfaceVersion);
	}

	protected String getProtocolName() {

		return "USSD10";
	}
}
