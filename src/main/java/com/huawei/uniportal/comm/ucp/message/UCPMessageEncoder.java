/*
 * Converts message text and numbers into the string and byte forms used in a UCP message. A static
 * table gives each supported character a 7-bit code. encodeIRA turns text into one byte per
 * character. The packing path runs convertAsciiStringToBinString, then
 * convertStringFrom7BitTo8Bit, then getHexString to give a length-prefixed hex string of packed
 * septets, and convertHexStringToBytes turns hex text into bytes. The other helpers check digit
 * strings, give plain hex per character, or zero- or space-pad numbers, addresses and strings to
 * fixed widths. The only shared state is the table, filled once when the class loads and only read
 * afterwards.
 */
package com.huawei.uniportal.comm.ucp.message;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Every member is static, so there is no instance state and the methods are called on the class
 * directly.
 */
public class UCPMessageEncoder implements UCPCoder
{
    /**
     * 7bit编码单元长度
     */
    public final static int IRA_CONVERT_7BIT_LENGTH = 7;

    /**
     * 8bit编码单元长度
     */
    public final static int IRA_CONVERT_8BIT_LENGTH = 8;

    /**
     * IRA对照表
     */
    public final static Map IRA_7BIT_MAP = new HashMap(128);

    static {

        // Keys are one-character strings, not chars, so each lookup below first converts the
        // current char with String.valueOf. Every value is at most 127, so it fits a signed byte
        // without wrapping and fits in seven binary digits. Letters, digits and punctuation such
        // as '!' and '?' keep their ASCII values, for example 'A' is 65 and '0' is 48, while '@'
        // takes 0 and '$' takes 2.
        IRA_7BIT_MAP.put("@", new Integer(0));
        IRA_7BIT_MAP.put("£", new Integer(1));
        IRA_7BIT_MAP.put("$", new Integer(2));
        IRA_7BIT_MAP.put("¥", new Integer(3));
        IRA_7BIT_MAP.put("è", new Integer(4));
        IRA_7BIT_MAP.put("é", new Integer(5));
        IRA_7BIT_MAP.put("ù", new Integer(6));
        IRA_7BIT_MAP.put("ì", new Integer(7));
        IRA_7BIT_MAP.put("ò", new Integer(8));
        IRA_7BIT_MAP.put("Ç", new Integer(9));
        IRA_7BIT_MAP.put("\n", new Integer(10));
        IRA_7BIT_MAP.put("Ø", new Integer(11));
        IRA_7BIT_MAP.put("ø", new Integer(12));
        IRA_7BIT_MAP.put("\r", new Integer(13));
        IRA_7BIT_MAP.put("Å", new Integer(14));
        IRA_7BIT_MAP.put("å", new Integer(15));
        IRA_7BIT_MAP.put("\021", new Integer(17));
        IRA_7BIT_MAP.put("θ", new Integer(25));
        IRA_7BIT_MAP.put("\377", new Integer(27));
        IRA_7BIT_MAP.put("Æ", new Integer(28));
        IRA_7BIT_MAP.put("æ", new Integer(29));
        IRA_7BIT_MAP.put("ß", new Integer(30));
        IRA_7BIT_MAP.put("É", new Integer(31));
        IRA_7BIT_MAP.put(" ", new Integer(32));
        IRA_7BIT_MAP.put("!", new Integer(33));
        IRA_7BIT_MAP.put("\"", new Integer(34));
        IRA_7BIT_MAP.put("#", new Integer(35));
        IRA_7BIT_MAP.put("¤", new Integer(36));
        IRA_7BIT_MAP.put("%", new Integer(37));
        IRA_7BIT_MAP.put("&", new Integer(38));
        IRA_7BIT_MAP.put("'", new Integer(39));
        IRA_7BIT_MAP.put("(", new Integer(40));
        IRA_7BIT_MAP.put(")", new Integer(41));
        IRA_7BIT_MAP.put("*", new Integer(42));
        IRA_7BIT_MAP.put("+", new Integer(43));
        IRA_7BIT_MAP.put(",", new Integer(44));
        IRA_7BIT_MAP.put("-", new Integer(45));
        IRA_7BIT_MAP.put(".", new Integer(46));
        IRA_7BIT_MAP.put("/", new Integer(47));
        IRA_7BIT_MAP.put("0", new Integer(48));
        IRA_7BIT_MAP.put("1", new Integer(49));
        IRA_7BIT_MAP.put("2", new Integer(50));
        IRA_7BIT_MAP.put("3", new Integer(51));
        IRA_7BIT_MAP.put("4", new Integer(52));
        IRA_7BIT_MAP.put("5", new Integer(53));
        IRA_7BIT_MAP.put("6", new Integer(54));
        IRA_7BIT_MAP.put("7", new Integer(55));
        IRA_7BIT_MAP.put("8", new Integer(56));
        IRA_7BIT_MAP.put("9", new Integer(57));
        IRA_7BIT_MAP.put(":", new Integer(58));
        IRA_7BIT_MAP.put(";", new Integer(59));
        IRA_7BIT_MAP.put("<", new Integer(60));
        IRA_7BIT_MAP.put("=", new Integer(61));
        IRA_7BIT_MAP.put(">", new Integer(62));
        IRA_7BIT_MAP.put("?", new Integer(63));
        IRA_7BIT_MAP.put("¡", new Integer(64));
        IRA_7BIT_MAP.put("A", new Integer(65));
        IRA_7BIT_MAP.put("B", new Integer(66));
        IRA_7BIT_MAP.put("C", new Integer(67));
        IRA_7BIT_MAP.put("D", new Integer(68));
        IRA_7BIT_MAP.put("E", new Integer(69));
        IRA_7BIT_MAP.put("F", new Integer(70));
        IRA_7BIT_MAP.put("G", new Integer(71));
        IRA_7BIT_MAP.put("H", new Integer(72));
        IRA_7BIT_MAP.put("I", new Integer(73));
        IRA_7BIT_MAP.put("J", new Integer(74));
        IRA_7BIT_MAP.put("K", new Integer(75));
        IRA_7BIT_MAP.put("L", new Integer(76));
        IRA_7BIT_MAP.put("M", new Integer(77));
        IRA_7BIT_MAP.put("N", new Integer(78));
        IRA_7BIT_MAP.put("O", new Integer(79));
        IRA_7BIT_MAP.put("P", new Integer(80));
        IRA_7BIT_MAP.put("Q", new Integer(81));
        IRA_7BIT_MAP.put("R", new Integer(82));
        IRA_7BIT_MAP.put("S", new Integer(83));
        IRA_7BIT_MAP.put("T", new Integer(84));
        IRA_7BIT_MAP.put("U", new Integer(85));
        IRA_7BIT_MAP.put("V", new Integer(86));
        IRA_7BIT_MAP.put("W", new Integer(87));
        IRA_7BIT_MAP.put("X", new Integer(88));
        IRA_7BIT_MAP.put("Y", new Integer(89));
        IRA_7BIT_MAP.put("Z", new Integer(90));
        IRA_7BIT_MAP.put("Ä", new Integer(91));
        IRA_7BIT_MAP.put("Ö", new Integer(92));
        IRA_7BIT_MAP.put("Ñ", new Integer(93));
        IRA_7BIT_MAP.put("Ü", new Integer(94));
        IRA_7BIT_MAP.put("§", new Integer(95));
        IRA_7BIT_MAP.put("¿", new Integer(96));
        IRA_7BIT_MAP.put("a", new Integer(97));
        IRA_7BIT_MAP.put("b", new Integer(98));
        IRA_7BIT_MAP.put("c", new Integer(99));
        IRA_7BIT_MAP.put("d", new Integer(100));
        IRA_7BIT_MAP.put("e", new Integer(101));
        IRA_7BIT_MAP.put("f", new Integer(102));
        IRA_7BIT_MAP.put("g", new Integer(103));
        IRA_7BIT_MAP.put("h", new Integer(104));
        IRA_7BIT_MAP.put("i", new Integer(105));
        IRA_7BIT_MAP.put("j", new Integer(106));
        IRA_7BIT_MAP.put("k", new Integer(107));
        IRA_7BIT_MAP.put("l", new Integer(108));
        IRA_7BIT_MAP.put("m", new Integer(109));
        IRA_7BIT_MAP.put("n", new Integer(110));
        IRA_7BIT_MAP.put("o", new Integer(111));
        IRA_7BIT_MAP.put("p", new Integer(112));
        IRA_7BIT_MAP.put("q", new Integer(113));
        IRA_7BIT_MAP.put("r", new Integer(114));
        IRA_7BIT_MAP.put("s", new Integer(115));
        IRA_7BIT_MAP.put("t", new Integer(116));
        IRA_7BIT_MAP.put("u", new Integer(117));
        IRA_7BIT_MAP.put("v", new Integer(118));
        IRA_7BIT_MAP.put("w", new Integer(119));
        IRA_7BIT_MAP.put("x", new Integer(120));
        IRA_7BIT_MAP.put("y", new Integer(121));
        IRA_7BIT_MAP.put("z", new Integer(122));
        IRA_7BIT_MAP.put("ä", new Integer(123));
        IRA_7BIT_MAP.put("ö", new Integer(124));
        IRA_7BIT_MAP.put("ñ", new Integer(125));
        IRA_7BIT_MAP.put("ü", new Integer(126));
        IRA_7BIT_MAP.put("à", new Integer(127));

    }

