/*
 * Builds the pay request signature. The parameters, sorted by key, are joined as key=value& pairs,
 * the MD5 of the app key is appended, and the whole string is hashed with MD5.
 */
package com.mellevex.east2westsdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class VivoSignUtils {
	public static String getVivoSign(Map<String, String> params, String appKey) {
		StringBuilder content = new StringBuilder();
		// TreeMap puts keys in natural String order, so the map's own order never matters.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			// Null or empty values and the signature fields themselves are left out; for example,
			// extInfo="" adds nothing.
			if (value == null || value.isEmpty() || key.equals("signature") || key.equals("signMethod"))
				continue;
			content.append(key).append('=').append(value).append('&');
		}
		content.append(md5(appKey));
		return md5(content.toString());
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			// Each of the 16 digest bytes becomes two lower-case hex digits, giving 32 characters.
			for (byte b : digest)
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
