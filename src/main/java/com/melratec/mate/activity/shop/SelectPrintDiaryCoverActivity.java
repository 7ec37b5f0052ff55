/*
 * Lets the user pick a printed-diary cover from a server list, edit its title and author, and
 * replace its custom picture area; it then renders the cover to an image, uploads it and returns
 * the chosen entry. onCreate reads the starting title and author, installs the keyboard watcher
 * and the horizontal list, and requests the first page. A successful response selects the first
 * entry, and setCoverData draws it. Tapping a list item, or getting a crop back from the crop
 * screen, changes the shown entry, and setCoverData redraws it. Confirming runs screenPic, which
 * draws the cover layout into a PNG, and then uploadPic, which on success stores the URL in
 * mSelectBean and finishes with that entry as the result.
 */
package com.melratec.mate.activity.shop;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.ChooseCoverActivity;
import com.melratec.mate.adapter.PrintDiaryCoverAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.PrintDiaryCoverEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.NativeUtil;
import com.melratec.mate.utils.UploadPicManager;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.dialog.DialogShower;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述:印刷日记，选择封面
 */
public class SelectPrintDiaryCoverActivity extends SwipeBackActivity {
    private static final String TAG = "SelectPrintDiaryCoverAc";
    TextView mTitleBarTV;    //标题
    TextView mTitleRightTV;    //确认
    RelativeLayout CoverParentLayoutLL;
    ImageView mCoverIV;
    RelativeLayout mCoverLayoutRL;
    RelativeLayout mTitleParentRL;
    TextView mTitleTV;  //标题位置
    TextView mAuthorTV;  //作者
    RelativeLayout mTitleRL;
    RelativeLayout mAuthorRL;
    RecyclerView mRecyclerView;
    TextView tvReload;
    View v1;
    View v2;
    LinearLayout mRootLayout;
    RelativeLayout mBottomLayout;
    LinearLayout mInputLayoutLL;
    EditText mET;
    ImageView redCover1;
    ImageView resCover2;
    ImageView redCover3;
    ImageView mSelect;  //选择图片

    private int picWidth;
    private int picHeight;
    private float ph;
    private float pw;
    /**
     * The entry drawn on the cover. setCoverData does nothing while it is null, and screenPic
     * writes the edited title and author into it before it is returned.
     */
    private PrintDiaryCoverEntity.DataBean mSelectBean;
    /**
     * mName and mAuthor are used by setCoverData only when both are non-empty. Otherwise the
     * entry's own covername and subname are shown.
     */
    private String mName;    //编辑后的标题名字
    private String mAuthor;  //编辑后的作者名字
    private String mCropUrl; //选择图片url
    /**
     * Index into mListData of the entry whose custom picture the crop screen replaces. It stays 0
     * until an item is tapped, which matches the entry selected after loading.
     */
    private int mPosition; //选择条目的位置
    /**
     * The adapter shares this list, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private List<PrintDiaryCoverEntity.DataBean> mListData = new ArrayList<>();
    private PrintDiaryCoverAdapter mAdapter;
    /**
     * Sent to the server as the strings "1" and "20" under "page" and "count".
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    /**
     * Request code that identifies the crop screen's result in onActivityResult.
     */
    private int REQUEST_PRINT_COVER = 1;
    /**
     * inputConfirm writes the title only for 1. Any other value, including the default 0, writes
     * the author.
     */
    private int mType;   //编辑标题(1)或者作者(2)

