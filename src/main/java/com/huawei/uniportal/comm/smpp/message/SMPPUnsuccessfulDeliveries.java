package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.smpp33.message.SMPP33UnsuccessfulDeliveries;

import java.io.Serializable;

/**
 * Implementation of SMPP3.4 Unsuccessful deliveries entity class.<br>
 * <table border="2" width="60%">
 * <tr>
 * <td>field name</td>
 * <td>field type</td>
 * <td>octets</td>
 * </tr>
 * <tr>
 * <td>dest_addr_ton</td>
 * <td>byte</td>
 * <td>1</td>
 * </tr>
 * <tr>
 * <td>dest_addr_npi</td>
 * <td>byte</td>
 * <td>1</td>
 * </tr>
 * <tr>
 * <td>destination_addr</td>
 * <td>C-String(null terminated string)</td>
 * <td>21</td>
 * </tr>
 * <tr>
 * <td>error_status_code</td>
 * <td>integer</td>
 * <td>4</td>
 * </tr>
 * </table>
 * 
 * There are no optional fields in SMPP3.4 Unsuccessful deliveries:
 * 
 */
public class SMPPUnsuccessfulDeliveries extends SMPP33UnsuccessfulDeliveries implements Serializable {

    /**
     * Fixed so serialized instances stay compatible with this class.
     */
    private static final long serialVersionUID = 6699024450697348280L;

    /**
     * Constructs an unsuccessful delivery object from a byte array
     * 
     * @param buf byte array of data
     * @param pos start position in the byte array
     */
    public SMPPUnsuccessfulDeliveries(byte[] buf, int pos) {
        // Decoding starts at pos within buf; the superclass reads the fields.
        super(buf, pos);
    }

    /**
     * Constructs an unsuccessful delivery object
     * 
     * @param dest_addr_ton
     *            ton of address
     * @param dest_addr_npi
     *            npi of address
     * @param destination_addr
     *            address
     * @param errorStatusCode
     *            error status code
     */
    public SMPPUnsuccessfulDeliveries(int dest_addr_ton, int dest_addr_npi, String destination_addr,
            int errorStatusCode) {
        // Field widths follow the table in the class comment, e.g. 21 octets for destination_addr.
        super(dest_addr_ton, dest_addr_npi, destination_addr, errorStatusCode);
    }
}
