/*
 * Abstract base for SMGP 2.0 messages that keeps optional TLV parameters in a set created on first
 * use. It parses a raw optional-parameter block into that set and reads single values back as a
 * one-byte number or a C-octet string. Subclasses pass the bytes after their fixed body to
 * setOptionalBody, then read values through getOPT_PARAMS or the typed getters, because the field
 * stays null until getOPT_PARAMS first runs. getProperTimeFormat turns a received time string into
 * a Date and reports a parse failure as an IllegalArgumentException whose text comes from the
 * inherited exception resource.
 */
package com.huawei.uniportal.comm.smgp20.message;

import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVOctets;
import com.huawei.uniportal.comm.tlv.TLVSet;
import com.huawei.uniportal.comm.tlv.ValueNotSetException;
import com.huawei.uniportal.utilities.ByteTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用于实现SMGP协议消息基类.
 * 
 */
public abstract class SMGPMessage extends com.huawei.uniportal.comm.smgp.message.SMGPMessage implements Cloneable
{
    /** TLV IDs */
    public static final int TP_PID_TAG               = 0x0001;

    public static final int TP_UDHI_TAG              = 0x0002;

    public static final int LINKID_TAG               = 0x0003;

    public static final int CHARGEUSERTYPE_TAG       = 0x0004;

    /**
     * Tags are not listed in numeric order: the charge terminal pseudo tag is 0x0006 and the
     * charge terminal type tag below it is 0x0005.
     */
    public static final int CHARGETERMPSEUDO_TAG     = 0x0006;

    public static final int CHARGETERMTYPE_TAG       = 0x0005;

    public static final int DESTTERMTYPE_TAG         = 0x0007;

    public static final int DESTTERMPSEUDO_TAG       = 0x0008;

    public static final int PKTOTAL_TAG              = 0x0009;

    public static final int PKNUMBER_TAG             = 0x000a;

    public static final int SUBMITMSGTYPE_TAG        = 0x000b;

    public static final int SPDEALRESLT_TAG          = 0x000c;

    public static final int SRCTERMTYPE_TAG          = 0x000d;

    public static final int SRCTERMPSEUDO_TAG        = 0x000e;

    public static final int NODESCOUNT_TAG           = 0x000f;

    public static final int MSGSRC_TAG               = 0x0010;

    public static final int SRCTYPE_TAG              = 0x0011;

    public static final int MSERVICEID_TAG           = 0x0012;

    /**
     * Tag of the CountValidTime parameter, which the query-user-state response reads and writes as
     * a TLV.
     */
    public static final int COUNT_VALID_TIME_TAG     = 0x0100;

    /** key words */
    public static final String DEST_TERMINAL_PSEUDO  = "dest_terminal_pseudo";

    public static final String DEST_TERMINAL_TYPE    = "dest_terminal_type";

    public static final String TP_PID                = "tp_pid";

    public static final String TP_UDHI               = "tp_udhi";

    public static final String LINK_ID               = "link_id";

    public static final String MSG_SRC               = "msg_src";

    public static final String CHARGE_USER_TYPE      = "charge_user_type";

    public static final String OPTIONAL_PARAMS       = "OPTIONAL_PARAMS";

    public static final String NXTNWKND              = "nxtNwkNd";

    public static final String PRENWKND              = "preNwkNd";

    public static final String CHARGE_TERMINAL_PSEUDO = "charge_terminal_pseudo";

    public static final String CHARGE_TERMINAL_TYPE  = "charge_terminal_type";

    public static final String PK_NUMBER             = "pk_Number";

    public static final String PK_TOTAL              = "pk_Total";

    public static final String SP_DEAL_RESULT        = "sp_deal_result";

    public static final String NODES_COUNT           = "nodes_count";

    public static final String SOURCE_TERMINAL_PSEUDO = "source_terminal_pseudo";

    public static final String SOURCE_TYPE           = "source_type";

    public static final String SUBMIT_MSG_TYPE       = "submit_msg_type";

    public static final String MSERVICEID            = "mServiceID";

    public static String SMGP30_OPTIONAL_PARAMS      = "SMGP30_OPTIONAL_PARAMS";

    /**
     * 保存可选参数
     */
    protected TLVSet optParamsTLVSet;

