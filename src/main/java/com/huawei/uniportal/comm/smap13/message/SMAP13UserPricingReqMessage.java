/*
 * Builds a user pricing request whose fixed fields are encoded by the inherited constructor, then
 * appends an optional URL field as a TLV and rewrites the packet length to cover it. The URL is
 * kept so that getURL and toString can report it. toString adds the URL to the inherited text.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPUserPricingReqMessage;
import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.comm.tlv.TLVOctetString;
import com.huawei.uniportal.comm.tlv.ValueNotSetException;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAP13UserPricingReqMessage extends SMAPUserPricingReqMessage {
    /**
     * Replaced by the URL argument in the constructor, so it is null whenever a null URL is
     * passed.
     */
    private String url = "";

    public SMAP13UserPricingReqMessage(int srcDeviceType, String srcDeviceId, int destDeviceType,
            String destDeviceId, int OAType, String OAOperaterID, String OA, int DAType, String DAOperationID,
            String DA, int FAType, String FAOperation, String FA, int serviceIdType,
            String SPID_AccessNo, String serviceID_FeatureStr, int serviceType, String startTime,
            int duration, int volume, int times, int orderNum, String URL) {
        super(srcDeviceType, srcDeviceId, destDeviceType,
                destDeviceId, OAType, OAOperaterID, OA, DAType, DAOperationID,
                DA, FAType, FAOperation, FA, serviceIdType,
                SPID_AccessNo, serviceID_FeatureStr, serviceType, startTime,
                duration, volume, times, orderNum);
        this.url = URL;

        // A null URL appends no TLV, which leaves the inherited buffer and its length as they
        // were.
        if (url != null) {
            TLV tlv = null;
            byte[] tlvBytes = null;

            //URL(Optional)
            try {
                // Checked TLV exceptions from building or serializing the field are rethrown as
                // IllegalArgumentException, so the constructor declares no checked exceptions.
                tlv = new TLVOctetString((short) 4, 0, 2084, URL);
            } catch (TLVException ex) {
                throw new IllegalArgumentException("SMAP13UserPricingReqMessageError:" + ex);
            }

            try {
                tlvBytes = tlv.getBytes();
            } catch (ValueNotSetException ex) {
                throw new IllegalArgumentException("SMAP13UserPricingReqMessageError:" + ex);
            }
            // The TLV goes after the inherited body, so buf grows by exactly the TLV's byte count.
            buf = ByteTools.append(buf, tlvBytes);

            // The length at offset 0 must include the appended TLV; for example, a 100-byte buffer
            // plus a 10-byte TLV gives 110.
            totalLength = buf.length;
            //Length(4B)
            ByteTools.int2byte(totalLength, buf, 0);
        }
     }

    /**
     * Returns the URL (Optional) TLV parameter of this message.
     *
     * @return The URL TLV parameter in String type
     */
    public String getURL() {
        return this.url;
    }

    /**
     * This text is rebuilt on every call and ends with the URL, which reads "null" when no URL was
     * given.
     */
    public String toString() {
        String lineSeparator = System.getProperty("line.separator");
        StringBuffer out = new StringBuffer(256);
        out.append(super.toString());
        out.append(lineSeparator);
        out.append(" url:");
        out.append(url);
        out.append('}');
        return out.toString();
    }

    protected String getProtocolName() {
        return "SMAP13";
    }
}
