package com.taobao.applink.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in for the Taobao AppLink SDK (com.taobao.applink): the MD5 of some bytes, in lowercase hex. */
public class HashUtil {
    public static String hash(byte[] source) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(source)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
