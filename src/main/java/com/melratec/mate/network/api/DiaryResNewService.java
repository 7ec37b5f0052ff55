/*
 * Retrofit interface with one RxJava call that posts a caller-built body to res/brush/list,
 * mapping the reply to LaceListEntity.
 */
package com.melratec.mate.network.api;

import com.melratec.mate.network.newentity.LaceListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface DiaryResNewService {

    /**
     * 获取画笔列表
     */
    @POST("res/brush/list")
    Observable<LaceListEntity> getBrushList(@Body RequestBody requestBody);
}
