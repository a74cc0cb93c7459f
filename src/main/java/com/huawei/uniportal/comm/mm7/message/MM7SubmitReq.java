/*
 * Models an MM7 submit request and checks whether it is complete before use. The constructor fixes
 * the message type, and every other getter, setter and presence check passes straight to the
 * superclass chain, so all field state lives in the inherited message object. Several method pairs
 * are aliases that reach the same inherited field: sender and sender address, link ID and linked
 * ID, date and time stamp, and adaptations and allow adaptations. checkIntegrality is meant to run
 * once the fields are filled in. It reports the first missing mandatory field by name, or returns
 * null when nothing required is missing.
 */
package com.huawei.uniportal.comm.mm7.message;

import com.huawei.uniportal.comm.mm7.common.MMAddress;
import com.huawei.uniportal.comm.mm7.common.MMConstants;
import com.huawei.uniportal.comm.mm7.common.MMContent;

import java.util.Date;
import java.util.List;

/*
* 描述：提交请求消息
*/

public class MM7SubmitReq extends MM7VASPReq implements MMConstants{
    /**
     * Type code 0 marks a submit request, set at construction. In this package the submit response
     * uses 1 and the error response uses 13.
     */
    public MM7SubmitReq(){
        this.setMessageType((byte) 0);
    }
    /**
     * 获取扩展之前的SENDER地址
     * @return
     */
    public String getSender(){
        return super.getSender();
    }
    
    /**
     * 设置SENDER地址
     * @param fromAddress
     */
    public void setSender(String fromAddress){
        super.setSender(fromAddress);
    }
    
    /**
     * Takes an MMAddress instead of the plain string that setSender takes.
     * getSenderWithOptionalParameters at the end of the class reads this form back, and
     * isSenderWithOptionalParametersExist checks for it.
     */
    public void setSenderWithOptionalParameters(MMAddress fromAddress)
    {
        super.setSenderWithOptionalParameters(fromAddress);
    }
    
    public boolean isSenderExist()
    {
        return super.isSenderExist();
    }
    
    public boolean isSenderWithOptionalParametersExist()
    {
        return super.isSenderWithOptionalParametersExist();
    }
    
    /**
     * Alias of getSender. It reads the same inherited sender value, so setSender and
     * setSenderAddress overwrite each other.
     */
    public String getSenderAddress() {
        return super.getSender();
    }
    
    public void setSenderAddress( String fromAddress )
    {
        super.setSender(fromAddress);
    }
    
    /**
     * Same presence check as isSenderExist, under the sender-address naming.
     */
    public boolean isSenderAddressExist()
    {
        return super.isSenderExist();
    }
    
    
    /**
     * checkIntegrality reads this check to decide whether to report "ServiceCode".
     */
    public boolean isServiceCodeExist() {
        return super.isServiceCodeExist();
    }
    
    /**
     * 获取服务代码
     * @return 返回服务代码
     */
    public String getServiceCode()
    {
        return super.getServiceCode();
    }
    
    /**
     * 设置服务代码
     * @param value 服务代码
     */
    public void setServiceCode(String value) 
    {
        super.setServiceCode(value);
    }
    
    public boolean isLinkIDExist()
    {
        return super.isLinkIDExist();
    }
    
    public void setLinkID( String value )
    {
        super.setLinkID(value);
    }
    
    public String getLinkID()
    {
        return super.getLinkID();
    }
    
    /**
     * The three linked-ID methods are aliases of the link-ID methods and share the same inherited
     * value.
     */
    public boolean isLinkedIDExist()
    {
        return super.isLinkIDExist();
    }
    
    public void setLinkedID( String value )
    {
        super.setLinkID(value);
    }
    
    public String getLinkedID()
    {
        return super.getLinkID();
    }
    
    /**
     * The message class is a free-form string here, with no restriction applied in this class.
     */
    public boolean isMessageClassExist()
    {
        return super.isMessageClassExist();
    }
    
    /**
     * 获取消息类型
     * @return 返回消息类型
     */
    public String getMessageClass()
    {
        return super.getMessageClass();
    }
    
    /**
     * 设置消息类型 
     * @param l_messageClass 消息类型
     */
    public void setMessageClass( String l_messageClass )
    {
        super.setMessageClass(l_messageClass);
    }
    
