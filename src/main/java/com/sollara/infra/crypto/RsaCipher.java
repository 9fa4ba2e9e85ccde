/*
 * Builds an RSA public key from a modulus and an exponent, and encrypts data with it using PKCS#1
 * v1.5 padding. Both methods return null on any failure. smallExponent and defaultExponent hold
 * the standard values 3 and 65537 for use as the exponent.
 */
package com.sollara.infra.crypto;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public final class RsaCipher {

	public final BigInteger smallExponent = RSAKeyGenParameterSpec.F0;
	public final BigInteger defaultExponent = RSAKeyGenParameterSpec.F4;

	public static PublicKey createPublicKey(BigInteger modulus, BigInteger exponent) {
		PublicKey publickey = null;

		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulus, exponent);
			publickey = keyFactory.generatePublic(publicKeySpec);
		} catch (Exception e) {
			e.toString();
			return null;
		}
		return publickey;
	}

	public static byte[] encrypt(byte[] data, PublicKey publickey) {
		Cipher cipher;
		byte[] ciphertext = null;
		try {
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publickey);
			// A single doFinal call, so data can be at most the modulus length in bytes minus 11.
			// For a 2048-bit key that is 245 bytes. Larger data ends in null.
			ciphertext = cipher.doFinal(data);
		} catch (Exception e) {
			e.toString();
			return null;
		}
		return ciphertext;
	}

}
