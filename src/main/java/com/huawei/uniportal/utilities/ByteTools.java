package com.huawei.uniportal.utilities;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Byte array helpers for the binary protocols. All multi-byte numbers are read and written
 * big-endian (network byte order). C-octet strings hold one byte per character (ISO-8859-1), so a
 * string of n characters always takes n bytes plus the terminating zero.
 */
public final class ByteTools {

	/**
	 * One byte per character, so lengths in characters and in bytes agree.
	 */
	private static final Charset ONE_BYTE_CHARSET = Charset.forName("ISO-8859-1");

	/**
	 * Indexed by a nibble value 0 to 15, so output digits are upper case.
	 */
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	private ByteTools() {
	}

	/**
	 * Writes an int as 4 bytes, big-endian.
	 * 
	 * @param value
	 *            the value
	 * @param buf
	 *            the target array
	 * @param off
	 *            the position of the first (most significant) byte
	 */
	public static void int2byte(int value, byte[] buf, int off) {
		// Each cast keeps only the low 8 bits of the shifted value, so 0x12345678 is written as 12
		// 34 56 78.
		buf[off] = (byte) (value >>> 24);
		buf[off + 1] = (byte) (value >>> 16);
		buf[off + 2] = (byte) (value >>> 8);
		buf[off + 3] = (byte) value;
	}

	/**
	 * @param value
	 *            the value
	 * @return a new 4-byte array holding value, big-endian
	 */
	public static byte[] int2byte(int value) {
		byte[] buf = new byte[4];
		int2byte(value, buf, 0);
		return buf;
	}

	/**
	 * Reads a signed int from 4 bytes, big-endian.
	 * 
	 * @param buf
	 *            the source array
	 * @param off
	 *            the position of the first (most significant) byte
	 * @return the value
	 */
	public static int byte2int(byte[] buf, int off) {
		// The & 0xFF keeps a negative byte such as 0x80 from sign-extending into the higher bytes.
		// The top byte lands in bit 31, so the result is signed.
		return (buf[off] & 0xFF) << 24 | (buf[off + 1] & 0xFF) << 16
				| (buf[off + 2] & 0xFF) << 8 | buf[off + 3] & 0xFF;
	}

	/**
	 * Reads a signed int from the first 4 bytes of buf, big-endian.
	 * 
	 * @param buf
	 *            the source array
	 * @return the value
	 */
	public static int byte2int(byte[] buf) {
		return byte2int(buf, 0);
	}

	/**
	 * Reads len bytes as one big-endian number. With len 4 this is {@link #byte2int(byte[], int)};
	 * with fewer bytes the result is unsigned, with more only the last 4 bytes count.
	 * 
	 * @param buf
	 *            the source array
	 * @param off
	 *            the position of the first (most significant) byte
	 * @param len
	 *            the number of bytes
	 * @return the value
	 */
	public static int byte2int(byte[] buf, int off, int len) {
		int value = 0;
		for (int i = 0; i < len; i++) {
			// Each step shifts in the next byte, so bytes 01 02 with len 2 give 0x0102 = 258. A
			// len of 0 gives 0, and beyond 4 bytes the earlier bytes are shifted out.
			value = value << 8 | buf[off + i] & 0xFF;
		}
		return value;
	}

	/**
	 * Writes a short as 2 bytes, big-endian.
	 * 
	 * @param value
	 *            the value
	 * @param buf
	 *            the target array
	 * @param off
	 *            the position of the first (most significant) byte
	 */
	public static void short2byte(short value, byte[] buf, int off) {
		buf[off] = (byte) (value >>> 8);
		buf[off + 1] = (byte) value;
	}

	/**
	 * @param value
	 *            the value
	 * @return a new 2-byte array holding value, big-endian
	 */
	public static byte[] short2byte(short value) {
		byte[] buf = new byte[2];
		short2byte(value, buf, 0);
		return buf;
	}

	/**
	 * Reads a signed short from 2 bytes, big-endian. Callers that need the unsigned value mask it
	 * with 0xFFFF.
	 * 
	 * @param buf
	 *            the source array
	 * @param off
	 *            the position of the first (most significant) byte
	 * @return the value
	 */
	public static short byte2short(byte[] buf, int off) {
		// The cast keeps the sign, so bytes FF FE read as -2.
		return (short) ((buf[off] & 0xFF) << 8 | buf[off + 1] & 0xFF);
	}

