/*
 * USSD10 link check request, built entirely by the base shake message.
 */
package com.huawei.uniportal.comm.ussd10.message;

import com.huawei.uniportal.comm.ussd.message.USSDShakeMessage;

public class USSD10EnquireLinkMessage extends USSDShakeMessage {

	protected String getProtocolName() {

		return "USSD10";

	}
	
}
