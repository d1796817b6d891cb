/*
 * Converts a string to its MD5 digest as hex, with two digits per byte. For example, a byte of -1
 * formats as ff, because %02x prints the byte's unsigned bits.
 */
package com.draviza.ca_analytics.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashStringHelper {

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String MD5(String input) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