    /**
     *
     * 实现IRA的7bit编码.<br>
     * 若输入字符串中包含IRA编码表外的字符，将返回null ;若输入字符串为null或长度为零，亦返回null
     *
     * @param msgString Ascii码的编码的字符串. 比如"hey, check the IRA coding format."
     * @return byte[] 实现IRA的7bit编码
     */
    public static byte[] encodeIRA(String msgString)
    {
        // Both null and empty input give null rather than an empty array, so callers must check
        // for null.
        if (msgString == null || 0 == msgString.length())
        {
            return null;
        }

        char tmpChar = ' ';
        String tmpString = "";
        // One byte per character with no packing, so a 10-character text gives 10 bytes.
        byte[] result = new byte[ msgString.length() ];
        for (int i = 0; i < msgString.length(); i++)
        {
            tmpChar = msgString.charAt(i);
            tmpString = String.valueOf (tmpChar);
            // Any character missing from the table aborts the whole encoding with null, and no
            // partial result is returned.
            if (true != IRA_7BIT_MAP.containsKey(tmpString))
            {
                return null;
            }

            // Table values never exceed 127, so byteValue keeps them unchanged; 'a' becomes 97.
            result[i] = ((Integer) IRA_7BIT_MAP.get(tmpString)).byteValue();
        }
        return result;
    }



