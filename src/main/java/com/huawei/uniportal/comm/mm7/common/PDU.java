/*
 * Holds the header fields and body of one MMS protocol message, either an MM1 or an MM7 type, as a
 * mutable bean that the per-type MM7 request and response subclasses build on. Most fields come
 * with an exist, get and set group, and absence is encoded in the value itself: null for objects,
 * and zero for numbers and one-byte flags. Flag bytes therefore hold YES, NO or zero for unset.
 * Several groups under different names read and write one shared field, so status, status text,
 * status details, the relay server ID, the charged party ID, the MM status and the timestamp are
 * each reachable through more than one set of accessors. The static createPDU factory picks a
 * subclass from a type code, and toString walks the set fields in a fixed order to render a
 * multi-line dump.
 */
package com.huawei.uniportal.comm.mm7.common;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.mm7.message.MM7CancelReq;
import com.huawei.uniportal.comm.mm7.message.MM7CancelRes;
import com.huawei.uniportal.comm.mm7.message.MM7DeliverReq;
import com.huawei.uniportal.comm.mm7.message.MM7DeliverRes;
import com.huawei.uniportal.comm.mm7.message.MM7DeliveryReportReq;
import com.huawei.uniportal.comm.mm7.message.MM7DeliveryReportRes;
import com.huawei.uniportal.comm.mm7.message.MM7RSErrorRes;
import com.huawei.uniportal.comm.mm7.message.MM7ReadReplyReq;
import com.huawei.uniportal.comm.mm7.message.MM7ReadReplyRes;
import com.huawei.uniportal.comm.mm7.message.MM7ReplaceReq;
import com.huawei.uniportal.comm.mm7.message.MM7ReplaceRes;
import com.huawei.uniportal.comm.mm7.message.MM7SubmitReq;
import com.huawei.uniportal.comm.mm7.message.MM7SubmitRes;
import com.huawei.uniportal.comm.mm7.message.MM7VASPErrorRes;
import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.FastDateFormat;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Encapsulates the MMS message.
 * This class is used to store data related to the MM1 and MM7 message.
 * This class defines all the data fields for the different MM1 messages and
 * the setters and getters of these fields.
 * This is the base class of the MM7 message classes.
 *
 */
public class PDU implements Cloneable,Serializable,MMConstants,PMessage
{
	private static final long serialVersionUID = 1L;
	
    /**
     * MM1 type codes occupy 0x80 to 0x86, so they have the high bit set and are negative as signed
     * bytes (0x80 is -128), which isServerInitiatedMessage relies on.
     */
    public static final byte MM1_SEND_REQ = (byte) 0x80;

    public static final byte MM1_SEND_CONF = (byte) 0x81; // X-Mms-Message-Type

    public static final byte MM1_NOTIFICATION_IND = (byte) 0x82;

    public static final byte MM1_NOTIFYRESP_IND = (byte) 0x83;

    public static final byte MM1_RETRIEVE_CONF = (byte) 0x84;

    public static final byte MM1_ACKNOWLEDGE_IND = (byte) 0x85;

    public static final byte MM1_DELIVERY_IND = (byte) 0x86;

    /**
     * MM7 type codes run from 0x00 to 0x0D with the high bit clear; createPDU maps each of them to
     * its own subclass.
     */
    public static final byte MM7_SUBMIT_REQ = (byte) 0x00;

    public static final byte MM7_SUBMIT_RES = (byte) 0x01;

    public static final byte MM7_DELIVER_REQ = (byte) 0x02;

    public static final byte MM7_DELIVER_RES = (byte) 0x03;

    public static final byte MM7_CANCEL_REQ = (byte) 0x04;

    public static final byte MM7_CANCEL_RES = (byte) 0x05;

    public static final byte MM7_REPLACE_REQ = (byte) 0x06;

    public static final byte MM7_REPLACE_RES = (byte) 0x07;

    public static final byte MM7_DELIVERY_REPORT_REQ = (byte) 0x08;

    public static final byte MM7_DELIVERY_REPORT_RES = (byte) 0x09;

    public static final byte MM7_READ_REPLY_REQ = (byte) 0x0A;

    public static final byte MM7_READ_REPLY_RES = (byte) 0x0B;

    public static final byte MM7_RS_ERROR_RES = (byte) 0x0C;

    public static final byte MM7_VASP_ERROR_RES = (byte) 0x0D;

    /**
     * The heartbeat code has no case in getMessageTypeASString or createPDU, so it goes through
     * their default branches and yields a plain PDU.
     */
    public static final byte MM7_HEART_BEAT = (byte) 0xFE;

    /**
     * Encoding shared by the yes/no flag fields: YES and NO are the two stored answers and ZERO
     * means the flag was never set, so one byte carries three states.
     */
    static final byte YES = (byte) 0x80;

    static final byte NO = (byte) 0x81;

    static final byte INSERT_ADDRESS_TOKEN = (byte) 0x81;

    /**
     * Sender visibility has its own pair, HIDE and SHOW, on the same 0x80 and 0x81 values as YES
     * and NO.
     */
    static final byte HIDE = (byte) 0x80;

    static final byte SHOW = (byte) 0x81;

    /**
     * Sentinel for "absent" in the byte, int and long fields whose exist checks compare against
     * it; a numeric field holding 0 therefore reads as missing.
     */
    static final byte ZERO = (byte) 0x00;

    static final byte QUOTE = (byte) 0x7f;

    static final byte QUOTE_CHAR = (byte) '\"';

    /**
     * Starts at 0xFF (-1), which no type constant uses, so a new PDU has no recognized type until
     * setMessageType is called; 0 cannot mark absence here because it is MM7_SUBMIT_REQ.
     */
    protected byte messageType = (byte) 0xFF;

    /**
     * Recipient lists: null means the field is absent; otherwise they hold the entries copied in
     * by the list setters or the MMAddress objects appended by the add methods, in insertion
     * order.
     */
    protected ArrayList to;

    protected ArrayList bcc;

    protected ArrayList cc;

    /**
     * Plain sender string; the public sender setters refuse to fill it once fromAddress is set,
     * and the structured setter refuses fromAddress once this is set.
     */
    protected String from; // X-Mms-From

    /**
     * Transaction identifier kept as text; getTransactionID parses it again on every call.
     */
    protected String sequenceID;

    /**
     * Shared by the MMStatusText and ReadStatusText accessors, so writing one changes the other.
     */
    protected String mmsStatusText;

    protected String messageClass; // X-Mms-Message-Class

    /**
     * Shared by the StatusText, ResponseText, ErrorStatusText and RequestStatusText accessors.
     */
    protected String statusText;

    /**
     * Shared by the StatusDetail and ResponseDetails accessors.
     */
    protected String statusDetails;

    protected String subject; // X-Mms-Subject

    /**
     * Also read and written by the TimeStamp accessors, so a timestamp and the Date field are one
     * value.
     */
    protected Date date = null; // X-Datetime

    /**
     * Message body; addContent treats it as a root container and appends parts beneath it.
     */
    protected MMContent content = null;

    protected String contentLocation; // X-Mms-Content-Location:

    protected String mm7Version;

    /**
     * @return true if the 'Bcc' field exist.
     */
    public boolean isBccExist()
    {
        return bcc != null;
    }

    /**
     * Returns the bcc addresses of a Multimedia PDU
     * @return the list of BCC recipients
     */
    public List getBcc()
    {
        // Returns the stored list itself, so changes made through it alter this PDU; null when no
        // Bcc was ever set or added.
        return bcc;
    }

