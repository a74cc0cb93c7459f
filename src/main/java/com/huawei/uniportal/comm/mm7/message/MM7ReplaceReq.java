/*
 * Builds an MM7 replace request (message type 6) that names an earlier message by ID and may carry
 * new content, an earliest delivery time, read-reply, adaptation and distribution flags, and
 * VASP/VAS identifiers. Nearly every method forwards to MM7VASPReq and MM7Message, and several
 * pairs of names are aliases over one stored field, so setting either name changes both.
 * checkIntegrality is run once the fields are filled and reports the first missing mandatory
 * field, or null when none is missing.
 */
package com.huawei.uniportal.comm.mm7.message;

import com.huawei.uniportal.comm.mm7.common.MMAddress;
import com.huawei.uniportal.comm.mm7.common.MMContent;

import java.util.Date;

/**
 * <p>Title: Basic MM7 Replace Request class.</p>
 * <p>
 * Implement classes for a MM7 messages
 * </p>
 * <p>
 * 5.5 MM7_replace_req
 * </p>
 */

public class MM7ReplaceReq extends MM7VASPReq {

    public MM7ReplaceReq() {
        super();
        // checkIntegrality requires a message type, and this constructor is what supplies it for
        // every instance.
        super.setMessageType((byte) 6);
    }

    public boolean isMessageIDExist() {
        return super.isMessageIDExist();
    }

    public String getMessageIDASString() {
        return super.getMessageIDASString();
    }

    public void setMessageID(String l_messageID) {
        super.setMessageID(l_messageID);
    }

    public boolean isServiceCodeExist() {
        return super.isServiceCodeExist();
    }

    public String getServiceCode() {
        return super.getServiceCode();
    }

    public void setServiceCode(String value) {
        super.setServiceCode(value);
    }

    public boolean isDateExist() {
        return super.isDateExist();
    }

    public Date getDate() {
        return super.getDate();
    }

    public void setDate(Date l_date) {
        super.setDate(l_date);
    }

    public boolean isDeliveryTimeExist() {
        return super.isDeliveryTimeExist();
    }

    /**
     * The absolute and relative getters are alternatives: isEarliestDeliveryTimeAbsolute tells
     * which one holds the value set through the matching setEarliestDeliveryTime overload.
     */
    public boolean isEarliestDeliveryTimeAbsolute() {
        return super.isEarliestDeliveryTimeAbsolute();
    }

    public Date getEarliestDeliveryTimeAbsolute() {
        return super.getEarliestDeliveryTimeAbsolute();
    }

    public long getEarliestDeliveryTimeRelative() {
        return super.getEarliestDeliveryTimeRelative();
    }

    /**
     * Set Earliest Delivery time as date.
     * @param l_date Date
     */
    public void setEarliestDeliveryTime(Date l_date) {
        super.setEarliestDeliveryTime(l_date);
    }

    /**
     * Set Earliest Delivery time as duration in minutes
     * @param duration long
     */
    public void setEarliestDeliveryTime(long duration) {
        // Duration is in minutes; for example, 30 asks for delivery no earlier than half an hour
        // after acceptance.
        super.setEarliestDeliveryTime(duration);
    }

    public boolean isReadReplyExist() {
        return super.isReadReplyExist();
    }

    public boolean getReadReply() {
	    return super.getReadReply();
	}
    public void setReadReply(boolean isNeed) {
	    super.setReadReply(isNeed);
	}

    public boolean isAdaptationsExist() {
        return super.isAdaptationsExist();
    }

    public boolean getAdaptations() {
        return super.getAdaptations();
    }

    public void setAdaptations(boolean l_value) {
        super.setAdaptations(l_value);
    }

    /**
     * The AllowAdaptations methods are aliases of the Adaptations methods:
     * setAllowAdaptations(false) makes getAdaptations() return false, and each existence check
     * tests the same field.
     */
    public boolean isAllowAdaptationsExist() {
        return super.isAdaptationsExist();
    }

    public boolean getAllowAdaptations() {
        return super.getAdaptations();
    }

    public void setAllowAdaptations(boolean value) {
        super.setAdaptations(value);
    }

    public boolean isDistributionIndicatorExist() {
        return super.isDistributionIndicatorExist();
    }

    public boolean isDistributionIndicator() {
        return super.isDistributionIndicator();
    }

    public void setDistributionIndicator(boolean value) {
        super.setDistributionIndicator(value);
    }

    public boolean getDistributionIndicator() {
        return super.getDistributionIndicator();
    }

    public MMContent getContent() {
        return super.getContent();
    }

    public boolean isContentExist() {
        return super.isContentExist();
    }

    public void setContent(MMContent c) {
        super.setContent(c);
    }

    public void addContent(MMContent c) {
        super.addContent(c);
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
     * Get TimeStamp
     * @return java.util.Date as TimeStamp
     */
    public Date getTimeStamp() {
        // TimeStamp is an alias of the Date field: setTimeStamp(d) makes getDate() return d, and
        // isTimeStampExist equals isDateExist, so the two cannot hold different values.
        return super.getDate();
    }

    /**
     * Is presents TimeStamp in a header
     * @return boolean true or false
     */
    public boolean isTimeStampExist() {
        return super.isDateExist();
    }

    /**
     * Set TimeStamp
     * @param l_date java.util.Date as TimeStamp
     */
    public void setTimeStamp(Date l_date) {
        super.setDate(l_date);
    }

    public boolean isEarliestDeliveryTimeExist() {
        return super.isEarliestDeliveryTimeExist();
    }

    /**
         * Check if at least one mandatory field is missing and return its name.
         * @return String
         */
        public String checkIntegrality() {
            // Fields are checked in a fixed order and the first missing one wins; for example,
            // with neither TransactionID nor MessageID set, the result is "TransactionID".
            String strRet = null;
                if (false == isTransactionIDExist()) {
                    strRet = "TransactionID";
                } else if (false == isMessageTypeExist()) {
                    strRet = "MessageType";
                } else if (false == isMM7VersionExist()) {
                    strRet = "MM7Version";
                } else if (false == isMessageIDExist()) {
                    strRet = "MessageID";
                } else if ((isContentExist())&&(getContent().getContentType() == null)) {
                    strRet = "ContentType";
                }
            return strRet;
        }

    public void setSenderWithOptionalParameters(MMAddress fromAddress) {
        super.setSenderWithOptionalParameters(fromAddress);
    }
}
