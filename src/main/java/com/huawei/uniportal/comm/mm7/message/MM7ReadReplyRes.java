package com.huawei.uniportal.comm.mm7.message;

/**
 * <p>Title: Basic MM7 Read Reply Response class.</p>
 * <p>
 * Initially implement classes for a MM7 response messages
 * </p>
 * <p>
 * See 5.9	MM7_read_reply_res
 * </p>
 */

public class MM7ReadReplyRes extends MM7VASPRes {
    /**
     * Creates new instance of MM7 Read Reply Response class
     */
    public MM7ReadReplyRes() {
        // Message type code 11 marks this object as a read-reply response.
        super.setMessageType((byte) 11);
    }

    /**
     * Get Status Text description
     * @return String
     */
    public String getStatusText() {
        // Status and status text on this response map to the request status fields.
        return super.getRequestStatusText();
    }

    /**
     * Set Status
     * @param value integer
     */
    public void setStatus(int value) {
        super.setRequestStatus(value);
    }

    /**
     * Check the existence of Status Text description
     * @return boolean true or false
     */
    public boolean isStatusTextExist() {
        return super.isRequestStatusTextExist();
    }

    /**
     * Set Status Text
     * @param value String
     */
    public void setStatusText(String value) {
        super.setRequestStatusText(value);
    }

    /**
     * Get Status integer value
     * @return integer
     */
    public int getStatus() {
        return super.getRequestStatus();
    }

    /**
     * Check the existence of Status
     * @return boolean true or false
     */
    public boolean isStatusExist() {
        return super.isRequestStatusExist();
    }

    /**
         * Check if at least one mandatory field is missing and return its name.
         * @return String
         */
        public String checkIntegrality() {
            // Returns null when complete; otherwise the name of the first missing field, where
            // Status means the request status.
            String strRet = null;
                if (false == isTransactionIDExist()) {
                    strRet = "TransactionID";
                } else if (false == isMessageTypeExist()) {
                    strRet = "MessageType";
                } else if (false == isMM7VersionExist()) {
                    strRet = "MM7Version";
                } else if (false == isStatusExist()) {
                    strRet = "Status";
                }
            return strRet;
        }
}
