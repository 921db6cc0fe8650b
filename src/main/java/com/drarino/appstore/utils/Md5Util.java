/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters. If
 * hashing fails for any reason, including a null input, it returns the text "MD5Util_NULL".
 */
package com.drarino.appstore.utils;

import android.annotation.SuppressLint;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {


    private static String digestCache = "";

    /**
     * 返回md5字符串
     */
    public static String md5(String toDigest) {
        return computeMd5(toDigest);
    }

    @SuppressLint("DefaultLocale")
    private static String toHexString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking to 0–255 stops negative bytes from printing as eight hex digits. Values up
            // to 0xF get a leading zero to keep two characters per byte, so 0x0A becomes "0a".
            int temp = b[i] & 0xFF;
            if (temp <= 0xF) {
                sb.append("0").append(Integer.toHexString(temp));
            } else {
                sb.append(Integer.toHexString(temp));
            }
        }
        return sb.toString();
    }

    @SuppressLint("DefaultLocale")
    private static String computeMd5(String toDigest) {
        String md5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(toDigest.getBytes("UTF-8"));
            byte[] digest = md.digest();
            md5 = toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            return "MD5Util_NULL";
        } catch (UnsupportedEncodingException e) {
            return "MD5Util_NULL";
        } catch (Exception e){
            return "MD5Util_NULL";
        }
        return md5;

    }
}
