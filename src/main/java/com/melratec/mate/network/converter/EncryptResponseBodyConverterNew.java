/*
 * Converts a Retrofit response body into T, choosing a path by the envelope's "reCode". When
 * reCode is "0" and "encode" is "true", the "data" field is passed to AesUtils.decrypt with two
 * fixed string constants. When reCode is "0" without that flag, the whole text is parsed. Any
 * other reCode yields a small JSON object holding only reCode and reMsg. Bodies that are not JSON
 * objects are parsed as they are, and the body is closed on every path.
 */
package com.melratec.mate.network.converter;

import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.Logger;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.security.AesUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * Response解密
 */
final class EncryptResponseBodyConverterNew<T> implements Converter<ResponseBody, T> {


    /**
     * Gson adapter that turns whichever string is chosen below into T; it is supplied at
     * construction.
     */
    private final TypeAdapter<T> adapter;

    EncryptResponseBodyConverterNew(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String text = reader2String(value.charStream());
            // reader2String returns null when reading fails. Turning that into an IOException
            // makes the call fail instead of handing null to the JSON parser.
            if (text == null) {
                throw new IOException("Failed to read response body");
            }
            String data = text;
            try {
                JSONObject json = new JSONObject(text);
                String encode = JSONUtils.getString(json, "encode", "");
                data = JSONUtils.getString(json, "data", "");
                String reCode = JSONUtils.getString(json, "reCode", "");
                String reMsg = JSONUtils.getString(json, "reMsg", "");
                // Only the exact string "0" counts as success; any other reCode takes the error
                // branch below.
                if ("0".equals(reCode)) {
                    if ("true".equals(encode)) {
                        try {
                            // Decryption runs only when StringUtils.verifyMoreStrNotNull accepts
                            // the arguments. Otherwise data keeps the raw "data" field text, and
                            // that text is parsed as it is.
                            if (StringUtils.verifyMoreStrNotNull(data,
                                    "bmpsZW1lbmcyMDE4MjAxNw==",
                                    "MTIzNDU2NzgxMjM0NTY3OA==")) {
                                // new String(byte[]) decodes the decrypted bytes with the platform
                                // default charset.
                                data = new String(AesUtils.decrypt(data,
                                        "bmpsZW1lbmcyMDE4MjAxNw==",
                                        "MTIzNDU2NzgxMjM0NTY3OA=="));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new IOException("Failed to decrypt response data", e);
                        }
                    } else {
                        data = text;
                    }
                } else {
                    // Rebuilds a body from only reCode and reMsg. For example, reCode "1001" with
                    // reMsg "x" becomes {"reCode":"1001","reMsg":"x"}, where HashMap key order is
                    // not fixed. An entity type that declares those two fields gets them filled,
                    // while its data stays unset.
                    Map<String, String> dataMap = new HashMap<String, String>();
                    dataMap.put("reCode", reCode);
                    dataMap.put("reMsg", reMsg);
                    data = new Gson().toJson(dataMap);
                }
                Logger.e("data = " + data);
                return adapter.fromJson(data);
            } catch (JSONException e) {
                e.printStackTrace();
                return adapter.fromJson(text);
            }
        } finally {
            // Closes the body even when decryption or parsing throws.
            value.close();
        }
    }

    /**
     * Concatenates lines without separators. Unlike the older converter, it returns null on
     * IOException, and convert checks for that null.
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
            e.printStackTrace();
            return null;
        }
        return buffer.toString();
    }
}
