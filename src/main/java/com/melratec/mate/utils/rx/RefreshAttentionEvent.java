/*
 * Carries one diary id string in a public field set by the constructor.
 */
package com.melratec.mate.utils.rx;

public class RefreshAttentionEvent {

    public String mDiaryId;

    public RefreshAttentionEvent(String diaryId) {
        mDiaryId = diaryId;
    }
}