    /**
     * 是否存在失效时间 
     * @return 存在返回true 不存在返回false
     */
    public boolean isExpiryDateExist()
    {
        return super.isExpiryDateExist();
    }
    
    /**
     * 回复到期时间（绝对相对标记） 
     * @return true为绝对值 false为相对值
     */
    public boolean isReplyDeadlineAbsolute( )
    {
        return super.isReplyDeadlineAbsolute();
    }
    
    
    
    /**
     * 获取消息发送时间 
     * @return 返回消息发送时间
     */
    public Date getDate()
    {
        return super.getDate();                      
    }
    
    /**
     * Alias of getDate; both read the same inherited date.
     */
    public Date getTimeStamp( )
    {
        return super.getDate();
    }
    
    public boolean isChargedPartyExist()
    {
        return super.isChargedPartyExist();
    }
    
    /**
     * 设置失效时间
     * @param l_date 失效时间
     */
    public void setExpiryDate( Date l_date )
    {
        // Passes an absolute Date. The long overload further down passes a duration instead, and
        // getExpiryDateAbsolute and getExpiryDateRelative pair with the two forms.
        super.setExpiryDate(l_date);
    }
    
    /**
     * 返回失效时间（绝对相对标记）
     * @return 绝对值返回true 相对值返回false
     */
    public boolean isExpiryDateAbsolute( )
    {
        return super.isExpiryDateAbsolute();
    }
    
    public boolean isEarliestDeliveryTimeExist()
    {
        return super.isEarliestDeliveryTimeExist();
    }
    
    public boolean isReplyDeadlineAbsoluteExist()
    {
        return super.isReplyDeadlineAbsolute();
    }
    
    /**
     * Reply deadline setters come in Date, int and long forms; each forwards its argument
     * unchanged to the superclass.
     */
    public void setReplyDeadline( Date l_date )
    {
        super.setReplyDeadline(l_date);
    }
    
    public boolean isDistributionIndicatorExist()
    {
        return super.isDistributionIndicatorExist();
    }
    
    public boolean getDistributionIndicator()
    {
        return super.getDistributionIndicator();
    } 
    
    public void setDistributionIndicator( boolean l_value )
    {
        super.setDistributionIndicator(l_value);
    }
    
    public long getReplyDeadlineRelative()
    {
        return super.getReplyDeadlineRelative();
    }
    
    /**
     * Charged party is a byte code. The charged party ID further down is a separate string field
     * with its own presence check.
     */
    public byte getChargedParty()
    {
        return super.getChargedParty();
    }
    
    /**
     * 设置消息发送时间
     * @param l_date
     */
    public void setDate(Date l_date ) {
        super.setDate(l_date);
    }
    
    /**
     * Alias of setDate, writing the same inherited date that setTimeStamp and setDate both
     * overwrite.
     */
    public void setTimeStamp( Date l_date )
    {
        super.setDate(l_date);
    }
    
    public Date getReplyDeadlineAbsolute()
    {
        return super.getReplyDeadlineAbsolute();
    }
    
    /**
     * 设置消息失效时间
     * @param duration
     */
    public void setExpiryDate(long duration ) {
        // Duration form of the expiry date, the counterpart of setExpiryDate(Date).
        super.setExpiryDate(duration);
    }

    public boolean getDeliveryReport() {
        return super.getDeliveryReport();
    }

    public boolean isReadReplyExist()
    {
        return super.isReadReplyExist();
    }

    public boolean isContentExist()
    {
        return super.isContentExist();
    }

    /**
     * Replaces the To recipient list with a raw List. addTo appends single recipients instead. Cc
     * and Bcc follow the same pattern.
     */
    public void setTo( List addressList ) {
        super.setTo(addressList);
    }

    public boolean getReplyCharging() {
        return super.getReplyCharging();
    }

    /**
     * setReplyChargingSize near the end of the class stores this value as an int.
     */
    public int getReplyChargingSize() {
        return super.getReplyChargingSize();
    }
    
    public void setCc( List addressList )
    {
        super.setCc(addressList);
    }
    
    public boolean isSubjectExist()
    {
        return super.isSubjectExist();
    }
    
    
    public String getSubject()
    {
        return super.getSubject();
    }
    
    public boolean isToExist()
    {
        return super.isToExist();
    }
    
    public void setSubject( String subjet )
    {
        super.setSubject(subjet);
    }
    
    public Date getEarliestDeliveryTimeAbsolute()
    {
        return super.getEarliestDeliveryTimeAbsolute();
    }
    
