/*
 * Encrypts a byte array with AES through the javax.crypto Cipher API. Every failure is logged and
 * returns null instead of throwing. The key length is checked first and the IV second, so a cipher
 * is built only when both arguments pass.
 */
package com.drabenia.android.crypto;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {
    /**
     * AES(128/192/256bit) 알고리즘에 key, iv (128bit)를 적용하여 Input 데이터를 암호화 하는 함수.
     * iv 가 null 이면 ECB 모드를, 아니면 CBC 모드를 사용하며 실패 시 null 을 반환한다.
     */
	public static byte[] encrypt(byte[] input, byte[] key, byte[] iv) {
		byte[] encryptedBytes = null;
		SecretKeySpec secretKey = null;
		Cipher cipher = null;
		
		// Key lengths of 16, 24 or 32 bytes select AES-128, -192 or -256. A null key, or a 20-byte
		// key for example, stops here with null.
		if((key == null) || !(key.length == 16 || key.length == 24 || key.length == 32)) {
			Log.e("CryptoUtility.aesEncrypt", "key's bit length is not 128/192/256");
			return encryptedBytes;
		}
		
		if((iv != null) && (iv.length != 16)) {
			Log.e("CryptoUtility.aesEncrypt", "iv's bit length is not 16");
			return encryptedBytes;
		}
		
		try {
			String transformation = "AES/CBC/PKCS7Padding";
			if(null == iv) {
				transformation = "AES/ECB/PKCS7Padding";	
			}
			secretKey = new SecretKeySpec(key,transformation); //NOTE:AES128, 192, 256
			cipher = Cipher.getInstance(transformation);
			if (null != iv) {
				IvParameterSpec ivSpec = new IvParameterSpec(iv);
				cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);	
			} else {
				cipher.init(Cipher.ENCRYPT_MODE, secretKey);					
			}
			// doFinal pads the input to whole 16-byte blocks, so a 5-byte input yields 16 bytes
			// and a 16-byte input yields 32.
			encryptedBytes = cipher.doFinal(input);
		} catch (Exception e) {
			Log.e("CryptoUtility.aesEncrypt", e.toString());
		}
		return encryptedBytes;
	}
}
