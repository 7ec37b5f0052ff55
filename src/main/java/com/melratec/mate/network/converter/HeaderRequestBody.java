/*
 * A RequestBody that sends a fixed string as UTF-8 bytes, with content type application/json;
 * charset=utf-8. It is built through the constructor or the static create factory, and getContent
 * returns the string unchanged.
 */
package com.melratec.mate.network.converter;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;

public class HeaderRequestBody extends RequestBody {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Charset charset = StandardCharsets.UTF_8;
    /**
     * May be null at construction; null is only rejected when the body is written.
     */
    private String content;

    public HeaderRequestBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public MediaType contentType() {
        return JSON;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The null check happens at write time, so a body with null content can be created and
        // passed around until OkHttp sends it.
        if (this.content == null) throw new NullPointerException("content == null");
        byte[] bytes = this.content.getBytes(charset);
        // Offset 0 and a count equal to the array length are always within bounds, so this check
        // passes for any content.
        Util.checkOffsetAndCount(bytes.length, 0, bytes.length);
        sink.write(bytes, 0, bytes.length);
    }

    public static RequestBody create(String content) {
        return new HeaderRequestBody(content);
    }
}
