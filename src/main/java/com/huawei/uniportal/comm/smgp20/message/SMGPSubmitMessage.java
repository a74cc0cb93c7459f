/*
 * Builds an SMGP 2.0 submit request: the parent class encodes the fixed body into buf, and
 * optional TLV fields are appended behind it. Constructors that take optional values call
 * constructTLVSInMessage. It first range-checks and sizes every non-null value, then enlarges buf
 * and rewrites the total length at offset 0. It then writes the TLVs in a fixed order, starting at
 * tlvPosition. Values come either from explicit arguments or from Args, falling back to defaults
 * loaded from SMGP20-message.xml. Validity and scheduled times go into the fixed body at offsets
 * 40 and 57, and toString caches its text after the first call.
 */
package com.huawei.uniportal.comm.smgp20.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVByte;
import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.MessageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 短信发送请求消息（对应SMGPSubmitMessage）
 * 客户端到服务器
 */
public class SMGPSubmitMessage extends com.huawei.uniportal.comm.smgp.message.SMGPSubmitMessage {
	private static final long serialVersionUID = 143970056924079480L;

	/**
	 * Each optional value below stays null when absent, and a null value means its TLV is not
	 * written. Integer values must lie in 0..255 because each is sent as a single byte.
	 */
	protected Integer tp_pid;			//协议标识符
	protected Integer tp_udhi;			//消息头
	protected String linkID;			//相关标识
	protected String msgSrc;			//计费消息来源
	protected Integer chargeUserType;	//用户类型
	protected Integer chargeTermType;	//计费号码类型
	protected String chargeTermPseudo;	//计费号码
	protected Integer destTermType;		//目的号码类型
	protected String destTermPseudo;	//目的号码
	protected Integer pkTotal;			//组包的总数
	protected Integer pkNumber;			//组包序号
	protected Integer submitMsgType;	//提交的短信类型
	protected Integer sPDealResult;		//回复消息的处理办法
	protected String mServiceID;			//业务类型
	/**
	 * Error key handed to getMessageMap along with the file and message names when the defaults
	 * are loaded.
	 */
	protected static final String ERROR_MSG = "SMGP20SubmitMessage_Error";

	/**
	 * Passes everything to the parent encoding unchanged; no TLVs are appended, so every optional
	 * field stays null.
	 */
	public SMGPSubmitMessage(int msgType, int needReport, int priority,
			String serviceID, String feeType, String fixedFee,
			String feeCode, int msgFormat, Date validTime, Date atTime,
			String srcTermID, String chargeTermID, String[] destTermID,
			byte[] msgContent, byte[] reserve) {
		super(msgType, needReport, priority, serviceID, feeType, fixedFee,
				feeCode, msgFormat, validTime, atTime, srcTermID, chargeTermID,
				destTermID, msgContent, reserve);
		
	}
    
