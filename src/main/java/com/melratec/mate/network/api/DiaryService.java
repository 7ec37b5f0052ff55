/*
 * Declares the remote calls the diary app makes to its server as a Retrofit interface, so that
 * Retrofit can build an implementation at runtime from the annotations. The calls cover diaries,
 * diary books, comments, fonts, resources, templates, payments and devices. Each method only
 * describes one HTTP POST: its path, how arguments are encoded and which entity the response is
 * parsed into. Arguments go out in one of three ways: form fields (`@Field`/`@FieldMap` under
 * `@FormUrlEncoded`), URL query parameters (`@Query`), or a ready-made OkHttp `RequestBody`. Every
 * method returns an RxJava 1 `Observable`, so nothing is sent until a caller subscribes, and each
 * new subscription issues a fresh request.
 */
package com.melratec.mate.network.api;

import com.melratec.mate.network.AllDiaryBookEntity;
import com.melratec.mate.network.entity.AdTemplateEntity;
import com.melratec.mate.network.entity.AddDiaryBookEntity;
import com.melratec.mate.network.entity.ArtistDiaryDetailEntity;
import com.melratec.mate.network.entity.ArtistTagEntity;
import com.melratec.mate.network.entity.ArtistTempEntity;
import com.melratec.mate.network.entity.BaseEntity;
import com.melratec.mate.network.entity.BgEntity;
import com.melratec.mate.network.entity.BookMusicEntity;
import com.melratec.mate.network.entity.DairyCoverEntity;
import com.melratec.mate.network.entity.DeleteDiaryBookEntity;
import com.melratec.mate.network.entity.DevicesEntity;
import com.melratec.mate.network.entity.DiaryAddCommentEntity;
import com.melratec.mate.network.entity.DiaryBookCoverEntity;
import com.melratec.mate.network.entity.DiaryBookDetailEntity;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.network.entity.DiaryBookPwdEntity;
import com.melratec.mate.network.entity.DiaryCommentEntity;
import com.melratec.mate.network.entity.DiaryCoverEntity;
import com.melratec.mate.network.entity.DiaryCurrentCommentEntity;
import com.melratec.mate.network.entity.DiaryDetailEntity;
import com.melratec.mate.network.entity.DiaryEffectEntity;
import com.melratec.mate.network.entity.DiaryFontListEntity;
import com.melratec.mate.network.entity.DiaryIdEntity;
import com.melratec.mate.network.entity.DiaryLikeEntity;
import com.melratec.mate.network.entity.DiaryListEntity;
import com.melratec.mate.network.entity.DiaryRecommendEntity;
import com.melratec.mate.network.entity.DiaryReplyEntity;
import com.melratec.mate.network.entity.DiaryZanEntity;
import com.melratec.mate.network.entity.DownloadDiaryEntity;
import com.melratec.mate.network.entity.EditDiaryBookEntity;
import com.melratec.mate.network.entity.EffectEntity;
import com.melratec.mate.network.entity.FontAliPayEntity;
import com.melratec.mate.network.entity.FontCateEntity;
import com.melratec.mate.network.entity.FontDownloadUrlEntity;
import com.melratec.mate.network.entity.FontListEntity;
import com.melratec.mate.network.entity.FontWeiXinPayEntity;
import com.melratec.mate.network.entity.ForgotPassWordEntity;
import com.melratec.mate.network.entity.FreePayEntity;
import com.melratec.mate.network.entity.IntegralUnlockEntity;
import com.melratec.mate.network.entity.LaceEntity;
import com.melratec.mate.network.entity.LoginEntity;
import com.melratec.mate.network.entity.LoginStartEntity;
import com.melratec.mate.network.entity.MarketTempDetailEntity;
import com.melratec.mate.network.entity.MultiDiaryEntity;
import com.melratec.mate.network.entity.MusicListEntity;
import com.melratec.mate.network.entity.MyDiaryEntity;
import com.melratec.mate.network.entity.MyFontListEntity;
import com.melratec.mate.network.entity.PreviewDiaryEntity;
import com.melratec.mate.network.entity.PrintDiaryBookEntity;
import com.melratec.mate.network.entity.PushDiaryDetailEntity;
import com.melratec.mate.network.entity.RecycleBinEntity;
import com.melratec.mate.network.entity.RecycleDiaryEntity;
import com.melratec.mate.network.entity.RelatedDiaryEntity;
import com.melratec.mate.network.entity.ResponseEntity;
import com.melratec.mate.network.entity.ServerResponseEntity;
import com.melratec.mate.network.entity.ShareMessageEntity;
import com.melratec.mate.network.entity.ShareSuccessEntity;
import com.melratec.mate.network.entity.ShiftDiaryEntity;
import com.melratec.mate.network.entity.SquaryDiaryDetailEntity;
import com.melratec.mate.network.entity.StatisticsEntity;
import com.melratec.mate.network.entity.StickerEntity;
import com.melratec.mate.network.entity.TasteListEntity;
import com.melratec.mate.network.entity.TempDataEntity;
import com.melratec.mate.network.entity.TribeDetailEntity;
import com.melratec.mate.network.entity.UploadDiaryEntity;
import com.melratec.mate.network.entity.UploadMyResEntity;
import com.melratec.mate.network.newentity.BgCollectListEntity;
import com.melratec.mate.network.newentity.EditTemplateEntityNew;
import com.melratec.mate.network.newentity.LaceVipListEntity;
import com.melratec.mate.network.newentity.PasterCollectListEntity;

