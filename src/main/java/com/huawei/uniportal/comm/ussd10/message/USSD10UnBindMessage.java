/*
 * USSD10 unbind request, built entirely by the base class constructor.
 */
package com.huawei.uniportal.comm.ussd10.message;

import com.huawei.uniportal.comm.ussd.message.USSDUnBindMessage;

public class USSD10UnBindMessage extends USSDUnBindMessage {

	protected String getProtocolName() {

		return "USSD10";
 
	} 
}
