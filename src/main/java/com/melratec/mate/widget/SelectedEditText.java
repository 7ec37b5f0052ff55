/*
 * Text field that passes each selection or caret change to one optional listener after EditText
 * has applied it.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** EditText that reports every change of its selection (used to keep the caret out of @mentions). */
public class SelectedEditText extends EditText {

    public interface EditTextSelectChange {
        void change(int selStart, int selEnd);
    }

    private EditTextSelectChange mSelectChange;

    public SelectedEditText(Context context) {
        super(context);
    }

    public SelectedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditTextSelectChange(EditTextSelectChange selectChange) {
        mSelectChange = selectChange;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // super runs first, so the listener sees the new selection in place; the null check also
        // covers calls made during construction, before a listener can be set.
        super.onSelectionChanged(selStart, selEnd);
        if (mSelectChange != null) {
            mSelectChange.change(selStart, selEnd);
        }
    }
}
