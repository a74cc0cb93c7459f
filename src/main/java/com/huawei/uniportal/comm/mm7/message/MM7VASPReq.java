/*
 * Abstract base for requests sent from a VASP; it exposes the VASPID and VASID accessors by
 * forwarding them to MM7Message.
 */
package com.huawei.uniportal.comm.mm7.message;

/*
* 描述：VASP消息请求消息
*/

public abstract class MM7VASPReq extends MM7Message
{
    public boolean isVASPIDExist()
    {
        return super.isVASPIDExist();
    }

    public String getVASPID()
    {
        return super.getVASPID();
    }
    
    public void setVASPID(String value)
    {
        super.setVASPID(value);
    }

    public boolean isVASIDExist()
    {
        return super.isVASIDExist();
    }
    
    public String getVASID()
    {
        return super.getVASID();
    }
    
    public void setVASID(String value)
    {
        super.setVASID(value);
    }
}
