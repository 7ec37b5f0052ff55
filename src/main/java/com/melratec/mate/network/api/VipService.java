/*
 * Declares the Retrofit contract for VIP payment orders, plan and membership queries and lists of
 * VIP colours and pasters; every method posts a caller-built RequestBody to a path relative to the
 * base URL and returns a cold rx Observable that sends the request only on subscription.
 */
package com.melratec.mate.network.api;

import com.melratec.mate.network.entity.AliPayEntity;
import com.melratec.mate.network.entity.ExclusiveEntity;
import com.melratec.mate.network.entity.FontWeiXinPayEntity;
import com.melratec.mate.network.entity.UserVipEntity;
import com.melratec.mate.network.entity.VipOptionsListEntity;
import com.melratec.mate.network.newentity.VipColorResEntity;
import com.melratec.mate.network.newentity.VipExclusiveColorEntity;
import com.melratec.mate.network.newentity.VipExclusivePasterEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface VipService {
    /**
     * No Content-Type header is declared here, unlike the grade calls in UserService, so the
     * request carries whatever media type the passed RequestBody was built with.
     */
    @POST("wx/pay/vip")
    Observable<FontWeiXinPayEntity> getWeixinPay(@Body RequestBody json);

    @POST("ali/pay/vip")
    Observable<AliPayEntity> getAliPay(@Body RequestBody json);

    @POST("vip/list")
    Observable<VipOptionsListEntity> getVipList(@Body RequestBody json);

    @POST("vip/mem")
    Observable<UserVipEntity> getUserVipData(@Body RequestBody json);

    @POST("vip/res/list")
    Observable<ExclusiveEntity> getVipExclusiveList(@Body RequestBody json);

    @POST("vip/color/list")
    Observable<VipColorResEntity> getVipExclusiveColorList(@Body RequestBody json);

    @POST("vip/color/list/limit")
    Observable<VipExclusiveColorEntity> getVipColorByOptions(@Body RequestBody json);

    @POST("vip/paster/list")
    Observable<VipExclusivePasterEntity> getVipExclusivePasterList(@Body RequestBody json);

}
