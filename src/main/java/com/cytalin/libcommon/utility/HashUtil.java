/*
 * Computes SHA-256 and MD5 digests with java.security.MessageDigest and turns digest bytes into
 * lowercase hex. The file methods stream their input through an 8 KiB buffer instead of loading
 * the file at once. calculateSha256 returns raw bytes that the caller passes to encodeHashCode,
 * while both MD5 methods encode their result themselves.
 */
package com.cytalin.libcommon.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    /**
     * b & 0xff turns a signed byte into 0 to 255, so -1 becomes "ff", and %02x pads single digits,
     * so 10 becomes "0a". A 32-byte SHA-256 digest yields 64 characters, and an empty array yields
     * an empty string.
     */
    public static String encodeHashCode(byte[] digest) {
        StringBuffer sb = new StringBuffer();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static class SHA256 {
        private static final String TAG = SHA256.class.getSimpleName();
        private static final String SHA256_ALGO_NAME = "SHA-256";

        private static final int DEFAULT_BUFFER_SIZE = 8192;

        // 如果遇到文件读取的问题，抛出FileNotFoundException (extends IOException)
        public static byte[] calculateSha256(File file)
                throws NoSuchAlgorithmException, IOException {
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            MessageDigest md = MessageDigest.getInstance(SHA256_ALGO_NAME);
            try (InputStream is = new FileInputStream(file);
                 DigestInputStream dis = new DigestInputStream(is, md)) {
                // Each read passes its bytes into md through DigestInputStream, so the loop needs
                // no body; read returns -1 at end of file.
                while (dis.read(buffer) >= 0) {
                    // read only
                }
            }
            // Called after the streams close; digest() finishes the hash and resets md.
            return md.digest();
        }
    }

    public static class MD5 {
        private static final String TAG = MD5.class.getSimpleName();

        private static final int DEFAULT_BUFFER_SIZE = 8192;

        public static class Md5EncodingException extends Exception {
            public Md5EncodingException() {
            }

            public Md5EncodingException(String msg) {
                super(msg);
            }
        }

        /**
         * Any exception from the algorithm lookup or the digest is logged and rethrown as
         * Md5EncodingException.
         */
        public static String md5(byte[] message) throws Md5EncodingException {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] messageDigest = md.digest(message);
                return encodeHashCode(messageDigest);
            } catch (Exception e) {
                LogUtil.e(TAG, "md5 encoding: ", e);
                throw new Md5EncodingException("Cannot generate MD5 hash string.");
            }
        }

        /**
         * A missing algorithm becomes Md5EncodingException, while a missing or unreadable file
         * propagates as IOException.
         */
        public static String calculateMD5(File file) throws Md5EncodingException, IOException {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                LogUtil.e(TAG, "Exception while getting digest", e);
                throw new Md5EncodingException("Cannot get MD5 digest.");
            }

            try (InputStream is = new FileInputStream(file)) {
                byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
                int length = is.read(buffer);
                // FileInputStream returns -1 at end of file, which ends the loop; only the bytes
                // actually read are added to the digest.
                while (length > 0) {
                    digest.update(buffer, 0, length);
                    length = is.read(buffer);
                }
                byte[] md5sum = digest.digest();
                return encodeHashCode(md5sum);
            }
        }
    }
}
