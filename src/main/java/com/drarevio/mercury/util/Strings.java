package com.drarevio.mercury.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Custom how to process string to fit project needs, including string tests and string process
 *
 */
public final class Strings {

    /**
     * Tests if a string is blank
     *
     * @param string   the string to be test
     * @return if blank return true. Blank is defined "" by the return value of{@link String#trim()}
     */
    public static boolean isBlank(CharSequence string) {
        return string == null || string.toString().trim().length() == 0;
    }

    /**
     * Tests if a string is empty or not
     *
     * @param strings   the string to be test
     * @return if empty return true
     */
    public static boolean isEmpty(String... strings) {
        if (null == strings || strings.length <= 0) {
            return true;
        }
        for (String string : strings) {
            if (string != null && string.length() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * encode a string to a base64 string without line wraps
     * @param input    the to be encoded string
     * @return the encoded string, using the platform default character set for the input bytes
     */
    public static String encodeBase64(String input) {
        if (input == null) {
            throw new IllegalArgumentException("input to be encoded should not be null");
        }
        return Base64.encodeToString(input.getBytes(), Base64.NO_WRAP);
    }

    /**
     * decoded base 64 string with UTF-8 character set
     * @param inputBase64 the base64 string to be decoded
     * @return the decoded string
     * @throws UnsupportedEncodingException if UTF-8 is not supported
     */
    public static String decodeBase64(String inputBase64) throws UnsupportedEncodingException {
        return new String(Base64.decode(inputBase64, Base64.DEFAULT), "UTF-8");
    }

    public static String decodeBase64(String input, String charsetName) throws UnsupportedEncodingException  {
        return new String(Base64.decode(input, Base64.DEFAULT), charsetName);
    }

    /**
     * Create a String from String of 8-bit Binary, Not Unicode(UTF-8)!!
     *
     * @param binaryString String
     * @return String(bytes)
     */
    public static String fromStringBinary ( String binaryString ) {
        int strLen = binaryString.length();

        /* Check length */
        if ( strLen % 8 != 0 ) throw new IllegalArgumentException( "Invalid input" );

        int i, j;

        i = 0;
        j = 0;

        /* Decode */
        byte[]  retval = new byte[ strLen / 8 ];
        while ( i < strLen ) {
            int binary = Integer.parseInt( binaryString.substring( i, i + 8 ), 2 );
            retval[ j ] = ( byte )( binary );

            i += 8;
            j += 1;
        }

        return new String( retval );
    }


    /**
     * Create a String from (int)Integer
     *
     * @param value (int) Integer
     * @return String
     */
    public static String fromInteger( int value ) {
        StringBuilder builder = new StringBuilder();

        for ( int i = 0; i < 4; i++ ) {
            char temp = ( char )( ( value >>> ( 3 - i ) * 8 ) & 0xFF );
            if ( temp != 0 ) builder.append( temp );
        }

        return builder.toString();
    }

    private Strings() {
    }
}
