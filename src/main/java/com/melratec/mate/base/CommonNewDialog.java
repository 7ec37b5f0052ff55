/*
 * Builds a no-title dialog fragment from a layout id through chained setters, then hands the
 * inflated view and the dialog to a ConvertListener so the caller can fill and wire it. onStart
 * sizes the window: a transparent background, the screen width less twice the margin, and either a
 * fixed height or wrap content. The layout id, height and margin are saved in the instance state
 * and read back in onCreate. The listener is kept only in its field.
 */
package com.melratec.mate.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melratec.mate.utils.DensityUtil;

/**
 * A dialog from a layout, filled by a ConvertListener. Its width is the screen's less the margin
 * on each side; sizes are in dp.
 */
public class CommonNewDialog extends DialogFragment {
    /**
     * Must be set before the dialog is shown, because onCreateView inflates it without a check.
     */
    private int mLayoutId;
    private ConvertListener mConvertListener;
    private int mHeight;
    private int mMargin;

    public static CommonNewDialog newInstance() {
        return new CommonNewDialog();
    }

    public CommonNewDialog setLayoutId(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public CommonNewDialog setConvertListener(ConvertListener listener) {
        mConvertListener = listener;
        return this;
    }

    public CommonNewDialog setHeight(int heightDp) {
        mHeight = heightDp;
        return this;
    }

    public CommonNewDialog setMargin(int marginDp) {
        mMargin = marginDp;
        return this;
    }

    public CommonNewDialog show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (savedInstanceState != null) {
            // Each read falls back to the current field value when its key is missing.
            mLayoutId = savedInstanceState.getInt("layout_id", mLayoutId);
            mHeight = savedInstanceState.getInt("height", mHeight);
            mMargin = savedInstanceState.getInt("margin", mMargin);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("layout_id", mLayoutId);
        outState.putInt("height", mHeight);
        outState.putInt("margin", mMargin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mLayoutId, container, false);
        // With no listener, the layout is shown exactly as inflated.
        if (mConvertListener != null) {
            mConvertListener.convertView(new ViewHolder(view), this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and then no sizing is
        // done.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: if dip2px turns a 16 dp margin into 48 pixels, a 1080-pixel-wide screen gives
        // 1080 - 2 * 48 = 984 pixels.
        params.width = getResources().getDisplayMetrics().widthPixels - 2 * DensityUtil.dip2px(getContext(), mMargin);
        // A height of zero or less, including the default of zero, means wrap content.
        params.height = mHeight > 0 ? DensityUtil.dip2px(getContext(), mHeight) : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public interface ConvertListener {
        void convertView(ViewHolder holder, CommonNewDialog dialog);
    }
}