	/**
	 * Appends the optional TLVs to an already encoded body. Validation and sizing run before buf
	 * is touched, so an out-of-range value throws IllegalArgumentException and leaves the message
	 * as it was. Each field is assigned from its argument even when that argument is null, so the
	 * fields always mirror the last call.
	 */
	private void constructTLVSInMessage(
        Integer                                    l_tp_pid,
        Integer                                    l_tp_udhi,
        String                                    l_linkID,
        String                                    l_msgSrc,
        Integer                                    l_chargeUserType,
        Integer                                    l_chargeTermType,
        String                                    l_chargeTermPseudo,
        Integer                                    l_destTermType,
        String                                    l_destTermPseudo,
        Integer                                    l_pkTotal,
        Integer                                    l_pkNumber,		
        Integer                                    l_submitMsgType,
        Integer                                    l_sPDealResult,
        String                                    l_mServiceID
		)
	{
		
		// The returned size must equal the sum of the getBytes lengths of the TLVs written below.
		// For example, tp_pid=1 and linkID="ABC" give 5 + (3+4) = 12; if the counts disagree, the
		// arraycopy calls would run past the end of buf.
		int tlvLength=validateOptionalParameter(l_tp_pid,
												l_tp_udhi,
												l_linkID,
												l_msgSrc,
												l_chargeUserType,
												l_chargeTermType,
												l_chargeTermPseudo,
												l_destTermType,
												l_destTermPseudo,
												l_pkTotal,
												l_pkNumber,
												l_submitMsgType,
												l_sPDealResult,
												l_mServiceID);
		
		// Grows buf by the TLV size and copies the old body to its front. With a 150-byte body and
		// 12 TLV bytes, buf becomes 162 bytes, and 162 is written as the packet length at offset
		// 0.
		byte[] temp=buf;
		packetLength=buf.length+tlvLength;
		buf=new byte[packetLength];
		System.arraycopy(temp,0,buf,0,temp.length);
		ByteTools.int2byte(packetLength,buf,0);
		
		// pos starts at the inherited tlvPosition, and each written TLV moves it forward by its
		// encoded length.
		int pos=tlvPosition;

		pos=fieldsValidateForConstructTlvInMsg(l_tp_pid,
											   l_tp_udhi,
											   l_linkID,
											   l_msgSrc,
											   l_chargeUserType,
											   l_chargeTermType,
											   l_chargeTermPseudo,
											   l_destTermType,
											   l_destTermPseudo,
											   l_pkTotal,
											   pos);
		
		// The first ten TLVs are already written; these last four follow in the same pattern.
		pkNumber=l_pkNumber;
		if(pkNumber!=null)
		{
			TLV tlv;
			try
			{
				// The byte cast keeps the low 8 bits, so a checked value such as 200 is stored as
				// the byte -56, whose unsigned bit pattern is still 200.
				tlv=new TLVByte((short)0x000a,(byte)pkNumber.shortValue());
				System.arraycopy(tlv.getBytes(),0,buf,pos,tlv.getBytes().length);
				pos+=tlv.getBytes().length;
			}
			catch(TLVException ae)
			{
				// TLVException is wrapped in the unchecked IllegalArgumentException so the
				// constructors need no throws clause.
				throw new IllegalArgumentException(ae.toString());
			}
		}
		
		submitMsgType=l_submitMsgType;
		if(submitMsgType!=null)
		{
			TLV tlv;
			try
			{
				tlv=new TLVByte((short)0x000b,(byte)submitMsgType.shortValue());
				System.arraycopy(tlv.getBytes(),0,buf,pos,tlv.getBytes().length);
				pos+=tlv.getBytes().length;
			}
			catch(TLVException ae)
			{
				throw new IllegalArgumentException(ae.toString());
			}
		}				
		
		sPDealResult=l_sPDealResult;	
		if(sPDealResult!=null)
		{
			TLV tlv;
			try
			{
				tlv=new TLVByte((short)0x000c,(byte)sPDealResult.shortValue());
				System.arraycopy(tlv.getBytes(),0,buf,pos,tlv.getBytes().length);
				pos+=tlv.getBytes().length;
			}
			catch(TLVException ae)
			{
				throw new IllegalArgumentException(ae.toString());
			}
		}		
		
		// Last TLV written; nothing follows it, so pos is not advanced afterwards.
		mServiceID=l_mServiceID;
		if(mServiceID!=null)
		{
			TLV tlv;
			try
			{
				tlv=new TLVCOctetString((short)0x0012,mServiceID);
				System.arraycopy(tlv.getBytes(),0,buf,pos,tlv.getBytes().length);
			}
			catch(TLVException ae)
			{
				throw new IllegalArgumentException(ae.toString());
			}
		}			
	}
	
	
	/**
	 * Writes tags 0x0001, 0x0002, 0x0003, 0x0010, 0x0004, 0x0005, 0x0006, 0x0007, 0x0008 and
	 * 0x0009 in that order, skipping null values. It stores each argument in its field and returns
	 * the offset just after the last TLV written, or pos unchanged if all values are null.
	 */
	private int fieldsValidateForConstructTlvInMsg(Integer l_tp_pid, Integer l_tp_udhi,
			String l_linkID, String l_msgSrc, Integer l_chargeUserType,
			Integer l_chargeTermType, String l_chargeTermPseudo,
			Integer l_destTermType, String l_destTermPseudo, Integer l_pkTotal,
			int pos)
	{
		tp_pid=l_tp_pid;
		if(tp_pid!=null)
		{
			TLV tlv;
			try
			{
				tlv=new TLVByte((short)0x0001,(byte)tp_pid.shortValue());
				System.arraycopy(tlv.getBytes(),0,buf,pos,tlv.getBytes().length);
				pos+=tlv.getBytes().length;
			}
			catch(TLVException ae)
			{
				throw new IllegalArgumentException(ae.toString());
			}
		}
		
		tp_udhi=l_tp_udhi;
		if(tp_udhi!=null)
		{
			TLV tlv;
			try
			{
				tlv=new TLVByte((short)0x0002,(byte)tp_udhi.shortValue());
				System.arraycopy(tlv.getBytes(),0,buf,pos,tlv.getBytes().length);
				pos+=tlv.getBytes().length;
			}
			catch(TLVException ae)
			{
				throw new IllegalArgumentException(ae.toString());
			}
		}
		
		linkID=l_linkID;
		if(linkID!=null)
		{
			TLV tlv;
			try
			{
				tlv=new TLVCOctetString((short)0x0003,linkID);
				System.arraycopy(tlv.getBytes(),0,buf,pos,tlv.getBytes().length);
				pos+=tlv.getBytes().length;
			}
			catch(TLVException ae)
			{
				throw new IllegalArgumentException(ae.toString());
			}
		}
		
		msgSrc=l_msgSrc;
		if(msgSrc!=null)
		{
			TLV tlv;
			try
			{
				tlv=new TLVCOctetString((short)0x0010,msgSrc);
				System.arraycopy(tlv.getBytes(),0,buf,pos,tlv.getBytes().length);
				pos+=tlv.getBytes().length;
			}
			catch(TLVException ae)
			{
				throw new IllegalArgumentException(ae.toString());
			}
		}
		
		chargeUserType=l_chargeUserType;
		if(chargeUserType!=null)
		{
			TLV tlv;
			try
			{
				tlv=new TLVByte((short)0x0004,(byte)chargeUserType.shortValue());
				System.arraycopy(tlv.getBytes(),0,buf,pos,tlv.getBytes().length);
				pos+=tlv.getBytes().length;
			}
			catch(TLVException ae)
			{
				throw new IllegalArgumentException(ae.toString());
			}
		}
		
		chargeTermType=l_chargeTermType;
		if(chargeTermType!=null)
		{
			TLV tlv;
			try
			{
				tlv=new TLVByte((short)0x0005,(byte)chargeTermType.shortValue());
				System.arraycopy(tlv.getBytes(),0,buf,pos,tlv.getBytes().length);
				pos+=tlv.getBytes().length;
			}
			catch(TLVException ae)
			{
				throw new IllegalArgumentException(ae.toString());
			}
		}
		
		chargeTermPseudo=l_chargeTermPseudo;
		if(chargeTermPseudo!=null)
		{
			TLV tlv;
			try
			{
				tlv=new TLVCOctetString((short)0x0006,chargeTermPseudo);
				System.arraycopy(tlv.getBytes(),0,buf,pos,tlv.getBytes().length);
				pos+=tlv.getBytes().length;
			}
			catch(TLVException ae)
			{
				throw new IllegalArgumentException(ae.toString());
			}
		}
		
		destTermType=l_destTermType;
		if(destTermType!=null)
		{
			TLV tlv;
			try
			{
				tlv=new TLVByte((short)0x0007,(byte)destTermType.shortValue());
				System.arraycopy(tlv.getBytes(),0,buf,pos,tlv.getBytes().length);
				pos+=tlv.getBytes().length;
			}
			catch(TLVException ae)
			{
				throw new IllegalArgumentException(ae.toString());
			}
		}
		
		destTermPseudo=l_destTermPseudo;
		if(destTermPseudo!=null)
		{
			TLV tlv;
			try
			{
				tlv=new TLVCOctetString((short)0x0008,destTermPseudo);
				System.arraycopy(tlv.getBytes(),0,buf,pos,tlv.getBytes().length);
				pos+=tlv.getBytes().length;
			}
			catch(TLVException ae)
			{
				throw new IllegalArgumentException(ae.toString());
			}
		}
		
		pkTotal=l_pkTotal;
		if(pkTotal!=null)
		{
			TLV tlv;
			try
			{
				tlv=new TLVByte((short)0x0009,(byte)pkTotal.shortValue());
				System.arraycopy(tlv.getBytes(),0,buf,pos,tlv.getBytes().length);
				pos+=tlv.getBytes().length;
			}
			catch(TLVException ae)
			{
				throw new IllegalArgumentException(ae.toString());
			}
		}
		return pos;
	}



