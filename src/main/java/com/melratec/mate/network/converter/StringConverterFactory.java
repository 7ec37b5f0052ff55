/*
 * Lets Retrofit methods declared to return String receive the response body read as text, and
 * leaves every other type to later factories.
 */
package com.melratec.mate.network.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Hands String responses over as the raw body text. */
public final class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class) {
            return (Converter<ResponseBody, String>) ResponseBody::string;
        }
        // Returning null tells Retrofit to ask the next registered factory.
        return null;
    }
}
