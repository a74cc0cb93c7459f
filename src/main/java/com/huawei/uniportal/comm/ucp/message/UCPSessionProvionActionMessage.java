/*
 * Builds and checks a UCP operation 61 message with twelve string fields addressed by the index
 * constants below. getProtocolSpecificMessage copies named parameters from an SMMessage into those
 * fields. validateUcpMessage then checks eight of them in a fixed order and throws on the first
 * bad one. toString renders the UCP header followed by every field, and keeps that text from its
 * first call.
 */
package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

public class UCPSessionProvionActionMessage extends UCPMessage
{

  /**
   * Create a new empty session provisioning action message
   */
  public UCPSessionProvionActionMessage ()
  {
    // The 12 matches the field indices declared below, OADC = 0 through RES2 = 11.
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
	  String field = getField(UCPSessionProvionActionMessage.OADC);
	  
	  // OADC must be 1 to 16 characters long, so null, "" and a 17-character address all throw.
	  if(field == null || 0 == field.length() || field.length() > 16)
	  {
	    throw new IllegalArgumentException("UCPDataSmMessage_Error:"
	                                + "OADC value can't be NULL or blank, and it's length should be (length <=16)");
	  }
	  
	  //OTON
	  field = getField(UCPSessionProvionActionMessage.OTON);
	  
      // The null test comes first so that equals is never called on null. After it, only "", "1",
      // "2" and "6" pass; for example, "3" throws.
      if( field == null || !(field.equals("1") || field.equals("2") || field.equals("6") || 0 == field.length()))
      {
        throw new IllegalArgumentException("UCPDataSmMessage_Error:"
                                + "OTON value can be empty or '1', '2' or '6'.");
      }
	  
      //ONPI
      field = getField(UCPSessionProvionActionMessage.ONPI);
      
      // An empty ONPI is accepted here, like OTON, LTON and LNPI, as the message text
      // says.
      if( field == null || !(field.equals("1") || field.equals("3") || field.equals("5") || 0 == field.length()))
      {
        // The set is the same as LNPI's: "", "1", "3" or "5".
        throw new IllegalArgumentException("UCPDataSmMessage_Error:"
                                + "ONPI value can't be null, and can be empty or '1', '3' or '5'.");
      }
      
      //STYP
      field = getField(UCPSessionProvionActionMessage.STYP);
      
      // Unlike OTON and ONPI, an empty STYP is rejected here. Only the single characters "1" to
      // "6" pass, so "0", "7" and "" throw.
      if( field == null || !(field.equals("1") || field.equals("2") || field.equals("3") || field.equals("4") 
    		  				|| field.equals("5") || field.equals("6")))
      {
        throw new IllegalArgumentException("UCPDataSmMessage_Error:"
                                + "STYP value can't be NULL, and it's value should be [1,6]");
      }
	  
	  //VERS:
      field = getField(UCPSessionProvionActionMessage.VERS);
	  // The comparison is on the exact string, so a numerically equal value such as "100" or "0100
	  // " still throws.
	  if(field == null || !field.equals("0100"))
	  {
	    throw new IllegalArgumentException("UCPDataSmMessage_Error:"
	                                + "VERS value must be 0100.");
	  }

	  
      //LADC
      field = getField(UCPSessionProvionActionMessage.LADC);
      
      // LADC follows the same 1 to 16 character rule as OADC.
      if(field == null || 0 == field.length() || field.length() > 16)
      {
        throw new IllegalArgumentException("UCPDataSmMessage_Error:"
                                + "LADC value can't be NULL or blank,and it's length should be (length <=16)");
      }
      
      //LTON
      field = getField(UCPSessionProvionActionMessage.LTON);
      
      // LTON allows fewer values than OTON: "6" passes OTON but throws here. Only "", "1" and "2"
      // pass.
      if( field == null || !(field.equals("1") || field.equals("2")  || 0 == field.length()))
      {
        throw new IllegalArgumentException("UCPDataSmMessage_Error:"
                                + "LTON value can't be NULL.");
      }
      
      //LNPI
      field = getField(UCPSessionProvionActionMessage.LNPI);
      
      if(field == null || !(field.equals("1") || field.equals("3") || field.equals("5") || 0 == field.length()))
      {
        throw new IllegalArgumentException("UCPDataSmMessage_Error:"
                                + "LNPI value can be empty or '1', '3' or '5'.");
      }
	  
	  // Reached only when all eight checked fields pass. PWD, NPWD, RES1 and RES2 are never
	  // checked, so any value, including null, is accepted for them.
	  return 0;
  }

