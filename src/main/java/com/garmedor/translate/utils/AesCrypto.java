/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode with PKCS5 padding, carrying the
 * ciphertext as Base64 without line breaks. Both methods fall back to the built-in key when the
 * key is null or empty, and return null instead of throwing on any failure.
 */
package com.garmedor.translate.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    public static String decrypt(String str, String str2) {
        try {
            String defaultKey = getDefaultKey();
            if (TextUtils.isEmpty(str2)) {
                str2 = defaultKey;
            }
            if (str2 == null) {
                System.out.print("Key\u4e3a\u7a7anull");
                return null;
            } else if (str2.length() != 16) {
                System.out.print("Key\u957f\u5ea6\u4e0d\u662f16\u4f4d");
                return null;
            } else {
                SecretKeySpec secretKeySpec = new SecretKeySpec(str2.getBytes("utf-8"), "AES");
                Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
                // Mode 2 is Cipher.DECRYPT_MODE. ECB takes no IV, so the key alone is enough to
                // decrypt.
                instance.init(2, secretKeySpec);
                // Flag 2 is Base64.NO_WRAP, matching encrypt's output. Malformed Base64 or a wrong
                // key throws, and the catch prints the error and returns null.
                byte[] bArr = Base64.decode(str, 2);
                return new String(instance.doFinal(bArr), "utf-8");
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    public static String encrypt(String str, String str2) {
        try {
            String defaultKey = getDefaultKey();
            if (TextUtils.isEmpty(str2)) {
                str2 = defaultKey;
            }
            if (str2 == null) {
                System.out.print("Key\u4e3a\u7a7anull");
                return null;
            } else if (str2.length() != 16) {
                System.out.print("Key\u957f\u5ea6\u4e0d\u662f16\u4f4d");
                return null;
            } else {
                SecretKeySpec secretKeySpec = new SecretKeySpec(str2.getBytes("utf-8"), "AES");
                Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
                // Mode 1 is Cipher.ENCRYPT_MODE. With no IV, equal plaintexts under one key give
                // equal output.
                instance.init(1, secretKeySpec);
                return Base64.encodeToString(instance.doFinal(str.getBytes("utf-8")), 2);
            }
        } catch (Exception unused) {
            return null;
        }
    }

    public static String getDefaultKey() {
        return "YOUR_16CHAR_KEY_";
    }
}
