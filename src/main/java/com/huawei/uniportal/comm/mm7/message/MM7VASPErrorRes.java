/*
 * Models the MM7 error response, type code 13. It carries an integer error status and a text error
 * status on top of MM7VASPRes, and can be built empty or with both values given at once.
 */
package com.huawei.uniportal.comm.mm7.message;

/*
* 描述：错误响应消息
*/

public class MM7VASPErrorRes extends MM7VASPRes
{
    /**
     * Sets the type code first and then stores the status and text through this class's setters. A
     * null errorStatusText is passed through unchanged.
     */
    public MM7VASPErrorRes(int errorStatus, String errorStatusText) {
        super.setMessageType((byte) 13);
        this.setErrorStatus(errorStatus);
        this.setErrorStatusText(errorStatusText);
    }
    
    /**
     * Only the type code is set; the error status and text are left for the setters.
     */
    public MM7VASPErrorRes() {
        super.setMessageType((byte) 13);
    }
    
    public int getErrorStatus()
    {
        return super.getErrorStatus();
    }
    
    public void setErrorStatus( int value )
    {
        super.setErrorStatus(value);
    }
    
    public boolean isErrorStatusTextExist()
    {
        return super.isErrorStatusTextExist();
    }
    
    public String getErrorStatusText()
    {
        return super.getErrorStatusText();
    }
    
    public boolean isErrorStatusExist()
    {
        return super.isErrorStatusExist();
    }
    
    public void setErrorStatusText( String value )
    {
        super.setErrorStatusText(value);
    }

    /**
     * Runs the same four ordered checks as the submit response. The error status and error status
     * text are not checked, so their absence never appears in the result.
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
