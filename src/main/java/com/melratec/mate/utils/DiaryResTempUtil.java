/*
 * Keeps three static in-memory lists shared by every caller: the user's templates, market
 * templates and artist space templates. Each setter appends to its list instead of replacing it,
 * so a caller that wants fresh contents clears the list first. Each getter returns the live list,
 * so changes made through it are seen by every other reader.
 */
package com.melratec.mate.utils;

import com.melratec.mate.db.cache.common.DiaryTemplateCache;
import com.melratec.mate.network.entity.ArtistMaterialEntity;
import com.melratec.mate.network.entity.MarketTemplateEntity;

import java.util.ArrayList;

public class DiaryResTempUtil {
    //我的模板
    private static ArrayList<DiaryTemplateCache> mDiaryTemplateList = new ArrayList<>();

    /**
     * Returns the shared list itself, not a copy.
     */
    public static ArrayList<DiaryTemplateCache> getmDiaryTemplateList() {
        return mDiaryTemplateList;
    }

    /**
     * Appends; calling it twice with the same page stores those templates twice, and a null
     * argument throws NullPointerException from addAll.
     */
    public static void setmDiaryTemplateList(ArrayList<DiaryTemplateCache> mDiaryTemplateList) {
        DiaryResTempUtil.mDiaryTemplateList.addAll(mDiaryTemplateList);
    }

    public static void clearDiaryTemplateList(){
        mDiaryTemplateList.clear();
    }

    //模板广场
    private static ArrayList<MarketTemplateEntity.DataBean.TempListBean> mMarketTemplateList = new ArrayList<>();

    public static ArrayList<MarketTemplateEntity.DataBean.TempListBean> getMarketTemplateList() {
        return mMarketTemplateList;
    }

    /**
     * Appends to the market list; call clearMarketTemplateList first to replace it.
     */
    public static void setMarketTemplateList(ArrayList<MarketTemplateEntity.DataBean.TempListBean> mMarketTemplateList) {
        DiaryResTempUtil.mMarketTemplateList.addAll(mMarketTemplateList);
    }

    public static void clearMarketTemplateList(){
        mMarketTemplateList.clear();
    }

    //画师空间模板
    private static ArrayList<ArtistMaterialEntity.DataBean.MattListBean> mArtistTemplate = new ArrayList<>();

    public static ArrayList<ArtistMaterialEntity.DataBean.MattListBean> getArtistTemplateList() {
        return mArtistTemplate;
    }

    /**
     * Appends to the artist list; call clearArtistTemplateList first to replace it.
     */
    public static void setArtistTemplateList(ArrayList<ArtistMaterialEntity.DataBean.MattListBean> mArtistTemplate) {
        DiaryResTempUtil.mArtistTemplate.addAll(mArtistTemplate);
    }

    public static void clearArtistTemplateList(){
        mArtistTemplate.clear();
    }
}