    /**
     * Order matters here. ButterKnife.bind fills the view fields that initUI and initData use, and
     * initData must create mAdapter before requestData, whose response calls notifyDataSetChanged
     * on it. A missing "cover_name" or "cover_author" extra leaves null, which setCoverData treats
     * as empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_print_diary_cover);
        ButterKnife.bind(this);
        mName = getIntent().getStringExtra("cover_name");
        mAuthor = getIntent().getStringExtra("cover_author");
        initUI();
        initData();
        requestData();
    }

    private void initData() {
        mAdapter = new PrintDiaryCoverAdapter(this, mListData, new PrintDiaryCoverAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // mPosition and mSelectBean are updated together before the redraw, so the crop
                // flow and the capture both use the tapped entry.
                mPosition = position;
                mSelectBean = mListData.get(mPosition);
                setCoverData();
            }
        });
        WrapContentLinearLayoutManager wc = new WrapContentLinearLayoutManager(this);
        wc.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(wc);
        mRecyclerView.setAdapter(mAdapter);
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload sends the same page number again and appends the response to mListData.
                requestData();
            }
        });
    }
    private void initUI() {
        mTitleBarTV.setText(getString(R.string.edit_cover));
        mTitleRightTV.setText(getString(R.string.confirm));
        mTitleRightTV.setVisibility(View.VISIBLE);

        // 弹出软键盘和隐藏软键盘都会触发该事件
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int height = rect.bottom - rect.top;
                // 判断可见高度 和 rootView的高度 进行比较
                boolean hidden = ((double) height) / decorView.getHeight() < 0.80;
                // With a 1920 px decor view and a 1000 px visible frame the ratio is about 0.52,
                // so the bottom layout is hidden and the input bar is shown. With an 1850 px frame
                // the ratio is about 0.96, so the bottom layout comes back.
                if (hidden) {
                    mBottomLayout.setVisibility(View.GONE);
                    mInputLayoutLL.setVisibility(View.VISIBLE);
                } else {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mInputLayoutLL.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sizes the cover area to what is left of DiaryApplication.getHeight() after the status
        // bar, a 46 dp title bar and a 128 dp bottom layout. For example, with height 1920, a 72
        // px status bar and dip2px giving 138 and 384, the area is 1920 − 72 − 138 − 384 = 1326
        // px. The size is recomputed on every resume.
        int statusBarHeight = Utils.getStatusHeight(this);
        int titleBarHeight = DensityUtil.dip2px(46);
        int bottomLayoutHeight = DensityUtil.dip2px(128);
        int coverAreaHeight = DiaryApplication.getHeight() - statusBarHeight - titleBarHeight - bottomLayoutHeight;

        ViewGroup.LayoutParams layoutParams = CoverParentLayoutLL.getLayoutParams();
        layoutParams.height = coverAreaHeight;
        CoverParentLayoutLL.setLayoutParams(layoutParams);

        // Pairs with onPageEnd in onPause, using the same class name as the page key.
        MobclickAgent.onPageStart(getClass().getName());
    }

    /**
     * 刷新封面界面
     */
    private void setCoverData() {
        // Glide loads the background image asynchronously, so every layout change below runs in
        // onResourceReady, after the image has arrived.
        if (mSelectBean == null) {
            return;
        }
        Glide.with(this).load(mSelectBean.coverimg)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mCoverIV.setImageDrawable(resource);
                        mTitleParentRL.setVisibility(View.VISIBLE);
                        int width = DiaryApplication.getWidth();
                        int height = DiaryApplication.getHeight();

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleParentRL.getLayoutParams();
                        // Server coordinates are in the entry's own units (coverwidth by
                        // coverheight) and are scaled into a 274 by 432 dp frame before dip2px.
                        // For example, textleft 100 with coverwidth 548 gives a left margin of 100
                        // × 274 / 548 = 50 dp.
                        layoutParams.leftMargin = DensityUtil.dip2px(mSelectBean.textleft  * 274/ mSelectBean.coverwidth);
                        layoutParams.topMargin = DensityUtil.dip2px(mSelectBean.texttop * 432 / mSelectBean.coverheight);
                        mTitleParentRL.setLayoutParams(layoutParams);

                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mSelect.getLayoutParams();
                        layoutParams1.width = DensityUtil.dip2px(mSelectBean.customwidth * 274 / mSelectBean.coverwidth);
                        layoutParams1.height = DensityUtil.dip2px(mSelectBean.customheight * 432 / mSelectBean.coverheight);
                        layoutParams1.leftMargin = DensityUtil.dip2px(mSelectBean.customleft * 274 / mSelectBean.coverwidth);
                        layoutParams1.topMargin = DensityUtil.dip2px(mSelectBean.customtop * 432 / mSelectBean.coverheight);
                        mSelect.setLayoutParams(layoutParams1);
                        // mSelect and redCover3 get the same LayoutParams object, so the tappable
                        // overlay covers exactly the custom picture area.
                        redCover3.setLayoutParams(layoutParams1);

                        // A crop path set in onActivityResult is loaded as a local File into
                        // mSelect, and the full cover image is hidden. Without a crop path the
                        // plain cover image is shown.
                        if (mSelectBean.cropurl != null) {
                            mSelect.setVisibility(View.VISIBLE);
                            Log.d(TAG, "onResourceReady: " + mSelectBean.cropurl);
                            File file = new File(mListData.get(mPosition).cropurl);
                            Glide.with(SelectPrintDiaryCoverActivity.this).load(file).into(mSelect);
                            mCoverIV.setVisibility(View.GONE);
                        } else {
                            mSelect.setVisibility(View.GONE);
                            mCoverIV.setVisibility(View.VISIBLE);
                        }

                        // Both edited names must be non-empty to be used. If either is empty, both
                        // fall back to the entry's covername and subname.
                        if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mAuthor)) {
                            mTitleTV.setText(mName);
                            mAuthorTV.setText(mAuthor);
                        } else {
                            mTitleTV.setText(mSelectBean.covername);
                            mAuthorTV.setText(mSelectBean.subname);
                        }

                        // textalign must not be null, because switching on a null String throws. A
                        // value other than L, C or R leaves the gravity and spacer weights as they
                        // were. The weights of the v1 and v2 spacers (wrap-content height)
                        // shift the text block.
                        switch (mSelectBean.textalign) {
                            // For L both spacers have weight 0, so the text block sits against the
                            // left edge.
                            case "L":
                                mTitleTV.setGravity(Gravity.LEFT);
                                mAuthorTV.setGravity(Gravity.LEFT);
                                LinearLayout.LayoutParams pp1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.f);
                                v1.setLayoutParams(pp1);
                                v2.setLayoutParams(pp1);
                                break;
                            // For C both spacers have weight 1 and share the free space equally,
                            // which centres the block.
                            case "C":
                                mTitleTV.setGravity(Gravity.CENTER);
                                mAuthorTV.setGravity(Gravity.CENTER);
                                LinearLayout.LayoutParams pp2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.f);
                                v1.setLayoutParams(pp2);
                                v2.setLayoutParams(pp2);

                                break;
                            // For R only v1 takes the free space, which pushes the block to the
                            // right.
                            case "R":
                                mTitleTV.setGravity(Gravity.RIGHT);
                                mAuthorTV.setGravity(Gravity.RIGHT);
                                LinearLayout.LayoutParams pp3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.f);
                                v1.setLayoutParams(pp3);
                                v2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.f));
                                break;
                        }
                        // Each overlay blinks twice and ends fully opaque (see showAnim).
                        showAnim(redCover1);
                        showAnim(resCover2);
                        showAnim(redCover3);
                    }
                });
    }

    private void requestData() {
        // The request runs on an io thread and the results are observed on the main thread, so
        // both callbacks can touch views. The pending dialog is dismissed on both the success path
        // and the error path.
        AlertDialog alertDialog = DialogShower.showPending(this);
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + mPageNum);
        params.put("count", "" + mPageSize);
        RetrofitHelper.getShopApi().getPrintDiaryCoverList(params).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(printDiaryCoverEntity -> {
            tvReload.setVisibility(View.GONE);
            alertDialog.dismiss();
            // A reCode other than "0" shows the server message and the reload button so the user
            // can retry.
            if ("0".equals(printDiaryCoverEntity.reCode)) {
                // New entries are appended, and the first item becomes the selected one in both
                // the adapter and the cover. An empty list leaves whatever cover was drawn before.
                mListData.addAll(printDiaryCoverEntity.data);
                mAdapter.mSelectItem = 0;
                mAdapter.notifyDataSetChanged();
                if (!mListData.isEmpty()) {
                    mSelectBean = mListData.get(0);
                    setCoverData();
                }

            } else {
                tvReload.setVisibility(View.VISIBLE);
                CustomToask.showToast(printDiaryCoverEntity.reMsg);
            }
        }, throwable -> {
            // Any error, from the network or from parsing, shows the reload button and the
            // no-network toast.
            tvReload.setVisibility(View.VISIBLE);
            alertDialog.dismiss();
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
                // Confirm needs at least one loaded cover, because screenPic writes into
                // mSelectBean.
                if (mListData.size() == 0) {
                    CustomToask.showToast(getString(R.string.please_choose_cover));
                    return;
                }
                screenPic();
                break;
            case R.id.red_cover3:
                Intent intent = new Intent(this, ChooseCoverActivity.class);
                intent.putExtra("type", 1);
                // The crop screen gets the custom area's size in the same 274 by 432 dp frame that
                // setCoverData uses. For example, customwidth 300 with coverwidth 548 gives 150.
                // The result comes back through onActivityResult.
                intent.putExtra("width", mListData.get(mPosition).customwidth * 274 / mListData.get(mPosition).coverwidth);
                intent.putExtra("height", mListData.get(mPosition).customheight * 432 / mListData.get(mPosition).coverheight);
                intent.putExtra("upload_pic_type", 7);
                startActivityForResult(intent, REQUEST_PRINT_COVER);
                break;
            case R.id.tv_title:
                // mType records which text the shared input field is editing. Showing the keyboard
                // fires the layout listener, which reveals the input bar prefilled with the
                // current text and with the cursor moved to its end.
                mType = 1;
                Utils.showKeyboard(mET);
                mET.setText(mTitleTV.getText().toString());
                Utils.endCursor(mET);
                break;
            case R.id.tv_author:
                mType = 2;
                Utils.showKeyboard(mET);
                mET.setText(mAuthorTV.getText().toString());
                Utils.endCursor(mET);
                break;
            case R.id.tv_confirm:
                inputConfirm();
                break;
        }
    }

    private void inputConfirm() {
        String content = mET.getText().toString().trim();
        // Input that is only whitespace is rejected with a toast, and the keyboard stays up.
        if (content.length() == 0) {
            CustomToask.showToast(getString(R.string.please_input_content));
            return;
        }
        if (mType == 1) {
            mTitleTV.setText(content);
        } else {
            mAuthorTV.setText(content);
        }
        // Clearing mET and hiding the keyboard lets the layout listener bring the bottom layout
        // back.
        mET.setText("");
        Utils.hideKeybord(this);
    }

    /**
     * 保存封面图片
     */
    private void screenPic() {
        // The overlays and the title and author backgrounds are hidden before drawing, so they do
        // not appear in the bitmap.
        redCover1.setVisibility(View.GONE);
        resCover2.setVisibility(View.GONE);
        redCover3.setVisibility(View.GONE);

        mTitleRL.setBackgroundResource(R.color.transparent);
        mAuthorRL.setBackgroundResource(R.color.transparent);

        // Copies the on-screen texts into the entry, so the returned entry matches the rendered
        // image.
        mSelectBean.covername = mTitleTV.getText().toString();
        mSelectBean.subname = mAuthorTV.getText().toString();

        mCoverLayoutRL.setDrawingCacheEnabled(true);
        mCoverLayoutRL.setBackgroundResource(R.color.white);  //背景输出是透明的所以设置成白色背景
        // createBitmap needs a view that has been laid out with a width and height above zero;
        // otherwise it throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(mCoverLayoutRL.getWidth(), mCoverLayoutRL.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mCoverLayoutRL.draw(canvas);

        // The file is named by the current time in milliseconds, so each capture writes a new file
        // in the external cache, saved at quality 100.
        String filePath = FileUtils.getExternalCachePath() + "/" + System.currentTimeMillis() + ".png";
        NativeUtil.saveBitmap(bitmap, 100, filePath, true);
        uploadPic(filePath);
    }

    private void uploadPic(String filePath) {
        AlertDialog alertDialog = DialogShower.showPending(this);
        UploadPicManager.getToken(UploadPicManager.TYPE_ORDER, "", filePath, new UploadPicManager.UploadPicListener() {
            @Override
            public void onSuccess(String url) {
                alertDialog.dismiss();
                // An empty URL is handled like onFail: the activity stays open.
                if (!TextUtils.isEmpty(url)) {
                    // A path without "http" gets DiaryApplication.referer and a slash put in
                    // front, so "a/b.png" becomes referer + "/a/b.png". A URL that contains "http"
                    // is used as it is.
                    if (!url.contains("http")){
                        url = DiaryApplication.referer + "/" + url;
                    }
                    mSelectBean.defaultimg = url;
                    Intent intent = new Intent();
                    intent.putExtra("print_cover", mSelectBean);
                    // The caller receives result code 0 with the updated entry under
                    // "print_cover".
                    setResult(0, intent);
                    finish();
                }
            }

            @Override
            public void onFail() {
                // Only the dialog is closed, and the screen stays open for another confirm.
                alertDialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    //编辑封面图裁剪后返回图片Url
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 from the crop request is handled. Other results leave the cover
        // unchanged.
        if (requestCode == REQUEST_PRINT_COVER && resultCode == 2) {
            mCropUrl = data.getStringExtra("imageurl");
            // Copying the visible texts into mName and mAuthor keeps the edits across the redraw,
            // because setCoverData would otherwise reset them to the entry's names. An empty field
            // keeps the earlier value.
            if (mTitleTV.getText().toString().length() > 0)
                mName = mTitleTV.getText().toString();
            if (mAuthorTV.getText().toString().length() > 0)
                mAuthor = mAuthorTV.getText().toString();
            // Storing the path on the list item lets both setCoverData and the adapter show the
            // cropped picture.
            mListData.get(mPosition).cropurl = mCropUrl;
            setCoverData();
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showAnim(final ImageView imageView) {
        // The keyframes 1, 0, 1, 0, 1 are spread evenly over 1500 ms, which gives four fades of
        // about 375 ms each and ends fully visible.
        ObjectAnimator sion = ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 0.0f, 1.0f, 0.0f, 1.0f);
        sion.setDuration(1500);
        sion.start();
    }
}
