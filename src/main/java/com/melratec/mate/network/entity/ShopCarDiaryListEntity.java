/*
 * Reply whose data list reuses ShopCarEntity.DataBean.DiaryBean records directly.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class ShopCarDiaryListEntity {
    public String reCode;
    public String reMsg;
    public List<ShopCarEntity.DataBean.DiaryBean> data;
}
