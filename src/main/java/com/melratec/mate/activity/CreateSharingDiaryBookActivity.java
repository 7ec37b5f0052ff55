/*
 * Screen for creating a shared diary book. It loads themes from the server into a horizontal list,
 * lets the user pick a theme, set a name through a separate editing screen and choose visibility,
 * then submits those values and broadcasts the new book on the bus. onCreate binds views, sets up
 * the title and visibility, creates the theme adapter and then requests themes; the success path
 * fills that adapter. mThemeBean, mPermission and the name label hold the user's choices, and both
 * validation and the submit request read them. Network subscriptions are kept in mSubList.
 */
package com.melratec.mate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.SharingDiaryBookThemeAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.SharingDiaryBookEntity;
import com.melratec.mate.network.entity.SharingDiaryBookThemeEntity;
import com.melratec.mate.utils.CommonUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.AddSharingDiaryBookEvent;
import com.melratec.mate.utils.rx.EditShareDiaryBookEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.RoundRectImageView;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateSharingDiaryBookActivity extends SwipeBackActivity {

    /**
     * Request code that ties the name-editing screen's result back to onActivityResult.
     */
    private static final int NAME_REQUEST_CODE = 1;

    /**
     * These fields have no access modifier so the binder in the same package can assign them.
     */
    TextView mSharingDiaryBookNameTV;
    TextView mNameTV;
    TextView mPermissionTV;
    TextView mDiaryCountTV;
    TextView mMemberVisibleTV;
    TextView mAllVisibleTV;
    ImageView mBgIV;
    RoundRectImageView mCoverIV;
    RecyclerView mRecyclerViewTheme;
    TextView mTitleTV;
    TextView mTitleRightTV;

    private SharingDiaryBookThemeAdapter mAdapter;
    /**
     * The chosen theme is null until the list loads or the user taps one, and checkData blocks
     * submission while it is null.
     */
    private SharingDiaryBookThemeEntity.DataBean.AlbumThemeBean mThemeBean;

    /**
     * This visibility value is sent as visibledomain. It starts at the int default 0 and changes
     * only through setPermission.
     */
    private int mPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sharing_diary_book);
        ButterKnife.bind(this);
        initUI();
        initThemeRecyclerView();
        // Requested last so the adapter created in initThemeRecyclerView is ready to receive the
        // result.
        requestThemeList();
    }

    /**
     * 加载主题列表数据
     */
    private void requestThemeList() {
        // The call runs on the io scheduler and its result arrives on the main thread, so the
        // callbacks can touch views. The subscription is added to mSubList.
        mSubList.add(
                RetrofitHelper.getSharingDiaryBookApi()
                        .getDiaryBookThemeList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                entity -> {
                                    // reCode is the outer status: "0" hands the body on for a
                                    // second busCode check, and any other value shows reMsg.
                                    if (TextUtils.equals("0", entity.reCode)) {
                                        onThemeLoadSuccess(entity);
                                    } else {
                                        CustomToask.showToast(entity.reMsg);
                                    }
                                },
                                e -> {
                                    // Any error in the stream, network or otherwise, ends in the
                                    // same no-network toast.
                                    e.printStackTrace();
                                    CustomToask.showNotNetworkToast();
                                }));
    }

    /**
     * 主题加载成功
     */
    private void onThemeLoadSuccess(SharingDiaryBookThemeEntity entity) {
        // This is the second status level: a busCode other than "0" shows busMsg and leaves the
        // list untouched.
        if (TextUtils.equals("0", entity.data.busCode)) {
            // An empty theme list leaves the adapter and mThemeBean as they were, so submitting
            // stays blocked until a theme exists.
            if (!CommonUtils.isEmptyCollection(entity.data.albumThemeList) &&
                    mAdapter != null) {
                mAdapter.getDataList().clear();
                mAdapter.getDataList().addAll(entity.data.albumThemeList);
                mAdapter.notifyDataSetChanged();
                // The first theme becomes the default choice. For example, with three themes,
                // index 0 is preselected and its image shows as the cover and as the blurred
                // background.
                mThemeBean = mAdapter.getDataList().get(0);
                setThemeUI();
            }
        } else {
            CustomToask.showToast(entity.data.busMsg);
        }
    }

    /**
     * 初始化主题列表
     */
    private void initThemeRecyclerView() {
        mRecyclerViewTheme.setLayoutManager(new WrapContentLinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
        mAdapter = new SharingDiaryBookThemeAdapter(this);
        mRecyclerViewTheme.setAdapter(mAdapter);
        // Tapping a theme replaces the choice and redraws, which also moves the highlight to it.
        mAdapter.setOnItemClickListener(themeBean -> {
            this.mThemeBean = themeBean;
            setThemeUI();
        });
    }

    /**
     * 设置主题
     */
    private void setThemeUI() {
        if (mThemeBean != null) {
            ImageUtils.showSquare(this, mThemeBean.albumImgUrl, mCoverIV);
            ImageUtils.showBlur(this, mThemeBean.albumImgUrl, mBgIV);
            // The highlight is recomputed over the whole list by comparing themeId. Every item
            // whose id matches the chosen one is marked, and all others are cleared.
            for (SharingDiaryBookThemeEntity.DataBean.AlbumThemeBean themeBean : mAdapter.getDataList()) {
                if (TextUtils.equals(themeBean.themeId, mThemeBean.themeId)) {
                    themeBean.isSelect = true;
                } else {
                    themeBean.isSelect = false;
                }
            }
            // A full refresh is used because any item's selection flag may have changed.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化页面
     */
    private void initUI() {
        mTitleTV.setText(getString(R.string.create_sharing_hand_books));
        mTitleRightTV.setVisibility(View.VISIBLE);
        mTitleRightTV.setText(getString(R.string.confirm));
        mDiaryCountTV.setText(String.format(getString(R.string.mulu_num), 0));
        setPermission(0);
    }

    /**
     * 设置权限相关UI
     */
    private void setPermissionUI() {
        //权限 0对成员可见 1对所有人可见 默认0
        if (mPermission == 0) {
            // The selected and unselected styles are applied as a pair, so one option looks
            // chosen. Any value other than 0 takes the everyone branch.
            setSelectPermissionUI(mMemberVisibleTV);
            setUnSelectPermissionUI(mAllVisibleTV);
            mPermissionTV.setText(getString(R.string.member_visible));
        } else {
            setSelectPermissionUI(mAllVisibleTV);
            setUnSelectPermissionUI(mMemberVisibleTV);
            mPermissionTV.setText(getString(R.string.all_visible));
        }
    }

    /**
     * 设置已选择权限的样式
     */
    private void setSelectPermissionUI(TextView view) {
        view.setBackgroundResource(R.drawable.sharing_diary_book_theme_select_bg);
        view.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 设置未选择权限的样式
     */
    private void setUnSelectPermissionUI(TextView view) {
        view.setBackgroundResource(R.drawable.sharing_diary_book_theme_bg);
        view.setTextColor(getResources().getColor(R.color.diary_text64));
    }

    /**
     * One handler serves every click the binder wires and dispatches by view id. An unlisted id
     * matches no case and does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_name://编辑名字
                editName();
                break;
            case R.id.right_text://完成
                // The request goes out only after validation passes, and checkData shows its own
                // toast when it refuses.
                if (checkData()) {
                    addDiaryBookRequest();
                }
                break;
            case R.id.tv_all_visible://所有人可见
                setPermission(1);
                break;
            case R.id.tv_member_visible://对圈友可见
                setPermission(0);
                break;
        }
    }

    /**
     * 新建日记本请求
     */
    private void addDiaryBookRequest() {
        // Values come from the name label and the chosen theme. mThemeBean is non-null here
        // because checkData ran first. The permission is sent as text, so 1 becomes "1".
        Map<String, String> map = new HashMap<>();
        map.put("albumname", mNameTV.getText().toString());
        map.put("coverid", mThemeBean.coverId);
        map.put("albumimgurl", mThemeBean.albumImgUrl);
        map.put("albumimgname", mThemeBean.albumImgName);
        map.put("themeid", mThemeBean.themeId);
        map.put("themename", mThemeBean.themeName);
        map.put("visibledomain", mPermission + "");
        mSubList.add(RetrofitHelper.getSharingDiaryBookApi()
                .addDiaryBook(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            // Success needs both reCode and busCode to be "0", and each level
                            // shows its own message when it fails.
                            if (TextUtils.equals("0", entity.reCode)) {
                                if (TextUtils.equals("0", entity.data.busCode)) {
                                    CustomToask.showToast(getString(R.string.add_success));
                                    // The new book is built locally from the server's albumId, the
                                    // values just submitted and the user id from SPUtils, so
                                    // listeners get it without another request.
                                    SharingDiaryBookEntity.DataBean.ComAlbumBean albumBean = new SharingDiaryBookEntity.DataBean.ComAlbumBean(
                                            entity.data.albumId,
                                            mNameTV.getText().toString(),
                                            mThemeBean.coverId,
                                            mThemeBean.albumImgUrl,
                                            mThemeBean.albumImgName,
                                            mThemeBean.themeId,
                                            mThemeBean.themeName,
                                            0,
                                            1,
                                            mPermission,
                                            1,
                                            SPUtils.getUserId());

                                    // Both events carry the same object and are posted before the
                                    // screen closes.
                                    RxBus.getInstance().post(new EditShareDiaryBookEvent(2, albumBean));
                                    RxBus.getInstance().post(new AddSharingDiaryBookEvent(albumBean));
                                    finish();
                                } else {
                                    CustomToask.showToast(entity.data.busMsg);
                                }
                            } else {
                                CustomToask.showToast(entity.reMsg);
                            }
                        },
                        e -> {
                            e.printStackTrace();
                            CustomToask.showNotNetworkToast();
                        }));
    }

    /**
     * 编辑名字
     */
    private void editName() {
        Intent intent = new Intent(this, EditDiaryBookNameActivity.class);
        // The current label text is passed so the editing screen can start from it.
        intent.putExtra("name", mNameTV.getText().toString());
        startActivityForResult(intent, NAME_REQUEST_CODE);
    }

    /**
     * 检查数据是否可用
     */
    private boolean checkData() {
        // The theme is checked before the name, so when neither is set only the theme toast
        // appears.
        if (mThemeBean == null) {
            CustomToask.showToast(getString(R.string.please_select_theme));
            return false;
        }

        if (TextUtils.isEmpty(mNameTV.getText().toString())) {
            CustomToask.showToast(getString(R.string.please_input_theme_name));
            return false;
        }

        return true;
    }

    /**
     * 设置权限
     */
    private void setPermission(int permission) {
        // An equal value returns without redrawing, so tapping the option that is already chosen
        // changes nothing.
        if (mPermission != permission) {
            mPermission = permission;
            setPermissionUI();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is used whatever resultCode is. onResultName skips a missing Intent or an
        // empty name instead.
        if (requestCode == NAME_REQUEST_CODE) {
            //修改名称后返回
            onResultName(data);
        }
    }

    /**
     * 修改名字回调
     */
    private void onResultName(Intent data) {
        if (data != null) {
            String name = data.getStringExtra("name");
            if (!TextUtils.isEmpty(name)) {
                // Both the form label and the preview label get the new name, while an empty
                // result keeps the previous one.
                mNameTV.setText(name);
                mSharingDiaryBookNameTV.setText(name);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause under the same class-name key, so
        // the two calls must stay paired.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
