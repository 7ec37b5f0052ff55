/*
 * Callbacks from the views on a diary page to the screen that hosts them, covering taps, drags,
 * edits, copies and deletions of single views.
 */
package com.melratec.mate.listener;

import android.view.View;

import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.Point;

import java.util.List;

/** What the items on a diary page report to the editor. */
public interface OnDiaryItemViewEventListener {
    void onDiaryItemViewDoubleClicked(View v);

    void onDiaryViewListener(View v);

    void onAttachToView(View v);

    /**
     * Besides the lace, hands over its previous points and z-index together with the undo data, so
     * the listener also gets the state from before the change.
     */
    void diaryLaceChangeListener(LaceLayout laceLayout, List<Point> lastPoints, int old_z_index, RevokeProperty revokeProperty);

    void diaryChangeListener(View view, int type, RevokeProperty revokeProperty);

    void onDiaryChangeListener();

    void onMoveListener();

    void onUpListener();

    void copy(View currentView);

    void onDiaryDelViewListener(View deleteView);

    void clickCustomBgListener();
}
