/*
 * Encrypts strings and decrypts hex text with AES in ECB mode, and provides hex conversion
 * helpers. encrypt converts the text to bytes, appends zero bytes from the padding array up to a
 * multiple of 16, and returns the raw cipher bytes. decrypt takes hex text, which toHex can
 * produce from those bytes, parses it with fromHex and returns the clear bytes. Both methods
 * return null when the key is missing or has the wrong size. Both log any cipher or parsing
 * failure and return null.
 */
package com.sollara.infra.crypto;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES(ECB) Encryptor/Decryptor
 *
 * 1) key=null or "",  :     return null
 * 2) key=16/24/32     : AES-128/192/256
 * 3) key=??           :     return null
 *
 */
public final class AesCipher {

	/**
	 * Encrypt using the specified key and length
	 *
	 * @param clearText text string
	 * @param key symmetric keying material
	 * @return The byte array of cipher text
	 */
	public final byte[] encrypt(String clearText, byte[] key) {
		byte[] cipherText = null;

		// Only 16, 24 or 32-byte keys pass. A 20-byte key, for example, returns null before the
		// cipher is touched.
		if (key == null || (key.length != 16 && key.length != 24 && key.length != 32)) {
			return cipherText;
		}

		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

			// getBytes uses the platform default charset. A null clearText throws here, lands in
			// the catch and returns null.
			byte[] sourceBytes = clearText.getBytes();
			// For example, 20 bytes give remainder 4 and paddingLength 12, for 32 bytes in total.
			// An exact multiple gives 16, which is reset to 0 so nothing is added.
			int remainder = sourceBytes.length % 16;
			int paddingLength = 16 - remainder;
			if (paddingLength == 16) {
				paddingLength = 0;
			}
			byte[] paddedBytes = new byte[sourceBytes.length + paddingLength];
			System.arraycopy(sourceBytes, 0, paddedBytes, 0, sourceBytes.length);

			if (remainder != 0) {
				// Copies that many zero bytes from the padding field. The field holds 16 bytes, so
				// any paddingLength from 1 to 15 fits.
				System.arraycopy(padding, 0, paddedBytes, sourceBytes.length, paddingLength);
			}
			cipherText = cipher.doFinal(paddedBytes);
		}
		catch (Exception e) {
			Log.e("CryptoAES", e.toString());
		}

		return cipherText;
	}

	/**
	 * Decrypt using the specified key and length
	 *
	 * @param cipherText hex encoded cipher text string
	 * @param key symmetric keying material
	 * @return The byte array of clear text
	 */
	public static byte[] decrypt(String cipherText, byte[] key) {
		byte[] clearText = null;

		if (key == null || (key.length != 16 && key.length != 24 && key.length != 32)) {
			return clearText;
		}

		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			// Parsing happens inside the try, so a null input or a bad hex digit is logged and
			// yields null.
			clearText = cipher.doFinal(fromHex(cipherText.trim()));
		}
		catch (Exception e) {
			Log.e("CryptoAES", e.toString());
		}
		return clearText;
	}

	public static String toHex(byte[] buf) {
		StringBuffer strbuf = new StringBuffer(buf.length * 2);
		for (int i = 0; i < buf.length; i++) {
			// Values under 0x10 get a leading 0 so every byte becomes two lowercase digits. For
			// example, 0x0A becomes "0a".
			if (((int)buf[i] & 0xff) < 0x10) {
				strbuf.append("0");
			}
			strbuf.append(Long.toString((int)buf[i] & 0xff, 16));
		}
		return strbuf.toString();
	}

	private static int hexDigitValue(char digit) {
		if (digit >= '0' && digit <= '9') return digit - '0';
		if (digit >= 'A' && digit <= 'F') return digit - 'A' + 10;
		if (digit >= 'a' && digit <= 'f') return digit - 'a' + 10;
		throw (new IllegalArgumentException("invalid hex digit '" + digit + "'"));
	}

	private static byte[] fromHex(String hex) {
		int length = hex.length();
		// Rounds up, so three digits need two bytes.
		byte[] buffer = new byte[(length + 1) / 2];
		boolean evenByte = true;
		int nextByte = 0;
		int value = 0;
		int bit = 0;

		// an odd-length string starts with a single low nibble
		if ((length % 2) == 1) {
			// For example, "abc" stores 0x0a first, and then pairs b and c into 0xbc.
			buffer[nextByte++] = (byte)hexDigitValue(hex.charAt(0));
			bit = 1;
		}

		for(; bit < length; bit++) {
			if (evenByte) {
				// The byte cast can make value negative when the high nibble is 8 or more. Adding
				// the low nibble and casting back still yields the right byte: for "bc", -80 + 12
				// = -68, which is 0xbc.
				value = (byte)(hexDigitValue(hex.charAt(bit)) << 4);
			} else {
				value += hexDigitValue(hex.charAt(bit));
				buffer[nextByte++] = (byte)value;
			}
			evenByte = !evenByte;
		}

		return buffer;
	}

	private final byte[] padding = {
			0x00,	// 1
			0x00,	// 2
			0x00,	// 3
			0x00,	// 4
			0x00,	// 5
			0x00,	// 6
			0x00,	// 7
			0x00,	// 8
			0x00,	// 9
			0x00,	// 10
			0x00,	// 11
			0x00,	// 12
			0x00,	// 13
			0x00,	// 14
			0x00,	// 15
			0x00	// 16
	};
}
