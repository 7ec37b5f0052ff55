/*
 * Uploads a diary's local images one at a time and rewrites the diary JSON so each local path is
 * replaced by the returned URL, reporting through a DiaryUploadPicListener. If no diary id is
 * given, one is first fetched from the diary API on an io thread, with the result handled on the
 * main thread. Uploads are chained: each upload callback calls onPicUploadSuccess, which rewrites
 * the content and calls onUploadPic with the next index, so only one upload runs at a time. The
 * chain ends with onSuccess when the index reaches the list size, or stops at the first onFail.
 */
package com.melratec.mate.utils;

import android.text.TextUtils;

import com.melratec.mate.adapter.UploadImageItem;
import com.melratec.mate.network.RetrofitHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryPicUploadManager {

    /**
     * Items whose upload finished in the current run, in upload order; it is replaced at the start
     * of every uploadPic call, so after a failure it holds only the images uploaded before it.
     */
    public static List<UploadImageItem> mUploadList;

    /**
     * Uses resType 0 for the diary id request.
     */
    public static void uploadPic(String diaryId,String diaryContent,ArrayList<UploadImageItem> uploadImageList,DiaryUploadPicListener listener){
        uploadPic(diaryId,diaryContent,0,uploadImageList,listener);
    }

    /**
     * resType matters only when diaryId is null or empty and a new id has to be requested.
     */
    public static void uploadPic(String diaryId,String diaryContent,int resType,ArrayList<UploadImageItem> uploadImageList,DiaryUploadPicListener listener){
        LogUtil.e("uploadPic diaryId = " + diaryId);
        mUploadList = new ArrayList<>();
        if (TextUtils.isEmpty(diaryId)){
            getDiaryId(diaryContent,resType,uploadImageList,listener);
        }else{
            onUploadPic(diaryId,diaryContent,uploadImageList,listener,0);
        }
    }

    private static void onUploadPic(String diaryId,String diaryContent,ArrayList<UploadImageItem> uploadImageList,DiaryUploadPicListener listener,int index){
        LogUtil.e("onUploadPic index=" + index );
        // With an empty list this calls onSuccess at once with the content unchanged, though an id
        // may already have been fetched first.
        if (index == uploadImageList.size()){
            listener.onSuccess(diaryContent);
            return;
        }
        String imagepath = uploadImageList.get(index).imagepath;

        // Progress is the zero-based index of the image about to upload; three images report 0, 1
        // and 2.
        listener.onProgress(index);

        // The last image is uploaded as the diary cover and every other image as a diary image.
        UploadPicManager.getToken(index == uploadImageList.size() -1 ? UploadPicManager.TYPE_DIARY_COVER : UploadPicManager.TYPE_DIARY_IMAGE,diaryId,imagepath,new UploadPicManager.UploadPicListener(){
            @Override
            public void onSuccess(String url) {

                onPicUploadSuccess(diaryId,diaryContent,uploadImageList,listener,url,index);
            }

            @Override
            public void onFail() {
                listener.onFail(diaryContent);
            }
        });
    }

    /**
     * Only the first object in the "data" array whose "image" exactly equals the local path gets
     * the URL; if none matches, the content is only re-serialized. Any exception, such as content
     * that is not a JSON object, shows a toast and ends the chain with onFail.
     */
    private static void onPicUploadSuccess(String diaryId,String diaryContent,ArrayList<UploadImageItem> uploadImageList,DiaryUploadPicListener listener,String url,int index) {
        try {
            JSONObject diaryData = new JSONObject(diaryContent);
            JSONArray data = JSONUtils.getJSONArray(diaryData,"data",null);
            for(int i=0;i<data.length();i++){
                JSONObject jsonObject = data.getJSONObject(i);
                String image = JSONUtils.getString(jsonObject,"image","");
                if (image.equals(uploadImageList.get(index).imagepath)){
                    jsonObject.remove("image");
                    jsonObject.put("image",url);
                    break;
                }
            }
            diaryContent = diaryData.toString();
            // With three images the cover is reported at index 2, after that image's path has been
            // replaced.
            if (index + 1 == uploadImageList.size()){//最后一张传回封面图
                listener.onResultCover(url);
            }
            mUploadList.add(uploadImageList.get(index));

            // The updated content is passed on, so each later step and the final onSuccess see
            // every URL replaced so far.
            onUploadPic(diaryId,diaryContent,uploadImageList,listener,index + 1);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("onPicUploadSuccess err=" + e);
            CustomToask.showToast("图片上传数据解析失败");
            listener.onFail(diaryContent);
        }
    }

    /**
     * Each of the three failure cases (null data, empty id, request error) shows a toast and calls
     * onFail with the original content; on success onResultDiaryId fires before any image is
     * uploaded.
     */
    private static void getDiaryId(String diaryContent,int resType,ArrayList<UploadImageItem> uploadImageList,DiaryUploadPicListener listener) {
        RetrofitHelper.getDiaryApi().getDiaryId(resType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryIdEntity -> {
                    if (diaryIdEntity.data != null){
                        if (!TextUtils.isEmpty(diaryIdEntity.data.diaryId)){
                            listener.onResultDiaryId(diaryIdEntity.data.diaryId);
                            onUploadPic(diaryIdEntity.data.diaryId,diaryContent,uploadImageList,listener,0);
                        }else{
                            LogUtil.e("getDiaryId  id is empty");
                            CustomToask.showToast("获取手帐id为空");
                            listener.onFail(diaryContent);
                        }

                    }else{
                        LogUtil.e("getDiaryId  data is null");
                        CustomToask.showToast("获取手帐id数据为空");
                        listener.onFail(diaryContent);
                    }
                },
                        error -> {
                            error.printStackTrace();
                            LogUtil.e("getDiaryId err=" + error);
                            CustomToask.showToast("获取手帐id失败");
                            listener.onFail(diaryContent);
                        });
    }

    public interface DiaryUploadPicListener{
        //失败
        void onFail(String diaryContent);
        //获取diaryId成功
        void onResultDiaryId(String diaryId);
        //图片上传成功
        void onSuccess(String json);
        //封面
        void onResultCover(String cover);
        //进度
        void onProgress(int progress);
    }
}
