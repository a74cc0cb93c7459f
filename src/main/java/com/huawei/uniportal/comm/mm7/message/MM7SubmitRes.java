/*
 * Models the MM7 submit response, type code 1. It adds message-ID accessors on top of MM7RSRes and
 * has its own completeness check, which reports the first missing mandatory field by name or null
 * when all are present.
 */
package com.huawei.uniportal.comm.mm7.message;

/*
* 描述：提交应答消息
*/

public class MM7SubmitRes extends MM7RSRes
{
    public MM7SubmitRes()
    {
        super.setMessageType((byte) 1);
    }
    
    /**
     * Returns the message ID as a string, as set through setMessageID.
     */
    public String getMessageIDASString() {
        return super.getMessageIDASString();
    }

    public boolean isMessageIDExist()
    {
        return super.isMessageIDExist();
    }
    
    public void setMessageID(String l_messageID) {
        super.setMessageID(l_messageID);
    }

    public String toString()
    {
        return super.toString();
    }
    
    /**
     * Checks TransactionID, MessageType, MM7Version and Status in that order and returns the first
     * one missing. The message ID is not among them, so a response without one still returns null.
     */
    public String checkIntegrality()
    {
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
        else if( false == this.isStatusExist() )
        {
            strRet = "Status";
        }

        return strRet;
    }
}
