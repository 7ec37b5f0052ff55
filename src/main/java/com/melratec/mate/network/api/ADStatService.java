/*
 * Retrofit interface with one RxJava call that posts a JSON body to ad/opt.
 */
package com.melratec.mate.network.api;

import com.melratec.mate.network.entity.BaseEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface ADStatService {

    /**
     * Both headers mark the raw RequestBody as JSON, so the caller must serialize it first.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("ad/opt")
    Observable<BaseEntity> adStat(@Body RequestBody body);

}
