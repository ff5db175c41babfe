/*
 * Decrypts an RSA ciphertext that arrives URL-encoded and Base64-encoded, using a Base64 PKCS#8
 * private key.
 */
package com.galnerex.storage;

import android.util.Base64;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    public static String decrypt(String privateKey, String encrypt) {
        String result = null;
        try {
            // URL decoding comes before Base64 decoding, undoing the outer encoding first. A
            // failure in any step returns null.
            String data = URLDecoder.decode(encrypt, "UTF-8");
            byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey privateKey1 = keyFactory.generatePrivate(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey1);
            byte[] decode = Base64.decode(data, Base64.DEFAULT);
            byte[] decrypt = cipher.doFinal(decode);
            // The decrypted bytes are read with the platform default charset.
            result = new String(decrypt);
        } catch (Exception e) {
        }
        return result;
    }
}