    /**
     * 获取可选参数
     * 
     * @return optional parameter <code>TLVSet</code>.
     */
    public TLVSet getOPT_PARAMS()
    {
        // Reads of the set go through this method, so callers get an empty set rather than null.
        if (optParamsTLVSet == null)
        {
            optParamsTLVSet = new TLVSet();
        }
        return optParamsTLVSet;
    }

    /**
     * 解析可选参数
     * 
     * @param buffer 可选参数的二进制包
     */
    protected void setOptionalBody(byte[] buffer)
    {
        int pos = 0;
        TLV tlv = null;
        try
        {
            // Each entry is a tag at pos, a length at pos+2 and a value from pos+4. For example, a
            // 9-byte buffer holding one entry of length 5 moves pos 0→2→4→9 and ends the loop. An
            // empty buffer never enters the loop, so the set is not created here.
            while ((buffer.length > 0) && (pos < buffer.length))
            {
                short tag = ByteTools.byte2short(buffer, pos);
                pos += 2;
                // The length is a signed short. A negative value fails when the value array is
                // allocated, and a length running past the end fails in arraycopy; both are
                // rethrown below.
                short length = ByteTools.byte2short(buffer, pos);
                pos += 2;
                // An existing TLV for the tag is reused, so its own type decides how the value is
                // stored, and a repeated tag overwrites that same object's value. Unknown tags
                // become plain octet TLVs.
                tlv = getOPT_PARAMS().get(tag);
                if (tlv == null)
                {
                    tlv = new TLVOctets(tag);
                }

                byte[] valueBuf = new byte[length];
                System.arraycopy(buffer, pos, valueBuf, 0, length);
                pos += length;
                tlv.setValueData(valueBuf);
                // The field is non-null here because getOPT_PARAMS ran when the tag was looked up.
                optParamsTLVSet.add(tlv);
            }
        }
        catch (Exception e)
        {
            // Any failure becomes an IllegalArgumentException carrying the whole buffer as
            // rendered by ByteTools and the offset reached, which locates the entry that broke.
            throw new IllegalArgumentException(new StringBuffer().append(e.getMessage()).append("optional_buffer {")
                    .append(ByteTools.byte2string(buffer)).append('}').append("pos=").append(pos).toString());
        }
    }

    /**
     * @return the value of the optional parameter of the tag as a one-byte number, or null when
     *         the message has none
     */
    protected Integer getOptionalByte(int tag)
    {
        byte[] value = getOptionalValue(tag);
        // Masking with 0xFF gives 0..255, so a stored byte 0xFF yields 255, not -1. A missing TLV
        // or an empty value yields null.
        return null == value || 0 == value.length ? null : Integer.valueOf(value[0] & 0xFF);
    }

    /**
     * @return the value of the optional parameter of the tag as a C-octet string, or null when
     *         the message has none
     */
    protected String getOptionalString(int tag)
    {
        byte[] value = getOptionalValue(tag);
        // The result is null only when the tag is absent or has no value set.
        return null == value ? null : ByteTools.byte2cOctetString(value, 0);
    }

    /**
     * Shared lookup for both getters. The tag is narrowed to short, which holds every tag declared
     * above, and a TLV whose value was never set counts as absent.
     */
    private byte[] getOptionalValue(int tag)
    {
        TLV tlv = getOPT_PARAMS().get((short) tag);
        try
        {
            return null == tlv ? null : tlv.getValueData();
        }
        catch (ValueNotSetException e)
        {
            return null;
        }
    }

    /**
     * 转化成固定时间格式的时间
     * 
     * @return 解析后的时间, rcvTime为null时返回null
     */
    protected Date getProperTimeFormat(String rcvTime, SimpleDateFormat dateFormat, String keyName, String[] message)
    {
        Date temp_rcv_Time = null;
        try
        {
            // A null input returns null without touching the format.
            if (rcvTime != null)
            {
                temp_rcv_Time = dateFormat.parse(rcvTime);
            }

        }
        catch (ParseException ex)
        {
            // keyName and message pick and fill the resource text; the ParseException itself is
            // not kept.
            throw new IllegalArgumentException(exceptionResource.get(keyName, message));
        }
        return temp_rcv_Time;
    }
}
