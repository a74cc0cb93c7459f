package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.ucp.UCPArgsKey;

/**
 * 
 * class: UCPCallInputMultiAddressMessage
 * Description: UCP call input message with multiple recipient addresses
 *
 */
public class UCPCallInputMultiAddressMessage extends UCPMessage
{ 
    public static final int NPL = 0;

    public static final int RADS = 1;

    public static final int OADC = 2;

    public static final int AC = 3;

    public static final int MT = 4;

    public static final int MSG = 5;
    
    /**
     * constructor
     */
    public UCPCallInputMultiAddressMessage()
    {
        // Six fields, indexed 0 to 5 from NPL to MSG; command id 2.
        super(6);
        super.setOperationType('O');
        super.setCommandID(2);
    }
    /**
     * 
     * Method: validateUcpMessage
     * Description: checks the message fields, throws IllegalArgumentException on an invalid field
     * @return int 
     */
    public int validateUcpMessage()
    {
        String value = getField(NPL);
        if(null == value || 0 == value.length())
        { 
            //NPL can not be null,so we must throw exception here.
            throw new IllegalArgumentException(
                    "UCPDataSmMessage_Error:NPL value should not be NULL or blank !!!");
        }
        
      
        value = getField(RADS);
        if(null == value || 0 == value.length())
        { 
            //RADS can not be null,so we must throw exception here.
            throw new IllegalArgumentException(
                    "UCPDataSmMessage_Error:RADS value should not be NULL or blank !!!");
        }
        
        value = getField(OADC);
        // An empty OADC passes, and 16 characters are accepted even though the message text says
        // under 16.
        if(null == value || value.length() > 16 )
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:OADC value should not be NULL,"+
                "and it's length should be (length <16).");
        }
        
       
        //validate MT
        value = getField(MT);
        // A null MT is caught by the first test before equals runs; validateMSG depends on this
        // because it calls equals on MT without a null check.
        if(null == value || 0 == (value.equals("2")||value.equals("3")?1:0))
        {
            throw new IllegalArgumentException(
                    "UCPDataSmMessage_Error:MT value should be '2' or '3'.");
        }
        
        //validate user data
        value = getField(MSG);
        // MSG must be checked after MT, because validateMSG reads MT again and needs it to be "2"
        // or "3".
        validateMSG(value);
        return 0;
    }//end validate
    
    /**
     * 
     * Method: validateMSG
     * Description: checks the short message against the message type
     * @param value 
     */
    private void validateMSG(String value)
    {
        // A missing short message passes without any check.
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
                validateSMSCLognMsg(value);
            }
        }
    }//end validate msg
  
    
    /**
     * <p>
     * if SMSC NOT support long message,we can not send long msg to it,
     * so the message length must not exceed 160.
     * </p>
     * @param value 
     */
    private void validateSMSCLognMsg(String value)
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
        if (null != str)
        {
            return str;
        }
        
        // Cached after the first call, so later setField changes do not show up in the output.
        StringBuffer outStr = new StringBuffer(256);
        String lineSeparator = System.getProperty("line.separator");
        
        //contain message header
        outStr.append(super.toString());
        outStr.append("UCPCallInputMultiAddress_MESSAGE_BODY:{ ");
        outStr.append(lineSeparator);
        
        outStr.append("NPL: ");
        outStr.append(getField(NPL));
        outStr.append(lineSeparator);
        
        outStr.append("RADS: ");
        outStr.append(getField(RADS));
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
        UCPMessage msg = new UCPCallInputMultiAddressMessage();
                
        //get param from message
        String l_numOfParams = message.getParameter("NPL", null);
        String l_authcode = message.getParameter("AC", null);
        String l_recipientAddress = message.getParameter("RADS", null);
        String l_orgAddress = message.getParameter("OADC", null);
        String l_msgType = message.getParameter("MT", null);
        String l_msg = message.getParameter("SHORT_MSG", null);
                
        // Set the fields in Call Input Multiple Address Message
        msg.setField(AC, l_authcode);
        msg.setField(RADS, l_recipientAddress);
        // NPL is stored as given, with no check against the number of addresses in RADS.
        msg.setField(NPL, l_numOfParams);
        msg.setField(MT, l_msgType);
        msg.setField(OADC, l_orgAddress);
        msg.setField(MSG, l_msg);
        
        return msg;
    }
}//end class
