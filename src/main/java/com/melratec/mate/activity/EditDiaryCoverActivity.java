/*
 * Lets the user pick a diary cover template from a horizontal list loaded from the server, preview
 * it in a scaled frame, edit its title, and return the chosen template as the activity result. The
 * first loaded item, or any tapped item, becomes mSelectBean and is drawn by setCoverData. Tapping
 * the title opens an input bar, shown while the soft keyboard is up, and its confirm copies the
 * text back onto the title. mWdith is the unit for every size and offset in the preview.
 */
package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryCoverAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryCoverEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.dialog.DialogShower;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditDiaryCoverActivity extends SwipeBackActivity {

    TextView mTitleBarTV;
    TextView mTitleRightTV;
    ImageView mCoverIV;
    RelativeLayout mCoverLayoutRL;
    TextView mTitleTV;
    RecyclerView mRecyclerView;
    TextView tvReload;
    LinearLayout mRootLayout;
    RelativeLayout mBottomLayout;
    LinearLayout mInputLayoutLL;
    EditText mET;

    /**
     * Cover templates received so far; adapter click positions index into this list, and the
     * confirm action treats an empty list as nothing chosen.
     */
    private List<DiaryCoverEntity.DataBean> mListData = new ArrayList<>();
    private DiaryCoverAdapter mAdapter;
    /**
     * Preview frame width in pixels, the screen width minus 100dp; template positions and sizes
     * are fractions of this value.
     */
    private int mWdith;
    /**
     * Set to 1 when the title is tapped; inputConfirm writes the input into the title only in that
     * mode.
     */
    private int mType;

    private DiaryCoverEntity.DataBean mSelectBean;
    private String mName, mAuthor;
    private int mPageNum = 1, mPageSize = 20;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_diary_cover);
        // Binding must come before initUI, which reads the bound views, and initData must run
        // before requestData because the success callback uses mAdapter.
        ButterKnife.bind(this);
        mName = getIntent().getStringExtra("cover_name");
        mAuthor = getIntent().getStringExtra("cover_author");
        mWdith = DiaryApplication.getWidth() - DensityUtil.dip2px(100);
        initUI();
        initData();
        requestData();
    }

    private void initData() {
        mAdapter = new DiaryCoverAdapter(this, mListData, new DiaryCoverAdapter.OnItemClickListener() {

            @Override
            public void OnItemClick(int position) {
                mSelectBean = mListData.get(position);
                setCoverData();
            }
        });
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        tvReload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    private void initUI() {
        mTitleBarTV.setText(getString(R.string.edit_cover));
        mTitleRightTV.setText(getString(R.string.confirm));
        mTitleRightTV.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) mCoverLayoutRL.getLayoutParams();
        mParams.width = mWdith;
        // Height is the width times the value from getPrintDiaryPageScale; with width 980 and a
        // scale of 1.4 the frame is 1372 pixels tall.
        mParams.height = (int) (mParams.width * Utils.getPrintDiaryPageScale());
        mCoverLayoutRL.setLayoutParams(mParams);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleTV.getLayoutParams();
        // The title box is fixed at three quarters of the frame width, for example 735 pixels for
        // a 980 pixel frame.
        params.width = (int) (mWdith * 0.75);
        mTitleTV.setLayoutParams(params);

        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // With a 2000 pixel window and 1200 pixels visible the ratio is 0.6, so the input
                // bar is shown and the bottom bar hidden; hiding the keyboard reverses this on the
                // next layout pass.
                int visibleHeight = (r.bottom - r.top);
                int screenHeight = decorView.getHeight();
                // the soft keyboard is treated as shown when less than 80% of the window is visible
                boolean keybooardShow = ((double) visibleHeight / screenHeight) < 0.8 ? true : false;
                if (keybooardShow) {
                    mBottomLayout.setVisibility(View.GONE);
                    mInputLayoutLL.setVisibility(View.VISIBLE);
                } else {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mInputLayoutLL.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setCoverData() {
        if (mSelectBean == null) return;

        // The layout is applied only once the image has loaded, so the picture, its position and
        // the title change together.
        Glide.with(this).load(mSelectBean.imgurl).into(new SimpleTarget<GlideDrawable>() {

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCoverIV.getLayoutParams();
                params.width = (int) (Utils.getDouble(mSelectBean.imgwidth) * mWdith);
                params.height = (int) (Utils.getDouble(mSelectBean.imghight) * mWdith);
                // imgx and imgy give the image centre as fractions of mWdith, so half the size is
                // subtracted: with mWdith 980, imgwidth 0.5 and imgx 0.5, the width is 490 and
                // leftMargin is 490 - 245 = 245. Heights and vertical offsets are also scaled by
                // mWdith, not by the frame height.
                params.leftMargin = (int) (Utils.getDouble(mSelectBean.imgx) * mWdith) - params.width / 2;
                params.topMargin = (int) (Utils.getDouble(mSelectBean.imgy) * mWdith) - params.height / 2;
                mCoverIV.setLayoutParams(params);
                mCoverIV.setImageDrawable(resource);

                RelativeLayout.LayoutParams mTitleParams = (RelativeLayout.LayoutParams) mTitleTV.getLayoutParams();
                // Title offsets place its top-left corner, not its centre, again as fractions of
                // mWdith.
                mTitleParams.leftMargin = (int) (Utils.getDouble(mSelectBean.texthori) * mWdith);
                mTitleParams.topMargin = (int) (Utils.getDouble(mSelectBean.texttop) * mWdith);
                mTitleTV.setLayoutParams(mTitleParams);
                // The caller's name is shown only when both the name and author extras are
                // non-empty; otherwise the template's own text is used.
                if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mAuthor)) {
                    mTitleTV.setText(mName);
                } else {
                    mTitleTV.setText(mSelectBean.text);
                }
                // Any code other than L, R or C leaves the current gravity unchanged.
                switch (mSelectBean.textalign) {
                case "L":
                    mTitleTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    break;

                case "R":
                    mTitleTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    break;

                case "C":
                    mTitleTV.setGravity(Gravity.CENTER);
                    break;
                }
            }
        });
    }

    private void requestData() {
        final AlertDialog dialog = DialogShower.showPending(this);
        // Runs on the io scheduler and delivers on the main thread, where views may be touched;
        // the subscription is kept so onDestroy can cancel it.
        mSubscription = RetrofitHelper.getDiaryApi().getCoverList(mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryCoverEntity -> {
                    tvReload.setVisibility(View.GONE);
                    dialog.dismiss();
                    // Only reCode "0" counts as success; other codes just close the dialog and
                    // leave the list untouched.
                    if ("0".equals(diaryCoverEntity.reCode)) {
                        // New items are appended to the list, the adapter highlight is reset to
                        // the first item, and that item is selected and previewed.
                        mListData.addAll(diaryCoverEntity.data);
                        mAdapter.mSelectItem = 0;
                        mAdapter.notifyDataSetChanged();
                        if (!mListData.isEmpty()) {
                            mSelectBean = mListData.get(0);
                            setCoverData();
                        }
                    }
                }, throwable -> {
                    // On failure the reload text is shown so the user can retry the same page.
                    tvReload.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.back:
            finish();
            break;

        case R.id.right_text:
            // A non-empty list means mSelectBean is set, because a successful load selects its
            // first item.
            if (mListData.size() == 0) {
                CustomToask.showToast(getString(R.string.please_choose_cover));
                return;
            }
            // The edited title is written into the template before it is returned under
            // diary_book_cover_bean with result code 0.
            mSelectBean.text = mTitleTV.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("diary_book_cover_bean", mSelectBean);
            setResult(0, intent);
            finish();
            break;

        case R.id.tv_title:
            mType = 1;
            // Showing the keyboard also triggers the layout listener, which reveals the input bar.
            Utils.showKeyboard(mET);
            mET.setText(mTitleTV.getText().toString());
            mET.setSelection(mET.getText().length());
            break;

        case R.id.tv_confirm:
            inputConfirm();
            break;
        }
    }

    private void inputConfirm() {
        String content = mET.getText().toString().trim();
        if (content.length() == 0) {
            CustomToask.showToast(getString(R.string.please_input_content));
            return;
        }
        if (mType == 1) {
            mTitleTV.setText(content);
        }
        mET.setText("");
        Utils.hideKeybord(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end calls pair up in onResume and onPause under the class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing drops a response still in flight, so its callbacks do not run against a
        // destroyed activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
