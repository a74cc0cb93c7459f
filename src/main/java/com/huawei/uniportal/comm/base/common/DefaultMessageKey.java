/*
 * Holds string constants of three kinds: a relative configuration directory, protocol file names
 * ending in "-message.xml", and message names. The file names fit the protocol-name argument of
 * DefaultMessage.getMessageMap, and the message names fit its message-name argument. Most message
 * names come in pairs, a mixed-case name and an upper-case name with the same value, so either
 * spelling gives the same key.
 */
package com.huawei.uniportal.comm.base.common;

/**
 * <code>DefaultMessageKey.java</code> <br>
 */
public class DefaultMessageKey {
	// 主配置文件路径
	public static final String MessagePath = "conf/message/";
    /**
     * This has the same value as MessagePath. The trailing slash lets a file name be appended
     * directly.
     */
    public static final String MESSAGEPATH = "conf/message/";

	// 各个协议配置文件的名字
	public static final String CMPP = "CMPP-message.xml";

	// 从协议配置文件中找到一个具体的消息对应的key
	public static final String CMPP_CMPPSubmitMessage = "CMPPSubmitMessage";

	/**
	 * This is the same string as CMPP_CMPPSubmitMessage, so the two names can be swapped freely.
	 */
	public static final String CMPP_CMPPSUBMITMESSAGE = "CMPPSubmitMessage";

	/**
	 * The CMPP30 message values carry a "30" in the name, so they differ from the CMPP ones.
	 */
	public static final String CMPP30 = "CMPP30-message.xml";

	public static final String CMPP30_CMPP30SubmitMessage = "CMPP30SubmitMessage";

	public static final String CMPP30_CMPP30SUBMITMESSAGE = "CMPP30SubmitMessage";

	public static final String CNPP = "CNPP-message.xml";

	public static final String CNPP_CNPPCancelSmMessage = "CNPPCancelSmMessage";

	public static final String CNPP_CNPPCANCELSMMESSAGE = "CNPPCancelSmMessage";

	public static final String CNPP_CNPPDataSmMessage = "CNPPDataSmMessage";

	public static final String CNPP_CNPPDATASMMESSAGE = "CNPPDataSmMessage";

	public static final String CNPP_CNPPReplaceSmMessage = "CNPPReplaceSmMessage";

	public static final String CNPP_CNPPREPLACESMMESSAGE = "CNPPReplaceSmMessage";

	public static final String CNPP_CNPPSubmitSmMessage = "CNPPSubmitSmMessage";

	public static final String CNPP_CNPPSUBMITSMMESSAGE = "CNPPSubmitSmMessage";

    public static final String CNPP_CNPPSubmitMultiMessage = "CNPPSubmitMultiMessage";

    public static final String CNPP_CNPPSUBMITMULTIMESSAGE = "CNPPSubmitMultiMessage";

	public static final String SGIP = "SGIP-message.xml";

	public static final String SGIP_SGIPSubmitMessage = "SGIPSubmitMessage";

	public static final String SGIP_SGIPSUBMITMESSAGE = "SGIPSubmitMessage";
	
	public static final String SGIP_SGIPSMACCMessage = "SGIPSMACCMessage";
	
	public static final String SGIP_SGIPSMACCMESSAGE = "SGIPSMACCMessage";
	
	public static final String SM7 = "SM7-message.xml";
	
	public static final String SM7_SM7SubmitMessage = "SM7SubmitMessage";
    
    public static final String SM7_SM7SUBMITMESSAGE = "SM7SubmitMessage";
    
    /**
     * SMGP has three file constants: SMGP20, SMGP30 and SMGP at 569. The file passed as the
     * protocol name decides which one is read.
     */
    public static final String SMGP20 = "SMGP20-message.xml";
    
    public static final String SMGP30 = "SMGP30-message.xml";

	/**
	 * The SMGP20 message values have no version prefix and equal the SMGP_ values at 571. Only the
	 * protocol file separates the two lookups.
	 */
	public static final String SMGP20_SMGPSubmitMessage = "SMGPSubmitMessage";

	public static final String SMGP20_SMGPSUBMITMESSAGE = "SMGPSubmitMessage";
	
	/**
	 * The SMGP30 message names exist only in upper case, and their values carry the "SMGP30"
	 * prefix, unlike SMGP20.
	 */
	public static final String SMGP30_SMGPSUBMITMESSAGE = "SMGP30SubmitMessage";

	public static final String SMGP20_SMGPForwardMessage = "SMGPForwardMessage";

	public static final String SMGP20_SMGPFORWARDMESSAGE = "SMGPForwardMessage";
	
	public static final String SMGP30_SMGPFORWARDMESSAGE = "SMGP30ForwardMessage";

	public static final String SMGP20_SMGPPaymentRequestMessage = "SMGPPaymentRequestMessage";

	public static final String SMGP20_SMGPPAYMENTREQUESTMESSAGE = "SMGPPaymentRequestMessage";

	/**
	 * The message names for this file coincide with those of SMGP20.
	 */
	public static final String SMGP = "SMGP-message.xml";
	
