/*
 * Declares the Retrofit endpoints for the material market: listing backgrounds, stickers,
 * templates, fonts and effects, fetching a user's own materials, paying for materials, and the
 * artist account, income and cash-out calls. Each method wraps one POST in an RxJava Observable,
 * and no state is shared between methods; callers build the field values and maps themselves.
 * Relative paths resolve against the Retrofit instance's base URL, while methods whose path is a
 * full URL bypass it.
 */
package com.melratec.mate.network.api;

import com.melratec.mate.network.entity.ArtistAccountEntity;
import com.melratec.mate.network.entity.ArtistApplyEntity;
import com.melratec.mate.network.entity.ArtistDeleteMatterEntity;
import com.melratec.mate.network.entity.ArtistMaterialEntity;
import com.melratec.mate.network.entity.ArtistTempDetailEntity;
import com.melratec.mate.network.entity.BindingAlipayEntity;
import com.melratec.mate.network.entity.ExchangeScoreEntity;
import com.melratec.mate.network.entity.IntegralEffectEntity;
import com.melratec.mate.network.entity.IntegralFontEntity;
import com.melratec.mate.network.entity.MarketBackgroundEntity;
import com.melratec.mate.network.entity.MarketStickerEntity;
import com.melratec.mate.network.entity.MarketTemplateEntity;
import com.melratec.mate.network.entity.MaterialAliPayEntity;
import com.melratec.mate.network.entity.MaterialBgEntity;
import com.melratec.mate.network.entity.MaterialLaceEntity;
import com.melratec.mate.network.entity.MaterialPasterEntity;
import com.melratec.mate.network.entity.MaterialWeixinPayEntity;
import com.melratec.mate.network.entity.ProfitDetailEntity;
import com.melratec.mate.network.entity.PutforwardApplyEntity;
import com.melratec.mate.network.entity.PutforwardRecordEntity;
import com.melratec.mate.network.entity.TemplateEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MarketService {

    //******************************************素材市场********************************************

    /**
     * 获取背景素材列表
     */
    @FormUrlEncoded
    @POST("diary-web/market/get_bg_list.do")
    Observable<MarketBackgroundEntity> getBackgroundList(@Field("userid") String userid,
                                                         @Field("restype") String restype,
                                                         @Field("needtag") String needtag,
                                                         @Field("source") String source,
                                                         @Field("page") int page,
                                                         @Field("count") int count);

    /**
     * Sends the same six form fields as getBackgroundList but to the sticker path. The int
     * arguments become decimal text, so page 2 and count 20 post page=2&count=20 next to the
     * string fields.
     */
    @FormUrlEncoded
    @POST("diary-web/market/get_paster_list.do")
    Observable<MarketStickerEntity> getStickerList(@Field("userid") String userid,
                                                   @Field("restype") String restype,
                                                   @Field("needtag") String needtag,
                                                   @Field("source") String source,
                                                   @Field("page") int page,
                                                   @Field("count") int count);

    /**
     * Unlike the two lists above, this sends no userid field, only restype, needtag, source and
     * the paging pair.
     */
    @FormUrlEncoded
    @POST("diary-web/market/get_temp_list.do")
    Observable<MarketTemplateEntity> getTemplateList(@Field("restype") String restype,
                                                     @Field("needtag") String needtag,
                                                     @Field("source") String source,
                                                     @Field("page") int page,
                                                     @Field("count") int count);

    /**
     * Sends only the paging fields; for example, page 1 and count 20 post page=1&count=20.
     */
    @FormUrlEncoded
    @POST("diary-web/market/font_list.do")
    Observable<IntegralFontEntity> getFontList(@Field("page") int page,
                                               @Field("count") int count);

    /**
     * Same paging-only form as getFontList, but to the effect path and parsed into
     * IntegralEffectEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/market/effect_list.do")
    Observable<IntegralEffectEntity> getEffectList(@Field("page") int page,
                                                   @Field("count") int count);

    //******************************************素材相关********************************************

    @FormUrlEncoded
    @POST("diary-web/res/my_shop_reslist.do")
    Observable<ArtistMaterialEntity> getArtistMaterialList(@FieldMap Map<String, String> requestParams);

    /**
     * The full URL ignores the Retrofit base URL, so changing the base URL does not move this
     * call; the other full-URL methods here point at the same host.
     */
    @FormUrlEncoded
    @POST("https://api.notebook.example/diary-web/res/get_my_brushlist.do")
    Observable<MaterialLaceEntity> getOnlineLace(@Field("page") int page,
                                                 @Field("count") int count);

    /**
     * Relative path, so unlike the full-URL lookups around it, this request goes to the configured
     * base URL. The Java parameter goodsId is posted under the key goodsid.
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/virt/score_pay.do")
    Observable<ExchangeScoreEntity> exchangeScore(@Field("goodsid") String goodsId, @Field("type") String type);

    /**
     * Full URL with the same paging form as getOnlineLace; only the path and the result type
     * differ.
     */
    @FormUrlEncoded
    @POST("https://api.notebook.example/diary-web/res/get_my_bglist.do")
    Observable<MaterialBgEntity> getOnlineBg(@Field("page") int page,
                                             @Field("count") int count);

    /**
     * Full URL with the same paging form as getOnlineLace, parsed into MaterialPasterEntity.
     */
    @FormUrlEncoded
    @POST("https://api.notebook.example/diary-web/res/get_my_pasterlist.do")
    Observable<MaterialPasterEntity> getOnlinePaster(@Field("page") int page,
                                                     @Field("count") int count);

    @FormUrlEncoded
    @POST("https://api.notebook.example/diary-web/res/my_temp_list.do")
    Observable<TemplateEntity> getOnlineTemplate(@Field("page") int page,
                                                 @Field("count") int count,
                                                 @Field("reqtype") String reqtype,
                                                 @Field("qtime") String qtime);

    //******************************************素材购买*******************************************

    @FormUrlEncoded
    @POST("diary-web/eshop/virt/wx_pay.do")
    Observable<MaterialWeixinPayEntity> templateWeiXinPay(@FieldMap Map<String, String> requestParams);

    /**
     * Posts to the same eshop/virt/ali_pay.do path as ShopService.alipayPayCoup, but the response
     * is parsed into MaterialAliPayEntity. Every form field comes from the caller's map, and
     * Retrofit rejects a map that holds a null key or value.
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/virt/ali_pay.do")
    Observable<MaterialAliPayEntity> templateAlipayPay(@FieldMap Map<String, String> requestParams);

    //******************************************材料相关*******************************************

    @FormUrlEncoded
    @POST("https://api.notebook.example/diary-web/artist/matt_detail.do")
    Observable<ArtistTempDetailEntity> getMaterialDetail(@FieldMap Map<String, String> requestParams);

    //******************************************申请成为画师******************************************

    @FormUrlEncoded
    @POST("diary-web/artist/apply.do")
    Observable<ArtistApplyEntity> artistApply(@FieldMap Map<String, String> requestParams);

    //*******************************************我的服务*********************************************

    @POST("https://api.notebook.example/diary-web/artist/cash_list.do")
    Observable<PutforwardRecordEntity> getPutforwardRecord();

    /**
     * 获取收益明细列表
     */
    @FormUrlEncoded
    @POST("https://api.notebook.example/diary-web/artist/income_details.do")
    Observable<ProfitDetailEntity> getProfitDetail(@Field("type") int type,
                                                   @Field("page") int page,
                                                   @Field("count") int count);

    /**
     * The form keys differ from the Java names: alipaccount is posted as account, while name,
     * idcode and password keep their names. The call goes to the full URL rather than the base
     * URL.
     */
    @FormUrlEncoded
    @POST("https://api.notebook.example/diary-web/artist/binding.do")
    Observable<BindingAlipayEntity> bindAlipay(@Field("name") String name,
                                               @Field("idcode") String idcode,
                                               @Field("account") String alipaccount,
                                               @Field("password") String password);


    /**
     * cashamount is a String, so the caller's formatting reaches the server unchanged; for
     * example, "12.50" is posted as cashamount=12.50 together with the password field.
     */
    @FormUrlEncoded
    @POST("https://api.notebook.example/diary-web/artist/cash_apply.do")
    Observable<PutforwardApplyEntity> applyPutforward(@Field("cashamount") String cashamount,
                                                      @Field("password") String password);

    /**
     * 我的素材列表
     */
    @FormUrlEncoded
    @POST("https://api.notebook.example/diary-web/artist/artist.do")
    Observable<ArtistMaterialEntity> getArtistInfo(@FieldMap Map<String, String> requestParams);

    /**
     * Takes no arguments and has no form encoding, so it posts an empty body to the full URL and
     * parses the reply into ArtistAccountEntity.
     */
    @POST("https://api.notebook.example/diary-web/artist/account.do")
    Observable<ArtistAccountEntity> getArtistAccount();

    @FormUrlEncoded
    @POST("https://api.notebook.example/diary-web/artist/delete_matter.do")
    Observable<ArtistDeleteMatterEntity> deleteMatter(@FieldMap Map<String, String> requestParams);
}
