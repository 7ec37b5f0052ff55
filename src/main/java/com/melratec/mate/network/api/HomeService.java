package com.melratec.mate.network.api;

import com.melratec.mate.network.entity.AreaEntity;
import com.melratec.mate.network.entity.CourseEntity;
import com.melratec.mate.network.entity.DiaryFirstTagEntity;
import com.melratec.mate.network.entity.DiaryTagEntity;
import com.melratec.mate.network.entity.HotListEntity;
import com.melratec.mate.network.entity.HotSearchEntity;
import com.melratec.mate.network.entity.JumpDetailEntity;
import com.melratec.mate.network.entity.MyDiaryEntity;
import com.melratec.mate.network.entity.RecommendListEntity;
import com.melratec.mate.network.entity.SearchDiaryEntity;
import com.melratec.mate.network.entity.ServerResponseEntity;
import com.melratec.mate.network.entity.SquareBannerEntity;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * description: 推荐(原广场)页 service
 */
public interface HomeService {

    /**
     * 根据IP获取所在地区
     */
    @POST("http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json")
    Observable<AreaEntity> getArea();

    //***************************************首页轮播*********************************************

    /**
     * 获取首页轮播
     */
    @POST("diary-web/diary/get_pageban_list.do")
    Observable<SquareBannerEntity> getSquareBanner();

    //***************************************推荐列表*********************************************

    /**
     * 获取云端日记列表
     *
     * @param page  页码;从1开始,默认值1
     * @param count 分页大小;默认值20
     * @param fresh 获取数据;第一次获取传0,翻页获取传1,默认为0
     * @param type  时间戳;上次接口返回的时间戳,默认为空
     * @return 推荐日记列表
     */
    @POST("diary-web/diary/recom_diary.do")
    Observable<RecommendListEntity> getRecommendList(@Query("page") int page,
                                                     @Query("count") int count,
                                                     @Query("fresh") int fresh,
                                                     @Query("type") String type);

    /**
     * 点赞/取消点赞日记
     *
     * @param diaryid 日记ID
     * @param status  0：取消点赞，1：点赞
     */
    @FormUrlEncoded
    @POST("diary-web/diary/praise_diary.do")
    Observable<ServerResponseEntity> zan(@Field("diaryid") String diaryid,
                                         @Field("status") String status);

    /**
     * 收藏/取消收藏日记
     *
     * @param diaryid 日记ID
     * @param status  0：取消收藏，1：收藏
     */
    @FormUrlEncoded
    @POST("diary-web/diary/diary_favorite.do")
    Observable<ServerResponseEntity> collect(@Field("diaryid") String diaryid,
                                             @Field("status") String status);

    /**
     * 统计日记的点赞数、评论数、分享数
     *
     * @param type     1:点赞，2:评论，3:分享
     * @param userid   登录用户的ID，游客登陆时为""
     * @param relacode 日记id
     */
    @FormUrlEncoded
    @POST("diary-web/diary/statis.do")
    Observable<ServerResponseEntity> statis(@Field("type") String type,
                                            @Field("userid") String userid,
                                            @Field("relacode") String relacode,
                                            @Field("page") int pageCount);

    //***************************************热门标签之列表*********************************************

    /**
     * 获取热门日记列表
     *
     * @param page    页码;从1开始,默认值1
     * @param count   分页大小;默认值20
     * @param tagtype 获取标签id, 推荐页必传0
     * @return 热门日记列表
     */
    @POST("diary-web/diary/get_diary_list_bytag.do")
    Observable<HotListEntity> getHotList(@Query("page") int page,
                                         @Query("count") int count,
                                         @Query("tagtype") String tagtype);

    //***************************************搜索*********************************************

    /**
     * 获取搜索日记列表
     *
     * @param requestParams
     *                       page  页码;从1开始,默认值1
     *                       count 分页大小;默认值20
     *                       text  搜索输入框输入内容
     *                       type  搜索类型(all:全部搜索;theme:搜索主题(旧版));new:搜索主题(新版))
     *                       can_search 可查看的关键字
     * @return 搜索结果列表
     */
    @FormUrlEncoded
    @POST("diary-web/search/get_result_list.do")
    Observable<SearchDiaryEntity> searchDiary(@FieldMap Map<String, String> requestParams);

    /**
     * 获取热门搜索关键字列表
     *
     * @return 热门搜索关键字列表
     */
    @POST("diary-web/search/get_hot_list.do")
    Observable<HotSearchEntity> getHotSearchList();

    //***************************************活动、视频、主题列表*********************************************

    /**
     * 获取视频列表
     *
     * @return 视频列表
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_video_list.do")
    Observable<SquareBannerEntity> getVideoList(@Field("page") int page,
                                                @Field("count") int count);

    /**
     * 获取活动列表
     *
     * @return 活动数据列表
     */
    @POST("diary-web/diary/get_camp_list.do")
    Observable<SquareBannerEntity> getHuodongList(@Query("page") int page,
                                                  @Query("count") int count);


    //***************************************公用接口*********************************************

    /**
     * 获取网课地址
     *
     * @return 网课信息
     */
    @POST("course/url/info")
    Observable<CourseEntity> getClassUrl(@Body RequestBody request);

    /**
     * 获取热门及自定义的所有标签
     *
     * @return 日记标签列表
     */
    @POST("diary-web/diary/get_diarytaglist.do")
    Observable<DiaryTagEntity> getDiaryTag();

    /**
     * 获取日记标签的第一级标签列表
     *
     * @return 日记六大分类
     */
    @POST("diary-web/diary/get_first_diarytag.do")
    Observable<DiaryFirstTagEntity> getFirstDiaryTag();

    /**
     * 查询专辑主题列表
     *
     * @param requestParams
     * userid 用户ID
     * albumid 专辑ID
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_seminar_list.do")
    Observable<SquareBannerEntity> getSpecialTopicList(@FieldMap Map<String, String> requestParams);

    /**
     * 跳转详情
     *
     * @param id
     * @param cate 1:日记；2:专辑；3:人物
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_theme_detail.do")
    Observable<JumpDetailEntity> getJumpDetail(@Field("id") String id,
                                               @Field("cate") String cate);

    //获取我的日记列表
    @POST("diary-web/diary/get_diary_list.do")
    Observable<MyDiaryEntity> getMyDiaryList(@Query("page") int page,
                                             @Query("count") int count,
                                             @Query("startdate") String startdate,
                                             @Query("enddate") String time);
}
