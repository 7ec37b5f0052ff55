/*
 * Retrofit interface that fetches one page of a campaign's diaries, sending campaign id, page and
 * count as URL query parameters.
 */
package com.melratec.mate.network.api;

import com.melratec.mate.network.entity.HotListEntity;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CampaignService {

    /**
     * Although this is a POST, every parameter goes in the query string.
     */
    @POST("diary-web/diary/get_campaign_diary_list.do")
    Observable<HotListEntity> getCampaignDiary(@Query("campaignid") String campid,
                                               @Query("page") int page,
                                               @Query("count") int length);
}
