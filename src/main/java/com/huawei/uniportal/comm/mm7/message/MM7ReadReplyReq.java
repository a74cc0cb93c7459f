package com.huawei.uniportal.comm.mm7.message;

import com.huawei.uniportal.comm.mm7.common.MMAddress;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>Title: Basic MM7 ReadReply Request class.</p>
 * <p>5.8 MM7_read_reply_req
 * </p>
 */

public class MM7ReadReplyReq extends MM7RSReq {

    public MM7ReadReplyReq() {
        super();
        // Message type code 10 marks this object as a read-reply request.
        super.setMessageType((byte) 10);
    }

    public boolean isMessageIDExist() {
        return super.isMessageIDExist();
    }

    /**
     * Add copy (Carbon Copy) recipient as DisplayAddress and SimpleAddress interpritaion
     * @param address String
     */
    public void addCc(String address) {
        super.addCc(address);
    }

    /**
     * Add original MM address as MMAddress instance
     * @param address MMAddress
     */
    public void addCc(MMAddress address) {
        super.addCc(address);
    }

    /**
     * Return CarbonCopy addresses
     * @return List
     */
    public List getCc() {
        return super.getCc();
    }

    public boolean isReadStatusExist() {
        return super.isReadStatusExist();
    }

    /**
     * MMStatus and ReadStatus are two names for one stored field, so setting either one changes
     * both.
     */
    public boolean isMMStatusExist() {
        return super.isReadStatusExist();
    }

    public Date getDate() {
        return super.getDate();
    }

    /**
     * Set the read status value of this message (see Table 7 in MM7)
     * Note: The existence of this message MAY be only checked with method isReadStatusExist()!
     * @param value byte
     */
    public void setReadStatus(byte value) {
        super.setReadStatus(value);
    }

    /**
     * Set Read mmstatus as in MM7 in Table 7
     * 0-Retrieved (the MMS has been successfully retrieved by the recipient),
     * 1 - Error-transient-failed (there was a transient error when attempting to retrieve the MMS and the MMSC has
     * given up trying to retrieve the message from the MM1 Notification originator),
     * 2- Error-permanent-failed (there was a severe error such as that the message matching the message reference
     * doesn't exist on the MMSC, and the MMSC has given up trying to retrieve the message from the MM1
     * Notification originator.)
     * @param value byte
     */
    public void setMMStatus(byte value) {
        // Only 0, 1 and 2 are accepted here, while setReadStatus stores any byte without a range
        // check.
        if ((value != 2) && (value != 0) && (value != 1))
            throw new IllegalArgumentException("MM7ReadReplyRequest Error: expected values for mmstatus field are 0,1 and 2 but was "+String.valueOf(value));
        super.setReadStatus(value);
    }

    public boolean isCcExist() {
        return super.isCcExist();
    }

    public boolean isSenderExist() {
        return super.isSenderExist();
    }

    /**
     *
     * @return boolean if SenderWithOptionalParameters is Exist
     */
    public boolean isSenderWithOptionalParametersExist() {
        return super.isSenderWithOptionalParametersExist();
    }

    public void setDate(Date l_date) {
        super.setDate(l_date);
    }

    public String getReadStatusText() {
        return super.getReadStatusText();
    }

    /**
     * getStatusText, setStatusText and isStatusTextExist all work on the read status text field.
     */
    public String getStatusText() {
        return super.getReadStatusText();
    }

    public List getTo() {
        return super.getTo();
    }

    /**
     * Get first Recipient as String
     * @return String
     */
    public String getRecipient() {
        return ((MMAddress)super.getTo().get(0)).getSimpleAddress();
    }

    /**
     * Get Sender String
     * @return String
     */
    public String getSender() {
        return super.getSender();
    }

    public void setSender(String fromAddress) {
        super.setSender(fromAddress);
    }

    public void setSenderWithOptionalParameters(MMAddress fromAddress) {
        super.setSenderWithOptionalParameters(fromAddress);
    }

