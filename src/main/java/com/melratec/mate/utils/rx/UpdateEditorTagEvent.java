/*
 * Carries a tag type and a list of sticker or background items for the editor.
 */
package com.melratec.mate.utils.rx;

import java.util.List;

/**
 * desc : 更新编辑器贴纸 and 背景
 */
public class UpdateEditorTagEvent {
    /**
     * 标签类型(贴纸)
     */
    public static final int TAG_STICKER = 1;
    /**
     * 标签类型(背景)
     */
    public static final int TAG_BG = 2;
    private int tagType;
    private List<?> tagList;

    /**
     * @param tagType 1.贴纸  2.背景
     */
    public UpdateEditorTagEvent(int tagType, List<?> tagList) {
        // Nothing ties tagType to TAG_STICKER or TAG_BG, and the element type of tagList is left
        // to the reader to cast.
        this.tagType = tagType;
        this.tagList = tagList;
    }

    public int getTagType() {
        return tagType;
    }

    public List<?> getTagList() {
        return tagList;
    }
}
