/*
 * Describes one connected client by host address, port, system id and proportion. Equality and
 * hashing work by reflection over all four fields, so two objects match only when every field
 * matches.
 */
package com.huawei.uniportal.comm.base.server;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ClientInfo
{
    private final int port;
    
    private String system_id;
    
    private int proportion = 0;
    
    private final String hostAddress;
    
    public ClientInfo(int port, String hostAddress, int proportion)
    {
        this.port = port;
        this.hostAddress = hostAddress;
        this.proportion = proportion;
    }
    
    /**
     * Leaves proportion at 0 and system_id at null until their setters are called.
     */
    public ClientInfo(String hostAddress, int port) 
    {
    	this.hostAddress = hostAddress;
    	this.port = port;
    }

    public int getPort()
    {
        return port;
    }

    public String getHostAddress()
    {
        return hostAddress;
    }
    
    public void setSystem_id(String userName)
    {
        this.system_id = userName;
    }
    
    public void setProportion(int proportion)
    {
        this.proportion = proportion;
    }
    
    public String getSystem_id()
    {
        return system_id;
    }
    
    public int getProportion()
    {
        return proportion;
    }
    
    /**
     * The copy keeps host, port and system id, but proportion resets to 0. A copy of a client with
     * a non-zero proportion is therefore not equal to the original under the reflective equals.
     */
    public ClientInfo getCloneClientInfo()
    {
        ClientInfo cloneObject = new ClientInfo(hostAddress, port);
        cloneObject.setSystem_id(system_id);
        
        return cloneObject;
    }
    
    public boolean equals(Object obj)
    {
       // Compares every field reflectively, so the result changes once setSystem_id or
       // setProportion is called.
       return EqualsBuilder.reflectionEquals( this, obj );
    }
    
    public int hashCode() 
    {
        return HashCodeBuilder.reflectionHashCode( this );
    }
}