    /**
     * 创建以空格字符填充的字符串以定长度
     *
     * @param length
     * @return String
     */
    public static String createBlankString(int length)
    {
        // Adds one space per pass until the length is reached, so a length of zero or less returns
        // an empty string.
        String string = "";
        while (string.length() < length)
        {
            string += ' ';
        }
        return string;
    }

    /**
     * 根据所需长度填充零字符
     *
     * @param length
     *            需要填充的长度
     * @return String
     */
    public static String createZeroString(int length)
    {
        // Same loop as createBlankString but with '0': createZeroString(3) gives "000", and a
        // length of zero or less gives an empty string.
        String string = "";
        while (string.length() < length)
        {
            string += '0';
        }
        return string;
    }

    /**
     * 将ASCII码转换为二进制字符串
     *
     * @param msgString
     * @return String
     */
    public static String convertAsciiStringToBinString(String msgString)
    {
        // Builds a bit string with seven binary digits per character, putting each new character
        // to the left of the earlier ones, so the first character ends up in the lowest, rightmost
        // bits. A null input throws NullPointerException at length(), and an empty one returns an
        // empty string.
        char tmpChar = ' ';
        String tmpString = "";
        String tmpBinString = "";
        String result = new String();
        for (int i = 0; i < msgString.length(); i++)
        {
            tmpChar = msgString.charAt(i);
            tmpString = String.valueOf (tmpChar);

            // Table characters use their table code, not their Unicode value.
            if (IRA_7BIT_MAP.containsKey(tmpString))
            {
                Integer j = (Integer) IRA_7BIT_MAP.get(tmpString);
                tmpBinString = Integer.toBinaryString(j.intValue());
            }
            else
            {
                // A character outside the table is read as a decimal number by Integer.decode, so
                // anything it cannot parse throws NumberFormatException.
                tmpBinString = Integer.toBinaryString (Integer.decode(tmpString).intValue());
            }

            // Left-pads to exactly seven digits; table codes stay within seven bits, so the
            // shortfall is not negative there. 'A' (65) gives 1000001 unchanged, and '$' (2) gives
            // 10, padded to 0000010.
            tmpBinString = createZeroString (
                IRA_CONVERT_7BIT_LENGTH - tmpBinString.length()) + tmpBinString;

            // Prepending reverses the order: for "AB" the result is 1000010 followed by 1000001,
            // giving 14 bits with 'A' in the low bits.
            result = tmpBinString + result;
        }
        return result;
    }

