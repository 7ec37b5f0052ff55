/*
 * Extends BaseEntity with a two-level list. resList holds VipExclusivePasterDetailEntity groups,
 * and each group has a brief and its own resList of StickerDataBean items. Callers walk the outer
 * list first and then each group's inner list to reach individual stickers.
 */
package com.melratec.mate.network.newentity;

import com.melratec.mate.bean.StickerDataBean;
import com.melratec.mate.network.entity.BaseEntity;

import java.util.List;

/*会员专享贴纸*/
public class VipExclusivePasterEntity extends BaseEntity {
    private List<VipExclusivePasterDetailEntity> resList;

    public List<VipExclusivePasterDetailEntity> getResList() {
        return resList;
    }

    public void setResList(List<VipExclusivePasterDetailEntity> resList) {
        this.resList = resList;
    }

    /**
     * Static nested, so it needs no enclosing instance. Its resList has the same name as the outer
     * field but holds StickerDataBean items, not groups.
     */
    public static class VipExclusivePasterDetailEntity{
        private String brief;//简介
        private List<StickerDataBean> resList;

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public List<StickerDataBean> getResList() {
            return resList;
        }

        public void setResList(List<StickerDataBean> resList) {
            this.resList = resList;
        }
    }
}