import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface DiaryService {

    @POST("diary-web/login/login_start.do")
    Observable<LoginStartEntity> getLoginData();

    /*
     *获取封面
     * */
    @FormUrlEncoded
    @POST("diary-web/diary/get_book_cover.do")
    Observable<DiaryCoverEntity> getCoverList(@Field("page") int page, @Field("count") int count);

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("/communitylk/comment/addcomment.do")
    Observable<DiaryAddCommentEntity> addDiaryComment(
            @Field("title") String title,
            @Field("content") String content,
            @Field("relacode") String relaCode,
            @Field("relatype") String relaType,
            @Field("appcode") String appCode,
            @Field("relaimg") String relaImg,
            @Field("relauser") String relaUser,
            @Field("atuser") JSONObject atUser
    );

    /**
     * 添加回复
     */
    @FormUrlEncoded
    @POST("/communitylk/comment/addreply.do")
    Observable<DiaryAddCommentEntity> addDiaryReply(
            @Field("commentid") String commentId,
            @Field("content") String content,
            @Field("repuserid") String repUserId,
            @Field("repusername") String repUserName,
            @Field("appcode") String appCode,
            @Field("repusermsgid") String repUserMsgId,
            @Field("repusermsg") String repUserMsg,
            @Field("atuser") JSONObject atUser
    );

    /**
     * 删除评论
     *
     * @param commentId
     * @param appCode
     * @param diaryId
     * @return
     */
    @FormUrlEncoded
    @POST("/communitylk/comment/removecomment.do")
    Observable<ServerResponseEntity> delDiaryComment(@Field("commentid") String commentId,
                                                     @Field("appcode") String appCode,
                                                     @Field("diaryid") String diaryId);

    /**
     * 删除回复
     *
     * @param replyId
     * @param appCode
     * @return
     */
    @FormUrlEncoded
    @POST("/communitylk/comment/removereply.do")
    Observable<ServerResponseEntity> delDiaryReply(@Field("replyid") String replyId,
                                                   @Field("appcode") String appCode);

    /**
     * Sends a single form field, `albumid`, and parses the book catalog into
     * `DiaryBookDetailEntity`. If `albumId` is null, Retrofit leaves the field out of the body
     * rather than sending an empty value.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_book_catalog.do")
    Observable<DiaryBookDetailEntity> getBookDetail(@Field("albumid") String albumId);

    /*
     * 获取全部日记本
     * */
    @FormUrlEncoded
    @POST("diary-web/diary/album_list.do")
    Observable<AllDiaryBookEntity> getAllDiaryBook(@FieldMap Map<String, String> params);

    /*
     *添加日记
     * */
    @FormUrlEncoded
    @POST("diary-web/diary/add_diary.do")
    Observable<UploadDiaryEntity> addDiary(@FieldMap Map<String, String> params);

    /*
     *修改已经保存的日记
     * */
    @FormUrlEncoded
    @POST("diary-web/diary/edit_diary.do")
    Observable<UploadDiaryEntity> changeDiary(@FieldMap Map<String, String> params);

    /*
     * 修改日记标题
     * */
    @FormUrlEncoded
    @POST("diary-web/diary/mofidy_diary_basic.do")
    Observable<ResponseEntity> updateDiary(@Field("title") String title, @Field("showdate") String showdate, @Field("diaryid") String diaryid);

    @FormUrlEncoded
    @POST("diary-web/diary/get_diary_byalbumid.do")
    Observable<DiaryListEntity> queryDiaryForDiaryBook(@FieldMap Map<String, String> params);

    /**
     * Creates a diary book from caller-supplied form fields. Because the parameter is a free
     * `Map`, the compiler cannot check which field names the server expects; callers must assemble
     * them correctly.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/add_album.do")
    Observable<AddDiaryBookEntity> addDiaryBook(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("diary-web/diary/edit_album.do")
    Observable<EditDiaryBookEntity> editDiaryBook(@FieldMap Map<String, String> params);

    /**
     * Removes a diary book. The book and any options are identified only by the entries the caller
     * puts in the map.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/remove_album.do")
    Observable<DeleteDiaryBookEntity> deleteDiaryBook(@FieldMap Map<String, String> params);

    /**
     * Fetches diary books from `get_diary_albumlist.do`. Note that `getAllDiaryBook` above uses a
     * different path (`album_list.do`) and entity, so the two lists are separate requests.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_diary_albumlist.do")
    Observable<DiaryBookEntity> getDiaryBook(@FieldMap Map<String, String> params);

    /**
     * Lists books through the print-specific endpoint. Results are parsed into
     * `PrintDiaryBookEntity`, not `DiaryBookEntity`.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_print_album_list.do")
    Observable<PrintDiaryBookEntity> getPrintDiaryBook(@FieldMap Map<String, String> params);

    /**
     * Pairs with `getPrintDiaryBook`: it fetches the diaries for a printable book. It reuses
     * `DiaryListEntity`, the same type returned by `queryDiaryForDiaryBook`, so one list handler
     * can serve both responses.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_print_diary_byalbum.do")
    Observable<DiaryListEntity> queryDiaryForPrintDiaryBook(@FieldMap Map<String, String> params);

    /**
     * Posts the diary book password settings as caller-built form fields. The response is parsed
     * into `DiaryBookPwdEntity`.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/album_pwd.do")
    Observable<DiaryBookPwdEntity> setDiaryBookPwd(@FieldMap Map<String, String> params);

    /*
     * 获取单个日记的特效
     * */
    @FormUrlEncoded
    @POST("diary-web/res/dynamiceffect_by_diaryid.do")
    Observable<EffectEntity> getEffect(@Field("diaryid") String diaryId);

    /**
     * Requests the local-copy payload of one diary by its `diaryid` form field. The payload is
     * parsed into `DownloadDiaryEntity`.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/diary_to_local.do")
    Observable<DownloadDiaryEntity> download(@Field("diaryid") String diaryId);

    /**
     * Moves a diary between books, with all identifiers supplied as form fields in the map. The
     * result is parsed into `ShiftDiaryEntity`.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/transfer_diary.do")
    Observable<ShiftDiaryEntity> shiftDiary(@FieldMap Map<String, String> params);

    @POST("diary-web/diary/get_diary_list.do")
    Observable<MyDiaryEntity> getMyDiaryNewList(@Query("userid") String token,
                                                @Query("page") int page,
                                                @Query("count") int count,
                                                @Query("startdate") String startDate,
                                                @Query("enddate") String endDate);

    /**
     * Sends all four fields as form data. The int `page` and `count` are written as decimal text,
     * so `page = 2` becomes `page=2`.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_rela_diary.do")
    Observable<RelatedDiaryEntity> getRelatedDiary(@Field("diaryid") String diaryId,
                                                   @Field("cate") String cate,
                                                   @Field("page") int page,
                                                   @Field("count") int count);

    /**
     * Posts an error string and its content as two form fields. The server's reply is parsed into
     * the generic `ServerResponseEntity`.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/error_report.do")
    Observable<ServerResponseEntity> reportError(@Field("err") String err,
                                                 @Field("content") String content);

    /**
     * Uses a leading-slash path, so it reaches `/communitylk/...` at the host root and skips any
     * path in the base URL. `status` is sent as its decimal integer value.
     */
    @FormUrlEncoded
    @POST("/communitylk/topic/share_topic.do")
    Observable<ServerResponseEntity> shareTopic(@Field("topicid") String topicId,
                                                @Field("status") int status);


    /*
     * 分享成功回调
     * @param diaryid
     * */
    @FormUrlEncoded
    @POST("https://api.diaryapp.example/sharelk/diary/saveShareDiary.do")
    Observable<ShareSuccessEntity> saveShareDiary(@Field("did") String diaryid);

    /*
     * 预览自动生成的日记列表
     * */
    @FormUrlEncoded
    @POST("diary-web/diary/auto_diary_view.do")
    Observable<PreviewDiaryEntity> previewDiaryList(@Field("img") int img);

    /*
     *获取日记字体列表
     * */
    @FormUrlEncoded
    @POST("diary-web/font/font_diary.do")
    Observable<DiaryFontListEntity> diaryFontList(@FieldMap Map<String, String> params);

    /**
     * Takes no arguments and sends an empty POST body. It returns the font categories as
     * `FontCateEntity`.
     */
    @POST("diary-web/font/cate.do")
    Observable<FontCateEntity> getFontCate();

    /**
     * Fetches a page of fonts. Paging and filter values must be put into the map by the caller,
     * unlike `getCoverList`, which takes typed `page`/`count` ints.
     */
    @FormUrlEncoded
    @POST("diary-web/font/font_list.do")
    Observable<FontListEntity> getFontList(@FieldMap Map<String, String> params);

    /**
     * Asks the server for a font's download address. The result is parsed into
     * `FontDownloadUrlEntity`, so the file itself is fetched by a separate request.
     */
    @FormUrlEncoded
    @POST("diary-web/font/load.do")
    Observable<FontDownloadUrlEntity> getFontDownloadUrl(@FieldMap Map<String, String> params);

    /**
     * Starts a font purchase through the `ali_pay.do` endpoint. `tempAlipayPay` further down also
     * parses into `FontAliPayEntity`, so one result type covers both font and template purchases
     * on this channel.
     */
    @FormUrlEncoded
    @POST("diary-web/font/ali_pay.do")
    Observable<FontAliPayEntity> fontAlipayPay(@FieldMap Map<String, String> params);

    /**
     * Is the `wx_pay.do` counterpart of `fontAlipayPay`. It takes the same map-shaped parameters
     * but parses into `FontWeiXinPayEntity`, so callers choose the response handling by payment
     * channel.
     */
    @FormUrlEncoded
    @POST("diary-web/font/wx_pay.do")
    Observable<FontWeiXinPayEntity> fontWeiXinPay(@FieldMap Map<String, String> params);

    /*
     *获取我的字体列表
     * */
    @FormUrlEncoded
    @POST("diary-web/font/my.do")
    Observable<MyFontListEntity> getMyFontList(@FieldMap Map<String, String> params);

    /*
     *推荐日记到日记系统
     * */
    @FormUrlEncoded
    @POST("diary-web/diary/self_diary_recom.do")
    Observable<DiaryRecommendEntity> recommendDiary(@FieldMap Map<String, String> params);

    /**
     * Sends `diaryid` in the query string with an empty body, unlike `download`, which sends
     * `diaryid` as a form field. The response is parsed into `DiaryDetailEntity`.
     */
    @POST("diary-web/diary/diary_to_ed.do")
    Observable<DiaryDetailEntity> getOnlineDiaryData(@Query("diaryid") String diaryid);

    /*
     * 获取日记特效列表
     * */
    @FormUrlEncoded
    @POST("diary-web/res/dynamiceffect_list.do")
    Observable<DiaryEffectEntity> getEffectList(@Field("page") int page, @Field("count") int count);

    /*
     * 获取日记封面列表
     * */
    @FormUrlEncoded
    @POST("diary-web/diary/get_diary_album_cover.do")
    Observable<DairyCoverEntity> getDiaryCover(@Field("page") int page, @Field("count") int count);

    /*
     * 获取日记封面图片列表
     * */
    @FormUrlEncoded
    @POST("diary-web/diary/get_diary_album_img.do")
    Observable<DiaryBookCoverEntity> getDiaryBookCoverList(@Field("page") int page, @Field("count") int count);

    /*
     * 根据模板获取自动生成的日记数据
     * */
    @FormUrlEncoded
    @POST("diary-web/diary/auto_diary.do")
    Observable<MultiDiaryEntity> getMultiDiaryData(@Field("tempid") String tempid);

    /*
     * 获取日记下过的评论
     * */
    @FormUrlEncoded
    @POST("/communitylk/comment/querycomment.do")
    Observable<DiaryCommentEntity> getDiaryComment(@Field("relacode") String relaCode,
                                                   @Field("relatype") String relaType,
                                                   @Field("ordertype") String orderType,
                                                   @Field("page") int page,
                                                   @Field("count") int count,
                                                   @Field("childcomcount") int childComCount,
                                                   @Field("appcode") String appCode,
                                                   @Field("hotcount") int hotCount
    );

    /*
     *获取评论详情的回复列表
     * */
    @FormUrlEncoded
    @POST("/communitylk/comment/queryreply.do")
    Observable<DiaryReplyEntity> getDiaryReply(@Field("commentid") String commentId,
                                               @Field("page") int page,
                                               @Field("count") int count,
                                               @Field("appcode") String appCode);

    /**
     * Fetches a single comment through the `/communitylk/` host-root path. `childcomcount` is sent
     * as a decimal integer alongside the comment id and app code.
     */
    @FormUrlEncoded
    @POST("/communitylk/comment/querycurrent.do")
    Observable<DiaryCurrentCommentEntity> getCurrentComment(@Field("commentid") String commentId,
                                                            @Field("childcomcount") int childcomcount,
                                                            @Field("appcode") String appCode);

    /*
     * 赞评论
     * */
    @FormUrlEncoded
    @POST("/communitylk/comment/praisecomment.do")
    Observable<DiaryZanEntity> zanDiaryComment(@Field("commentid") String commentId,
                                               @Field("status") int status,
                                               @Field("appcode") String appCode);

    /*
     *赞日记贴
     * */
    @FormUrlEncoded
    @POST("/communitylk/topic/praise_topic.do")
    Observable<DiaryZanEntity> zanTopic(@Field("topicid") String topicId,
                                        @Field("status") int status);

    /*
     *获取日记点赞列表
     * */
    @FormUrlEncoded
    @POST("diary-web/diary/praise_list.do")
    Observable<DiaryLikeEntity> getLikeList(@Field("diaryid") String diaryId,
                                            @Field("page") int page,
                                            @Field("count") int count);

    /*
     *获取我的贴纸列表
     * */
    @FormUrlEncoded
    @POST("diary-web/res/get_my_pasterlist.do")
    Observable<StickerEntity> getMyStickerList(@Field("page") int page,
                                               @Field("count") int count,
                                               @Field("reqtype") String reqtype,
                                               @Field("qtime") String qtime);

    /*
     *获取我的背景列表
     * */
    @FormUrlEncoded
    @POST("diary-web/res/get_my_bglist.do")
    Observable<BgEntity> getMyBgList(@Field("page") int page,
                                     @Field("count") int count,
                                     @Field("reqtype") String reqtype,
                                     @Field("qtime") String qtime);

    /*
     *获取音乐列表
     * */
    @FormUrlEncoded
    @POST("diary-web/diary/get_music_list.do")
    Observable<MusicListEntity> getMusicList(@Field("page") int page, @Field("count") int count);

    /*
     *上传图片资源到服务器
     * */
    @FormUrlEncoded
    @POST("diary-web/res/init_myres.do")
    Observable<UploadMyResEntity> uploadMyRes(@Field("cate") String cate, @Field("resid") String resid);

    /*
     * 下载图片资源
     * */
    @FormUrlEncoded
    @POST("diary-web/res/download_myres.do")
    Observable<UploadMyResEntity> downloadRes(@Field("cate") String cate, @Field("resid") String resid, @Field("resource") String resource);

    /*
     *获取日记的uuid
     * */
    @FormUrlEncoded
    @POST("diary-web/diary/get_uuid.do")
    Observable<DiaryIdEntity> getDiaryId(@Field("art") int art);

    /*
     *获取日记本音乐
     * */
    @FormUrlEncoded
    @POST("diary-web/diary/get_book_music.do")
    Observable<BookMusicEntity> getBookMusic(@Field("albumid") String albumId);

    /**
     * 添加一首新音乐上传服务器
     */
    @FormUrlEncoded
    @POST("diary-web/diary/add_book_music.do")
    Observable<ServerResponseEntity> addMusic(@Field("albumid") String albumId,
                                              @Field("musicid") String musicId);

    /*
     *下载模板
     * */
    @FormUrlEncoded
    @POST("diary-web/res/downlocad_temp.do")
    Observable<TempDataEntity> downTemp(@Field("id") String id);

    /*
     *获取模板详情
     * */
    @FormUrlEncoded
    @POST("diary-web/res/get_template_detail.do")
    Observable<MarketTempDetailEntity> detailTemp(@Field("id") String id);

    /**
     * Has no parameters, so it posts an empty body to the unlock endpoint. The outcome is parsed
     * into `IntegralUnlockEntity`.
     */
    @POST("diary-web/member/unlock_cover.do")
    Observable<IntegralUnlockEntity> unlockCustomCover();


    /**
     * 匠心社区相关请求
     */

    //热门标签列表
    @FormUrlEncoded
    @POST("diary-web/artist/tag_list.do")
    Observable<ArtistTagEntity> getTagList(@Field("type") String type);

    //匠心模板详情
    @FormUrlEncoded
    @POST("diary-web/artist/matt_data.do")
    Observable<ArtistDiaryDetailEntity> getArtistDiaryData(@Field("mid") String mid, @Field("mattType") String mattType);

    //匠心模板保存
    @FormUrlEncoded
    @POST("diary-web/artist/edit_matter.do")
    Observable<ArtistTempEntity> saveArtistDiary(@FieldMap Map<String, String> params);

    /*
     * 忘记日记本密码
     * */
    @FormUrlEncoded
    @POST("diary-web/diary/forget_album_pwd.do")
    Observable<ForgotPassWordEntity> forgotPassWord(@Field("userid") String userId);

    /*
     *
     *删除日记
     * */
    @POST("diary-web/diary/delete_diary.do")
    Observable<ServerResponseEntity> deleteDiary(@Query("diaryid") String diaryId);

    /*
     *获取日记详情
     * */
    @POST("diary-web/diary/get_diary_detail_user.do")
    Observable<SquaryDiaryDetailEntity> detailDiary(@Query("diaryid") String diaryId);

    /*
     * 修改日记的活动标识
     * */
    @POST("diary-web/diary/edit_diary_campaignid.do")
    Observable<StatisticsEntity> changeDiaryComplain(@Query("diaryid") String diaryId,
                                                     @Query("campaignid") String campaignId);

    /*
     *获取回收站日记列表
     * */
    @FormUrlEncoded
    @POST("https://api.diaryapp.example/diary-web/diary/recycle_diary_list.do")
    Observable<RecycleBinEntity> getRecycleBinList(@Field("userid") String userid);
    /*
     * 回收站日记列表恢复和彻底删除
     * */
    @FormUrlEncoded
    @POST("https://api.diaryapp.example/diary-web/diary/recycle_recover.do")
    Observable<RecycleDiaryEntity> dealRecyccleDiary(@Field("userid") String userid,
                                                     @Field("albumid") String albumid,
                                                     @Field("type") String type,  //0恢复日记，1删除日记
                                                     @Field("diaryid") String diaryid);
    /*
     * 获取推送之后日记的详情，
     * */
    @POST("diary-web/diary/get_diary_byid_push.do")
    Observable<PushDiaryDetailEntity> detailPushDiary(@Query("diaryid") String diaryId);

    /*
     *模板支付宝支付
     * */
    @FormUrlEncoded
    @POST("diary-web/eshop/virt/ali_pay.do")
    Observable<FontAliPayEntity> tempAlipayPay(@FieldMap Map<String, String> params);

    /**
     * Is the template-purchase counterpart of `fontWeiXinPay`. It posts to `eshop/virt/wx_pay.do`
     * but reuses `FontWeiXinPayEntity`, so font and template payments on this channel are parsed
     * by the same type.
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/virt/wx_pay.do")
    Observable<FontWeiXinPayEntity> tempWeiXinPay(@FieldMap Map<String, String> params);

    /**
     * Sits under the font path but returns its own `FreePayEntity`, not either paid-channel
     * entity. Parameters come entirely from the caller's map.
     */
    @FormUrlEncoded
    @POST("diary-web/font/free_pay.do")
    Observable<FreePayEntity> freePay(@FieldMap Map<String, String> params);

    /*
     *根据id获取日记详情
     * */
    @POST("diary-web/diary/get_diary_byid.do")
    Observable<PushDiaryDetailEntity> detailById(@Query("diaryid") String diaryid);

    /**
     * Has the same four fields as `getMyStickerList` and `getMyBgList` (`page`, `count`,
     * `reqtype`, `qtime`). The only differences are the endpoint and the `LaceEntity` result.
     * `qtime` is a string, and if it is null it is left out of the body.
     */
    @FormUrlEncoded
    @POST("diary-web/res/get_my_brushlist.do")
    Observable<LaceEntity> getMyBrushList(@Field("page") int page,
                                          @Field("count") int count,
                                          @Field("reqtype") String reqtype,
                                          @Field("qtime") String qtime);

    /**
     * Posts an empty body and returns the taste title list parsed into `TasteListEntity`.
     */
    @POST("diary-web/taste/title_list.do")
    Observable<TasteListEntity> getTasteList();

    /**
     * Sends four form fields: `type`, `id`, `contents` and `link`. Any null argument is dropped
     * from the body rather than sent as an empty value.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/report.do")
    Observable<ServerResponseEntity> jubao(@Field("type") String type,
                                           @Field("id") String id,
                                           @Field("contents") String contents,
                                           @Field("link") String link);

    //获取日记贴拥有者信息及帖子信息
    @FormUrlEncoded
    @POST("/communitylk/topic/get_tribe_detail.do")
    Observable<TribeDetailEntity> getTribeDetail(@Field("tribeid") String tribeid);

    /*
     * 日记评论后消息列表
     * */
    @FormUrlEncoded
    @POST("diary-web/diary/get_comalbum_news.do")
    Observable<ShareMessageEntity> getShareMessages(@Field("albumid") String albumId,
                                                    @Field("page") int page,
                                                    @Field("count") int count);


    /*
     *获取我的模板列表新
     * */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("res/temp/my/list")
    Observable<EditTemplateEntityNew> getMyTemplateList(@Body RequestBody params);

    /**
     * 获取vip笔触(花边)列表
     */
    @POST("vip/brush/list")
    Observable<LaceVipListEntity> getVipLaceList(@Body RequestBody params);

    /*
     *获取我的模板列表
     * */
    @FormUrlEncoded
    @POST("diary-web/res/my_temp_list.do")
    Observable<String> getMyTempList(@Field("page") int page,
                                     @Field("count") int count,
                                     @Field("reqtype") String reqtype,
                                     @Field("qtime") String qtime);

    /**
     * 获取收藏的背景列表
     * appid:1
     * type: getnew  获取最新列表，存在qtime参数为获取update列表,qtime参数值为qtime的最大值
     * listtype: normal普通背景
     * ctgid: 分类id
     * qtime:
     * count:请求数量
     */
    @POST("res/bg/keep/list")
    Observable<BgCollectListEntity> getCollectBgList(@Body RequestBody params);

    /**
     * 收藏背景
     * appid
     * bgids:[12]
     */
    @POST("res/bg/keep")
    Observable<BaseEntity> collectBg(@Body RequestBody params);

    /**
     * 获取收藏的贴纸列表
     * appid:1
     * type: getnew  获取最新列表，存在qtime参数为获取update列表,qtime参数值为qtime的最大值
     * ctgid: 分类id
     * qtime:
     * count:请求数量
     */
    @POST("res/paster/keep/list")
    Observable<PasterCollectListEntity> getCollectPasterList(@Body RequestBody params);

    /**
     * 收藏贴纸
     * appid
     * pasterids:[12]
     */
    @POST("res/paster/keep")
    Observable<BaseEntity> collectPaster(@Body RequestBody params);

    /**
     * 获取模板通过观看广告
     * appid
     * tempid:模板id
     * vuid:广告id
     * openid:open id
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("reward/video/grant")
    Observable<AdTemplateEntity> getTemplateForAd(@Body RequestBody params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("mem/imei/signout/encrypt")
    Observable<LoginEntity> loginOut(@Body RequestBody params);

    /**
     * 获取设备列表
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("mem/imei/list")
    Observable<DevicesEntity> getDevicesLis(@Body RequestBody params);
}
