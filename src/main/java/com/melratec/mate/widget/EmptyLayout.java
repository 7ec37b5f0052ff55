/*
 * setErrorType drives the layout: it records the state, shows or hides the whole layout, shows the
 * content column, and chooses which of spinner, image, message and retry text are visible. The
 * text, image and retry setters store their value and also apply it at once when the current state
 * uses it. Because of this they work before or after setErrorType. Taps reach the listener only
 * after the first setErrorType and never while loading.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melratec.mate.R;

/**
 * Covers a list while it loads, when it is empty, when the request failed or the user is not
 * logged in; a tap on it is handed to the listener set by setOnLayoutClickListener (retry, login).
 * Until a caller sets a type (callers set the loading type when they load) it is in no state: it
 * keeps the layout's visibility, shows nothing and lets taps through to the views below.
 */
public class EmptyLayout extends FrameLayout implements View.OnClickListener {
    /**
     * State codes kept in mErrorState; the initial 0 matches none of them.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;
    public static final int NODATA_CONTENT = 5;
    public static final int NOT_LOGIN = 6;
    public static final int CUSTOM = 7;

    public TextView tv;
    public ImageView img;
    private final LinearLayout mContent;
    private final ProgressBar mProgressBar;
    private final TextView mRefreshText;
    private int mErrorState;
    private String mErrorText;
    private String mNoDataContent;
    private int mEmptyImg;
    /**
     * True by default, so a network error shows the retry text.
     */
    private boolean mRefreshShow = true;
    private View.OnClickListener mListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        img = new ImageView(context);
        tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        mRefreshText = new TextView(context);
        mRefreshText.setGravity(Gravity.CENTER);
        mRefreshText.setText(R.string.try_again);
        mContent.addView(mProgressBar);
        mContent.addView(img);
        mContent.addView(tv);
        mContent.addView(mRefreshText);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mContent.setVisibility(GONE);
    }

    public void setErrorType(int type) {
        mErrorState = type;
        // HIDE_LAYOUT hides the whole layout; every other value, unknown ones included, makes it
        // visible.
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        mContent.setVisibility(VISIBLE);
        // Setting a click listener also makes the frame clickable, so from now on it takes taps
        // instead of passing them to views below.
        setOnClickListener(this);
        mProgressBar.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        // The retry text appears only for a network error, and only when allowed by
        // setRefreshTextIsShow.
        mRefreshText.setVisibility(type == NETWORK_ERROR && mRefreshShow ? VISIBLE : GONE);
        switch (type) {
            case NETWORK_ERROR:
                img.setVisibility(GONE);
                tv.setText(R.string.load_fail_tryagain);
                break;
            case NETWORK_LOADING:
                img.setVisibility(GONE);
                tv.setText(R.string.loading);
                break;
            case NODATA:
                showEmptyImg();
                // Uses the text from setErorText when one was set, otherwise the default no-data
                // string.
                tv.setText(mErrorText != null ? mErrorText : getContext().getString(R.string.no_data));
                break;
            case NODATA_CONTENT:
                showEmptyImg();
                tv.setText(mNoDataContent != null ? mNoDataContent : getContext().getString(R.string.no_data));
                break;
            case NOT_LOGIN:
                img.setVisibility(GONE);
                tv.setText(R.string.has_not_login);
                break;
            // CUSTOM shows the image and keeps whatever image and text are already there.
            case CUSTOM:
                img.setVisibility(VISIBLE);
                break;
            // Unknown types keep the previous image and text.
            default:
                break;
        }
    }

    private void showEmptyImg() {
        // 0 means no image was set; the image view is hidden instead of shown blank.
        if (mEmptyImg != 0) {
            img.setImageResource(mEmptyImg);
        }
        img.setVisibility(mEmptyImg != 0 ? VISIBLE : GONE);
    }

    public int getErrorState() {
        return mErrorState;
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while loading, so a retry can't start during a request.
        if (mErrorState != NETWORK_LOADING && mListener != null) {
            mListener.onClick(v);
        }
    }

    /**
     * Stored for a later NODATA, and applied now only if that is the current state.
     */
    public void setErorText(String text) {
        mErrorText = text;
        if (mErrorState == NODATA) {
            tv.setText(text);
        }
    }

    public void setNoDataContent(String text) {
        mNoDataContent = text;
        if (mErrorState == NODATA_CONTENT) {
            tv.setText(text);
        }
    }

    public void setEmptyImg(int resId) {
        mEmptyImg = resId;
        // DiaryEmptyLayout sets its image in the constructor before any state; the image is stored
        // and appears once NODATA or NODATA_CONTENT is set.
        if (mErrorState == NODATA || mErrorState == NODATA_CONTENT) {
            showEmptyImg();
        }
    }

    public void setRefreshTextIsShow(boolean show) {
        mRefreshShow = show;
        // Even with show true, the text stays hidden unless the state is NETWORK_ERROR.
        mRefreshText.setVisibility(show && mErrorState == NETWORK_ERROR ? VISIBLE : GONE);
    }

    public void setRefreshTextVisibility(boolean visible) {
        // Same as setRefreshTextIsShow.
        setRefreshTextIsShow(visible);
    }

    /** side: 1 left, 2 top, 3 right, 4 bottom; the content is moved by margin pixels from that side. */
    public void setOnScrollViewMargin(int side, int margin) {
        LayoutParams params = (LayoutParams) mContent.getLayoutParams();
        // Side 2 pins the content to the top, centred horizontally; other sides keep it centred.
        // Margins from earlier calls are kept: side 2 with 100 puts the content 100 px below the
        // top.
        params.gravity = side == 2 ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
        if (side == 1) {
            params.leftMargin = margin;
        } else if (side == 2) {
            params.topMargin = margin;
        } else if (side == 3) {
            params.rightMargin = margin;
        } else if (side == 4) {
            params.bottomMargin = margin;
        }
        mContent.setLayoutParams(params);
    }

    public void setRootBg(int colorRes) {
        // colorRes is a resource id and is resolved to a colour here.
        setBackgroundColor(getResources().getColor(colorRes));
    }
}
