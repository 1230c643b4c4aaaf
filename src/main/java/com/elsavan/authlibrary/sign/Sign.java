package com.elsavan.authlibrary.sign;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signature of the identity-check page: the app id, the method, the time, the expiry and a nonce,
 * signed with the app's secret key by HMAC-SHA1, then Base64 of the signature and that text.
 */
public class Sign {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Appends the signature to mySign; nothing is appended when it cannot be made.
     */
    public static void appSign(String appId, String method, String secretKey, long expiredSeconds,
                               StringBuffer mySign) {
        long now = System.currentTimeMillis() / 1000;
        String plain = "a=" + appId + "&m=" + method + "&t=" + now + "&e=" + (now + expiredSeconds)
                + "&r=" + Math.abs(new Random().nextInt());
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(UTF_8), "HmacSHA1"));
            byte[] plainBytes = plain.getBytes(UTF_8);
            byte[] hmac = mac.doFinal(plainBytes);
            byte[] all = new byte[hmac.length + plainBytes.length];
            System.arraycopy(hmac, 0, all, 0, hmac.length);
            System.arraycopy(plainBytes, 0, all, hmac.length, plainBytes.length);
            mySign.append(Base64.encodeToString(all, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