	/**
	 * Checks each optional value in the same order it is later written, throwing on the first
	 * violation. It returns the total TLV byte count: 5 per single-byte value and string length
	 * plus 4 per string value; 0 when every argument is null.
	 */
	private int validateOptionalParameter(Integer l_tp_pid, Integer l_tp_udhi,
			String l_linkID, String l_msgSrc, Integer l_chargeUserType,
			Integer l_chargeTermType, String l_chargeTermPseudo,
			Integer l_destTermType, String l_destTermPseudo, Integer l_pkTotal,
			Integer l_pkNumber, Integer l_submitMsgType,
			Integer l_sPDealResult, String l_mServiceID)
	{
		int tlvLength=0;

		// Single-byte values outside 0..255 are rejected, since a negative or larger value would
		// be silently truncated by the byte cast.
		if(l_tp_pid!=null)
		{
			if(l_tp_pid.intValue()<0||l_tp_pid.intValue()>255)
			{
				throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
					new String[]{protocolName+"SubmitMessageError:", "l_tp_pid", "from 0 to 255", String.valueOf(l_tp_pid)}));
			}
			tlvLength+=5;
		}
		
		if(l_tp_udhi!=null)
		{
			if(l_tp_udhi.intValue()<0||l_tp_udhi.intValue()>255)
			{
				throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
					new String[]{protocolName+"SubmitMessageError:", "l_tp_udhi", "from 0 to 255", String.valueOf(l_tp_udhi)}));
			}
			tlvLength+=5;
		}
		
		if(l_linkID!=null)
		{
			// linkID may be at most 20 characters, msgSrc at most 8 and mServiceID at most 21; the
			// limits are measured with String.length().
			if(l_linkID.length()>20)
			{
				throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
					new String[]{protocolName+"SubmitMessageError:", "l_linkID", "20", String.valueOf(l_linkID.length())}));
			}
			tlvLength+=l_linkID.length()+4;
		}
		
		if(l_msgSrc!=null)
		{
			if(l_msgSrc.length()>8)
			{
				throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
					new String[]{protocolName+"SubmitMessageError:", "l_msgSrc", "8", String.valueOf(l_msgSrc.length())}));
			}
			tlvLength+=l_msgSrc.length()+4;
		}
		
		if(l_chargeUserType!=null)
		{
			if(l_chargeUserType.intValue()<0||l_chargeUserType.intValue()>255)
			{
				throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
					new String[]{protocolName+"SubmitMessageError:", "l_chargeUserType", "from 0 to 255", String.valueOf(l_chargeUserType)}));
			}
			tlvLength+=5;
		}
		
		if(l_chargeTermType!=null)
		{
			if(l_chargeTermType.intValue()<0||l_chargeTermType.intValue()>255)
			{
				throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
					new String[]{protocolName+"SubmitMessageError:", "l_chargeTermType", "from 0 to 255", String.valueOf(l_chargeTermType)}));
			}
			tlvLength+=5;
		}
		
		// The two pseudo numbers have no length limit here; only their size is counted.
		if(l_chargeTermPseudo!=null)
		{
			tlvLength+=l_chargeTermPseudo.length()+4;
		}
		
		if(l_destTermType!=null)
		{
			if(l_destTermType.intValue()<0||l_destTermType.intValue()>255)
			{
				throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
					new String[]{protocolName+"SubmitMessageError:", "l_destTermType", "from 0 to 255", String.valueOf(l_destTermType)}));
			}
			tlvLength+=5;
		}
		
		if(l_destTermPseudo!=null)
		{
			tlvLength+=l_destTermPseudo.length()+4;
		}
		
		if(l_pkTotal!=null)
		{
			if(l_pkTotal.intValue()<0||l_pkTotal.intValue()>255)
			{
				throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
					new String[]{protocolName+"SubmitMessageError:", "l_pkTotal", "from 0 to 255", String.valueOf(l_pkTotal)}));
			}
			tlvLength+=5;
		}
		
		if(l_pkNumber!=null)
		{
			if(l_pkNumber.intValue()<0||l_pkNumber.intValue()>255)
			{
				throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
					new String[]{protocolName+"SubmitMessageError:", "l_pkNumber", "from 0 to 255", String.valueOf(l_pkNumber)}));
			}
			tlvLength+=5;
		}
		
		if(l_submitMsgType!=null)
		{
			if(l_submitMsgType.intValue()<0||l_submitMsgType.intValue()>255)
			{
				throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
					new String[]{protocolName+"SubmitMessageError:", "l_submitMsgType", "from 0 to 255", String.valueOf(l_submitMsgType)}));
			}
			tlvLength+=5;
		}
			
		if(l_sPDealResult!=null)
		{
			if(l_sPDealResult.intValue()<0||l_sPDealResult.intValue()>255)
			{
				throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
					new String[]{protocolName+"SubmitMessageError:", "l_sPDealResult", "from 0 to 255", String.valueOf(l_sPDealResult)}));
			}
			tlvLength+=5;
		}
		
		if(l_mServiceID!=null)
		{
			if(l_mServiceID.length()>21)
			{
				throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
					new String[]{protocolName+"SubmitMessageError:", "l_mServiceID", "21", String.valueOf(l_mServiceID.length())}));
			}
			tlvLength+=l_mServiceID.length()+4;
		}
		
		return tlvLength;
	}
	
	/**
	 * The parent builds the fixed body from Args first, so buf exists before the TLVs are
	 * appended. The fields are then filled from Args and passed back into constructTLVSInMessage,
	 * which reassigns the same values while encoding them.
	 */
	public SMGPSubmitMessage(Args paramArgs) {
		super(paramArgs);
		
		Map messageMap = getMessageMap();
		extractTLVValuesFromArgs(paramArgs, messageMap);
		
		constructTLVSInMessage(tp_pid,		//协议标识符
				tp_udhi,			//消息头
				linkID,			//相关标识
				msgSrc,			//计费消息来源
				chargeUserType,	//用户类型
				chargeTermType,	//计费号码类型
				chargeTermPseudo,	//计费号码
				destTermType,		//目的号码类型
				destTermPseudo,	//目的号码
				pkTotal,			//组包的总数
				pkNumber,			//组包序号
				submitMsgType,	//提交的短信类型
				sPDealResult,		//回复消息的处理办法
				mServiceID);			//业务类型
	}

	/**
	 * Loads the default value map for SMGPSubmitMessage from SMGP20-message.xml, reporting
	 * problems under ERROR_MSG.
	 */
	protected Map getMessageMap() {
		Map messageMap = getMessageMap(
				"SMGP20-message.xml", 
				"SMGPSubmitMessage",
				ERROR_MSG);
		return messageMap;
	}

	/**
	 * Each key is read from Args with the map entry as fallback, so a value missing from both
	 * stays null and its TLV is skipped. The keys differ from the field names (link_id, pk_Total,
	 * and so on). A value of the wrong type fails the cast with ClassCastException.
	 */
	private void extractTLVValuesFromArgs(Args paramArgs, Map messageMap) {
		tp_pid = (Integer) paramArgs.get("tp_pid", messageMap.get("tp_pid"));
		tp_udhi = (Integer) paramArgs.get("tp_udhi",
				messageMap.get("tp_udhi"));
		linkID = (String) paramArgs.get("link_id", messageMap.get("link_id"));
		msgSrc = (String) paramArgs.get("msg_src", messageMap.get("msg_src"));
		chargeUserType = (Integer) paramArgs.get("charge_user_type",
				messageMap.get("charge_user_type"));
		chargeTermType = (Integer) paramArgs.get("charge_terminal_type",
				messageMap.get("charge_terminal_type"));
		chargeTermPseudo = (String) paramArgs.get("charge_terminal_pseudo",
				messageMap.get("charge_terminal_pseudo"));
		destTermType = (Integer) paramArgs.get("dest_terminal_type",
				messageMap.get("dest_terminal_type"));
		destTermPseudo = (String) paramArgs.get("dest_terminal_pseudo",
				messageMap.get("dest_terminal_pseudo"));
		pkTotal = (Integer) paramArgs.get("pk_Total", messageMap.get("pk_Total"));
		pkNumber = (Integer) paramArgs.get("pk_Number", messageMap.get("pk_Number"));
		submitMsgType = (Integer) paramArgs.get("submit_msg_type",
				messageMap.get("submit_msg_type"));
		sPDealResult = (Integer) paramArgs.get("sp_deal_result",
				messageMap.get("sp_deal_result"));
		mServiceID = (String) paramArgs.get("mServiceID", messageMap.get("mServiceID"));
	}

	/**
	 * Hands the SMGP 2.0 configuration file name to the parent; no TLVs are appended here.
	 */
	public SMGPSubmitMessage(int msgType, int needReport,
			String serviceID, String feeType, String fixedFee,
			String feeCode, String srcTermID, String chargeTermID,
			String[] destTermID, byte[] msgContent) {
		super(msgType, needReport, serviceID, feeType, fixedFee, feeCode, srcTermID, chargeTermID, destTermID,
			    msgContent, "SMGP20-message.xml");
	}

	/**
	 * Holds the text built by the first toString call; later calls return it without rebuilding.
	 */
	private String str=null;
	public String toString()
	{
		if(str==null)
		{
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(512);	
	
			// Each optional field is appended on its own line only when it is non-null, after the
			// parent's text.
			out.append(super.toString());
			
			if(tp_pid!=null) {out.append(lineSeparator); out.append(" tp_pid:");out.append(tp_pid);}
			if(tp_udhi!=null) {out.append(lineSeparator); out.append(" tp_udhi:");out.append(tp_udhi.toString());}
			if(linkID!=null) {out.append(lineSeparator); out.append(" linkID:");out.append(linkID);}
			if(msgSrc!=null) {out.append(lineSeparator); out.append(" msgSrc:");out.append(msgSrc);}
			if(chargeUserType!=null) {out.append(lineSeparator); out.append(" chargeUserType:");out.append(chargeUserType.toString());}
			if(chargeTermType!=null) {out.append(lineSeparator); out.append(" chargeTermType:");out.append(chargeTermType.toString());}
			if(chargeTermPseudo!=null) {out.append(lineSeparator); out.append(" chargeTermPseudo:");out.append(chargeTermPseudo);}
			if(destTermType!=null) {out.append(lineSeparator); out.append(" destTermType:");out.append(destTermType.toString());}
			if(destTermPseudo!=null) {out.append(lineSeparator); out.append(" destTermPseudo:");out.append(destTermPseudo);}
			if(pkTotal!=null) {out.append(lineSeparator); out.append(" pkTotal:");out.append(pkTotal.toString());}
			if(pkNumber!=null) {out.append(lineSeparator); out.append(" pkNumber:");out.append(pkNumber.toString());}
			if(submitMsgType!=null) {out.append(lineSeparator); out.append(" submitMsgType:");out.append(submitMsgType.toString());}

			if(sPDealResult!=null) {out.append(lineSeparator); out.append(" sPDealResult:");out.append(sPDealResult.toString());}
			if(mServiceID!=null) {out.append(lineSeparator); out.append(" mServiceID:");out.append(mServiceID);}
			out.append('}');	
			str=out.toString();
		}
		return str;
	}
	
	
	/**
	 * This format parses the string times in the 29-argument constructor.
	 */
	public SimpleDateFormat getDateFormat() {
		return dateFormat;
	}


	/**
	 * Static constant; it does not depend on any instance, so appended TLV bytes are never
	 * included.
	 */
	public static int getMESSAGE_BODY_LENGTH() {
		return 114;
	}

	public String getFixedFee() {
		return fixedFee;
	}



	/**
	 * These getters return null when the corresponding TLV was not supplied.
	 */
	public String getChargeTermPseudo() {
		return chargeTermPseudo;
	}



	public Integer getChargeTermType() {
		return chargeTermType;
	}



	public Integer getChargeUserType() {
		return chargeUserType;
	}



	public String getDestTermPseudo() {
		return destTermPseudo;
	}



	public Integer getDestTermType() {
		return destTermType;
	}



	public String getLinkID() {
		return linkID;
	}



	public String getMServiceID() {
		return mServiceID;
	}



	public String getMsgSrc() {
		return msgSrc;
	}



	public Integer getPkNumber() {
		return pkNumber;
	}



	public Integer getPkTotal() {
		return pkTotal;
	}



	public Integer getSPDealResult() {
		return sPDealResult;
	}



	public Integer getSubmitMsgType() {
		return submitMsgType;
	}



	public Integer getTp_pid() {
		return tp_pid;
	}



	public Integer getTp_udhi() {
		return tp_udhi;
	}

	/**
	 * Copies every setting into a new message carrying a different content. The times are passed
	 * as null so the constructor skips parsing them. This message's already formatted time strings
	 * are then written straight into the copy's buffer. feeCode precedes fixedFee here to match
	 * that constructor's parameter order.
	 */
	public Object getCloneMessage(byte[] content)
	{
		SMGPSubmitMessage message=new SMGPSubmitMessage(
				this.msgType,
				this.needReport,
				this.priority,
				this.serviceID,
				this.feeType,
				this.feeCode,
				this.fixedFee,
				this.msgFormat,
				null,
				null,
				this.srcTermID,
				this.chargeTermID,
				this.destTermID,
				content,
				this.reserve,
                this.tp_pid,
                this.tp_udhi,
                this.linkID,
                this.msgSrc,
                this.chargeUserType,
                this.chargeTermType,
                this.chargeTermPseudo,
                this.destTermType,
                this.destTermPseudo,
                this.pkTotal,
                this.pkNumber,
                this.submitMsgType,
                this.sPDealResult,
				this.mServiceID);
		message.encodeValidAndAtTime(this.getValidTime(),this.getAtTime());													
		return message;
	}

	/**
	 * Builds the message from the generic message's parameters through the Args constructor, so
	 * defaults from SMGP20-message.xml fill any missing optional values.
	 */
	static PMessage getProtocolSpecificMessage(SMMessage message)
	{
		return new SMGPSubmitMessage(message.getParameters());
	}

	/**
	 * The parent is given null times and the TLVs are appended first. Each non-null time string is
	 * then parsed with dateFormat, both to check its format and to let MessageUtils derive the
	 * time-zone suffix appended to it. A parse failure becomes IllegalArgumentException.
	 */
	public SMGPSubmitMessage(int msgType, int needReport, int priority, 
			String serviceID, String feeType, String feeCode, String fixedFee, int msgFormat, String validTime, String atTime,
			String srcTermID, String chargeTermID, String[] destTermID, byte[] msgContent,byte[] reserve,
			Integer tp_pid, Integer tp_udhi, String linkID, String msgSrc, Integer chargeUserType,
			Integer chargeTermType, String chargeTermPseudo, Integer destTermType, String destTermPseudo,
			Integer pkTotal, Integer pkNumber, Integer submitMsgType, Integer sPDealResult, String mServiceID)
	{
		super(msgType, needReport, priority, serviceID, feeType, fixedFee, feeCode, msgFormat,
				null, null, srcTermID, chargeTermID, destTermID, msgContent, reserve);
		
		constructTLVSInMessage(tp_pid,		//协议标识符
				tp_udhi,			//消息头
				linkID,			//相关标识
				msgSrc,			//计费消息来源
				chargeUserType,	//用户类型
				chargeTermType,	//计费号码类型
				chargeTermPseudo,	//计费号码
				destTermType,		//目的号码类型
				destTermPseudo,	//目的号码
				pkTotal,			//组包的总数
				pkNumber,			//组包序号
				submitMsgType,	//提交的短信类型
				sPDealResult,		//回复消息的处理办法
				mServiceID);			//业务类型
		
		try
		{
			if(null!=validTime)
				this.validTime=validTime+MessageUtils.getTimeZone(dateFormat.parse(validTime));
			if(null!=atTime)
				this.atTime=atTime+MessageUtils.getTimeZone(dateFormat.parse(atTime));
		}
		catch(ParseException e)
		{
			throw new IllegalArgumentException(
					"SMGPSubmitMessage Error: Invalid Time format, it should be formated by dateformat "
					+e.getMessage());
		}		
		// Writes the suffixed times into buf; offsets 40 and 57 lie in the fixed part that was
		// copied over when buf grew.
		encodeValidAndAtTime(this.validTime,this.atTime);

		
	}
	
	/**
	 * validTime occupies the slot at offset 40 and AtTime the slot at 40+17=57. pos moves to 57
	 * even when validTime is null, so each time always lands in its own slot. Bytes come from
	 * String.getBytes with the platform charset.
	 */
	protected void encodeValidAndAtTime(String validTime,String AtTime){
		// valid time at offset 40, at time in the following 17 bytes
		int pos=40;
		if(validTime!=null)
			System.arraycopy(validTime.getBytes(),0,buf,pos,validTime.getBytes().length);
		pos+=17;
		if(AtTime!=null)
			System.arraycopy(AtTime.getBytes(),0,buf,pos,AtTime.getBytes().length);		
	}
	
	/**
	 * Delegates to the parent's no-argument constructor; no TLVs are appended and all optional
	 * fields stay null.
	 */
	protected SMGPSubmitMessage() {
		super();
	}
	
	/**
	 * Writes feeCode into the 6-byte slot at pos and fixedFee into the next 6 bytes. pos advances
	 * by 6 per slot whether or not a value is present, so a call at pos 30 always returns 42.
	 */
	protected int encodeFixedFeeAndCode(String p_fixedFee,String p_feeCode,int pos){
		feeCode = p_feeCode;
		if(feeCode!=null)
		System.arraycopy(feeCode.getBytes(),0,buf,pos,feeCode.length());
		pos+=6;
		fixedFee = p_fixedFee;
		if(fixedFee!=null)
		System.arraycopy(fixedFee.getBytes(),0,buf,pos,fixedFee.length());
		pos+=6;
		return pos;
	}

	/**
	 * Identifies this encoding as SMGP20.
	 */
	protected String getProtocolName()
	{
		return "SMGP20";
	}
}
