/*
 * Retrofit converter factory that gets the Gson adapter for each declared return type and wraps it
 * in EncryptResponseBodyConverterNew, which produces the mapped object.
 */
package com.melratec.mate.network.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Reads responses through EncryptResponseBodyConverterNew into Gson-mapped types. */
public final class EncryptConverterFactoryNew extends Converter.Factory {
    private final Gson gson;

    private EncryptConverterFactoryNew(Gson gson) {
        this.gson = gson;
    }

    public static EncryptConverterFactoryNew create() {
        return new EncryptConverterFactoryNew(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // It never returns null, so it accepts every type; Retrofit uses the first factory that
        // answers, and any factory registered later is skipped for response bodies.
        return new EncryptResponseBodyConverterNew<>(gson.getAdapter(TypeToken.get(type)));
    }
}
