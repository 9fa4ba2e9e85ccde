/*
 * Returns the MD5 digest of a string as 32 lowercase hex digits. It returns null for null input or
 * when MD5 is not available.
 */
package com.sollara.infra.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

	/**
	 * generate md5 hex decimal string
	 *
	 * @param plain plain text to digest
	 * @return a md5 digested hex decimal string of given plain text, otherwise null.
	 */
	public static String md5Hex(String plain) {
		if (null == plain) {
			return null;
		}
		MessageDigest algorithm;
		try {
			algorithm = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}

		StringBuffer hexString = new StringBuffer();
		// The bytes hashed depend on the platform default charset used by getBytes.
		byte messageDigest[] = algorithm.digest(plain.getBytes());

		for (int i = 0; i < messageDigest.length; i++) {
			String text = "" + Integer.toHexString(0xFF & messageDigest[i]);
			// Pads single digits so each byte stays two digits. For example, 0x05 becomes "05".
			if (text.length() < 2) {
				text = "0" + text;
			}
			hexString.append(text);
		}
		return hexString.toString();
	}
}
