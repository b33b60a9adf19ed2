/*
 * Provides an MD5 hex digest plus reversible in-place byte scrambling. The unkeyed pair runs one
 * pass three times; each pass swaps positions by a fixed index rule, then adds and XORs repeating
 * byte tables. Decoding undoes those steps in the reverse order. The keyed pair first XORs the
 * bytes with the MD5 hex of two strings, then applies the same swap and table steps. Every encode
 * and decode call changes the caller's array.
 */
package com.norvelix.wayangforce.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class CryptoUtility {

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset. Any
     * exception, including a null argument's NullPointerException, is printed and gives null.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            String blurry = new BigInteger(1, messageDigest).toString(16);
            while (blurry.length() < 32) {
                blurry = "0" + blurry;
            }
            return blurry;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the same array after three passes, so data encoded here must be decoded with
     * phaseDecode, which also runs three passes.
     */
    public static byte[] phaseEncode(byte[] b){
        for (int xx = 0; xx<3; xx++) {
            phaseEncodeDecode(b, true);
        }
        return b;
    }

    public static byte[] phaseDecode(byte[] b){
        for (int xx = 0; xx<3; xx++) {
            phaseEncodeDecode(b, false);
        }
        return b;
    }

    public static void phasePrivateEncode(byte[] b, String key1, String key2){
        phasePrivateEncodeDecode(b, key1, key2, true);
    }

    public static void phasePrivateDecode(byte[] b, String key1, String key2){
        phasePrivateEncodeDecode(b, key1, key2, false);
    }
    private static void phasePrivateEncodeDecode(byte[] b, String key1, String key2, boolean isEncode){
        byte[] dict1 = {0x02, 0x03, 0x05, 0x07, 0x0b, 0x0d, 0x11};
        byte[] dict2 = {0x13, 0x17, 0x1d};
        // Two 32-character hex digests make a 64-character key that repeats across the array.
        String newKey = md5(key1) + md5(key2);
        if (isEncode) {
            int i;
            for (i = 0; i < b.length; i++) {
                // The compound XOR narrows the char back to a byte, so only its low eight bits
                // take part.
                b[i] ^= newKey.charAt(i % newKey.length());
            }
            for (i = 0; i < b.length; i++) {
                // Example with length 10 and i = 3: 1<<3 = 8 and (3+8)%10 = 1, so b[3] and b[1]
                // swap. Taking i%17 keeps the shift at 16 or less, so the int never overflows. An
                // empty array skips the loop, so the modulo by zero is never reached.
                int ss = (i + (1 << (i % 17))) % b.length;
                byte cc = b[i];
                b[i] = b[ss];
                b[ss] = cc;
            }
            for (i = 0; i < b.length; i++) {
                // Byte compound assignments wrap modulo 256, so the subtraction in the decode
                // branch restores each value exactly.
                b[i] += dict1[i % dict1.length];
                b[i] ^= dict2[i % dict2.length];
            }
        } else {
            int i;
            for (i = 0; i < b.length; i++) {
                // XOR first and then subtract, which undoes the encode step of add then XOR.
                b[i] ^= dict2[i % dict2.length];
                b[i] -= dict1[i % dict1.length];
            }
            // The same swaps are replayed from the last index to the first. Each swap is its own
            // inverse, so the reversed order restores the original arrangement.
            for (i = b.length - 1; i >= 0; i--) {
                int ss = (i + (1 << (i % 17))) % b.length;
                byte cc = b[i];
                b[i] = b[ss];
                b[ss] = cc;
            }
            for (i = 0; i < b.length; i++) {
                b[i] ^= newKey.charAt(i % newKey.length());
            }
        }
    }

    /**
     * Same as phasePrivateEncodeDecode but without the key XOR; one call is one pass.
     */
    private static void phaseEncodeDecode(byte[] b, boolean isEncode){
        byte[] dict1 = {0x02, 0x03, 0x05, 0x07, 0x0b, 0x0d, 0x11};
        byte[] dict2 = {0x13, 0x17, 0x1d};
        if (isEncode) {
            int i;
            for (i = 0; i < b.length; i++) {
                int ss = (i + (1 << (i % 17))) % b.length;
                byte cc = b[i];
                b[i] = b[ss];
                b[ss] = cc;
            }
            for (i = 0; i < b.length; i++) {
                b[i] += dict1[i % dict1.length];
                b[i] ^= dict2[i % dict2.length];
            }
        } else {
            int i;
            for (i = 0; i < b.length; i++) {
                b[i] ^= dict2[i % dict2.length];
                b[i] -= dict1[i % dict1.length];
            }
            for (i = b.length - 1; i >= 0; i--) {
                int ss = (i + (1 << (i % 17))) % b.length;
                byte cc = b[i];
                b[i] = b[ss];
                b[ss] = cc;
            }
        }
    }


}
