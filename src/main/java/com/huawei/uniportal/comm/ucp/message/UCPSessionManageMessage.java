/*
 * Builds and checks a twelve-field UCP operation with command ID 60 that carries the originator
 * address, numbering details, subtype, current and new password, version, and list-address fields.
 * The factory copies each field, unchecked, from the SMMessage parameter with the matching key.
 * validateUcpMessage then tests the fields in index order and throws IllegalArgumentException at
 * the first broken rule, returning 0 only when all rules pass. toString renders every field once,
 * masks both passwords, and caches the text.
 */
package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

public class UCPSessionManageMessage extends UCPMessage{
	public static final int OADC = 0;
	public static final int OTON = 1;
	public static final int ONPI = 2;
	public static final int STYP = 3;
	public static final int PWD = 4;
	public static final int NPWD = 5;
	public static final int VERS = 6;
	public static final int LADC = 7;
	public static final int LTON = 8;
	public static final int LNPI = 9;
	public static final int OPID = 10;
	public static final int RES1 = 11;
	
	
	public UCPSessionManageMessage()
	{
		super(12);
		super.setOperationType('O');
		super.setCommandID(60);
	}
	
	
	/**
	 * LADC, LTON, LNPI and RES1 are never checked, so any value passes for them, null included.
	 */
	public int validateUcpMessage()
	{
		String value = this.getField(UCPSessionManageMessage.OADC);
		// OADC must hold 1 to 16 characters; for example, a 16-character address passes and a
		// 17-character one throws.
		if((value==null) || (value.length()==0) || (!(value.length()<=16)))
		{
			throw new IllegalArgumentException("UCPDataSmMessage_Error:OADC value can't be NULL or blank,and it's max length is 16.");
		}
		
		value = this.getField(UCPSessionManageMessage.OTON);
		if(value==null)
		{
			throw new IllegalArgumentException("UCPDataSmMessage_Error:OTON value can't be NULL.");
		}
		// OTON accepts an empty string or one of 1, 2 or 6, and because null was rejected just
		// above, the empty string is the only way to leave it unset.
		if(!value.equals("1") && !value.equals("2") && !value.equals("6") && value.length()!=0)
		{
			throw new IllegalArgumentException("UCPDataSmMessage_Error:OTON value can be empty or '1', '2' or '6'.");
		}
		
		value = this.getField(UCPSessionManageMessage.ONPI);
		if(value==null)
		{
			throw new IllegalArgumentException("UCPDataSmMessage_Error:ONPI value can't be NULL.");
		}
		// ONPI follows the same pattern, accepting an empty string or 1, 3 or 5.
		if(!value.equals("1") && !value.equals("3") && !value.equals("5") && value.length()!=0)
		{
			throw new IllegalArgumentException("UCPDataSmMessage_Error:ONPI value can be empty or '1', '3' or '5'.");
		}
		
		
		value = this.getField(UCPSessionManageMessage.STYP);
		if(!(value!=null))
		{
			throw new IllegalArgumentException("UCPDataSmMessage_Error:STYP value can't be NULL or blank.");
		}
		else
		{
			// Each clause !(false != value.equals(x)) reduces to !value.equals(x), so the check
			// throws when STYP is none of 1, 3, 4 or 6; unlike OTON and ONPI, an empty string
			// fails here.
			if(!(false!=value.equals("1"))
						&&!(false!=value.equals("3"))
						&&!(false!=value.equals("4"))
						&&!(false!=value.equals("6")))
			{
				throw new IllegalArgumentException("UCPDataSmMessage_Error:STYP value should be 1 , 3, 4 or 6");
			}
		}
		
		value = this.getField(UCPSessionManageMessage.PWD);
		// The test false == (value.length() == 0) means non-empty, so PWD must be present and 1 to
		// 16 characters long.
		if(!((value!=null) && (false==(value.length()==0))))
		{
			throw new IllegalArgumentException("UCPDataSmMessage_Error:PWD value can't be NULL.");
		}
		else if(!(value.length()<=16))
		{
			throw new IllegalArgumentException("UCPDataSmMessage_Error:PWD length should be :(length <= 16).");
		}
		
		value = this.getField(UCPSessionManageMessage.NPWD);
		// NPWD may be empty but not null, and it may be at most 16 characters long.
		if(!((value!=null)))
		{
			throw new IllegalArgumentException("UCPDataSmMessage_Error:NPWD value can't be NULL.");
		}
		else if(!(value.length()<=16))
		{
			throw new IllegalArgumentException("UCPDataSmMessage_Error:NPWD length should be :(length <= 16).");
		}
		
		
		value = this.getField(UCPSessionManageMessage.VERS);
		// The inner test reduces to value.equals("0100"), so VERS must be exactly that string; for
		// example, "100" or "0101" throws.
		if(!((value!=null) && (false==(!value.equals("0100")))))
		{
			throw new IllegalArgumentException("UCPDataSmMessage_Error:VERS value must be '0100'.");
		}
		
		value = this.getField(UCPSessionManageMessage.OPID);
		if(!((value!=null)))
		{
			throw new IllegalArgumentException("UCPDataSmMessage_Error:NPID value can't be NULL.");
		}
		else if(!value.equals("00") && !value.equals("39") && value.length()!=0)
		{
			throw new IllegalArgumentException("UCPDataSmMessage_Error:NPID value should be 00 or 39.");
		}
		
		
		return 0;
	}
	
