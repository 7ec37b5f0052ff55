/*
 * Marker event without fields, so only its type carries meaning.
 */
package com.melratec.mate.utils.rx;

/**
 * desc : 更新个人中心数据
 */

public class UpdateUserCenterEvent {
    public UpdateUserCenterEvent() {
    }
}
