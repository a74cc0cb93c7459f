package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.ucp.UCPArgsKey;

/**
 * <p>
 * ucp send moc message
 */
public class UCPCallInputMessage extends UCPMessage
{
    
    /**
     * ADC field id.
     */
    public final static int ADC = 0;
    
    /**
     * OADC field id.
     */
    public final static int OADC = 1;
    
    /**
     * AC field id.
     */
    public final static int AC = 2;
    
    /**
     * MT field id.
     */
    public final static int MT = 3;
    
    /**
     * MSG field id.
     */
    public final static int MSG = 4;

    /**
     * <p>
     * CONSTRUTOR
     * </p>
     */
    public UCPCallInputMessage()
    {
        // Five fields, indexed 0 to 4 by the ADC, OADC, AC, MT and MSG constants; the count must
        // grow if a field id is added.
        super(5);
        // Operation type 'O' with command id 1; the multi-address and supplementary-service
        // messages use ids 2 and 3.
        super.setOperationType('O');
        super.setCommandID(1);
    }
    
    /**
     * <p>
     * validate:
     * ADC:not null, not blank, and length <=16
     * OADC:not null, and length <=16.
     * MT:'2' or '3'
     * MSG:length <=160; for MT '2' only numeric string accept.
     * </p>
     */
    public int validateUcpMessage() 
    {    
        //******validate Address Destination ******
        String value = getField(ADC);
        //validate ADC
        if (null == value || 0 == value.length() || value.length() > 16)
        {
            throw new IllegalArgumentException(
                    "UCPDataSmMessage_Error:ADC value should not be NULL or blank, " +
                    "and it's length should be (length <=16).");
        }
       
        //validate OAddress
        value = getField(OADC);
        // Unlike ADC, an empty OADC passes; only null or more than 16 characters is rejected.
        if(null == value || value.length() > 16)
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error" +
                "OADC value can't be Null and it's length should be (length <=16).");
        }
        
        //validate MT
        value = getField(MT);
        
        // Null is checked first so equals is never called on a missing MT; any value other than
        // "2" or "3" throws.
        if(null != value 
            && 0 != (value.equals("2")||value.equals("3")?1:0))
        {
            //do nothing
        }
        else
        {
            throw new IllegalArgumentException(
                    "UCPDataSmMessage_Error:MT value must be '2' or '3'.");
        }
        
        //validate user data
        value = getField(MSG);
        // A null MSG is accepted without any length or content check.
        if (null != value)
        {
            // MT has already been checked to be "2" or "3" above, so it cannot be null here.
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
                // For MT "3" the 160 limit applies only while SMSC_SUPPORT_LONG_MSG is false; a
                // string of exactly 160 characters passes.
                validateSMSCLongMessage(value);
            }
        }
        // Invalid input is reported only by exception, so the return value is always 0.
        return 0;       
    }
    
    /**
     * <p>
     * if SMSC NOT support long message,we can not send long msg to it,
     * so the message length must not exceed 160.
     * </p>
     * @param value 
     */
    private void validateSMSCLongMessage(String value)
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
     * Cached once on the first toString call; fields set after that call do not appear in later
     * output.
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
        // The cache is never cleared, so the first call fixes the text.
        if (null == str)
        {
            StringBuffer outStr = new StringBuffer(64);
            String lineSeparator = System.getProperty("line.separator");
            
            //contain message header
            outStr.append(super.toString());
            outStr.append("CALLINPUT_MESSAGE_BODY:{ ");
            outStr.append(lineSeparator);
            
            outStr.append("ADC: ");
            outStr.append(getField(ADC));
            outStr.append(lineSeparator);
            
            outStr.append("OADC: ");
            outStr.append(getField(OADC));
            outStr.append(lineSeparator);
            
            outStr.append("AC: ");
            outStr.append(getField(AC));
            outStr.append(lineSeparator);
            
            outStr.append("MT: ");
            outStr.append(getField(MT));
            outStr.append(lineSeparator);
            
            outStr.append("MSG: ");
            outStr.append(getField(MSG));
            
            //contain message end
            outStr.append(" }");
            str = outStr.toString();
        }
      
        return str;
    }
    
    /**
     * @param  message
     * @return PMessage
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        UCPMessage msg = new UCPCallInputMessage();
                
        //get param from message
        String l_authcode = message.getParameter("AC", null);
        // The short message is read from the "SHORT_MSG" parameter, not "MSG"; the other keys
        // match the field names.
        String l_orgAddress = message.getParameter("OADC", null);
        String l_receipAddress = message.getParameter("ADC", null);
        String l_msgType = message.getParameter("MT", null);
        String l_msg = message.getParameter("SHORT_MSG", null);
                
        // Set the fields in Call Input Message
        msg.setField(AC, l_authcode);
        msg.setField(ADC, l_receipAddress);
        msg.setField(MT, l_msgType);
        msg.setField(OADC, l_orgAddress);
        msg.setField(MSG, l_msg);
        
        // No validation happens here; validateUcpMessage must be called separately.
        return msg;
    }
}
