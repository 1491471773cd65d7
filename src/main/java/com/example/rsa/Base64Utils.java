package com.example.rsa;

import java.util.Base64;

/**
 * Standard Base64 (RFC 4648) without line breaks.
 */
public class Base64Utils
{
	public static String encode(byte[] data)
	{
		return Base64.getEncoder().encodeToString(data);
	}

	/**
	 * Accepts text with line breaks or spaces in it, as keys are often written.
	 */
	public static byte[] decode(String base64)
	{
		// Other characters outside the Base64 alphabet are skipped too, not rejected.
		return Base64.getMimeDecoder().decode(base64);
	}
}
