/*
 * Abstract base for VASP responses, exposing status code, status detail and status text by
 * forwarding to MM7Message.
 */
package com.huawei.uniportal.comm.mm7.message;

/*
* 描述：VASP结果响应消息
*/

public abstract class MM7VASPRes extends MM7Message
{
    public int getStatusCode()
    {
        return super.getStatusCode();
    }
    
    public void setStatusCode(int value)
    {
        super.setStatusCode(value);
    }

    public boolean isStatusCodeExist()
    {
        return super.isStatusCodeExist();
    }
    
    public String getStatusDetail()
    {
        return super.getStatusDetail();
    }
    
    public void setStatusDetail(String value)
    {
        super.setStatusDetail(value);
    }
    
    public boolean isStatusDetailExist()
    {
        return super.isStatusDetailExist();
    }
    
    /**
     * Status text is stored in the inherited request status text field, so all three status-text
     * methods below read and write that field.
     */
    public String getStatusText()
    {
        return super.getRequestStatusText();
    }

    public void setStatusText(String value)
    {
        super.setRequestStatusText(value);
    }
    
    /**
     * Presence is also checked against the request status text field, consistent with
     * getStatusText and setStatusText.
     */
    public boolean isStatusTextExist()
    {
        return super.isRequestStatusTextExist();
    }

    public String toString()
    {
        return super.toString();
    }
}
