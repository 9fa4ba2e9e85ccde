/*
 * Encodes bytes as standard Base64 characters. The static block fills a 64-entry alphabet and a
 * 128-entry reverse table, and encode turns each group of three bytes into four 6-bit alphabet
 * indices.
 */
package com.drabenia.android.crypto;

public final class Base64 {
	private static char[] alphabet;
	private static byte[] decodeTable;
	static {
		alphabet = new char[64];
		int i = 0;
		for (char ch = 'A'; ch <= 'Z'; ch++) {
			alphabet[i++] = ch;
		}
		for (char ch = 'a'; ch <= 'z'; ch++) {
			alphabet[i++] = ch;
		}
		for (char ch = '0'; ch <= '9'; ch++) {
			alphabet[i++] = ch;
		}
		alphabet[i++] = '+';
		alphabet[i] = '/';
		decodeTable = new byte[128];
		for (i = 0; i < decodeTable.length; i++) {
			decodeTable[i] = (byte) 0xFF;
		}
		for (i = 0; i < 64; i++) {
			decodeTable[alphabet[i]] = (byte) i;
		}
	}

	public static char[] encode(byte[] data) {
		int len = data.length;
		// olen counts only the characters that carry data, while the array is rounded up to a
		// multiple of four. For 1 byte olen is 2, giving two characters plus "=="; for 2 bytes
		// olen is 3, giving one "=".
		int olen = (4 * len + 2) / 3;
		char[] out = new char[(len + 2) / 3 * 4];
		int i = 0;
		int o = 0;
		while (i < len) {
			int i0 = data[i++] & 0xFF;
			int i1 = i < len ? data[i++] & 0xFF : 0;
			int i2 = i < len ? data[i++] & 0xFF : 0;
			int o0 = i0 >>> 2;
			int o1 = (i0 & 3) << 4 | i1 >>> 4;
			int o2 = (i1 & 0x0F) << 2 | i2 >>> 6;
			int o3 = i2 & 0x3F;
			out[o++] = alphabet[o0];
			out[o++] = alphabet[o1];
			out[o] = o < olen ? alphabet[o2] : '=';
			out[++o] = o < olen ? alphabet[o3] : '=';
			o++;
		}
		return out;
	}
}
