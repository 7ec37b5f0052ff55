/*
 * Sends template list requests built from a SparseArray of string parameters given through the
 * Builder, and delivers the results to a RequestCallbackListener on the main thread. Request types
 * 1 and 6 post an encrypted body to the newer diary API. Every other type calls the market API
 * with key, needTag and source. On either path a network error goes to onError, and a failed
 * return code or a business code other than "0" shows a toast and goes to onFailed. Otherwise it
 * calls onSuccess. The listener is optional and must be set before requesting, because callbacks
 * are skipped while it is null.
 */
package com.melratec.mate.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.RetrofitHelperNew;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络请求获取资源
 */

public class DiaryResUtils {

    /**
     * Only REQUEST_TYPE_TEMPLATE_MY and REQUEST_TYPE_TEMPLATE_MANAGER take the my-template path;
     * types 2 to 5 all use the market request.
     */
    public static final int REQUEST_TYPE_TEMPLATE_MY = 1;
    public static final int REQUEST_TYPE_TEMPLATE_MORE = 2;
    public static final int REQUEST_TYPE_TEMPLATE_MARKET = 3;
    public static final int REQUEST_TYPE_TEMPLATE_MARKET_CHILD = 4;
    public static final int REQUEST_TYPE_TEMPLATE_MARKET_EXCHANGE = 5;
    public static final int REQUEST_TYPE_TEMPLATE_MANAGER = 6;
    private RequestCallbackListener mCallbackListener;
    private Context mContext;
    private SparseArray<Object> mArray;
    /**
     * Keys into the parameter SparseArray; their values are cast to String when read, so storing
     * any other type throws ClassCastException.
     */
    public static final int REQUEST_TEMPLATE_KEY = 1;
    public static final int REQUEST_TEMPLATE_NEED_TAG = 2;
    public static final int REQUEST_TEMPLATE_SOURCE = 3;
    public static final int REQUEST_TEMPLATE_REQTYPE = 4;//模板管理时需要，模板广场为空
    public static final int REQUEST_TEMPLATE_QUERYTIME = 5;//模板管理时需要，模板广场为空
    public static final int REQUEST_TEMPLATE_NEEDRECOM = 6;//推荐 yes or no
    /**
     * On the market path this picks the tag list instead of the template list for onSuccess.
     */
    private boolean mIsGetTag;

    private DiaryResUtils(Context context, SparseArray<Object> array, boolean isGetTag) {
        this.mContext = context;
        this.mArray = array;
        this.mIsGetTag = isGetTag;
    }

    public void requestTemplate(int requestType, int page, int pageSize){
        handleRequestTemplate(requestType,page,pageSize,false);
    }

    public void requestTemplate(int requestType, int page, int pageSize,boolean isManager){
        handleRequestTemplate(requestType,page,pageSize,isManager);
    }

