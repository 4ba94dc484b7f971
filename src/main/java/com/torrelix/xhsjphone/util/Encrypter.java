/*
 * Encrypts and decrypts UTF-8 text with AES-GCM under a key hashed from a text seed. encrypt
 * outputs Base64 of a random 12-byte IV followed by the ciphertext, and decrypt splits that same
 * layout apart again.
 */
package com.torrelix.xhsjphone.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/GCM加解密，密钥取种子的SHA-256；结果为 IV+密文 的Base64文本。
 * GCM带校验，解密非本类加密的文本会抛出异常。
 */
public class Encrypter {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final int IV_LENGTH = 12;

	public static String encrypt(String text, String seed) throws Exception {
		// A new random IV on every call makes two encryptions of the same text come out different.
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		// GCM appends its 16-byte tag, so enc is 16 bytes longer than the UTF-8 input.
		byte[] enc = getCipher(Cipher.ENCRYPT_MODE, seed, iv).doFinal(text.getBytes(UTF8));
		byte[] out = new byte[IV_LENGTH + enc.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(enc, 0, out, IV_LENGTH, enc.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String text, String seed) throws Exception {
		byte[] in = Base64.decode(text, Base64.NO_WRAP);
		byte[] iv = new byte[IV_LENGTH];
		System.arraycopy(in, 0, iv, 0, IV_LENGTH);
		// Decrypts everything after the IV, ciphertext and tag together; a 5-byte text arrives as
		// 12 + 5 + 16 = 33 bytes.
		byte[] dec = getCipher(Cipher.DECRYPT_MODE, seed, iv).doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
		return new String(dec, UTF8);
	}

	private static Cipher getCipher(int mode, String seed, byte[] iv) throws Exception {
		// SHA-256 yields 32 bytes, which makes a 256-bit AES key.
		byte[] key = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(UTF8));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}
}
