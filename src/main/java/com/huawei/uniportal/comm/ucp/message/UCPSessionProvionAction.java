package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

/**
 * Operation 61 request; validateUcpMessage reports only the first bad field and returns 0 when all
 * pass.
 */
public class UCPSessionProvionAction extends UCPMessage
{

  /**
   * Create a new empty session provisioning action message
   */
  public UCPSessionProvionAction ()
  {
    // Twelve fields, matching the indexes OADC (0) through RES2 (11) declared below.
    super(12);

    // operation message, OT 61
    super.setOperationType('O');
    super.setCommandID(61);
  }

  /**
   * Check the fields of this message.
   * 
   * @return 0 if all fields are valid
   * @exception IllegalArgumentException thrown for the first invalid field
   */

  public int validateUcpMessage()
  {
	//OADC
	  String field = getField(UCPSessionProvionAction.OADC);
	  
	  // OADC must be 1 to 16 characters; an empty string fails here, unlike the optional TON and
	  // NPI fields.
	  if(field == null || 0 == field.length() || field.length() > 16)
	  {
	    throw new IllegalArgumentException("UCPDataSmMessage_Error:"
	                                + "OADC value can't be NULL or blank, and it's length should be (length <=16)");
	  }
	  
	  //OTON
	  field = getField(UCPSessionProvionAction.OTON);
	  
      // An empty OTON passes, but a null one is rejected before the empty check is reached.
      if( field == null || !(field.equals("1") || field.equals("2") || field.equals("6") || 0 == field.length()))
      {
        throw new IllegalArgumentException("UCPDataSmMessage_Error:"
                                + "OTON value can be empty or '1', '2' or '6'.");
      }
	  
      //ONPI
      field = getField(UCPSessionProvionAction.ONPI);
      
      // Like OTON and LNPI, an empty ONPI passes, as the message text says empty is
      // allowed.
      if( field == null || !(field.equals("1") || field.equals("3") || field.equals("5") || 0 == field.length()))
      {
        throw new IllegalArgumentException("UCPDataSmMessage_Error:"
                                + "ONPI value can't be null, and can be empty or '1', '3' or '5'.");
      }
      
      //STYP
      field = getField(UCPSessionProvionAction.STYP);
      
      // Only the single characters 1 to 6 pass; "01" or " 1" are rejected because the test is
      // exact string equality.
      if( field == null || !(field.equals("1") || field.equals("2") || field.equals("3") || field.equals("4") 
    		  				|| field.equals("5") || field.equals("6")))
      {
        throw new IllegalArgumentException("UCPDataSmMessage_Error:"
                                + "STYP value can't be NULL, and it's value should be [1,6]");
      }
	  
	  //VERS:
      field = getField(UCPSessionProvionAction.VERS);
	  // Exact match: "100" or "0100 " are rejected.
	  if(field == null || !field.equals("0100"))
	  {
	    throw new IllegalArgumentException("UCPDataSmMessage_Error:"
	                                + "VERS value must be 0100.");
	  }

	  
      //LADC
      field = getField(UCPSessionProvionAction.LADC);
      
      if(field == null || 0 == field.length() || field.length() > 16)
      {
        throw new IllegalArgumentException("UCPDataSmMessage_Error:"
                                + "LADC value can't be NULL or blank,and it's length should be (length <=16)");
      }
      
      //LTON
      field = getField(UCPSessionProvionAction.LTON);
      
      // LTON accepts only empty, 1 or 2, while OTON also accepts 6.
      if( field == null || !(field.equals("1") || field.equals("2")  || 0 == field.length()))
      {
        throw new IllegalArgumentException("UCPDataSmMessage_Error:"
                                + "LTON value can't be NULL.");
      }
      
      //LNPI
      field = getField(UCPSessionProvionAction.LNPI);
      
      if(field == null || !(field.equals("1") || field.equals("3") || field.equals("5") || 0 == field.length()))
      {
        throw new IllegalArgumentException("UCPDataSmMessage_Error:"
                                + "LNPI value can be empty or '1', '3' or '5'.");
      }
	  
	  return 0;
  }

  // OADC ---originator address
  public static final int OADC = 0;

  // OTON ---originator type of number
  public static final int OTON = 1;

  // ONPI ---originator numbering-plan ID
  public static final int ONPI = 2;

  public static final int STYP = 3;
  
  
  /**
   * PWD, NPWD, RES1 and RES2 are never checked by validateUcpMessage, so any value, including
   * null, passes.
   */
  public static final int PWD = 4;
  
  public static final int NPWD = 5;
  
  public static final int VERS = 6;

  // LADC ---number-list address
  public static final int LADC = 7;
  
  // LTON ----number-list address type
  public static final int LTON  = 8;

  // LNPI ---number-list numbering id
  public static final int LNPI = 9;

  // RES1
  public static final int RES1 = 10;

  // RES2
  public static final int RES2 = 11;
  

  /**
   * Create a UCPSessionProvionAction from a generic <code>SMMessage</code>
   * 
   * @param smsMessage the generic <code>SMMessage</code> that hold 
   * the information to build the UCPSessionProvionAction
   * @return a UCPSessionProvionAction built from the <code>SMMessage</code>
   * 
   */

  static PMessage getProtocolSpecificMessage(SMMessage smsMessage)
  {
    // Parameters absent from the SMMessage arrive as null and are stored as null, so validation
    // must run before the message is used.
    UCPMessage ucpDataMsg = new UCPSessionProvionAction();

    // Set all fields of the UCP message from the SMMessage
    String l_orgAddress  = smsMessage.getParameter("OADC", null);
    
    String l_originatornumber = smsMessage.getParameter("OTON", null);
    
    String l_numberplanid = smsMessage.getParameter("ONPI", null);
    
    String l_subtype = smsMessage.getParameter("STYP", null);
    
    String l_curpassword = smsMessage.getParameter("PWD", null);
    
    String l_newpassword = smsMessage.getParameter("NPWD", null);
    
    String l_versionnumber = smsMessage.getParameter("VERS", null);
    
    String l_address_for_list = smsMessage.getParameter("LADC", null);
    
    String l_numberlistaddress_type = smsMessage.getParameter("LTON", null);
    
    String l_numberingplanid = smsMessage.getParameter("LNPI", null);
        
    // RES2 is read before RES1, but each is stored under its own index below, so the order has no
    // effect.
    String l_res2 = smsMessage.getParameter("RES2", null);
    
    String l_res1 = smsMessage.getParameter("RES1", null);

    ucpDataMsg.setField(OADC, l_orgAddress);
    ucpDataMsg.setField(OTON, l_originatornumber);
    ucpDataMsg.setField(ONPI, l_numberplanid);
    ucpDataMsg.setField(STYP, l_subtype);
    ucpDataMsg.setField(PWD, l_curpassword);
    ucpDataMsg.setField(NPWD, l_newpassword);
    ucpDataMsg.setField(VERS, l_versionnumber);
    ucpDataMsg.setField(LADC, l_address_for_list);
    ucpDataMsg.setField(LTON, l_numberlistaddress_type);
    ucpDataMsg.setField(LNPI, l_numberingplanid);
    ucpDataMsg.setField(RES1, l_res1);
    ucpDataMsg.setField(RES2, l_res2);
    
    return ucpDataMsg;
  }
}
