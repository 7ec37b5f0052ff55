/*
 * Carries sale, check and draft counts plus a HonorBean; which counts are filled depends on the
 * constructor used.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.network.entity.ArtistMaterialEntity;

/**
 * @ClassName: RefreshArtistMatterNumEvent
 */
public class RefreshArtistMatterNumEvent {
    public int mSaleNum;
    public int mCheckNum;
    public int mDraftNum;
    public ArtistMaterialEntity.DataBean.UserBean.HonorBean mHonorBean;

    public RefreshArtistMatterNumEvent(int saleNum, int checkNum, int draftNum, ArtistMaterialEntity.DataBean.UserBean.HonorBean honorBean) {
        mSaleNum = saleNum;
        mCheckNum = checkNum;
        mDraftNum = draftNum;
        mHonorBean = honorBean;
    }

    /**
     * Sets only the sale count and the bean, so the check and draft counts stay at 0.
     */
    public RefreshArtistMatterNumEvent(int saleNum, ArtistMaterialEntity.DataBean.UserBean.HonorBean honorBean) {
        mSaleNum = saleNum;
        mHonorBean = honorBean;
    }

}
