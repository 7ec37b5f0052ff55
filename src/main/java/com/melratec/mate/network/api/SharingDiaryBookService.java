package com.melratec.mate.network.api;

import com.melratec.mate.network.entity.AddSharingDiaryBookEntity;
import com.melratec.mate.network.entity.EmptyEntityNew;
import com.melratec.mate.network.entity.ResponseEntity;
import com.melratec.mate.network.entity.ShareDiaryNumEntity;
import com.melratec.mate.network.entity.SharingDiaryBookEntity;
import com.melratec.mate.network.entity.SharingDiaryBookMemberListEntity;
import com.melratec.mate.network.entity.SharingDiaryBookThemeEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * description:  共享日记本接口
 */
public interface SharingDiaryBookService {

    //查看成员列表
    @FormUrlEncoded
    @POST("diary-web/diary/get_member_list.do")
    Observable<SharingDiaryBookMemberListEntity> getMemberList(@FieldMap Map<String, String> requestMap);

    //权限转换
    @FormUrlEncoded
    @POST("diary-web/diary/transfer_admin.do")
    Observable<EmptyEntityNew> shiftManage(@FieldMap Map<String, String> requestMap);

    //删除成员
    @FormUrlEncoded
    @POST("diary-web/diary/remove_mem.do")
    Observable<ResponseEntity> delMembers(@Field("albumid") String sharingCommonBookId,
                                          @Field("delids") String validStr);

    //转让并退出
    @FormUrlEncoded
    @POST("diary-web/diary/transfer_quit.do")
    Observable<ResponseEntity> shiftAndExitShareBook(@Field("albumid") String desAlbumId,
                                                     @Field("toalbumid") String destAlbumId);

    //更新邀请权限
    @FormUrlEncoded
    @POST("diary-web/diary/update_com_albumivt.do")
    Observable<EmptyEntityNew> updateInvitePermission(@FieldMap Map<String, String> requestMap);

    //获取日记本列表
    @FormUrlEncoded
    @POST("diary-web/diary/get_albums_by_user.do")
    Observable<SharingDiaryBookEntity> getDiaryBookList(@FieldMap Map<String, String> requestMap);

    //获取日记本主题列表
    @POST("diary-web/diary/get_comalbum_theme_list.do")
    Observable<SharingDiaryBookThemeEntity> getDiaryBookThemeList();

    //创建共享日记本
    @FormUrlEncoded
    @POST("diary-web/diary/add_com_album.do")
    Observable<AddSharingDiaryBookEntity> addDiaryBook(@FieldMap Map<String, String> requestMap);

    //更改日记本封面
    @FormUrlEncoded
    @POST("diary-web/diary/update_com_albumbg.do")
    Observable<EmptyEntityNew> updateDiaryBookCover(@FieldMap Map<String, String> requestMap);

    //更改日记本名称
    @FormUrlEncoded
    @POST("diary-web/diary/update_com_albumname.do")
    Observable<EmptyEntityNew> updateDiaryBookName(@FieldMap Map<String, String> requestMap);

    //更新可见性
    @FormUrlEncoded
    @POST("diary-web/diary/update_com_albumvision.do")
    Observable<EmptyEntityNew> updateDiaryAttribute(@FieldMap Map<String, String> requestMap);

    //移除共享日记
    @FormUrlEncoded
    @POST("diary-web/diary/remove_com_diary.do")
    Observable<ResponseEntity> delDiary(@Field("albumid") String sharingCommonBookId,
                                        @Field("ownerid") String cpOwnerId,
                                        @Field("diaryid") String diaryId);

    //获取日记个数
    @FormUrlEncoded
    @POST("diary-web/diary/get_diary_num.do")
    Observable<ShareDiaryNumEntity> getMyDiaryNum(@Field("albumid") String albumId);
}
