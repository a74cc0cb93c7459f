/*
 * Delivery request carrying recipients (To, Cc, Bcc), sender, subject, priority, date, content,
 * link and reply-charging IDs, relay server ID, SPI values and previously-sent history. All state
 * lives in the parent class, and this class forwards each accessor. It also adds alias names, so
 * TimeStamp maps to Date, MMSRelayServerID to MMSCID and LinkedID to LinkID. The constructor fixes
 * type code 2, and checkIntegrality reports the first required field still missing.
 */
package com.huawei.uniportal.comm.mm7.message;

import com.huawei.uniportal.comm.mm7.common.MMAddress;
import com.huawei.uniportal.comm.mm7.common.MMContent;
import com.huawei.uniportal.comm.mm7.common.PreviouslySentDateAndTimeInfo;
import com.huawei.uniportal.comm.mm7.common.PreviouslySentUserAgentInfo;

import java.util.Date;
import java.util.List;

public class MM7DeliverReq extends MM7RSReq {

	public MM7DeliverReq() {
		// Fixed at construction, so every instance is typed without a separate caller step.
		super.setMessageType((byte) 2);
	}

	public String getReplyChargingID() {
		return super.getReplyChargingID();
	}
	
	/**
	 * There are two overloads, one taking a plain address string and one taking an MMAddress. Both
	 * pass to the parent's Cc handling.
	 */
	public void addCc(String l_address) {
		super.addCc(l_address);
	}

	public void addCc(MMAddress address) {
    super.addCc(address);
  }
	
	public void setSender(String fromAddress){
		super.setSender(fromAddress);
	}
	
	public void setSenderWithOptionalParameters(MMAddress fromAddress) {
		super.setSenderWithOptionalParameters(fromAddress);
	}

	public MMContent getContent() {
    return super.getContent();
  }
	
	public List getCc() {
		return super.getCc();
	}
	
	public Date getDate() {
	    return super.getDate();
	}
	
	/**
	 * TimeStamp and TimeStampAbsolute both return the Date field, so there is no separate absolute
	 * value behind them.
	 */
	public Date getTimeStamp() {
    return super.getDate();
  }
	
  public Date getTimeStampAbsolute() {
    return super.getDate();
  }

	public void setPriority(byte l_priority) {
		super.setPriority(l_priority);
	}
	
	public boolean isCcExist() {
		return super.isCcExist();
	}
	
	public byte getPriority() {
		return super.getPriority();
	}
  
	public void setReplyChargingID(String value) {
		super.setReplyChargingID(value);
	}
	
	public boolean isSenderExist() {
		return super.isSenderExist();
	}
	
	public boolean isSenderWithOptionalParametersExist() {
		return super.isSenderWithOptionalParametersExist();
	}
	
	public void setDate(Date l_date) {
    super.setDate(l_date);
  }
	
	/**
	 * Writes the Date field, so it overwrites any value from setDate, and setDate overwrites it in
	 * turn.
	 */
	public void setTimeStamp(Date l_date) {
    super.setDate(l_date);
  }

	public boolean isMMSCIDExist() {
		return super.isMMSCIDExist();
	}
	
	/**
	 * Every relay server ID accessor maps to the MMSCID field, so setting either name changes what
	 * both getters return.
	 */
	public boolean isMMSRelayServerIDExist() {
		return super.isMMSCIDExist();
	}
	
	public String getSubject() {
		return super.getSubject();
	}

	public void setContent(MMContent c) {
	  super.setContent(c);
	}
	
	public List getTo() {
		return super.getTo();
	}
	
	public void addTo(MMAddress address) {
	  super.addTo(address);
	}
	public String getSender() {
		return super.getSender();
	}

	public boolean isLinkIDExist() {
		return super.isLinkIDExist();
	}
	
	/**
	 * The LinkedID accessors map to the LinkID field.
	 */
	public boolean isLinkedIDExist() {
		return super.isLinkIDExist();
	}
	public List getBcc() {
		return super.getBcc();
	}
	
	public boolean isDateExist() {
		return super.isDateExist();
	}
	
	public boolean isTimeStampExist() {
		return super.isDateExist();
	}

	public String getLinkID() {
		return super.getLinkID();
	}
	
	public String getLinkedID() {
		return super.getLinkID();
	}
	
	public boolean isBccExist() {
		return super.isBccExist();
	}
	
