package com.test.aesforandroid;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5Padding with a key derived from {@link #humanPassphrase} by
 * PBKDF2WithHmacSHA1 (fixed salt, 1000 rounds). The key is derived when the instance is made, so
 * set the passphrase first (ConfigUtil.getAESInstance does). encrypt gives Base64 of a random
 * 16-byte IV followed by the cipher text; decrypt takes that form back.
 */
public class AES
{
	/**
	 * The passphrase keys are made from; ConfigUtil replaces it with the per-install key once one
	 * is stored, until then this default is used.
	 */
	public static char[] humanPassphrase = { 'z', 'g', 't', 'x', 'm', 'a', 'l', 'l', '-', 'a', 'e', 's' };

	/**
	 * A fixed salt makes the same passphrase always give the same key. Both sides depend on that
	 * to read each other's data.
	 */
	private static final byte[] SALT = { 0x5a, 0x47, 0x54, 0x58, 0x2d, 0x41, 0x45, 0x53 };
	private static final int ITERATIONS = 1000;
	private static final int IV_LENGTH = 16;
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final SecretKeySpec key;

	public AES()
	{
		try
		{
			// 128 is the key length in bits, giving a 16-byte key for AES-128.
			PBEKeySpec spec = new PBEKeySpec(humanPassphrase, SALT, ITERATIONS, 128);
			byte[] raw = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			// This clears only the spec's copy of the password. humanPassphrase itself is kept for
			// later instances.
			spec.clearPassword();
			key = new SecretKeySpec(raw, "AES");
		} catch (Exception e)
		{
			throw new IllegalStateException("AES key derivation failed", e);
		}
	}

	/**
	 * @return Base64 of IV and cipher text, or null for null input
	 */
	public String encrypt(byte[] clearText)
	{
		if (clearText == null)
		{
			return null;
		}
		try
		{
			byte[] iv = new byte[IV_LENGTH];
			// A new random IV on each call makes equal clear texts encrypt differently.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(clearText);
			// Layout is the IV followed by the cipher text. A 5-byte text pads to 16 bytes, giving
			// 32 bytes and 44 Base64 characters.
			byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
			return Base64.getEncoder().encodeToString(out);
		} catch (Exception e)
		{
			throw new IllegalStateException("AES encryption failed", e);
		}
	}

	/**
	 * @return the clear text as UTF-8, or null when the input is not valid cipher text for this
	 *         key (not Base64, too short, or a wrong key or padding)
	 */
	public String decrypt(String encrypted)
	{
		if (encrypted == null)
		{
			return null;
		}
		try
		{
			// The MIME decoder skips line breaks, and trim removes surrounding whitespace, so
			// wrapped or padded input still decodes.
			byte[] data = Base64.getMimeDecoder().decode(encrypted.trim());
			// At least one cipher block must follow the IV. Exactly 16 bytes means there is no
			// cipher text.
			if (data.length <= IV_LENGTH)
			{
				return null;
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF_8);
		} catch (Exception e)
		{
			// Every failure gives null, so callers cannot tell a bad key from bad input.
			return null;
		}
	}
}
