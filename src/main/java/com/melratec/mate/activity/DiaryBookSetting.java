/*
 * Lets the user create a new diary book or edit an existing one; the mode depends on whether the
 * launching intent carries a book. Name and cover are picked in child screens whose results arrive
 * through onActivityResult, while status is picked in a popup. These choices are staged in the
 * pending fields and in mDiaryBook.isPublic until save. Save validates, sends an add or edit
 * request through RetrofitHelper, and on success copies the pending values into mDiaryBook, posts
 * it on RxBus as an EditDiaryBookEvent and finishes. A bottom popup offers deletion, guarded by
 * book-count and emptiness rules. Network calls run on the io scheduler and deliver to the main
 * thread, where the views are updated.
 */
package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DairyCoverEntity;
import com.melratec.mate.network.entity.DiaryBookCoverEntity;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.EditDiaryBookEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.dialog.BottomConfirmDialog;
import com.melratec.mate.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryBookSetting extends SwipeBackActivity {

    /**
     * The book being edited, or a fresh one in add mode, and not null once initData has run. Its
     * isPublic and albumId are read directly when saving, while name and cover are staged in the
     * fields below until a save succeeds.
     */
    private DiaryBookEntity.DataBean mDiaryBook;
    /**
     * Book count passed in the diary_book_size extra, 0 when absent; deleteCheck refuses deletion
     * when it is 1 or less.
     */
    private int mDiaryBookSize;
    private PopupWindow mPopupWindow;
    private PopupWindow mMorePopupWindow;
    /**
     * Stays true unless addDiaryBookInit runs; save uses it to pick the edit or add request.
     */
    private boolean mIsEdit = true;
    /**
     * Pending name, shown in both name views and sent as albumname.
     */
    private String mDiaryBookName;
    /**
     * Pending cover id, name and URL, sent by getParam and copied into mDiaryBook only after a
     * successful save.
     */
    private String mDiaryBookCoverId;
    private String mDiaryBookCoverName;
    private String mDiaryBookCoverUrl;

    /**
     * These request codes let onActivityResult route a child result to resultName or resultCover.
     */
    private final int NAME_REQUEST_CODE = 1;
    private final int COVER_REQUEST_CODE = 2;

    /**
     * Created on the first delete attempt and reused after that.
     */
    private BottomConfirmDialog mDeleteDialog;

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.iv_title_right)
    ImageView mTitleRightIV;
    @Bind(R.id.tv_diary_book_name)
    TextView tvDiaryBookName;
    @Bind(R.id.tv_diary_book_name_default)
    TextView tvDiaryBookNameDefault;
    @Bind(R.id.tv_diary_book_cover_name)
    TextView tvDiaryBookCoverName;
    @Bind(R.id.tv_diary_book_cover_default)
    TextView tvDiaryBookCoverDefault;
    @Bind(R.id.tv_diary_book_status_name)
    TextView tvDiaryBookStatusName;
    @Bind(R.id.tv_diary_book_status_default)
    TextView tvDiaryBookStatusDefault;
    @Bind(R.id.v_background)
    View vBackground;
    @Bind(R.id.cover_layout)
    RelativeLayout mCoverLayout;
    @Bind(R.id.cover_img)
    ImageView mCoverImg;
    @Bind(R.id.blur_img)
    ImageView mBlurImg;
    @Bind(R.id.diary_book_name)
    TextView mTvDiaryBookName;
    @Bind(R.id.tv_diary_count)
    TextView mDiaryCount;
    @Bind(R.id.tv_public)
    TextView mDiaryPublic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView so the views exist, and before initData,
        // which writes to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_book_setting);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // The book arrives as a Serializable extra, and when it is absent the screen runs in add
        // mode.
        mDiaryBook = (DiaryBookEntity.DataBean) getIntent()
                .getSerializableExtra("diary_book");
        mDiaryBookSize = getIntent().getIntExtra("diary_book_size", 0);
        if (mDiaryBook == null) {
            addDiaryBookInit();
        } else {
            editDiaryBookInit();
        }
        // Runs after either init so that isPublic is set; in add mode it is "1", so public is
        // shown.
        setDiaryBookType();
        tvDiaryBookName.setText(mDiaryBookName);

        // 不同的手机，封面大小不一样，以高度为基准
        int coverHeight = DiaryApplication.getHeight() - DensityUtil.dip2px(350.0F);
        // Width keeps a 166:239 ratio to the height, with integer division. With a screen height
        // of 1920 and 1050 from dip2px, the height is 870 and the width is 870*166/239 = 604.
        int coverWidth = coverHeight * 166 / 239;

        RelativeLayout.LayoutParams coverLayoutParams =
                (RelativeLayout.LayoutParams) mCoverImg.getLayoutParams();

        coverLayoutParams.width = coverWidth;
        coverLayoutParams.height = coverHeight;

        mCoverImg.setLayoutParams(coverLayoutParams);

        // The enclosing cover layout gets the same size as the image.
        RelativeLayout.LayoutParams coverLayoutParams2 =
                (RelativeLayout.LayoutParams) mCoverLayout.getLayoutParams();
        coverLayoutParams2.width = coverWidth;
        coverLayoutParams2.height = coverHeight;

        mCoverLayout.setLayoutParams(coverLayoutParams2);
        // In add mode the book has no image URL yet; requestDefaultCover fills in the cover when
        // its response arrives.
        ImageUtils.showSquare(this, mDiaryBook.albumImgUrl, mCoverImg);
        ImageUtils.showBlur(this, mDiaryBook.albumImgUrl, mBlurImg);
    }

    /**
     * Copies the saved values into the pending fields, so a save without changes resends them as
     * they were, and hides the three default labels.
     */
    private void editDiaryBookInit() {
        mTitle.setText(getString(R.string.diary_book_settings));
        mTitleRightIV.setVisibility(View.VISIBLE);
        mDiaryBookName = mDiaryBook.albumName;
        mDiaryBookCoverName = mDiaryBook.albumImgName;
        mDiaryBookCoverUrl = mDiaryBook.albumImgUrl;
        mDiaryBookCoverId = mDiaryBook.coverCode;

        tvDiaryBookNameDefault.setVisibility(View.GONE);
        tvDiaryBookCoverDefault.setVisibility(View.GONE);
        tvDiaryBookStatusDefault.setVisibility(View.GONE);
        tvDiaryBookCoverName.setText(mDiaryBookCoverName);

        mTvDiaryBookName.setText(mDiaryBookName);
        // diaryNum is joined in front of the localized suffix, so 5 gives "5" followed by the
        // num_diary string.
        mDiaryCount.setText(mDiaryBook.diaryNum + getString(R.string.num_diary));
    }

    /**
     * Page and page size for the cover-list request; only the first item of page 1 is used.
     */
    private int page = 1;

    private int count = 10;

    /**
     * A new book starts public, with a preset name and no cover. The cover default label stays
     * hidden until a default cover loads.
     */
    private void addDiaryBookInit() {
        mIsEdit = false;
        mDiaryBook = new DiaryBookEntity.DataBean();
        mTitle.setText(getString(R.string.diary_book_add));
        mDiaryBookName = getString(R.string.my_first_diary_book);
        mDiaryBook.isPublic = "1";
        tvDiaryBookCoverDefault.setVisibility(View.GONE);
        requestDefaultCover();
    }

    private void requestDefaultCover() {
        RetrofitHelper.getDiaryApi().getDiaryBookCoverList(page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryBookCoverEntity -> {
                    // reCode "0" marks success. An empty list leaves the cover unset, so checkData
                    // blocks saving until the user chooses one.
                    if ("0".equals(diaryBookCoverEntity.reCode)
                            && diaryBookCoverEntity.data.size() > 0) {
                        DiaryBookCoverEntity.DataBean dataBean = diaryBookCoverEntity.data.get(0);
                        // The empty-name check keeps a cover the user already picked through
                        // selectCover if this response arrives later.
                        if (dataBean != null && TextUtils.isEmpty(mDiaryBookCoverName)) {
                            mDiaryBookCoverName = dataBean.imgName;
                            mDiaryBookCoverUrl = dataBean.imgUrl;
                            mDiaryBookCoverId = dataBean.id;

                            tvDiaryBookCoverName.setText(mDiaryBookCoverName);
                            tvDiaryBookCoverDefault.setVisibility(View.VISIBLE);
                            ImageUtils.showSquare(this, dataBean.imgUrl, mCoverImg);
                            ImageUtils.showBlur(this, dataBean.imgUrl, mBlurImg);
                            // A new book has no diaries, so the count shows 0.
                            mDiaryCount.setText(0 + getString(R.string.num_diary));
                        }
                    }
                }, throwable -> {
                    // Any failure, not only a lost connection, shows the no-network toast.
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    private void setDiaryBookType() {
        // Only "1" counts as public; "0", null or any other value shows private. Both the settings
        // row and the preview label are updated.
        if ("1".equals(mDiaryBook.isPublic)) {
            // 公开
            tvDiaryBookStatusName.setText(getResources().getString(R.string.open));
            mDiaryPublic.setText(getResources().getString(R.string.open));
        } else {
            // 私密
            tvDiaryBookStatusName.setText(getResources().getString(R.string.private_));
            mDiaryPublic.setText(getResources().getString(R.string.private_));
        }
    }

    @OnClick({R.id.back,
            R.id.ll_diary_book_name,
            R.id.ll_diary_book_cover,
            R.id.ll_diary_book_status,
            R.id.ll_save,
            R.id.iv_title_right})
    public void onViewClicked(View view) {
        // One handler serves all six bound views and dispatches on the view id. Save only runs
        // when checkData passes.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_diary_book_name:
                editName();
                break;
            case R.id.ll_diary_book_cover:
                selectCover();
                break;
            case R.id.ll_diary_book_status:
                showDiaryBookTypePopupWindow();
                break;
            case R.id.ll_save:
                if (checkData()) {
                    save();
                }
                break;
            case R.id.iv_title_right:
                showMorePopupWindow();
                break;
            default:
                break;
        }
    }

    private void showMorePopupWindow() {
        // The popup is built once and reused. vBackground is shown along with it and hidden again
        // by the dismiss listener.
        if (mMorePopupWindow == null) {
            View contentView = LayoutInflater.from(this)
                    .inflate(R.layout.popup_unbind_account, null);
            mMorePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // initMorePopupWindow replaces mMorePopupWindow with a new, configured window over the
            // same content view, and that window is the one shown.
            initMorePopupWindow(contentView);
            initMorePopupWindowUI(contentView);
        }
        mMorePopupWindow.showAtLocation((View) findViewById(R.id.ll_diary_book_name),
                Gravity.BOTTOM, 0, 0);
        vBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the unbind-account layout and relabels its rows as delete and cancel. Delete
     * dismisses the popup first, so vBackground is hidden before any toast or dialog appears.
     */
    private void initMorePopupWindowUI(View view) {
        TextView mUnbind = view.findViewById(R.id.unbind);
        TextView mCancel = view.findViewById(R.id.cancel);
        mUnbind.setText(getResources().getString(R.string.delete));
        mCancel.setText(getResources().getString(R.string.cancel));

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMorePopupWindow.dismiss();
            }
        });
        mUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMorePopupWindow.dismiss();
                deleteCheck();
            }
        });
    }

    private void initMorePopupWindow(View contentView) {
        mMorePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Being focusable and having a background drawable, here fully transparent, lets back or
        // an outside tap dismiss the window, which fires the listener below.
        mMorePopupWindow.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0);
        mMorePopupWindow.setBackgroundDrawable(cd);
        mMorePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mMorePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                vBackground.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The status picker is built once on the avatar-change layout, with its take-photo and album
     * rows relabeled public and private.
     */
    private void showDiaryBookTypePopupWindow() {
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(this)
                    .inflate(R.layout.popup_change_avatar, null);
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            initDiaryBookTypePopupWindow(contentView);
            initDiaryBookTypePopupWindowUI(contentView);
        }

        mPopupWindow.showAtLocation((View) findViewById(R.id.ll_diary_book_name), Gravity.BOTTOM, 0, 0);
        vBackground.setVisibility(View.VISIBLE);
    }

    private void initDiaryBookTypePopupWindowUI(View view) {
        TextView mTakePhoto = view.findViewById(R.id.take_photo);
        TextView mChooseAlbum = view.findViewById(R.id.choose_album);
        TextView mCancel = view.findViewById(R.id.cancel);
        mTakePhoto.setText(getResources().getString(R.string.open));
        mChooseAlbum.setText(getResources().getString(R.string.private_));

        mTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag and refreshes both labels at once; the choice only reaches the
                // server on save.
                mDiaryBook.isPublic = "1";
                setDiaryBookType();
                tvDiaryBookStatusDefault.setVisibility(View.GONE);
                mPopupWindow.dismiss();
            }
        });
        mChooseAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDiaryBook.isPublic = "0";
                setDiaryBookType();
                tvDiaryBookStatusDefault.setVisibility(View.GONE);
                mPopupWindow.dismiss();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Same setup as initMorePopupWindow: it replaces mPopupWindow with a configured window whose
     * dismissal hides vBackground.
     */
    private void initDiaryBookTypePopupWindow(View contentView) {
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0);
        mPopupWindow.setBackgroundDrawable(cd);
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                vBackground.setVisibility(View.GONE);
            }
        });
    }

    private void deleteCheck() {
        // Deletion needs more than one book and no diaries in this one. For example, size 3 with
        // diaryNum 0 opens the dialog, while size 1 always stops at this first toast.
        if (mDiaryBookSize <= 1) {
            // 必须有一个日记本
            CustomToask.showToast(getString(R.string.must_has_public_diary_book));
            return;
        }

        if (mDiaryBook.diaryNum > 0) {
            //日记本下有日记
            CustomToask.showToast(getString(R.string.diary_book_has_diary));
            return;
        }

        //do delete
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        // The dialog and its listener are created once. Confirm dismisses the dialog before
        // sending the request.
        if (mDeleteDialog == null) {
            mDeleteDialog = new BottomConfirmDialog(this,
                    getString(R.string.is_delete_diary_book),
                    getString(R.string.cancel),
                    getString(R.string.confirm));
            mDeleteDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    mDeleteDialog.dismiss();
                    deleteRequest();
                }

                @Override
                public void doCancel() {
                    mDeleteDialog.dismiss();
                }
            });
        }
        mDeleteDialog.show();
    }

    private void deleteRequest() {
        // Deletes by albumId alone. The pending dialog is dismissed in both the success and error
        // paths.
        final Map<String, String> params = new HashMap<>();
        params.put("albumid", mDiaryBook.albumId);
        final AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getDiaryApi()
                .deleteDiaryBook(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleteDiaryBookEntity -> {
                    dialog.dismiss();
                    // A nonzero reCode keeps the screen open with a failure toast.
                    if ("0".equals(deleteDiaryBookEntity.reCode)) {
                        CustomToask.showToast(getString(R.string.delete_success));
                        // Event type 3 announces a deletion and carries the deleted book; type 2
                        // is used for an add and type 1 for an edit.
                        RxBus.getInstance().post(new EditDiaryBookEvent(3, mDiaryBook));
                        finish();
                    } else {
                        CustomToask.showToast(getString(R.string.delete_fail));
                    }
                }, throwable -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    private void selectCover() {
        // Passes the book's stored cover code and image name, which in add mode stay unset. The
        // chosen cover comes back under COVER_REQUEST_CODE.
        Intent intent = new Intent(this, DiaryBookCoverActivity.class);
        intent.putExtra("diary_book_cover_id", mDiaryBook.coverCode);
        intent.putExtra("diary_book_cover_name", mDiaryBook.albumImgName);
        startActivityForResult(intent, COVER_REQUEST_CODE);
    }

    /**
     * Name and cover name must be non-empty, and the first failure stops with its own toast.
     * Status always holds a value, so it is not checked.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(mDiaryBookName)) {
            CustomToask.showToast(getString(R.string.please_input_book_name));
            return false;
        }

        if (TextUtils.isEmpty(mDiaryBookCoverName)) {
            CustomToask.showToast(getString(R.string.please_choose_diary_cover));
            return false;
        }
        return true;
    }

    private void save() {
        if (mIsEdit) {
            editDiaryBookRequest();
        } else {
            addDiaryBookRequest();
        }
    }

    private void addDiaryBookRequest() {
        // On success the pending values become the book's own, so subscribers to the event see
        // what was saved.
        final AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getDiaryApi().addDiaryBook(getParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addDiaryBookEntity -> {
                    dialog.dismiss();
                    if ("0".equals(addDiaryBookEntity.reCode)) {
                        CustomToask.showToast(getString(R.string.add_success));
                        mDiaryBook.albumName = mDiaryBookName;
                        mDiaryBook.albumImgName = mDiaryBookCoverName;
                        mDiaryBook.albumImgUrl = mDiaryBookCoverUrl;
                        mDiaryBook.coverCode = mDiaryBookCoverId;

                        // A private book carries the password stored under DIARY_BOOK_PW, or an
                        // empty string when none is stored.
                        if ("0".equals(mDiaryBook.isPublic)) {
                            mDiaryBook.pwd = (String) SPUtils.get(Constants.DIARY_BOOK_PW, "");
                        }

                        // The server-assigned id comes from the first data item when there is one;
                        // an empty list leaves albumId unset.
                        if (addDiaryBookEntity.data.size() > 0) {
                            mDiaryBook.albumId = addDiaryBookEntity.data.get(0).albumId;
                        }

                        RxBus.getInstance().post(
                                new EditDiaryBookEvent(2, mDiaryBook));
                        finish();
                    } else {
                        CustomToask.showToast(getString(R.string.add_fail));
                    }
                }, throwable -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    private void editDiaryBookRequest() {
        // Works like adding, but posts event type 1 and does not update the id, since the book
        // already has one.
        final AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getDiaryApi().editDiaryBook(getParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(editDiaryBookEntity -> {
                    dialog.dismiss();
                    if ("0".equals(editDiaryBookEntity.reCode)) {
                        CustomToask.showToast(getString(R.string.edit_success));
                        mDiaryBook.albumName = mDiaryBookName;
                        mDiaryBook.albumImgName = mDiaryBookCoverName;
                        mDiaryBook.albumImgUrl = mDiaryBookCoverUrl;
                        mDiaryBook.coverCode = mDiaryBookCoverId;

                        if ("0".equals(mDiaryBook.isPublic)) {
                            mDiaryBook.pwd = (String) SPUtils.get(Constants.DIARY_BOOK_PW, "");
                        }

                        RxBus.getInstance().post(
                                new EditDiaryBookEvent(1, mDiaryBook));
                        finish();
                    } else {
                        CustomToask.showToast(getString(R.string.edit_fail));
                    }
                }, throwable -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * Builds the form for both add and edit. albumid is only included when the book already has
     * one, which is what separates an edit from an add. If any step throws, for example reading
     * the user id, the entries added so far are still returned.
     */
    private Map<String, String> getParam() {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("userid", SPUtils.getUserId());
            params.put("albumname", mDiaryBookName);
            params.put("albumimgname", mDiaryBookCoverName);
            params.put("albumimgurl", mDiaryBookCoverUrl);
            params.put("coverid", mDiaryBookCoverId);
            if (!TextUtils.isEmpty(mDiaryBook.albumId)) {
                params.put("albumid", mDiaryBook.albumId);
            }
            params.put("albumattr", mDiaryBook.isPublic);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    private void editName() {
        // Passes the current pending name so the editor starts from it.
        Intent intent = new Intent(this, EditDiaryBookNameActivity.class);
        intent.putExtra("name", mDiaryBookName);
        startActivityForResult(intent, NAME_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Each handler ignores a null data intent, which covers a child
        // that finished without setting a result.
        switch (requestCode) {
            case NAME_REQUEST_CODE:
                resultName(data);
                break;
            case COVER_REQUEST_CODE:
                resultCover(data);
                break;
            default:
                break;
        }
    }

    /**
     * Takes the id, name and URL from the returned cover bean, refreshes the preview and blur, and
     * hides the cover default label. A result without that extra changes nothing.
     */
    private void resultCover(Intent data) {
        if (data != null) {
            DairyCoverEntity.DataBean.CoverListBean coverBean =
                    (DairyCoverEntity.DataBean.CoverListBean) data
                            .getSerializableExtra("diary_book_cover_bean");

            if (coverBean != null) {
                mDiaryBookCoverName = coverBean.getImgName();
                mDiaryBookCoverUrl = coverBean.getImgUrl();
                mDiaryBookCoverId = coverBean.getId();
                tvDiaryBookCoverName.setText(mDiaryBookCoverName);
                ImageUtils.showSquare(this, mDiaryBookCoverUrl, mCoverImg);
                ImageUtils.showBlur(this, mDiaryBookCoverUrl, mBlurImg);
                if (tvDiaryBookCoverDefault.getVisibility() == View.VISIBLE) {
                    tvDiaryBookCoverDefault.setVisibility(View.GONE);
                }
            }
        }
    }

    private void resultName(Intent data) {
        if (data != null) {
            // A data intent without a name extra sets the name to null, and checkData then rejects
            // it on save.
            mDiaryBookName = data.getStringExtra("name");
            tvDiaryBookName.setText(mDiaryBookName);
            mTvDiaryBookName.setText(mDiaryBookName);
            if (tvDiaryBookNameDefault.getVisibility() == View.VISIBLE) {
                tvDiaryBookNameDefault.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The class name is the analytics page key, and onResume and onPause pair the start and
        // end calls.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
