package com.melratec.mate.network.api;

import com.melratec.mate.network.entity.GoodPriceEntity;
import com.melratec.mate.network.entity.IntegralExchangeEntity;
import com.melratec.mate.network.entity.IntegralExchangeListEntity;
import com.melratec.mate.network.entity.IntegralExchangeRecordEntity;
import com.melratec.mate.network.entity.ValidCouponEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 描述：积分相关
 */

public interface IntegralService {


    /**
     * 获取优惠券相关的优惠价格
     * userid String
     * token String
     * gid String
     * gnum int
     * pnum int
     * coupid String
     * addrid String
     *
     * @param goodsId  servicechannel_course_id
     * @param goodsNum 数量  0(如果有原来购物车的商品根据这个判断购物车价格)
     * @param payNum   支付的金额(xxx.xx)
     * @param couponId usercoupon_id(为0:系统优惠券)
     * @param addressId 地址ID（0：自取）
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/price.do")
    Observable<GoodPriceEntity> getPrice(@Field("gid") String goodsId, @Field("gnum") int goodsNum, @Field("pnum") int payNum, @Field("coupid") String couponId, @Field("addrid") String addressId);

    /**
     * 积分兑换优惠券
     * userid String
     * token String
     * type String
     * goods String  servicechannel_course_id
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/exchange_coupon.do")
    Observable<IntegralExchangeEntity> integralExchange(@FieldMap Map<String, String> requestParams);

    /**
     * 积分兑换列表
     * userid String
     * token String
     */
    @POST("diary-web/eshop/get_ex_coupon.do")
    Observable<IntegralExchangeListEntity> integralExchangeList();

    /**
     * 获取兑换记录列表
     * userid String
     * token String
     * page int
     * count int
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_score_coupon.do")
    Observable<IntegralExchangeRecordEntity> integralExchangeRecord(@FieldMap Map<String, String> requestParams);

    /**
     * 通用优惠券接口
     * userid String
     * token String
     * page int
     * count int
     *
     * @param requestParams
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_valid_coupon.do")
    Observable<ValidCouponEntity> getValidCoupon(@FieldMap Map<String, String> requestParams);
}
