package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.ucp.UCPArgsKey;

/**
 * Field layout, command id and checks match UCPCallInputSuppleServicesMessage, but this class has
 * no cached toString override.
 */
public class UCPCallInputSuppleServices extends UCPMessage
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
	public UCPCallInputSuppleServices()
    {
    	// Sixteen fields, indexed 0 to 15 from RAD to MSG; command id 3.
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
                    "UCPDataSmMessage_Error" +
                    "RAD value should not be NULL or blank, and it's length should be (length <=16).");
        }
        
        value = getField(OADC);
        // An empty OADC passes; only a value longer than 16 characters is rejected.
        if(null == value || ((0 != value.length())&&(value.length() > 16)))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error" +
                "OADC value should not be NULL and it's length should be (length <= 16).");
        }
        
        //NPL should be '0'.
        value = getField(NPL);
        // NPL must be exactly "0"; null, empty or any other count throws.
        if(null == value || (false == value.equals("0")))
        { 
            throw new IllegalArgumentException(
                    "UCPDataSmMessage_Error:NPL value should be '0'.");
        }
        
        //GAS should be empty or '0'.
        value = getField(GAS);
        if(null == value || ((0 != value.length()) && (!value.equals("0"))))
        { 
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:GAS should be empty or '0'"); 
        }
        
        //RP should be left EMPTY
        value = getField(RP);
        // For RP through LRC the field must be present but empty: null throws, and so does any
        // non-empty value.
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
        // DD allows only empty or "1".
        if(null == value  || ((value.length() != 0) && (!value.equals("1"))))
        {
    	   throw new IllegalArgumentException(
               "UCPDataSmMessage_Error:DD should be left empty or '1'.");
            
        }
        
        
        //DDT should be left EMPTY or have length 10
        value = getField(DDT);
        // Only the length of DDT is checked, either 0 or 10; the digits are not checked as a date.
        // For example "0101001200" passes.
        if(null == value|| ((0 != value.length())&&(value.length() != 10)))
        {
        	throw new IllegalArgumentException(
        	    "UCPDataSmMessage_Error:DDT value shold be empty or length must be 10. e.g: DDMMYYHHmm.");
            
        }
        
        
        //MT value should be '2' or '3'
        value = getField(MT);
        // Null is caught before equals, which lets the MSG block below call equals on MT safely.
        if(null == value || ((!value.equals("2")) && (!value.equals("3"))))
        {
        	throw new IllegalArgumentException(
        	    "UCPDataSmMessage_Error:MT value must be '2' or '3'.");
            
        }
        
        //user data
        value = getField(MSG);
        if(null != value)
        {
            String mt = getField(MT);
            if (mt.equals("2"))
            {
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
                validateSMSCLongMsg(value);
            }
        }
         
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
     * 
     * Method: getProtocolSpecificMessage
     * Description: builds the UCP message from the generic message parameters
     * @param message
     * @return PMessage 
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        // An instance built here is checked by the rules above, so a caller that leaves RP through
        // LRC unset produces null fields that fail validation.
        UCPMessage msg = new UCPCallInputSuppleServices();
                
        //main parameters
        String l_numOfParams = message.getParameter("NPL", null);
        String l_authcode = message.getParameter("AC", null);
        String l_recipientAddress = message.getParameter("RAD", null);
        String l_orgAddress = message.getParameter("OADC", null);
        String l_msgType = message.getParameter("MT", null);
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
        // UR is filled from the "UR" parameter, and LUR from the "LUR" parameter.
        msg.setField(UR, l_urgentrequest);
        msg.setField(LUR, message.getParameter("LUR", null));
        msg.setField(RC, reverse_charging);
        msg.setField(LRC, legitimisation_code_for_charging);
        msg.setField(DD, l_defered_deliver_request);
        msg.setField(DDT, l_defered_deliver_time);
        
        msg.setField(AC, l_authcode);
        msg.setField(NPL, l_numOfParams);
        msg.setField(MT, l_msgType);
        msg.setField(OADC, l_orgAddress);
        msg.setField(MSG, l_msg);
    
        return msg;
   }
}//end class
