package com.melratec.mate.network.api;

import com.melratec.mate.network.entity.BlackEntity;
import com.melratec.mate.network.entity.ChatRoomEntity;
import com.melratec.mate.network.entity.ChatRoomListEntity;
import com.melratec.mate.network.entity.DaySignEntity;
import com.melratec.mate.network.entity.DeleteTopicEntity;
import com.melratec.mate.network.entity.DetailTopicEntity;
import com.melratec.mate.network.entity.DiaryStarEntity;
import com.melratec.mate.network.entity.DiaryStarTagEntity;
import com.melratec.mate.network.entity.EmptyEntity;
import com.melratec.mate.network.entity.GetChatContentEntity;
import com.melratec.mate.network.entity.IntegralConsumeEntity;
import com.melratec.mate.network.entity.IntegralIncomeEntity;
import com.melratec.mate.network.entity.InterestUserEntity;
import com.melratec.mate.network.entity.LastDaySignEntity;
import com.melratec.mate.network.entity.MessageSwitchListEntity;
import com.melratec.mate.network.entity.MonthSignEntity;
import com.melratec.mate.network.entity.RecommendDiaryEntity;
import com.melratec.mate.network.entity.RewardScoreEntity;
import com.melratec.mate.network.entity.SendChatContentEntity;
import com.melratec.mate.network.entity.ServerResponseEntity;
import com.melratec.mate.network.entity.ShareDiaryScoreEntity;
import com.melratec.mate.network.entity.TaskScoreEntity;
import com.melratec.mate.network.entity.TasksAndIntegralExchangeEntity;
import com.melratec.mate.network.entity.TopicDetailEntity;
import com.melratec.mate.network.entity.TopicEntity;
import com.melratec.mate.network.entity.TopicTagsEntity;
import com.melratec.mate.network.entity.WeekSignEntity;
import com.melratec.mate.network.entity.WriteTopicEntity;
import com.melratec.mate.network.newentity.DayScoreEntity;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 个人中心及通用模块
 */
public interface CenterService {

    //添加黑名单
    @FormUrlEncoded
    @POST("memcenterlk/chat/add_black.do")
    Observable<ServerResponseEntity> addBlack(@Field("black") String mem_id);

    //发布话题
    @FormUrlEncoded
    @POST("/communitylk/topic/add_topic.do")
    Observable<WriteTopicEntity> addTopic(@Field("tribeid") String topicid,
                                    @Field("content") String content,
                                    @Field("img") String imgs);


    //关注或取消关注成员
    @FormUrlEncoded
    @POST("memcenterlk/care/add.do")
    Observable<EmptyEntity> care(@FieldMap Map<String,String> map);

    //关闭会话
    @FormUrlEncoded
    @POST("memcenterlk/chat/close_room.do")
    Observable<ServerResponseEntity> closeChatRoom(@Field("roomid") String roomid);

    //创建聊天会话
    @FormUrlEncoded
    @POST("memcenterlk/chat/create_room.do")
    Observable<ChatRoomEntity> createChatRoom(@Field("chatuser") String SelfMemId,
                                              @Field("roomid") String chatUserId);

    //每日签到
    @FormUrlEncoded
    @POST("memcenterlk/member/sign_score.do")
    Observable<DaySignEntity> daySign(@Field("doubleFlag") String isGain);

    //取消黑名单
    @FormUrlEncoded
    @POST("memcenterlk/chat/remove_black.do")
    Observable<ServerResponseEntity> delBlack(@Field("black") String mem_id);

    //删除话题
    @FormUrlEncoded
    @POST("https://api.diaryapp.example/communitylk/topic/remove_topic.do")
    Observable<DeleteTopicEntity> deleteTopic(@Field("topicid") String topicid,
                                              @Field("appcode") String appcode);

    //获取黑名单列表
    @FormUrlEncoded
    @POST("memcenterlk/chat/query_black.do")
    Observable<BlackEntity> getBlackList(@Field("page") int page,
                                        @Field("count") int length);

    //获取消息内容
    @FormUrlEncoded
    @POST("memcenterlk/chat/get_mess_list.do")
    Observable<GetChatContentEntity> getChatContent(@Field("roomid") String roomid);

    //获取聊天会话列表
    @POST("memcenterlk/chat/get_room_list.do")
    Observable<ChatRoomListEntity> getChatRoomList();

    //获取签到显示次数
    @POST("memcenterlk/member/score_day.do")
    Observable<DayScoreEntity> getDaySignScore();

    /**
     * 获取可能感兴趣的用户列表
     */
    @FormUrlEncoded
    @POST("memcenterlk/recmem/guest.do")
    Observable<InterestUserEntity> getInterestUser(@FieldMap Map<String,String> map);