    /**
     * With no parameter array the request is dropped silently, without any callback.
     */
    private void handleRequestTemplate(int requestType, int page, int pageSize,boolean isManager){
        if (mArray == null) {
            return;
        }

        String key = (String) mArray.get(REQUEST_TEMPLATE_KEY,"");
        String needTag = (String) mArray.get(REQUEST_TEMPLATE_NEED_TAG,"");
        // Defaults when a key is absent: source "0", needRecom "yes", every other parameter "".
        String source = (String) mArray.get(REQUEST_TEMPLATE_SOURCE,"0");
        // When isManager is true, reqType and queryTime are sent as "" whatever the array holds.
        String reqType = isManager ? "" : (String) mArray.get(REQUEST_TEMPLATE_REQTYPE,"");
        String queryTime =  isManager ? "" : (String) mArray.get(REQUEST_TEMPLATE_QUERYTIME,"");
        String needRecom = (String) mArray.get(REQUEST_TEMPLATE_NEEDRECOM,"yes");
        if(requestType == REQUEST_TYPE_TEMPLATE_MY || requestType == REQUEST_TYPE_TEMPLATE_MANAGER){
            //模板管理时需要reType和queryTime参数，模板广场为空字段。
            Map<String, Object> map = new HashMap<>();
            map.put("page",page);
            map.put("pageSize",pageSize);
            map.put("reqType",reqType);
            map.put("queryTime",queryTime);
            map.put("needRecom",needRecom);
            // page and pageSize go into the map as integers next to the string parameters before
            // the body is built.
            RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
            RetrofitHelperNew.getDiaryApi().getMyTemplateList(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myTemplateEntity -> {
                        // This path checks the return code with Utils.isServerAvailable, while the
                        // market path requires it to equal "0".
                        if (Utils.isServerAvailable(myTemplateEntity.getReCode())){
                            if ("0".equals(myTemplateEntity.getBusCode())){
                                if (mCallbackListener != null) {
                                    // Both overloads are called on success, first with the whole
                                    // entity and then with its template list, each with the same
                                    // end flag, so a listener must handle both.
                                    mCallbackListener.onSuccess(requestType,page,myTemplateEntity,myTemplateEntity.isEnd());
                                    mCallbackListener.onSuccess(requestType,page,myTemplateEntity.getTempList(),myTemplateEntity.isEnd());
                                }
                            }else{
                                CustomToask.showToast(myTemplateEntity.getBusMsg());
                                if (mCallbackListener != null) {
                                    mCallbackListener.onFailed(requestType, myTemplateEntity.getBusMsg());
                                }
                            }
                        }else{
                            CustomToask.showToast(myTemplateEntity.getReMsg());
                            if (mCallbackListener != null) {
                                mCallbackListener.onFailed(requestType, myTemplateEntity.getReMsg());
                            }
                        }

                    },error -> {
                            error.printStackTrace();
                            if (mCallbackListener != null) {
                                mCallbackListener.onError(requestType, error);
                            }
                    });
            return;
        }

        // reqType, queryTime and needRecom are read but not sent on this path.
        RetrofitHelper.getMarketApi().getTemplateList(key,needTag,source,page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            if(TextUtils.equals("0", entity.getReCode())){
                                if(TextUtils.equals("0", entity.getData().getBusCode())){
                                    if (mCallbackListener != null) {
                                        // End is always false here, so the caller decides when
                                        // paging stops.
                                        mCallbackListener.onSuccess(requestType,page,mIsGetTag ? entity.getData().getTagList() : entity.getData().getTempList(),false);
                                    }
                                }else{
                                    CustomToask.showToast(entity.getData().getBusMsg());
                                    if (mCallbackListener != null) {
                                        mCallbackListener.onFailed(requestType, entity.getData().getBusMsg());
                                    }
                                }
                            }else{
                                CustomToask.showToast(entity.getReMsg());
                                if (mCallbackListener != null) {
                                    mCallbackListener.onFailed(requestType, entity.getReMsg());
                                }
                            }

                },error -> {
                    error.printStackTrace();
                    if (mCallbackListener != null) {
                        mCallbackListener.onError(requestType, error);
                    }
                });
    }

    /**
     * The listener is a raw type, so the object passed to onSuccess is not checked against its
     * type parameter.
     */
    public void setRequestCallbackListener(RequestCallbackListener callbackListener) {
       this.mCallbackListener = callbackListener;
    }

    /**
     * The requestMode argument carries the page number that was requested.
     */
    public interface RequestCallbackListener<T>{
        void onSuccess(int requestType, int requestMode, List<T> entityList, boolean end);

        void onSuccess(int requestType, int requestMode, T t, boolean isEnd);

        void onFailed(int requestType, String errMsg);

        void onError(int requestType, Throwable throwable);
    }

    /**
     * Unset fields stay null or false, and build performs no checks, so a missing parameter array
     * turns every request into a no-op.
     */
    public static final class Builder {

        private Context context;
        private SparseArray<Object> array;
        private boolean isGetTag;

        public Builder() {
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBaseParams(SparseArray<Object> array){
            this.array = array;
            return this;
        }

        public Builder setIsGetTag(boolean isGetTag){
            this.isGetTag = isGetTag;
            return this;
        }

        public DiaryResUtils build() {
            return new DiaryResUtils(context, array,isGetTag);
        }
    }
}
