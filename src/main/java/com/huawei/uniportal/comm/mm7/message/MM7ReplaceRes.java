package com.huawei.uniportal.comm.mm7.message;

/**
 * <p>Title: Basic MM7 Replace Response class.</p>
 * <p>
 * Initially implement classes for a MM7 response messages
 * </p>
 * Class for sending reply on MM7_replace_req message
 * <p>
 * 5.6 (MM7_replace_res)
 * </p>
 */

public class MM7ReplaceRes extends MM7RSRes {
    /**
     * Create new instance of MM7 Replace Response class
     */
    public MM7ReplaceRes() {
        // Message type code 7 marks this object as a replace response.
        super.setMessageType((byte) 7);
    }

    /**
         * Check if at least one mandatory field is missing and return its name.
         * @return String
         */
        public String checkIntegrality() {
            // Returns null if nothing is missing; otherwise it names the first missing mandatory
            // field, in this order.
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
