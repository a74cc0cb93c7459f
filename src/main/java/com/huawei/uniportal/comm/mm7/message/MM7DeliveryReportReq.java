/*
 * Delivery report request carrying a message ID, recipient, sender, date, MM status with its text,
 * error code and extension, plus Cc, Bcc and relay server ID. State lives in the parent, and this
 * class forwards calls and validates MM status values. It also adds aliases: StatusText for
 * MMStatusText, TimeStamp for Date, Recipient for To, MMSRelayServerID for MMSCID and
 * MMStatusErrorCode for ErrorStatus. The constructor fixes type code 8.
 */
package com.huawei.uniportal.comm.mm7.message;

import com.huawei.uniportal.comm.mm7.common.MMAddress;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MM7DeliveryReportReq extends MM7RSReq {

	public MM7DeliveryReportReq() {
		super.setMessageType((byte) 8);
	}

	public String getMMStatusText() {
		return super.getMMStatusText();
	}
	
	public String getStatusText() {
		return super.getMMStatusText();
	}
	
	public boolean isMessageIDExist() {
		return super.isMessageIDExist();
	}
	
	
	public void addCc(String address) {
		super.addCc(address);
	}
	
  public void addCc(MMAddress address) {
    super.addCc(address);
  }
	
	public void setSender(String fromAddress) {
		super.setSender(fromAddress);
	}
	
  public void setSenderWithOptionalParameters(MMAddress fromAddress) {
    super.setSenderWithOptionalParameters(fromAddress);
  }

	public List getCc() {
		return super.getCc();
	}

	public Date getDate() {
	  return super.getDate();
	}
	
	public Date getTimeStamp() {
    return super.getDate();
  }
  
	public boolean isCcExist() {
		return super.isCcExist();
	}
	
	/**
	 * set MM status
	 * @param value byte MM status, one of 0, 1, 2, 3, 4 and 5
	 * @throws IllegalArgumentException if the value is out of that range
	 */
	public void setMMStatus(byte value) {
		// Accepts only 0 to 5. For example, 6 or -1 throws IllegalArgumentException before
		// super.setMMStatus runs, so the stored status is left as it was.
		if(value != 4 &&
		   value != 0 &&
		   value != 5 && 
		   value != 3 &&
		   value != 1 &&
		   value != 2){
			throw new IllegalArgumentException("MM7DeliveryReportRequest Error: expected values for mmstatus field"
					             + " are 0,1,2,3,4 and 5 but was "+ String.valueOf(value));
		}
		super.setMMStatus(value);
	}
	
	public boolean isSenderExist() {
		return super.isSenderExist();
	}

  public boolean isSenderWithOptionalParametersExist() {
    return super.isSenderWithOptionalParametersExist();
  }
  
	/**
	 * Stored in the parent's ErrorStatus field, and getMMStatusErrorCode reads it back from there.
	 */
	public void setMMStatusErrorCode(int errorStatusCode) {
		super.setErrorStatus(errorStatusCode);
	}
	
	public int getMMStatusErrorCode() {
		return super.getErrorStatus();
	}
	
	public void setDate(Date l_date) {
	  super.setDate(l_date);
	}
	
	public boolean isMMSCIDExist() {
		return super.isMMSCIDExist();
	}
	
	public boolean isMMSRelayServerIDExist() {
		return super.isMMSCIDExist();
	}

	public boolean isMMStatusTextExist() {
		return super.isMMStatusTextExist();
	}
	
	public boolean isStatusTextExist() {
		return super.isMMStatusTextExist();
	}
	
	public List getTo() {
		return super.getTo();
	}

	public String getSender() {
		return super.getSender();
	}
	
	public List getBcc() {
		return super.getBcc();
	}
	
	public boolean isMMStatusExist() {
		return super.isMMStatusExist();
	}
	
	public byte getMMStatus() {
		return super.getMMStatus();
	}
	
	public boolean isDateExist() {
		return super.isDateExist();
	}
	
	public boolean isTimeStampExist() {
		return super.isDateExist();
	}

	public void setMMStatusText(String value) {
		super.setMMStatusText(value);
	}

	public boolean isBccExist() {
		return super.isBccExist();
	}

	public void addTo(String address) {
		super.addTo(address);
	}

	public void addTo(MMAddress address) {
	  super.addTo(address);
	}
  
	/**
	 * Writes the same field as setMMStatusText, so whichever is called last wins.
	 */
	public void setStatusText(String mmStatusText) {
		super.setMMStatusText(mmStatusText);
	}

	public void setTo(List addressList) {
		super.setTo(addressList);
	}
	
	/**
	 * The To field is handed a new one-element list holding this address wrapped as an MMAddress,
	 * rather than having the address added to whatever list is already there.
	 */
	public void setRecipient(String address) {
		List addressList =  new ArrayList(1);
		MMAddress addr =  new MMAddress(address);
		addressList.add(addr);
		super.setTo(addressList);
	}
	
	public String getRecipient() {
		// Reads only the first To entry, so at least one recipient must be present. That entry
		// must be an MMAddress or the cast throws ClassCastException, which matters when a raw
		// list is passed to setTo.
		return ((MMAddress)super.getTo().get(0)).getSimpleAddress();
	}
	
	public void setMMSCID(String value) {
		super.setMMSCID(value);
	}
	
	public void setMMSRelayServerID(String value) {
		super.setMMSCID(value);
	}
	
	public String getMMSCID() {
		return super.getMMSCID();
	}
	
	public String getMMSRelayServerID() {
		return super.getMMSCID();
	}
	
	public String getMessageIDASString(){
		return super.getMessageIDASString();
	}
	
	public void setMessageID(String l_messageID) {
		super.setMessageID(l_messageID);
	}

	public void setCc(List addressList) {
		super.setCc(addressList);
	}
	
	public boolean isToExist() {
		return super.isToExist();
	}
	
	/**
	 * Alias of isToExist, matching the Recipient accessor names.
	 */
	public boolean isRecipientExist() {
		return super.isToExist();
	}

	public void addBcc(String address) {
		super.addBcc(address);
	}
	
	public void addBcc(MMAddress address) {
	  super.addBcc(address);
	}
	
	public void setBcc(List addressList) {
		super.setBcc(addressList);
	}

	public String toString() {
	    return super.toString();
  }
  
	/**
	 * Requires eight fields, checked in this order: transaction ID, type, version, message ID,
	 * recipient, sender, date and MM status. Only the first missing one is named, so a report
	 * lacking both date and status returns "Date". Null means all eight are present.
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
    else if (false == isMessageIDExist()){
       strRet = "MessageID";
    }
    else if (false == isToExist()) {
      // A missing To list is reported as "Recipient", the name used by setRecipient and
      // getRecipient.
      strRet = "Recipient";
    }
    else if (false == isSenderExist()) {
      strRet = "Sender";
    }
    else if (false == isDateExist()) {
      strRet = "Date";
    }
    else if (false == isMMStatusExist()) {
      strRet = "MMStatus";
    }

    return strRet;
  }
    
  public void setMMStatusExtension(String extensionType) {
    super.setMMStatusExtension(extensionType);
  }
  
  public String getMMStatusExtension() {
  	return super.getMMStatusExtension();
  }

  public boolean isMMStatusExtensionExist() {
  	return super.isMMStatusExtensionExist();
  }
public MMAddress getSenderWithOptionalParameters() {
	return super.getSenderWithOptionalParameters();
}
	
}
