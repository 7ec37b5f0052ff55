/*
 * Declares two parameterless POST endpoints: one returns a token as a raw String, the other a
 * KeyValueSwitchEntity.
 */
package com.melratec.mate.network.api;

import com.melratec.mate.network.entity.KeyValueSwitchEntity;

import retrofit2.http.POST;

import rx.Observable;

/**
 * description:  公共接口
 */
public interface PublicService {

    /**
     * 获取qiniu的token
     *
     * @return token
     */
    @POST("diary-web/diary/gettoken.do")
    Observable<String> getQiniuToken();

    /**
     * Posts an empty body and parses the reply into KeyValueSwitchEntity.
     */
    @POST("diary-web/diary/get_keyvalue_switch.do")
    Observable<KeyValueSwitchEntity> getKeyValueSwitch();
}
