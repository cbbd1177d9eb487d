/*
 * Turns a password into the 32-character lowercase hex MD5 of its UTF-8 bytes. %032x pads back the
 * leading zeros that BigInteger drops.
 */
package com.brivivia.supersdk.e;

import java.math.BigInteger;
import java.security.MessageDigest;

public class PasswordEncoder {
    public static String encode(String password) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
