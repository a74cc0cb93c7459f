/*
 * Holds one failed-destination entry of a submit-multi response: a one-byte type of number, a
 * one-byte numbering plan, a zero-terminated address and a four-byte error status. One constructor
 * decodes an entry from a received buffer at a given offset and records how many bytes it spans,
 * so a caller can step to the next entry. The other constructor checks the field values and
 * encodes them into its own byte array, which getBytes hands out for copying into a larger
 * message. Both constructors set the entry size that length and getLength report.
 */
package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.Serializable;

/**
 * The <b>unsuccess_sme</b> structure in the submit_multi_resp message is made
 * up as follows:
 * <PRE>
 * Field	    Data Type 	     Description
 * dest_addr_ton            integer          Type Of Number of destination
 * dest_addr_npi            integer          Numbering Plan Indicator for
 *                                           destination
 * destination_addr         C-Octet String(20)  Destination address of this short
 *                                           message
 * error_status_code        integer          0x00000000 for failed deliveries
 * </PRE>
 */
public class SMPP33UnsuccessfulDeliveries implements Serializable
{
	private static final long serialVersionUID = -8911773716124505014L;

	/**
     * <PRE>
     * Byte 0: 0x00-0xFF.
     * Type of Number (TON) for the destination SME address.
     * </PRE>
     */
    private int dest_addr_ton;

    /**
     * <PRE>
     * Byte 1: 0x00-0xFF.
     * Numbering Plan Indicator (NPI) for the destination SME
     * address.
     * </PRE>
     */
    private int dest_addr_npi;

    /**
     * <PRE>
     * Zero terminated ASCII string of up to 20 characters.
     * Destination SME address.
     * </PRE>
     */
    private String destination_addr = null;

    /**
     * <PRE>
     * Four octet value.
     * Indicates Individual Error status for Unsuccessful SME
     * operations.
     * </PRE>
     */
    private int error_status_code;

    /**
     * Encoded size in bytes: two header bytes, the address with its terminator, and four status
     * bytes; for address "12345" this is 2 + 6 + 4 = 12.
     */
    private int unsuccessSmesLength;

    /**
     * Filled only by the field constructor; an entry parsed from bytes leaves it null, so getBytes
     * then returns null.
     */
    private byte[] buf;
    
    /**
     * Cached result of toString, built on the first call because no field changes after
     * construction.
     */
    private String outString;

    public byte[] getBytes()
    {
        return buf;
    }

    /**
     * Parses an entry from buf starting at pos.
     */
    public SMPP33UnsuccessfulDeliveries(byte[] buf, int pos)
    {
        int loc = pos;
        // End offset loc + 3 covers the two header bytes plus at least the address terminator.
        checkBounds(buf, loc + 3, "dest_addr_ton");
        dest_addr_ton = buf[loc++];
        dest_addr_npi = buf[loc++];
        this.destination_addr = ByteTools.byte2cOctetString(buf, loc);
        // Skips the address characters and their zero terminator.
        loc += (destination_addr.length() + 1);
        // The four status bytes must lie wholly inside buf.
        checkBounds(buf, loc + 4, "error_status_code");
        error_status_code = ByteTools.byte2int(buf, loc);
        loc += 4;
        // Same total as the encoding side, 2 + address length + 1 + 4, so callers can advance by
        // getLength to reach the next entry.
        unsuccessSmesLength = 6 + destination_addr.length() + 1;
    }

    private static void checkBounds(byte[] buf, int end, String field)
    {
        // end is an exclusive offset, so an end equal to buf.length is still in range.
        if (end > buf.length)
        {
            // The resource is looked up only when a bound fails.
            Resource exceptionResource =
                ResourceManager.getInstance().getSystemExceptionResource();
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds",
                new String [] { "UnsuccessfulDeliveriesMessageError:",
                field, "<= " + String.valueOf(buf.length),
                String.valueOf(end)}));
        }
    }

    public SMPP33UnsuccessfulDeliveries(int dest_addr_ton, int dest_addr_npi,
            String destination_addr, int errorStatusCode)
    {
    	Resource exceptionResource =
    			ResourceManager.getInstance().getSystemExceptionResource();

        // Both header values must fit one unsigned byte, because each is written below as a single
        // byte.
        if ((0 > dest_addr_ton) || (255 < dest_addr_ton)) 
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds",
                new String [] { "UnsuccessfulDeliveriesMessageError:",
                "dest_addr_ton", "from 0 to 255",
                String.valueOf(dest_addr_ton)}));
        }

        if ((0 > dest_addr_npi) || (255 < dest_addr_npi)) 
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds",
                new String [] { "UnsuccessfulDeliveriesMessageError:",
                "dest_addr_npi", "from 0 to 255", 
                String.valueOf(dest_addr_npi)}));
        }
        
        // A null address is allowed and is encoded as a lone zero terminator.
        if (null != destination_addr && destination_addr.length() > 20)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "string.field.length.exceeds",
                new String [] {"UnsuccessfulDeliveriesMessageError:",
                "destination_addr", "20",
                String.valueOf(destination_addr.length())}));
        }

        this.dest_addr_ton = dest_addr_ton;
        this.dest_addr_npi = dest_addr_npi;
        this.destination_addr = destination_addr;
        this.error_status_code = errorStatusCode;
        
        // Java zero-fills new arrays, so the byte after the copied address already acts as its
        // terminator; a null address gives a 7-byte entry.
        buf = new byte[6 + ((this.destination_addr == null) ? 1
            : (1 + this.destination_addr.length()))];
        
        int pos = 0;
        buf[pos++] = (byte) this.dest_addr_ton;
        
        buf[pos++] = (byte) this.dest_addr_npi;
        
        if (this.destination_addr != null)
        {
            // Copies only the address characters; the terminator comes from the zero-filled array.
            System.arraycopy(
                this.destination_addr.getBytes(), 0, buf, pos,
                this.destination_addr.length());
        }
        
        // Steps past the address and terminator, or past the terminator alone when the address is
        // null.
        pos += (this.destination_addr == null) ? 1
            : (1 + this.destination_addr.length());
        
        ByteTools.int2byte(error_status_code, buf, pos);
        pos += 4;
        // pos now equals the array length, for example 12 for a five-character address.
        unsuccessSmesLength = pos;
    }

    /**
     * Returns the same value as getLength.
     */
    public int length()
    {
        return unsuccessSmesLength;
    }

    public int getLength()
    {
        return unsuccessSmesLength;
    }

    public String toString()
    {
        // Read on every call, though it is used only while the cached string is first built.
        String lineSeparator = System.getProperty(
            "line.separator");

        if (outString == null )
        {
            StringBuffer out = new StringBuffer(64);

            out.append(lineSeparator)
                .append("error_status_code = ")
                .append(this.error_status_code)
                .append(lineSeparator)
                .append("dest_addr_ton = ")
                .append(this.dest_addr_ton)
                .append(lineSeparator)
                .append("dest_addr_npi = ")
                .append(this.dest_addr_npi)
                .append(lineSeparator)
                .append("destination_addr = ")
                .append(this.destination_addr).append(lineSeparator);
            
            outString = out.toString();
        }

        return outString;
    }

    public int getDest_addr_npi()
    {
        return dest_addr_npi;
    }

    public int getDest_addr_ton()
    {
        return dest_addr_ton;
    }

    public String getDestination_addr()
    {
        return destination_addr;
    }

    public int getError_status_code()
    {
        return error_status_code;
    }
}
