/*
 * Computes MD5 digests as lower-case hex, either from UTF-8 text or from a file's contents, and
 * compares a file's digest with an expected value. Both paths share toHex, and a failure gives ""
 * instead of an exception.
 */
package com.melratec.mate.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** Lower-case hex MD5 of text and files. */
public class MD5Utils {
    public static String encode(String text) {
        // A null text is hashed as the empty text, so a full 32-character digest is still
        // returned.
        if (text == null) {
            text = "";
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is read in 8 KB blocks, so large files are never held in memory whole; only
            // the first len bytes of each read are fed to the digest.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** True when the file's MD5 equals md5, ignoring case. */
    public static boolean check(File file, String md5) {
        // Calling equalsIgnoreCase on md5 makes a null expected value return false instead of
        // throwing; ignoring case lets an upper-case digest still match.
        return md5 != null && md5.equalsIgnoreCase(getFileMD5(file));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff lifts the signed byte into 0..255, so -1 prints as "ff", and %02x pads 10
            // to "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
