/*
 * Hex-encodes the MD5 digest of a string in one pass.
 */
package com.teltetec.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * 字符串的MD5值 (32位小写十六进制)
	 * @param str
	 * @return
	 */
	public static String getMD5Encoding(String str) {
		try {
			// getBytes uses the platform default charset, so the hash of non-ASCII input depends
			// on that charset.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff maps a negative byte into 0-255, and %02x pads to two digits: -1 becomes
				// ff and 10 becomes 0a, so 16 bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5, so this path is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
