/*
 * Collects up to six digits from the soft keyboard or hardware keys and draws them as dots in a
 * row of square boxes. A touch focuses the view and opens the keyboard; onCreateInputConnection
 * asks for a numeric password keyboard and routes committed text and deletions into the same
 * append and deleteLast used by key presses. The callback fires when the sixth digit arrives, and
 * further digits are ignored until one is deleted.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/** Six-digit password boxes fed by the soft keyboard; each digit shows as a dot, the sixth reports the input. */
public class PswText extends View {
    private static final int LENGTH = 6;

    public interface InputCallBack {
        void onInputFinish(String result);
    }

    private final StringBuilder mInput = new StringBuilder();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Optional; input still works without it, but completion goes unreported.
     */
    private InputCallBack mInputCallBack;

    public PswText(Context context) {
        this(context, null);
    }

    public PswText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(Color.parseColor("#CCCCCC"));
        mDotPaint.setColor(Color.parseColor("#333333"));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        mInputCallBack = inputCallBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Focus is requested before showSoftInput, since the keyboard attaches to the focused
            // view.
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // A numeric password type keeps the keyboard to digits and asks it not to show or learn
        // the input.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // With false the base class keeps no editable text of its own; the two overrides feed the
        // digit buffer instead.
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                // Each character goes through append, so non-digits in committed text are dropped
                // one by one.
                for (int i = 0; i < text.length(); i++) {
                    append(text.charAt(i));
                }
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Removes one digit however many characters the keyboard asks to delete.
                deleteLast();
                return true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Digit key codes are consecutive, so KEYCODE_7 maps to '7'.
            append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteLast();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void append(char c) {
        // Ignores non-digits and anything past six digits, so the callback fires once per fill.
        if (c < '0' || c > '9' || mInput.length() >= LENGTH) {
            return;
        }
        mInput.append(c);
        invalidate();
        // Fires when the length reaches six; deleting and retyping the sixth digit fires it again.
        if (mInput.length() == LENGTH && mInputCallBack != null) {
            mInputCallBack.onInputFinish(mInput.toString());
        }
    }

    private void deleteLast() {
        if (mInput.length() > 0) {
            mInput.deleteCharAt(mInput.length() - 1);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Box side is the smaller of a sixth of the width and the full height, then the row is
        // centred: a 600x60 view gives 60px boxes starting at x 120.
        float box = Math.min(getWidth() / (float) LENGTH, getHeight());
        float left = (getWidth() - box * LENGTH) / 2f;
        float top = (getHeight() - box) / 2f;
        for (int i = 0; i < LENGTH; i++) {
            float l = left + i * box;
            canvas.drawRect(l, top, l + box, top + box, mBorderPaint);
            if (i < mInput.length()) {
                // One dot per entered digit, with a radius of an eighth of the box.
                canvas.drawCircle(l + box / 2f, top + box / 2f, box / 8f, mDotPaint);
            }
        }
    }
}