    /**
     * 将ASCII字符串转换成16进制字符串
     *
     * @param msgString
     * @return String
     */
    public static String convertAsciiStringToHexString(String msgString)
    {
        // Gives two uppercase hex digits per character from its table code, in input order with no
        // reversal, so "AB" gives "4142".
        char tmpChar = ' ';
        String tmpString = "";
        String tmpHexString = "";
        StringBuffer result = new StringBuffer(16);
        for (int i = 0; i < msgString.length(); i++)
        {
            tmpChar = msgString.charAt(i);
            tmpString = String.valueOf (tmpChar);

            if (IRA_7BIT_MAP.containsKey(tmpString))
            {
                Integer j = (Integer) IRA_7BIT_MAP.get(tmpString);
                tmpHexString = Integer.toHexString(j.intValue());
            }
            else
            {
                tmpHexString = Integer.toHexString (Integer.decode(tmpString).intValue());
            }

            // Codes up to 127 need at most two hex digits, so one leading zero is enough; '$'
            // gives "02".
            if (tmpHexString.length() == 1)
            {
                tmpHexString = '0' + tmpHexString;
            }

            result.append(tmpHexString);
        }
        return result.toString().toUpperCase();
    }


    /**
     * 将7bit二进制字符串左侧补零后按8位切分，结果数组按从低位到高位的顺序存放
     *
     * @param sevenBitString
     * @return String[]
     */
    public static String[] convertStringFrom7BitTo8Bit(String sevenBitString)
    {
        String buffer = new String();
        // Left-pads the bit string with zeros to a multiple of eight and cuts it into 8-bit
        // pieces. The array is filled from the end, so index 0 holds the rightmost, lowest eight
        // bits.
        int length = sevenBitString.length();
        // An empty input gives a count of 0. The buffer then stays empty and an empty
        // array is returned.
        int hexCount = (length + IRA_CONVERT_8BIT_LENGTH - 1) / IRA_CONVERT_8BIT_LENGTH;
        if (hexCount != 0)
        {
            // For the 14-bit string of "AB" the count is 2 and two zeros are added, giving
            // 0010000101000001.
            buffer = createZeroString
                    (hexCount * IRA_CONVERT_8BIT_LENGTH - length) + sevenBitString;
        }
        String[] result = new String[hexCount];
        int eachStart = 0;
        int eachEnd = 0;
        // Walking left to right while counting hexCount down stores 00100001 at index 1 and
        // 01000001 at index 0. The padded length is a multiple of eight, so every substring stays
        // in bounds.
        while (eachStart < buffer.length())
        {
            eachEnd = eachStart + 8;
            hexCount--;
            result[hexCount] = buffer.substring(eachStart, eachEnd);
            eachStart = eachEnd;
        }
        return result;
    }

