package com.huawei.uniportal.comm.base.smpp.message;

import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.Serializable;

/**
 * SMPP协议的destination address。<br>
 */
public class BaseSMPPDestinationAddress implements Serializable {
    /** SerialVersionUID. */
    private static final long serialVersionUID = -8805591032404309065L;

    /** dest_flag value for an SME address. */
    public static final int SME_ADDRESS = 1;

    /** dest_flag value for a distribution list name. */
    public static final int DISTRIBUTION_LIST_NAME = 2;

    /** destination flag. */
    private int dest_flag;

    /** type of Number */
    private int dest_addr_ton;

    /** Number Plan Indicator */
    private int dest_addr_npi;
    
    /** destination address. */
    private String destination_addr = null;

    /** dlname. */
    private String dl_name = null;

    /** length. */
    private int length = 0;

    /**
     * 获取长度<br>
     * 
     * @return 返回长度
     */
    public int getLength() {
        return length;
    }

    /**
     * resource.
     */
    protected static Resource exceptionResource = ResourceManager.getInstance().getSystemExceptionResource();

    /** Message buffer. */
    protected byte[] buf;

    /**
     * 构造方法。<br>
     * 
     * @param dest_addr_ton
     *            地址类型
     * @param dest_addr_npi
     *            编码方案
     * @param destination_addr
     *            目的地址
     */
    public BaseSMPPDestinationAddress(int dest_addr_ton, int dest_addr_npi, String destination_addr) {
        // Only this constructor and the byte-array one reading flag 1 set the ton, npi and address
        // fields; a distribution-list instance leaves them at 0 and null.
        dest_flag = SME_ADDRESS;
        if (dest_addr_ton < 0 || dest_addr_ton > 255) {
            throw new IllegalArgumentException("SMPP33 Destination Address, dest_addr_ton "
                    + "value is not within the range 0 to 255, specified value is dest_addr_ton = " + (dest_addr_ton));
        }

        if (dest_addr_npi < 0 || dest_addr_npi > 255) {
            throw new IllegalArgumentException("SMPP33 Destination Address, dest_addr_npi value "
                    + "is not within the range 0 to 255, specified value is dest_addr_npi = " + (dest_addr_npi));
        }

        if (destination_addr == null) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.null", new String[] {
                    "SMPP33 Destination Address:", "destination_addr", "null", "nill" }));
        }

        // The limit counts chars, but the buffer below is sized from length() while the bytes come
        // from getBytes() in the default charset, so the two counts must agree for the copy to
        // fit.
        if (destination_addr.length() > 20) {
            throw new IllegalArgumentException("SMPP33 Destination Address, allowed destination_addr "
                    + "is within 20 characters and the specified length is destination_addr.length() = "
                    + destination_addr.length());
        }

        this.dest_addr_ton = dest_addr_ton;
        this.dest_addr_npi = dest_addr_npi;
        this.destination_addr = destination_addr;

        // DestinationAddress:dest_flag 1 byte, dest_addr_ton 1 byte,
        // dest_addr_npi 1 byte, destination_addr varLength + 1 NUL byte
        // Total = 3 + destination_addr.length() + 1(destination_addr Terminating Byte)
        buf = new byte[3 + this.destination_addr.length() + 1];
        int pos = 0;

        buf[pos] = (byte) dest_flag;
        pos++;

        buf[pos] = (byte) this.dest_addr_ton;
        pos++;

        buf[pos] = (byte) this.dest_addr_npi;
        pos++;

        System.arraycopy(this.destination_addr.getBytes(), 0, buf, pos, this.destination_addr.length());
        // pos is advanced past the terminator but is not read again; the buffer is complete here.
        pos += (this.destination_addr.length() + 1);
    }

    /**
     * 构造方法。<br>
     * 
     * @param buf
     *            源BYTE数组
     * @param pos
     *            位置
     */
    public BaseSMPPDestinationAddress(byte[] buf, int pos) {
        int loc = pos;
        // The flag, ton and npi are read as signed bytes, so a wire value of 128 or more comes out
        // negative here, unlike the 0..255 range the other constructor enforces.
        dest_flag = buf[loc];
        loc++;

        // Any flag other than 1, not only 2, is parsed as a distribution list name.
        if (dest_flag == SME_ADDRESS) {
            // If Destination flag is SME_ADDRESS.
            dest_addr_ton = buf[loc];
            loc++;

            dest_addr_npi = buf[loc];
            loc++;

            // The string ends at the first NUL, and loc skips it; buf stays null for parsed
            // instances, whose length gives where the next address begins.
            destination_addr = ByteTools.byte2cOctetString(buf, loc);
            loc += (destination_addr.length() + 1);
        } else {
            // If Destination flag is DISTRIBUTION_LIST_NAME.
            dl_name = ByteTools.byte2cOctetString(buf, loc);
            loc += (dl_name.length() + 1);
        }
        length = loc - pos;
    }

    /**
     * 构造方法。<br>
     * 
     * @param dl_name
     *            地址字段
     */
    public BaseSMPPDestinationAddress(String dl_name) {
        if (dl_name == null) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.null", new String[] {
                    "SMPP33 Destination Address:", "dl_name", "null", "nill" }));
        }
        if (dl_name.length() > 20) {
            throw new IllegalArgumentException(
                    "DestinationAddress Error : destination_addr length is more than 20 Chars. dl_name.length()= "
                            + dl_name.length());
        }

        dest_flag = DISTRIBUTION_LIST_NAME;
        this.dl_name = dl_name;

        // Example: "list01" gives 1 + 6 + 1 = 8 bytes, with the trailing 0 as terminator.
        buf = new byte[1 + this.dl_name.length() + 1]; // dest_flag byte + dl
        // name length + string terminating byte
        int pos = 0;

        buf[pos] = (byte) dest_flag;
        pos++;

        System.arraycopy(this.dl_name.getBytes(), 0, buf, pos, this.dl_name.length());
        pos += (this.dl_name.length() + 1);
    }

    /**
     * 获取BYTE数组。<br>
     * 
     * @return 返回byte数组
     */
    public byte[] getBytes() {
        return buf;
    }

    /**
     * 获取dest_addr_npi。<br>
     * 
     * @return 返回dest_addr_npi
     */
    public int getDest_addr_npi() {
        return dest_addr_npi;
    }

    /**
     * 获取dest_addr_ton。<br>
     * 
     * @return 返回dest_addr_ton
     */
    public int getDest_addr_ton() {
        return dest_addr_ton;
    }

    /**
     * 获取dest_flag。<br>
     * 
     * @return 返回dest_flag
     */
    public int getDest_flag() {
        return dest_flag;
    }

    /**
     * 获取destination_addr。<br>
     * 
     * @return 返回destination_addr
     */
    public String getDestination_addr() {
        return destination_addr;
    }

    /**
     * 获取dl_name。<br>
     * 
     * @return 返回dl_name
     */
    public String getDl_name() {
        return dl_name;
    }

    /**
     * OUTSTRING. 输出的STRING
     */
    private String outString;

    /**
     * TOSTRING. 字符串输出
     * 
     * @return 字符串
     */
    public String toString() {
        // The text is built once and cached; the fields are never changed after construction, so
        // the cache does not go stale.
        if (outString == null) {
            if (dest_flag == SME_ADDRESS) {
                StringBuffer out = new StringBuffer(64);
                out.append("dest_addr_ton = ");
                out.append(dest_addr_ton);
                out.append(":dest_addr_npi = ");
                out.append(dest_addr_npi);
                out.append(":destination_addr = ");
                out.append(destination_addr);
                outString = out.toString();
            } else {
                outString = dl_name;
            }
        }

        return outString;
    }
}
