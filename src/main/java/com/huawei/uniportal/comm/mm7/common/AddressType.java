package com.huawei.uniportal.comm.mm7.common;

import java.io.Serializable;

/**
 * Type Safe Enum for MMS AddressType field Type Safe Enum alternative to Java 5 Enum
 */

public final class AddressType implements Serializable {
    private static final long serialVersionUID = 1L;

    private AddressType(String addressType) {
        this.addressType = addressType;

    }

    public String toString() {
        return addressType;
    }

    /**
     * These three constants are the only instances, since the constructor is private, so they can
     * be compared with ==.
     */
    public static final AddressType NUMBER = new AddressType("Number");
    public static final AddressType EMAIL = new AddressType("RFC2822Address");
    public static final AddressType SHORTCODE = new AddressType("ShortCode");
    private String addressType;

    /**
     * This factory returns a typesafe Enum instance for AddressType field. <Payload Type> NUMBER. (The usual value) EMAIL. SHOTRCODE
     * 
     * @param addressTypeString AddressType value. Allowed values are Number, RFC2822Address, ShortCode
     * @return AddressType
     */
    public static AddressType getAddressType(String addressTypeString) {
        // Null is rejected here; any other unrecognised string falls through to NUMBER.
        if (null == addressTypeString) {
            throw new IllegalArgumentException("AddressType field should not be null but was null.");
        }
        // Matching ignores case, so "shortcode" and "SHORTCODE" both map to SHORTCODE.
        if (null != addressTypeString && addressTypeString.equalsIgnoreCase("RFC2822Address")) {
            return EMAIL;
        }
        if (null != addressTypeString && addressTypeString.equalsIgnoreCase("ShortCode")) {
            return SHORTCODE;
        }
        return NUMBER;
    }
}
