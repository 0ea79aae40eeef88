/*
 * Encrypts bytes or text with DES in CBC mode under one built-in key and a fixed IV, returning
 * Base64 text. encode builds a SecretKey from desKey, encrypts and Base64-encodes the result.
 * decode expects raw ciphertext, so decodeValue strips the Base64 layer first and then turns the
 * bytes back into a String. Both directions must use the same key, IV and transformation, or
 * decryption fails on padding.
 */
package com.ixratia.next.app.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    // 加密算法
    private static String Algorithm = "DES";
    /**
     * PKCS5 padding always adds 1 to 8 bytes, so a 5-byte input gives 8 bytes of ciphertext (12
     * Base64 chars) and an 8-byte input gives 16 (24 chars).
     */
    public static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";
    private static final String desKey = "YOUR_DES_KEY_HERE";

    /**
     * CBC with DES needs exactly eight IV bytes, and encode and decode share this array, so
     * changing it makes earlier ciphertext unreadable.
     */
    private static byte[] iv = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};

    public static String getString() {
        return desKey;
    }

    public static String encode(String src) throws Exception {
        // getBytes here and new String in decodeValue both use the platform default charset, so
        // both ends must agree on it.
        return encode(src.getBytes());
    }

    public static String encode(byte[] src) throws Exception {
        String ret = null;
        try {
            // 从原始密匙数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(desKey.getBytes());

            // 创建一个密匙工厂，然后用它把DESkeySpec转变成 一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(Algorithm);
            // DESKeySpec reads only the first eight bytes of the key material and throws
            // InvalidKeyException if fewer are supplied.
            SecretKey securekey = keyFactory.generateSecret(dks);

            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            IvParameterSpec iv1 = new IvParameterSpec(iv);
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, iv1);

            // 正式执行加密操作
            byte[] result = cipher.doFinal(src);

            // Base64.DEFAULT wraps lines and ends the output with a newline; Base64.decode in
            // decodeValue skips that whitespace.
            byte[] encodeBase64 = Base64.encode(result, Base64.DEFAULT);
            ret = new String(encodeBase64);
        } catch (Exception e) {
            // Every failure, including key or padding errors, reaches the caller as a plain
            // Exception whose cause is the original one.
            throw new Exception(e);
        }
        return ret;
    }

    /**
     * Takes raw ciphertext, not Base64; its length must be a multiple of eight, or doFinal throws
     * and the error is wrapped as in encode.
     */
    public static byte[] decode(byte[] res) throws Exception {
        byte[] ret;
        try {
            // 从原始密匙数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(desKey.getBytes());
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(Algorithm);
            SecretKey securekey = keyFactory.generateSecret(dks);

            // Cipher对象实际完成解密操作
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            IvParameterSpec iv1 = new IvParameterSpec(iv);
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.DECRYPT_MODE, securekey, iv1);
            // 正式执行解密操作
            ret = cipher.doFinal(res);
        } catch (Exception e) {
            throw new Exception(e);
        }
        return ret;
    }


    public static String decodeValue(String str) {
        String deCode = "";
        try {
            byte[] decodeStr;
            if (System.getProperty("os.name") != null && (System.getProperty("os.name").equalsIgnoreCase("sunos") || System.getProperty("os.name").equalsIgnoreCase("linux"))) {
                decodeStr = DesCipher.decode(Base64.decode(str, Base64.DEFAULT));
            } else {
                decodeStr = DesCipher.decode(Base64.decode(str, Base64.DEFAULT));
            }
            deCode = new String(decodeStr);
        } catch (Exception e) {
            // decoding failure yields an empty string
        }
        return deCode;
    }
}
