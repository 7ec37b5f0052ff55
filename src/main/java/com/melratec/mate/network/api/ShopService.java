package com.melratec.mate.network.api;

import com.melratec.mate.network.entity.AddAddressEntity;
import com.melratec.mate.network.entity.AddShopBagEntity;
import com.melratec.mate.network.entity.AddressListEntity;
import com.melratec.mate.network.entity.AlipayPayCoupEntity;
import com.melratec.mate.network.entity.AlipayPayEntity;
import com.melratec.mate.network.entity.CommentListEntity;
import com.melratec.mate.network.entity.CommitOrderEntity;
import com.melratec.mate.network.entity.CouponsEntity;
import com.melratec.mate.network.entity.EmptyEntity;
import com.melratec.mate.network.entity.GoodsDetailEntity;
import com.melratec.mate.network.entity.OrderDetailEntity;
import com.melratec.mate.network.entity.OrderListEntity;
import com.melratec.mate.network.entity.PrintDiaryCoverEntity;
import com.melratec.mate.network.entity.ShopCarDiaryListEntity;
import com.melratec.mate.network.entity.ShopCarEntity;
import com.melratec.mate.network.entity.ShopGoodStyleEntity;
import com.melratec.mate.network.entity.ShopGoodsEntity;
import com.melratec.mate.network.entity.WeiXinPayCoupEntity;
import com.melratec.mate.network.entity.WeiXinPayEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * description:  商城接口
 */
public interface ShopService {

    /**
     * 获取商城商品风格列表
     */
    @POST("diary-web/eshop/get_goods_style.do")
    Observable<ShopGoodStyleEntity> getGoodStyle();

