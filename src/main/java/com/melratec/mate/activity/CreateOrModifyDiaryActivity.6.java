package com.melratec.mate.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melratec.mate.R;
import com.melratec.mate.adapter.CustomColorAdapter;
import com.melratec.mate.adapter.TextColorNewAdapter;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.bean.common.ColorBean;
import com.melratec.mate.dialog.VipDialog;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.entity.MoreBgResEntity;
import com.melratec.mate.network.entity.StickerResEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.DiaryStickerView;
import com.melratec.mate.widget.GridItemDecoration;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.LaceParentLayout;
import com.melratec.mate.widget.RectView;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.umeng.analytics.MobclickAgent;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Diary editor screen. It owns the color grids, opens the editor screens for each tab, and asks
 * before leaving when the diary has changes.
 */
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    Context mContext;

    View mCurrentView;

    LinearLayout mFuncLayout;

    LaceParentLayout mLaceParentLayout;

    ImageView mEffectImg;

    RelativeLayout mPageLayout;

    RecyclerView mRvColor;

    RecyclerView mRvBgColor;

    RecyclerView mRvFuncColor;

    RecyclerView mVipBgRecycler;

    RecyclerView mVipPasterRecycler;

    private Animation mOperatingAnim;

    private String userId;

    private String mUploadPicNamePrefix;// 图片名称前缀

    private Map<String, String> map = new HashMap<>();

    private boolean mIsUseLace = false;

    CustomColorAdapter mCustomColorAdapter;

    private CustomColorAdapter mCustomBgAdapter;

    TextColorNewAdapter mVipPasterColorAdapter;

    private TextColorNewAdapter mVipBgColorAdapter;

    private List<MoreBgResEntity.TagBean> mBgTagList;

    private boolean mIsArtist;

    int mCustomBgColor;
    List<StickerResEntity.TagBean> mStickerTagList;
    List<ColorBean> mPasterColorList;
    private List<ColorBean> mBgColorList;
    private int lightcolor;
    int mAlphaLayoutClickType;

    /**
     * Loads the VIP sticker colors from the server and builds their grid. Picking one recolors the
     * selected sticker for VIP users; other users are shown the VIP dialog instead.
     */
    private void getVipPasterColor() {
        Map<String, Object> map = new HashMap<>();
        map.put("limit", "paster");
        RequestBody encryptRequestBody = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getVipApi().getVipColorByOptions(encryptRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Any other busCode, or a failed request, leaves the VIP grid without an
                    // adapter. Errors are only printed.
                    if ("0".equals(entity.getBusCode())) {
                        // 会员颜色以分号分隔
                        String[] colors = entity.getColor().split(";");
                        mVipPasterColorAdapter = new TextColorNewAdapter(mContext, colors);
                        // Two rows, scrolling horizontally, matching the normal color grids.
                        GridLayoutManager manager = new WrapContentGridLayoutManager(mContext, 2);
                        manager.setOrientation(GridLayoutManager.HORIZONTAL);
                        mVipPasterRecycler.setLayoutManager(manager);
                        mVipPasterRecycler.addItemDecoration(new GridItemDecoration(mContext, true,
                                mContext.getResources().getDrawable(R.drawable.color_divider)));
                        mVipPasterRecycler.setAdapter(mVipPasterColorAdapter);
                        mVipPasterColorAdapter.setOnColorClickListenet(s -> {
                            // VIP status is read from SPUtils on each click, not when the grid
                            // loads, so a status change while the screen is open applies to the
                            // next tap.
                            if (SPUtils.getBoolean("is_vip", false)) {
                                mVipPasterColorAdapter.setTextColor(s);
                                mVipPasterColorAdapter.notifyDataSetChanged();
                                if (mCurrentView instanceof DiaryStickerView) {
                                    // Capture the sticker's current color and alpha before
                                    // setImgColor changes it. Reordering would hand
                                    // diaryChangeListener the new color instead of the old one.
                                    RevokeProperty property = new RevokeProperty();
                                    property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
                                    property.setAlpha(mCurrentView.getAlpha());
                                    ((DiaryStickerView) mCurrentView).setImgColor(Color.parseColor(s));
                                    diaryChangeListener(mCurrentView, 6, property);
                                }
                            } else {
                                VipDialog dialog = new VipDialog(mContext);
                                dialog.setContentText("\u5f00\u901aVIP\u5373\u523b\u4eab\u6709\u7cbe\u9009\u7d20\u6750");
                                dialog.setOnCancelClickListener(() -> dialog.dismiss());
                                dialog.setOnConfirmClickListener(() -> dialog.dismiss());
                                dialog.show();
                            }
                        });
                    }
                }, e -> e.printStackTrace());
    }

    /**
     * Loads the VIP background colors. Depending on mAlphaLayoutClickType, a VIP pick recolors the
     * selected sticker or sets the page background, and it clears any normal background selection.
     */
    private void getVipBgColor() {
        Map<String, Object> map = new HashMap<>();
        map.put("limit", "bg");
        RequestBody encryptRequestBody = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getVipApi().getVipColorByOptions(encryptRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.getBusCode())) {
                        // 会员颜色以分号分隔
                        String[] colors = entity.getColor().split(";");
                        mVipBgColorAdapter = new TextColorNewAdapter(mContext, colors);
                        GridLayoutManager manager = new WrapContentGridLayoutManager(mContext, 2);
                        manager.setOrientation(GridLayoutManager.HORIZONTAL);
                        mVipBgRecycler.setLayoutManager(manager);
                        mVipBgRecycler.addItemDecoration(new GridItemDecoration(mContext, true,
                                mContext.getResources().getDrawable(R.drawable.color_divider)));
                        mVipBgRecycler.setAdapter(mVipBgColorAdapter);
                        mVipBgColorAdapter.setOnColorClickListenet(s -> {
                            if (SPUtils.getBoolean("is_vip", false)) {
                                // Parsed once and reused by both branches. Color.parseColor throws
                                // IllegalArgumentException on a string it cannot read.
                                int parseColor = Color.parseColor(s);
                                mVipBgColorAdapter.setTextColor(s);
                                mVipBgColorAdapter.notifyDataSetChanged();
                                // 选中会员颜色时清除普通背景颜色的选中状态
                                mBgColorList.clear();
                                // Clear and refill the same list rather than assigning a new one,
                                // because mCustomBgAdapter holds this list instance and would not
                                // see a replacement. Every normal background color goes back to
                                // unselected, so only the VIP pick shows as chosen.
                                for (int color : mBgColors) {
                                    mBgColorList.add(new ColorBean(color, false));
                                }
                                mCustomBgAdapter.notifyDataSetChanged();
                                // Type 0 recolors the current sticker and does nothing if the
                                // selection is not a DiaryStickerView. Any other value applies the
                                // color to the page background.
                                if (mAlphaLayoutClickType == 0) {
                                    if (mCurrentView instanceof DiaryStickerView) {
                                        RevokeProperty property = new RevokeProperty();
                                        property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
                                        property.setAlpha(mCurrentView.getAlpha());
                                        ((DiaryStickerView) mCurrentView).setImgColor(parseColor);
                                        mVipBgColorAdapter.notifyDataSetChanged();
                                        diaryChangeListener(mCurrentView, 6, property);
                                    }
                                } else {
                                    mVipBgColorAdapter.notifyDataSetChanged();
                                    // Kept in mCustomBgColor as well as passed to setBg.
                                    mCustomBgColor = parseColor;
                                    setBg(null, mCustomBgColor, true);
                                }
                            } else {
                                VipDialog dialog = new VipDialog(mContext);
                                dialog.setContentText("\u5f00\u901aVIP\u5373\u523b\u4eab\u6709\u7cbe\u9009\u7d20\u6750");
                                dialog.setOnCancelClickListener(() -> dialog.dismiss());
                                dialog.setOnConfirmClickListener(() -> dialog.dismiss());
                                dialog.show();
                            }
                        });
                    }
                }, e -> e.printStackTrace());
    }

    /**
     * Builds the normal sticker, background and brush color grids. Within each grid, selection is
     * kept to one item by clearing every flag before marking the clicked one.
     */
    private void initRv() {
        mPasterColorList = new ArrayList<>();
        for (int color : mCustomColors) {
            mPasterColorList.add(new ColorBean(color, false));
        }
        mRvColor.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false));
        mCustomColorAdapter = new CustomColorAdapter(R.layout.item_custom_color, mPasterColorList);
        mRvColor.addItemDecoration(new GridItemDecoration(mContext, false,
                mContext.getResources().getDrawable(R.drawable.edit_paster_bg)));
        mRvColor.setAdapter(mCustomColorAdapter);

        mBgColorList = new ArrayList<>();
        for (int color : mBgColors) {
            mBgColorList.add(new ColorBean(color, false));
        }
        mCustomBgAdapter = new CustomColorAdapter(R.layout.item_custom_color, mBgColorList);
        mRvBgColor.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false));
        mRvBgColor.addItemDecoration(new GridItemDecoration(mContext, false,
                mContext.getResources().getDrawable(R.drawable.edit_back_bg)));
        mRvBgColor.setAdapter(mCustomBgAdapter);

        mCustomColorAdapter.setOnItemClickListener((adapter, view, position) -> {
            ColorBean item = (ColorBean) adapter.getItem(position);
            // Null until the VIP paster colors load with busCode "0". Until then there is no VIP
            // highlight to clear.
            if (mVipPasterColorAdapter != null) {
                mVipPasterColorAdapter.setTextColor("");
                mVipPasterColorAdapter.notifyDataSetChanged();
            }
            if (item != null) {
                if (mAlphaLayoutClickType == 0) {
                    if (mCurrentView instanceof DiaryStickerView) {
                        RevokeProperty property = new RevokeProperty();
                        property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
                        property.setAlpha(mCurrentView.getAlpha());
                        ((DiaryStickerView) mCurrentView).setImgColor(ContextCompat.getColor(mContext, item.getColor()));
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            ((ColorBean) adapter.getData().get(i)).setSelected(false);
                        }
                        item.setSelected(true);
                        adapter.notifyDataSetChanged();
                        diaryChangeListener(mCurrentView, 6, property);
                    }
                } else {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        ((ColorBean) adapter.getData().get(i)).setSelected(false);
                    }
                    item.setSelected(true);
                    adapter.notifyDataSetChanged();
                    mCustomBgColor = ContextCompat.getColor(mContext, item.getColor());
                    setBg(null, mCustomBgColor, true);
                }
            }
        });

        mCustomBgAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mVipBgColorAdapter != null) {
                mVipBgColorAdapter.setTextColor("");
                mVipBgColorAdapter.notifyDataSetChanged();
            }
            ColorBean item = (ColorBean) adapter.getItem(position);
            if (item != null) {
                if (mAlphaLayoutClickType == 0) {
                    if (mCurrentView instanceof DiaryStickerView) {
                        RevokeProperty property = new RevokeProperty();
                        property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
                        property.setAlpha(mCurrentView.getAlpha());
                        ((DiaryStickerView) mCurrentView).setImgColor(ContextCompat.getColor(mContext, item.getColor()));
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            ((ColorBean) adapter.getData().get(i)).setSelected(false);
                        }
                        item.setSelected(true);
                        adapter.notifyDataSetChanged();
                        diaryChangeListener(mCurrentView, 6, property);
                    }
                } else {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        ((ColorBean) adapter.getData().get(i)).setSelected(false);
                    }
                    item.setSelected(true);
                    adapter.notifyDataSetChanged();
                    mCustomBgColor = ContextCompat.getColor(mContext, item.getColor());
                    setBg(null, mCustomBgColor, true);
                }
            }
        });

        // 画笔颜色
        mRvFuncColor.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false));
        // From here on mCustomColorAdapter refers to the brush-color adapter. The sticker grid
        // keeps the listener set on its own adapter above. Both adapters share mPasterColorList,
        // so selection flags set here also show in the sticker grid when it rebinds.
        mCustomColorAdapter = new CustomColorAdapter(R.layout.item_custom_color, mPasterColorList);
        mRvFuncColor.addItemDecoration(new GridItemDecoration(mContext, false,
                mContext.getResources().getDrawable(R.drawable.edit_huabi_bg)));
        mRvFuncColor.setAdapter(mCustomColorAdapter);
        mCustomColorAdapter.setOnItemClickListener((adapter, view, position) -> {
            ColorBean item = (ColorBean) adapter.getItem(position);
            if (item != null) {
                // Only stores the brush color; no view is redrawn here.
                lightcolor = ContextCompat.getColor(mContext, item.getColor());
                for (int i = 0; i < adapter.getData().size(); i++) {
                    ((ColorBean) adapter.getData().get(i)).setSelected(false);
                }
                item.setSelected(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void onClickTabSticker() {
        // Leave lace mode before opening another editor. The global flag and the layout's own flag
        // are reset together so they stay in step.
        mIsUseLace = false;
        Constants.LACE_MODE = false;
        mLaceParentLayout.setInLaceMode(false);
        mFuncLayout.setVisibility(View.GONE);
        Intent intent = new Intent(mContext, DiaryStickerNewActivity.class);
        intent.putExtra("isArtist", mIsArtist);
        // The cast throws ClassCastException if the list implementation is not Serializable.
        intent.putExtra("tagList", (Serializable) mStickerTagList);
        // Each editor has its own request code (background 0, sticker 1, text 2, lace 4, template
        // 7) so results can be told apart.
        startActivityForResult(intent, 1);
        // Switches off the activity transition animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Unlike the other tabs, this keeps the current lace mode and function panel as they are.
     */
    private void onClickTabBrush() {
        Intent intent = new Intent(mContext, DiaryLaceActivity.class);
        intent.putExtra("isArtist", mIsArtist);
        startActivityForResult(intent, 4);
        overridePendingTransition(0, 0);

    }

    private void onClickTabText() {
        mIsUseLace = false;
        Constants.LACE_MODE = false;
        mLaceParentLayout.setInLaceMode(false);
        mFuncLayout.setVisibility(View.GONE);
        Intent intent = new Intent(mContext, DiaryTextEditActivity.class);
        intent.putExtra("isArtist", mIsArtist);
        startActivityForResult(intent, 2);
        overridePendingTransition(0, 0);

    }

    private void onClickTabBackground() {
        mIsUseLace = false;
        Constants.LACE_MODE = false;
        mLaceParentLayout.setInLaceMode(false);
        mFuncLayout.setVisibility(View.GONE);
        Intent intent = new Intent(mContext, DiaryBgActivity.class);
        intent.putExtra("isArtist", mIsArtist);
        intent.putExtra("tagList", (Serializable) mBgTagList);
        startActivityForResult(intent, 0);
        overridePendingTransition(0, 0);
    }

    private void onClickTabTemplate() {
        mIsUseLace = false;
        Constants.LACE_MODE = false;
        mLaceParentLayout.setInLaceMode(false);
        mFuncLayout.setVisibility(View.GONE);
        startActivityForResult(new Intent(mContext, DiaryTemplateActivity.class), 7);
        overridePendingTransition(0, 0);
    }

    private void onClickTabImage() {
        mIsUseLace = false;
        Constants.LACE_MODE = false;
        mLaceParentLayout.setInLaceMode(false);
        mFuncLayout.setVisibility(View.GONE);
        // Started without a request code, so no result comes back to this activity.
        startActivity(new Intent(mContext, ChooseImgActivity.class));
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish only happens through the
        // check below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 有改动时提示保存草稿
            if (!diaryIsChanged()) {
                finish();
            } else {
                showSaveDraftDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the effect animation each time the screen becomes visible again.
        if (mOperatingAnim != null) {
            mEffectImg.startAnimation(mOperatingAnim);
        }
        mPageLayout.setVisibility(View.VISIBLE);

        // Rebuilt on every resume, so each return from another screen gets a new prefix. The
        // timestamp has one-second resolution, so two resumes within the same second give the same
        // prefix. A null userId becomes the text "null".
        mUploadPicNamePrefix = userId + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + "android";

        MobclickAgent.onPageStart(this.getClass().getName());

    }

    /**
     * Routes the move to whichever view type is selected. Any other type, or no selection, is
     * ignored.
     */
    private void moveView(float x, float y, int direction) {
        if (mCurrentView instanceof DiaryBaseView) {
            // Background views are never moved; only other DiaryBaseView items are.
            if (!((DiaryBaseView) mCurrentView).getIsBg())
                ((DiaryBaseView) mCurrentView).moveView(x, y, direction);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).moveView(x, y, direction);
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).moveView(x, y, direction);
        }
    }

}
