package com.huawei.uniportal.comm.mm7.message;

/**
 * <p>Title: Basic MM7 Error Response class</p>
 * <p>
 * Initially implement classes for a MM7 response messages
 * </p>
 * <p>
 * 5.10	MM7_RS_error
 * </p>
 */

public class MM7RSErrorRes extends MM7RSRes {
    /**
     * Constructor for MM7 RS_ERROR_RES
     * @param errorStatus integer value of error status
     * @param errorStatusText String value of error status text
     */
    public MM7RSErrorRes(int errorStatus, String errorStatusText) {
        // Message type code 12 is fixed in both constructors so every instance of this class
        // reports the same MM7 type.
        super.setMessageType((byte) 12);
        // The two-argument form stores the values in the error status fields, which getStatus and
        // getStatusText read back.
        setErrorStatus(errorStatus);
        setErrorStatusText(errorStatusText);
    }

    /**
     * Default constructor for MM7 RS_ERROR_RES
     */
    public MM7RSErrorRes() {
        super.setMessageType((byte) 12);
    }

    // MM7Message methods delegation renaming:

    /**
     * Get Status value
     * @return integer Status value
     */
    public int getStatus() {
        // Renamed view of the error status field, so callers use the same Status names as on other
        // responses.
        return super.getErrorStatus();
    }

    /**
     * Set MM7 Status
     * @param value integer value
     */
    public void setStatus(int value) {
        super.setErrorStatus(value);
    }

    /**
     * Check is MM7 Status Text exist
     * @return boolean true or false
     */
    public boolean isStatusTextExist() {
        return super.isErrorStatusTextExist();
    }

    /**
     * Get MM7 Status Text
     * @return String
     */
    public String getStatusText() {
        return super.getErrorStatusText();
    }

    /**
     * Is MM7 Status exist in header
     * @return boolean true or false
     */
    public boolean isStatusExist() {
        return super.isErrorStatusExist();
    }

    /**
     * Set MM7 StatusText
     * @param value String
     */
    public void setStatusText(String value) {
        super.setErrorStatusText(value);
    }

    /**
     * Check if at least one mandatory field is missing and return its name.
     * @return String
     */
    public String checkIntegrality() {
        // Returns null when every mandatory field is set; otherwise it gives the name of the first
        // missing one, checked in this order.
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