	public boolean isContentExist() {
		return super.isContentExist();
	}
	
	public void addTo(String address) {
		super.addTo(address);
	}
	
	public void setTo(List addressList) {
		super.setTo(addressList);
	}
	
	public boolean isReplyChargingIDExist() {
		return super.isReplyChargingIDExist();
	}
	
	public void setMMSCID(String value) {
		super.setMMSCID(value);
	}
	
	public void setMMSRelayServerID(String value) {
		super.setMMSCID(value);
	}

	public boolean isPriorityExist() {
		return super.isPriorityExist();
	}
	
	public String getMMSCID() {
		return super.getMMSCID();
	}
	
	public String getMMSRelayServerID() {
		return super.getMMSCID();
	}

	public void setCc(List addressList) {
		super.setCc(addressList);
	}
	
	public boolean isSubjectExist() {
		return super.isSubjectExist();
	}
	
	public boolean isToExist() {
		return super.isToExist();
	}
	
	public void addBcc(String address) {
		super.addBcc(address);
	}
	
	public void addBcc(MMAddress address) {
	  super.addBcc(address);
	}
	
	public void setSubject(String subjet) {
		super.setSubject(subjet);
	}
	
	public void setLinkID(String value) {
		super.setLinkID(value);
	}
	
	public void setLinkedID(String value) {
		super.setLinkID(value);
	}

	public void setBcc(List addressList) {
		super.setBcc(addressList);
	}

	public String toString() {
	    return super.toString();
  }
	
	
  /**
   * Checks transaction ID, message type, MM7 version, sender and then content type, returning the
   * first name missing or null. Beyond the header fields, only sender and content are required;
   * recipients, subject and date are not checked.
   */
  public String checkIntegrality() {
    String strRet = null;
    if (false == isTransactionIDExist()) {
      strRet = "TransactionID";
    }
    else if(false == isMessageTypeExist()) {
      strRet = "MessageType";
    }
    else if (false == isMM7VersionExist()) {
      strRet = "MM7Version";
    }
    else if (false == isSenderExist()){
    	strRet = "Sender";
    }
    else if (false == isContentExist() || getContent().getContentType() == null) {
        strRet = "ContentType";
   }

    return strRet;
  }
  
  public void addPreviouslySentUserAgentInfo(
    PreviouslySentUserAgentInfo userAgent) {
    super.addPreviouslySentUserAgentInfo(userAgent);    
  }
  
  public void setPreviouslySentUserAgentInfo(List userAgentList) {
    super.setPreviouslySentUserAgentInfo(userAgentList);
  }
  
  public List getPreviouslySentUserAgentInfo() {
    return super.getPreviouslySentUserAgentInfo();
  }
  
  public boolean isPreviouslySentUserAgentInfoExist() {
    return super.isPreviouslySentUserAgentInfoExist();
  }
  
  public void addPreviouslySentDateAndTimeInfo(
    PreviouslySentDateAndTimeInfo dateAndTime) {
    super.addPreviouslySentDateAndTimeInfo(dateAndTime);
    
  }
  
  public void setPreviouslySentDateAndTimeInfo(List dateAndTime) {
    super.setPreviouslySentDateAndTimeInfo(dateAndTime);
    
  }

  /**
   * The read side uses the spelling PreviousSent while the setters use PreviouslySent, so a rename
   * must cover both spellings.
   */
  public List getPreviousSentDateAndTimeInfo() {
    return super.getPreviousSentDateAndTimeInfo();
  }

  public boolean isPreviousSentDateAndTimeInfoExist() {
    return super.isPreviousSentDateAndTimeInfoExist();
  }
  
  public void setSenderSPI(String senderSPI) {
    super.setSenderSPI(senderSPI);
  }
  
  public String getSenderSPI() {
   return super.getSenderSPI();
  }
  
  public boolean isSenderSPIExist() {
    return super.isSenderSPIExist();
  }
  
  public void setRecipientSPI(String recipientSPI) {
    super.setRecipientSPI(recipientSPI);
  }
  
  public String getRecipientSPI() {
    return super.getRecipientSPI();
  }
  
  public boolean isRecipientSPIExist() {
    return super.isRecipientSPIExist();
  }
public MMAddress getSenderWithOptionalParameters() {
	return super.getSenderWithOptionalParameters();
}

	
}
