/*
 * MD5 digests as lower-case hex text.
 */
package com.common.theone.utils.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String string2MD5(String value) {
        try {
            // The text is hashed as UTF-8 bytes, and a null value throws a NullPointerException
            // here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive, so -1 prints as "ff"; 16 bytes
                // give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