  // OADC ---originator address
  public static final int OADC = 0;

  // OTON ---originator type of number
  public static final int OTON = 1;

  // ONPI ---originator numbering-plan ID
  public static final int ONPI = 2;

  /**
   * These indices are used both by setField in getProtocolSpecificMessage and by getField in the
   * checks and in toString, so changing one value moves that field for every caller.
   */
  public static final int STYP = 3;
  
  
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
  
  // text built on the first call of toString()
  private String cachedString = null;

  /**
   * The text is built once and then reused. A field changed by setField after the first call does
   * not appear in later results.
   */
  public String toString()
  {
    if (null == cachedString)
    {
      // 192 is only the starting capacity; the buffer grows if the fields are longer.
      StringBuffer outStr = new StringBuffer(192);

      String lineSeparator = System.getProperty("line.separator");

      // append the typical ucp header
      outStr.append(super.toString());

      // append the message body
      outStr.append("UCPSessionProvionAction_MESSAGE_BODY:{ ");
      outStr.append(lineSeparator);
      outStr.append("OADC: ");
      outStr.append(getField(OADC));
      outStr.append(lineSeparator);
      outStr.append("OTON: ");
      outStr.append(getField(OTON));
      outStr.append(lineSeparator);
      outStr.append("ONPI: ");
      outStr.append(getField(ONPI));
      outStr.append(lineSeparator);
      outStr.append("STYP: ");
      outStr.append(getField(STYP));
      outStr.append(lineSeparator);
      // PWD and NPWD are masked in this text.
      outStr.append("PWD: ");
      // The password text itself is never written out. The output shows "null" when the field is
      // absent, and six asterisks otherwise, whatever the password's length.
      outStr.append(getField(PWD) == null ? "null" : "******");
      outStr.append(lineSeparator);
      outStr.append("NPWD: ");
      outStr.append(getField(NPWD) == null ? "null" : "******");
      outStr.append(lineSeparator);
      outStr.append("VERS: ");
      outStr.append(getField(VERS));
      outStr.append(lineSeparator);
      outStr.append("LADC: ");
      outStr.append(getField(LADC));
      outStr.append(lineSeparator);
      outStr.append("LTON: ");
      outStr.append(getField(LTON));
      outStr.append(lineSeparator);
      outStr.append("LNPI: ");
      outStr.append(getField(LNPI));
      outStr.append(lineSeparator);
      outStr.append("RES1: ");
      outStr.append(getField(RES1));
      outStr.append(lineSeparator);
      outStr.append("RES2: ");
      outStr.append(getField(RES2));
      // No line separator goes before the closing brace, so it ends the RES2 line.
      outStr.append('}');

      cachedString = outStr.toString();
    }
    
    return cachedString;
  }

  /**
   * Create a UCPSessionProvionActionMessage from a generic <code>SMMessage</code>
   * 
   * @param smsMessage the generic <code>SMMessage</code> that hold 
   * the information to build the UCPSessionProvionActionMessage
   * @return a UCPSessionProvionActionMessage built from the <code>SMMessage</code>
   * 
   */

  static PMessage getProtocolSpecificMessage(SMMessage smsMessage)
  {
    // The fields start empty and are filled below. The message is returned unchecked, so the
    // caller must run validateUcpMessage itself.
    UCPMessage ucpDataMsg = new UCPSessionProvionActionMessage();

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
        
    // RES2 is read before RES1, but each value goes to its own index below, so the order of the
    // reads does not matter.
    String l_res2 = smsMessage.getParameter("RES2", null);
    
    String l_res1 = smsMessage.getParameter("RES1", null);

    // A parameter missing from the SMMessage arrives as the null default. That null is stored
    // as-is and is rejected only later, by the null checks in validateUcpMessage.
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
    
    // The static type is PMessage, so a caller needs a cast to reach the UCP field methods.
    return ucpDataMsg;
  }
}
