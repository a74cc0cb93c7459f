/*
 * Encodes and decodes the Submit message: a 16-byte header with total length and command ID 2,
 * fixed-width body fields, terminal numbers in 21-byte slots, content behind a one-byte length, a
 * 20-byte link ID, then optional TLVs. Three constructors encode, from explicit arguments with
 * charge-number arrays and pseudo flags, from explicit arguments with one charge number, or from
 * Args merged with defaults loaded from SM7-message.xml. Each of them validates first, computes
 * total_Length, allocates buf and writes the fields in layout order while advancing a running
 * position. Two constructors decode a byte array in the same order into the fields and
 * setParameter entries, one for the single-charge layout and one for the per-destination layout,
 * checking each variable-length step against total_Length. The helpers share buf, total_Length and
 * the instance fields, so a helper that reads a field must run after the constructor has stored
 * it.
 */
package com.huawei.uniportal.comm.sm7.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.common.DefaultMessage;
import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVByte;
import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.comm.tlv.TLVOctets;
import com.huawei.uniportal.comm.tlv.ValueNotSetException;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.MessageUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Submit消息<BR>
 * 包含地址、计费、优先级、是否需要状态报告、短消息内容等。<BR>
 * <p>
 * 默认参数取自SM7-message.xml配置。<BR>
 */
public class SM7SubmitMessage extends SM7Message
{
    /**
     * 错误信息<BR>
     */
    private static final String ERROR_MSG = "SM7SubmitMessage_Error";

    /**
     * 消息体段的长度<BR>
     */
    public final static int MESSAGE_BODY_LENGTH = 110;

    /**
     * 消息体段的长度<BR>
     */
    public final static int V2MESSAGE_BODY_LENGTH = 131;

    /**
     * SP通信唯一标识<br>
     */
    private String spID;

    /**
     * 子类<br>
     */
    private int subType;

    /**
     * 是否需要状态报告<br>
     */
    private int needReport;

    /**
     * 优先级<br>
     */
    private int priority;

    /**
     * 服务标识<br>
     */
    private String serviceID;

    /**
     * 收费类型<br>
     */
    private String feeType;

    /**
     * 谁付费<br>
     */
    private String feeUserType;

    /**
     * 费率代码<br>
     */
    private String feeCode;

    /**
     * 消息编码<br>
     */
    private int msgFormat;

    /**
     * 有效时间 <br>
     */
    private String validTime;

    /**
     * 定时发送时间<br>
     */
    private String atTime;

    /**
     * 源号码<br>
     */
    private String srcTermID;

    /**
     * 目的地址码数目，即目的地的个数<br>
     */
    private int destTermIDCount;

    /**
     * 目的号码，最多为100 个<br>
     */
    private String[] destTermID;

    /**
     * 伪码标识<br>
     */
    private int[] destPseudoFlag;

    /**
     * 付费号码<br>
     */
    private String[] chargeTermID;

    /**
     * 伪码标识<br>
     */
    private int[] chargePseudoFlag;

    /** 消息长度<br> */
    private int msgLength;

    /**
     * 消息内容<br>
     */
    private byte[] msgContent;

    /**
     * 内容匹配标识<br>
     */
    private String linkID;

    /** TLV-协议类型  ******/
    private int protocolID = -1;
    /** TLV-被叫号码伪码  ******/
    private String destTerm_Pseudo;
    /** TLV-付费号码伪码  ******/
    private String chargeTerm_Pseudo;
    /** TLV-Emsflag  ******/
    private int emsFlag = -1;
    
    /**
     * 时间格式<br>
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");
    

    /**
     * 构建一条下行Submit消息<br>
     * 
     * @param p_spID String SP通信唯一标识 10字节
     * @param p_subType int 子类
     * @param p_needReport int 是否需要状态报告
     * @param p_priority int 优先级
     * @param p_serviceID String 服务标识
     * @param p_feeType String 收费类型
     * @param p_feeUserType String 谁付费
     * @param p_feeCode String 费率代码
     * @param p_msgFormat int 消息编码 (0, 8, 15）
     * @param p_validTime Date 有效时间
     * @param p_atTime Date 定时发送时间即定时时间
     * @param p_srcTermID String 源号码
     * @param p_destTermID String[] 目地号码
     * @param p_destPseudoFlag int[] 目地号码是否伪码
     * @param p_chargeTermID String[] 付费号码
     * @param p_chargePseudoFlag int[] 付费号码是否伪码
     * @param p_msgContent byte[] 消息内容
     * @param p_linkID String 内容匹配标识
     * @param p_protocolID Integer TLV-协议类型    
     * @param p_destTerm_Pseudo String TLV-被叫号码伪码
     * @param p_chargeTerm_Pseudo String  TLV-付费号码伪码
     * @param p_emsFlag Integer TLV-Emsflag
     * @exception IllegalArgumentException 参数非法
     */
    public SM7SubmitMessage(String p_spID, int p_subType, int p_needReport,
                            int p_priority, String p_serviceID,
                            String p_feeType, String p_feeUserType,
                            String p_feeCode, int p_msgFormat,
                            java.util.Date p_validTime, java.util.Date p_atTime,
                            String p_srcTermID, String[] p_destTermID,
                            int[] p_destPseudoFlag, String[] p_chargeTermID,
                            int[] p_chargePseudoFlag, byte[] p_msgContent,
                            String p_linkID, Integer p_protocolID,
                            String p_destTerm_Pseudo, String p_chargeTerm_Pseudo,
                            Integer p_emsFlag)
    {
        // Validation runs before anything is written. checkParams2 rejects a null destination
        // array, so the length read just below is reached only with an array. checkParams3 rejects
        // null charge numbers and null content, both of which the length sum dereferences. Every
        // failure is an IllegalArgumentException, and no buffer is allocated in that case.
        checkParams1(p_spID, p_subType, p_needReport, p_priority, p_serviceID,
                     p_feeType, p_feeUserType);

        checkParams2(p_feeCode, p_msgFormat, p_srcTermID, p_destTermID);
        int l_destTermIDCount = p_destTermID.length;
        
        // The destination count is passed in so that checkParams3 can reject more than 100
        // destinations. The length of each element is checked later, while the buffer is being
        // filled.
        checkParams3(p_chargeTermID, p_msgContent, p_linkID, p_protocolID,
                     p_emsFlag, l_destTermIDCount);

        // 固定部分126(消息头16 + 固定字段，含Message_Length与Link_ID)
        // + Dest_Terminal_ID(21*n) + Charge_Terminal_ID(21*n) + Message_Content
        total_Length = 126 + 21 * p_destTermID.length + 21 * p_chargeTermID.length
                + p_msgContent.length;
        
        // The fixed sum covers only the parts that every message has. This call adds one byte per
        // pseudo-flag array element and the size of each TLV that will be written, so it must run
        // before the buffer is allocated. Example: 2 destinations, 2 charge numbers and 10 content
        // bytes give 126 + 42 + 42 + 10 = 220. Two flag arrays of 2 add 4, and a protocol ID adds
        // 5, for 229.
        validateOtherParams(p_destPseudoFlag, p_chargePseudoFlag, p_protocolID,
                            p_destTerm_Pseudo, p_chargeTerm_Pseudo, p_emsFlag);

        // A new byte array is zero-filled. Any text field shorter than its slot, and any slot
        // whose value is null, is left padded with zero bytes, and the decoders strip these with
        // trim().
        buf = new byte[total_Length];

        // 消息头
        ByteTools.int2byte(total_Length, buf, 0);

        // The header holds the total length at offset 0 and the command ID at offset 4. Offsets 8
        // to 15, which the decoders read as command status and sequence ID, stay zero here.
        // Command ID 2 is the value the versioned decoder requires.
        commandID = 2;
        ByteTools.int2byte(commandID, buf, 4);

        // 消息体从16字节的消息头之后开始
        int pos = 16;

        this.spID = p_spID;
        // A null SP ID writes nothing, but the position still moves by the full 10 bytes, so every
        // later field keeps its fixed offset.
        if (p_spID != null)
        {
            System.arraycopy(spID.getBytes(), 0, buf, pos, spID.length());
        }
        pos += 10;

        this.subType = p_subType;
        // The one-byte integers are cast to byte, which keeps the low 8 bits. checkParams1 limited
        // them to 0–255, so the decoders' & 0xFF returns the same value.
        buf[pos] = (byte) (subType);
        pos++;

        this.needReport = p_needReport;
        buf[pos] = (byte) (needReport);
        pos++;

        this.priority = p_priority;
        buf[pos] = (byte) (priority);
        pos++;

        // serviceID must be stored before fieldsValidate runs, because that method writes the
        // field from this.serviceID rather than from a parameter.
        this.serviceID = p_serviceID;

        // Writes service ID through source terminal ID and returns the position after them.
        // Starting at 29, the position moves 10 + 2 + 1 + 6 + 1 + 17 + 17 + 21 = 75 bytes, so the
        // destination count lands at offset 104.
        pos = fieldsValidate(p_feeType, p_feeUserType, p_feeCode, p_msgFormat,
                             p_validTime, p_atTime, p_srcTermID, pos);

        destTermIDCount = p_destTermID.length;
        // The count takes a single byte, and checkParams3 has already capped it at 100.
        buf[pos] = (byte) (destTermIDCount);
        pos++;

        this.destTermID = p_destTermID;
        for (int i = 0; i < destTermIDCount; i++)
        {
            // Each destination number is limited to its 21-byte slot here, not in the check
            // methods. A bad element therefore fails after part of the buffer is filled, but the
            // exception still stops the constructor.
            if (p_destTermID[i].length() > 21)
            {
                throw new IllegalArgumentException(exceptionResource.get(
                        "string.field.length.exceeds", new String[]{
                                "SM7SubmitMessageError: ", "Destination Terminal ID [" + i + ']',
                                "21", String.valueOf(p_destTermID[i].length())
                        }));
            }

            // Only length() characters are copied, while the position always advances by 21. A
            // shorter number is left zero-padded in its slot.
            System.arraycopy(destTermID[i].getBytes(), 0, buf, pos,
                             destTermID[i].length());
            pos += 21;
        }

        // Pseudo flags are optional: for a null array no bytes are written, and
        // validateOtherParams counted none. For a present array, one flag byte is written per
        // destination, in index order.
        if (p_destPseudoFlag != null)
        {
            this.destPseudoFlag = p_destPseudoFlag;
            for (int i = 0; i < destTermIDCount; i++)
            {
                buf[pos] = (byte) (destPseudoFlag[i]);
                pos++;
            }
        }

        this.chargeTermID = p_chargeTermID;
        // Charge numbers are written per element of their own array, 21 bytes each. This matches
        // the 21 * chargeTermID.length term in the length sum.
        for (int i = 0; i < chargeTermID.length; i++)
        {
            if (p_chargeTermID[i].length() > 21)
            {
                throw new IllegalArgumentException(exceptionResource.get(
                        "string.field.length.exceeds", new String[]{
                                "SM7SubmitMessageError: ", "Charge Terminal ID [" + i + ']',
                                "21", String.valueOf(p_chargeTermID[i].length())
                        }));
            }
            System.arraycopy(chargeTermID[i].getBytes(), 0, buf, pos,
                             chargeTermID[i].length());

            pos += 21;
        }

        if (p_chargePseudoFlag != null)
        {
            this.chargePseudoFlag = p_chargePseudoFlag;
            // Charge pseudo flags are also written one byte per destination, indexed by
            // destination position.
            for (int i = 0; i < destTermIDCount; i++)
            {
                buf[pos] = (byte) (chargePseudoFlag[i]);
                pos++;
            }
        }

        this.msgContent = p_msgContent;
        this.msgLength = msgContent.length;
        // The content length is written as one byte ahead of the content. The decoders read it
        // back with & 0xFF as a value from 0 to 255.
        buf[pos] = (byte) (msgLength);
        pos++;

        System.arraycopy(msgContent, 0, buf, pos, msgContent.length);
        pos += msgContent.length;

        this.linkID = p_linkID;
        // The link ID takes 20 bytes whether or not it is present. checkParams3 rejected longer
        // values, so the copy stays inside the slot.
        if (linkID != null)
        {
            System.arraycopy(linkID.getBytes(), 0, buf, pos, linkID.length());
        }
        pos += 20;

        // TLVs are appended in tag order 256, 258, 259 and 260, each one only when its argument is
        // non-null, and each helper returns the advanced position for the next. buf was sized from
        // what validateOtherParams counted for the same arguments, so the TLVs written here must
        // be the same set.
        if (p_protocolID != null)
        {
            pos = handleProtocolId(p_protocolID, pos);
        }
        if (p_destTerm_Pseudo != null)
        {
            pos = handleDestTermPseudo(p_destTerm_Pseudo, pos);
        }
        if (p_chargeTerm_Pseudo != null)
        {
            pos = handleChargeTermPseudo(p_chargeTerm_Pseudo, pos);
        }
        if (p_emsFlag != null)
        {
            // The EMS flag is the last field written, so its helper returns no position.
            handleEmsFlag(p_emsFlag, pos);
        }

    }

