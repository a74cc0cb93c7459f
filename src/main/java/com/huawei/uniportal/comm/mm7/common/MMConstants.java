package com.huawei.uniportal.comm.mm7.common;

/**
 * Constants of the MM1 and MM7 messages. It joins the PDU constants ({@link PDUConstants}) and
 * the SOAP parameter names ({@link SOAPConstants}) under one interface.
 */
public interface MMConstants extends PDUConstants, SOAPConstants
{
	/**
	 * Marks classes that carry an MMS address type. {@link MMAddress#getType()} gives the type
	 * as a number: 1 for PLMN (a number), 2 for IPv4, 3 for IPv6, 4 for an e-mail address, 5 for
	 * MAN and 0 for any other type.
	 */
	public interface ADDRESS_TYPE
	{
	}
}
