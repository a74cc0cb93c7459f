package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.smpp.message.SMPPUnsuccessfulDeliveries;

/**
 * The sub-structure of unsuccessful_sme
 * 
 */

public class CNPPUnsuccessfulDeliveries extends SMPPUnsuccessfulDeliveries
{
    private static final long serialVersionUID = 2069402278287802008L;

    /**
     * Creates the CNPPUnsuccessfulDeliveries object with the request parameter.
     * 
     * @param buf specifies byte array containing CNPPUnsuccessfulDeliveries.
     * @param beginPosition specifies initial position for the reading.
     */
    public CNPPUnsuccessfulDeliveries(byte[] buf, int beginPosition)
    {
        // All parsing from buf, starting at beginPosition, is done by the SMPP superclass; this
        // class adds no fields of its own.
        super(buf, beginPosition);
    }

    /**
     * Creates the CNPPUnsuccessfulDeliveries object with the request parameter.
     * 
     * @param destTON    specifies dest_addr_ton.
     * @param destNPI    specifies dest_addr_npi.
     * @param destAddr  specifies destination_addr.
     * @param errorCode specifies the error status code.
     */
    public CNPPUnsuccessfulDeliveries(int destTON, int destNPI, String destAddr, int errorCode)
    {
        // The values are stored by the SMPP superclass with no added checks here.
        super(destTON, destNPI, destAddr, errorCode);
    }

    /**
     * Returns the instance in the form of string.
     */
    public String toString()
    {
        StringBuffer outStr = new StringBuffer(256);
        outStr.append("CNPPUnsuccessfulDeliveries {");
        // The superclass text is wrapped in the CNPP name so that log output shows which protocol
        // the entry belongs to.
        outStr.append(super.toString());
        outStr.append("}");
        return outStr.toString();
    }
}