	/**
	 * This caches the toString text, so fields set after the first call do not appear in it.
	 */
	private String str = null;
	
	public String toString()
	{
		if(this.str == null)
		{
			StringBuffer	outStr = new StringBuffer(192);
			String lineSeparator = System.getProperty("line.separator");
			outStr.append(super.toString());
			outStr.append("UCPSessionManage_MESSAGE_BODY:{");
			outStr.append(lineSeparator);
			outStr.append("OADC: ");
			outStr.append(this.getField(UCPSessionManageMessage.OADC));
			outStr.append(lineSeparator);
			outStr.append("OTON: ");
			outStr.append(this.getField(UCPSessionManageMessage.OTON));
			outStr.append(lineSeparator);
			outStr.append("ONPI: ");
			outStr.append(this.getField(UCPSessionManageMessage.ONPI));
			outStr.append(lineSeparator);
			outStr.append("STYP: ");
			outStr.append(this.getField(UCPSessionManageMessage.STYP));
			outStr.append(lineSeparator);
			outStr.append("PWD: ");
			// A password that is set prints as a fixed mask, so neither its content nor its length
			// reaches the output; only null is shown as it is.
			outStr.append(this.getField(UCPSessionManageMessage.PWD) == null ? "null" : "******");
			outStr.append(lineSeparator);
			outStr.append("NPWD: ");
			outStr.append(this.getField(UCPSessionManageMessage.NPWD) == null ? "null" : "******");
			outStr.append(lineSeparator);
			outStr.append("VERS: ");
			outStr.append(this.getField(UCPSessionManageMessage.VERS));
			outStr.append(lineSeparator);
			outStr.append("LADC: ");
			outStr.append(this.getField(UCPSessionManageMessage.LADC));
			outStr.append(lineSeparator);
			outStr.append("LTON: ");
			outStr.append(this.getField(UCPSessionManageMessage.LTON));
			outStr.append(lineSeparator);
			outStr.append("LNPI: ");
			outStr.append(this.getField(UCPSessionManageMessage.LNPI));
			outStr.append(lineSeparator);
			outStr.append("OPID: ");
			outStr.append(this.getField(UCPSessionManageMessage.OPID));
			outStr.append(lineSeparator);
			outStr.append("RES1: ");
			outStr.append(this.getField(UCPSessionManageMessage.RES1));
			outStr.append(" }");
			this.str = outStr.toString();
		}
		return str;
	}
	
	static PMessage getProtocolSpecificMessage(SMMessage message) 
	{
		UCPMessage msg= new UCPSessionManageMessage();
		// A missing parameter yields null, which passes for LADC, LTON, LNPI and RES1 but makes
		// validation throw for every other field. Each cast throws ClassCastException if the
		// parameter was stored as a different type.
		String l_orgAddress = (String)message.getParameter(UCPMsgConstants.ORGINATOR_ADDRESS,null);
		String l_originatornumber=(String)message.getParameter(UCPMsgConstants.ORIGINATOR_TYPE_OF_NUMBER,null);
		String l_numberplanid=(String)message.getParameter(UCPMsgConstants.NUMBERING_PLAN_ID,null);
		String l_subtype=(String)message.getParameter(UCPMsgConstants.SUBTYPE,null);
		String l_curpassword=(String)message.getParameter(UCPMsgConstants.CURRENT_PASSWORD,null);
		String l_newpassword=(String)message.getParameter(UCPMsgConstants.NEW_PASSWORD,null);
		String l_versionnumber=(String)message.getParameter(UCPMsgConstants.VERSION_NUMBER,null);
		String l_address_for_list=(String)message.getParameter(UCPMsgConstants.ADDRESS_FOR_LIST_OPERATION,null);
		String l_numberlistaddress_type=(String)message.getParameter(UCPMsgConstants.TYPE_OF_NUMBER_LIST_ADDRESS,null);
		String l_numberingplanid=(String)message.getParameter(UCPMsgConstants.L_NUMBERING_PLAN_ID,null);
		String l_originator_protocol_id=(String)message.getParameter(UCPMsgConstants.ORIGINATOR_PROTOCOL_IDENTIFIER,null);
		String l_res1=(String)message.getParameter(UCPMsgConstants.RES1,null);
		
		// Keys and indexes pair by tag; for example, the ONPI key goes to index 2 and the LNPI key
		// goes to index 9.
		msg.setField(UCPSessionManageMessage.OADC,l_orgAddress);
		msg.setField(UCPSessionManageMessage.OTON,l_originatornumber);
		msg.setField(UCPSessionManageMessage.ONPI,l_numberplanid);
		msg.setField(UCPSessionManageMessage.STYP,l_subtype);
		msg.setField(UCPSessionManageMessage.PWD,l_curpassword);
		msg.setField(UCPSessionManageMessage.NPWD,l_newpassword);
		msg.setField(UCPSessionManageMessage.VERS,l_versionnumber);
		msg.setField(UCPSessionManageMessage.LADC,l_address_for_list);
		msg.setField(UCPSessionManageMessage.LTON,l_numberlistaddress_type);
		msg.setField(UCPSessionManageMessage.LNPI,l_numberingplanid);
		msg.setField(UCPSessionManageMessage.OPID,l_originator_protocol_id);
		msg.setField(UCPSessionManageMessage.RES1,l_res1);
		
		return msg;
	}
}
