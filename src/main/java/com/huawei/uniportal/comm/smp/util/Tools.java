package com.huawei.uniportal.comm.smp.util;

/**
 * Byte and text helpers for the MML/SMP messages, whose numeric header fields are written as
 * ASCII hex digits.
 */
public final class Tools {

	/**
	 * These are upper-case digits, indexed by nibble value.
	 */
	private static final byte[] HEX_DIGITS = "0123456789ABCDEF".getBytes();

	private Tools() {
	}

	/**
	 * Compares two ranges of bytes.
	 * 
	 * @param a
	 *            the first array
	 * @param aOff
	 *            the start of the range in a
	 * @param b
	 *            the second array
	 * @param bOff
	 *            the start of the range in b
	 * @param len
	 *            the number of bytes to compare
	 * @return true if both ranges exist and hold the same bytes
	 */
	public static boolean equals(byte[] a, int aOff, byte[] b, int bOff, int len) {
		// Null arrays or ranges outside them give false rather than an exception. len 0 with valid
		// offsets gives true.
		if (a == null || b == null || aOff < 0 || bOff < 0 || len < 0
				|| aOff + len > a.length || bOff + len > b.length) {
			return false;
		}
		for (int i = 0; i < len; i++) {
			if (a[aOff + i] != b[bOff + i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Finds a byte value in [off, off + len).
	 * 
	 * @param b
	 *            the bytes to search
	 * @param off
	 *            the first position to look at
	 * @param len
	 *            the number of positions to look at
	 * @param value
	 *            the byte to find
	 * @return the position in b of the first match, or -1 if there is none
	 */
	public static int indexOf(byte[] b, int off, int len, byte value) {
		// The end is clipped to the array and a negative off starts at 0; a null b throws
		// NullPointerException.
		int end = Math.min(off + len, b.length);
		for (int i = off < 0 ? 0 : off; i < end; i++) {
			if (b[i] == value) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Parses ASCII hex digits (either case) as an unsigned number; 8 digits give the full 32 bits.
	 * 
	 * @param b
	 *            the bytes holding the digits
	 * @param off
	 *            the position of the first (most significant) digit
	 * @param len
	 *            the number of digits
	 * @return the value
	 * @throws NumberFormatException
	 *             if a byte is not a hex digit
	 */
	public static int parseHex(byte[] b, int off, int len) {
		int value = 0;
		// The range is not checked; the caller must make off + len fit, else an
		// ArrayIndexOutOfBoundsException follows.
		for (int i = off; i < off + len; i++) {
			int digit = Character.digit((char) (b[i] & 0xFF), 16);
			if (digit < 0) {
				throw new NumberFormatException("not a hex digit at " + i + ": " + (char) (b[i] & 0xFF));
			}
			// More than 8 digits shift the first ones out. For example, "FFFFFFFF" gives -1 as an
			// int.
			value = value << 4 | digit;
		}
		return value;
	}

	/**
	 * Writes value as unsigned upper-case hex digits, right-aligned so that the last digit is at
	 * endPos. Only the digits needed are written (at most 8, and "0" for zero); the caller pads
	 * the field beforehand, normally with '0'.
	 * 
	 * @param b
	 *            the target array
	 * @param endPos
	 *            the position of the last (least significant) digit
	 * @param value
	 *            the value
	 */
	public static void setHex(byte[] b, int endPos, int value) {
		int pos = endPos;
		int rest = value;
		// The do-while writes at least one digit, so 0 gives "0". The unsigned shift stops after
		// at most 8 digits, even for negative values. For example, 0x1F at endPos 7 writes '1' at
		// 6 and 'F' at 7. Positions before the field are not checked.
		do {
			b[pos--] = HEX_DIGITS[rest & 0x0F];
			rest >>>= 4;
		} while (rest != 0);
	}

	/**
	 * Removes every leading and trailing occurrence of a character, e.g. the quotes around
	 * "\"abc\"".
	 * 
	 * @param s
	 *            the text, may be null
	 * @param ch
	 *            the character to remove
	 * @return the text without ch at either end, or null for null
	 */
	public static String trimCh(String s, char ch) {
		if (s == null) {
			return null;
		}
		int begin = 0;
		int end = s.length();
		// A text made only of ch gives the empty string.
		while (begin < end && s.charAt(begin) == ch) {
			begin++;
		}
		while (end > begin && s.charAt(end - 1) == ch) {
			end--;
		}
		return s.substring(begin, end);
	}
}
