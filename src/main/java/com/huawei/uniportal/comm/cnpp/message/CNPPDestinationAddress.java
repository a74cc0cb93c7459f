/*
 * Gives CNPP its own destination address type. Each constructor passes straight to
 * BaseSMPPDestinationAddress, building from TON, NPI and number, from a distribution list name, or
 * from a buffer at a position.
 */
package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.base.smpp.message.BaseSMPPDestinationAddress;

import java.io.Serializable;

public class CNPPDestinationAddress extends BaseSMPPDestinationAddress implements Serializable {
    private static final long serialVersionUID = 1499601975066088991L;

    public CNPPDestinationAddress(int dest_addr_ton, int dest_addr_npi, String destination_addr) {
        super(dest_addr_ton, dest_addr_npi, destination_addr);
    }

    public CNPPDestinationAddress(String dl_name) {
        super(dl_name);
    }

    public CNPPDestinationAddress(byte[] buf, int pos) {
        super(buf, pos);
    }
}
