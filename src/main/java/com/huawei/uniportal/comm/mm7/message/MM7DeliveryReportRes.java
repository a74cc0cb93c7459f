/*
 * Delivery report response with type code 9, whose status and status text map to the parent's
 * RequestStatus and RequestStatusText fields. checkIntegrality names the first unset field among
 * transaction ID, type, version and status, or returns null. The status check goes through this
 * class's isStatusExist override.
 */
package com.huawei.uniportal.comm.mm7.message;

public class MM7DeliveryReportRes extends MM7VASPRes {

	public MM7DeliveryReportRes() {
		super.setMessageType((byte) 9);
	}

	public String getStatusText() {
		return super.getRequestStatusText();
	}
  
  public void setStatus(int value) {
    super.setRequestStatus(value);
  }
  
  public boolean isStatusTextExist() {
    return super.isRequestStatusTextExist();
  }
  
  public void setStatusText(String value) {
    super.setRequestStatusText(value);
  }
  
  public int getStatus() {
    return super.getRequestStatus();
  }
  
  public boolean isStatusExist() {
    return super.isRequestStatusExist();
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
    else if (false == isStatusExist()) {
      strRet = "Status";
    }
    
    return strRet;
  }
	
}