    public void setBcc(List addressList)
    {
        if (null == addressList)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "null.field", 
                    new String[]{"MM7MessageError: addressList Bcc"}));
        }

        // Copies into a fresh list, so later changes to the caller's list do not reach this PDU,
        // and earlier Bcc entries are replaced rather than merged. An empty list still counts as
        // present for isBccExist.
        bcc = new ArrayList(2);
        bcc.addAll(addressList);
    }

    /**
     * Wraps the raw string in a new MMAddress and appends it, creating the list on first use; a
     * null address throws before the list is touched.
     */
    protected void addBcc(String address)
    {
        if (null == address)
        {
            throw new IllegalArgumentException(exceptionResource.get("null.field",
                    new String[]{"MM7MessageError: Bcc"}));
        }

        if (bcc == null)
        {
            bcc = new ArrayList(2);
        }
        bcc.add(new MMAddress(address));
    }

    /**
     * Same lazy list creation as the String overload, but stores the caller's MMAddress object
     * rather than building a new one.
     */
    public void addBcc(MMAddress address)
    {
        if (null == address)
        {
            throw new IllegalArgumentException(exceptionResource.get("null.field",
                    new String[]{"MM7MessageError: Bcc"}));
        }

        if (bcc == null)
        {
            bcc = new ArrayList(2);
        }
        bcc.add(address);
    }

    /**
     * @return true if the 'Cc' field exist.
     */
    public boolean isCcExist()
    {
        return cc != null;
    }

    /**
     * Returns the Cc addresses of a Multimedia PDU 
     * @return the list of CC recipients
     */
    public List getCc()
    {
        // Returns the stored list itself, or null when no Cc exists.
        return cc;
    }

    public void setCc(List addressList)
    {
        if (null == addressList)
        {
            throw new IllegalArgumentException(exceptionResource.get("null.field",
                    new String[]{"MM7MessageError: addressList Cc"}));
        }

        // Same replace-by-copy rule as setBcc: earlier Cc entries are discarded.
        cc = new ArrayList(2);
        cc.addAll(addressList);
    }
    
    /**
     * Wraps the string in a new MMAddress and creates the list on first use.
     */
    protected void addCc(String address)
    {
        if (null == address)
        {
            throw new IllegalArgumentException(
                    	exceptionResource.get("null.field",
                        new String[]{"MM7MessageError: Cc"}));
        }

        if (cc == null)
        {
            cc = new ArrayList(2);
        }
        cc.add(new MMAddress(address));
    }

    public void addCc(MMAddress address)
    {
        if (null == address)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("null.field",
                             new String[]{"MM7MessageError: Cc"}));
        }

        if (cc == null)
        {
            cc = new ArrayList(2);
        }
        cc.add(address);
    }

    public boolean isContentExist()
    {
        return content != null;
    }

    public boolean isContentTypeExist()
    {
        // Checks the body first, so a PDU with no content reports false instead of failing on the
        // null body.
        if (isContentExist())
        {
            return content.getContentType() != null;
        }
        return false;
    }

    public MMContent getContent()
    {
        return content;
    }

    /**
     * Replaces the whole body, including any parts added through addContent; passing null removes
     * it.
     */
    public void setContent(MMContent c)
    {
        content = c;
    }

    /**
     * On first use creates an empty MMContent as the root and adds the part beneath it, so the
     * part never becomes the root itself; a body set earlier with setContent becomes the parent of
     * the new part.
     */
    protected void addContent(MMContent c)
    {
        if (content == null)
        {
            content = new MMContent();
        }
        content.addSubContent(c);
    }

    /**
     * Returns the parts below the root, not the root; with no body it returns the shared immutable
     * empty list, so callers cannot add to the result in that case.
     */
    protected List getContents()
    {
        if (content == null)
        {
            return Collections.EMPTY_LIST;
        }

        return content.getSubContents();
    }

    protected boolean isContentLocationExist()
    {
        return contentLocation != null;
    }

    protected String getContentLocation()
    {
        return contentLocation;
    }

    protected void setContentLocation(String url)
    {
        contentLocation = url;
    }

    /**
     * @return true if the 'Date' field exist.
     */
    public boolean isDateExist()
    {
        return date != null;
    }

    public Date getDate()
    {
        return date;
    }

    public void setDate(Date l_date)
    {
        date = l_date;
    }

    /**
     * @return true if the 'TimeStamp' field exists.
     */
    public boolean isTimeStampExist()
    {
        // Tests the same field as isDateExist; the timestamp accessors are another view of the
        // Date field.
        return date != null;
    }

    /**
     * Gets the value of 'TimeStamp' field.
     * The value is <code>null</code> when the 'TimeStamp' field doesn't exist.
     * @return Date time stamp
     */
    public Date getTimeStamp()
    {
        return date;
    }

    /**
     * Returns the same object as getDate and getTimeStamp.
     */
    public Date getTimeStampAbsolute()
    {
        return date;
    }

    /**
     * @param  p_date  set the value of 'TimeStamp' field.
     */
    public void setTimeStamp(Date p_date)
    {
        date = p_date;
    }

    /**
     * Three-state flag byte: YES, NO, or ZERO when unset.
     */
    protected byte deliveryReport;

    /**
     * @return true if the 'DeliveryReport' field exist.
     */
    public boolean isDeliveryReportExist()
    {
        // After setDeliveryReport(false) this still reports true, because NO is a nonzero byte.
        return deliveryReport != ZERO;
    }

    /**
     * This method returns the true if 'deliveryReport' field of the PDU is Yes else false.
     * To check the existence the deliveryReport field, isDeliveryReportExist()
     * @return boolean value
     */
    public boolean getDeliveryReport()
    {
        // Returns false both for NO and for an unset field; isDeliveryReportExist tells those two
        // apart.
        return deliveryReport == YES;
    }

    /**
     * This method returns the value of deliveryReport field in byte
     * @return byte value
     */
    protected byte getDeliveryReportAsByte()
    {
        return deliveryReport;
    }

    /**
     * This method sets the deliveryReport field of the PDU.
     * @param isNeed boolean value
     */
    public void setDeliveryReport(boolean isNeed)
    {
        if (isNeed)
        {
            deliveryReport = YES;
        }
        else
        {
            deliveryReport = NO;
        }
    }

    /**
     * Stores the byte unchecked; storing ZERO clears the field, and any byte other than YES makes
     * getDeliveryReport return false.
     */
    protected void setDeeliveryReport(byte value)
    {
        deliveryReport = value;
    }

    /**
     * Earliest delivery time in seconds: epoch seconds when isDeliveryTimeAbsolute is true,
     * otherwise a relative duration. Zero means unset, so a relative duration of 0 reads as
     * absent.
     */
    protected long deliveryTime;

    /**
     * Set by whichever of the two setEarliestDeliveryTime overloads ran last.
     */
    protected boolean isDeliveryTimeAbsolute;

    protected boolean isDeliveryTimeExist()
    {
        // Tests the same field as isEarliestDeliveryTimeExist; toString uses this one.
        return deliveryTime != ZERO;
    }

    public boolean isEarliestDeliveryTimeExist()
    {
        return deliveryTime != ZERO;
    }

    public boolean isEarliestDeliveryTimeAbsolute()
    {
        return isDeliveryTimeAbsolute;
    }

    public long getEarliestDeliveryTimeRelative()
    {
        return deliveryTime;
    }

    /**
     * Multiplies the stored seconds back to milliseconds even when the value is a relative
     * duration, so a relative 3600 yields a Date one hour after the epoch; check
     * isEarliestDeliveryTimeAbsolute first.
     */
    public Date getEarliestDeliveryTime()
    {
        return new Date(deliveryTime * 1000);
    }

    /**
     * Same conversion and same result as getEarliestDeliveryTime.
     */
    public Date getEarliestDeliveryTimeAbsolute()
    {
        return new Date(deliveryTime * 1000);
    }

    public void setEarliestDeliveryTime(Date l_date)
    {
        if (null == l_date)
        {
            throw new IllegalArgumentException(exceptionResource.get(
            		"string.field.value.null",
                    new String[]{"MM7Message Error: ",
                            "EarliestDeliveryTime field",
                            null}));
        }
        // The flag must change together with the value so readers and toString interpret the
        // seconds as an epoch time.
        isDeliveryTimeAbsolute = true;
        // Integer division drops the sub-second part: a Date at 1,500 ms is stored as 1 and read
        // back as 1,000 ms.
        deliveryTime = (int) (l_date.getTime() / 1000);
    }

    public void setEarliestDeliveryTime(long duration)
    {
        // A relative duration replaces any absolute time set earlier, and toString then prints it
        // as a number of seconds.
        isDeliveryTimeAbsolute = false;
        deliveryTime = duration;
    }

    /**
     * Expiry in seconds, absolute or relative by the same scheme as the delivery time; zero means
     * unset.
     */
    protected long expiry;

    /**
     * Set by whichever setExpiryDate overload ran last.
     */
    protected boolean isExpiryAbsolute; // indicator the type of the expiry

    public boolean isExpiryDateExist()
    {
        return expiry != ZERO;
    }

    public boolean isExpiryDateAbsolute()
    {
        return isExpiryAbsolute;
    }
    public long getExpiryDateRelative()
    {
        return expiry;
    }

    public Date getExpiryDateAbsolute()
    {
        // Converts seconds to milliseconds regardless of the flag, so a relative value gives a
        // Date that many seconds after the epoch.
        return new Date(expiry * 1000);
    }

    public void setExpiryDate(Date l_date)
    {
        if (null == l_date)
        {
            throw new IllegalArgumentException(exceptionResource.get("null.field",
                    new String[]{"MM7MessageError: ldate"}));
        }
        isExpiryAbsolute = true;
        // Milliseconds below a whole second are discarded by the division.
        expiry = (int) (l_date.getTime() / 1000);
    }

    /**
     * A duration of 0 leaves isExpiryDateExist false, and a negative duration is stored as given.
     */
    public void setExpiryDate(long duration)
    {
        isExpiryAbsolute = false;
        expiry = duration;
    }

    /**
     * @return true if the 'From' field exist.
     */
    protected boolean isFromExist()
    {
        return from != null;
    }

    protected String getFrom()
    {
        return from;
    }

    /**
     * Unlike setSender, this setter skips the check against fromAddress, so both sender forms can
     * end up set; getSender then prefers fromAddress.
     */
    protected void setFrom(String fromAddress)
    {
        from = fromAddress;
    }

    /**
     * @return true if the 'Sender' field exist.
     */
    public boolean isSenderAddressExist()
    {
        // True when either sender form is set, though getSenderAddress reads only the plain string
        // and can return null while this is true.
        return (from != null) || (fromAddress != null);
    }

    public String getSenderAddress()
    {
        return from;
    }

    /**
     * Refuses the plain string once the structured sender is set; with no structured sender,
     * repeated calls simply overwrite the string.
     */
    public void setSenderAddress(String fromAddress)
    {
        if (this.fromAddress != null)
        {
            throw new IllegalArgumentException(
                    "Sender Address should not be set only once");
        }
        from = fromAddress;
    }

    /**
     * @return true if the 'Sender' field exist.
     */
    public boolean isSenderExist()
    {
        return ((from != null) || (fromAddress != null));
    }

    protected boolean isSenderWithOptionalParametersExist()
    {
        return (fromAddress != null);
    }

    /**
     * Specifies the Sender of the Multimedia PDU message  
     * @return the originator of the MMS
     */
    public String getSender()
    {
        // Prefers the structured address, reduced to its simple form, and falls back to the plain
        // string; null when neither is set.
        if (null != fromAddress)
        {
            return fromAddress.getSimpleAddress();
        }
        else
        {
            return from;
        }
    }

    public MMAddress getSenderWithOptionalParameters()
    {
        return fromAddress;
    }

    /**
     * Writes the same field as setSenderAddress under the same rule against the structured sender.
     */
    public void setSender(String fromAddress)
    {
        if (this.fromAddress != null)
        {
            throw new IllegalArgumentException(
                    "Sender Field should be set only once");
        }
        from = fromAddress;
    }

    public void setSenderWithOptionalParameters(MMAddress fromAddress)
    {
        // Mirror of the check in setSender: fails once the plain string is set, so the public
        // setters never leave both forms set. Passing null is accepted and clears the structured
        // form.
        if (from != null)
        {
            throw new IllegalArgumentException(
                    "Sender Field should be set only once");
        }
        this.fromAddress = fromAddress;
    }

    /**
     * This method checks PDU contains MessageClass field or not
     * @return true if the 'MessageClass' field exists
     */
    public boolean isMessageClassExist()
    {
        return messageClass != null;
    }

    public String getMessageClass()
    {
        return messageClass;
    }

    public void setMessageClass(String l_messageClass)
    {
        messageClass = l_messageClass;
    }

    /**
     * Checks the existence of MessageID field of the PDU
     * @return Boolean value
     */
    public boolean isMessageIDExist()
    {
        // Reads the string identifier field, which getMessageID does not return.
        return messageID != null;
    }

    /**
     * Returns the MessageID in string format.
     * @return Message ID
     */
    public String getMessageIDASString()
    {
        return messageID;
    }

    /**
     * Returns the command ID of the PDU.
     * @return the command id
     */
    public int getMessageID()
    {        
        // Despite the name, returns the type code rather than the message identifier; the
        // identifier string comes from getMessageIDASString.
        return getCommandID();               
    }

    /**
     * Returns the message type as the command ID.
     * @return the command id
     */
    public int getCommandID()
    {        
        // Widens the signed byte, so MM1 codes come back negative: MM1_SEND_REQ (0x80) returns
        // -128, and an unset type returns -1.
        return  messageType;
    }

    protected String messageID; // X-MessageID

    /**
     * Declared size in bytes; zero means unset.
     */
    protected long messageSize; // X-Mms-Message-Size

    public void setMessageID(String l_messageID)
    {
        messageID = l_messageID;
    }

    protected boolean isMessageSizeExist()
    {
        return messageSize != ZERO;
    }

    protected long getMessageSize()
    {
        return messageSize;
    }

    /**
     * The int argument widens into the long field, and 0 marks the field absent.
     */
    protected void setMessageSize(int size)
    {
        messageSize = size;
    }

    public boolean isMessageTypeExist()
    {
        return (messageType & 0x7f) >= 0;
    }

    public byte getMessageTypeASByte()
    {
        return messageType;
    }

    public int getMessageType()
    {
        // Same sign-extended value as getCommandID.
        return messageType;
    }

    public boolean isServerInitiatedMessage()
    {
        // Tests bit 0x100 of the sign-extended code, which is set exactly when the byte's high bit
        // is set: 0x80 widens to 0xFFFFFF80 and passes, while the MM7 codes 0x00 to 0x0D fail. The
        // unset value 0xFF and the heartbeat 0xFE also pass.
        if ((getMessageType() & 0x100) == 0x100)
        {
            return true;
        }
        return false;
    }

    public void setMessageType(byte type)
    {
        messageType = (byte) (type);
    }

    /**
     * Encoded version byte, major and minor packed together; zero means unset.
     */
    protected byte mmsSVersion; // X-Mms-MMS-Version

    public boolean isMMSVersionExist()
    {
        return mmsSVersion != ZERO;
    }

    protected String getMMSVersion()
    {
        // Major comes from bits 4 to 6 and minor from the low four bits, with bit 7 ignored: 0x92
        // gives major 1 and minor 2, returned as "1.2".
        int major = (mmsSVersion & 0x70) >> 4;
        int minor = mmsSVersion & 0x0f;

        // A minor nibble of 0xF stands for no minor part, so 0x9F yields just "1".
        if (minor == 0xf)
        {
            return String.valueOf(major);
        }

        return String.valueOf(major) + '.' + minor;
    }

    protected byte getMMSVersionAsByte()
    {
        return mmsSVersion;
    }

    protected void setMMSVersion(byte version)
    {
        mmsSVersion = version;
    }

    /**
     * Stored with the 0x80 marker ORed in, so Low (0) is stored as 0x80 and stays distinct from
     * the unset value ZERO.
     */
    protected byte priority; // X-Mms-Priority

    public boolean isPriorityExist()
    {
        return priority != ZERO;
    }

    public byte getPriority()
    {
        // Strips the marker; an unset field also yields 0, which looks like Low, so check
        // isPriorityExist first.
        return (byte) (priority & 0x7f);
    }

    protected String getPriorityAsString()
    {
        // Any masked value above 1, not just 2, maps to "High".
        if (getPriority() == 0)
        {
            return "Low";
        }
        else if (getPriority() == 1)
        {
            return "Normal";
        }
        else
        {
            return "High";
        }
    }

    public void setPriority(byte l_priority)
    {
        // Only 0, 1 and 2 pass; storing 2 yields 0x82, which getPriority masks back to 2.
        if (l_priority >= 0 && l_priority <=2)
        {
            priority = (byte) (l_priority | 0x80);
        }
        else
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("mm7.invalid.input.param",
                            new String[]{"Priority", "0,1,2",
                                         String.valueOf(l_priority)}));
        }
    }


    /**
     * Three-state flag byte: YES, NO, or ZERO when unset.
     */
    protected byte readReply; // X-Mms-Read-Reply

    public boolean isReadReplyExist()
    {
        return readReply != ZERO;
    }

    public boolean getReadReply()
    {
        // False both for NO and for an unset field.
        return readReply == YES;
    }

    protected byte getReadReplyAsByte()
    {
        return readReply;
    }

    public void setReadReply(boolean isNeed)
    {
        readReply = isNeed ? YES : NO;
    }

    /**
     * Stores the byte unchecked; ZERO clears the field.
     */
    protected void setReadReply(byte value)
    {
        readReply = value;
    }

    /**
     * Three-state flag byte using the YES, NO and ZERO encoding.
     */
    protected byte reportAllowed; // X-Mms-Report-Allowed

    protected boolean isReportAllowedExist()
    {
        return reportAllowed != ZERO;
    }

    protected boolean getReportAllowed()
    {
        return reportAllowed == YES;
    }

    protected byte getReportAllowedAsByte()
    {
        return reportAllowed;
    }

    protected void setReportAllowed(boolean isAllowed)
    {
        reportAllowed = isAllowed ? YES : NO;
    }

    /**
     * Stores the byte unchecked, so values other than YES and NO are kept and read back as false.
     */
    protected void setReportAllowed(byte value)
    {
        reportAllowed = value;
    }


    /**
     * Shared int behind the status, status code, response status, error status and request status
     * accessors; writing through any name changes all of them, and 0 means unset.
     */
    protected int status;

    public boolean isStatusCodeExist()
    {
        return status != ZERO;
    }
    
    public int getStatusCode()
    {
        return status;
    }
    
    public void setStatusCode(int responseStatus)
    {
        status = responseStatus;
    }
    
    public boolean isResponseStatusExist()
    {
        return status != ZERO;
    }

    public int getResponseStatus()
    {
        return status;
    }

    protected void setResponseStatus(int responseStatus)
    {
        status = responseStatus;
    }

    public boolean isStatusTextExist()
    {
        return statusText != null;
    }

    public String getStatusText()
    {
        return statusText;
    }

    public void setStatusText(String resposeText)
    {
        statusText = resposeText;
    }
    
    public boolean isStatusDetailExist()
    {
        return statusDetails != null;
    }

    public String getStatusDetail()
    {
        return statusDetails;
    }
    
    public void setStatusDetail(String l_statusDetails)
    {
        statusDetails = l_statusDetails;
    }
    

    /**
     * Same field as isStatusTextExist, so text set through setStatusText also counts as response
     * text.
     */
    public boolean isResponseTextExist()
    {
        return statusText != null;
    }

    public String getResponseText()
    {
        return statusText;
    }

    protected void setResponseText(String resposeText)
    {
        statusText = resposeText;
    }

    /**
     * Same field as isStatusDetailExist.
     */
    protected boolean isResponseDetailsExist()
    {
        return statusDetails != null;
    }

    public String getResponseDetails()
    {
        return statusDetails;
    }

    protected void setResponseDetails(String l_statusDetails)
    {
        statusDetails = l_statusDetails;
    }

    /**
     * Uses HIDE, SHOW, or ZERO for unset.
     */
    protected byte senderVisibility;

    protected boolean isSenderVisibilityExist()
    {
        return senderVisibility != ZERO;
    }

    protected boolean getSenderVisibility()
    {
        // False for both HIDE and an unset field.
        return senderVisibility == SHOW;
    }

    protected byte getSenderVisibilityAsByte()
    {
        return senderVisibility;
    }

    protected void setSenderVisibility(boolean isVisible)
    {
        senderVisibility = isVisible ? SHOW : HIDE;
    }

    /**
     * Stores the byte unchecked; any value other than SHOW reads back as hidden.
     */
    protected void setSenderVisibility(byte value)
    {
        senderVisibility = value;
    }

    /**
     * One more view of the shared status int.
     */
    protected boolean isStatusExist()
    {
        return status != ZERO;
    }

    protected int getStatus()
    {
        return status;
    }

    protected void setStatus(int value)
    {
        status = value;
    }

    public boolean isSubjectExist()
    {
        return subject != null;
    }

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String subjet)
    {
        subject = subjet;
    }

    public boolean isToExist()
    {
        return to != null;
    }

    /**
     * Returns the list of MMAddress (recipients) of a MM7 PDU Message 
     * @return the recipient list
     */
    public List getTo()
    {
        // Returns the stored list itself, or null when no recipient exists.
        return to;
    }

    /**
     * Sets the MM7 PDU message recipient list
     * @param addressList the list of recipients. This is a <code>List</code> of <code>MMAddress</code>
     */
    public void setTo(List addressList)
    {
        if (null == addressList)
        {
            throw new IllegalArgumentException(exceptionResource.get("null.field",
                    new String[]{"MM7MessageError: addressList"}));
        }

        // Replaces any earlier recipients with a copy of the given list; an empty list still makes
        // isToExist true.
        to = new ArrayList(2);
        to.addAll(addressList);
    }

    /**
     * Wraps the string in a new MMAddress and creates the list on first use.
     */
    protected void addTo(String address)
    {
        if (null == address)
        {
            throw new IllegalArgumentException(exceptionResource.get("null.field",
                    new String[]{"MM7MessageError: address"}));
        }

        if (to == null)
        {
            to = new ArrayList(2);
        }
        to.add(new MMAddress(address));
    }

    public void addTo(MMAddress address)
    {
        if (null == address)
        {
            throw new IllegalArgumentException(exceptionResource.get("null.field",
                    new String[]{"MM7MessageError: address"}));
        }

        // Same lazy creation as the String overload, but the caller's MMAddress object is stored
        // directly.
        if (to == null)
        {
            to = new ArrayList(2);
        }
        to.add(address);
    }

    public boolean isTransactionIDExist()
    {
        return sequenceID != null;
    }


    protected String getTransactionId()
    {
        return sequenceID;
    }

    public String getTransactionIDASString()
    {
        return sequenceID;
    }

    public int getTransactionID()
    {
    	try
    	{
    		// Parses the text on each call and returns -1 when it is not a decimal int, including
    		// a null value, since Integer.valueOf throws NumberFormatException for null: "42"
    		// gives 42, "T42" gives -1.
    		return Integer.valueOf(sequenceID).intValue();
    	}
    	catch (NumberFormatException nfe)
    	{
    		return -1;
    	}
    }

    protected void setTransactionId(String seqID)
    {
    	// setTransactionId, setTransactionID and setSequenceID all write the one sequenceID field.
    	setSequenceID(seqID);
    }

    public int getSequenceID()
    {
        // Returns the parsed int even though setSequenceID takes a String, so a non-numeric ID
        // reads back as -1.
        return getTransactionID();
    }

    public void setTransactionID(String seqID)
    {
    	setSequenceID(seqID);
    }

    public void setSequenceID(String seqID)
    {
    	sequenceID = seqID;
    }
    
    /**
     * Three-state flag byte using the YES, NO and ZERO encoding.
     */
    protected byte adaptations; // X-Mms-Adaptations-Allowed

    public boolean isAdaptationsExist()
    {
        return adaptations != ZERO;
    }

    protected boolean getAdaptations()
    {
        return adaptations == YES;
    }

    protected byte getAdaptationsAsByte()
    {
        return adaptations;
    }

    /**
     * Stores the byte unchecked; ZERO clears the field.
     */
    protected void setAdaptations(byte value)
    {
        adaptations = value;
    }

    protected void setAdaptations(boolean value)
    {
        adaptations = value ? YES : NO;
    }

    /**
     * The public AllowAdaptations accessors read and write the same byte as the protected
     * Adaptations ones.
     */
    public boolean isAllowAdaptationsExist()
    {
        return adaptations != ZERO;
    }

    public boolean getAllowAdaptations()
    {
        return adaptations == YES;
    }

    public byte getAllowAdaptationsAsByte()
    {
        return adaptations;
    }

    /**
     * Stores the byte unchecked, like setAdaptations(byte).
     */
    public void setAllowAdaptations(byte value)
    {
        adaptations = value;
    }

    public void setAllowAdaptations(boolean value)
    {
        adaptations = value ? (byte) YES : (byte) NO;
    }

    /**
     * Stored with the 0x80 marker so 0 ("Neither") stays distinct from the unset value 0.
     */
    protected byte chargedParty;

    public boolean isChargedPartyExist()
    {
        return chargedParty != 0;
    }

    public byte getChargedParty()
    {
        // Strips the marker; an unset field also yields 0, so check isChargedPartyExist first.
        return (byte) (chargedParty & 0x7f);
    }

    /**
     * The value without its 0x80 marker is matched against 0 to 4, and any unmatched value falls
     * back to "ThirdParty".
     */
    protected String getChargedPartyAsString()
    {
        String chargedPartytemp = null;
        switch (getChargedParty())
        {
        case 0:
            chargedPartytemp = "Neither";
            break;
        case 1:
            chargedPartytemp = "Sender";
            break;
        case 2:
            chargedPartytemp = "Recipient";
            break;
        case 3:
            chargedPartytemp = "Both";
            break;
        case 4:
        default:
            chargedPartytemp = "ThirdParty";
            break;
        }
        return chargedPartytemp;
    }

    public void setChargedParty(byte value)
    {
        // Only 0 to 4 are accepted; 3 is stored as 0x83.
        if (value >= 0 && value <= 4)
        {
            chargedParty = (byte) (value | 0x80);
        }
        else
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("mm7.invalid.input.param",
                            new String[]{"ChargedParty", "0 to 4",
                                         String.valueOf(value)}));
        }
    }

    /**
     * Shared with the FeeTerminalID accessors, so either name reads and writes this one value.
     */
    protected String chargedPartyID; // X-Mms-Charged-Party-ID

    public boolean isChargedPartyIDExist()
    {
        return chargedPartyID != null;
    }

    public String getChargedPartyID()
    {
        return chargedPartyID;
    }

    public void setChargedPartyID(String value)
    {
        chargedPartyID = value;
    }

    /**
     * Same field as isChargedPartyIDExist.
     */
    public boolean isFeeTerminalIDExist()
    {
        return chargedPartyID != null;
    }

    public String getFeeTerminalID()
    {
        return chargedPartyID;
    }

    public void setFeeTerminalID(String value)
    {
        chargedPartyID = value;
    }

    protected String subscriber;

    protected boolean isSubscriberExist()
    {
        return subscriber != null;
    }

    protected String getSubscriber()
    {
        return subscriber;
    }

    protected void setSubscriber(String value)
    {
        subscriber = value;
    }

    /**
     * The error status accessors are one more view of the shared status int.
     */
    public boolean isErrorStatusExist()
    {
        return status != ZERO;
    }

    protected int getErrorStatus()
    {
        return status;
    }

    protected void setErrorStatus(int value)
    {
        status = value;
    }

    /**
     * The error status text accessors read and write the shared status text field.
     */
    public boolean isErrorStatusTextExist()
    {
        return statusText != null;
    }

    protected String getErrorStatusText()
    {
        return statusText;
    }

    public void setErrorStatusText(String value)
    {
        statusText = value;
    }

    protected String linkID;

    public boolean isLinkIDExist()
    {
        return linkID != null;
    }

    public String getLinkID()
    {
        return linkID;
    }

    public void setLinkID(String value)
    {
        linkID = value;
    }

    /**
     * Three-state flag byte using the YES, NO and ZERO encoding.
     */
    protected byte distributionIndicator;

    public boolean isDistributionIndicatorExist()
    {
        return distributionIndicator != ZERO;
    }

    public boolean isDistributionIndicator()
    {
        // Reports presence, not value: this is true after setDistributionIndicator(false) as well;
        // getDistributionIndicator gives the value.
        return distributionIndicator != ZERO;
    }

    public boolean getDistributionIndicator()
    {
        return distributionIndicator == YES;
    }

    protected byte getDistributionIndicatorAsByte()
    {
        return distributionIndicator;
    }

    /**
     * Stores the byte unchecked; ZERO clears the field.
     */
    protected void setDistributionIndicator(byte value)
    {
        distributionIndicator = value;
    }

    public void setDistributionIndicator(boolean value)
    {
        distributionIndicator = value ? (byte) YES : (byte) NO;
    }

    /**
     * Stored with the 0x80 marker and shared by the MMStatus and ReadStatus accessors.
     */
    protected byte mmsStatus;

    public boolean isMMStatusExist()
    {
        return mmsStatus != ZERO;
    }

    public byte getMMStatus()
    {
        return (byte) (mmsStatus & 0x7f);
    }

    public void setMMStatus(byte value)
    {
        // No range check; the marker is ORed in, so 0 is stored as 0x80 and reads as present,
        // while a value that already has bit 7 set is stored unchanged.
        mmsStatus = (byte) (value | 0x80);
    }

    public boolean isMMStatusTextExist()
    {
        return mmsStatusText != null;
    }

    public String getMMStatusText()
    {
        return mmsStatusText;
    }

    public void setMMStatusText(String value)
    {
        mmsStatusText = value;
    }

    public boolean isMM7VersionExist()
    {
        return mm7Version != null;
    }

    public String getMM7Version()
    {
        return mm7Version;
    }

    public void setMM7Version(String value)
    {
        // Null clears the version; any other value must equal one of the four listed strings
        // exactly, or the setter throws.
        if (value == null)
        {
            mm7Version = value;
        }
        else if ((value.equals("6.3.0")) || (value.equals("5.6.0"))
                || (value.equals("5.5.0")) || (value.equals("5.3.0")))
        {
            mm7Version = value;
        }
        else
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("mm7.invalid.input.param",
                            new String[]{"MM7Version",
                                         "6.3.0 or 5.6.0 or 5.5.0 or 5.3.0", value}));
        }
    }

    /**
     * Shared with the MMSRelayServerID accessors.
     */
    protected String mMSCID; // MMSC Identification

    public boolean isMMSCIDExist()
    {
        return mMSCID != null;
    }

    public String getMMSCID()
    {
        return mMSCID;
    }

    protected void setMMSCID(String value)
    {
        mMSCID = value;
    }

    public boolean isMMSRelayServerIDExist()
    {
        return mMSCID != null;
    }

    public boolean isMMSRelayServerID()
    {
        // Same test as isMMSRelayServerIDExist, under another name.
        return mMSCID != null;
    }

    public String getMMSRelayServerID()
    {
        return mMSCID;
    }

    public void setMMSRelayServerID(String value)
    {
        mMSCID = value;
    }

    public boolean isReadStatusExist()
    {
        // The read status accessors use the same byte as MMStatus, so setting one overwrites the
        // other.
        return mmsStatus != ZERO;
    }

    public byte getReadStatus()
    {
        return (byte) (mmsStatus & 0x7f);
    }

    public void setReadStatus(byte value)
    {
        // Same marker encoding as setMMStatus: 1 is stored as 0x81.
        mmsStatus = (byte) (value | 0x80);
    }

    /**
     * Shares mmsStatusText with the MMStatusText accessors.
     */
    public boolean isReadStatusTextExist()
    {
        return mmsStatusText != null;
    }

    protected String getReadStatusText()
    {
        return mmsStatusText;
    }

    public void setReadStatusText(String value)
    {
        mmsStatusText = value;
    }

    /**
     * Three-state flag byte using the YES, NO and ZERO encoding.
     */
    protected byte replyCharging;

    public boolean isReplyChargingExist()
    {
        return replyCharging != ZERO;
    }

    public boolean getReplyCharging()
    {
        return replyCharging == YES;
    }

    public byte getReplyChargingAsByte()
    {
        return replyCharging;
    }

    /**
     * Stores the byte unchecked; ZERO clears the field.
     */
    protected void setReplyCharging(byte value)
    {
        replyCharging = value;
    }

    public void setReplyCharging(boolean value)
    {
        replyCharging = value ? YES : NO;
    }

    protected String replyChargingID; // X-Mms-Reply-Charging-ID:

    public boolean isReplyChargingIDExist()
    {
        return replyChargingID != null;
    }

    public String getReplyChargingID()
    {
        return replyChargingID;
    }

    public void setReplyChargingID(String value)
    {
        replyChargingID = value;
    }

    /**
     * Zero means unset, so a size of 0 cannot be recorded as present.
     */
    protected int replyChargingSize; // X-Mms-Reply-Charging-Size:

    public boolean isReplyChargingSizeExist()
    {
        return replyChargingSize != ZERO;
    }

    public int getReplyChargingSize()
    {
        return replyChargingSize;
    }

    public void setReplyChargingSize(int value)
    {
        replyChargingSize = value;
    }

    /**
     * Reply deadline in seconds, absolute or relative by the same scheme as the delivery time;
     * zero means unset.
     */
    protected long replyDeadline;

    /**
     * Set by whichever setReplyDeadline overload ran last.
     */
    protected boolean is_ReplyDeadlineAbsolute;

    public boolean isReplyDeadlineExist()
    {
        return replyDeadline != 0;
    }

    public boolean isReplyDeadlineAbsolute()
    {
        return is_ReplyDeadlineAbsolute;
    }

    public long getReplyDeadlineRelative()
    {
        return replyDeadline;
    }

    public Date getReplyDeadlineAbsolute()
    {
        // Converts seconds to milliseconds regardless of the flag, so a relative value gives a
        // Date measured from the epoch.
        return new Date(replyDeadline * 1000);
    }

    public void setReplyDeadline(Date time)
    {
        if (null == time)
        {
            throw new IllegalArgumentException(exceptionResource.get(
            		"string.field.value.null",
                    new String[]{"MM7Message Error: ",
                            "ReplyDeadLine field",
                            null}));
        }
        is_ReplyDeadlineAbsolute = true;
        // Keeps the full long seconds value; milliseconds below a second are dropped.
        replyDeadline = time.getTime() / 1000;
    }
    
    public void setReplyDeadline(long duration)
    {   
        is_ReplyDeadlineAbsolute = false;
        replyDeadline = duration;
    }

    /**
     * Request status accessors are another view of the shared status int.
     */
    public boolean isRequestStatusExist()
    {
        return status != ZERO;
    }

    protected int getRequestStatus()
    {
        return status;
    }

    public void setRequestStatus(int value)
    {
        status = value;
    }

    /**
     * Request status text is the shared status text field.
     */
    public boolean isRequestStatusTextExist()
    {
        return statusText != null;
    }

    protected String getRequestStatusText()
    {
        return statusText;
    }

    public void setRequestStatusText(String value)
    {
        statusText = value;
    }

    /**
     * Shared with the differently capitalized public Servicecode accessors.
     */
    protected String serviceCode;

    public boolean isServiceCodeExist()
    {
        return serviceCode != null;
    }

    protected String getServiceCode()
    {
        return serviceCode;
    }

    protected void setServiceCode(String value)
    {
        serviceCode = value;
    }

    /**
     * Same test as isServiceCodeExist, reachable publicly under this spelling.
     */
    public boolean isServicecodeExist()
    {
        return serviceCode != null;
    }

    public String getServicecode()
    {
        return serviceCode;
    }

    public void setServicecode(String value)
    {
        serviceCode = value;
    }

    protected String vASID;

    public boolean isVASIDExist()
    {
        return vASID != null;
    }

    public String getVASID()
    {
        return vASID;
    }

    public void setVASID(String value)
    {
        vASID = value;
    }

    protected String vASPID;

    public boolean isVASPIDExist()
    {
        return vASPID != null;
    }

    public String getVASPID()
    {
        return vASPID;
    }

    public void setVASPID(String value)
    {
        vASPID = value;
    }

    /**
     * Shared formatter for every absolute time printed by toString; FastDateFormat instances are
     * thread-safe, so one static instance serves all PDUs, and the Z pattern adds the numeric zone
     * offset.
     */
    private static final FastDateFormat fdf = 
        FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss Z");
    
    /*  pseudo message id parsed from MM1 notification */
    private String pseudoID;
    
    
    /** 
     * If this PDU is retrieved from the MM1 notification message,
     * this attribute indicates a unique identification of the MM.
     * @return the pseudo ID. Otherwise it returns <code>null</code>.
     */
    public String getPseudoID()
    {
        return pseudoID;
    }
    
    /**
     * Sets the pseudo identifier of a MM7 PDU message
     * @param pseudoID the unique identification of the MM retrieved from a MM1_notification_ind
     */
    public void setPseudoID(String pseudoID)
    {
        this.pseudoID = pseudoID;
    }
    
    public boolean isPseudoIDExis()
    {
        return pseudoID != null;
    }
    
    /**
     * Returns a zero-filled array as long as the whole content.
     * @return the byte array
     */
    public byte[] getBytes()
    {
        int size = 0;
        if (content!=null)
        {
            size = content.getAllContentSize();
        }

        // Clamps a negative reported size to 0 so the allocation cannot throw
        // NegativeArraySizeException.
        if (size < 0)
        {
            size = 0;
        }
        byte[] contentByte = new byte[size];
        return contentByte;
    }

    /**
     * Always 1; setSendAmount does not change it.
     */
    public int getSendAmount()
    {
    	return 1;
    }

    /**
     * Discards its argument, so the value passed has no effect on getSendAmount.
     */
    public void setSendAmount(int sendAmount)
    {
    	// intentionally empty
    }
    
    private String applicID; // X-Mms-ApplicID

    private String replyApplicID; // X-Mms-Reply-ApplicID

    private String auxApplicInfo; //X-Mms-Aux-Applic-Info

    /**
     * Sets the application identifier of a MM7 PDU message
     * @param applicID the MMCF application identifier
     */
    public void setApplicID(String applicID)
    {
        this.applicID = applicID;
    }

    /**
     * Returns the MMCF application identifier of a MM7 PDU message 
     * @return the MMCF application identifier of a MM7 PDU message
     */
    public String getApplicID()
    {
        return applicID;
    }

    public boolean isApplicIDExist()
    {
        return applicID != null;
    }

    /**
     * Sets the reply application identifier of a MM7 PDU message
     * @param replyApplicID the reply application identifier to be set
     */
    public void setReplyApplicID(String replyApplicID)
    {
        this.replyApplicID = replyApplicID;
    }

    /**
     * Returns the reply application identifier of a MM7 PDU message
     * @return the reply application identifier of a MM7 PDU message
     */
    public String getReplyApplicID()
    {
        return replyApplicID;
    }

    public boolean isReplyApplicIDExist()
    {
        return replyApplicID != null;
    }

    /**
     * Sets the auxiliary application information of a MM7 PDU message
     * @param auxApplicInfo
     */
    public void setAuxApplicInfo(String auxApplicInfo)
    {
        this.auxApplicInfo = auxApplicInfo;
    }

    /**
     * Returns the auxiliary application information of a MM7 PDU message
     * @return the auxiliary application information of a MM7 PDU message
     */
    public String getAuxApplicInfo()
    {
        return auxApplicInfo;
    }

    public boolean isAuxApplicInfoExist()
    {
        return auxApplicInfo != null;
    }
    
    private String contentClass; //X-Mms-Content-Class

    /**
     * A plain boolean, so false doubles as absent and toString prints the field only when it is
     * true.
     */
    private boolean drmContent; // X-Mms-Drm-Content     
    
    /**
     * User agent capabilities string; null means absent.
     */
    private String uaCapabilities;
    
    public boolean isContentClassExist()
    {
        return contentClass != null;
    }
    
    public void setContentClass(String contentClass)
    {
        this.contentClass = contentClass;
    }
    
    /**
     * Returns content class of a MM7 PDU message 
     * @return content class of a MM7 PDU message 
     */
    public String getContentClass()
    {
        return contentClass;
    }
    
    /**
     * Sets DRM content of a MM7 PDU message. 
     * This method is used to indicate the existence of DRM protected content.
     * @param drmContent 
     */
    public void setDRMContent(boolean drmContent)
    {
        this.drmContent = drmContent;
    }
    
    /**
     * Returns whether a MM7 PDU contains DRM protected content  
     * @return whether a MM7 PDU contains DRM protected content
     */
    public boolean isDRMContentExist()
    {
       return drmContent;
    }
    
    public void setUserAgentCapabilities(String uaCapabilities)
    {
        this.uaCapabilities = uaCapabilities;
    }
    
    public String getUserAgentCapabilities()
    {
        return uaCapabilities;
    }

    public boolean isUserAgentCapabilitiesExist()
    {
        return uaCapabilities != null;
    }
    
    /**
     * Generates the string of MM7 PDU message  
     * @return a string of MM7 PDU message
     */
    public String toString()
    {
        // Each field appears on its own line, preceded by the platform line separator, only when
        // its exist check passes, in the fixed order below.
        StringBuffer outStr = new StringBuffer(128);

        if (isMessageTypeExist())
        {
            outStr.append(appendMessageType());
        }

        if (isTransactionIDExist())
        {
        	outStr.append(LINE_SEPARATOR);
        	outStr.append("TransactionID = ");
        	outStr.append(sequenceID);
        }

        // Versions follow the transaction ID, and address lists come after them.
        appenedVersion(outStr);
        
        appenedAddress(outStr);

        if (isContentLocationExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("ContentLocation = ");
            outStr.append(contentLocation);
        }
        
        if (isDateExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("Date = ");
            outStr.append(fdf.format(date));
        }
        
        // Delivery report, delivery time and expiry are grouped between the date and the sender.
        appendReportTime(outStr);

        if (isSenderExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("Sender = ");
            // Prints the simple form of the structured sender when present, matching getSender.
            if (null != fromAddress)
            {
                outStr.append(fromAddress.getSimpleAddress());
            }
            else
            {
                outStr.append(from);
            }
        }

        if (isMessageClassExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("MessageClass = ");
            outStr.append(messageClass);
        }

        if (isMessageIDExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("MessageID = ");
            outStr.append(messageID);
        }

        if (isMessageSizeExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("MessageSize = ");
            outStr.append(messageSize);
        }
        
        // Priority, flags, response text and status come from here, before the application IDs.
        appenedOptionalFields(outStr);
        
        if (isApplicIDExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("ApplicID = ");
            outStr.append(applicID);
        }

        if (isReplyApplicIDExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("ReplyApplicID = ");
            outStr.append(replyApplicID);
        }

        if (isAuxApplicInfoExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("AuxApplicInfo = ");
            outStr.append(auxApplicInfo);
        }
        
        if(isPseudoIDExis())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("PseudoID = ");
            outStr.append(pseudoID);
        }
        
        // Printed only when every entry has an address; a single entry without one leaves the
        // whole section out, while an empty list passes and prints empty braces.
        if(isPreviouslySentUserAgentInfoExist()) {
            this.appenedPreviouslySentBy(outStr);
        }
        
        // Same all-or-nothing rule, using each entry's own existence check.
        if(isPreviousSentDateAndTimeInfoExist()) {
            this.appenedPreviouslySentDateAndTime(outStr);
        }

        // Subject, charging, identifiers and finally the body dump close the output.
        appendMessageContents(outStr);
        
        return outStr.toString();
    }

    private void appenedPreviouslySentBy(StringBuffer outStr) {
            
        List userAgentInfo = this.getPreviouslySentUserAgentInfo();
        PreviouslySentUserAgentInfo userInfo = null;
        
        // No line separator precedes this heading, so it continues the line printed before it.
        outStr.append("PreviouslySentBy : ");                    
        outStr.append(LINE_SEPARATOR);
        outStr.append("{");
        
        for(int i=0 , size = userAgentInfo.size(); i<size  ; i++) {
            userInfo = (PreviouslySentUserAgentInfo)userAgentInfo.get(i);
            // Each entry's own toString is appended inside the braces with no separator between
            // entries.
            outStr.append(userInfo.toString());
        }
        
        outStr.append(LINE_SEPARATOR); 
        outStr.append("}");
    }
    
    private void appenedPreviouslySentDateAndTime(StringBuffer outStr) {
        
        outStr.append("PreviouslySentDateAndTime : ");                    
        outStr.append(LINE_SEPARATOR);
        outStr.append("{");
    
        List previousSentDateAndTimeInfo = this.getPreviousSentDateAndTimeInfo();
        PreviouslySentDateAndTimeInfo dateAndTimeField = null;
        
        for(int i=0 , size = previousSentDateAndTimeInfo.size(); i<size  ; i++) {
            dateAndTimeField = (PreviouslySentDateAndTimeInfo)previousSentDateAndTimeInfo.get(i);
            // Entries are concatenated inside the braces exactly as their own toString renders
            // them.
            outStr.append(dateAndTimeField.toString());
        }

        outStr.append(LINE_SEPARATOR); 
        outStr.append("}");      
    }
    
    private void appenedOptionalFields(StringBuffer outStr)
    {
        if (isPriorityExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append(appendPriority());
        }

        if (isReadReplyExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("ReadReply = ");
            outStr.append(getReadReply());
        }

        if (isReportAllowedExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("ReportAllowed = ");
            outStr.append(getReportAllowed());
        }

        // Prints the shared status text field, so text set through the status, error or request
        // setters shows here too.
        if (isResponseTextExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("ResponseText = ");
            outStr.append(statusText);
        }
        
        if (isResponseDetailsExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("ResponseDetails = ");
            outStr.append(statusDetails);
        }

        if (isSenderVisibilityExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("SenderVisibility = ");
            outStr.append(getSenderVisibility() ? "SHOW" : "HIDE");
        }

        // Prints the shared status int, whichever setter filled it.
        if (isStatusExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("Status = ");
            outStr.append(status);
        }
        
        if(isContentClassExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("Content Class = ");
            outStr.append(contentClass);
        }
        
        if(isDRMContentExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("DRMContent = ");
            outStr.append(drmContent);
        }        
    }

    private void appendReportTime(StringBuffer outStr)
    {
        if (isDeliveryReportExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("DeliveryReport = ");
            outStr.append(getDeliveryReport());
        }

        // Uses the protected existence check, which tests the same field as
        // isEarliestDeliveryTimeExist.
        if (isDeliveryTimeExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append(appendDeliveryTime());
        }

        if (isExpiryDateExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append(appendExpiryDate());
        }
    }

    private void appenedAddress(StringBuffer outStr)
    {
        if (isBccExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("Bcc = ");
            // Appends the list's own toString, so the output is bracketed and shows each element
            // through its own toString.
            outStr.append(bcc);
        }

        if (isCcExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("Cc = ");
            outStr.append(cc);
        }

        if (isToExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("To = ");
            outStr.append(to);
        }
    }

    private void appenedVersion(StringBuffer outStr)
    {
        if (isMMSVersionExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("MMSVersion = ");
            // Renders the packed byte through getMMSVersion, e.g. 0x92 as "1.2".
            outStr.append(getMMSVersion());
        }
        
        if (isMM7VersionExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("MM7Version = ");
            outStr.append(mm7Version);
        }
    }

    private void appendMessageContents(StringBuffer outStr)
    {
        if (isSubjectExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("Subject = ");
            outStr.append(subject);
        }

        if (isAdaptationsExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("Adaptations = ");
            outStr.append(getAdaptations());
        }      

        if (isChargedPartyExist())
        {
            outStr.append(LINE_SEPARATOR);
    		outStr.append("ChargedParty = ");
            // Prints the masked number, not the name from getChargedPartyAsString: a stored 0x82
            // shows as 2.
            outStr.append(getChargedParty());
        }

        if (isChargedPartyIDExist())
        {
            outStr.append(LINE_SEPARATOR);
        	outStr.append("ChargedPartyID = ");
        	outStr.append(chargedPartyID);
        }

        if (isSubscriberExist())
        {
            outStr.append(LINE_SEPARATOR);
        	outStr.append("Subscriber = ");
        	outStr.append(subscriber);
        }

        if (isLinkIDExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("LinkID = ");
            outStr.append(linkID);
        }

        if (isDistributionIndicatorExist())
        {
            outStr.append(LINE_SEPARATOR);
        	outStr.append("DistributionIndicator = ");
        	 outStr.append(getDistributionIndicator());
        }

        if (isMMStatusExist())
        {
            outStr.append(LINE_SEPARATOR);
        	outStr.append("MMStatus = ");
        	// Prints the masked value without its marker, so a stored 0x81 shows as 1.
        	outStr.append(getMMStatus());
        }

        if (isMMStatusTextExist())
        {
            outStr.append(LINE_SEPARATOR);
        	outStr.append("MMStatusText = ");
        	outStr.append(mmsStatusText);
        }

        if (isMMSCIDExist())
        {
            outStr.append(LINE_SEPARATOR);
        	outStr.append("MMSCID = ");
        	outStr.append(mMSCID);
        }

        if (isReplyChargingExist())
        {
            outStr.append(LINE_SEPARATOR);
        	outStr.append("ReplyCharging = ");
         	outStr.append(getReplyCharging());
        }

        if (isReplyChargingIDExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("ReplyChargingID = ");
            outStr.append(replyChargingID);
        }

        if (isReplyChargingSizeExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append("ReplyChargingSize = ");
            outStr.append(replyChargingSize);
        }

        if (isReplyDeadlineExist())
        {
            outStr.append(LINE_SEPARATOR);
            outStr.append(appendReplyDeadLine());
        }

        if (isServiceCodeExist())
        {
            outStr.append(LINE_SEPARATOR);
        	outStr.append("ServiceCode = ");
        	outStr.append(serviceCode);
        }

        if (isVASIDExist())
        {
            outStr.append(LINE_SEPARATOR);
        	outStr.append("VASID = ");
        	outStr.append(vASID);
        }

        if (isVASPIDExist())
        {
            outStr.append(LINE_SEPARATOR);
        	outStr.append("VASPID = ");
        	outStr.append(vASPID);
        }
        

        // Dumps the body through a PrintWriter into a StringWriter and reads the collected text
        // before the writers are closed.
        if (content != null)
        {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            
            content.dump(pw, "");
            outStr.append(LINE_SEPARATOR);
            outStr.append("Content = ");
            outStr.append(sw.getBuffer().toString());

            if(null != pw)
            {
                pw.close();
            }
            
            try
            {
                if(null != sw)
                {
                    sw.close();
                }
            }
            catch(IOException ioe)
            {
                // A close failure is logged and does not stop the dump; the text was already
                // appended.
                LOG.error(logResource.get("stream.close.fail") + ioe.getMessage(), ioe);
            }
            finally
            {
                if(null != pw)
                {
                    pw.close();                    
                }                    
            }             
        }
    }

    private String appendReplyDeadLine()
    {
        StringBuffer outStr = new StringBuffer(32);
        outStr.append("ReplyDeadline = ");
        if (isReplyDeadlineAbsolute())
        {
            // An absolute deadline is formatted as a date; a relative one prints as the bare
            // number with no unit.
            outStr.append(fdf.format(getReplyDeadlineAbsolute()));
        }
        else
        {
            outStr.append(getReplyDeadlineRelative());
        }
        
        return outStr.toString();
    }

    private String appendPriority()
    {
        StringBuffer outStr = new StringBuffer(32);
        outStr.append("Priority = ");
        // Any other masked value prints the raw stored byte, marker included, as a signed number:
        // 0x83 shows as -125.
        switch (getPriority())
        {
        case 1:
            outStr.append("Normal");
            break;
        case 0:
            outStr.append("Low");
            break;
        case 2:
            outStr.append("High");
            break;
        default:
            outStr.append(priority);
            break;
        }
        
        return outStr.toString();
    }

    private String appendExpiryDate()
    {
        StringBuffer outStr = new StringBuffer(32);
        outStr.append("Expiry = ");

        if (isExpiryDateAbsolute())
        {
            // An absolute expiry is formatted; a relative one prints as a count of seconds.
            outStr.append(fdf.format(getExpiryDateAbsolute()));
        }
        else
        {         
            outStr.append(getExpiryDateRelative());
            outStr.append(" seconds");
        }
        
        return outStr.toString();
    }

    private String appendDeliveryTime()
    {
        StringBuffer outStr = new StringBuffer(32);
        outStr.append("DeliveryTime = ");
        // Same absolute-or-relative split as the expiry line.
        if (isEarliestDeliveryTimeAbsolute())
        {
            outStr.append(fdf.format(getEarliestDeliveryTimeAbsolute()));
        }
        else
        {
            outStr.append(getEarliestDeliveryTimeRelative());
            outStr.append(" seconds");
        }
        return outStr.toString();
    }

    public String getMessageTypeASString()
    {
        String messageTypeString;

        // Switches on the signed byte, so the MM1 labels match their negative values.
        switch (messageType)
        {
        case MM1_SEND_REQ:
            messageTypeString = "MM1-Send.req";
            break;
        case MM1_SEND_CONF:
            messageTypeString = "MM1-Send.conf";
            break;
        case MM1_NOTIFICATION_IND:
            messageTypeString = "MM1-Notification.ind";
            break;
        case MM1_NOTIFYRESP_IND:
            messageTypeString = "MM1-NotifyResp.ind";
            break;
        case MM1_RETRIEVE_CONF:
            messageTypeString = "MM1-Retrieve.conf";
            break;
        case MM1_ACKNOWLEDGE_IND:
            messageTypeString = "MM1-Acknowledge.ind";
            break;
        case MM1_DELIVERY_IND:
            messageTypeString = "MM1-Delivery.ind";
            break;
        case MM7_SUBMIT_REQ:
            messageTypeString = "MM7-Submit.req";
            break;
        case MM7_SUBMIT_RES:
            messageTypeString = "MM7-Submit.res";
            break;
        case MM7_DELIVER_REQ:
            messageTypeString = "MM7-Deliver.req";
            break;
        case MM7_DELIVER_RES:
            messageTypeString = "MM7-Deliver.res";
            break;
        case MM7_CANCEL_REQ:
            messageTypeString = "MM7-Cancel.req";
            break;
        case MM7_CANCEL_RES:
            messageTypeString = "MM7-Cancel.res";
            break;
        case MM7_REPLACE_REQ:
            messageTypeString = "MM7-Replace.req";
            break;
        case MM7_REPLACE_RES:
            messageTypeString = "MM7-Replace.res";
            break;
        case MM7_DELIVERY_REPORT_REQ:
            messageTypeString = "MM7-DeliveryReport.req";
            break;
        case MM7_DELIVERY_REPORT_RES:
            messageTypeString = "MM7-DeliveryReport.res";
            break;
        case MM7_READ_REPLY_REQ:
            messageTypeString = "MM7-ReadReply.req";
            break;
        case MM7_READ_REPLY_RES:
            messageTypeString = "MM7-ReadReply.res";
            break;
        case MM7_RS_ERROR_RES:
            messageTypeString = "MM7-RSError.res";
            break;
        case MM7_VASP_ERROR_RES:
            messageTypeString = "MM7-VASPError.res";
            break;
        default:
            // Capacity 128 plus the signed code stays within 0 to 255 for any byte, so the
            // constructor never sees a negative size.
            messageTypeString = new StringBuffer(128 + messageType).toString();
            break;
        }
        return messageTypeString;
    }

    private String appendMessageType()
    {
        StringBuffer outStr = new StringBuffer(16);
        outStr.append("MessageType = ");
        
        outStr.append(getMessageTypeASString());
        
        return outStr.toString();
    }


    /**
     * Sets the name space URI of a MM7 PDU message  
     * @param nameSpaceURI the name space URI of the MM7 PDU message
     */
    public void setNameSpaceURI(String nameSpaceURI)
    {
    	this.nameSpaceURI = nameSpaceURI;
    }

    /**
     * Returns the name space URI of a MM7 PDU Message  
     * @return the name space URI of a MM7 PDU Message
     */
    public String getNameSpaceURI()
    {
    	return this.nameSpaceURI;
    }

	/**
	 * Maps each MM7 code to a new instance of its subclass, and anything else, including the MM1
	 * codes and the heartbeat, to a plain PDU. The int argument is compared with the byte
	 * constants after widening, and this method sets no field on the new object, so in the default
	 * branch messageType stays 0xFF.
	 */
	public static PDU createPDU(int messageType)
	{
		PDU pdu = null;
		switch(messageType)
		{
		case MM7_SUBMIT_REQ:
			pdu = new MM7SubmitReq();
			break;
		case MM7_SUBMIT_RES:
			pdu = new MM7SubmitRes();
			break;
		case MM7_DELIVER_REQ:
			pdu = new MM7DeliverReq();
			break;
		case MM7_DELIVER_RES:
			pdu = new MM7DeliverRes();
			break;
		case MM7_CANCEL_REQ:
			pdu = new MM7CancelReq();
			break;
		case MM7_CANCEL_RES:
			pdu = new MM7CancelRes();
			break;
		case MM7_REPLACE_REQ:
			pdu = new MM7ReplaceReq();
			break;
		case MM7_REPLACE_RES:
			pdu = new MM7ReplaceRes();
			break;
		case MM7_DELIVERY_REPORT_REQ:
			pdu = new MM7DeliveryReportReq();
			break;
		case MM7_DELIVERY_REPORT_RES:
			pdu = new MM7DeliveryReportRes();
			break;
		case MM7_READ_REPLY_REQ:
			pdu = new MM7ReadReplyReq();
			break;
		case MM7_READ_REPLY_RES:
			pdu = new MM7ReadReplyRes();
			break;
		case MM7_RS_ERROR_RES:
			pdu = new MM7RSErrorRes();
			break;
		case MM7_VASP_ERROR_RES:
			pdu = new MM7VASPErrorRes();
			break;
		default:
			pdu = new PDU();			
		}
		
		return pdu;
	}

    /**
     * Parameter names indexed by the token code noted beside each entry, 0x00 to 0x1D; some names
     * repeat at two codes, such as "type" at 0x03 and 0x09.
     */
    final static String[] WELLKNOWN_PARAMETER_TOKEN = {
            "q", // 0x00
            "charset", // 0x01
            "level", // 0x02
            "type", // 0x03
            "unknown0x04", // 0x04
            "name", // 0x05
            "filename", // 0x06
            "differences", // 0x07
            "padding", // 0x08
            "type", // 0x09
            "start", // 0x0A
            "start-info", // 0x0B
            "comment", // 0x0C
            "domain", // 0x0D
            "max-age", // 0x0E
            "path", // 0x0F
            "secure", // 0x10
            "sec", // 0x11
            "mac", // 0x12
            "creation-date", // 0x13
            "modification-date", // 0x14
            "read-date", // 0x15
            "size", // 0x16
            "name", // 0x17
            "filename", // 0x18
            "start", // 0x19
            "start-info", // 0x1A
            "comment", // 0x1B
            "domain", // 0x1C
            "path" // 0x1D
    };
    
    /**
     * Logs under the "UniPortalCOMM" category; used when closing the content dump writer fails.
     */
    private static final Log LOG = LogFactory.getLog("UniPortalCOMM");
	
	/**
	 * Read once at class load and placed before each field line in toString.
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
  
    
    /**
     * Looked up once at class load; the validating setters take their exception messages from it
     * by key, with an argument array.
     */
    protected static Resource exceptionResource = ResourceManager
            .getInstance().getSystemExceptionResource();
    
    /**
     * Supplies the message prefix for the stream close failure logged in toString.
     */
    protected static Resource logResource = ResourceManager
            .getInstance().getSystemLogResource();  

    /**
     * Namespace URI carried with the message; stored and returned as given.
     */
    private String nameSpaceURI;

    /**
     * Credentials carried with the message, stored and returned as given by their setters.
     */
    private String userName;
    
    private String password;
    
    /**
     * Holds one of the two strings accepted by setMMStatusExtension, or null when unset.
     */
    private String mmStatusExtension;
    
    private String senderSPI;
    
    private String recipientSPI;
    
    /**
     * List of sent-by entries; null means the field is absent.
     */
    private List previouslySentUserAgentInfo;
    
    /**
     * Structured sender; the public setters keep it and the plain from string from being set
     * together.
     */
    private MMAddress fromAddress;
    
    /**
     * List of sent date and time entries; null means the field is absent.
     */
    private List previouslySentDateAndTimeInfo;
    
    private String specProvider;


    /*** 
     * Defines the user name used to get access to the VASP.
     */
    public void setUserName(String userName)
    {
        this.userName = userName;
    }


    /**
     * Returns the MMS user name to get access to VASP 
     * @return userName
     */
    public String getUserName()
    {
        return userName;
    }
    
    /**
     * Sets the password.
     * This password is used to get access to the VASP.
     */
    public void setPassword(String password)
    {
        this.password = password;
    }
    
    /**
     * Returns the password used to get access to the VASP.
     * @return password
     */
    public String getPassword()
    {
        return password;
    }



    /**
     * Defines the extensions of the MMStatus.
     * It holds the source of a rejected message.
     *@param extensionType either "RejectionByMMSRecipient" or "RejectionByOtherRS" (case-insensitive);
     *              any other value, including <code>null</code>, is rejected.
     */
    public void setMMStatusExtension(String extensionType)
    {
    	// Stores the string with the caller's capitalization; only the comparison ignores case.
    	if(extensionType != null
    	        && (extensionType.equalsIgnoreCase("RejectionByMMSRecipient") || extensionType.equalsIgnoreCase("RejectionByOtherRS")))
		{
		    mmStatusExtension = extensionType;
		}
		else
		{
			throw new IllegalArgumentException("Invalid value for Field MMStatus Extension");
		}
    }
    
    
    /**
     * Returns the value of MM7 status extension
     * @return the status extension, or <code>null</code> if not set.
     */
    public String getMMStatusExtension()
    {
        return mmStatusExtension;
    }
    
    public boolean isMMStatusExtensionExist()
    {
        return this.mmStatusExtension != null;
    }


    /**
     * Sets the value of the senderSPI Field.
     *  This is used to hold the service provider 
     *  name of the sender's VASP.
     *@param senderSPI the sender's service provider name.* 
     */
    public void setSenderSPI(String senderSPI)
    {
        this.senderSPI = senderSPI;
    }


    /**
     * Returns the service provider name of the MM sender's VASP.
     * @return senderSPI the service provider name of the MM sender's VASP.
     */
    public String getSenderSPI()
    {
        return senderSPI;
    }
    
    /**
     * @return true if the 'SenderSPI' field exist.
     */
    public boolean isSenderSPIExist()
    {
        return this.senderSPI != null;
    }


    /**
     * Sets the value of the recipientSPI.
     *  This is used to hold the service provider name of the 
     *  receiver's VASP.
     *@param recipientSPI the receiver's VASP name.* 
     */
    public void setRecipientSPI(String recipientSPI)
    {
        this.recipientSPI = recipientSPI;
    }


    /**
     * Returns the value of the recipientSPI which was previously set
     * by setRecipientSPI method.
     * @return recipientSPI the service provider name of the MM receiver's VASP.
     */
    public String getRecipientSPI()
    {
        return recipientSPI;
    }
    
    /**
     * @return true if the 'RecipientSPI' field exist.
     */
    public boolean isRecipientSPIExist()
    {
        return this.recipientSPI != null;
    }
    
    /**  
     * Adds a MMSPreviouslySentUserAgentInfo object in the 
     * list of PreviouslySentBy Objects.
     * @param userAgent MMSPreviouslySentUserAgentInfo object.
     */
    public void addPreviouslySentUserAgentInfo(PreviouslySentUserAgentInfo userAgent)
    {
       if (null == userAgent)
        {
            throw new IllegalArgumentException(exceptionResource.get("null.field",
                       new String[]{"MM7MessageError: userAgent"}));
        }

        // Creates the list on the first add, so the field stays null until an entry is added or a
        // list is set.
        if (previouslySentUserAgentInfo == null)
        {
            previouslySentUserAgentInfo = new ArrayList(2);
        }
        
        previouslySentUserAgentInfo.add(userAgent);
    }
    
    /**  
     * sets the list of PreviouslySentBy Objects.
     * @param userAgentList the list of the objects of PreviouslySentUserAgentInfo class.
     * This List can contain any number of objects of class 
     * PreviouslySentUserAgentInfo. 
     */
    public void setPreviouslySentUserAgentInfo(List userAgentList)
    {
        if (null == userAgentList)
        {
            throw new IllegalArgumentException(exceptionResource.get("null.field",
                    new String[]{"MM7MessageError: addressList UserAgent"}));
        }

        // Replaces any earlier entries with a copy of the given list, so later changes to the
        // caller's list are not seen.
        previouslySentUserAgentInfo = new ArrayList(2);
        previouslySentUserAgentInfo.addAll(userAgentList);
    }
    
    /**  
     * Returns the list of objects of PreviouslySentUserAgentInfo class .
     * @return userAgentList the list of UserAgent
     */
    public List getPreviouslySentUserAgentInfo()
    {
        return previouslySentUserAgentInfo;
    }
    
    /**  
     * checks the existence of PreviouslySentBy Field
     * @return true if the 'PreviouslySentBy' field exist.
     */
    public boolean isPreviouslySentUserAgentInfoExist()
    {
        // Requires every entry to have an address; an empty list still returns true because the
        // loop finds nothing to reject.
        if(previouslySentUserAgentInfo != null) {
            
            PreviouslySentUserAgentInfo userAgent = null;
            for(int i=0 ;i < previouslySentUserAgentInfo.size() ; i++) {
                userAgent = (PreviouslySentUserAgentInfo)previouslySentUserAgentInfo.get(i);
                if(!userAgent.isMMAddressExists()) {
                    return false;
                }
            }
            return true;
        }
        
        return false;       
    }
    
    /**  
     * Adds a objects of PreviouslySentDateAndTimeInfo class 
     * in a list. 
     * @param dateAndTime the object of PreviouslySentDateAndTimeInfo class to add.
     * 
     */
    public void addPreviouslySentDateAndTimeInfo(PreviouslySentDateAndTimeInfo dateAndTime)
    {
        if (null == dateAndTime)
        {
            throw new IllegalArgumentException(exceptionResource.get("null.field",
                           new String[]{"MM7MessageError: userAgent"}));
        }

        // Creates the list on the first add, like the sent-by list.
        if (previouslySentDateAndTimeInfo == null)
        {
            previouslySentDateAndTimeInfo = new ArrayList(2);
        }
        
        previouslySentDateAndTimeInfo.add(dateAndTime);
    }
    
    /**  
     * sets the list of objects of PreviouslySentDateAndTimeInfo class.
     * @param dateAndTimeList the list of the objects of PreviouslySentDateAndTimeInfo class.
     * This List can contain any number of objects of class PreviouslySentDateAndTimeInfo. 
     */
    public void setPreviouslySentDateAndTimeInfo(List dateAndTimeList)
    {
        if (null == dateAndTimeList)
        {
            throw new IllegalArgumentException(exceptionResource.get("null.field",
                    new String[]{"MM7MessageError: addressList UserAgent"}));
        }

        // Replaces earlier entries with a copy, so later changes to the argument do not reach this
        // PDU.
        previouslySentDateAndTimeInfo = new ArrayList(2);
        previouslySentDateAndTimeInfo.addAll(dateAndTimeList);
    }
    
    /**  
     * Returns the list of the objects of PreviouslySentDateAndTimeInfo class.
     * This List can contain any number of objects of class 
     * PreviouslySentDateAndTimeInfo.
     * @return dateAndTimeList the List of objects of PreviousSentDateAndTimeInfo class.
     */
    public List getPreviousSentDateAndTimeInfo()
    {
        return previouslySentDateAndTimeInfo;
    }
    
    /**  
     * checks the existence of PreviouslySentDateAndTime Field
     * @return true if the 'PreviouslySentDateAndTime' field exist.
     */
    public boolean isPreviousSentDateAndTimeInfoExist()
    {
        // Same rule as the sent-by check: every entry must report its own value present, and an
        // empty list returns true.
        if( previouslySentDateAndTimeInfo!= null) {
            
            PreviouslySentDateAndTimeInfo dateAndTime = null;
            
            for(int i=0 ; i< previouslySentDateAndTimeInfo.size() ; i++) {
                dateAndTime = (PreviouslySentDateAndTimeInfo)previouslySentDateAndTimeInfo.get(i); 
            
                if(!dateAndTime.isPreviouslySentDateAndTimeExist()) 
                {
                    return false;
                }
            }
            return true;
        }
            
        return false;
    }
    
    public void setSpecProvider(String specProvider)
    {
        this.specProvider = specProvider;
    }
    
    public String getSpecProvider()
    {
        return this.specProvider;
    }    
}
