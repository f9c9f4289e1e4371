/*
 * RSA encryption (RSA/ECB/PKCS1Padding) with the platform's X.509 public key from the manifest
 * (ConfigUtils.getSecretPlatformPublicKey); the result is Base64 text. The stub server holds the
 * matching private key.
 */
package com.common.theone.utils.encrypt;

import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.log.LogUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptUtils {

    /**
     * Returns null when the key is missing or invalid.
     */
    public static String rsaEncryptByPublicKey(String value) {
        try {
            byte[] key = android.util.Base64.decode(ConfigUtils.getSecretPlatformPublicKey(), android.util.Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encode(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            LogUtils.e("RsaEncryptUtils", "rsaEncryptByPublicKey failed", e);
            return null;
        }
    }

    /**
     * The current time in milliseconds, encrypted.
     */
    public static String getTT() {
        return rsaEncryptByPublicKey(String.valueOf(System.currentTimeMillis()));
    }
}
