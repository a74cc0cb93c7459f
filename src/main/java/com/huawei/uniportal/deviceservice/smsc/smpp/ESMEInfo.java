/*
 * Holds the identity of one ESME connection, namely its system ID, local host and port, as an
 * immutable value. equals and hashCode both use all three fields, so instances work as map or set
 * keys, while toString prints only host and port.
 */
package com.huawei.uniportal.deviceservice.smsc.smpp;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ESMEInfo {

    private final String localHost;

    private final int port;

    public String getLocalHost() {
        return localHost;
    }

    public int getPort() {
        return port;
    }

    /**
     * Nothing is checked here; a null localHost or systemId makes equals throw
     * NullPointerException when called on this instance.
     */
    public ESMEInfo(String systemId, String localHost,
                    int port) {
        this.systemId = systemId;
        this.localHost = localHost;
        this.port = port;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ESMEInfo))
            return false;
        // After the instanceof test, this check also rejects subclasses, so equality holds only
        // between objects of exactly ESMEInfo.
        if (getClass() != obj.getClass())
            return false;
        ESMEInfo other = (ESMEInfo) obj;
        if (!localHost.equals(other.localHost))
            return false;
        if (port != other.port)
            return false;
        if (!systemId.equals(other.systemId))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(-1048882915, -822492857)
            .append(localHost).append(systemId)
            .append(port).toHashCode();
    }

    @Override
    public String toString() {
        // systemId is left out, so instances that differ only in system ID print the same text.
        return new ToStringBuilder(this).append("localHost", localHost).append(
            "port", port).toString();
    }

    public String getSystemId() {
        return systemId;
    }

    private final String systemId;

}
