package com.melratec.mate.network.api;

import com.melratec.mate.network.newentity.SignatureEntity;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

import rx.Observable;

//通用请求
public interface CommonService {

    //获取上传签名
    @POST("huawei/signature")
    Observable<SignatureEntity> getSignature(@Body RequestBody requestBody);

    //上传文件
    @PUT
    Observable<ResponseBody> uploadFile(@Url String url,
                                        @HeaderMap Map<String, String> headerMap,
                                        @Body RequestBody requestBody);
}