    public List getBcc() {
        return super.getBcc();
    }

    public boolean isDateExist() {
        return super.isDateExist();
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

    public byte getReadStatus() {
        return super.getReadStatus();
    }

    public byte getMMStatus() {
                return super.getReadStatus();
    }

    public void setReadStatusText(String value) {
        super.setReadStatusText(value);
    }

    public void setStatusText(String value) {
                super.setReadStatusText(value);
    }

    public boolean isMMSCIDExist() {
        return super.isMMSCIDExist();
    }

    public String getMMSCID() {
        return super.getMMSCID();
    }

    public void setMMSCID(String value) {
        super.setMMSCID(value);
    }

    /**
     * The MMS relay server ID methods are aliases for the MMSC ID field.
     */
    public boolean isMMSRelayServerID() {
        return super.isMMSCIDExist();
    }
    public String getMMSRelayServerID() {
        return super.getMMSCID();
    }
    public void setMMSRelayServerID(String value) {
        super.setMMSCID(value);
    }

    public String getMessageIDASString() {
        return super.getMessageIDASString();
    }

    public void setMessageID(String l_messageID) {
        super.setMessageID(l_messageID);
    }

    public boolean isToExist() {
        return super.isToExist();
    }

    public boolean isRecipientExist() {
        return super.isToExist();
    }

    /**
     * Replaces the whole recipient list with a list holding only this address, so any
     * recipients added earlier are dropped.
     */
    public void setRecipient(String address) {
        List addressList = new ArrayList(2);
        addressList.add(new MMAddress(address));
        super.setTo(addressList);
    }

    public void addBcc(String address) {
        super.addBcc(address);
    }

    public void addBcc(MMAddress address) {
        super.addBcc(address);
    }

    public boolean isReadStatusTextExist() {
            return super.isReadStatusTextExist();
        }

    public boolean isStatusTextExist() {
                return super.isReadStatusTextExist();
        }




    /** Set TimeStamp.
     * TimeStamp is the time when the MMS Relay records the report of the delivery result in the MMS Relay for retrieval while daystook is time when the MM is accepted by the MMSC.
     * @param timeStamp Data day/month/year
     * */
    public void setTimeStamp(Date timeStamp) {
        super.setTimeStamp(timeStamp);
    }

    /**
     * get TimeStamp. TimeStamp is the time when the MMS Relay records the report of the delivery result in the MMS Relay for retrieval while daystook is time when the MM is accepted by the MMSC.
     * @return java.util.Date date object
     */
    public Date getTimeStamp() {
            return super.getTimeStamp();
        }

    /**
     * Check is TimeStamp exist in header
     * @return boolean true or false
     */
    public boolean isTimeStampExist() {
                return super.isTimeStampExist();
        }

    public String toString() {
        return super.toString();
    }

    /**
         * Check if at least one mandatory field is missing and return its name.
         * @return String
         */
        public String checkIntegrality() {
            // The first missing mandatory field is reported in header order; a missing recipient
            // is named Recipient, and MMStatus is checked through the read status field.
            String strRet = null;
                if (false == isTransactionIDExist()) {
                    strRet = "TransactionID";
                } else if (false == isMessageTypeExist()) {
                    strRet = "MessageType";
                } else if (false == isMM7VersionExist()) {
                    strRet = "MM7Version";
                } else if (false == isToExist()) {
                    strRet = "Recipient";
                } else if (false == isSenderExist()) {
                    strRet = "Sender";
                } else if (false == isMessageIDExist()) {
                    strRet = "MessageID";
                } else if (false == isDateExist()) {
                    strRet = "Date";
                } else if (false == isMMStatusExist()) {
                    strRet = "MMStatus";
                }
            return strRet;
        }

    public MMAddress getSenderWithOptionalParameters() {
        return super.getSenderWithOptionalParameters();
    }
}
