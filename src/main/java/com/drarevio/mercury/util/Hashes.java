package com.drarevio.mercury.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing helpers.
 */
public final class Hashes {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * The SHA-1 digest of bytes as 40 lowercase hex digits.
     */
    public static String sha1(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            return toHex(md.digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides SHA-1.
            throw new IllegalStateException(e);
        }
    }

    /**
     * value modulo modulus, always in [0, modulus); e.g. positive(-7, 5) is 3. modulus must be
     * positive.
     */
    public static int positive(int value, int modulus) {
        int result = value % modulus;
        return result < 0 ? result + modulus : result;
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0xf];
            chars[2 * i + 1] = HEX_DIGITS[bytes[i] & 0xf];
        }
        return new String(chars);
    }

    private Hashes() {
    }
}
