package com.garmedor.translate.feature.appwall;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signs the app wall's feed requests: the sign parameter is the MD5 (32 hex digits) of the query
 * string followed by the shared secret.
 */
public class SignUtils {

    public static String getSecret() {
        return "YOUR_SIGN_SECRET";
    }

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }
}
