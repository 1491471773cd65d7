package com.example.rsa;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with PKCS#1 v1.5 padding. Data longer than one block is handled block by block: with a
 * 1024-bit key, 117 bytes of plain text make one 128-byte block of cipher text.
 */
public class RSAUtils
{
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/**
	 * @param publicKeyStr Base64 of the X.509 (SubjectPublicKeyInfo) encoding
	 */
	public static PublicKey loadPublicKey(String publicKeyStr) throws Exception
	{
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Utils.decode(publicKeyStr)));
	}

	/**
	 * @param privateKeyStr Base64 of the PKCS#8 encoding
	 */
	public static PrivateKey loadPrivateKey(String privateKeyStr) throws Exception
	{
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64Utils.decode(privateKeyStr)));
	}

	public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception
	{
		int blockSize = blockBytes(publicKey);
		// PKCS#1 v1.5 padding takes 11 bytes of each block: 128 - 11 = 117 for a 1024-bit key. 300
		// bytes become 117 + 117 + 66, i.e. three 128-byte blocks or 384 bytes.
		return doFinalByBlocks(Cipher.ENCRYPT_MODE, publicKey, data, blockSize - 11);
	}

	public static byte[] decryptData(byte[] encryptedData, PrivateKey privateKey) throws Exception
	{
		// Decryption works on whole blocks, so the input length must be a multiple of the block
		// size.
		return doFinalByBlocks(Cipher.DECRYPT_MODE, privateKey, encryptedData, blockBytes(privateKey));
	}

	private static int blockBytes(Key key)
	{
		// Bits rounded up to whole bytes: 1024 bits give 128, 1023 bits also give 128.
		return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
	}

	private static byte[] doFinalByBlocks(int mode, Key key, byte[] data, int chunk) throws Exception
	{
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Empty input runs no block and returns an empty array.
		for (int offset = 0; offset < data.length; offset += chunk)
		{
			// Each doFinal finishes one block and resets the cipher, so the single init serves
			// every block.
			out.write(cipher.doFinal(data, offset, Math.min(chunk, data.length - offset)));
		}
		return out.toByteArray();
	}
}
