/*
 * Specialises the banner pager adapter for square banner entries, loading the entity's data list
 * on construction when one is given.
 */
package com.melratec.mate.widget.banner;

import android.content.Context;

import com.melratec.mate.network.entity.SquareBannerEntity;

public class BannerAdapter extends BannerBaseAdapter<SquareBannerEntity.DataBean> {

    public BannerAdapter(Context mContext) {
        super(mContext);
    }
    public BannerAdapter(Context mContext, SquareBannerEntity mDatas) {
        super(mContext);
        // setData ignores a null list, so an entity whose data is null leaves the adapter empty.
        setData(mDatas.data);
    }
}
