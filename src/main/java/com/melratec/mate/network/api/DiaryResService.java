/*
 * Retrofit interface for diary resources: deleting a material, listing backgrounds, fonts, frames,
 * laces, stickers, tapes and templates, and initial loads keyed by a lasttime field. Each method
 * returns an RxJava Observable. Several declare String as their reply type, so the caller gets raw
 * text to parse, while others map to entity types. Parameters travel as URL query parameters,
 * single form fields or a caller-filled field map.
 */
package com.melratec.mate.network.api;

import com.melratec.mate.network.entity.DeleteMaterialEntity;
import com.melratec.mate.network.entity.DiaryResEntity;
import com.melratec.mate.network.entity.MoreBgResEntity;
import com.melratec.mate.network.entity.PhotoFrameEntity;
import com.melratec.mate.network.entity.StickerResEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * deleteMaterial names a full URL, which Retrofit uses in place of the base URL; the other paths
 * resolve against the base URL.
 */
public interface DiaryResService {

    //删除素材
    @FormUrlEncoded
    @POST("https://api.diaryapp.example/diary-web/res/remove_myres.do")
    Observable<DeleteMaterialEntity> deleteMaterial(@Field("cate") String cate,
                                                    @Field("resid") String resid);

    //获取日记背景
    @POST("diary-web/diary/get_bgimage.do")
    Observable<String> getDiaryBgimage(@Query("page") String page, @Query("count") String count);

    //获取日记字体列表
    @POST("diary-web/diary/get_fontlist.do")
    Observable<String> getDiaryFontList();

    //获取日记相框列表
    @POST("diary-web/res/get_frame.do")
    Observable<PhotoFrameEntity> getDiaryFrame();

    /**
     * Each map entry becomes one form field, and the reply arrives as unparsed text.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_lacelist.do")
    Observable<String> getDiaryLace(@FieldMap Map<String, String> map);

    //获取日记素材分类,type为素材类型
    @POST("diary-web/diary/get_resourcetaglist.do")
    Observable<DiaryResEntity> getDiaryResCategory(@Query("type") String type);

    /**
     * 获取贴纸
     * @param page
     * @param count
     * @param tagType	String	贴纸类型
     */
    @POST("diary-web/diary/get_pastertaglist.do")
    Observable<String> getDiarySticker(@Query("page") String page, @Query("count") String count,
                                       @Query("tagtype") String tagType);

    /**
     * As with getDiaryLace, map entries become form fields and the String reply is left to the
     * caller.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_tapelist.do")
    Observable<String> getDiaryTape(@FieldMap Map<String,String> map);

    //获取日记模板
    @POST("diary-web/res/edit_temp_list.do")
    Observable<String> getDiaryTemplate(@Query("page") String page, @Query("count") String count);

    //获取更多背景素材
    @FormUrlEncoded
    @POST("diary-web/res/get_bg_list.do")
    Observable<MoreBgResEntity> getMoreBgRes(@FieldMap Map<String,String> map);

    //获取更多贴纸素材
    @FormUrlEncoded
    @POST("diary-web/res/get_paster_list.do")
    Observable<StickerResEntity> getStickerRes(@FieldMap Map<String,String> map);

    /**
     * Sends only lasttime as a form field and returns the raw String reply.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_bgimagelist_init.do")
    Observable<String> initDiaryBg(@Field("lasttime") String lasttime);

    /**
     * Same request shape as initDiaryBg, for laces.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_lacelist_init.do")
    Observable<String> initDiaryLace(@Field("lasttime") String lasttime);

    /**
     * Same request shape as initDiaryBg, for stickers.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_pastertaglist_init.do")
    Observable<String> initDiarySticker(@Field("lasttime") String lasttime);

    /**
     * Same request shape as initDiaryBg, for tapes.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_tapelist_init.do")
    Observable<String> initDiaryTape(@Field("lasttime") String lasttime);

    /**
     * Same request shape as initDiaryBg, for templates.
     */
    @FormUrlEncoded
    @POST("diary-web/res/get_templete_init.do")
    Observable<String> initDiaryTemplate(@Field("lasttime") String lasttime);

}