    /**
     * 设置是否需要读回复
     * @param isNeed
     */
    public void setReadReply(boolean isNeed) {
        super.setReadReply(isNeed);
    }

    /**
     * Duration form of the earliest delivery time. setEarliestDeliveryTime(Date) further down is
     * the absolute form.
     */
    public void setEarliestDeliveryTime( long duration )
    {
        super.setEarliestDeliveryTime(duration);
    }

    public void setBcc( List addressList ) {
        super.setBcc(addressList);
    }

    public boolean isReplyChargingExist()
    {
        return super.isReplyChargingExist();
    } 
    
    public boolean isEarliestDeliveryTimeAbsolute( )
    {
        return super.isEarliestDeliveryTimeAbsolute();
    }
    

    /**
     * The int form is kept next to the long form and forwards the int value unchanged.
     */
    public void setReplyDeadline( int duration )
    {
        super.setReplyDeadline( duration );
    }
    
    public void setReplyDeadline( long duration )
    {
        super.setReplyDeadline( duration );
    }

    public boolean isAdaptationsExist()
    {
        return super.isAdaptationsExist();
    }

    /**
     * Alias of isAdaptationsExist; the allow-adaptations getter and setter below also share the
     * adaptations field.
     */
    public boolean isAllowAdaptationsExist()
    {
        return super.isAdaptationsExist();
    }

    /**
     * checkIntegrality calls getContentType on this result, but only after isContentExist has
     * returned true.
     */
    public MMContent getContent()
    {
        return super.getContent(); 
    }
    
    /**
     * Returns the raw List held by the superclass. A Cc list set by setCc or filled by addCc
     * counts toward the recipient check in checkIntegrality.
     */
    public List getCc( )
    {
        return super.getCc();
    }

    public long getExpiryDateRelative()
    {
        return super.getExpiryDateRelative();
    }
    
    public boolean isReplyChargingSizeExist()
    {
        return super.isReplyChargingSizeExist();
    }
    
    public void setReplyChargingSize( int value )
    {
        super.setReplyChargingSize(value);
    }
    
    public Date getExpiryDateAbsolute()
    {
        return super.getExpiryDateAbsolute();
    }
    
    public boolean isDeliveryReportExist()
    {
        return super.isDeliveryReportExist();
    }
    
    /**
     * Priority is passed through as a byte code without a range check in this class.
     */
    public void setPriority( byte l_priority )
    {   
        super.setPriority(l_priority);
    }
    
    public boolean isDeliveryTimeExist()
    {
        return super.isDeliveryTimeExist();
    }
    
    
    public boolean isCcExist()
    {
        return super.isCcExist();
    }

    public byte getPriority()
    {
        return super.getPriority();
    }
    
    public long getEarliestDeliveryTimeRelative( )
    {
        return super.getEarliestDeliveryTimeRelative();
    }

    public boolean getReadReply()
    {
        return super.getReadReply();
    }

    /**
     * setContent replaces the content. addContent further down adds to it through a separate
     * inherited method.
     */
    public void setContent( MMContent c )
    {
        super.setContent( c );
    }
    
    public List getTo()
    {
        return super.getTo();
    }
    
    public boolean isSubscriberExist()
    {
        return super.isSubscriberExist();
    }
    
    public List getBcc()
    {
        return super.getBcc();
    }
    
    public boolean isReplyDeadlineExist()
    {
        return super.isReplyDeadlineExist();
    }

    public boolean isDateExist()
    {
        return super.isDateExist();
    }
    
    public boolean isTimeStampExist()
    {
        return super.isDateExist();
    }

    public void setAdaptations(boolean value)
    {
        super.setAdaptations(value);
    }

    /**
     * Same field as setAdaptations, so whichever of the two runs last decides the stored value.
     */
    public void setAllowAdaptations(boolean value)
    {
        super.setAdaptations(value);
    }

    public boolean getAdaptations()
    {
        return super.getAdaptations();
    }

    public boolean getAllowAdaptations()
    {
        return super.getAdaptations();
    }

    public void setChargedParty(byte value)
    {
        super.setChargedParty(value);
    }
    
    public boolean isBccExist()
    {
        return super.isBccExist();
    }

    public boolean isPriorityExist()
    {
        return super.isPriorityExist();
    }
    