    //获取消息接收列表
    @POST("memcenterlk/message/switch_list.do")
    Observable<MessageSwitchListEntity> getMessageSwitchList();

    /**
     * 获取更多推荐用户列表
     */
    @FormUrlEncoded
    @POST("memcenterlk/recmem/more.do")
    Observable<InterestUserEntity> getMoreLike(@FieldMap Map<String,String> map);

    //签到回顾
    @FormUrlEncoded
    @POST("memcenterlk/member/review_sign.do")
    Observable<LastDaySignEntity> getPastDaySign(@Field("page") int page,
                                                 @Field("count") int length);

    /**
     * 我关注的成员们的行动(发布话题或日记)
     */
    @FormUrlEncoded
    @POST("memcenterlk/care/querystate.do")
    Observable<RecommendDiaryEntity> getRecommendDiary(@FieldMap Map<String,String> map);

    //看激励视频获取积分
    @POST("mem/score/obtain/byad")
    Observable<RewardScoreEntity> getRewardVideoScore(@Body RequestBody body);

    //获取大咖列表(星级列表)
    @FormUrlEncoded
    @POST("memcenterlk/diary/get_doyen_user_list.do")
    Observable<DiaryStarEntity> getStarList(@Field("type") String type,
                                            @Field("page") int page,
                                            @Field("count") int length);

    //获取大咖标签列表
    @POST("memcenterlk/diary/get_doyen_tag_list.do")
    Observable<DiaryStarTagEntity> getStarTag();

    //获取任务及积分兑换
    @POST("memcenterlk/score/convert_list.do")
    Observable<TasksAndIntegralExchangeEntity> getTasksAndExchange();

    //获取任务积分
    @FormUrlEncoded
    @POST("memcenterlk/score/task_score.do")
    Observable<TaskScoreEntity> getTasksScore(@Field("tid") String tid);

    //获取某话题的详细
    @FormUrlEncoded
    @POST("/communitylk/topic/get_topic_detail.do")
    Observable<DetailTopicEntity> getTopicDetail(@Field("topicid") String topicid);

    //获取某个话题下的日记(排行榜)
    @FormUrlEncoded
    @POST("/communitylk/topic/get_topic_list.do")
    Observable<TopicDetailEntity> getTopicDetail(@Field("tribeid") String topicid,
                                                 @Field("ordertype") String ordertype,
                                                 @Field("page") int page,
                                                 @Field("count") int length);

    //获取话题列表
    @FormUrlEncoded
    @POST("/communitylk/topic/get_tribe_list.do")
    Observable<TopicEntity> getTopicList(@Field("page") int page,
                                         @Field("count") int length);

    //获取热门话题标签
    @POST("/communitylk/topic/get_topic_tag.do")
    Observable<TopicTagsEntity> getTopicTags();

    //积分消耗明细
    @FormUrlEncoded
    @POST("memcenterlk/member/score_consume.do")
    Observable<IntegralConsumeEntity> integralConsume(@FieldMap Map<String, String> map);

    //积分获取明细
    @FormUrlEncoded
    @POST("memcenterlk/member/score_grain.do")
    Observable<IntegralIncomeEntity> integralIncome(@FieldMap Map<String, String> map);

    //消息接收开关
    @FormUrlEncoded
    @POST("memcenterlk/message/switch.do")
    Observable<ServerResponseEntity> messageSwitch(@Field("type") String type, @Field("sw") String sw);

    //签到月份列表
    @POST("memcenterlk/member/sign_month.do")
    Observable<MonthSignEntity> monthSignList();

    /**
     * 标记不感兴趣
     */
    @FormUrlEncoded
    @POST("memcenterlk/recmem/resp.do")
    Observable<EmptyEntity> notLike(@FieldMap Map<String, String> map);


    //删除会话
    @FormUrlEncoded
    @POST("memcenterlk/chat/remove_room.do")
    Observable<ServerResponseEntity> removeChatRoom(@Field("roomid") String roomid);

    /**
     * 用户搜索
     */
    @FormUrlEncoded
    @POST("memcenterlk/search/user.do")
    Observable<InterestUserEntity> searchUser(@FieldMap Map<String,String> map);

    //发送消息内容
    @FormUrlEncoded
    @POST("memcenterlk/chat/send_mess.do")
    Observable<SendChatContentEntity> sendChatContent(@Field("roomid") String roomid,
                                                      @Field("fromuser") String selfuid,
                                                      @Field("touser") String toUid,
                                                      @Field("mess") String content,
                                                      @Field("index") int index);

    //日记分享积分
    @FormUrlEncoded
    @POST("memcenterlk/member/share_score.do")
    Observable<ShareDiaryScoreEntity> shareScore(@FieldMap Map<String,String> map);

    //签到周栏数据
    @POST("memcenterlk/member/sign_week.do")
    Observable<WeekSignEntity> weekSign();

}
