/*
 * Decodes Base64 text, gunzips the bytes and reads them as UTF-8 text.
 */
package com.melratec.mate.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GZipUtil {
    /** Text sent as Base64 of its gzip-compressed UTF-8 bytes, unpacked. */
    public static String uncompress(String data) throws IOException {
        if (data == null || data.isEmpty()) {
            // Null and empty input come back unchanged instead of failing as invalid gzip.
            return data;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The bytes are decoded only after all are read, so a multi-byte character split
            // across buffers stays intact.
            return out.toString("UTF-8");
        }
    }
}
