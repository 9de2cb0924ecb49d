/*
 * Encrypts and decrypts strings with AES, producing and accepting Base64 text without padding or
 * line wraps. The key is either a seed from the caller or one loaded from a native library when
 * the class initializes. If the platform cannot supply the AES algorithm or its padding, both
 * directions switch to native routines that transform an int array of characters. That array
 * travels between the two directions as its Arrays.toString text. The two-argument entry points
 * are synchronized on the class.
 */
package com.drarevio.mercury.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

public class Secure {
    /**
     * Key used by the one-argument overloads; the static initializer replaces it with the native
     * library's value when loading succeeds.
     */
    static String secretKey = "DefaultSecretKey";

    static {
        try {
            System.loadLibrary("EncryptUtil");
            secretKey = nativeGetPlainText(16);
        } catch (UnsatisfiedLinkError ex) {
            // Outside a Dalvik VM a missing library is ignored and the default key stays in place;
            // on Dalvik the error propagates and class initialization fails.
            if ("Dalvik".equals(System.getProperty("java.vm.name")))
                throw ex;
        }
    }

    public synchronized static String encrypt(String seed, String text) {
        byte[] rawKey = seed.getBytes(Charset.forName("UTF-8"));
        // Returns null for any seed holding a character that encodes to more than one UTF-8 byte;
        // e.g. a 16-character ASCII seed gives a 16-byte AES-128 key.
        if (rawKey.length != seed.length()) return null;
        if (text == null) return null;
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        byte[] result = null;
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            result = cipher.doFinal(text.getBytes(Charset.forName("UTF-8")));
            result = Base64.encode(result, Base64.NO_PADDING | Base64.NO_WRAP);
        }
        catch (Exception ex) {
            // Only a missing algorithm or padding takes the native path; any other failure, such
            // as a key of invalid length rejected by init, leaves result null so null is returned.
            if (ex instanceof NoSuchAlgorithmException || ex instanceof NoSuchPaddingException) {
                // native encrypt
                result = Base64.encode(doNativeEncrypt(text), Base64.NO_PADDING | Base64.NO_WRAP);
            }
            Timber.d(ex, "String encrypt error!");
        }
        if (result == null) return null;
        return new String(result, Charset.forName("UTF-8"));
    }

    public static String encrypt(String text) {
        return encrypt(secretKey, text);
    }

    public synchronized static String decrypt(String seed, String text) {
        byte[] rawKey = seed.getBytes(Charset.forName("UTF-8"));
        if (rawKey.length != seed.length()) return null;
        if (text == null) return null;
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        byte[] decrypted = null;
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            decrypted = cipher.doFinal(Base64.decode(text, Base64.NO_PADDING | Base64.NO_WRAP));
        }
        catch (Exception ex) {
            if (ex instanceof NoSuchAlgorithmException || ex instanceof NoSuchPaddingException)
                return doNativeDecrypt(Base64.decode(text, Base64.NO_PADDING | Base64.NO_WRAP));
            Timber.d(ex, "String decrypt %s error!", text);
        }
        if (decrypted == null) return null;
        return new String(decrypted, Charset.forName("UTF-8"));
    }

    public static String decrypt(String text) {
        return decrypt(secretKey, text);
    }

    public static native void nativeEncrypt(int[] list);

    public static native void nativeDecrypt(int[] list);

    public static native String nativeGetPlainText(int len);

    /**
     * Each char becomes an int, and nativeEncrypt transforms the array before it is serialized as
     * text like "[1, 2, 3]"; empty or null text gives null.
     */
    static byte[] doNativeEncrypt(String text) {
        if (text == null || text.length() <= 0) return null;
        int[] list = new int[text.length()];
        for (int i = 0; i < text.length(); i++) {
            list[i] = text.charAt(i);
        }
        nativeEncrypt(list);
        return Arrays.toString(list).getBytes();
    }

    /**
     * Reverses the serialized form by stripping brackets, splitting on commas and parsing each
     * trimmed value, which throws NumberFormatException if malformed. After nativeDecrypt, each
     * int is narrowed to a byte and decoded as UTF-8.
     */
    static String doNativeDecrypt(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) return null;
        String src = new String(bytes, Charset.forName("UTF-8"));
        src = src.replaceAll("\\[", "").replaceAll("\\]", "");
        String[] arr = src.split(",");
        if (arr == null || arr.length <= 0) return null;
        int[] list = new int[arr.length];
        for (int i = 0; i < arr.length; i++) {
            list[i] = Integer.parseInt(arr[i].trim());
        }
        nativeDecrypt(list);
        bytes = new byte[list.length];
        for (int i = 0; i < list.length; i++) {
            bytes[i] = (byte)list[i];
        }
        return new String(bytes, Charset.forName("UTF-8"));
    }
}
