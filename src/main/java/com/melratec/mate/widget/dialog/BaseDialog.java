/*
 * Each dialog inflates the layout named by intLayoutId and hands it, wrapped in a ViewHolder, to
 * convertView for binding. The title bar is removed in onCreate. In onStart the window gets a
 * transparent background and the size set through setWidth and setHeight. Those setters return the
 * dialog for chaining and must be called before the window starts, because the sizes are only read
 * in onStart.
 */
package com.melratec.mate.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog fragment built from a layout: subclasses name the layout (intLayoutId) and bind it
 * (convertView); setWidth and setHeight size the window in dp.
 */
public abstract class BaseDialog extends DialogFragment {
    /**
     * Window size in dp; zero or less means wrap content.
     */
    private int mWidth;
    private int mHeight;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder viewHolder, BaseDialog baseDialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        // A transparent window background leaves the inflated layout's own background as the only
        // one visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        float density = getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams params = window.getAttributes();
        // Converts dp to pixels, for example 300 dp at density 3 gives 900 px.
        params.width = mWidth > 0 ? (int) (mWidth * density) : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = mHeight > 0 ? (int) (mHeight * density) : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public BaseDialog setWidth(int widthDp) {
        mWidth = widthDp;
        return this;
    }

    public BaseDialog setHeight(int heightDp) {
        mHeight = heightDp;
        return this;
    }

    public void show(FragmentManager manager) {
        // Uses the subclass's simple name as the fragment tag.
        show(manager, getClass().getSimpleName());
    }
}
