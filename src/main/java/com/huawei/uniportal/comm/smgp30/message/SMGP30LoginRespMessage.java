/*
 * Represents the SMGP30 reply to a login, either parsed from a buffer or built from a status, the
 * server authenticator, the shared secret and a version, with all encoding left to the shared base
 * class.
 */
package com.huawei.uniportal.comm.smgp30.message;

import com.huawei.uniportal.comm.smgp20.message.SMGPLoginRespMessage;

public class SMGP30LoginRespMessage extends SMGPLoginRespMessage
{
    private static final long serialVersionUID = 1L;

    public SMGP30LoginRespMessage(byte[] buf)
    {
        super(buf);
    }

    public SMGP30LoginRespMessage(int status, byte[] authenticatorServer,
            String sharedSecret, int version)
    {
        super(status, authenticatorServer, sharedSecret, version);
    }

    protected String getProtocolName()
    {
        return "SMGP30";
    }

}
