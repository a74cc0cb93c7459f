/*
 * Models a cancel request that fixes its message type code at 4. It exposes the parent's message
 * ID, sender, VASP ID and VAS ID accessors, each forwarding to the parent, so all state lives
 * there. checkIntegrality names the first required field that is still unset.
 */
package com.huawei.uniportal.comm.mm7.message;

import com.huawei.uniportal.comm.mm7.common.MMAddress;

public class MM7CancelReq extends MM7VASPReq {
	public MM7CancelReq() {
		// Set in the constructor, so each new instance carries code 4 without the caller choosing
		// a type.
		super.setMessageType((byte) 4);
	}
	
	public String getMessageIDASString(){
		return super.getMessageIDASString();
	}
	

	public void setMessageID(String l_messageID) {
		super.setMessageID(l_messageID);
	}
	public boolean isMessageIDExist()
        {
                return super.isMessageIDExist();
        }
	public String getSender()
        {
                return super.getSender();
        }
	
	public boolean isSenderExist()
	{
	        return super.isSenderExist();
	}
	
	public boolean isSenderWithOptionalParametersExist()
        {
                return super.isSenderWithOptionalParametersExist();
        }
	
	public void setSender(String fromAddress) {
		super.setSender(fromAddress);
	}
	
	public void setSenderWithOptionalParameters(MMAddress fromAddress) {
		super.setSenderWithOptionalParameters(fromAddress);
	}
	
	/**
	 * Alias of getSender. The SenderAddress and Sender names read and write the same parent field,
	 * so setSenderAddress and setSender overwrite each other.
	 */
	public String getSenderAddress() {
		return super.getSender();
	}
	
	public boolean isSenderAddressExist() {
		  return super.isSenderExist();
    }
	
	
	public void setSenderAddress(String fromAddress){
		super.setSender(fromAddress);
	}
	
		public void setVASPID(String vaspID) {
			super.setVASPID(vaspID);
		}

		public String getVASPID() {
			return super.getVASPID();
		}

  public boolean isVASPIDExist() {
    return super.isVASPIDExist();
  } 
  
  public void setVASID(String vasID) {
    super.setVASID(vasID);
  }

  public String getVASID() {
    return super.getVASID();
  }

  public boolean isVASIDExist() {
    return super.isVASIDExist();
  } 
	
	public String toString() {
		return super.toString();
	}
	
  
  /**
   * Checks fields in a fixed order and returns the name of the first one missing, or null when all
   * four are present. For example, a request with transaction ID, type and version but no message
   * ID returns "MessageID", while one that also lacks a transaction ID returns only
   * "TransactionID".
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
    
    return strRet;
  }

public MMAddress getSenderWithOptionalParameters() {
	return super.getSenderWithOptionalParameters();
}
	
	
	
}
