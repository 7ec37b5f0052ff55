/*
 * Carries the edit box's current text as given, which may be empty.
 */
package com.melratec.mate.utils.rx;

/**
 * desc : 通知SearchFragment编辑框内容改变
 */
public class SearchTextChangeEvent {

    public String search;

    public SearchTextChangeEvent(String search) {
        this.search = search;
    }
}