	public static final String SMGP_SMGPSubmitMessage = "SMGPSubmitMessage";

	public static final String SMGP_SMGPSUBMITMESSAGE = "SMGPSubmitMessage";

	public static final String SMGP_SMGPForwardMessage = "SMGPForwardMessage";

	public static final String SMGP_SMGPFORWARDMESSAGE = "SMGPForwardMessage";

	public static final String SMGP_SMGPPaymentRequestMessage = "SMGPPaymentRequestMessage";

	public static final String SMGP_SMGPPAYMENTREQUESTMESSAGE = "SMGPPaymentRequestMessage";
	
	public static final String SMGP30_SMGPPAYMENTREQUESTMESSAGE = "SMGP30PaymentRequestMessage";

	/**
	 * The SMPP33 message values start with "SMPP33", so they never equal the plain SMPP values
	 * below.
	 */
	public static final String SMPP33 = "SMPP33-message.xml";
	
	public static final String SMPP33_SMPP33CancelSmMessage = "SMPP33CancelSmMessage";
	
	public static final String SMPP33_SMPP33CANCELSMMESSAGE= "SMPP33CancelSmMessage";
	
	public static final String SMPP33_SMPP33ReplaceSmMessage ="SMPP33ReplaceSmMessage";
	
	public static final String SMPP33_SMPP33REPLACESMMESSAGE ="SMPP33ReplaceSmMessage";
	
	public static final String SMPP33_SMPP33SubmitSmMessage = "SMPP33SubmitSmMessage";
	
	public static final String SMPP33_SMPP33SUBMITSMMESSAGE= "SMPP33SubmitSmMessage";
	
	public static final String SMPP = "SMPP-message.xml";

	public static final String SMPP_SMPPCancelSmMessage = "SMPPCancelSmMessage";

	public static final String SMPP_SMPPCANCELSMMESSAGE = "SMPPCancelSmMessage";
	
	public static final String SMPP_SMPPDataSmMessage = "SMPPDataSmMessage";

	public static final String SMPP_SMPPDATASMMESSAGE = "SMPPDataSmMessage";

	public static final String SMPP_SMPPReplaceSmMessage = "SMPPReplaceSmMessage";

	public static final String SMPP_SMPPREPLACESMMESSAGE = "SMPPReplaceSmMessage";

	public static final String SMPP_SMPPSubmitSmMessage = "SMPPSubmitSmMessage";

	public static final String SMPP_SMPPSUBMITSMMESSAGE = "SMPPSubmitSmMessage";
	
	public static final String SMPP_SMPPSubmitMultiMessage = "SMPPSubmitMultiMessage";

	public static final String SMPP_SMPPSUBMITMULTIMESSAGE = "SMPPSubmitMultiMessage";
	
	/**
	 * This SMPP33 pair sits after the SMPP group, but its value carries the SMPP33 prefix like the
	 * others.
	 */
	public static final String SMPP33_SMPP33SubmitMultiMessage ="SMPP33SubmitMultiMessage";
	
	public static final String SMPP33_SMPP33SUBMITMULTIMESSAGE= "SMPP33SubmitMultiMessage";
	
	public static final String CNGP = "CNGP-message.xml";
	
	public static final String CNGP_CNGPPaymentRequestMessage = "CNGPPaymentRequestMessage";
	
	public static final String CNGP_CNGPPAYMENTREQUESTMESSAGE = "CNGPPaymentRequestMessage";
	
	public static final String CNGP_CNGPSubmitMessage = "CNGPSubmitMessage";
	
	public static final String CNGP_CNGPSUBMITMESSAGE = "CNGPSubmitMessage";
	
	public static final String WAPPUSH = "WAPPUSH-message.xml";
	
	/**
	 * The value ends in "SISubmitMessage" although the constant names say only SIMessage. Lookups
	 * use the value.
	 */
	public static final String WAPPUSH_WAPPushSIMessage = "WAPPushSISubmitMessage";
	
	public static final String WAPPUSH_WAPPUSHSIMESSAGE = "WAPPushSISubmitMessage" ;
	
	public static final String WAPPUSH_WAPPushSLMessage = "WAPPushSLSubmitMessage";
	
	public static final String WAPPUSH_WAPPUSHSLMESSAGE = "WAPPushSLSubmitMessage";
	
	/**
	 * These three WAPPUSH keys have no upper-case twin, and "QualityOfService" does not end in
	 * "Message" as the other keys do.
	 */
	public static final String WAPPUSH_PAP_QUALITY_OF_SERVICE = "QualityOfService";
	
	public static final String WAPPUSH_PAP_PUSH_MESSAGE = "WAPPushPAPPushMessage";
	
	public static final String WAPPUSH_PAP_RESULT_NOTIFICATION_RESPONSE_MESSAGE = "WAPPushPAPResultNotificationResponseMessage";
    
    /**
     * No message-name constants are defined here for this file.
     */
    public static final String SMPPDCS = "SMPPDCS-message.xml";

 
}
