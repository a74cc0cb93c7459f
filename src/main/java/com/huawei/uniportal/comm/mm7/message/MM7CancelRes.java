/*
 * Cancel response with message type code 5. checkIntegrality returns the name of the first unset
 * field among transaction ID, type, version and status, or null.
 */
package com.huawei.uniportal.comm.mm7.message;

public class MM7CancelRes extends MM7RSRes {

	public MM7CancelRes() {
		super.setMessageType((byte) 5);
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
