/*
 * Text field that offers no copy, cut, paste or spelling suggestions: long press is switched off,
 * any selection action mode is refused before it opens, and the keyboard is told suggestions are
 * off.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/** Password EditText without the copy/paste menu: long press and selection show no actions. */
public class NullMenuEditText extends EditText {

    public NullMenuEditText(Context context) {
        this(context, null);
    }

    public NullMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(false);
        // Returning false from onCreateActionMode cancels the action mode, so a selection never
        // shows a menu and the other callbacks have nothing to act on.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }
}
