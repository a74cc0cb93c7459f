package com.huawei.uniportal.comm.mm7.common;

/**
 * This interface defines constants to be used in SOAP message
 *
 *
 */
public interface SOAPConstants
{
	/** Prarameter id that indicates number */
	public static final String NUMBER_PARAMETER = "Number";
	/** Prarameter id that indicates email */
	public static final String EMAIL_PARAMETER = "RFC2822Address";
	/** Prarameter id that indicates short code */
	public static final String SHORTCODE_PARAMETER = "ShortCode";
}
