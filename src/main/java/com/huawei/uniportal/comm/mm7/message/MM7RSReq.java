package com.huawei.uniportal.comm.mm7.message;

import java.util.List;

/**
 * <p> Title: Basic MM7 Request class.</p>
 * <p> Description: Implement classes for a MM7 request messages</p>
 */

public abstract class MM7RSReq extends MM7Message {
    /**
     * Stays null until setVaspHost is called; nothing in this class sets a default.
     */
    private String vaspHost = null;

    public MM7RSReq() {
        super();
    }

    public String getVaspHost() {
        return vaspHost;
    }

    /**
     * Set relative URL of VASP Request
     * @param l_vaspHost String
     */
    public void setVaspHost(String l_vaspHost) {
        vaspHost = l_vaspHost;
    }

    // MM7Message methods delegation:
    public List getTo() {
        return super.getTo();
    }

    /**
     * Set list of MMAddress objects as Recipient
     * @param addressList List
     */
    public void setTo(List addressList) {
        super.setTo(addressList);
    }

}
