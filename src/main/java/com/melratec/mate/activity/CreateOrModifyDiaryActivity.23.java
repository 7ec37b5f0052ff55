package com.melratec.mate.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.BaseViewProperty;
import com.melratec.mate.bean.ListProperty;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.NumberUtils;
import com.melratec.mate.utils.PermissionSettingUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.RectView;
import com.melratec.mate.widget.dialog.ConfirmNewDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for creating or editing a diary page. It handles item events, clicks and box-selection
 * events from RectView.
 */
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity
        implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    public static final String TAG = CreateOrModifyDiaryActivity.class.getSimpleName();

    /**
     * 当前正在编辑的View
     */
    View mCurrentView;
    /**
     * 框选区域
     */
    public RectView rectView;
    /**
     * 日记背景
     */
    private DiaryBgItem mDiaryBgItem;
    TextView mTucengText;
    ImageView mTucengImg;
    ImageView mAllSelectImg;
    TextView mAllSelectTxt;
    ImageView mSaveDraftTV;
    FrameLayout mRootView;
    RelativeLayout mDraftHintLayout;

    /**
     * 0 means no custom background colour has been chosen.
     */
    int mCustomBgColor;
    private List<View> dragViewList = new ArrayList<>();
    /**
     * 全选按钮状态：0 不可点击，1 可点击，2 已全选
     */
    private int ALL_SELECT_STATUS = 0;
    private List<String> mNeedDownloadFontNameList = new ArrayList<String>();
    /**
     * Gets an entry for each recorded action, such as a box move or a box delete. mRestoreList is
     * emptied whenever a new entry is added.
     */
    private List<BaseViewProperty> mRevokeList;
    private String mDatas;
    private List<BaseViewProperty> mRestoreList;
    /**
     * Parallel to mNameList: entry i is the URL and mNameList entry i is the file name it is
     * stored under, so both lists must always grow together.
     */
    private ArrayList<String> mNeedDownloadList = new ArrayList<String>();
    private ArrayList<String> mNameList = new ArrayList<String>();
    private ArrayList<String> mImgList;
    Context mContext;
    private int mCurrentDownloadIndex = 0;
    /**
     * When true, box selection only picks LaceLayout children.
     */
    private boolean mIsUseLace = false;
    private Handler mHandler;

    /**
     * 控制保存草稿按钮、图层和全选按钮的显示状态
     *
     */
    private void showSaveDraftUI() {
        if (diaryIsChanged()) {
            Boolean showDraftTip = (Boolean) SPUtils.get("show_draft_tip", true);
            if (showDraftTip) {
                mDraftHintLayout.setVisibility(View.VISIBLE);
            }
            if (mDiaryBgItem != null) {
                // A background item without head, body or foot images, and with no items or laces,
                // leaves nothing to save, so the draft, layer and select-all buttons are disabled.
                if (TextUtils.isEmpty(mDiaryBgItem.bodyImageSign)
                        && TextUtils.isEmpty(mDiaryBgItem.headImageSign)
                        && TextUtils.isEmpty(mDiaryBgItem.footImageSign)
                        && getDiaryData().length() == 0
                        && getLaces().length() == 0) {
                    mSaveDraftTV.setVisibility(View.INVISIBLE);
                    mTucengText.setTextColor(ContextCompat.getColor(mContext, R.color.tuceng_color));
                    mTucengImg.setImageResource(R.drawable.tuceng_not_click);
                    ALL_SELECT_STATUS = 0;
                    mAllSelectImg.setImageResource(R.drawable.all_select_not_click);
                    mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor6));
                } else {
                    mSaveDraftTV.setVisibility(View.VISIBLE);
                    mTucengText.setTextColor(ContextCompat.getColor(mContext, R.color.second_page_textcolor3));
                    // The "all selected" state (2) is kept while the selection rectangle is shown.
                    // It only drops back to selectable (1) once the rectangle is gone.
                    if (ALL_SELECT_STATUS == 2) {
                        if (rectView.getVisibility() == View.GONE) {
                            ALL_SELECT_STATUS = 1;
                            mAllSelectImg.setImageResource(R.drawable.all_select_click);
                            mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
                        }
                    } else {
                        ALL_SELECT_STATUS = 1;
                        mAllSelectImg.setImageResource(R.drawable.all_select_click);
                        mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
                    }

                }
            } else {
                // With no background item, a non-zero mCustomBgColor counts as content, just as
                // items or laces do.
                if (mCustomBgColor != 0 || getDiaryData().length() != 0 || getLaces().length() != 0) {
                    mSaveDraftTV.setVisibility(View.VISIBLE);
                    mTucengText.setTextColor(ContextCompat.getColor(mContext, R.color.second_page_textcolor3));
                    if (rectView.getVisibility() == View.VISIBLE) {
                        ALL_SELECT_STATUS = 2;
                        mAllSelectImg.setImageResource(R.drawable.all_select_now);
                        mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
                    } else {
                        ALL_SELECT_STATUS = 1;
                        mAllSelectImg.setImageResource(R.drawable.all_select_click);
                        mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
                    }
                } else {
                    mSaveDraftTV.setVisibility(View.INVISIBLE);
                    mTucengText.setTextColor(ContextCompat.getColor(mContext, R.color.tuceng_color));
                    mAllSelectImg.setImageResource(R.drawable.all_select_not_click);
                    mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor6));
                }
            }
        } else {
            mSaveDraftTV.setVisibility(View.INVISIBLE);
            mTucengText.setTextColor(mContext.getResources().getColor(R.color.tuceng_color));
            mAllSelectImg.setImageResource(R.drawable.all_select_not_click);
            mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor6));
        }
        // Runs after the branches above and overrides their layer colour: with no view being
        // edited the layer button is always shown as disabled.
        if (mCurrentView == null) {
            mTucengImg.setImageResource(R.drawable.tuceng_not_click);
            mTucengText.setTextColor(mContext.getResources().getColor(R.color.tuceng_color));

        }
        // A view flagged as background cannot be layered either.
        if ((mCurrentView instanceof DiaryBaseView) && mCurrentView != null && ((DiaryBaseView) mCurrentView).getIsBg()) {
            mTucengImg.setImageResource(R.drawable.tuceng_not_click);
            mTucengText.setTextColor(mContext.getResources().getColor(R.color.tuceng_color));
        }
    }

    /**
     * 由于处理框选时，无需处理所有子view，因此需要对于view的类型进行判断
     *
     * @param rect 框选区域
     */
    @Override
    public void finishSwipe(FrameLayout rect) {
        dragViewList.clear();
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            // In lace mode only LaceLayout children can be box-selected. Otherwise every child of
            // mRootView is a candidate.
            if (!mIsUseLace) {
                dragViewList.add(view);
            } else {
                if (view instanceof LaceLayout) {
                    dragViewList.add(view);
                }
            }
        }
        // The list is replaced by only those candidates inside the rectangle. If none are inside,
        // the rectangle is hidden instead of entering swipe mode.
        dragViewList = Utils.isInsideRect(rect, dragViewList);
        if (dragViewList.size() == 0) {
            // 隐藏框选
            rectView.setVisibility(View.GONE);
        } else {
            rectView.setSwipe(true);
        }
    }

    /**
     * 针对选区内的某个子view进行推动操作
     *
     * @param dx x轴移动距离
     * @param dy y轴移动距离
     */
    @Override
    public void drag(float dx, float dy) {
        // dx and dy are applied on top of each view's current position. Views with a centre point
        // move by that point. Other views move by their FrameLayout margins, with the offset
        // rounded through NumberUtils.floatToInt.
        for (View v : dragViewList) {
            //对于一些特殊view的特殊处理
            if (v instanceof DiaryBaseView) {
                DiaryBaseView dragview = (DiaryBaseView) v;
                PointF p2 = dragview.getCenterPoint();
                dragview.setCenterPoint(new PointF(p2.x + dx, p2.y + dy));
            } else if (v instanceof LaceLayout) {
                ((LaceLayout) v).moveView(dx, dy, -1);
            } else if (v instanceof DiaryBaseTextView) {
                DiaryBaseTextView dragview = (DiaryBaseTextView) v;
                PointF p2 = dragview.getCenterPoint();
                dragview.setCenterPoint(new PointF(p2.x + dx, p2.y + dy));
            } else {
                FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) v.getLayoutParams();
                layoutParam.leftMargin += NumberUtils.floatToInt(dx);
                layoutParam.topMargin += NumberUtils.floatToInt(dy);
                v.setLayoutParams(layoutParam);
            }
        }
    }

    /**
     * 记录框选后的批量移动操作，用于撤销
     *
     * @param dx x轴移动距离
     * @param dy y轴移动距离
     */
    @Override
    public void dragEnd(float dx, float dy) {
        // One entry holds every dragged view, so the whole box move is undone as a single step.
        List<ListProperty.LocationBean> beanList = new ArrayList<>();
        for (View view : dragViewList) {
            ListProperty.LocationBean bean = new ListProperty.LocationBean(view, dx, dy, rectView);
            beanList.add(bean);
        }
        ListProperty property = new ListProperty();
        property.setPropertied(21);
        property.setBeanList(beanList);
        mRevokeList.add(property);
        // A new recorded action empties mRestoreList, so restore is disabled and revoke enabled.
        mRestoreList.clear();
        setRevokeImg(true);
        setRestoreImg(false);
    }

    /**
     * 清除操作
     */
    @Override
    public void clear() {
        mAllSelectImg.setImageResource(R.drawable.all_select_click);
        mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
        ALL_SELECT_STATUS = 1;
    }

    /**
     * 删除操作
     */
    @Override
    public void delete() {
        Log.d(TAG, "delete: mRootView Count:" + mRootView.getChildCount());
        List<ListProperty.ViewIndexBean> viewList = new ArrayList<>();
        // Each view's layout params, z-index and centre point are captured before it is removed,
        // so the entry can put it back. Views of other types are removed without being recorded.
        for (View view : dragViewList) {
            if (view instanceof DiaryBaseView) {
                viewList.add(new ListProperty.ViewIndexBean(view,
                        (FrameLayout.LayoutParams) view.getLayoutParams(), ((DiaryBaseView) view).getZ_Index(), rectView, mRootView, ((DiaryBaseView) view).getCenterPoint()));
                Log.d(TAG, "delete: ((DiaryBaseView) view).getZ_Index():" + ((DiaryBaseView) view).getZ_Index());
            } else if (view instanceof DiaryBaseTextView) {
                viewList.add(new ListProperty.ViewIndexBean(view,
                        (FrameLayout.LayoutParams) view.getLayoutParams(), ((DiaryBaseTextView) view).getZ_Index(), rectView, mRootView, ((DiaryBaseTextView) view).getCenterPoint()));
                Log.d(TAG, "delete: ((DiaryBaseTextView) view).getZ_Index():" + ((DiaryBaseTextView) view).getZ_Index());
            } else if (view instanceof LaceLayout) {
                viewList.add(new ListProperty.ViewIndexBean(view,
                        (FrameLayout.LayoutParams) view.getLayoutParams(), ((LaceLayout) view).getZ_index(), rectView, mRootView, ((LaceLayout) view).getCenterPoint()));
                Log.d(TAG, "delete: ((LaceLayout) view).getZ_Index():" + ((LaceLayout) view).getZ_index());
            }
            mRootView.removeView(view);
        }
        ListProperty property = new ListProperty();
        property.setType(23);
        property.setViewList(viewList);
        mRevokeList.add(property);
        mRestoreList.clear();
        // Removing the selected views resets select-all to selectable (1).
        clear();
        setRevokeAndRestoreImg();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go on to the generated PermissionsDispatcher class, so the permission callbacks
        // of this activity run after the system reply.
        CreateOrModifyDiaryActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * The dialog offers to open the app's permission settings or to give up. Both buttons dismiss
     * it.
     */
    void deniedPermission() {
        Resources resource = mContext.getResources();
        String content = resource.getString(R.string.denied_permission);
        String cancel = resource.getString(R.string.give_up);
        String ok = resource.getString(R.string.go_setting);
        final ConfirmNewDialog dialog = new ConfirmNewDialog(mContext, content, cancel, ok);
        dialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                PermissionSettingUtils.jumpPermissionPage(mContext);
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the download queue for an existing diary from mDatas: background images, missing
     * photos and stickers, lace images, and fonts not present locally.
     */
    private void addDownloadFile() {
        try {
            JSONObject dataObject = new JSONObject(mDatas);
            JSONObject diaryBg = JSONUtils.getJSONObject(dataObject, "diaryBg", null);
            String bodyImageSign = JSONUtils.getString(diaryBg, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBg, "footImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBg, "headImageSign", "");
            if (!TextUtils.isEmpty(bodyImageSign)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImageSign))) {
                    // A background file that exists with size 0 counts as unusable: it is deleted
                    // and queued again, like a missing file.
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImageSign), 1) == 0) {
                        File body = new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImageSign));
                        body.delete();
                        // A sign containing ".jpeg" loses its extension before the URL and the
                        // local name are built, so both come from the same stripped value.
                        if (bodyImageSign.contains(".jpeg")) {
                            bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                        mNameList.add(Utils.getImage(bodyImageSign));
                    }
                } else {
                    if (bodyImageSign.contains(".jpeg")) {
                        bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                    }
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                    mNameList.add(Utils.getImage(bodyImageSign));
                }
            }
            if (!TextUtils.isEmpty(footImageSign)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImageSign))) {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImageSign), 1) == 0) {
                        File foot = new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImageSign));
                        foot.delete();
                        if (footImageSign.contains(".jpeg")) {
                            footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                        mNameList.add(Utils.getImage(footImageSign));
                    }
                } else {
                    if (footImageSign.contains(".jpeg")) {
                        footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                    }
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                    mNameList.add(Utils.getImage(footImageSign));
                }
            }
            if (!TextUtils.isEmpty(headImageSign)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImageSign))) {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImageSign), 1) == 0) {
                        File head = new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImageSign));
                        head.delete();
                        if (headImageSign.contains(".jpeg")) {
                            headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                        mNameList.add(Utils.getImage(headImageSign));
                    }
                } else {
                    if (headImageSign.contains(".jpeg")) {
                        headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                    }
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                    mNameList.add(Utils.getImage(headImageSign));
                }
            }
            JSONArray array = JSONUtils.getJSONArray(dataObject, "data", null);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String type = JSONUtils.getString(object, "type", "");
                String image = JSONUtils.getString(object, "image", "");
                String fontType = JSONUtils.getString(object, "fontType", "");
                // Photos and stickers are queued only when their file is missing. Their size is
                // not checked here.
                if ("photo".equals(type) && !Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(image))) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                    mNameList.add(Utils.getImage(image));
                } else if ("sticker".equals(type) && !Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(image))) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                    mNameList.add(Utils.getImage(image));
                } else if ("text".equals(type)) {
                    // Fonts are only collected, without duplicates. The default font and fonts
                    // whose .ttf already exists locally are skipped.
                    if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + fontType + ".ttf") || getString(R.string.default_font).equals(fontType) || mNeedDownloadFontNameList.contains(fontType)) {
                        //可能有些字体名称是重复的

                    } else {
                        mNeedDownloadFontNameList.add(fontType);
                    }
                }
            }
            // Every sign of every lace is checked separately, and each missing one is queued.
            JSONArray laces = JSONUtils.getJSONArray(dataObject, "laces", null);
            for (int i = 0; i < laces.length(); i++) {
                JSONObject laceObject = laces.getJSONObject(i);
                JSONArray signs = JSONUtils.getJSONArray(laceObject, "signs", null);
                for (int k = 0; k < signs.length(); k++) {
                    if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(signs.getString(k)))) {
                    } else {
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(signs.getString(k)));
                        mNameList.add(Utils.getImage(signs.getString(k)));
                    }
                }
            }
            // Only the entry at mCurrentDownloadIndex is started here. If nothing is queued,
            // message 3 goes to mHandler and the dialog is hidden at once.
            if (mNeedDownloadList.size() > 0) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            } else {
                mHandler.sendEmptyMessage(3);
                Utils.hideDialog();
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            dismissDialog();
        }
    }

    /**
     * Like addDownloadFile, but first puts the paths from mImgList into the photo entries and
     * writes the result back to mDatas.
     */
    private void addMultiDownloadFile() {
        try {
            JSONObject dataObject = new JSONObject(mDatas);
            JSONObject diaryBg = JSONUtils.getJSONObject(dataObject, "diaryBg", null);
            String bodyImageSign = JSONUtils.getString(diaryBg, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBg, "footImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBg, "headImageSign", "");
            if (!TextUtils.isEmpty(bodyImageSign)) {
                // Unlike addDownloadFile, this only checks that the file exists: zero-size files
                // are kept and ".jpeg" signs are not stripped.
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImageSign))) {
                } else {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                    mNameList.add(Utils.getImage(bodyImageSign));
                }
            }
            if (!TextUtils.isEmpty(footImageSign)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImageSign))) {
                } else {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                    mNameList.add(Utils.getImage(footImageSign));
                }
            }
            if (!TextUtils.isEmpty(headImageSign)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImageSign))) {
                } else {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                    mNameList.add(Utils.getImage(headImageSign));
                }
            }
            JSONArray array = JSONUtils.getJSONArray(dataObject, "data", null);
            if (mImgList != null) {
                int imgListIndex = 0;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String type = JSONUtils.getString(object, "type", "");
                    if ("photo".equals(type)) {
                        object.remove("image");
                        object.remove("imagePath");
                        // Each photo entry gets the next path from mImgList in order, and the
                        // index stops at the last element. With 3 photos and 2 images the photos
                        // get image 0, image 1, image 1. An empty mImgList throws here, and the
                        // catch below handles it.
                        object.put("image", mImgList.get(imgListIndex));
                        object.put("imagePath", mImgList.get(imgListIndex));
                        int newIndex = imgListIndex + 1;
                        if (newIndex < mImgList.size()) {
                            imgListIndex += 1;
                        }
                    }
                }

            }
            // Serialise only after the photo paths are substituted, so mDatas holds the local
            // paths. Photos are never queued for download in this method.
            mDatas = dataObject.toString();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String type = JSONUtils.getString(object, "type", "");
                String image = JSONUtils.getString(object, "image", "");
                String fontType = JSONUtils.getString(object, "fontType", "");
                if ("sticker".equals(type) && !Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(image))) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                    mNameList.add(Utils.getImage(image));
                } else if ("text".equals(type)) {
                    if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + fontType + ".ttf") || getString(R.string.default_font).equals(fontType) || mNeedDownloadFontNameList.contains(fontType)) {
                        //可能有些字体名称是重复的

                    } else {
                        mNeedDownloadFontNameList.add(fontType);
                    }
                }
            }
            JSONArray laces = JSONUtils.getJSONArray(dataObject, "laces", null);
            for (int i = 0; i < laces.length(); i++) {
                JSONObject laceObject = laces.getJSONObject(i);
                JSONArray signs = JSONUtils.getJSONArray(laceObject, "signs", null);
                for (int k = 0; k < signs.length(); k++) {
                    if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(signs.getString(k)))) {
                    } else {
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(signs.getString(k)));
                        mNameList.add(Utils.getImage(signs.getString(k)));
                    }
                }
            }
            if (mNeedDownloadList.size() > 0) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            } else {
                mHandler.sendEmptyMessage(3);
                Utils.hideDialog();
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            dismissDialog();
        }
    }

}
