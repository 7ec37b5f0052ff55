package com.melratec.mate.utils.security;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC/PKCS5Padding decryption of the newer API's Base64 response data. */
public class AesUtils {
    /** data, key and iv are Base64 text; returns the plain bytes. */
    public static byte[] decrypt(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES"),
                new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)));
        return cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
    }
}
