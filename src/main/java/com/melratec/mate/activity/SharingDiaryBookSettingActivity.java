/*
 * Shows and edits the settings of one shared diary book. The book's data arrives as a serialized
 * bean in the launching intent, and it fills the header, name, cover, visibility and member count
 * views. It then loads the first page of members into a horizontal list. RxBus subscriptions, kept
 * in mSubList, apply changes made on other screens to that same bean and redraw the affected
 * views. The management rows are shown only to the book's admin, and each row opens a follow-up
 * screen that receives the bean or its ids.
 */
package com.melratec.mate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.MemberAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DairyCoverEntity;
import com.melratec.mate.network.entity.SharingDiaryBookEntity;
import com.melratec.mate.network.entity.SharingDiaryBookMemberListEntity;
import com.melratec.mate.utils.CommonUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.DelMemberEvent;
import com.melratec.mate.utils.rx.EditShareDiaryBookEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SharingDiaryShiftManageEvent;
import com.melratec.mate.utils.rx.UpdateSharingDiaryAttribute;
import com.melratec.mate.utils.rx.UpdateSharingDiaryCoverEvent;
import com.melratec.mate.utils.rx.UpdateSharingDiaryInvitePermissionEvent;
import com.melratec.mate.utils.rx.UpdateSharingDiaryNameEvent;
import com.melratec.mate.widget.RoundRectImageView;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SharingDiaryBookSettingActivity extends SwipeBackActivity {

    TextView mTitleTV;
    ImageView mBgIV;
    RoundRectImageView mCoverIV;
    TextView mSharingDiaryBookNameTV;
    TextView mDiaryCountTV;
    TextView mPermissionTV;
    RecyclerView mRecyclerView;
    TextView mMemberCountTV;
    TextView mPermissionBottomTV;
    TextView mNameTV;
    TextView mCoverTV;
    LinearLayout mManageLayoutLL;

    /**
     * The single copy of the book's state on this screen, which every RxBus handler mutates and
     * every child screen reads. It is non-null whenever the init methods run, because getExtras
     * returns true only then.
     */
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mDiaryBean;
    /**
     * Read from the "isUser" extra and defaulting to false. It picks the member page size and is
     * handed to the adapter.
     */
    private boolean mIsUser;
    /**
     * Created in initRecyclerView but attached to the RecyclerView only after the first successful
     * member response, so the list stays empty until then.
     */
    private MemberAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing_diary_book_setting);
        ButterKnife.bind(this);

        // When the bean is missing, getExtras has already finished the activity and nothing else
        // runs. initRecyclerView must run before requestMemberData, because the response handler
        // writes into mAdapter.
        if (getExtras()) {
            initUI();
            initRecyclerView();
            requestMemberData();
            initRxBus();
        }
    }

    /**
     * Every handler observes on the main thread because it changes views or the bean that view
     * code reads.
     */
    private void initRxBus() {
        mSubList.add(RxBus.getInstance()
                .toObserverable(UpdateSharingDiaryInvitePermissionEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Only the bean is updated because no view here shows the invite permission.
                    // The new value reaches child screens the next time the bean is passed on.
                    mDiaryBean.ivtAuthority = event.permission;
                }));
        mSubList.add(RxBus.getInstance()
                .toObserverable(UpdateSharingDiaryNameEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    mDiaryBean.albumName = event.name;
                    setDiaryBookName();
                }));
        mSubList.add(RxBus.getInstance()
                .toObserverable(UpdateSharingDiaryCoverEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onCoverChange(event.coverBean);
                }));
        mSubList.add(RxBus.getInstance()
                .toObserverable(SharingDiaryShiftManageEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Moving the admin role can hide or show the management rows for the current
                    // user. The null check keeps an event that comes before the adapter exists
                    // from failing.
                    mDiaryBean.adminId = event.adminId;
                    initManageUI();
                    if (mAdapter == null) {
                        return;
                    }
                    mAdapter.setManageId(event.adminId);
                }));
        mSubList.add(RxBus.getInstance()
                .toObserverable(UpdateSharingDiaryAttribute.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attribute -> {
                    mDiaryBean.visibleDomain = attribute.permission;
                    setPermission();
                }));
        //observe del member
        mSubList.add(RxBus.getInstance()
                .toObserverable(DelMemberEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> requestMemberData()));
        //日记本编辑事件类型为3时关闭页面
        mSubList.add(RxBus.getInstance()
                .toObserverable(EditShareDiaryBookEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Only type 3 closes the screen, and every other edit type is ignored here.
                    if (event != null) {
                        switch (event.type) {
                            case 3:
                                finish();
                                break;
                        }
                    }
                }));
    }

    private void onCoverChange(DairyCoverEntity.DataBean.CoverListBean coverBean) {
        // A null cover leaves the current cover fields and images unchanged.
        if (coverBean != null) {
            mDiaryBean.albumImgName = coverBean.getImgName();
            mDiaryBean.albumImgUrl = coverBean.getImgUrl();
            mDiaryBean.coverId = coverBean.getId();
            setCover();
        }
    }

    private void requestMemberData() {
        Map<String, String> params = new HashMap<>();
        params.put("albumid", mDiaryBean.albumId);
        params.put("page", "1");
        // The admin check applies only when mIsUser is true; otherwise five is always requested.
        // For example, with mIsUser true and adminId equal to the stored user id the request asks
        // for "4".
        if (mIsUser) {
            //管理员查询四个,其他人查询五个
            params.put("count", TextUtils.equals(mDiaryBean.adminId, SPUtils.getUserId()) ? "4" : "5");
        } else {
            params.put("count", "5");
        }
        mSubList.add(RetrofitHelper.getSharingDiaryBookApi()
                .getMemberList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    onLoadSuccess(entity);
                }, e -> {
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                }));
    }

    private void onLoadSuccess(SharingDiaryBookMemberListEntity entity) {
        // Both reCode and busCode must be "0". The list is cleared on every successful response,
        // so after a deletion that leaves no members no old entries are shown. Resetting the
        // adapter each time redraws the list from the new data.
        if (TextUtils.equals("0", entity.reCode)) {
            if (TextUtils.equals("0", entity.data.busCode)) {
                mAdapter.getDataList().clear();
                if (CommonUtils.isNotEmptyCollection(entity.data.memberList)) {
                    mAdapter.getDataList().addAll(entity.data.memberList);
                }
                mRecyclerView.setAdapter(mAdapter);
            } else {
                // The transport result was fine but the business code was not, so the server's
                // business message is shown instead.
                CustomToask.showToast(entity.data.busMsg);
            }
        } else {
            CustomToask.showToast(entity.reMsg);
        }
    }

    private void initRecyclerView() {
        // The list scrolls horizontally. The adapter gets the same bean reference, so admin
        // changes made through setManageId stay in step with mDiaryBean.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new MemberAdapter(this, mDiaryBean, mIsUser);
    }

    /**
     * Public because the generated binder calls it from every click listener. Ids not listed in
     * the switch do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_all_member:
                intentAllMember();
                break;
            case R.id.ll_permission_manage:
                intentPermissionManage();
                break;
            case R.id.ll_name:
                editName();
                break;
            case R.id.ll_cover:
                selectCover();
                break;
        }
    }

    private void intentAllMember() {
        Intent intent = new Intent(this, AllMemberActivity.class);
        // The bean travels as a Serializable extra, so the next screen works on its own copy, and
        // its changes come back only through the RxBus events handled in initRxBus.
        intent.putExtra("diary_bean", mDiaryBean);
        intent.putExtra("isUser", mIsUser);
        startActivity(intent);
    }

    private void intentPermissionManage() {
        Intent intent = new Intent(this, SharingDiaryPermissionManageActivity.class);
        intent.putExtra("diary_bean", mDiaryBean);
        startActivity(intent);
    }

    private void selectCover() {
        Intent intent = new Intent(this, DiaryBookCoverActivity.class);
        // Only the current cover id, a sharing flag and the book id are sent, not the whole bean.
        // The chosen cover returns through UpdateSharingDiaryCoverEvent.
        intent.putExtra("diary_book_cover_id", mDiaryBean.coverId);
        intent.putExtra("is_sharing_diary_book", true);
        intent.putExtra("diary_book_id", mDiaryBean.albumId);
        startActivity(intent);
    }

    private void editName() {
        Intent intent = new Intent(this, EditSharingDiaryBookNameActivity.class);
        intent.putExtra("diary_bean", mDiaryBean);
        startActivity(intent);
    }

    private boolean getExtras() {
        mDiaryBean = (SharingDiaryBookEntity.DataBean.ComAlbumBean) getIntent().getSerializableExtra
                ("diary_bean");
        mIsUser = getIntent().getBooleanExtra("isUser", false);
        // A missing bean shows a data error and finishes the screen. Returning false stops
        // onCreate from touching the null bean.
        if (mDiaryBean == null) {
            CustomToask.showToast(getString(R.string.data_error));
            finish();
            return false;
        }
        return true;
    }

    private void initUI() {
        mTitleTV.setText(getString(R.string.sharing_diary_book_setting));
        mDiaryCountTV.setText(String.format(getString(R.string.mulu_num), Integer.valueOf(mDiaryBean.diaryNum)));
        // The member count comes from the bean at launch and is not refreshed by later member
        // reloads.
        mMemberCountTV.setText(mDiaryBean.userNum + getString(R.string.people));
        setDiaryBookName();
        setPermission();
        setCover();
        initManageUI();
    }

    private void initManageUI() {
        // The admin check compares strings with TextUtils.equals, which also treats two null
        // values as equal, so the rows would show when both adminId and the stored user id are
        // null.
        if (TextUtils.equals(mDiaryBean.adminId, SPUtils.getUserId())) {
            mManageLayoutLL.setVisibility(View.VISIBLE);
        } else {
            mManageLayoutLL.setVisibility(View.GONE);
        }
    }

    private void setCover() {
        // The same image URL feeds both the square cover and the blurred page background, so both
        // always show the same cover.
        ImageUtils.showSquare(this, mDiaryBean.albumImgUrl, mCoverIV);
        ImageUtils.showBlur(this, mDiaryBean.albumImgUrl, mBgIV);
        mCoverTV.setText(mDiaryBean.albumImgName);
    }

    private void setDiaryBookName() {
        // The name appears both in the header and in the name row, so both are set together.
        mSharingDiaryBookNameTV.setText(mDiaryBean.albumName);
        mNameTV.setText(mDiaryBean.albumName);
    }

    private void setPermission() {
        // A visibleDomain of 0 means members only, and any other value is shown as visible to all,
        // in both the header and the bottom row.
        if (mDiaryBean.visibleDomain == 0) {
            mPermissionTV.setText(getString(R.string.member_visible));
            mPermissionBottomTV.setText(getString(R.string.member_visible));
        } else {
            mPermissionTV.setText(getString(R.string.all_visible));
            mPermissionBottomTV.setText(getString(R.string.all_visible));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view analytics: the page starts on resume and ends on pause under the same class
        // name, so each visible span is recorded as one page view.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
