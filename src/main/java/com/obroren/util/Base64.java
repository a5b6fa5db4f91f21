package com.obroren.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text to and from bytes (java.util.Base64; decoding skips line breaks).
 */
public class Base64
{
	public static String encode(byte[] data) throws java.io.IOException
	{
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/**
	 * @throws IllegalArgumentException if the text is not Base64
	 */
	public static byte[] decode(String text)
	{
		return java.util.Base64.getMimeDecoder().decode(text);
	}

	/**
	 * Each byte gives the character of the same code (ISO-8859-1).
	 */
	public static String getString(byte[] data)
	{
		return new String(data, StandardCharsets.ISO_8859_1);
	}
}
