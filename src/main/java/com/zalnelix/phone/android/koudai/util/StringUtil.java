package com.zalnelix.phone.android.koudai.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.umeng.api.sns.ImageAdapter;
import com.zalnelix.phone.android.usercenter.utils.HttpUtils;

/**
 * String helpers shared by every package of the app.
 */
public class StringUtil {

	private static final Pattern IMG = Pattern.compile("<img[^>]*?src=[\"']([^\"']*)[\"'][^>]*>", Pattern.CASE_INSENSITIVE);
	private static final Pattern TAG = Pattern.compile("<[^>]+>");
	private static final Pattern ENTITY = Pattern.compile("&(#x?[0-9a-fA-F]+|amp|lt|gt|quot|apos|nbsp);");

	/**
	 * 检测str是否为null，"",empty
	 * @param checkStrNullValue 是否检测值为string "null" 的字符串
	 */
	public static boolean valid(String str, boolean checkStrNullValue) {
		return HttpUtils.valid(str, checkStrNullValue);
	}

	public static boolean valid(String str) {
		return valid(str, false);
	}

	/** null becomes "". */
	public static String escapeNull(String str) {
		return str == null ? "" : str;
	}

	/** MD5 of the UTF-8 bytes, as 32 lower-case hex digits (password digest, cache file names). */
	public static String encrypt(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(escapeNull(str).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(32);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Html.toHtml output to plain text: an inserted face {@code <img src="[f1]">} becomes its source
	 * text, other tags go, character entities are decoded.
	 */
	public static String filterHtml(String html) {
		if (html == null) {
			return null;
		}
		return decodeEntities(TAG.matcher(IMG.matcher(html).replaceAll("$1")).replaceAll(""));
	}

	/** Each {@code <img src="drawableId">} face picked from the share face grid becomes its Kaixin face code. */
	public static String parseKaixinFaces(String text) {
		if (text == null) {
			return null;
		}
		Matcher m = IMG.matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			String code = "";
			try {
				code = escapeNull(ImageAdapter.faceCode(Integer.parseInt(m.group(1).trim())));
			} catch (NumberFormatException e) {
				// not one of the grid's faces: dropped
			}
			m.appendReplacement(out, Matcher.quoteReplacement(code));
		}
		m.appendTail(out);
		return out.toString();
	}

	static String decodeEntities(String s) {
		Matcher m = ENTITY.matcher(s);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			String e = m.group(1);
			String c;
			if (e.startsWith("#x") || e.startsWith("#X")) {
				c = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
			} else if (e.startsWith("#")) {
				c = new String(Character.toChars(Integer.parseInt(e.substring(1))));
			} else if ("amp".equals(e)) {
				c = "&";
			} else if ("lt".equals(e)) {
				c = "<";
			} else if ("gt".equals(e)) {
				c = ">";
			} else if ("quot".equals(e)) {
				c = "\"";
			} else if ("apos".equals(e)) {
				c = "'";
			} else {
				c = " ";
			}
			m.appendReplacement(out, Matcher.quoteReplacement(c));
		}
		m.appendTail(out);
		return out.toString();
	}
}
