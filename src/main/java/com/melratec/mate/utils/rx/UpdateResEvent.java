/*
 * Carries an update for a template, background or lace resource, given either as an adapter item
 * or as a cache record. Each constructor fills exactly one of the six item and cache fields and
 * leaves the rest null, so the non-null field tells both the resource kind and its source. The
 * template and background constructors set the string type. The lace constructors set penType and
 * position but leave type null.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.DiaryLaceItem;
import com.melratec.mate.adapter.DiaryTemplateItem;
import com.melratec.mate.db.cache.common.DiaryBgCache;
import com.melratec.mate.db.cache.common.DiaryLaceCache;
import com.melratec.mate.db.cache.common.DiaryTemplateCache;

public class UpdateResEvent {
    /**
     * 更新类型
     * add 添加
     * delete 删除
     */
    public String type;
    /**
     * Only the background and lace constructors that take it set this. Otherwise it stays 0, which
     * is also a valid first position.
     */
    public int position;
    /**
     * Only the four-argument lace constructors set this, and elsewhere it stays 0.
     */
    public int type2;
    /**
     * 1 更新蕾丝
     * 2 板书
     * 3 钢笔
     */
    public int penType;
    /**
     * 更新哪个item
     */
    public DiaryBgItem diaryBgItem;
    public DiaryBgCache diaryBgCache;
    public DiaryLaceItem diaryLaceItem;
    public DiaryLaceCache diaryLaceCache;
    public DiaryTemplateItem diaryTemplateItem;
    public DiaryTemplateCache diaryTemplateCache;

    /**
     * 更新模板
     *
     * @param diaryTemplateItem
     * @param type
     */
    public UpdateResEvent(DiaryTemplateItem diaryTemplateItem, String type) {
        this.diaryTemplateItem = diaryTemplateItem;
        this.type = type;
    }

    /**
     * 更新模板
     *
     * @param diaryTemplateCache
     * @param type
     */
    public UpdateResEvent(DiaryTemplateCache diaryTemplateCache, String type) {
        // Template updates carry no position, so position stays 0.
        this.diaryTemplateCache = diaryTemplateCache;
        this.type = type;
    }

    /**
     * 更新背景
     *
     * @param diaryBgItem
     * @param type
     */
    public UpdateResEvent(DiaryBgItem diaryBgItem, String type, int position) {
        this.diaryBgItem = diaryBgItem;
        this.type = type;
        this.position = position;
    }

    /**
     * 更新背景
     *
     * @param diaryBgCache
     * @param type
     */
    public UpdateResEvent(DiaryBgCache diaryBgCache, String type, int position) {
        this.diaryBgCache = diaryBgCache;
        this.type = type;
        this.position = position;
    }

    /**
     * 更新背景
     *
     * @param diaryBgItem
     * @param type
     */
    public UpdateResEvent(DiaryBgItem diaryBgItem, String type) {
        // Without a position argument, position keeps its default 0, the same value as an explicit
        // first slot.
        this.diaryBgItem = diaryBgItem;
        this.type = type;
    }

    /**
     * 更新背景
     *
     * @param diaryBgCache
     * @param type
     */
    public UpdateResEvent(DiaryBgCache diaryBgCache, String type) {
        this.diaryBgCache = diaryBgCache;
        this.type = type;
    }

    /**
     * 更新拼接
     *
     * @param diaryLaceItem
     */
    public UpdateResEvent(DiaryLaceItem diaryLaceItem, int type2, int penType, int position) {
        // Lace updates never set type, so it stays null, and a reader checking for add or delete
        // cannot rely on it here.
        this.diaryLaceItem = diaryLaceItem;
        this.type2 = type2;
        this.penType = penType;
        this.position = position;
    }

    /**
     * 更新拼接
     *
     * @param diaryLaceCache
     */
    public UpdateResEvent(DiaryLaceCache diaryLaceCache, int type2, int penType, int position) {
        this.diaryLaceCache = diaryLaceCache;
        this.type2 = type2;
        this.penType = penType;
        this.position = position;
    }

    /**
     * 更新拼接
     *
     * @param diaryLaceItem
     */
    public UpdateResEvent(DiaryLaceItem diaryLaceItem, int penType, int position) {
        // Unlike the four-argument form, this one leaves type2 at 0.
        this.diaryLaceItem = diaryLaceItem;
        this.penType = penType;
        this.position = position;
    }

    /**
     * 更新拼接
     *
     * @param diaryLaceCache
     */
    public UpdateResEvent(DiaryLaceCache diaryLaceCache, int penType, int position) {
        this.diaryLaceCache = diaryLaceCache;
        this.penType = penType;
        this.position = position;
    }
}
