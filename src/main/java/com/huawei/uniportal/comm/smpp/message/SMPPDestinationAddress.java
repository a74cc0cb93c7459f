/*
 * Makes the base SMPP destination address serializable for this package; its three constructors
 * only delegate, parsing from a buffer at an offset, from TON, NPI and address, or from a
 * distribution-list name.
 */
package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.base.smpp.message.BaseSMPPDestinationAddress;

import java.io.Serializable;

public class SMPPDestinationAddress extends BaseSMPPDestinationAddress implements Serializable
{
    private static final long serialVersionUID = -7913980171683325572L;

    public SMPPDestinationAddress(byte[] buf, int pos)
    {
        super(buf,pos);
    }


    public SMPPDestinationAddress(int dest_addr_ton,
                                  int dest_addr_npi,
                                  String destination_addr)
    {
        super(dest_addr_ton,dest_addr_npi,destination_addr);
    }



    public SMPPDestinationAddress(String dl_name)
    {
        super(dl_name);
    }




}
