/*
 * Extends BaseEntity with one resList of StickerDataBean items, read and replaced through a getter
 * and a setter. getResList returns the stored list, not a copy.
 */
package com.melratec.mate.network.newentity;

import com.melratec.mate.bean.StickerDataBean;
import com.melratec.mate.network.entity.BaseEntity;

import java.util.List;

/*获取收藏贴纸列表*/
public class PasterCollectListEntity extends BaseEntity {

    private List<StickerDataBean> resList;



    public List<StickerDataBean> getResList() {
        return resList;
    }

    public void setResList(List<StickerDataBean> resList) {
        this.resList = resList;
    }

}
