package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.ucp.UCPArgsKey;

/**
 * 
 * class: UCPCallInputSuppleServicesMessage
 * Description: UCP call input message with supplementary services
 *
 */
public class UCPCallInputSuppleServicesMessage extends UCPMessage
{ 
    public static final int RAD = 0;

	public static final int OADC = 1;

	public static final int AC = 2;

	public static final int NPL = 3;

	public static final int GAS = 4;

	public static final int RP = 5;

	public static final int PR = 6;

	public static final int LPR = 7;

	public static final int UR = 8;

	public static final int LUR = 9;

	public static final int RC = 10;

	public static final int LRC = 11;

	public static final int DD = 12;

	public static final int DDT = 13;

	public static final int MT = 14;

	public static final int MSG = 15;

    /**
     * constructor
     */
	public UCPCallInputSuppleServicesMessage()
    {
    	// Sixteen fields, indexed 0 to 15 from RAD to MSG; command id 3, the same as
    	// UCPCallInputSuppleServices.
    	super(16);
        super.setOperationType('O');
        super.setCommandID(3);
    }

	
	/**
     * 
     * Method: validateUcpMessage
     * Description: checks the message fields, throws IllegalArgumentException on an invalid field
     * @return int 
     */
    public int validateUcpMessage()
    {
    	//RAD Should be no empty
		String value = getField(RAD);
        if(null == value || 0 == value.length() || value.length() > 16)
        { 
            //RAD can not be null,so we must throw exception here.
            throw new IllegalArgumentException(
                    "UCPDataSmMessage_ErrorRAD value should not be NULL or blank, " +
                    "and it's length should be (length <=16).");
        }
        
        value = getField(OADC);
        // OADC may be empty; null, or more than 16 characters, throws.
        if(null == value || ((0 != value.length())&&(value.length() > 16)))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_ErrorOADC value should not be NULL " +
                "and it's length should be (length <= 16).");
        }
        
        //NPL should be '0'.
        value = getField(NPL);
        // NPL must be exactly "0"; null or any other value throws.
        if(null == value || (false == value.equals("0")))
        { 
            throw new IllegalArgumentException(
                    "UCPDataSmMessage_Error:NPL value should be '0'.");
        }
        
        //GAS should be empty or '0'.
        value = getField(GAS);
        // GAS allows only empty or "0"; null throws.
        if(null == value || ((0 != value.length()) && (!value.equals("0"))))
        { 
            throw new IllegalArgumentException(
                    "UCPDataSmMessage_Error:GAS should be empty or '0'"); 
        }
        
        //RP should be left EMPTY
        value = getField(RP);
        // RP, PR, LPR, UR, LUR, RC and LRC must each be the empty string; a null field throws too.
        if(null == value || (0 != value.length()))
        {
           throw new IllegalArgumentException(
               "UCPDataSmMessage_Error:RP must be left empty.");
            
        }
        
        //PR should be left EMPTY
        value = getField(PR);
        if(null == value || (0 != value.length()))
        {
           throw new IllegalArgumentException(
               "UCPDataSmMessage_Error:PR must be left empty.");
            
        }
        
        //LPR should be left EMPTY
        value = getField(LPR);
        if(null == value || (0 != value.length()))
        {
           throw new IllegalArgumentException(
               "UCPDataSmMessage_Error:LPR must be left empty.");
            
        }
        
        //UR should be left EMPTY
        value = getField(UR);
        // UR is set from the "UR" parameter in getProtocolSpecificMessage, so any non-empty UR
        // causes this check to throw.
        if(null == value  || (0 != value.length()))
        {
           throw new IllegalArgumentException(
               "UCPDataSmMessage_Error:UR must be left empty.");
            
        }
        
        //LUR should be left EMPTY
        value = getField(LUR);
        if(null == value || (0 != value.length()))
        {
           throw new IllegalArgumentException(
               "UCPDataSmMessage_Error:LUR must be left empty.");
            
        }
        
        //RC should be left EMPTY
        value = getField(RC);
        if(null == value || (0 != value.length()))
        {
           throw new IllegalArgumentException(
               "UCPDataSmMessage_Error:RC must be left empty.");
            
        }
        
        
        //LRC should be left EMPTY
        value = getField(LRC);
        if(null == value  || (0 != value.length()))
        {
           throw new IllegalArgumentException(
               "UCPDataSmMessage_Error:LRC must be left empty.");
            
        }
       
        
        //DD should be left EMPTY or '1'
        value = getField(DD);
        // DD allows only empty or "1"; null throws.
        if(null == value  || ((value.length() != 0) && (!value.equals("1"))))
        {
           throw new IllegalArgumentException(
               "UCPDataSmMessage_Error:DD should be left empty or '1'.");
            
        }
        
        
        //DDT should be left EMPTY or have length 10
        value = getField(DDT);
        // Only the length is checked, either 0 or 10; a value like "0101001200" passes whether or
        // not it is a real date.
        if(null == value|| ((0 != value.length())&&(value.length() != 10)))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:DDT value shold be empty or length " +
                "must be 10. e.g: DDMMYYHHmm.");
            
        }
        
        
        //MT value should be '2' or '3'
        value = getField(MT);
        // A null MT is rejected first, so the MSG block below can call equals on MT without its
        // own null check.
        if(null == value || ((!value.equals("2")) && (!value.equals("3"))))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:MT value must be '2' or '3'.");
            
        }
        
        //user data
        value = getField(MSG);
        // A null short message skips the length and numeric checks.
        if(null != value)
        {
            String mt = getField(MT);
            if (mt.equals("2"))
            {
                // For MT "2" the limit is 160 characters, so exactly 160 passes; the text must
                // also pass isNumericString.
                if (value.length() > 160)
                {
                    throw new IllegalArgumentException(
                            "UCPDataSmMessage_Error:NMsg leng should less then 160");
                }
                
                //we accept only numeric string.
                if (false == UCPMessageEncoder.isNumericString(value))
                {
                    throw new IllegalArgumentException(
                            "UCPDataSmMessage_ErrorMT is 2, so short message should be numeric string.");
                }
            }
            else if(mt.equals("3"))
            {
                // For MT "3" the length is limited only while SMSC_SUPPORT_LONG_MSG is false.
                validateSMSCLongMsg(value);
            }
        }
         
        // Invalid input is reported only by exception, so the return value is always 0.
        return 0;
    }
    
    /**
     * 
     * Method: validateSMSCLongMsg
     * Description: rejects messages longer than 160 when the SMSC doesn't support long msg
     * @param value 
     */
    private void validateSMSCLongMsg(String value)
    {
        //if the SMSC doesn't support long msg
        if(!UCPArgsKey.SMSC_SUPPORT_LONG_MSG)
        {
            if(value.length() > 160)
            {
                throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:AMsg leng should less then 160 when SMSC NOT support long msg.");
            }
        }
    }
    
    
    /**
     * cached string form of this message
     */
    private String str = null;
    
    /**
     * 
     * Method: toString
     * Description: Override super object toString()
     * @return String
     */
    public String toString()
    {
        // The first result is cached and never cleared, so fields changed after the first call are
        // not shown.
        if (null != str)
        {
            return str;
        }
        
        // Starts at 256 characters since sixteen labelled fields plus the header usually exceed
        // the default capacity.
        StringBuffer outStr = new StringBuffer(256);
        String lineSeparator = System.getProperty("line.separator");
        
        //contain message header
        outStr.append(super.toString());
        outStr.append("UCPCallInputSuppleServices_MESSAGE_BODY:{ ");
        outStr.append(lineSeparator);
        
        
        outStr.append("RAD: ");
        outStr.append(getField(RAD));
        outStr.append(lineSeparator);
        
        outStr.append("OADC: ");
        outStr.append(getField(OADC));
        outStr.append(lineSeparator);
       
        outStr.append("AC: ");
        outStr.append(getField(AC));
        outStr.append(lineSeparator);
        
        outStr.append("NPL: ");
        outStr.append(getField(NPL));
        outStr.append(lineSeparator);
        
        
        outStr.append("GAS: ");
        outStr.append(getField(GAS));
        outStr.append(lineSeparator);
        
        outStr.append("RP: ");
        outStr.append(getField(RP));
        outStr.append(lineSeparator);
        
        outStr.append("PR: ");
        outStr.append(getField(PR));
        outStr.append(lineSeparator);
        
        outStr.append("LPR: ");
        outStr.append(getField(LPR));
        outStr.append(lineSeparator);
        
        outStr.append("UR: ");
        outStr.append(getField(UR));
        outStr.append(lineSeparator);
        
        outStr.append("LUR: ");
        outStr.append(getField(LUR));
        outStr.append(lineSeparator);
        
        outStr.append("RC: ");
        outStr.append(getField(RC));
        outStr.append(lineSeparator);
        
        outStr.append("LRC: ");
        outStr.append(getField(LRC));
        outStr.append(lineSeparator);
        
        outStr.append("DD: ");
        outStr.append(getField(DD));
        outStr.append(lineSeparator);
        
        outStr.append("DDT: ");
        outStr.append(getField(DDT));
        outStr.append(lineSeparator);
        
        outStr.append("MT: ");
        outStr.append(getField(MT));
        outStr.append(lineSeparator);
        
        outStr.append("MSG: ");
        outStr.append(getField(MSG));
     
        //contain message end
        outStr.append(" }");
        str = outStr.toString();
        
        return str;
    }

    
    /**
     * 
     * Method: getProtocolSpecificMessage
     * Description: builds the UCP message from the generic message parameters
     * @param message
     * @return PMessage 
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        UCPMessage msg = new UCPCallInputSuppleServicesMessage();
                
        //main parameters
        String l_numOfParams = message.getParameter("NPL", null);
        String l_authcode = message.getParameter("AC", null);
        String l_recipientAddress = message.getParameter("RAD", null);
        String l_orgAddress = message.getParameter("OADC", null);
        String l_msgType = message.getParameter("MT", null);
        // The message text comes from "SHORT_MSG", not "MSG".
        String l_msg = message.getParameter("SHORT_MSG", null);
        //the other parameters.
        String l_gas = message.getParameter("GAS", null);
        String l_repetitionrequest = message.getParameter("RP", null);
        String l_priorityrequest = message.getParameter("PR", null);
        String legitimisation_code = message.getParameter("LPR", null);
        String l_urgentrequest = message.getParameter("UR", null);
        String reverse_charging = message.getParameter("RC", null);
        String l_defered_deliver_request = message.getParameter("DD", null);
        String l_defered_deliver_time = message.getParameter("DDT", null);
        String legitimisation_code_for_charging = message.getParameter("LRC", null);
               
        // Set the fields in Call Input Supplementary Services Message
        msg.setField(RAD, l_recipientAddress);
        msg.setField(GAS, l_gas);
        msg.setField(RP, l_repetitionrequest);
        msg.setField(PR, l_priorityrequest);
        msg.setField(LPR, legitimisation_code);
        // UR takes the "UR" value and LUR takes the "LUR" value; validateUcpMessage requires
        // both to be empty.
        msg.setField(UR, l_urgentrequest);
        msg.setField(LUR, message.getParameter("LUR", null));
        msg.setField(RC, reverse_charging);
        msg.setField(LRC, legitimisation_code_for_charging);
        msg.setField(DD, l_defered_deliver_request);
        msg.setField(DDT, l_defered_deliver_time);
        
        // AC gets the "AC" value.
        msg.setField(AC, l_authcode);
        msg.setField(NPL, l_numOfParams);
        msg.setField(MT, l_msgType);
        msg.setField(OADC, l_orgAddress);
        msg.setField(MSG, l_msg);
    
        // No validation happens here; the caller runs validateUcpMessage afterwards.
        return msg;
    }
}//end class
