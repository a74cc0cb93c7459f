/*
 * Parses a user profile schema from a raw buffer through the inherited parser and names its
 * protocol SMAP13.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPUserProfileSchema;

public class SMAP13UserProfileSchema extends SMAPUserProfileSchema {
    public SMAP13UserProfileSchema(byte[] buf) {
        super(buf);
    }

    protected String getProtocolName() {
        return "SMAP13";
    }
}
