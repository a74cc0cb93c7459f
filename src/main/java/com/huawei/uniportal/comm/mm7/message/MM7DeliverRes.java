/*
 * Delivery response with type code 3. It renames the parent's request-status fields: status and
 * status text read and write RequestStatus and RequestStatusText, and service code passes straight
 * through. checkIntegrality returns the first missing name among transaction ID, type, version and
 * status, or null.
 */
package com.huawei.uniportal.comm.mm7.message;

public class MM7DeliverRes extends MM7VASPRes {

	public MM7DeliverRes() {
		super.setMessageType((byte) 3);
	}

	public String getStatusText() {
		return super.getRequestStatusText();
	}

  public boolean isStatusTextExist() {
    return super.isRequestStatusTextExist();
  }
  
  public String getServiceCode() {
    return super.getServiceCode();
  }
  
  public int getStatus() {
    return super.getRequestStatus();
  }
  
  public boolean isServiceCodeExist() {
    return super.isServiceCodeExist();
  }
  
  public boolean isStatusExist() {
    return super.isRequestStatusExist();
  }
  
  public void setStatus(int value) {
    super.setRequestStatus(value);
  }
  
  public void setStatusText(String value) {
    super.setRequestStatusText(value);
  }
  
  public void setServiceCode(String value) {
    super.setServiceCode(value);
  }
  
  public String toString() {
    return super.toString();
  }
  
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
    else if (false == isStatusExist()){
       strRet = "Status";
    }
    return strRet;
  }


}