    /**
     * 判断是否为数字字符串
     *
     * @param inputString
     *            校验的字符串
     * @return boolean
     */
    public static boolean isNumericString(String inputString)
    {
        // Whitespace-only input counts as not numeric. After that the untrimmed string is scanned,
        // so " 12" fails on the space while "007" passes; only ASCII 0 to 9 are allowed.
        if (inputString == null || 0 == inputString.trim().length())
        {
            return false;
        }
        for (int count = 0; count < inputString.length(); count++)
        {
            if (inputString.charAt(count) > '9' ||
                inputString.charAt(count) < '0')
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 二进制数据转换成16进制字符串
     *
     * @param binString
     *            二进制数据
     * @return String
     */
    public static String getHexString(String[] binString)
    {
        // Expects pieces like those from convertStringFrom7BitTo8Bit; parseInt with radix 2 throws
        // NumberFormatException for anything other than binary digits.
        StringBuffer sb = new StringBuffer(16);
        // Stops at the first null or empty entry, the same rule getRealLength uses, so the prefix
        // counts exactly the entries converted.
        for (int i = 0; (i < binString.length) && (binString[i] != null) &&
             (0 != binString[i].length()); i++)
        {
            int c = Integer.parseInt(binString[i], 2);
            String cc = Integer.toHexString(c);
            // Each piece is at most eight bits, so its value is at most 255 and one padding zero
            // gives two digits.
            if (cc.length() < 2)
            {
                cc = '0' + cc;
            }
            sb.append(cc.toUpperCase());
        }
        // The prefix is the number of hex characters that follow, two per entry, in lowercase hex
        // padded to two digits. For the "AB" array {01000001, 00100001} the body is 4121 and the
        // prefix 04, giving 044121. Six entries give the prefix 0c, and from 128 entries the
        // prefix grows past two digits.
        String prefix = Integer.toHexString(getRealLength(binString) * 2);
        if (prefix.length() < 2)
        {
            prefix = '0' + prefix;
        }

        return prefix + sb.toString();
    }

    /**
     * Counts entries up to, but not including, the first null or empty one; an array with no such
     * entry returns its full length.
     */
    private static int getRealLength(String[] s)
    {
        int result = 0;
        for (result = 0; result < s.length; result++)
        {
            if (s[result] == null || 0 == s[result].length())
            {
                return result;
            }
        }
        return result;
    }

    /**
     * Convert hex string to byte array.<p>
     * For example, <code>theHexString</code> is 010203AB, then return byte array
     * {0x01,0x02,0x03,0xAB}
     *
     * @param theHexString hex string
     * @return byte array
     *
     *
     */
    public static byte[] convertHexStringToBytes(String theHexString)
    {
        // An odd length drops the last character, because the byte count rounds down. The cast
        // wraps values above 7F to negative bytes, so "AB" becomes -85, and a non-hex pair throws
        // NumberFormatException.
        byte[] data = new byte[theHexString.length() / 2];
        for (int i = 0; i < data.length; i++)
        {
            String hexPair = theHexString.substring(i * 2, i * 2 + 2);
            data[i] = (byte) Integer.parseInt(hexPair, 16);
        }

        return data;
    }

    /**
     * 将整型数字转换成指定长度的字符串，位数不够的在左侧补零
     *
     * @param value 要转换的值
     *
     * @param nChars 长度
     *
     * @return String
     */
    public static String intToString(int value, int nChars)
    {
        // Pads on the left only; a value with more digits than nChars is returned whole, so
        // intToString(7, 3) gives "007" and intToString(12345, 3) gives "12345".
        String strValue = Integer.toString(value);
        StringBuffer strBuf = new StringBuffer(nChars);

        int i = strValue.length();

        while (i < nChars)
        {
            strBuf.append('0');
            i++;
        }
        strBuf.append(strValue);
        return strBuf.toString();
    }

    /**
     * 转换TCP/IP地址
     *
     * @param originalAddr
     * @return String
     */
    public static String convertTcpIpAddr(String originalAddr)
    {
        // Null or blank input returns null.
        if (originalAddr == null || 0 == originalAddr.trim().length())
        {
            return null;
        }

        String tmp = "";
        StringBuffer sb = new StringBuffer(16);

        StringTokenizer kenizer = new StringTokenizer(originalAddr, ".");
        while (kenizer.hasMoreTokens())
        {
            tmp = kenizer.nextToken();

            // Segments of three or more characters are appended as they are, without truncation.
            if (tmp.length() < 3)
            {
                tmp = formatString(tmp, 3);
            }

            sb.append(tmp);
        }

        return sb.toString();
    }

    /**
     * 将<code>input</code>转换为长度为<code>length</code>的字符串,不足长度将会在前面补0
     *
     * @param input 输入字符串
     *
     * @param length 字符串长度
     *
     * @return String <code>length</code>的字符串;如果输入的<code>input</code>为null或者长度为零，
     * 或输入<code>length</code>小于1,
     * 返回null.<br>
     * <code>格式化后，如果输入字符串的长度大于输入的<code>length</code>,
     *        将返回null.</code>
     */
    public static String formatString(String input, int length)
    {
        // Blank input, a length below 1, and input longer than the length all give null, and these
        // checks run before any padding. formatString("7", 3) gives "007", and
        // formatString("1234", 3) gives null.
        if (input == null || 0 == input.trim().length())
        {
            return null;
        }
        int size = 0;
        if (length < 1)
        {
            return null;
        }
        size = input.length();
        if (length < size)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer(16);
        // The length is compared with the untrimmed input, so surrounding spaces count toward it
        // and are kept.
        int padNum = length - size;
        while (padNum-- > 0)
        {
            sb.append('0');
        }
        return sb.append(input).toString();
    }
}
