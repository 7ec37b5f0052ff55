/*
 * Declares four Retrofit POST calls for taste lists, details, their diaries and joining. Each
 * sends its arguments as URL query parameters rather than a form body and returns an RxJava
 * Observable.
 */
package com.melratec.mate.network.api;

import com.melratec.mate.adapter.JoinTasteEntity;
import com.melratec.mate.adapter.TasteDetailDiaryEntity;
import com.melratec.mate.adapter.TasteDetailEntity;
import com.melratec.mate.adapter.TasteEntity;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Java names differ from the query keys: pageIndex is sent as page, loadMore as count and tasteId
 * as tid. For example, getDataBeanList(1, 20) posts to find_list.do?page=1&count=20.
 */
public interface TasteService {

    //达人推荐列表
    @POST("diary-web/taste/find_list.do")
    Observable<TasteEntity> getDataBeanList(@Query("page") int pageIndex,
                                            @Query("count") int loadMore);
    //达人活动详情接口
    @POST("diary-web/taste/det.do")
    Observable<TasteDetailEntity> getTasteDetailList(@Query("tid") String tasteId);

    //达人活动详情日记接口
    @POST("diary-web/taste/diary_list.do")
    Observable<TasteDetailDiaryEntity> getTasteDetailDiaryList(@Query("tid") String tasteId,
                                                               @Query("orderby") String orderBy,
                                                               @Query("page") int pageIndex,
                                                               @Query("count") int loadMore);
    //参与活动接口
    @POST("diary-web/taste/join.do")
    Observable<JoinTasteEntity> getJoinTasteList(@Query("did") String did,
                                                 @Query("tid") String tid);
}