    /**
     * 写入服务标识到源号码之间的字段<br>
     * @return 写入后的位置<br>
     */
    private int fieldsValidate(String p_feeType, String p_feeUserType, String p_feeCode, int p_msgFormat, java.util.Date p_validTime, java.util.Date p_atTime, String p_srcTermID, int pos)
    {

        // Writes the fixed-width fields from service ID to source terminal ID into buf at pos and
        // stores each value in its field. A null value leaves its slot zeroed while pos still
        // advances by the slot width. The caller must already have allocated buf and stored
        // serviceID.
        if (serviceID != null)
        {
            System.arraycopy(serviceID.getBytes(), 0, buf, pos,
                             serviceID.length());
        }
        pos += 10;

        this.feeType = p_feeType;
        if (feeType != null)
        {
            System.arraycopy(feeType.getBytes(), 0, buf, pos, feeType.length());
        }
        // Fee type takes 2 bytes, fee user type 1 and fee code 6. checkParams1 and checkParams2
        // rejected longer strings, so each copy fits its slot.
        pos += 2;

        this.feeUserType = p_feeUserType;
        if (feeUserType != null)
        {
            System.arraycopy(feeUserType.getBytes(), 0, buf, pos,
                             feeUserType.length());
        }
        pos++;

        this.feeCode = p_feeCode;
        if (feeCode != null)
        {
            System.arraycopy(feeCode.getBytes(), 0, buf, pos, feeCode.length());
        }
        pos += 6;

        this.msgFormat = p_msgFormat;
        buf[pos] = (byte) (msgFormat);
        pos++;

        if (p_validTime != null)
        {
            // The time is formatted as 12 digits, yyMMddHHmmss, in the JVM default time zone, and
            // the suffix from MessageUtils.getTimeZone is appended. The result is kept as text in
            // the field and copied into the 17-byte slot.
            this.validTime = dateFormat.format(p_validTime)
                    + MessageUtils.getTimeZone(p_validTime);
            System.arraycopy(validTime.getBytes(), 0, buf, pos,
                             validTime.length());
        }
        pos += 17;

        if (p_atTime != null)
        {
            this.atTime = dateFormat.format(p_atTime)
                    + MessageUtils.getTimeZone(p_atTime);
            System.arraycopy(atTime.getBytes(), 0, buf, pos, atTime.length());
        }
        // A null time leaves its 17 bytes zeroed, and the decoders trim these to an empty string.
        pos += 17;

        this.srcTermID = p_srcTermID;
        if (srcTermID != null)
        {
            System.arraycopy(srcTermID.getBytes(), 0, buf, pos,
                             srcTermID.length());
        }
        // The source terminal slot is 21 bytes, so the returned position is 104 when the caller
        // started at 29.
        pos += 21;

        return pos;
    }

    /**
     * 累加伪码标识与TLV字段的长度<br>
     */
    private void validateOtherParams(int[] p_destPseudoFlag, int[] p_chargePseudoFlag, Integer p_protocolID, String p_destTerm_Pseudo, String p_chargeTerm_Pseudo, Integer p_emsFlag)
    {
        // total_Length has already been set by the caller to the fixed part, and this adds the
        // bytes written after the fixed fields. That is one byte per pseudo-flag element, 5 for
        // each one-byte TLV, and 4 plus the string length for each octet TLV. Example: a
        // destination pseudo code of 8 characters adds 4 + 8 = 12.
        if (p_destPseudoFlag != null)
        {
            total_Length += p_destPseudoFlag.length;
        }

        if (p_chargePseudoFlag != null)
        {
            total_Length += p_chargePseudoFlag.length;
        }
        if (p_protocolID != null)
        {
            // TLV 5 bytes (tag+length+value)
            total_Length += 5;
        }
        if (p_destTerm_Pseudo != null)
        {
            // TLV 4 bytes + destTerm_Pseudo.length()
            total_Length += 4 + p_destTerm_Pseudo.length();
        }
        if (p_chargeTerm_Pseudo != null)
        {
            // TLV 4 bytes + chargeTerm_Pseudo.length()
            total_Length += 4 + p_chargeTerm_Pseudo.length();
        }
        // The EMS flag TLV has the same 5-byte size as the protocol ID TLV: a 4-byte tag and
        // length header, as the decoders read it, plus one value byte.
        if (p_emsFlag != null)
        {
            total_Length += 5;
        }
    }

    /**
     * 写入协议类型TLV<br>
     * @return 写入后的位置<br>
     */
    private int handleProtocolId(Integer p_protocolID, int p_pos)
    {
        // Stores the protocol ID, replacing the -1 that otherwise marks it absent, and writes it
        // at p_pos as a one-byte TLV with tag 256. The range was checked before, so the byte cast
        // loses nothing.
        this.protocolID = p_protocolID.intValue();
        TLV tlv = new TLVByte((short) 256, (byte) protocolID);
        try
        {
            byte[] bytes = tlv.getBytes();
            System.arraycopy(bytes, 0, buf, p_pos, bytes.length);
            p_pos += bytes.length;
        }
        catch (ValueNotSetException vnse)
        {
            // ValueNotSetException from the TLV is turned into IllegalArgumentException, the
            // failure type the constructors raise for bad input.
            throw new IllegalArgumentException("SM7SubmitMessageError:"
                    + vnse.getMessage());
        }
        return p_pos;
    }

