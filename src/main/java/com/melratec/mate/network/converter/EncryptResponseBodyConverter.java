/*
 * Converts a Retrofit response body into T. It reads the whole body as text and parses it as a
 * JSON object. When the object's "encode" field is exactly "true", its "data" field is passed
 * through Utils.getStr before the Gson adapter parses it; otherwise the full original text is
 * parsed. Text that is not a JSON object goes to the adapter unchanged, and the body is closed on
 * every path.
 */
package com.melratec.mate.network.converter;

import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.Logger;
import com.melratec.mate.utils.Utils;
import com.google.gson.TypeAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * Response解密
 */
final class EncryptResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    /**
     * Gson adapter that turns the final JSON string into T; it is supplied by the caller at
     * construction.
     */
    private final TypeAdapter<T> adapter;

    EncryptResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String text = reader2String(value.charStream());
            String data = text;
            try {
                JSONObject json = new JSONObject(text);
                String encode = JSONUtils.getString(json, "encode", "");
                data = JSONUtils.getString(json, "data", "");
                // Only the exact string "true" selects the transformed data field. "false", an
                // empty value or anything else falls back to the whole response text, so the data
                // field just read is discarded.
                if (encode.equals("true")) {
                    data = Utils.getStr(data);
                } else {
                    data = text;
                }
                Logger.e("data = " + data);
                return adapter.fromJson(data);
            } catch (JSONException e) {
                e.printStackTrace();
                return adapter.fromJson(text);
            }
        } finally {
            // Runs even when parsing throws, so the response body is never left open.
            value.close();
        }
    }

    /**
     * Appends lines without separators, so a body "a\nb" becomes "ab". A read failure is rethrown
     * as an unchecked RuntimeException.
     */
    private String reader2String(Reader reader) {
        BufferedReader bfReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer();
        String line;
        try {
            while ((line = bfReader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return buffer.toString();
    }


}
