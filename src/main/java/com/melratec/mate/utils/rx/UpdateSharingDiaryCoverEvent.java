/*
 * Carries the chosen cover entry for a sharing diary, stored as the reference given.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.network.entity.DairyCoverEntity;

public class UpdateSharingDiaryCoverEvent {

    public DairyCoverEntity.DataBean.CoverListBean coverBean;
    public UpdateSharingDiaryCoverEvent(DairyCoverEntity.DataBean.CoverListBean coverBean) {
        this.coverBean = coverBean;
    }
}
