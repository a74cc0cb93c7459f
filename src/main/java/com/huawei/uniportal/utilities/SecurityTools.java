package com.huawei.uniportal.utilities;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest helpers used to build and check the login authenticators of the messaging protocols.
 */
public final class SecurityTools {

	private SecurityTools() {
	}

	/**
	 * Computes the MD5 digest of a range of bytes.
	 * 
	 * @param src
	 *            the source bytes
	 * @param off
	 *            the first byte of the range
	 * @param len
	 *            the number of bytes in the range
	 * @return a new 16-byte array holding the digest
	 */
	public static byte[] md5(byte[] src, int off, int len) {
		// A new instance on each call, because a MessageDigest is not thread-safe, so concurrent
		// calls share no state.
		MessageDigest digest = newMD5();
		digest.update(src, off, len);
		return digest.digest();
	}

	/**
	 * Computes the MD5 digest of a range of bytes and writes its 16 bytes into dest, starting at
	 * destPos.
	 * 
	 * @param src
	 *            the source bytes
	 * @param off
	 *            the first byte of the range
	 * @param len
	 *            the number of bytes in the range
	 * @param dest
	 *            the array that receives the digest
	 * @param destPos
	 *            the position in dest of the first digest byte
	 */
	public static void md5(byte[] src, int off, int len, byte[] dest, int destPos) {
		byte[] result = md5(src, off, len);
		// dest needs 16 bytes from destPos. Otherwise arraycopy throws before copying anything.
		System.arraycopy(result, 0, dest, destPos, result.length);
	}

	private static MessageDigest newMD5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException ex) {
			// Every Java platform is required to provide MD5.
			throw new IllegalStateException("MD5 digest is not available", ex);
		}
	}
}