    /**
     * 从购物车删除商品
     * userid String
     * token String
     * gid String   servicechannel_course_id (多个商品ID以英文逗号 , 分隔)
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/remove_car.do")
    Observable<EmptyEntity> deleteShopBag(@FieldMap Map<String, String> requestMap);

    /**
     * 我的收货地址删除
     * userid String
     * token String
     * addrid String (地址ID 英文逗号分隔)
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/remove_address.do")
    Observable<EmptyEntity> removeAddress(@FieldMap Map<String, String> requestMap);

    /**
     * 取消订单
     * userid String
     * token String
     * oid String
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/cancel_order.do")
    Observable<EmptyEntity> cancelOrder(@FieldMap Map<String, String> requestMap);

    /**
     * 接受商品
     * userid String
     * token String
     * oid String
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/accept_order.do")
    Observable<EmptyEntity> acceptOrder(@FieldMap Map<String, String> requestMap);

    /**
     * 删除订单
     * userid String
     * token String
     * oid String
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/remove_order.do")
    Observable<EmptyEntity> deleteOrder(@FieldMap Map<String, String> requestMap);

    /**
     * 我的收货地址修改
     * userid String
     * token String
     * addrid String
     * username String
     * phonenum String
     * location String
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/modify_address.do")
    Observable<EmptyEntity> updateAddress(@FieldMap Map<String, String> requestMap);

    /**
     * 添加订单留言
     * userid String
     * token String
     * oid String
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/add_comment.do")
    Observable<EmptyEntity> sendComment(@FieldMap Map<String, String> requestMap);

    /**
     * 获取订单详情
     * userid String
     * token String
     * oid String
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_order_detail.do")
    Observable<OrderDetailEntity> getOrderDetail(@FieldMap Map<String, String> requestMap);

    /**
     * 获取日记列表
     * userid String
     * token String
     * page int
     * count int
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_diary_list.do")
    Observable<ShopCarDiaryListEntity> getCarDiaryList(@FieldMap Map<String, String> requestMap);

    /**
     * 封面设置
     * userid String
     * token String
     * page int
     * count int
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_cover_list.do")
    Observable<PrintDiaryCoverEntity> getPrintDiaryCoverList(@FieldMap Map<String, String> requestMap);

    //*********************************************我的订单列表*********************************************

    /**
     * 商品订单
     * userid String
     * token String
     * page int
     * count int
     * status int:状态(-1:全部;0:等待付款;1:待确认;2:商家处理中;3:待发货;4:已配货;5:待收货;6:交易成功; 7:交易关闭)
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_order_list.do")
    Observable<OrderListEntity> getOrderList(@FieldMap Map<String, String> requestMap);

    /**
     * 订单日记列表
     * userid String
     * token String
     * orders String (订单ID 英文逗号分隔)
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_order_diary.do")
    Observable<ShopCarDiaryListEntity> getOrderDiaryList(@FieldMap Map<String, String> requestMap);

    //********************************************商品**********************************************

    /**
     * 获取商品列表
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_goods_list.do")
    Observable<ShopGoodsEntity> getGoodsList(@Field("page") int page, @Field("count") int count);

    /**
     * 添加到购物车
     * userid String
     * token String
     * gid String   servicechannel_course_id
     * num  int数量
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/add_car.do")
    Observable<AddShopBagEntity> addShopBag(@FieldMap Map<String, String> requestParams);

    /**
     * 获取购物车商品列表
     * userid String
     * token String
     * page  页码
     * count int
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_car_list.do")
    Observable<ShopCarEntity> getCarList(@Field("page") int page,
                                         @Field("count") int count);

    /**
     * 获取商品列表首页轮播列表
     * userid String
     * token String
     * page  页码
     * count int
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_banner_list.do")
    Observable<ShopGoodsEntity> getBannerList(@Field("page") int page,
                                              @Field("count") int count);

    /**
     * 获取商品详情
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_goods_detail.do")
    Observable<GoodsDetailEntity> getGoodsDetail(@Field("goods") String id);

    /**
     * 获取我的收货地址列表
     * userid String
     * token String
     * page  页码
     * count int
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_address_list.do")
    Observable<AddressListEntity> getAddressList(@FieldMap Map<String, String> requestParams);

    /**
     * 新增收货地址
     * userid String
     * token String
     * username String
     * phonenum String
     * location String
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/add_address.do")
    Observable<AddAddressEntity> addAddress(@FieldMap Map<String, String> requestParams);

    /**
     * 购物车中提交订单接口
     * userid String
     * token String
     * paytype String   1: alipay; 2:微信支付; 3:借记卡
     * addrid int      ( 0 : 服务点自取)
     * price String  结算价格
     * coupon String  (usercoupon_id)
     * comment String (500字以内文字)
     * goods String  (servicechannel_course_id1:数量,servicechannel_course_id2:数量 )
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/add_order.do")
    Observable<CommitOrderEntity> commitOrder(@FieldMap Map<String, String> requestParams);

    /**
     * 购物车中支付宝支付接口
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/ali_pay.do")
    Observable<AlipayPayEntity> alipayPay(@FieldMap Map<String, String> requestParams);

    //************************************************优惠券********************************************

    /**
     * 优惠券支付宝支付接口
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/virt/ali_pay.do")
    Observable<AlipayPayCoupEntity> alipayPayCoup(@FieldMap Map<String, String> requestParams);

    /**
     * 商城通用微信支付接口
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/wx_pay.do")
    Observable<WeiXinPayEntity> WeiXinPay(@FieldMap Map<String, String> requestParams);

    /**
     * 优惠券微信支付接口
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/virt/wx_pay.do")
    Observable<WeiXinPayCoupEntity> weiXinPayCoup(@FieldMap Map<String, String> requestParams);

    /**
     * Each entry of requestParams becomes one URL-encoded form field. Retrofit throws on a null
     * key or value, and an empty map gives an empty form body. Keys are sent exactly as given, so
     * they must match the names the server reads. The result is parsed into CommentListEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_comment_list.do")
    Observable<CommentListEntity> getCommentList(@FieldMap Map<String,String> requestParams);

    /**
     * Only page and count are sent. Both are ints, so they are always present, even when 0. Unlike
     * IntegralService.getValidCoupon, this call takes no map and adds no other field. Coupon
     * payment goes through alipayPayCoup and weiXinPayCoup above, and MarketService also posts to
     * those same virt paths.
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_all_coupon.do")
    Observable<CouponsEntity> getCoupons(@Field("page") int page, @Field("count") int count);
}
