package com.huawei.uniportal.utilities;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class for encrypting and decrypting password.
 */
public class SecurityUtil {
	/**
	 * Radix of the encoded password.
	 */
	private static final int INITIAL_SIZE = 16;

	/**
	 * The system property that holds the key of the stored passwords. Without it the built-in key
	 * is used, which device files written before were encoded with.
	 */
	private static final String KEY_PROPERTY = "device.password.key";

	/**
	 * Method to encrypt the password.
	 * 
	 * @param paswrd
	 *            -non encrypted password
	 * @return -encrypted password
	 * @throws SecurityException
	 *             -security exception
	 */
	public static String encode(final String paswrd) throws SecurityException {
		BigInteger bigint = null;
		try {
			if ((null == paswrd) || (0 == paswrd.length())) {
				throw new SecurityException("password "
						+ "should not be null or empty");
			}
			final byte[] kbytes = System.getProperty(KEY_PROPERTY, "PLACEHOLDER_KEY").getBytes();
			final SecretKeySpec key = new SecretKeySpec(kbytes, "Blowfish");
			final Cipher actCipher = Cipher.getInstance("Blowfish");
			// encrypt
			actCipher.init(Cipher.ENCRYPT_MODE, key);
			final byte[] encrypted = actCipher.doFinal(paswrd.getBytes());
			bigint = new BigInteger(encrypted);

			return bigint.toString(INITIAL_SIZE);
		} catch (NoSuchPaddingException ex) {
			throw new SecurityException(
					"Unable to encrypt the password of the device : ", ex);
		} catch (NoSuchAlgorithmException ex) {
			throw new SecurityException(
					"Unable to encrypt the password of the device : ", ex);
		} catch (InvalidKeyException ex) {
			throw new SecurityException(
					"Unable to encrypt the password of the device : ", ex);
		} catch (BadPaddingException ex) {
			throw new SecurityException(
					"Unable to encrypt the password of the device : ", ex);
		} catch (IllegalBlockSizeException ex) {
			throw new SecurityException(
					"Unable to encrypt the password of the device : ", ex);
		}

	}

	/**
	 * Decrypts the encrypted password.
	 * 
	 * @param pwd
	 *            Encrypted password
	 * @return decrypted password
	 * @throws SecurityException
	 *             Throws if there is decryption failure
	 */
	public static String decode(final String pwd) throws SecurityException {
		byte[] decrypted = null;
		try {
			if ((null == pwd) || (0 == pwd.length())) {
				throw new SecurityException("password"
						+ " should not be null or empty");
			}
			final byte[] kbytes = System.getProperty(KEY_PROPERTY, "PLACEHOLDER_KEY").getBytes();
			final SecretKeySpec key = new SecretKeySpec(kbytes, "Blowfish");
			final BigInteger bigint = new BigInteger(pwd, INITIAL_SIZE);

			// The number loses the leading 0x00 (or 0xFF) bytes of the cipher text: put them back
			// so that it is whole 8-byte blocks again.
			final byte[] bytes = bigint.toByteArray();
			final byte[] encrypted = new byte[(bytes.length + 7) / 8 * 8];
			Arrays.fill(encrypted, (byte) (bigint.signum() < 0 ? -1 : 0));
			System.arraycopy(bytes, 0, encrypted, encrypted.length - bytes.length, bytes.length);
			final Cipher actCipher = Cipher.getInstance("Blowfish");
			actCipher.init(Cipher.DECRYPT_MODE, key);
			decrypted = actCipher.doFinal(encrypted);

			return new String(decrypted);
		} catch (NoSuchPaddingException ex) {
			throw new SecurityException(
					"Unable to decrypt the password of the device : ", ex);
		} catch (NoSuchAlgorithmException ex) {
			throw new SecurityException(
					"Unable to decrypt the password of the device : ", ex);
		} catch (InvalidKeyException ex) {
			throw new SecurityException(
					"Unable to decrypt the password of the device : ", ex);
		} catch (BadPaddingException ex) {
			throw new SecurityException(
					"Unable to decrypt the password of the device : ", ex);
		} catch (IllegalBlockSizeException ex) {
			throw new SecurityException(
					"Unable to decrypt the password of the device : ", ex);
		}

	}
}
