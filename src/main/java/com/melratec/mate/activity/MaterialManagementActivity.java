/*
 * Shows the user's material in five swipeable tabs and deletes the items held in the selection
 * list of the current tab. onCreate binds the views, builds the five fragments, pager and
 * indicator, then fills in the tab titles. The page-change listener records the current page in
 * mTabType, which delete uses to pick a per-type delete method. Each delete method checks that its
 * list is non-empty and asks for confirmation. Except for custom backgrounds, it then sends the
 * ids to the server. Finally it removes database rows and local files on a pool thread, clears the
 * list, and posts back to the main thread to refresh the fragment and close the progress dialog.
 */
package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.CustomBgItem;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.DiaryLaceItem;
import com.melratec.mate.adapter.DiaryStickerItem;
import com.melratec.mate.adapter.IndicatorAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.CustomBgTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryBgTable;
import com.melratec.mate.db.DiaryStickerTable;
import com.melratec.mate.db.StickerRecentUseTable;
import com.melratec.mate.fragment.MaterialBackgroundFragment;
import com.melratec.mate.fragment.MaterialCustomBgFragment;
import com.melratec.mate.fragment.MaterialLaceFragment;
import com.melratec.mate.fragment.MaterialStickerFragment;
import com.melratec.mate.fragment.MaterialTemplateFragment;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.TemplateEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.dialog.BottomConfirmDialog;
import com.melratec.mate.widget.dialog.DialogShower;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MaterialManagementActivity extends SwipeBackActivity {
    TextView mTitle;
    TextView mRightText;
    ScrollIndicatorView mScrollIndicatorView;
    ViewPager mViewPager;
    Button del_btn;
    private IndicatorAdapter mTabAdapter;
    private List<String> mTabTextList = new ArrayList<>();
    private IndicatorViewPager mIndicatorViewPager;
    /**
     * Index of the current page, 0 to 4, in the same order as fragmentList and mTabTextList. It
     * starts at 0 because the listener only fires on a page change, so the first tab counts as
     * selected at launch.
     */
    private int mTabType = 0;
    private MaterialStickerFragment mStickerFragment;
    private MaterialBackgroundFragment mBgFragment;
    private MaterialLaceFragment mLaceFragment;
    private MaterialTemplateFragment mTemplateFragment;
    private MaterialCustomBgFragment mMaterialCustomBgFragment;
    /**
     * Each selection list is read by its delete method and emptied on a pool thread after the
     * local deletion.
     */
    public List<DiaryStickerItem> mStickerSelectData = new ArrayList<>();
    public List<DiaryBgItem> mBgSelectData = new ArrayList<>();
    public List<CustomBgItem> mCustomBgSelectData = new ArrayList<>();
    public List<DiaryLaceItem> mLaceSelectData = new ArrayList<>();
    public List<TemplateEntity.DataBean.TemplateBean> mTemplateSelectData = new ArrayList<>();
    /**
     * The insertion order in initUI fixes each fragment's tab position, which delete's switch
     * relies on.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * These values are sent as the material type in deleteMaterial's server request. Custom
     * backgrounds have no entry because delCustomBg makes no server call.
     */
    private final static String RESOURCE_TEMP = "temp";
    private final static String RESOURCE_BG = "bg";
    private final static String RESOURCE_STICKER = "paster";
    private final static String RESOURCE_LACE = "brush";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_management);
        ButterKnife.bind(this);
        initUI();
        initData();
    }

    /**
     * Titles are added after initUI has built the adapter around this same list, so
     * notifyDataSetChanged is needed for the tabs to appear. The order must match fragmentList.
     */
    private void initData() {
        mTabTextList.add(getString(R.string.sticker));
        mTabTextList.add(getString(R.string.background));
        mTabTextList.add(getString(R.string.lace));
        mTabTextList.add(getString(R.string.template));
        mTabTextList.add(getString(R.string.custom_background));
        mTabAdapter.notifyDataSetChanged();
    }

    /**
     * Must run before initData, which calls notifyDataSetChanged on the adapter created here.
     */
    private void initUI() {
        mTitle.setText(getString(R.string.material_management));
        mRightText.setText(R.string.delete);
        mRightText.setVisibility(View.VISIBLE);
        mStickerFragment = new MaterialStickerFragment();
        mBgFragment = new MaterialBackgroundFragment();
        mLaceFragment = new MaterialLaceFragment();
        mTemplateFragment = new MaterialTemplateFragment();
        mMaterialCustomBgFragment = new MaterialCustomBgFragment();

        fragmentList.add(mStickerFragment);
        fragmentList.add(mBgFragment);
        fragmentList.add(mLaceFragment);
        fragmentList.add(mTemplateFragment);
        fragmentList.add(mMaterialCustomBgFragment);

        // With five pages and a limit of 5, every page stays attached once created instead of
        // being torn down when swiped off screen.
        mViewPager.setOffscreenPageLimit(5);
        Drawable drawable = getResources().getDrawable(R.mipmap.scrollbar);
        ScrollBar scrollBar = new DrawableBar(this, drawable, ScrollBar.Gravity.BOTTOM_FLOAT);
        mScrollIndicatorView.setScrollBar(scrollBar);
        mTabAdapter = new IndicatorAdapter(this, getSupportFragmentManager(),
                mTabTextList, mScrollIndicatorView) {
            @Override
            public Fragment getFragmentForPage(int position) {
                return fragmentList.get(position);
            }
        };
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mIndicatorViewPager.setAdapter(mTabAdapter);
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // currentItem is the new page index, for example 3 after swiping to the template
                // tab.
                mTabType = currentItem;
            }
        });
    }

    /**
     * Shared target for the three bound click listeners. Any id other than back and right_text,
     * such as del_num, reaches default and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                delete();
                break;
            default:
                break;
        }
    }

    /**
     * Each case number is a tab position. For example, on the third tab mTabType is 2, so
     * deleteLace runs; a value outside 0 to 4 does nothing.
     */
    private void delete() {
        switch (mTabType) {
            case 0:
                deleteSticker();
                break;
            case 1:
                deleteBg();
                break;
            case 2:
                deleteLace();
                break;
            case 3:
                deleteTemplate();
                break;
            case 4:
                delCustomBg();
                break;
            default:
                break;
        }
    }

    /**
     * An empty selection only shows a toast. Otherwise all work happens later in onConfirm, after
     * the user confirms.
     */
    private void deleteTemplate() {
        try {
            if (mTemplateSelectData.size() == 0) {
                CustomToask.showToast(getResources().getString(R.string.no_select_template));
                return;
            }
            String dialogTitle = getResources().getString(R.string.confirm_delete) + mTemplateSelectData.size()
                    +  getResources().getString(R.string.delete_template);
            showDeleteDialog(new DialogConfirmListener() {
                @Override
                public void onConfirm() {
                    StringBuilder builder = new StringBuilder();
                    // Joins the ids with commas and no trailing separator, so ids 3, 7 and 9 give
                    // "3,7,9".
                    for (int i = 0; i <mTemplateSelectData.size() ; i++) {
                        if(i == 0){
                            builder.append(mTemplateSelectData.get(i).getId());
                        }else {
                            builder.append(",");
                            builder.append(mTemplateSelectData.get(i).getId());
                        }
                    }
                    // The server request is fired first and runs independently. Its outcome does
                    // not stop or change the local deletion that follows.
                    deleteMaterial(RESOURCE_TEMP, String.valueOf(builder));
                    // The progress dialog is shown on the main thread before the background work
                    // and is closed only from the posted runnable.
                    AlertDialog dialog = DialogShower.showPending(MaterialManagementActivity.this);
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < mTemplateSelectData.size(); i++) {
                                // The image resource is removed only when the delete reports
                                // exactly one row, so a template with no row keeps its files.
                                if (DatabaseBusiness.deleteTemplete(mTemplateSelectData.get(i).getId()) == 1) {
                                    Utils.deleteRes(mTemplateSelectData.get(i).getImageSign());
                                }
                            }
                            // Clearing here, after the loop, means the next delete on this tab
                            // starts from an empty selection.
                            mTemplateSelectData.clear();
                            // UI calls go back through the application's post, because this code
                            // runs on a pool thread.
                            DiaryApplication.mApplication.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    if (mTemplateFragment != null)
                                        mTemplateFragment.initData();
                                    CustomToask.showToast(getResources().getString(R.string.delete_success));
                                }
                            });
                        }
                    });
                }
            });
        }catch (Exception e){
            CustomToask.showToast(getResources().getString(R.string.delete_fail));
            e.printStackTrace();
        }
    }

    /**
     * Same flow as deleteTemplate, using lace items and the lace resource type.
     */
    private void deleteLace() {
        try {
            if (mLaceSelectData.size() == 0) {
                CustomToask.showToast(getResources().getString(R.string.no_select_lace));
                return;
            }
            String dialogTitle = getResources().getString(R.string.confirm_delete) + mLaceSelectData.size()
                    +  getResources().getString(R.string.delete_lace);
            showDeleteDialog(new DialogConfirmListener() {
                @Override
                public void onConfirm() {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i <mLaceSelectData.size() ; i++) {
                        if(i == 0){
                            builder.append(mLaceSelectData.get(i).id);
                        }else {
                            builder.append(",");
                            builder.append(mLaceSelectData.get(i).id);
                        }
                    }
                    deleteMaterial(RESOURCE_LACE, String.valueOf(builder));
                    AlertDialog dialog = DialogShower.showPending(MaterialManagementActivity.this);
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < mLaceSelectData.size(); i++) {
                                DiaryLaceItem diaryLaceItem = mLaceSelectData.get(i);
                                if (DatabaseBusiness.deleteLace(diaryLaceItem.id) == 1) {
                                    // Files are removed only when imageSign is set and iconSign is
                                    // a non-empty array. Otherwise only the database row goes.
                                    if (diaryLaceItem.imageSign != null && diaryLaceItem.iconSign != null && diaryLaceItem.iconSign.length > 0) {
                                        Utils.deleteRes(diaryLaceItem.imageSign);
                                        // Each lace has one image and any number of icons, and
                                        // every icon resource is deleted.
                                        for (String iconSign : diaryLaceItem.iconSign) {
                                            Utils.deleteRes(iconSign);
                                        }
                                    }
                                }
                            }
                            mLaceSelectData.clear();
                            DiaryApplication.mApplication.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    if (mLaceFragment != null)
                                        mLaceFragment.initData();
                                    CustomToask.showToast(getResources().getString(R.string.delete_success));
                                }
                            });
                        }
                    });
                }
            });
        }catch (Exception e){
            CustomToask.showToast(getResources().getString(R.string.delete_fail));
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other types, custom backgrounds make no server request. They are matched by their
     * picture path rather than an id.
     */
    private void delCustomBg() {
        try {
            if (mCustomBgSelectData.size() == 0) {
                CustomToask.showToast(getResources().getString(R.string.no_select_bg));
                return;
            }
            String dialogTitle = getResources().getString(R.string.confirm_delete) + mCustomBgSelectData.size()
                    +  getResources().getString(R.string.delete_bg);
            showDeleteDialog(new DialogConfirmListener() {
                @Override
                public void onConfirm() {
                    AlertDialog dialog = DialogShower.showPending(MaterialManagementActivity.this);
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (CustomBgItem customBgItem : mCustomBgSelectData) {
                                // The stored list is reloaded for each selected item. The loop
                                // stops at the first row whose img equals the item's pic, and
                                // items with an empty pic match nothing.
                                List<CustomBgTable> customBgs = DatabaseBusiness.getCustomBgList();
                                for (int i = 0; i < customBgs.size(); i++) {
                                    CustomBgTable customBg = customBgs.get(i);
                                    if (!TextUtils.isEmpty(customBgItem.pic)) {
                                        if (customBgItem.pic.equals(customBg.img)) {
                                            // img serves both as the row key and as the file path,
                                            // so the same value deletes the row and the file on
                                            // disk.
                                            DatabaseBusiness.deleteCustomBg(customBg.img);
                                            File file = new File(customBg.img);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            break;
                                        }
                                    }

                                }
                            }
                            mCustomBgSelectData.clear();
                            DiaryApplication.mApplication.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    if (mMaterialCustomBgFragment != null)
                                        mMaterialCustomBgFragment.initData();
                                    CustomToask.showToast(getResources().getString(R.string.delete_success));
                                }
                            });
                        }
                    });
                }
            });
        } catch (Exception e) {
            CustomToask.showToast(getResources().getString(R.string.delete_fail));
            e.printStackTrace();
        }
    }

    /**
     * Backgrounds follow the template flow, but are matched against the saved background list by
     * id.
     */
    private void deleteBg() {
        try {
            if (mBgSelectData.size() == 0) {
                CustomToask.showToast(getResources().getString(R.string.no_select_bg));
                return;
            }
            String dialogTitle = getResources().getString(R.string.confirm_delete) + mBgSelectData.size()
                    +  getResources().getString(R.string.delete_bg);
            showDeleteDialog(new DialogConfirmListener() {
                @Override
                public void onConfirm() {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i <mBgSelectData.size() ; i++) {
                        if(i == 0){
                            builder.append(mBgSelectData.get(i).id);
                        }else {
                            builder.append(",");
                            builder.append(mBgSelectData.get(i).id);
                        }
                    }
                    deleteMaterial(RESOURCE_BG, String.valueOf(builder));
                    AlertDialog dialog = DialogShower.showPending(MaterialManagementActivity.this);
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (DiaryBgItem bgItem : mBgSelectData) {
                                List<DiaryBgTable> myBgTables = DatabaseBusiness.getMyBgList();
                                for (int i = 0; i < myBgTables.size(); i++) {
                                    DiaryBgTable myBgTable = myBgTables.get(i);
                                    // Selected items without an id are skipped, so only their
                                    // selection is cleared.
                                    if (bgItem.id != null) {
                                        if (bgItem.id.equals(myBgTable.id)) {
                                            // A background has four image resources (head, body,
                                            // foot and whole), and all are removed along with the
                                            // row.
                                            DatabaseBusiness.deleteBg(myBgTable.id);
                                            Utils.deleteRes(myBgTable.headImageSign);
                                            Utils.deleteRes(myBgTable.bodyImageSign);
                                            Utils.deleteRes(myBgTable.footImageSign);
                                            Utils.deleteRes(myBgTable.imageSign);
                                            break;
                                        }
                                    }

                                }
                            }
                            mBgSelectData.clear();
                            DiaryApplication.mApplication.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    if (mBgFragment != null)
                                        mBgFragment.initData();
                                    CustomToask.showToast(getResources().getString(R.string.delete_success));
                                }
                            });
                        }
                    });
                }
            });
        } catch (Exception e) {
            CustomToask.showToast(getResources().getString(R.string.delete_fail));
            e.printStackTrace();
        }
    }

    /**
     * Stickers live inside the item lists of sticker tables rather than in rows of their own.
     * Deleting one rewrites its table and also drops any matching recent-use entry.
     */
    private void deleteSticker() {
        try {
            if (mStickerSelectData.size() == 0) {
                CustomToask.showToast(getResources().getString(R.string.no_select_sticker));
                return;
            }
            String dialogTitle = getResources().getString(R.string.confirm_delete) + mStickerSelectData.size()
                    + getResources().getString(R.string.delete_stickier);
            showDeleteDialog(new DialogConfirmListener() {
                @Override
                public void onConfirm() {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i <mStickerSelectData.size() ; i++) {
                        if(i == 0){
                            builder.append(mStickerSelectData.get(i).id);
                        }else {
                            builder.append(",");
                            builder.append(mStickerSelectData.get(i).id);
                        }
                    }
                    deleteMaterial(RESOURCE_STICKER, String.valueOf(builder));
                    AlertDialog dialog = DialogShower.showPending(MaterialManagementActivity.this);
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (DiaryStickerItem stickerItem : mStickerSelectData) {
                                List<DiaryStickerTable> diaryStickerTables = DatabaseBusiness.getMyStickerList();
                                // stop at the first table that holds the sticker
                                tables:
                                for (int i = 0; i < diaryStickerTables.size(); i++) {
                                    DiaryStickerTable myStickerTable = diaryStickerTables.get(i);
                                    for (DiaryStickerItem myStickerItem : myStickerTable.diaryStickerItemArrayList) {
                                        if (stickerItem.id.equals(myStickerItem.id)) {
                                            // Removing from the list being iterated is safe only
                                            // because break tables follows at once, so the
                                            // for-each iterator never advances past the change.
                                            myStickerTable.diaryStickerItemArrayList.remove(myStickerItem);
                                            // Saves the shortened table back, keyed on its "id"
                                            // column.
                                            DatabaseBusiness.updateOrCreateDiaryStickerItem(myStickerTable, "id", myStickerTable.id);
                                            // The image resource is removed only when the sticker
                                            // was found in a table.
                                            Utils.deleteRes(stickerItem.imageSign);
                                            break tables;
                                        }
                                    }
                                }
                                // This runs whether or not a table held the sticker, and removes
                                // at most the first recent-use entry with the same id.
                                List<StickerRecentUseTable> recentUseTableList = DatabaseBusiness.getMyRecentUseList();
                                for (int i = 0; i < recentUseTableList.size(); i++) {
                                    StickerRecentUseTable recentUseTable = recentUseTableList.get(i);
                                    if (recentUseTable.id != null) {
                                        if (recentUseTable.id.equals(stickerItem.id)) {
                                            DatabaseBusiness.deleteRecentUse(recentUseTable);
                                            break;
                                        }
                                    }
                                }
                            }
                            mStickerSelectData.clear();
                            DiaryApplication.mApplication.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    if (mStickerFragment != null)
                                        mStickerFragment.initData();
                                    CustomToask.showToast(getResources().getString(R.string.delete_success));
                                }
                            });

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CustomToask.showToast(getResources().getString(R.string.delete_fail));

        }
    }

    /**
     * Runs the request on the io scheduler and handles the reply on the main thread. A reply code
     * other than "0" shows the server's message, and any error is only printed. Local deletion
     * never waits for this call.
     */
    private void deleteMaterial(String mate, String ids) {
        RetrofitHelper.getDiaryResApi().deleteMaterial(mate, ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleteMaterialEntity -> {
                    String code = deleteMaterialEntity.getReCode();
                    // TextUtils.equals treats a null code as not equal to "0", so a reply without
                    // a code also shows the message.
                    if (!TextUtils.equals("0", code)) {
                        CustomToask.showToast(deleteMaterialEntity.getReMsg());
                        return;
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Carries the per-type deletion work into showDeleteDialog.
     */
    private interface DialogConfirmListener {
        void onConfirm();
    }

    /**
     * The prompt is the same generic confirm text for every tab. Confirm runs the listener on the
     * main thread before dismissing the dialog, and cancel just dismisses it.
     */
    private void showDeleteDialog(DialogConfirmListener listener) {
        final BottomConfirmDialog mConfirmDialog = new BottomConfirmDialog(this,
                getResources().getString(R.string.confirm_delete_material),
                getString(R.string.cancel),
                getString(R.string.confirm));
        mConfirmDialog.show();
        mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                listener.onConfirm();
                mConfirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                mConfirmDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start and page-end analytics events are paired across onResume and onPause under
        // the class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