	/**
	 * @param value
	 *            the value
	 * @return a new 8-byte array holding value, big-endian
	 */
	public static byte[] long2byte(long value) {
		byte[] buf = new byte[8];
		for (int i = 7; i >= 0; i--) {
			// Fills from the last index backwards, so the least significant byte ends up at index
			// 7.
			buf[i] = (byte) value;
			value >>>= 8;
		}
		return buf;
	}

	/**
	 * Reads a long from 8 bytes, big-endian.
	 * 
	 * @param buf
	 *            the source array
	 * @param off
	 *            the position of the first (most significant) byte
	 * @return the value
	 */
	public static long byte2long(byte[] buf, int off) {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			// The mask keeps each byte within 0 to 255, so it fills only the lowest 8 bits.
			value = value << 8 | buf[off + i] & 0xFFL;
		}
		return value;
	}

	/**
	 * Reads a C-octet string: the bytes from off up to, not including, the first zero byte, or up
	 * to the end of the array when there is no zero byte. Each byte gives one character.
	 * 
	 * @param buf
	 *            the source array
	 * @param off
	 *            the position of the first character
	 * @return the string, never null; empty when buf[off] is zero or off is at or past the end
	 */
	public static String byte2cOctetString(byte[] buf, int off) {
		// A null array reads as the empty string too, not as an exception.
		if (buf == null || off >= buf.length) {
			return "";
		}
		int end = off;
		// Stops at the array end, so a field without a terminator is read to the end of buf.
		while (end < buf.length && buf[end] != 0) {
			end++;
		}
		// ISO-8859-1 maps every byte value to a character, so no byte is replaced.
		return new String(buf, off, end - off, ONE_BYTE_CHARSET);
	}

	/**
	 * Writes a C-octet string: the characters of s, one byte each, followed by a zero byte where
	 * the array has room for it. A null string is written as the zero byte alone.
	 * 
	 * @param s
	 *            the string, may be null
	 * @param buf
	 *            the target array
	 * @param off
	 *            the position of the first byte
	 * @return the number of bytes written, including the terminating zero
	 */
	public static int cOctetString2byte(String s, byte[] buf, int off) {
		if (s == null) {
			buf[off] = 0;
			return 1;
		}
		// Characters outside ISO-8859-1 become '?', still one byte each.
		byte[] bytes = s.getBytes(ONE_BYTE_CHARSET);
		// Throws IndexOutOfBoundsException when buf has no room for the characters themselves.
		System.arraycopy(bytes, 0, buf, off, bytes.length);
		// A field sized to the string alone (SMGP 2.0 string TLVs) has no room for the
		// terminator.
		if (off + bytes.length < buf.length) {
			buf[off + bytes.length] = 0;
		}
		// For example, "abc" gives 4.
		return bytes.length + 1;
	}

	/**
	 * @param buf
	 *            the source array
	 * @param off
	 *            the first byte to copy
	 * @param len
	 *            the number of bytes to copy
	 * @return a new array holding the copied range
	 */
	public static byte[] getBytes(byte[] buf, int off, int len) {
		// A negative len throws NegativeArraySizeException.
		byte[] result = new byte[len];
		System.arraycopy(buf, off, result, 0, len);
		return result;
	}

	/**
	 * Concatenates two arrays into a new one; a null array counts as empty. The arguments are not
	 * changed, so the caller must use the returned array.
	 * 
	 * @param a
	 *            the first part, may be null
	 * @param b
	 *            the second part, may be null
	 * @return a new array holding a followed by b
	 */
	public static byte[] append(byte[] a, byte[] b) {
		return append(a, b, null);
	}

	/**
	 * Concatenates three arrays into a new one, in argument order; a null array counts as empty.
	 * 
	 * @param a
	 *            the first part, may be null
	 * @param b
	 *            the second part, may be null
	 * @param c
	 *            the third part, may be null
	 * @return a new array holding a, then b, then c
	 */
	public static byte[] append(byte[] a, byte[] b, byte[] c) {
		int lenA = a == null ? 0 : a.length;
		int lenB = b == null ? 0 : b.length;
		int lenC = c == null ? 0 : c.length;
		byte[] result = new byte[lenA + lenB + lenC];
		// The length checks also skip the null parts, which arraycopy would reject.
		if (lenA > 0) {
			System.arraycopy(a, 0, result, 0, lenA);
		}
		if (lenB > 0) {
			System.arraycopy(b, 0, result, lenA, lenB);
		}
		if (lenC > 0) {
			System.arraycopy(c, 0, result, lenA + lenB, lenC);
		}
		return result;
	}

	/**
	 * Formats bytes as two-digit hex values separated by spaces, for logs, e.g. "00 1F A0".
	 * 
	 * @param buf
	 *            the bytes, may be null
	 * @return the hex text, "null" for a null array and "" for an empty one
	 */
	public static String byte2string(byte[] buf) {
		if (buf == null) {
			return "null";
		}
		// Three characters per byte: two digits and a separator.
		StringBuffer out = new StringBuffer(buf.length * 3);
		for (int i = 0; i < buf.length; i++) {
			if (i > 0) {
				out.append(' ');
			}
			// The shift sign-extends, but & 0x0F keeps only the high nibble, so (byte) 0xA0 prints
			// "A0".
			out.append(HEX_DIGITS[buf[i] >> 4 & 0x0F]);
			out.append(HEX_DIGITS[buf[i] & 0x0F]);
		}
		return out.toString();
	}

	/**
	 * @param a
	 *            the first array, may be null
	 * @param b
	 *            the second array, may be null
	 * @return true if both have the same length and content, or both are null
	 */
	public static boolean compare(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}

	/**
	 * Finds the first occurrence of the bytes of pattern at or after from.
	 * 
	 * @param buf
	 *            the bytes to search
	 * @param pattern
	 *            the text to find, encoded with the platform charset
	 * @param from
	 *            the first position at which a match may start
	 * @return the position where the match starts, or -1 if there is none
	 */
	public static int findIndex(byte[] buf, String pattern, int from) {
		if (buf == null) {
			return -1;
		}
		// A null pattern throws NullPointerException here, and the pattern bytes depend on the
		// platform charset.
		return findIndex(buf, pattern.getBytes(), from, buf.length);
	}

	/**
	 * Finds the first occurrence of the bytes of pattern that starts in [from, to).
	 * 
	 * @param buf
	 *            the bytes to search
	 * @param pattern
	 *            the text to find, encoded with the platform charset
	 * @param from
	 *            the first position at which a match may start
	 * @param to
	 *            the position at which a match may no longer start
	 * @return the position where the match starts, or -1 if there is none
	 */
	public static int findIndex(byte[] buf, String pattern, int from, int to) {
		return findIndex(buf, pattern.getBytes(), from, to);
	}

	/**
	 * Finds the first occurrence of pattern that starts in [from, to). The match itself must lie
	 * inside buf but may extend past to; so findIndex(line, "--", 0, 1) tests whether the line
	 * starts with "--".
	 * 
	 * @param buf
	 *            the bytes to search
	 * @param pattern
	 *            the bytes to find
	 * @param from
	 *            the first position at which a match may start
	 * @param to
	 *            the position at which a match may no longer start
	 * @return the position where the match starts, or -1 if there is none
	 */
	public static int findIndex(byte[] buf, byte[] pattern, int from, int to) {
		if (buf == null || pattern == null) {
			return -1;
		}
		int start = from < 0 ? 0 : from;
		// A match at i needs i + pattern.length <= buf.length. With buf of 10 and pattern of 3 the
		// last start is 7, so last is 8. An empty pattern matches at start.
		int last = Math.min(to, buf.length - pattern.length + 1);
		for (int i = start; i < last; i++) {
			int j = 0;
			// Because of last, buf[i + j] never reads past the end of buf.
			while (j < pattern.length && buf[i + j] == pattern[j]) {
				j++;
			}
			if (j == pattern.length) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Finds the next ':' at or after from. When there is none, buf.length is returned, so a caller
	 * that steps past the colon and reads a value runs off the end of the array instead of
	 * silently reading from the start.
	 * 
	 * @param buf
	 *            the bytes to search
	 * @param from
	 *            the first position to look at
	 * @return the position of the colon, or buf.length if there is none
	 */
	public static int nextColon(byte[] buf, int from) {
		// A negative from is treated as 0, and a null buf throws NullPointerException.
		for (int i = from < 0 ? 0 : from; i < buf.length; i++) {
			if (buf[i] == ':') {
				return i;
			}
		}
		return buf.length;
	}
}