    /**
     * 写入EMS标志TLV<br>
     */
    private void handleEmsFlag(Integer p_emsFlag, int p_pos)
    {
        // Works like handleProtocolId but uses tag 260. No position is returned because the EMS
        // flag is written last.
        this.emsFlag = p_emsFlag.intValue();
        TLV tlv = new TLVByte((short) 260, (byte) emsFlag);
        try
        {
            byte[] bytes = tlv.getBytes();
            System.arraycopy(bytes, 0, buf, p_pos, bytes.length);
            p_pos += bytes.length;
        }
        catch (ValueNotSetException vnse)
        {
            throw new IllegalArgumentException("SM7SubmitMessageError :"
                    + vnse.getMessage());
        }
    }

    /**
     * 写入付费号码伪码TLV<br>
     * @return 写入后的位置<br>
     */
    private int handleChargeTermPseudo(String p_chargeTerm_Pseudo, int p_pos)
    {
        // Stores the pseudo code and writes it as an octet TLV with tag 259, built from the
        // string's default-charset bytes. Construction and getBytes are both inside the try, so
        // any TLVException becomes IllegalArgumentException.
        this.chargeTerm_Pseudo = p_chargeTerm_Pseudo;
        try
        {
            TLV tlv = new TLVOctets((short) 259,
                                    chargeTerm_Pseudo.getBytes());
            byte[] bytes = tlv.getBytes();
            System.arraycopy(bytes, 0, buf, p_pos, bytes.length);
            p_pos += bytes.length;
        }
        catch (TLVException tlvex)
        {
            throw new IllegalArgumentException("SM7SubmitMessageError :"
                    + tlvex.getMessage());
        }
        return p_pos;
    }

    /**
     * 写入被叫号码伪码TLV<br>
     * @return 写入后的位置<br>
     */
    private int handleDestTermPseudo(String p_destTerm_Pseudo, int p_pos)
    {
        // Works like handleChargeTermPseudo but uses tag 258 for the destination pseudo code.
        this.destTerm_Pseudo = p_destTerm_Pseudo;
        try
        {
            TLV tlv = new TLVOctets((short) 258,
                                    destTerm_Pseudo.getBytes());
            byte[] bytes = tlv.getBytes();
            System.arraycopy(bytes, 0, buf, p_pos, bytes.length);
            p_pos += bytes.length;
        }
        catch (TLVException tlvex)
        {
            throw new IllegalArgumentException("SM7SubmitMessageError :"
                    + tlvex.getMessage());
        }
        return p_pos;
    }

