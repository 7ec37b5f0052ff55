/*
 * Declares the Retrofit contract for account, profile, invitation, follow, message and grade
 * requests; Retrofit builds the implementation from the annotations, so no method here has a body.
 * Three URL styles coexist: paths without a leading slash are resolved under the base URL's own
 * path, paths starting with a slash drop that path and start at the host root, and one method uses
 * an absolute URL that ignores the base URL. Most methods send form-encoded fields, some send only
 * URL query parameters with an empty POST body, and the grade methods send a caller-built JSON
 * body. All but two methods return rx Observables, which are cold, so a request goes out only when
 * subscribed.
 */
package com.melratec.mate.network.api;

import com.melratec.mate.network.entity.AddCareAllEntity;
import com.melratec.mate.network.entity.BaseEntity;
import com.melratec.mate.network.entity.EmptyEntity;
import com.melratec.mate.network.entity.EmptyEntityNew;
import com.melratec.mate.network.entity.FansAndCareNumEntity;
import com.melratec.mate.network.entity.GradeEntity;
import com.melratec.mate.network.entity.GradeUserEntity;
import com.melratec.mate.network.entity.InviteFriendsListEntity;
import com.melratec.mate.network.entity.MedalEntity;
import com.melratec.mate.network.entity.MessNumEntity;
import com.melratec.mate.network.entity.MessageListEntity;
import com.melratec.mate.network.entity.MessageNumEntity;
import com.melratec.mate.network.entity.MyZanListEntity;
import com.melratec.mate.network.entity.RecommendDorenEntity;
import com.melratec.mate.network.entity.RecommendUserEntity;
import com.melratec.mate.network.entity.RegisterResponseEntity;
import com.melratec.mate.network.entity.ResponseEntity;
import com.melratec.mate.network.entity.ServerResponseEntity;
import com.melratec.mate.network.entity.StatisticsEntity;
import com.melratec.mate.network.entity.UnbindEntity;
import com.melratec.mate.network.entity.UpdateUserAddressEntity;
import com.melratec.mate.network.entity.UserAttentionEntity;
import com.melratec.mate.network.entity.UserCareDetailEntity;
import com.melratec.mate.network.entity.UserCenterEntity;
import com.melratec.mate.network.entity.UserDataEntity;
import com.melratec.mate.network.entity.UserThirdBindEntity;
import com.melratec.mate.network.entity.UserThirdLoginEntity;
import com.melratec.mate.network.entity.UserVisitorEntity;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserService {

    @FormUrlEncoded
    @POST("diary-web/login/login_mobile.do")
    Observable<UserThirdLoginEntity> loginMobile(
            @Field("mobile") String username,
            @Field("pwd") String password);

    @FormUrlEncoded
    @POST("diary-web/login/login_third.do")
    Observable<UserThirdLoginEntity> thirdLogin(
            @Field("loginid") String login_id,
            @Field("logintype") String logintype,
            @Field("userimg") String userimg,
            @Field("username") String username,
            @Field("sex") String sex,
            @Field("relogin") String relogin,
            @Field("uid") String uid,
            @Field("openid") String openid,
            @Field("unionid") String unionid);

    /**
     * Unlike thirdLogin, these values go into the URL query string and the POST body stays empty;
     * null arguments are skipped rather than sent as empty parameters.
     */
    @POST("diary-web/login/bind_third.do")
    Observable<UserThirdBindEntity> bindThirdInfo(
            @Query("loginid") String login_id,
            @Query("logintype") String logintype,
            @Query("userimg") String userimg,
            @Query("username") String username,
            @Query("sex") String sex,
            @Query("uid") String uid,
            @Query("openid") String openid,
            @Query("unionid") String unionid);

    @FormUrlEncoded
    @POST("diary-web/login/registe_mobile.do")
    Observable<RegisterResponseEntity> register(
            @Field("mobile") String mobile,
            @Field("pwd") String pwd,
            @Field("verifycode") String verificode);

    @FormUrlEncoded
    @POST("diary-web/user/get_verify_code.do")
    Observable<ServerResponseEntity> getCode(
            @Field("mobile") String mobile,
            @Field("type") String type);

    /**
     * Int fields are written with their decimal text, so page 2 and count 20 are sent as page=2
     * and count=20.
     */
    @FormUrlEncoded
    @POST("diary-web/invite/search_member.do")
    Observable<InviteFriendsListEntity> searchInviteMember(
            @Field("albumid") String albumid,
            @Field("searchid") String searchid,
            @Field("searchname") String searchname,
            @Field("page") int page,
            @Field("count") int count);

    @FormUrlEncoded
    @POST("diary-web/invite/send_ivt.do")
    Observable<ResponseEntity> sendInvite(
            @Field("guestid") String guestid,
            @Field("albumid") String albumid);

    @FormUrlEncoded
    @POST("diary-web/invite/get_ivt_list.do")
    Observable<InviteFriendsListEntity> inviteFriendsList(
            @Field("albumid") String albumid);

    /**
     * Sends the same three fields as acceptOrRefuseJoin below; only the endpoint path differs, so
     * the caller picks the method by which side is deciding.
     */
    @FormUrlEncoded
    @POST("diary-web/invite/user_decision.do")
    Observable<ResponseEntity> acceptOrRefuseInvite(
            @Field("id") int id,
            @Field("ivtid") String ivtid,
            @Field("decision") int decision);

    @FormUrlEncoded
    @POST("diary-web/invite/admin_decision.do")
    Observable<ResponseEntity> acceptOrRefuseJoin(
            @Field("id") int id,
            @Field("ivtid") String ivtid,
            @Field("decision") int decision);

    @POST("diary-web/user/get_honor.do")
    Observable<MedalEntity> getMyMedal();

    /**
     * This and the age, sex and birth updates put the value in the URL query with an empty body,
     * while modifySign sends its value as a form field; moving a value between the two would
     * change where the server must read it.
     */
    @POST("diary-web/user/user_update_username.do")
    Observable<ServerResponseEntity> modifyNickName(
            @Query("username") String username);

    @POST("diary-web/user/user_update_userage.do")
    Observable<ServerResponseEntity> modifyAge(
            @Query("age") String age);

    @POST("diary-web/user/user_update_usersex.do")
    Observable<ServerResponseEntity> modifySex(
            @Query("sex") String sex);

    @FormUrlEncoded
    @POST("diary-web/user/edit_sign.do")
    Observable<ServerResponseEntity> modifySign(
            @Field("usersign") String usersign);

    @POST("diary-web/user/edit_birth.do")
    Observable<ServerResponseEntity> modifyBirth(
            @Query("birth") String birth);

    /**
     * The response is parsed as StatisticsEntity rather than the ServerResponseEntity used by the
     * other profile updates.
     */
    @FormUrlEncoded
    @POST("diary-web/user/user_update_userimg.do")
    Observable<StatisticsEntity> updateUserHead(
            @Field("userimg") String userimg
    );

    @FormUrlEncoded
    @POST("diary-web/login/reset_pwd.do")
    Observable<ServerResponseEntity> modifyPwd(
            @Field("mobile") String mobile,
            @Field("pwd") String pwd,
            @Field("verifycode") String verifycode);

    /**
     * Sends the mobile and code pair to the server's check endpoint; updateMobile below posts the
     * same two field names to a different path and returns a different entity.
     */
    @FormUrlEncoded
    @POST("diary-web/user/check_verifycode.do")
    Observable<ServerResponseEntity> checkOldMobile(
            @Field("mobile") String mobile,
            @Field("verifycode") String verifycode);

    @FormUrlEncoded
    @POST("diary-web/user/user_update_mobile.do")
    Observable<ResponseEntity> updateMobile(
            @Field("mobile") String mobile,
            @Field("verifycode") String verifycode);

    @FormUrlEncoded
    @POST("diary-web/login/bind_mobile.do")
    Observable<UserThirdBindEntity> bindMobile(
            @Field("mobile") String mobile,
            @Field("pwd") String pwd,
            @Field("verifycode") String verifycode);

    /**
     * Each map entry becomes one form field; Retrofit throws IllegalArgumentException on a null
     * map, key or value, so entries without a value must be removed before the call.
     */
    @FormUrlEncoded
    @POST("diary-web/user/user_update_livelocate.do")
    Observable<UpdateUserAddressEntity> updateAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("diary-web/login/bind_cancel.do")
    Observable<UnbindEntity> unbind(
            @Field("bindtype") String bindtype);

    /**
     * The leading slash discards any path in the base URL: with a base path of /x/, this posts to
     * /memcenterlk/care/add.do, whereas a relative path such as diary-web/login/login_mobile.do
     * becomes /x/diary-web/login/login_mobile.do.
     */
    @FormUrlEncoded
    @POST("/memcenterlk/care/add.do")
    Observable<ServerResponseEntity> care(
            @Field("queryuser") String queryuser,
            @Field("status") int status,
            @Field("appcode") String appcode);

    /**
     * Sends the same fields as care, but the response is parsed as AddCareAllEntity.
     */
    @FormUrlEncoded
    @POST("/memcenterlk/care/all_add.do")
    Observable<AddCareAllEntity> getAddCareAll(
            @Field("queryuser") String queryuser,
            @Field("status") int status,
            @Field("appcode") String appcode);

    @FormUrlEncoded
    @POST("/memcenterlk/care/querycare.do")
    Observable<UserAttentionEntity> getAttention(
            @Field("queryuser") String queryuser,
            @Field("page") int page,
            @Field("count") int count,
            @Field("appcode") String appcode);

    @FormUrlEncoded
    @POST("/memcenterlk/care/queryfans.do")
    Observable<UserAttentionEntity> getFans(
            @Field("queryuser") String queryuser,
            @Field("page") int page,
            @Field("count") int count,
            @Field("appcode") String appcode);

    @FormUrlEncoded
    @POST("/memcenterlk/care/detail.do")
    Observable<UserCareDetailEntity> careDetail(
            @Field("queryuser") String queryuser,
            @Field("appcode") String appcode);

    @FormUrlEncoded
    @POST("/memcenterlk/member/query.do")
    Observable<UserDataEntity> getUserData(
            @Field("appcode") String appcode,
            @Field("queryuser") String queryuser);

    /**
     * getFansNum, getFansNum2 and getFansNum3 all post the same two fields to the same endpoint
     * and differ only in return type, so a change to the request must be made in all three.
     */
    @FormUrlEncoded
    @POST("/memcenterlk/member/firstpage.do")
    Observable<FansAndCareNumEntity> getFansNum(
            @Field("queryuser") String queryuser,
            @Field("appcode") String appcode);

    /**
     * Returns a plain Call, which is not adapted to an Observable; nothing is sent until the
     * caller runs execute or enqueue, and with an Object type the shape of the parsed body depends
     * on the configured converter.
     */
    @FormUrlEncoded
    @POST("/memcenterlk/member/firstpage.do")
    Call<Object> getFansNum2(
            @Field("queryuser") String queryuser,
            @Field("appcode") String appcode);

    /**
     * Same request as getFansNum, but as a Call typed to FansAndCareNumEntity, so the caller can
     * run it synchronously or cancel it.
     */
    @FormUrlEncoded
    @POST("/memcenterlk/member/firstpage.do")
    Call<FansAndCareNumEntity> getFansNum3(
            @Field("queryuser") String queryuser,
            @Field("appcode") String appcode);

    @FormUrlEncoded
    @POST("/memcenterlk/message/firstpage.do")
    Observable<MessageNumEntity> getMessageNum(
            @Field("page") int page,
            @Field("count") int count,
            @Field("appcode") String appcode
    );

    @FormUrlEncoded
    @POST("/memcenterlk/message/messagelist.do")
    Observable<MessageListEntity> getMessageList(
            @Field("type") String type,
            @Field("page") int page,
            @Field("count") int count,
            @Field("appcode") String appcode);

    @FormUrlEncoded
    @POST("/memcenterlk/message/read.do")
    Observable<ServerResponseEntity> readMessage(
            @Field("ids") String ids,
            @Field("appcode") String appcode);

    /**
     * An absolute URL makes Retrofit ignore the base URL for this method, so changing the
     * configured host does not move this request.
     */
    @FormUrlEncoded
    @POST("https://api.app-host.example/memcenterlk/message/mess_num.do")
    Observable<MessNumEntity> getMsgNum(
            @Field("userid") String userid,
            @Field("appcode") String appcode);

    @FormUrlEncoded
    @POST("/memcenterlk/member/visit.do")
    Observable<ServerResponseEntity> visit(
            @Field("vtor") String vtor,
            @Field("appcode") String appcode);

    @FormUrlEncoded
    @POST("/memcenterlk/member/visit_list.do")
    Observable<UserVisitorEntity> getVisitor(
            @Field("queryuser") String queryuser,
            @Field("page") int page,
            @Field("count") int count,
            @Field("appcode") String appcode);

    @FormUrlEncoded
    @POST("diary-web/diary/get_diary_usercenter.do")
    Observable<UserCenterEntity> getUserCenter(
            @Field("queryuser") String queryuser);

    /**
     * All three values go in the URL query with an empty body; the argument named userid is sent
     * as queryuser.
     */
    @POST("diary-web/diary/get_myzan_diary_list.do")
    Observable<MyZanListEntity> getZanlist(
            @Query("page") int page,
            @Query("count") int count,
            @Query("queryuser") String userid);

    @FormUrlEncoded
    @POST("diary-web/user/bind_e_mail.do")
    Observable<EmptyEntity> bindingEmail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("diary-web/diary/queryinstested.do")
    Observable<RecommendUserEntity> getRecommendUser(
            @Field("page") int page,
            @Field("count") int count);

    /**
     * 推荐达人
     */
    @POST("/memcenterlk/diary/recom_doyen.do")
    Observable<RecommendDorenEntity> getRecommendDoren();


    /**
     * The first argument is sent as the name field and the second as idcode, whatever the Java
     * parameter names suggest.
     */
    @FormUrlEncoded
    @POST("diary-web/artist/verify.do")
    Observable<EmptyEntityNew> confirmUser(@Field("name") String authentic, @Field("idcode") String phone);

    /**
     * A RequestBody is sent without passing through a converter, so the caller must serialize the
     * JSON itself; the annotation adds the JSON Content-Type and Accept headers to the request.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("mem/grade/list")
    Observable<GradeEntity> getGradeList(@Body RequestBody json);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("mem/grade/change")
    Observable<BaseEntity> gradeChange(@Body RequestBody json);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("mem/grade/user")
    Observable<GradeUserEntity> gradeUser(@Body RequestBody json);

}
