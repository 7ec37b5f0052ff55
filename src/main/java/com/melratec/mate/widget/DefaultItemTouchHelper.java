/*
 * Builds its own DefaultItemTouchHelpCallback and keeps a reference to it, so long-press dragging
 * can be switched after creation. Callers attach it to a RecyclerView like any ItemTouchHelper.
 */
package com.melratec.mate.widget;

import android.support.v7.widget.helper.ItemTouchHelper;

/** ItemTouchHelper over DefaultItemTouchHelpCallback, whose long-press dragging can be switched on and off. */
public class DefaultItemTouchHelper extends ItemTouchHelper {
    private final DefaultItemTouchHelpCallback itemTouchHelpCallback;

    public DefaultItemTouchHelper(DefaultItemTouchHelpCallback.OnItemTouchCallbackListener onItemTouchCallbackListener) {
        this(new DefaultItemTouchHelpCallback(onItemTouchCallbackListener));
    }

    /**
     * This private constructor lets the same callback instance go to super() and into the field; a
     * field can't be used before super() is called.
     */
    private DefaultItemTouchHelper(DefaultItemTouchHelpCallback callback) {
        super(callback);
        itemTouchHelpCallback = callback;
    }

    /**
     * The callback starts with dragging off, so long-press drag stays disabled until this is
     * called with true.
     */
    public void setDragEnable(boolean canDrag) {
        itemTouchHelpCallback.setDragEnable(canDrag);
    }
}