    public void setSubscriber( String value )
    {
        super.setSubscriber(value);   
    }

    public void setEarliestDeliveryTime( Date l_date )
    {
        super.setEarliestDeliveryTime(l_date);
    }

    public String getSubscriber()
    {
        return super.getSubscriber(); 
    }

    /**
     * Reply charging can be set from a byte or a boolean. getReplyCharging and
     * getReplyChargingAsByte read it back in the two forms.
     */
    public void setReplyCharging( byte value )
    {
        super.setReplyCharging(value);
    }

    public byte getReplyChargingAsByte()
    {
        return super.getReplyChargingAsByte();
    }

    public void setReplyCharging( boolean value )
    {
        super.setReplyCharging(value);
    }
    
    /**
     * String and MMAddress forms of addCc, addBcc and addTo append one recipient each, rather than
     * replacing the list as setCc, setBcc and setTo do.
     */
    public void addCc(String address)
    {
        super.addCc(address);
    }

    public void addCc(MMAddress address)
    {
        super.addCc(address);
    }
    
    public void addBcc(String address)
    {
        super.addBcc(address);
    }

    public void addBcc(MMAddress address)
    {
        super.addBcc(address);
    }
    
    public void addTo(String address)
    {
        super.addTo(address);
    }
    
    public void addTo(MMAddress address)
    {
        super.addTo(address);
    }

    /**
     * 设置是否需要状态报告
     * @param isNeed
     */
    public void setDeliveryReport(boolean isNeed) {
        super.setDeliveryReport(isNeed);
    }

    public boolean isFeeTerminalIDExist()
    {
        return super.isFeeTerminalIDExist();
    }
    
    public String getFeeTerminalID()
    {
        return super.getFeeTerminalID();
    }
    
    /**
     * Fee terminal ID is a string field with its own presence check, separate from the charged
     * party fields.
     */
    public void setFeeTerminalID( String value )
    {
        super.setFeeTerminalID(value);
    }
    
    public boolean isChargedPartyIDExist()
    {
        return super.isChargedPartyIDExist();
    }
    
    public String getChargedPartyID()
    {
        return super.getChargedPartyID();
    }
    
    public void setChargedPartyID( String value )
    {
        super.setChargedPartyID(value);
    }
    
    public void addContent( MMContent c )
    {
        super.addContent( c );
    }
    
    /**
     * Overrides the MM7VASPReq accessor and still forwards to it. checkIntegrality requires both
     * VASPID and VASID.
     */
    public void setVASPID(String vaspID)
    {
        super.setVASPID(vaspID); 
    }

    public String getVASPID()
    {
        return super.getVASPID();
    }
    
    public boolean isVASPIDExist()
    {
        return super.isVASPIDExist();
    }

    public void setVASID(String vasID)
    {
        super.setVASID(vasID);
    }

    public String getVASID()
    {
        return super.getVASID();
    }
    
    public boolean isVASIDExist()
    {
        return super.isVASIDExist();
    }
    
    public String toString()
    {
        return super.toString();
    }
    
    /**
     * Checks mandatory fields in a fixed order and stops at the first one that is absent, so each
     * call names at most one missing field. For example, a request with VASPID and VASID set but
     * no recipients returns "Recipient", even if the service code and content are also missing.
     */
    public String checkIntegrality()
    {
        // Null is the result when every check passes, so callers treat null as a complete request.
        String strRet = null;

        if( false == this.isTransactionIDExist() )
        {
            strRet = "TransactionID";
        }
        else if( false == this.isMessageTypeExist() )
        {
            strRet = "MessageType";
        }
        else if( false == this.isMM7VersionExist() )
        {
            strRet = "MM7Version";
        }
        else if( false == this.isVASPIDExist() )
        {
            strRet = "VASPID";
        }
        else if( false == this.isVASIDExist() )
        {
            strRet = "VASID";
        }
        else if ( (false == this.isToExist()) && (false == this.isCcExist()) && (false == this.isBccExist()) )
        {
            strRet = "Recipient";
        }
        else if( false == this.isServiceCodeExist() )
        {
            strRet = "ServiceCode";
        }      
        else if( (false == this.isContentExist()) || (null == this.getContent().getContentType()) )
        {
            strRet = "ContentType";
        }

        return strRet;
    }

    public MMAddress getSenderWithOptionalParameters()
    {
        return super.getSenderWithOptionalParameters();
    }
}