    /**
     * 校验目的号码数目、付费号码、消息内容、Link ID与TLV参数<br>
     */
    private void checkParams3(String[] p_chargeTermID, byte[] p_msgContent, String p_linkID, Integer p_protocolID, Integer p_emsFlag, int p_destTermIDCount)
    {

        // Checks the inputs that the length sum and the TLV helpers depend on: at most 100
        // destinations, non-null charge numbers and content, a link ID of at most 20 characters,
        // and TLV values in 0–255. A null link ID leaves its slot zero-filled, and a null protocol
        // ID or EMS flag leaves its TLV out.
        if (p_destTermIDCount > 100)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.value.check", new String[]{
                            "SM7SubmitMessageError: ", "maximum Destination Terminal ID count",
                            "100", String.valueOf(p_destTermIDCount)
                    }));
        }
        if (p_chargeTermID == null)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "null.field", "SM7SubmitMessageError: Charge Terminal ID "));
        }
        if (p_msgContent == null)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "null.field", "SM7SubmitMessageError: Message content "));
        }
        if (p_linkID != null && p_linkID.length() > 20)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[]{
                            "SM7SubmitMessageError: ", "Link ID",
                            String.valueOf(p_linkID.length()), "254"
                    }));
        }
        if (p_protocolID != null
                && (p_protocolID.intValue() < 0 || p_protocolID.intValue() > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[]{
                            "SM7SubmitMessageError: ", "Protocol ID", "0 - 255",
                            String.valueOf(p_protocolID)
                    }));
        }
        if (p_emsFlag != null
                && (p_emsFlag.intValue() < 0 || p_emsFlag.intValue() > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[]{
                            "SM7SubmitMessageError: ", "EMS Flag", "0 - 255",
                            String.valueOf(p_emsFlag)
                    }));
        }
    }

    /**
     * 校验费率代码、消息编码、源号码与目的号码<br>
     */
    private void checkParams2(String p_feeCode, int p_msgFormat, String p_srcTermID, String[] p_destTermID)
    {
        // A null fee code or source terminal ID passes, because the writer leaves null slots
        // zeroed; only values that are too long fail. The destination array itself must not be
        // null, because its length is read right after this check.
        if ((p_feeCode != null) && (p_feeCode.length() > 6))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "invalid.feeCode", new String[]{
                            "SM7SubmitMessageError: ", "6"
                    }));
        }

        // The message format must fit in one byte, and getMsgContentString later chooses a charset
        // from it.
        if ((p_msgFormat < 0) || (p_msgFormat > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[]{
                            "SM7SubmitMessageError: ", "Message Format", "0 - 255",
                            String.valueOf(p_msgFormat)
                    }));
        }
        if (p_srcTermID != null && p_srcTermID.length() > 21)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "invalid.srcTermID", new String[]{
                            "SM7SubmitMessageError: ", "21"
                    }));
        }
        if ((p_destTermID == null))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "null.field", "SM7SubmitMessageError: Destination Terminal ID "));
        }
    }

    /**
     * 校验SP ID、子类、状态报告、优先级、服务标识与计费字段<br>
     */
    private void checkParams1(String p_spID, int p_subType, int p_needReport, int p_priority, String p_serviceID, String p_feeType, String p_feeUserType)
    {
        // Limits each string to its slot width, in characters: SP ID 10, service ID 10, fee type 2
        // and fee user type 1. Each one-byte integer is limited to 0–255, and null strings pass.
        if (p_spID != null && p_spID.length() > 10)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.exceeds", new String[]{
                            "SM7SubmitMessageError: ", "SP ID", "10",
                            String.valueOf(p_spID.length())
                    }));
        }

        if ((p_subType < 0) || (p_subType > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[]{
                            "SM7SubmitMessageError: ", "Sub Type", "0 - 255",
                            String.valueOf(p_subType)
                    }));
        }

        if ((p_needReport < 0) || (p_needReport > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[]{
                            "SM7SubmitMessageError: ", "Need Report", "0 - 255",
                            String.valueOf(p_needReport)
                    }));
        }

        if ((p_priority < 0) || (p_priority > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[]{
                            "SM7SubmitMessageError: ", "Priority", "0 - 255",
                            String.valueOf(p_priority)
                    }));
        }

        if (p_serviceID != null && p_serviceID.length() > 10)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.exceeds", new String[]{
                            "SM7SubmitMessageError: ", "Service ID", "10",
                            String.valueOf(p_serviceID.length())
                    }));
        }
        if (p_feeType != null && p_feeType.length() > 2)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.exceeds", new String[]{
                            "SM7SubmitMessageError: ", "Fee Type", "2",
                            String.valueOf(p_feeType.length())
                    }));
        }
        if (p_feeUserType != null && p_feeUserType.length() > 1)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.exceeds", new String[]{
                            "SM7SubmitMessageError: ", "Fee User Type", "1",
                            String.valueOf(p_feeUserType.length())
                    }));
        }
    }

    /**
     * 构建一条只有一个付费号码的Submit消息<br>
     * 
     * @param p_spID String SP通信唯一标识 10字节
     * @param p_subType int 子类
     * @param p_needReport int 是否需要状态报告
     * @param p_priority int 优先级
     * @param p_serviceID String 服务标识
     * @param p_feeType String 收费类型
     * @param p_feeUserType String 谁付费
     * @param p_feeCode String 费率代码
     * @param p_msgFormat int 消息编码 (0, 8, 15）
     * @param p_validTime Date 有效时间
     * @param p_atTime Date 定时发送时间即定时时间
     * @param p_srcTermID String 源号码
     * @param p_destTermID String[] 目地号码
     * @param p_chargeTermID String 付费号码
     * @param p_msgContent byte[] 消息内容
     * @param p_linkID String 内容匹配标识
     * @param p_protocolID Integer TLV-协议类型
     * @param p_emsFlag Integer TLV-Ems标志
     * @exception IllegalArgumentException 参数非法
     */

    public SM7SubmitMessage(String p_spID, int p_subType, int p_needReport,
                            int p_priority, String p_serviceID,
                            String p_feeType, String p_feeUserType,
                            String p_feeCode, int p_msgFormat,
                            java.util.Date p_validTime, java.util.Date p_atTime,
                            String p_srcTermID, String[] p_destTermID,
                            String p_chargeTermID, byte[] p_msgContent,
                            String p_linkID, Integer p_protocolID,
                            Integer p_emsFlag)
    {
        // In the single-charge variant the first two checks are the same as in the array-based
        // constructor. fieldsValidate1 then takes the place of checkParams3, because the charge
        // number is a single String that may be null. This layout writes no pseudo flags and no
        // pseudo-code TLVs.
        checkParams1(p_spID, p_subType, p_needReport, p_priority, p_serviceID,
                     p_feeType, p_feeUserType);

        this.checkParams2(p_feeCode, p_msgFormat, p_srcTermID, p_destTermID);
        int l_destTermIDCount = p_destTermID.length;

        fieldsValidate1(p_msgContent, p_linkID, p_protocolID, p_emsFlag,
                        l_destTermIDCount);

        // 固定部分147(消息头16 + 固定字段，含Charge_Terminal_ID、Message_Length与Link_ID)
        // + Dest_Terminal_ID(21*n) + Message_Content
        total_Length = 147 + 21 * p_destTermID.length + p_msgContent.length;

        // 147 is the 126-byte fixed part of the multi-charge layout plus the one 21-byte charge
        // slot. Only the protocol ID and EMS flag TLVs can follow, 5 bytes each. Example: 3
        // destinations, 20 content bytes and both TLVs give 147 + 63 + 20 + 10 = 240.
        if (p_protocolID != null)
        {
            // TLV 5 bytes (tag+length+value)
            total_Length += 5;
        }

        if (p_emsFlag != null)
        {
            total_Length += 5;
        }

        buf = new byte[total_Length];

        // 消息头
        ByteTools.int2byte(total_Length, buf, 0);

        // The header and fixed fields use the same offsets as in the array-based constructor, and
        // the destination count again lands at offset 104.
        commandID = 2;
        ByteTools.int2byte(commandID, buf, 4);

        // 消息体从16字节的消息头之后开始
        int pos = 16;

        this.spID = p_spID;
        if (p_spID != null)
            System.arraycopy(spID.getBytes(), 0, buf, pos, spID.length());
        pos += 10;

        this.subType = p_subType;
        buf[pos] = (byte) (subType);
        pos++;

        this.needReport = p_needReport;
        buf[pos] = (byte) (needReport);
        pos++;

        this.priority = p_priority;
        buf[pos] = (byte) (priority);
        pos++;

        this.serviceID = p_serviceID;

        pos = fieldsValidate(p_feeType, p_feeUserType, p_feeCode, p_msgFormat,
                             p_validTime, p_atTime, p_srcTermID, pos);

        destTermIDCount = p_destTermID.length;
        buf[pos] = (byte) (destTermIDCount);
        pos++;

        this.destTermID = p_destTermID;
        for (int i = 0; i < destTermIDCount; i++)
        {
            // Destination numbers are checked and copied exactly as in the array-based
            // constructor: 21 bytes each, zero-padded.
            if (p_destTermID[i].length() > 21)
            {
                throw new IllegalArgumentException(exceptionResource.get(
                        "string.field.length.exceeds", new String[]{
                                "SM7SubmitMessageError: ", "Destination Terminal ID [" + i + ']',
                                "21", String.valueOf(p_destTermID[i].length())
                        }));
            }

            System.arraycopy(destTermID[i].getBytes(), 0, buf, pos,
                             destTermID[i].length());
            pos += 21;
        }

        // The single charge number is kept as a one-element array, the same shape the getters and
        // getCloneMessage see from the other layouts. A null argument gives an array holding null
        // and a zeroed 21-byte slot.
        this.chargeTermID = new String[]{
            p_chargeTermID
        };
        if (p_chargeTermID != null)
        {
            if (p_chargeTermID.length() > 21)
            {
                throw new IllegalArgumentException(exceptionResource.get(
                        "string.field.length.exceeds", new String[]{
                                "SM7SubmitMessageError: ", "Charge Terminal ID", "21",
                                String.valueOf(p_chargeTermID.length())
                        }));
            }
            System.arraycopy(chargeTermID[0].getBytes(), 0, buf, pos,
                             chargeTermID[0].length());
        }
        // The 21-byte charge slot is always reserved, as the 147-byte fixed part assumes.
        pos += 21;

        this.msgContent = p_msgContent;
        this.msgLength = msgContent.length;
        buf[pos] = (byte) (msgLength);
        pos++;

        System.arraycopy(msgContent, 0, buf, pos, msgContent.length);
        pos += msgContent.length;

        this.linkID = p_linkID;
        if (linkID != null)
            System.arraycopy(linkID.getBytes(), 0, buf, pos, linkID.length());
        pos += 20;
        TLV tlv = null;
        byte[] bytes = null;

        // These TLVs are written inline with the same tags, 256 then 260, and the same error
        // mapping as handleProtocolId and handleEmsFlag.
        if (p_protocolID != null)
        {
            this.protocolID = p_protocolID.intValue();
            tlv = new TLVByte((short) 256, (byte) protocolID);
            try
            {
                bytes = tlv.getBytes();
                System.arraycopy(bytes, 0, buf, pos, bytes.length);
                pos += bytes.length;
            }
            catch (ValueNotSetException vnse)
            {
                throw new IllegalArgumentException("SM7SubmitMessageError :"
                        + vnse.getMessage());
            }
        }

        if (p_emsFlag != null)
        {
            this.emsFlag = p_emsFlag.intValue();
            tlv = new TLVByte((short) 260, (byte) emsFlag);
            try
            {
                bytes = tlv.getBytes();
                System.arraycopy(bytes, 0, buf, pos, bytes.length);
                pos += bytes.length;
            }
            catch (ValueNotSetException vnse)
            {
                throw new IllegalArgumentException("SM7SubmitMessageError :"
                        + vnse.getMessage());
            }
        }
    }

    /**
     * Checks the same limits as checkParams3 for the single-charge constructor, except the null
     * test on charge numbers: at most 100 destinations, non-null content, a link ID of at most 20
     * characters, and TLV values in 0–255.
     */
    private void fieldsValidate1(byte[] p_msgContent, String p_linkID, Integer p_protocolID, Integer p_emsFlag, int l_destTermIDCount)
    {
        if (l_destTermIDCount > 100)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.value.check", new String[]{
                            "SM7SubmitMessageError: ", "maximum Destination Terminal ID count",
                            "100", String.valueOf(l_destTermIDCount)
                    }));
        }

        if (p_msgContent == null)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "null.field", "SM7SubmitMessageError: Message content "));
        }
        if (p_linkID != null && p_linkID.length() > 20)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[]{
                            "SM7SubmitMessageError: ", "Link ID",
                            String.valueOf(p_linkID.length()), "254"
                    }));
        }
        if (p_protocolID != null
                && (p_protocolID.intValue() < 0 || p_protocolID.intValue() > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[]{
                            "SM7SubmitMessageError: ", "Protocol ID", "0 - 255",
                            String.valueOf(p_protocolID)
                    }));
        }
        if (p_emsFlag != null
                && (p_emsFlag.intValue() < 0 || p_emsFlag.intValue() > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[]{
                            "SM7SubmitMessageError: ", "EMS Flag", "0 - 255",
                            String.valueOf(p_emsFlag)
                    }));
        }
    }

    /**
     * 从字节流解析只有一个付费号码的Submit消息<br>
     * 
     * @param buf byte[] 消息字节流
     * @param version int 版本
     */
    public SM7SubmitMessage(byte[] buf, int version)
    {
        // Decodes the single-charge layout. Its size with no destinations, empty content and no
        // TLVs is 16 + 131 = 147 bytes, and a shorter array is rejected before any field is read.
        total_Length = buf.length;

        if (total_Length < (16 + V2MESSAGE_BODY_LENGTH))
        {
            throw new IllegalArgumentException("SM7SubmitMessageError :"
                    + "total_Length(" + total_Length + ") < "
                    + "Header+Body(" + (16 + V2MESSAGE_BODY_LENGTH) + ')');
        }

        commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);

        // Only command ID 2 is accepted, and the check comes before buf is stored or any body
        // field is read.
        if (commandID != 2)
        {
            throw new IllegalArgumentException("SM7SubmitMessageError "
                    + ":commandID(" + commandID + ") != " + "COMMAND_ID("
                    + 2 + ')');
        }

        this.buf = buf; // 必须设置buffer !!!
        setParameter("msg_Content", buf);

        this.messageType = 256;
        setParameter("message_Type", messageType);

        // Command status and sequence ID are read from offsets 8 and 12 of the header.
        command_Status = ByteTools.byte2int(this.buf, 8);
        setParameter("COMMAND_STATUS", command_Status);

        sequenceID = ByteTools.byte2int(this.buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);

        int pos = 16;

        // Text fields are decoded with the platform default charset and trimmed. This removes the
        // zero padding the encoders leave, so an absent field comes back as an empty string, not
        // null.
        spID = new String(this.buf, pos, 10).trim();
        setParameter("sp_id", spID);
        pos += 10;

        // One-byte integers are read with & 0xFF, so values 128–255 are not sign-extended to
        // negatives.
        subType = this.buf[pos] & 0xFF;
        setParameter("sub_type", subType);
        pos += 1;

        needReport = this.buf[pos] & 0xFF;
        setParameter("need_report", needReport);
        pos += 1;

        priority = this.buf[pos] & 0xFF;
        setParameter("priority", priority);
        pos += 1;

        serviceID = new String(this.buf, pos, 10).trim();
        setParameter("service_id", serviceID);
        pos += 10;

        feeType = new String(this.buf, pos, 2).trim();
        setParameter("fee_Type", feeType);
        pos += 2;

        feeUserType = new String(this.buf, pos, 1).trim();
        setParameter("fee_user_type", feeUserType);
        pos += 1;

        feeCode = new String(this.buf, pos, 6).trim();
        setParameter("fee_code", feeCode);
        pos += 6;

        msgFormat = this.buf[pos] & 0xFF;
        setParameter("msg_format", msgFormat);
        pos += 1;

        validTime = new String(this.buf, pos, 17).trim();
        setParameter("valid_Time", validTime);
        pos += 17;

        atTime = new String(this.buf, pos, 17).trim();
        setParameter("at_Time", atTime);
        pos += 17;

        srcTermID = new String(this.buf, pos, 21).trim();
        setParameter("source_terminal_id", srcTermID);
        pos += 21;

        destTermIDCount = this.buf[pos] & 0xFF;
        setParameter("DEST_TERMINAL_ID_COUNT", destTermIDCount);
        pos += 1;

        // The count was read from one byte, so it can be at most 255. Before reading, this check
        // confirms that the destination slots, the single charge slot and the content length byte
        // all lie within the array. With 3 destinations, 63 + 21 + 1 = 85 more bytes must remain.
        checkBounds(pos, 21 * destTermIDCount + 21 + 1);
        destTermID = new String[destTermIDCount];
        for (int i = 0; i < destTermIDCount; i++)
        {
            destTermID[i] = new String(this.buf, pos, 21).trim();
            pos += 21;
        }

        setParameter("DEST_TERMINAL_ID_ARRAY", destTermID);

        // The charge number is kept as a one-element array, matching the single-charge encoder.
        this.chargeTermID = new String[1];
        chargeTermID[0] = new String(this.buf, pos, 21).trim();
        pos += 21;
        setParameter("charge_terminal_id", chargeTermID);

        msgLength = this.buf[pos] & 0xFF;
        setParameter("message_length", msgLength);
        pos += 1;
        // The content length sets how far this check must reach: the content plus the 20-byte link
        // ID. With a length of 10, 30 bytes must remain.
        checkBounds(pos, msgLength + 20);

        msgContent = new byte[msgLength];
        System.arraycopy(this.buf, pos, msgContent, 0, msgLength);
        setParameter("short_message", msgContent);
        pos += msgLength;

        linkID = new String(this.buf, pos, 20).trim();
        setParameter("link_id", linkID);
        pos += 20;

        // TLV，最多解析2个
        int times = 0;
        // Each round needs a 4-byte tag and length header, and then the declared value length,
        // inside the array; checkBounds also rejects a negative length. Only tags 256 and 260 are
        // stored, each from its first value byte, and the position always moves by the declared
        // length.
        while (total_Length - pos > 0)
        {
            checkBounds(pos, 4);
            int tag = ByteTools.byte2short(this.buf, pos);
            int length = ByteTools.byte2short(this.buf, pos + 2);
            pos += 4;
            checkBounds(pos, length);
            switch (tag)
            {
                case 256:
                    // A declared length of 0 would leave no value byte, so one readable byte is
                    // checked before the read.
                    checkBounds(pos, 1);
                    protocolID = this.buf[pos] & 0xFF;
                    setParameter("protocol_id", protocolID);
                    pos += length;
                    break;
                case 260:
                    checkBounds(pos, 1);
                    emsFlag = this.buf[pos] & 0xFF;
                    setParameter("ems_flag", emsFlag);
                    pos += length;
                    break;
                // An unknown tag is skipped by its declared length.
                default:
                    pos += length;
                    break;

            }

            // After two TLVs the loop stops even if bytes remain, and those bytes are not read.
            times++;
            if (times >= 2)
            {
                break;
            }
        }

    }

    /**
     * 从字节流解析Submit消息<br>
     * 
     * @param buf byte[] 消息字节流
     */
    public SM7SubmitMessage(byte[] buf)
    {
        total_Length = buf.length;

        // 16 + 110 = 126 bytes is the size of the per-destination layout with no destinations,
        // empty content and no TLVs, and it is the minimum accepted.
        if (total_Length < (16 + MESSAGE_BODY_LENGTH))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "invalid.msg.length", new String[]{
                            "SM7SubmitMessageError: ",
                            String.valueOf(16 + MESSAGE_BODY_LENGTH),
                            String.valueOf(total_Length)
                    }));
        }
        // settingFields reads the header and all fixed and per-destination fields, stores this.buf
        // and returns the offset where the TLVs begin. The loop below reads from this.buf, so it
        // can only run after that call.
        int pos = settingFields(buf);
        // TLV，最多解析4个
        int times = 0;
        // Up to four TLVs are read, in any order. Tags 256 and 260 take their first value byte,
        // tags 258 and 259 take the whole value as default-charset text, and any other tag is
        // skipped by its declared length.
        while (total_Length - pos > 0)
        {
            checkBounds(pos, 4);
            int tag = ByteTools.byte2short(this.buf, pos);
            int length = ByteTools.byte2short(this.buf, pos + 2);
            pos += 4;
            checkBounds(pos, length);
            switch (tag)
            {
                case 256:
                    checkBounds(pos, 1);
                    protocolID = this.buf[pos] & 0xFF;
                    setParameter("protocol_id", protocolID);
                    pos += length;
                    break;
                case 258:
                    // The pseudo code is not trimmed, so it keeps exactly the declared value
                    // bytes.
                    destTerm_Pseudo = new String(this.buf, pos, length);
                    setParameter("dest_term_pseudo", destTerm_Pseudo);
                    pos += length;
                    break;
                case 259:
                    chargeTerm_Pseudo = new String(this.buf, pos, length);
                    setParameter("charge_term_pseudo", chargeTerm_Pseudo);
                    pos += length;
                    break;
                case 260:
                    checkBounds(pos, 1);
                    emsFlag = this.buf[pos] & 0xFF;
                    setParameter("ems_flag", emsFlag);
                    pos += length;
                    break;
                default:
                    // Skip the unknown value
                    pos += length;
                    break;

            }
            times++;
            // After four TLVs any remaining bytes are left unread.
            if (times >= 4)
            {
                break;
            }
        }
    }

    /**
     * 解析消息头与TLV之前的固定字段<br>
     * @param buf 消息字节流
     * @return TLV开始的位置<br>
     */
    private int settingFields(byte[] buf)
    {
        // Reads the header fields, passing each one to setParameter. The body fields follow at the
        // same offsets the encoders write.
        commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);

        this.buf = buf; // 必须设置buffer !!!
        setParameter("msg_Content", buf);

        this.messageType = 256;
        setParameter("message_Type", messageType);

        command_Status = ByteTools.byte2int(this.buf, 8);
        setParameter("COMMAND_STATUS", command_Status);

        sequenceID = ByteTools.byte2int(this.buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);

        int pos = 16;

        spID = new String(this.buf, pos, 10).trim();
        setParameter("sp_id", spID);
        pos += 10;

        subType = this.buf[pos] & 0xFF;
        setParameter("sub_type", subType);
        pos += 1;

        needReport = this.buf[pos] & 0xFF;
        setParameter("need_report", needReport);
        pos += 1;

        priority = this.buf[pos] & 0xFF;
        setParameter("priority", priority);
        pos += 1;

        serviceID = new String(this.buf, pos, 10).trim();
        setParameter("service_id", serviceID);
        pos += 10;

        feeType = new String(this.buf, pos, 2).trim();
        setParameter("fee_Type", feeType);
        pos += 2;

        feeUserType = new String(this.buf, pos, 1).trim();
        setParameter("fee_user_type", feeUserType);
        pos += 1;

        feeCode = new String(this.buf, pos, 6).trim();
        setParameter("fee_code", feeCode);
        pos += 6;

        msgFormat = this.buf[pos] & 0xFF;
        setParameter("msg_format", msgFormat);
        pos += 1;

        validTime = new String(this.buf, pos, 17).trim();
        setParameter("valid_Time", validTime);
        pos += 17;

        atTime = new String(this.buf, pos, 17).trim();
        setParameter("at_Time", atTime);
        pos += 17;

        srcTermID = new String(this.buf, pos, 21).trim();
        setParameter("source_terminal_id", srcTermID);
        pos += 21;

        destTermIDCount = this.buf[pos] & 0xFF;
        setParameter("DEST_TERMINAL_ID_COUNT", destTermIDCount);
        pos += 1;

        // In this layout the charge numbers and both flag arrays are sized by the destination
        // count, so each destination takes 21 + 1 + 21 + 1 = 44 bytes, and the extra 1 is the
        // content length byte. With 2 destinations, 89 bytes must remain from pos.
        checkBounds(pos, destTermIDCount * (21 + 1 + 21 + 1) + 1);
        destTermID = new String[destTermIDCount];
        for (int i = 0; i < destTermIDCount; i++)
        {
            destTermID[i] = new String(this.buf, pos, 21).trim();
            pos += 21;
        }
        setParameter("DEST_TERMINAL_ID_ARRAY", destTermID);

        // Destination pseudo flags come next, then charge numbers, then charge pseudo flags, in
        // the order the array-based encoder writes them.
        destPseudoFlag = new int[destTermIDCount];
        for (int i = 0; i < destTermIDCount; i++)
        {
            destPseudoFlag[i] = this.buf[pos] & 0xFF;
            pos += 1;
        }
        setParameter("dest_pseudo_flag", destPseudoFlag);

        chargeTermID = new String[destTermIDCount];
        for (int i = 0; i < destTermIDCount; i++)
        {
            chargeTermID[i] = new String(this.buf, pos, 21).trim();
            pos += 21;
        }
        setParameter("charge_terminal_id", chargeTermID);

        chargePseudoFlag = new int[destTermIDCount];
        for (int i = 0; i < destTermIDCount; i++)
        {
            chargePseudoFlag[i] = this.buf[pos] & 0xFF;
            pos += 1;
        }
        setParameter("charge_pseudo_flag", chargePseudoFlag);

        msgLength = this.buf[pos] & 0xFF;
        setParameter("message_length", msgLength);
        pos += 1;
        // The check covers the content plus the 20-byte link ID, as in the versioned decoder.
        checkBounds(pos, msgLength + 20);

        msgContent = new byte[msgLength];
        System.arraycopy(this.buf, pos, msgContent, 0, msgLength);
        setParameter("short_message", msgContent);
        pos += msgLength;

        linkID = new String(this.buf, pos, 20).trim();
        setParameter("link_id", linkID);
        pos += 20;

        return pos;
    }

    /**
     * 校验字段是否在消息字节流范围内<br>
     * @param p_pos 字段开始位置
     * @param p_length 字段长度
     */
    private void checkBounds(int p_pos, int p_length)
    {
        // Throws when a field of p_length bytes starting at p_pos would end past total_Length, or
        // when p_length is negative; a field ending exactly at total_Length passes. Example: with
        // total_Length 150, a 21-byte field at 129 ends at 150 and passes, while one at 130 fails.
        if (p_length < 0 || p_pos + p_length > total_Length)
        {
            throw new IllegalArgumentException("SM7SubmitMessageError :"
                    + "field(" + p_pos + ", " + p_length + ") exceeds "
                    + "total_Length(" + total_Length + ')');
        }
    }

    /**
     * 根据Args 构建一条下行SM7短消息<br>
     * 
     * @param args Args SM7消息参数
     */
    public SM7SubmitMessage(Args args)
    {
        // extractFieldsFromArgs must run first. It loads the default map and stores every field
        // from args or the defaults, and the checks and writers below read those fields.
        Map messageMap = extractFieldsFromArgs(args);

        // new Integer(String) throws NumberFormatException for text that is not a decimal integer,
        // null included, so both values are non-null past these lines and both TLVs are counted
        // and written. A value that is not a String fails the cast with ClassCastException.
        Integer protocolID_val = new Integer((String) args.get("protocol_id",
                                                               messageMap.get("protocol_id")));

        Integer emsFlag_val = new Integer((String) args.get("ems_flag",
                                                           messageMap.get("ems_flag")));

        // The same three check methods as in the array-based constructor run here, on the stored
        // fields instead of parameters.
        checkParams1(spID, subType, needReport, priority, serviceID, feeType,
                     feeUserType);
        checkParams2(feeCode, msgFormat, srcTermID, destTermID);
        checkParams3(chargeTermID, msgContent, linkID, protocolID_val,
                     emsFlag_val, destTermIDCount);

        if (protocolID_val != null
                && (protocolID_val.intValue() < 0 || protocolID_val.intValue() > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[]{
                            "SM7SubmitMessageError: ", "Protocol ID", "0 - 255",
                            String.valueOf(protocolID_val)
                    }));
        }

        if (emsFlag_val != null
                && (emsFlag_val.intValue() < 0 || emsFlag_val.intValue() > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[]{
                            "SM7SubmitMessageError: ", "EMS Flag", "0 - 255",
                            String.valueOf(emsFlag_val)
                    }));
        }

        // 固定部分126(消息头16 + 固定字段，含Message_Length与Link_ID)
        // + Dest_Terminal_ID(21*n) + Charge_Terminal_ID(21*n) + Message_Content
        total_Length = 126 + 21 * destTermID.length + 21 * chargeTermID.length
                + msgContent.length;

        // total_Length was just set to the fixed part. argsFieldsValidate adds the flag and TLV
        // sizes, allocates buf, writes everything up to the destination count and sets
        // destTermIDCount, which the loops below use.
        int pos = argsFieldsValidate(protocolID_val, emsFlag_val);

        for (int i = 0; i < destTermIDCount; i++)
        {
            // Each destination and charge number is checked against its 21-byte slot as it is
            // written.
            if (destTermID[i].length() > 21)
            {
                throw new IllegalArgumentException("SM7SubmitMessageError "
                        + ":destTermID[" + i + "].length() > 21 ");
            }

            System.arraycopy(destTermID[i].getBytes(), 0, buf, pos,
                             destTermID[i].length());
            pos += 21;
        }

        // Flags, content, link ID and TLVs follow in the same order and widths as in the
        // array-based constructor.
        if (destPseudoFlag != null)
        {
            for (int i = 0; i < destTermIDCount; i++)
            {
                buf[pos] = (byte) (destPseudoFlag[i]);
                pos++;
            }
        }

        for (int i = 0; i < chargeTermID.length; i++)
        {
            if (chargeTermID[i].length() > 21)
            {
                throw new IllegalArgumentException("SM7SubmitMessageError "
                        + ":chargeTermID[" + i + "].length() > 21 ");
            }
            System.arraycopy(chargeTermID[i].getBytes(), 0, buf, pos,
                             chargeTermID[i].length());

            pos += 21;
        }

        if (chargePseudoFlag != null)
        {
            for (int i = 0; i < destTermIDCount; i++)
            {
                buf[pos] = (byte) (chargePseudoFlag[i]);
                pos++;
            }
        }

        // msgLength is computed here from the content, not read from args.
        msgLength = msgContent.length;
        buf[pos] = (byte) (msgLength);
        pos++;

        System.arraycopy(msgContent, 0, buf, pos, msgContent.length);
        pos += msgContent.length;

        if (linkID != null)
        {
            System.arraycopy(linkID.getBytes(), 0, buf, pos, linkID.length());
        }
        pos += 20;
        TLV tlv = null;
        byte[] bytes = null;

        // The TLVs are written inline with the same tags and order as the handle methods: 256,
        // 258, 259 and 260.
        if (protocolID_val != null)
        {
            this.protocolID = protocolID_val.intValue();
            tlv = new TLVByte((short) 256, (byte) protocolID);
            try
            {
                bytes = tlv.getBytes();
                System.arraycopy(bytes, 0, buf, pos, bytes.length);
                pos += bytes.length;
            }
            catch (ValueNotSetException vnse)
            {
                throw new IllegalArgumentException("SM7SubmitMessageError :"
                        + vnse.getMessage());
            }
        }

        // Each pseudo code comes from args or the default map, and a null value leaves its TLV
        // out, as argsFieldsValidate did when sizing buf.
        if (destTerm_Pseudo != null)
        {
            try
            {
                tlv = new TLVOctets((short) 258,
                                    destTerm_Pseudo.getBytes());
                bytes = tlv.getBytes();
                System.arraycopy(bytes, 0, buf, pos, bytes.length);
                pos += bytes.length;
            }
            catch (TLVException tlvex)
            {
                throw new IllegalArgumentException("SM7SubmitMessageError :"
                        + tlvex.getMessage());
            }
        }

        if (chargeTerm_Pseudo != null)
        {
            try
            {
                tlv = new TLVOctets((short) 259,
                                    chargeTerm_Pseudo.getBytes());
                bytes = tlv.getBytes();
                System.arraycopy(bytes, 0, buf, pos, bytes.length);
                pos += bytes.length;
            }
            catch (TLVException tlvex)
            {
                throw new IllegalArgumentException("SM7SubmitMessageError :"
                        + tlvex.getMessage());
            }
        }

        if (emsFlag_val != null)
        {
            this.emsFlag = emsFlag_val.intValue();
            tlv = new TLVByte((short) 260, (byte) emsFlag);
            try
            {
                bytes = tlv.getBytes();
                System.arraycopy(bytes, 0, buf, pos, bytes.length);
                pos += bytes.length;
            }
            catch (ValueNotSetException vnse)
            {
                throw new IllegalArgumentException("SM7SubmitMessageError :"
                        + vnse.getMessage());
            }
        }
    }

    /**
     * 计算总长度，创建缓冲区并写入消息头到目的号码数目之间的字段<br>
     * @param protocolID_val 协议类型
     * @param emsFlag_val EMS标志
     * @return 写入后的位置
     */
    private int argsFieldsValidate(Integer protocolID_val, Integer emsFlag_val)
    {
        // Adds to the total_Length the caller set, sizing flags and TLVs the same way
        // validateOtherParams does but from the stored fields. It then allocates buf, writes the
        // header and the fixed fields from SP ID through the destination count, and returns the
        // position after the count byte, 105.
        if (destPseudoFlag != null)
        {
            total_Length += destPseudoFlag.length;
        }

        if (chargePseudoFlag != null)
        {
            total_Length += chargePseudoFlag.length;
        }

        if (protocolID_val != null)
        {
            // TLV 5 bytes (tag+length+value)
            total_Length += 5;
        }

        if (destTerm_Pseudo != null)
        {
            // TLV 4 bytes + destTerm_Pseudo.length()
            total_Length += 4 + destTerm_Pseudo.length();
        }

        if (chargeTerm_Pseudo != null)
        {
            // TLV 4 bytes + chargeTerm_Pseudo.length()
            total_Length += 4 + chargeTerm_Pseudo.length();
        }

        if (emsFlag_val != null)
        {
            total_Length += 5;
        }

        // buf is replaced here, so the caller must not write into it before this method returns.
        buf = new byte[total_Length];

        // 消息头
        ByteTools.int2byte(total_Length, buf, 0);

        commandID = 2;
        ByteTools.int2byte(commandID, buf, 4);

        int pos = 16;

        if (spID != null)
            System.arraycopy(spID.getBytes(), 0, buf, pos, spID.length());
        pos += 10;

        buf[pos] = (byte) (subType);
        pos++;

        buf[pos] = (byte) (needReport);
        pos++;

        buf[pos] = (byte) (priority);
        pos++;

        if (serviceID != null)
            System.arraycopy(serviceID.getBytes(), 0, buf, pos,
                             serviceID.length());
        pos += 10;

        if (feeType != null)
            System.arraycopy(feeType.getBytes(), 0, buf, pos, feeType.length());
        pos += 2;

        if (feeUserType != null)
            System.arraycopy(feeUserType.getBytes(), 0, buf, pos,
                             feeUserType.length());
        pos += 1;

        if (feeCode != null)
            System.arraycopy(feeCode.getBytes(), 0, buf, pos, feeCode.length());
        pos += 6;

        buf[pos] = (byte) (msgFormat);
        pos++;

        Date date = null;
        if (validTime != null)
        {
            // validTime here is text from the arguments, in yyMMddHHmmss form or as a parsed
            // message carries it, time-zone suffix included. It is written as the Date
            // constructor writes a time into the 17-byte field.
            date = parseTime(validTime);
            // The field itself is overwritten with the reformatted text, so getValidTime returns
            // the encoded 12-digit form with its getTimeZone suffix, not the argument text.
            this.validTime = dateFormat.format(date) + MessageUtils.getTimeZone(date);
            System.arraycopy(validTime.getBytes(), 0, buf, pos,
                             validTime.length());
        }
        pos += 17;

        if (atTime != null)
        {
            // atTime goes through the same parse and reformat as validTime.
            date = parseTime(atTime);
            this.atTime = dateFormat.format(date) + MessageUtils.getTimeZone(date);
            System.arraycopy(atTime.getBytes(), 0, buf, pos, atTime.length());
        }
        pos += 17;

        if (srcTermID != null)
            System.arraycopy(srcTermID.getBytes(), 0, buf, pos,
                             srcTermID.length());
        pos += 21;

        // destTermIDCount is set here and not in extractFieldsFromArgs, and the caller's loops
        // depend on it.
        destTermIDCount = destTermID.length;
        buf[pos] = (byte) (destTermIDCount);
        pos++;
        return pos;
        
        
    }

    /**
     * Reads the 12 date characters of a time in yyMMddHHmmss form; a time-zone suffix after them
     * is left out.
     */
    private Date parseTime(String time)
    {
        try
        {
            // Only the first 12 characters are parsed, or fewer for shorter text, so a time-zone
            // suffix never reaches the parser. SimpleDateFormat is lenient by default. Text it
            // cannot read from its start raises ParseException, which becomes
            // IllegalArgumentException here.
            return dateFormat.parse(time.substring(0, Math.min(12, time.length())));
        }
        catch (ParseException ex)
        {
            throw new IllegalArgumentException("SM7SubmitMessageError"
                    + ":parse validTime or atTime error");
        }
    }

    /**
     * 从Args读取各字段，缺省值取自SM7-message.xml<br>
     * @param args 消息参数
     * @return 缺省消息映射
     */
    private Map extractFieldsFromArgs(Args args)
    {
        // Loads the default message map for SM7SubmitMessage from SM7-message.xml through
        // DefaultMessage. An exception while loading, or a null map, becomes
        // IllegalArgumentException, so the constructor never goes on without defaults.
        Map messageMap = null;

        try
        {
            messageMap = DefaultMessage.getInstance().getMessageMap(
                                                                    "SM7-message.xml",
                                                                    "SM7SubmitMessage");
        }
        catch (Exception ex)
        {
            throw new IllegalArgumentException(ERROR_MSG + ex.getMessage());
        }
        if (messageMap == null)
        {
            throw new IllegalArgumentException(
                                               "SM7SubmitMessage_Error:default message Mapping == null, can't setting default parameter");
        }
        
        // Each field is read with args.get, with the map entry as the fallback argument, and is
        // stored straight into the instance field.
        spID = (String) args.get("sp_id", messageMap.get("sp_id"));

        // Integer.parseInt runs on the map entry before args.get is called. A numeric default must
        // therefore be in the map even when args supplies the value; a missing or non-numeric
        // entry throws NumberFormatException.
        subType = args.get("sub_type", Integer.parseInt((String) messageMap.get("sub_type")));

        needReport = args.get("need_report", Integer.parseInt((String) messageMap
                .get("need_report")));

        priority = args.get("priority", Integer.parseInt((String) messageMap.get("priority")));

        serviceID = (String) args.get("service_id", messageMap.get("service_id"));

        feeType = (String) args.get("fee_Type", messageMap.get("fee_Type"));

        feeUserType = (String) args.get("fee_user_type", messageMap.get("fee_user_type"));

        feeCode = (String) args.get("fee_code", messageMap.get("fee_code"));

        msgFormat = args.get("msg_format", Integer.parseInt((String) messageMap.get("msg_format")));

        srcTermID = (String) args.get("source_terminal_id", messageMap
                .get("source_terminal_id"));

        destTermID = (String[]) args.get("DEST_TERMINAL_ID_ARRAY", messageMap
                .get("DEST_TERMINAL_ID_ARRAY"));

        destPseudoFlag = (int[]) args.get("dest_pseudo_flag", messageMap.get("dest_pseudo_flag"));

        chargeTermID = (String[]) args.get("charge_terminal_id", messageMap
                .get("charge_terminal_id"));

        chargePseudoFlag = (int[]) args.get("charge_pseudo_flag", messageMap
                .get("charge_pseudo_flag"));

        // The content is looked up under the msg_Content key and must be a byte array, or the cast
        // fails.
        msgContent = (byte[]) args.get("msg_Content", messageMap.get("msg_Content"));

        linkID = (String) args.get("link_id", messageMap.get("link_id"));

        destTerm_Pseudo = (String) args.get("dest_term_pseudo", messageMap.get("dest_term_pseudo"));

        chargeTerm_Pseudo = (String) args.get("charge_term_pseudo", messageMap
                .get("charge_term_pseudo"));

        // Times arrive as text here, and argsFieldsValidate parses and reformats them later.
        atTime = args.get("at_Time", (String) messageMap.get("at_Time"));

        validTime = args.get("valid_Time", (String) messageMap.get("valid_Time"));

        // The map is returned so that the constructor can take the protocol ID and EMS flag
        // defaults from it.
        return messageMap;
    }

    /**
     * Cache for toString, filled on the first call and returned unchanged after that.
     */
    private String str = null;

    /**
     * 查看当前对象<br>
     * 
     * @return String
     */
    public String toString()
    {
        // The text is built once. Later calls return the cached string, which shows the fields as
        // they were at the first call.
        if (str == null)
        {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer out = new StringBuffer(512);
            // super.toString supplies the header part, and the body fields follow one per line.
            out.append(super.toString());
            out.append("SM7_SUBMIT_MESSAGE_BODY:{");
            out.append(lineSeparator);

            out.append(" spID:");
            out.append(spID);
            out.append(lineSeparator);

            out.append(" subType:");
            out.append(subType);
            out.append(lineSeparator);

            out.append(" needReport:");
            out.append(needReport);
            out.append(lineSeparator);

            out.append(" priority:");
            out.append(priority);
            out.append(lineSeparator);

            out.append(" serviceID:");
            out.append(serviceID);
            out.append(lineSeparator);

            out.append(" feeType:");
            out.append(feeType);
            out.append(lineSeparator);

            out.append(" feeUserType:");
            out.append(feeUserType);
            out.append(lineSeparator);

            out.append(" feeCode:");
            out.append(feeCode);
            out.append(lineSeparator);

            out.append(" msgFormat:");
            out.append(msgFormat);
            out.append(lineSeparator);

            out.append(" ValidTime:");
            out.append(validTime);
            out.append(lineSeparator);

            out.append(" AtTime:");
            out.append(atTime);
            out.append(lineSeparator);

            out.append(" srcTermID:");
            out.append(srcTermID);
            out.append(lineSeparator);

            out.append(" destTermIDCount:");
            out.append(destTermIDCount);
            // Arrays are listed element by element only when non-null. The pseudo-flag arrays, for
            // example, stay null in the single-charge layout.
            if (destTermID != null)
            {
                for (int i = 0; i < destTermID.length; i++)
                {
                    out.append(lineSeparator);
                    out.append(" destTermID[").append(i).append("]:");
                    out.append(destTermID[i]);
                }
            }
            if (destPseudoFlag != null)
            {
                for (int i = 0; i < destPseudoFlag.length; i++)
                {
                    out.append(lineSeparator);
                    out.append(" destPseudoFlag[").append(i).append("]:");
                    out.append(destPseudoFlag[i]);
                }
            }
            if (chargeTermID != null)
            {
                for (int i = 0; i < chargeTermID.length; i++)
                {
                    out.append(lineSeparator);
                    out.append(" chargeTermID[").append(i).append("]:");
                    out.append(chargeTermID[i]);
                }
            }
            if (chargePseudoFlag != null)
            {
                for (int i = 0; i < chargePseudoFlag.length; i++)
                {
                    out.append(lineSeparator);
                    out.append(" chargePseudoFlag[").append(i).append("]:");
                    out.append(chargePseudoFlag[i]);
                }
            }
            out.append(lineSeparator);
            out.append(" msgLength:");
            out.append(msgLength);
            out.append(lineSeparator);

            out.append(" msgContentString:");
            // The content is shown decoded by getMsgContentString, so its charset follows
            // msgFormat.
            out.append(getMsgContentString());

            out.append(lineSeparator);
            out.append(" linkID:");
            out.append(linkID);

            // -1 is the initial value of protocolID and emsFlag and stays only when no TLV set the
            // field, so each line is printed only when its TLV was written or decoded.
            if (protocolID != -1)
            {
                out.append(lineSeparator);
                out.append(" protocolID:");
                out.append(protocolID);
            }
            if (destTerm_Pseudo != null)
            {
                out.append(lineSeparator);
                out.append(" destTerm_Pseudo:");
                out.append(destTerm_Pseudo);
            }
            if (chargeTerm_Pseudo != null)
            {
                out.append(lineSeparator);
                out.append(" chargeTerm_Pseudo:");
                out.append(chargeTerm_Pseudo);
            }
            if (emsFlag != -1)
            {
                out.append(lineSeparator);
                out.append(" emsFlag:");
                out.append(emsFlag);
            }
            out.append("}");

            str = out.toString();
        }

        return str;
    }

    /**
     * 按消息编码解码消息内容 <br>
     * 
     * @return 消息内容字符串
     */
    public String getMsgContentString()
    {
        String msgContentString = null;
        try
        {
            // Chooses the charset from msgFormat. 0 decodes as US-ASCII, 8 as UnicodeBigUnmarked
            // (UTF-16 big-endian with no byte-order mark), 15 as GBK, and any other value with the
            // platform default. If the JVM lacks the named charset, the platform default is used
            // too.
            if (msgFormat == 0)
            {
                msgContentString = new String(msgContent, "US-ASCII");
            }
            else if (msgFormat == 8)
            {
                msgContentString = new String(msgContent, "UnicodeBigUnmarked");
            }
            else if (msgFormat == 15)
            {
                msgContentString = new String(msgContent, "GBK");
            }
            else
            {
                msgContentString = new String(msgContent);
            }
        }
        catch (UnsupportedEncodingException e)
        {
            msgContentString = new String(msgContent);
        }
        return msgContentString;
    }

    /**
     * 获得当前消息的clone对象<BR>
     * 
     * @param p_content byte[]
     * @return SM7SubmitMessage
     */
    public SM7SubmitMessage getCloneMessage(byte[] p_content)
    {
        // Builds a new message through the array-based constructor with the same header fields and
        // TLVs but new content, so the clone gets a freshly built buffer and total length.
        Date temp_valid_Time = null;
        Date temp_at_Time = null;
        // The stored times are strings, and parseTime turns their first 12 characters back into a
        // Date. An empty string, which the decoders give for an absent time, stays null, so the
        // clone's slot is left zeroed.
        if (validTime != null && validTime.length() > 0)
            temp_valid_Time = parseTime(validTime);
        if (atTime != null && atTime.length() > 0)
            temp_at_Time = parseTime(atTime);

        Integer p_protocolID = null;
        Integer p_emsFlag = null;

        // -1 marks a TLV that was never present. It becomes null, so the clone leaves that TLV out
        // as well.
        if (protocolID != -1)
            p_protocolID = new Integer(protocolID);
        if (emsFlag != -1)
            p_emsFlag = new Integer(emsFlag);
        // p_content must not be null, because the constructor rejects null content. Null flag
        // arrays, as in the single-charge layouts, give a clone with no flag bytes.
        SM7SubmitMessage cloneMessage = new SM7SubmitMessage(spID, subType,
                needReport, priority, serviceID, feeType, feeUserType, feeCode,
                msgFormat, temp_valid_Time, temp_at_Time, srcTermID,
                destTermID, destPseudoFlag, chargeTermID, chargePseudoFlag,
                p_content, linkID, p_protocolID, destTerm_Pseudo,
                chargeTerm_Pseudo, p_emsFlag);

        return cloneMessage;
    }

    /**
     * Returns the atTime.<br>
     * 
     * @return Returns the atTime.
     */
    public String getAtTime()
    {
        // The stored text is the 12-digit time plus its suffix for encoded messages, or the
        // trimmed 17-byte field for decoded ones, which is empty when that slot was zero.
        return atTime;
    }

    /**
     * Returns the chargeTermID.<br>
     * 
     * @return Returns the chargeTermID.
     */
    public String[] getChargeTermID()
    {
        // Returns the internal array itself. Changes made through it alter this field but do not
        // rebuild buf or the cached toString text.
        return chargeTermID;
    }

    /**
     * Returns the destTermID.<br>
     * 
     * @return Returns the destTermID.
     */
    public String[] getDestTermID()
    {
        // Returns the internal array itself, and buf is not rebuilt if the caller changes it.
        return destTermID;
    }

    /**
     * Returns the destTermIDCount.<br>
     * 
     * @return Returns the destTermIDCount.
     */
    public int getDestTermIDCount()
    {
        // For decoded messages this is the one-byte count from the frame, 0 to 255.
        return destTermIDCount;
    }

    /**
     * Returns the feeCode.<br>
     * 
     * @return Returns the feeCode.
     */
    public String getFeeCode()
    {
        return feeCode;
    }

    /**
     * Returns the feeType.<br>
     * 
     * @return Returns the feeType.
     */
    public String getFeeType()
    {
        return feeType;
    }

    /**
     * Returns the feeUserType.<br>
     * 
     * @return Returns the feeUserType.
     */
    public String getFeeUserType()
    {
        return feeUserType;
    }

    /**
     * Returns the msgContent.<br>
     * 
     * @return Returns the msgContent.
     */
    public byte[] getMsgContent()
    {
        // Returns the internal content array, not a copy.
        return msgContent;
    }

    /**
     * Returns the msgFormat.<br>
     * 
     * @return Returns the msgFormat.
     */
    public int getMsgFormat()
    {
        return msgFormat;
    }

    /**
     * Returns the msgLength.<br>
     * 
     * @return Returns the msgLength.
     */
    public int getMsgLength()
    {
        // Always in 0–255 for decoded messages, since it comes from one byte read with & 0xFF.
        return msgLength;
    }

    /**
     * Returns the needReport.<br>
     * 
     * @return Returns the needReport.
     */
    public int getNeedReport()
    {
        return needReport;
    }

    /**
     * Returns the priority.<br>
     * 
     * @return Returns the priority.
     */
    public int getPriority()
    {
        return priority;
    }

    /**
     * Returns the protocolID.<br>
     * 
     * @return Returns the protocolID.
     */
    public int getProtocolID()
    {
        // Returns -1 when no protocol ID TLV was written or decoded.
        return protocolID;
    }

    /**
     * Returns the serviceID.<br>
     * 
     * @return Returns the serviceID.
     */
    public String getServiceID()
    {
        return serviceID;
    }

    /**
     * Returns the spID.<br>
     * 
     * @return Returns the spID.
     */
    public String getSpID()
    {
        return spID;
    }

    /**
     * Returns the srcTermID.<br>
     * 
     * @return Returns the srcTermID.
     */
    public String getSrcTermID()
    {
        return srcTermID;
    }

    /**
     * Returns the subType.<br>
     * 
     * @return Returns the subType.
     */
    public int getSubType()
    {
        return subType;
    }

    /**
     * Returns the validTime.<br>
     * 
     * @return Returns the validTime.
     */
    public String getValidTime()
    {
        // Holds the same kinds of text as getAtTime: the encoded form, the trimmed field, or null
        // when a Date constructor got a null time.
        return validTime;
    }

    /**
     * Returns the chargePseudoFlag.<br>
     * 
     * @return Returns the chargePseudoFlag.
     */
    public int[] getChargePseudoFlag()
    {
        // Null when the single-charge layouts were used, or when no flags were given.
        return chargePseudoFlag;
    }

    /**
     * Returns the chargeTerm_Pseudo.<br>
     * 
     * @return Returns the chargeTerm_Pseudo.
     */
    public String getChargeTerm_Pseudo()
    {
        return chargeTerm_Pseudo;
    }

    /**
     * Returns the destPseudoFlag.<br>
     * 
     * @return Returns the destPseudoFlag.
     */
    public int[] getDestPseudoFlag()
    {
        return destPseudoFlag;
    }

    /**
     * Returns the destTerm_Pseudo.<br>
     * 
     * @return Returns the destTerm_Pseudo.
     */
    public String getDestTerm_Pseudo()
    {
        return destTerm_Pseudo;
    }

    /**
     * Returns the emsFlag.<br>
     * 
     * @return Returns the emsFlag.
     */
    public int getEmsFlag()
    {
        // Returns -1 when no EMS flag TLV was written or decoded.
        return emsFlag;
    }

    /**
     * Returns the linkID.<br>
     * 
     * @return Returns the linkID.
     */
    public String getLinkID()
    {
        return linkID;
    }

    /**
     * 根据通用消息的参数构建Submit消息<br>
     * @param message 通用消息
     * @return Submit消息<br>
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        // The generic message's parameters go through the Args constructor, so values missing from
        // them come from the SM7-message.xml defaults.
        return new SM7SubmitMessage(message.getParameters());
    }
}
