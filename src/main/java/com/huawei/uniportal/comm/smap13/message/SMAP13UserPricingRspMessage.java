/*
 * Parses a user pricing response with the inherited constructor, then passes any bytes after
 * offset 48 to setOptionalBody as optional TLV parameters. toString builds its text once, caches
 * it and returns the cached text after that.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPUserPricingRspMessage;

public class SMAP13UserPricingRspMessage extends SMAPUserPricingRspMessage {
    public SMAP13UserPricingRspMessage(byte[] buf) {
        super(buf);
        // Optional parameters start at offset 48, for example, a totalLength of 60 passes the last
        // 12 bytes, and 48 or less passes none.
        int pos = 48;

        if ((totalLength - pos) > 0) {
            //Optional TLV Parameters' set
            byte[] optional_parameters = new byte[totalLength - pos];
            System.arraycopy(this.buf, pos, optional_parameters, 0, optional_parameters.length);
            pos += optional_parameters.length;
            setOptionalBody(optional_parameters);
        }
    }

    /**
     * Override the toString method in order to give the
     * String rep of the SMAP13 User Pricing Resp Message.
     */
 private String str = null;

 /**
  * Once str is set, later calls return the first text even if the optional parameters change.
  */
 public String toString() {
     if (str == null) {
         String lineSeparator = System.getProperty("line.separator");

         //body message
         StringBuffer out = new StringBuffer(256);
         out.append(super.toString());
         out.append(lineSeparator);
         out.append(" optional_parameters:");
         out.append(this.getOPT_PARAMS().toString());
         out.append('}');
         str = out.toString();
     }

     return str;
 }

 protected String getProtocolName() {
     return "SMAP13";
 }
}
