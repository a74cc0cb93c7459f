/*
 * Holds one MMS address parsed from a string: the bare address, the full form with any /TYPE=
 * suffix, a numeric type code and an AddressType. The one-argument constructor chooses how to
 * parse by checking whether the string contains '@' and "/TYPE=". The longer constructors chain to
 * it and then add address coding, an id, an explicit AddressType and the display-only flag. equals
 * and hashCode use only the bare address and the type code, and toString builds its text once and
 * caches it.
 */
package com.huawei.uniportal.comm.mm7.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Base class for all MMS Body AddressType. This class provides the parsing,validation and data holding requirements for all the MMS
 * address bodies.
 */
public class MMAddress implements MMConstants.ADDRESS_TYPE, Serializable {

    private static final long serialVersionUID = 1L;
    private String simpleAddress;
    private String fullAddress;
    /**
     * The constructors set 1 for PLMN or a plain number, 2 for IPv4, 3 for IPv6, 4 for an '@'
     * address without /TYPE=, 5 for MAN and 0 for any other /TYPE= value.
     */
    private int type;
    private boolean displayOnly;
    private String addressCoding;
    private String id;
    private AddressType addressType;

    /**
     * Tells an explicitly set display-only value apart from the default false; toString prints the
     * Display Only line only when this is true.
     */
    private boolean isDisplayOnlyFieldSet;

    public MMAddress(String address) {

        validateAddress(address);
        int atIndex = address.indexOf('@');
        int typeIndex = address.indexOf("/TYPE=");

        if (atIndex == -1 && typeIndex == -1) {
            type = 1;
            simpleAddress = address;
            fullAddress = new StringBuffer().append(address).append("/TYPE=PLMN").toString();
            addressType = AddressType.getAddressType("Number");
        } else if (typeIndex == -1 && atIndex != -1) {
            calculateSimpleAddress(address);

        } else {
            setAddressTypeField(address, typeIndex);
        }
        isDisplayOnlyFieldSet = false;
    }

    private void setAddressTypeField(String address, int typeIndex) {
        if (address.regionMatches(typeIndex + 6, "PLMN", 0, 4)) {
            type = 1;
            addressType = AddressType.getAddressType("Number");
        } else if (address.regionMatches(typeIndex + 6, "IPv4", 0, 4)) {
            type = 2;
            addressType = AddressType.getAddressType("RFC2822Address");
        } else if (address.regionMatches(typeIndex + 6, "IPv6", 0, 4)) {
            type = 3;
            addressType = AddressType.getAddressType("RFC2822Address");
        } else if (address.regionMatches(typeIndex + 6, "MAN", 0, 3)) {
            type = 5;
            addressType = AddressType.getAddressType("RFC2822Address");
        } else {
            type = 0;
            addressType = AddressType.getAddressType("RFC2822Address");
        }
        simpleAddress = address.substring(0, typeIndex).trim();
        fullAddress = address;
    }

    private void validateAddress(String address) {
        // Rejects null, empty and whitespace-only input with IllegalArgumentException before any
        // index lookups.
        if (null == address || 0 == address.trim().length()) {
            throw new IllegalArgumentException("Null or Empty value not allowed");
        }
    }

    public MMAddress(String address, boolean displayOnly, String addressCoding, String id, AddressType addressType) {
        this(address, addressCoding, id, addressType);
        // The chained constructor clears the display-only flag as its last step, so the flag has
        // to be set here, after that call.
        this.displayOnly = displayOnly;
        isDisplayOnlyFieldSet = true;
    }

    public MMAddress(String address, String addressCoding, String id, AddressType addressType) {
        this(address);

        if (addressCoding != null && 0 != addressCoding.trim().length()) {
            if (!addressCoding.equalsIgnoreCase("obfuscated") && !addressCoding.equalsIgnoreCase("encrypted")) {
                throw new IllegalArgumentException("Invalid value for address coding field");
            }
            this.addressCoding = addressCoding;
        }
        this.id = id;
        // A non-null addressType replaces the one derived from the string, and null sets NUMBER
        // even for an '@' address.
        if (null == addressType) {
            this.addressType = AddressType.NUMBER;
        } else {
            this.addressType = addressType;
        }
        isDisplayOnlyFieldSet = false;
    }

    /**
     * calculateSimpleAddress. Calculates the simple address from the address string.
     * 
     * @param address Addres string.
     */
    private void calculateSimpleAddress(String address) {
        type = 4;
        simpleAddress = address;
        fullAddress = address;

        // Takes the trimmed text between the first '<' and the next '>'. Without both brackets the
        // whole string stays as the bare address, while the full address is always the input
        // unchanged.
        int begin = address.indexOf('<');
        if (begin != -1) {
            int end = address.indexOf('>', begin + 1);
            if (end != -1) {
                simpleAddress = address.substring(begin + 1, end).trim();
            }
        }
    }

    public String getSimpleAddress() {
        return simpleAddress;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public int getType() {
        return type;
    }

    /**
     * This is filled on the first toString call and reused afterwards, so setters called later do
     * not change the printed text.
     */
    private String str = null;

    public String toString() {

        if (null == str) {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer buf = new StringBuffer(128);
            buf.append("MMAddressBody : ");
            buf.append(lineSeparator);
            buf.append("{");
            buf.append(lineSeparator);
            appendFileds(lineSeparator, buf, " Address : ", fullAddress);

            if (isDisplayOnlyExist()) {
                appendFileds(lineSeparator, buf, " Display Only : ", String.valueOf(displayOnly));
            }
            appendFileds(lineSeparator, buf, " Address Type : ", addressType.toString());
            if (isAddressCodingExist()) {
                appendFileds(lineSeparator, buf, " Address Coding : ", addressCoding);
            }
            if (isIDExist()) {
                appendFileds(lineSeparator, buf, " Id : ", id);
            }
            buf.append("}");
            str = buf.toString();
        }
        return str;
    }

    private void appendFileds(String lineSeparator, StringBuffer buf, String name, String value) {
        buf.append(name);
        buf.append(value);
        buf.append(lineSeparator);
    }

    public boolean equals(Object o) {
        return (o instanceof MMAddress && ((MMAddress) o).simpleAddress.equals(simpleAddress) && ((MMAddress) o).type == type);
    }

    public int hashCode() {
        // Only the fields compared in equals take part
        HashCodeBuilder hcb = new HashCodeBuilder(-1862973735, -234140741);
        hcb.append(simpleAddress);
        hcb.append(type);
        return hcb.toHashCode();
    }

    public void setDisplayOnly(boolean displayOnly) {
        this.displayOnly = displayOnly;
        isDisplayOnlyFieldSet = true;
    }

    public boolean getDisplayOnly() {
        return displayOnly;
    }

    public void setAddressCoding(String addrCoding) {
        addressCoding = addrCoding;
    }

    public String getAddressCoding() {
        return addressCoding;
    }

    public boolean isAddressCodingExist() {
        return addressCoding != null;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public boolean isIDExist() {
        return id != null;
    }

    public void setAddressType(AddressType addressType) {
        this.addressType = addressType;
    }

    public String getAddressType() {
        // Returns the AddressType text, such as Number or RFC2822Address, or null when no type is
        // held.
        if (null == addressType) {
            return null;
        }
        return addressType.toString();
    }

    public boolean isAddressTypeExist() {
        return addressType != null;
    }

    public boolean isDisplayOnlyExist() {
        return isDisplayOnlyFieldSet;
    }

}
