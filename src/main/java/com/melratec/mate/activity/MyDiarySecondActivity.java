/*
 * Pages through a list of diaries, either local drafts (type 0, copied from DraftDiaryBean) or
 * online diaries (type 1, copied from OnlineDiaryBean), starting at the intent's position. Each
 * page change rebuilds mDiaryBean through setCurrentDiary and reloads the falling-object effect
 * through getEffect. Buttons lead to editing, local or server deletion, moving to another diary
 * book, sharing, and saving as a template. Saving a template fetches the content JSON, queues
 * resource files that are not on disk into two parallel lists, downloads them one at a time
 * through DownLoaderFileTask callbacks, and then writes a template record. RxBus subscriptions
 * close the screen, toggle the bottom bar, resize the effect view and apply title or date edits;
 * onDestroy unsubscribes them and clears both data singletons.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryTemplateItem;
import com.melratec.mate.adapter.ShiftDiaryBookAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.bean.common.DraftDiaryBean;
import com.melratec.mate.bean.common.OnlineDiaryBean;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTable;
import com.melratec.mate.db.DiaryTemplateTable;
import com.melratec.mate.dialog.CommonHintDialog;
import com.melratec.mate.fragment.MyDiarySecondFragment;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.AllDiaryBookEntity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryDetailEntity;
import com.melratec.mate.network.entity.DiaryEffectEntity;
import com.melratec.mate.network.entity.DiaryListEntity;
import com.melratec.mate.network.entity.EffectEntity;
import com.melratec.mate.network.entity.MyDiaryEntity;
import com.melratec.mate.utils.BitmapUtils;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DownLoaderFileTask;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.ShareUtils;
import com.melratec.mate.utils.StatusBarUtil;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.rx.CommonEvent;
import com.melratec.mate.utils.rx.DiaryBookListAddDiaryEvent;
import com.melratec.mate.utils.rx.DiaryBookPageUpdateEvent;
import com.melratec.mate.utils.rx.EditDiaryEvent;
import com.melratec.mate.utils.rx.HideBottomEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SaveDiaryEvent;
import com.melratec.mate.utils.rx.TasteScrollEvent;
import com.melratec.mate.widget.MyDiaryMoreDialog;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.decoration.MyDiaryGridDecoration1;
import com.melratec.mate.widget.dialog.BottomConfirmDialog;
import com.melratec.mate.widget.dialog.ConfirmNewDialog;
import com.melratec.mate.widget.dialog.DialogShower;
import com.melratec.mate.widget.special_anim.FallObject;
import com.melratec.mate.widget.special_anim.FallingView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的手帐第二个界面
 */
public class MyDiarySecondActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * This view field and the others down to tvInfo are assigned by the generated view binder
     * during onCreate. They carry no access modifier so that binder, in the same package, can
     * write them.
     */
    ImageView mBack;

    ImageView mMore;

    ViewPager mViewPager;

    LinearLayout mEditLayout;

    RelativeLayout mBottomLayout;

    ImageView mLocalDivider;

    RelativeLayout mLocalBottomLayout;

    LinearLayout mLocalEditLayout;

    LinearLayout mLocalDelLayout;

    LinearLayout mSaveTemplateLL;

    LinearLayout mDelLayout;

    ImageView mSaveTemplate;

    TextView mSaveTemplateText;

    ImageView mPreImg;

    ImageView mNextImg;

    FallingView mFallingView;

    /**
     * Non-null only after getEffect receives a successful reply with a non-empty effectCode; every
     * failure path sets it back to null. scrollTexiao reads it to decide visibility, and
     * intentCreateDiary copies it into the editor intent.
     */
    public EffectEntity.DataBean.DynamicEffectBean mEffectBean;

    LinearLayout info;
    ImageView ivInfo;
    TextView tvInfo;


    private Context mContext;

    /**
     * Serves one MyDiarySecondFragment per entry of mLocalList or mList, chosen by mType.
     */
    private FragmentPagerAdapter adapter;

    /**
     * Snapshot of the diary at mCurrentPosition, rebuilt by setCurrentDiary from whichever list
     * mType selects. It stays null while that list is empty. Most click actions read their diary
     * id, title and image from it.
     */
    private MyDiaryEntity.DataBean mDiaryBean;

    /**
     * Index into mLocalList when mType is 0 or into mList when it is 1. It is set from the intent,
     * from onPageSelected and from the previous/next arrows.
     */
    private int mCurrentPosition;

    /**
     * 0 shows local drafts and the local bottom bar; 1 shows online diaries. The intent extra
     * "type" defaults to 0.
     */
    private int mType;

    private Subscription mSaveSub;

    private Subscription mHideSub;

    private Subscription mScrollSub;

    private Subscription mEditDiarySub;

    /**
     * Shared by all three delete paths (local delete, online delete and the delete item of the
     * more dialog). Each path overwrites it before showing, and its callbacks dismiss whichever
     * instance is current.
     */
    private BottomConfirmDialog mConfirmDialog;

    /**
     * Filled by checkData from the server's book list; showShiftDialog reads it to populate the
     * grid.
     */
    private List<AllDiaryBookEntity.DataBean.AlbumListBean> mListDiaryBook = new ArrayList<>();

    /**
     * Target book for shiftRequest. It starts at the first book when the dialog opens and changes
     * when a grid item is tapped.
     */
    private AllDiaryBookEntity.DataBean.AlbumListBean mSelectDiaryBook;

    /**
     * Read from the intent only in type 1 and passed on to the editor by intentCreateDiary.
     */
    private String mDiaryBookId;

    /**
     * The diary's content JSON from getOnlineDiaryData. addDownloadFile parses it to find
     * resources, and download stores it in the template record.
     */
    private String mContentJson;

    private DownLoaderFileTask mDownLoaderFileTask;

    /**
     * URLs to fetch, index-aligned with mNameList: entry i of this list is saved under the file
     * name at entry i of mNameList, so both lists must always grow together.
     */
    private ArrayList<String> mNeedDownloadList = new ArrayList<>();

    private ArrayList<String> mNameList = new ArrayList<>();

    /**
     * Cursor into the two download lists. downFile and download advance it, and download finishes
     * the template once it equals the list size.
     */
    private int mCurrentDownloadIndex = 0;

    /**
     * Online diaries for type 1. The EditDiaryEvent handler also writes into it by position.
     */
    private ArrayList<DiaryListEntity.DataBean> mList = new ArrayList<>();

    private ArrayList<DiaryTable> mLocalList = new ArrayList<>();

    private MyDiaryMoreDialog mMyDiaryMoreDialog;

    /**
     * ButterKnife.bind must come before initView, which touches the views. initView must come
     * before getEffect, because getEffect reads the mDiaryBean that initView builds through
     * setCurrentDiary.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_diary_second);
        mContext = this;
        ButterKnife.bind(this);
        StatusBarUtil.StatusBarLightMode(this);
        initView();
        getEffect();
        register();
        initRxBus();
    }

    /**
     * Listens for the download-completion action that mReceiver checks. The registration is on the
     * activity context and is paired with unregisterReceiver in onDestroy.
     */
    private void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melratec.mate.download.completion.action");
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mReceiver);
        DraftDiaryBean.getInstance().setData(null);
        OnlineDiaryBean.getInstance().setData(null);
        if (mSaveSub != null && !mSaveSub.isUnsubscribed()) {
            mSaveSub.unsubscribe();
        }
        if (mHideSub != null && !mHideSub.isUnsubscribed()) {
            mHideSub.unsubscribe();
        }
        if (mScrollSub != null && !mScrollSub.isUnsubscribed()) {
            mScrollSub.unsubscribe();
        }
        if (mEditDiarySub != null && !mEditDiarySub.isUnsubscribed()) {
            mEditDiarySub.unsubscribe();
        }
    }

    /**
     * Each event type is observed on the main thread because every handler changes views or
     * finishes the activity.
     */
    private void initRxBus() {
        mSaveSub = RxBus.getInstance().toObserverable(SaveDiaryEvent.class).observeOn(AndroidSchedulers
                .mainThread()).subscribe(saveDiaryEvent -> MyDiarySecondActivity.this.saveDiaryMessage
                (saveDiaryEvent));

        mHideSub = RxBus.getInstance().toObserverable(HideBottomEvent.class).observeOn(AndroidSchedulers
                .mainThread()).subscribe(hideBottomEvent -> MyDiarySecondActivity.this.hideBottom
                (hideBottomEvent));

        mScrollSub = RxBus.getInstance().toObserverable(TasteScrollEvent.class)
                .observeOn(AndroidSchedulers
                .mainThread()).subscribe(tasteLayoutEvent -> MyDiarySecondActivity
                .this.scrollTexiao
                (tasteLayoutEvent));

        // event.position indexes mList, the online list, so an edit updates the title and date at
        // that index. notifyDataSetChanged refreshes the pager. setCurrentDiary rebuilds
        // mDiaryBean so that later actions use the edited title and date.
        mEditDiarySub = RxBus.getInstance().toObserverable(EditDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    mList.get(event.position).title = event.title;
                    mList.get(event.position).showDate = event.date;
                    adapter.notifyDataSetChanged();
                    setCurrentDiary();
                }, Throwable::printStackTrace);
    }

    /**
     * Shrinks or grows the effect view by the scroll delta. For example, a height of 400 with dy
     * 30 becomes 370, and with dy -30 it becomes 430. The view is shown only while the height
     * stays above 0 and an effect is loaded.
     */
    private void scrollTexiao(TasteScrollEvent event) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFallingView.getLayoutParams();
        if (event.dy > 0) {
            params.height -= event.dy;
        } else {
            params.height -= event.dy;
        }
        mFallingView.setLayoutParams(params);
        if (params.height > 0) {
            if (mEffectBean != null) {
                mFallingView.setVisibility(View.VISIBLE);
            } else {
                mFallingView.setVisibility(View.GONE);
            }

        } else {
            mFallingView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取当前手帐的动态特效
     */
    private void getEffect() {
        // Hidden first, so a page with no effect or a failed request leaves nothing visible. The
        // request is skipped when there is no current diary or page_width is 0, which also keeps
        // the division below from dividing by zero.
        mFallingView.setVisibility(View.GONE);
        if (mDiaryBean != null && mDiaryBean.page_width != 0) {
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFallingView.getLayoutParams();
                // Matches the effect area to the page's aspect ratio at screen width. For example,
                // width 1080 with a 750x1334 page gives 1080*1334/750 = 1920.96, truncated to
                // 1920.
                params.height = DiaryApplication.getWidth() * mDiaryBean.page_height / mDiaryBean.page_width;
                mFallingView.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The request runs on the io scheduler and the reply is handled on the main thread.
            // Success needs reCode "0", non-null data, busCode "0" and a non-empty effectCode;
            // anything else clears mEffectBean.
            RetrofitHelper.getDiaryApi().getEffect(mDiaryBean.diaryId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(effectEntity -> {
                        if ("0".equals(effectEntity.reCode) && effectEntity.data != null) {
                            if ("0".equals(effectEntity.data.busCode) && effectEntity.data.dynamicEffect != null && !TextUtils.isEmpty
                                    (effectEntity.data.dynamicEffect.effectCode)) {
                                mEffectBean = effectEntity.data.dynamicEffect;
                                //动画
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Bitmap bitmap = com.melratec.mate.utils.Utils.Bytes2Bitmap(com.melratec.mate.utils.Utils.getHttpByteRefer(Constants.LEKU_REFERER + "/" + com.melratec.mate.utils.Utils
                                                    .getImage(mEffectBean.element)));
                                            int obWidth;
                                            int obHeight;
                                            if (bitmap.getWidth() > 0) {
                                                obWidth = bitmap.getWidth();// 设置宽高，用于控制图片大小
                                            } else {
                                                obWidth = 20;
                                            }
                                            if (bitmap.getHeight() > 0) {
                                                obHeight = bitmap.getHeight();
                                            } else {
                                                obHeight = 20;
                                            }

                                            FallObject fallObject = new FallObject.Builder(bitmap)
                                                    .setFloatType(mEffectBean.floatType)// 设置下落方式
                                                    .setSpeed(mEffectBean.speed, true)// 设置坠落速度
                                                    .setSize(obWidth, obHeight, true)// 设置Object的宽高
                                                    .setRotate(mEffectBean.isSpin)// 设置物体是否翻转
                                                    .setWind(0, false, false)
                                                    .build();
                                            // The FallObject carries the effect's float type,
                                            // speed and spin flag. Wind is turned off. The value
                                            // 30 is passed unchanged to addFallObject.
                                            mFallingView.addFallObject(fallObject, 30);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                                // Shown right away on the main thread, before the background
                                // thread has added the falling object.
                                mFallingView.setVisibility(View.VISIBLE);
                            } else {
                                mEffectBean = null;
                            }
                        } else {
                            mEffectBean = null;
                            // Only an outer failure (reCode not "0" or missing data) shows the
                            // server message. A missing or empty effect just clears mEffectBean
                            // without a toast.
                            CustomToask.showToast(effectEntity.reMsg);
                        }
                    }, throwable -> {
                        mEffectBean = null;
                        throwable.printStackTrace();
                    });
        }
    }

    /**
     * The bar and the pager margin change together. Hiding sets the bottom margin to 0 so the
     * pager takes the freed space, and showing restores a margin of 52dp converted to pixels by
     * DensityUtil.dip2px.
     */
    private void hideBottom(HideBottomEvent event) {
        if (event.ishide) {
            mBottomLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    mViewPager.getLayoutParams();
            params.bottomMargin = 0;
            mViewPager.setLayoutParams(params);
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    mViewPager.getLayoutParams();
            params.bottomMargin = DensityUtil.dip2px(52);
            mViewPager.setLayoutParams(params);
        }
    }

    /**
     * Any SaveDiaryEvent closes this screen. The event's contents are not read.
     */
    private void saveDiaryMessage(SaveDiaryEvent event) {
        finish();
    }

    private void initView() {
        // Both values come from the starting intent; position defaults to 0. Any type other than 0
        // or 1 leaves both lists empty, so the pager has no pages.
        mType = getIntent().getIntExtra("type", 0);
        mCurrentPosition = getIntent().getIntExtra("position", 0);

        switch (mType) {
            case 0:
                // Drafts hide the more button and the online bottom bar, and show the local bar
                // with its divider instead.
                mLocalList.addAll(DraftDiaryBean.getInstance().getData());
                mMore.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);
                mLocalBottomLayout.setVisibility(View.VISIBLE);
                mLocalDivider.setVisibility(View.VISIBLE);
                break;
            case 1:
                mList.addAll(OnlineDiaryBean.getInstance().getData());
                mDiaryBookId = getIntent().getStringExtra("diary_book_id");
                break;
        }

        // Runs before the adapter exists so that mDiaryBean is ready for getEffect in onCreate. It
        // also covers a start at position 0, where setCurrentItem does not change the page and
        // onPageSelected does not fire.
        setCurrentDiary();

        mBack.setOnClickListener(this);
        mEditLayout.setOnClickListener(this);
        mMore.setOnClickListener(this);
        mLocalEditLayout.setOnClickListener(this);
        mLocalDelLayout.setOnClickListener(this);
        mSaveTemplateLL.setOnClickListener(this);
        mDelLayout.setOnClickListener(this);
        mPreImg.setOnClickListener(this);
        mNextImg.setOnClickListener(this);
        info.setOnClickListener(this);

        // FragmentPagerAdapter keeps fragments it has created. notifyDataSetChanged from the edit
        // handler updates the page count, but a page already created keeps the arguments it was
        // built with.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                if (mType == 0) {
                    return mLocalList.size();
                } else {
                    return mList.size();
                }
            }

            @Override
            public Fragment getItem(int position) {
                // Each page receives type, position and a diary bean in its arguments. The bean
                // stays null when both lists are empty.
                Fragment fragment = MyDiarySecondFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("type", mType);
                MyDiaryEntity.DataBean bean = null;
                if (mLocalList != null && mLocalList.size() > 0 || mList != null
                        && mList.size() > 0) {
                    if (mType == 0) {
                        DiaryTable diaryEntity = mLocalList.get(position);
                        // Drafts store no author data, so the bean takes the user icon and
                        // nickname from SPUtils. It uses 0 for zan and an empty tag, and turns
                        // table_id and ispublic into strings; the diary id therefore becomes the
                        // local table id.
                        bean = new MyDiaryEntity.DataBean("" + diaryEntity.table_id, "" +
                                diaryEntity.ispublic, "0",
                                diaryEntity.renderimg, diaryEntity.date, diaryEntity.title,
                                SPUtils.getString("user_icon", ""), SPUtils.getString
                                ("user_nickname", ""), 0, diaryEntity.diaryWidth,
                                diaryEntity
                                        .diaryHeight, diaryEntity.userid, "", diaryEntity.tempid);
                    } else if (mType == 1) {
                        DiaryListEntity.DataBean diaryEntity = mList.get(position);
                        bean = new MyDiaryEntity.DataBean(diaryEntity.diaryId,
                                diaryEntity.isPublic, "0", diaryEntity.renderimg, diaryEntity
                                .showDate,
                                diaryEntity.title, diaryEntity.userImage,
                                diaryEntity
                                        .userName,
                                diaryEntity.zan,
                                diaryEntity.page_width, diaryEntity.page_height, diaryEntity
                                .userId, diaryEntity.tag, diaryEntity.tempId);
                    }
                }
                bundle.putSerializable("bean", bean);
                bundle.putInt("position", position);
                fragment.setArguments(bundle);
                return fragment;
            }
        };

        mViewPager.setAdapter(adapter);
        // A swipe or an arrow tap lands here. It updates the position, rebuilds mDiaryBean and
        // reloads the effect for the new page.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MyDiarySecondActivity.this.mCurrentPosition = position;
                setCurrentDiary();
                getEffect();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens at the requested page. For a start other than 0 this also fires onPageSelected,
        // which runs setCurrentDiary and getEffect for that page.
        mViewPager.setCurrentItem(mCurrentPosition);
    }

    /**
     * Rebuilds mDiaryBean from the current list entry and sets the previous/next arrows. With 3
     * diaries, position 0 shows only next, position 2 shows only previous, and position 1 shows
     * both. A single diary shows neither.
     */
    private void setCurrentDiary() {
        if (mType == 0) {
            if (mLocalList != null && mLocalList.size() > 0) {
                // Uses the same field mapping as the draft branch of the adapter's getItem, so the
                // page and the actions agree on the diary id and size.
                DiaryTable diaryEntity = mLocalList.get(mCurrentPosition);
                mDiaryBean = new MyDiaryEntity.DataBean("" + diaryEntity.table_id, "" +
                        diaryEntity.ispublic, "0",
                        diaryEntity.renderimg, diaryEntity.date, diaryEntity.title,
                        SPUtils.getString("user_icon", ""), SPUtils.getString
                        ("user_nickname", ""), 0, diaryEntity.diaryWidth,
                        diaryEntity
                                .diaryHeight, diaryEntity.userid, "", diaryEntity.tempid);

                if (mLocalList.size() > 1) {
                    if (mCurrentPosition == 0) {
                        mPreImg.setVisibility(View.GONE);
                        mNextImg.setVisibility(View.VISIBLE);
                    } else if (mCurrentPosition == mLocalList.size() - 1) {
                        mPreImg.setVisibility(View.VISIBLE);
                        mNextImg.setVisibility(View.GONE);
                    } else {
                        mPreImg.setVisibility(View.VISIBLE);
                        mNextImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    mPreImg.setVisibility(View.GONE);
                    mNextImg.setVisibility(View.GONE);
                }
            } else {
                CustomToask.showToast("本地列表不存在");
            }

        } else if (mType == 1) {
            if (mList != null && mList.size() > 0) {
                DiaryListEntity.DataBean diaryEntity = mList.get(mCurrentPosition);
                mDiaryBean = new MyDiaryEntity.DataBean(diaryEntity.diaryId,
                        diaryEntity.isPublic, "0", diaryEntity.renderimg, diaryEntity
                        .showDate,
                        diaryEntity.title, diaryEntity.userImage,
                        diaryEntity
                                .userName,
                        diaryEntity.zan,
                        diaryEntity.page_width, diaryEntity.page_height, diaryEntity
                        .userId, diaryEntity.tag, diaryEntity.tempId);
                if (mList.size() > 1) {
                    if (mCurrentPosition == 0) {
                        mPreImg.setVisibility(View.GONE);
                        mNextImg.setVisibility(View.VISIBLE);
                    } else if (mCurrentPosition == mList.size() - 1) {
                        mPreImg.setVisibility(View.VISIBLE);
                        mNextImg.setVisibility(View.GONE);
                    } else {
                        mPreImg.setVisibility(View.VISIBLE);
                        mNextImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    mPreImg.setVisibility(View.GONE);
                    mNextImg.setVisibility(View.GONE);
                }

                // This local mList shadows the field. It holds the templates already stored for
                // this diary id, and the template button reflects them only in type 1.
                List<DiaryTemplateTable> mList = DatabaseBusiness.getTemplate(mDiaryBean.diaryId);
                if (mList != null && mList.size() > 0) {
                    // A stored template shows the gray icon and the already-saved text and makes
                    // the button unclickable. With none stored, the black icon, the save text and
                    // clicks are restored.
                    mSaveTemplate.setImageDrawable(getResources().getDrawable(R.mipmap
                            .template_gray));
                    mSaveTemplateText.setText(getString(R.string.already_save_template));
                    mSaveTemplateText.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                    mSaveTemplateLL.setClickable(false);
                } else {
                    mSaveTemplate.setImageDrawable(getResources().getDrawable(R.mipmap
                            .template_black));
                    mSaveTemplateText.setText(getString(R.string.save_template));
                    mSaveTemplateText.setTextColor(getResources().getColor(R.color.second_page_textcolor));
                    mSaveTemplateLL.setClickable(true);
                }
            } else {
                CustomToask.showToast("列表不存在");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.edit_layout:
                getOnlineDiaryData();
                break;
            case R.id.local_edit_layout:
                if (mDiaryBean != null) {
                    // Drafts open the editor with type 1 and only the id, title and show date. The
                    // online path in intentCreateDiary uses type 0 and adds the book, tag, privacy
                    // and effect.
                    Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                    intent.putExtra("diaryid", mDiaryBean.diaryId);
                    intent.putExtra("title", mDiaryBean.title);
                    intent.putExtra("type", 1);
                    intent.putExtra("showDate", mDiaryBean.showDate);
                    startActivity(intent);
                } else {
                    CustomToask.showToast("手帐不存在");
                }
                break;
            case R.id.local_del_layout:
                if (mDiaryBean != null) {
                    mConfirmDialog = new BottomConfirmDialog(mContext, getString(R.string
                            .is_delete_diary), getString(R.string.cancel), getString(R
                            .string.confirm));
                    mConfirmDialog.show();
                    mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            // Deletes the draft from the local database. Only when that succeeds
                            // are its templates removed, the list screens told to refresh through
                            // the two events, and this screen closed. A failed delete only shows a
                            // message.
                            boolean flag = DatabaseBusiness.deleteDiary(mDiaryBean.diaryId);
                            if (flag) {
                                DatabaseBusiness.deleteTemplete(mDiaryBean.diaryId);
                                CustomToask.showToast(getString(R.string.delete_success));
                                mConfirmDialog.dismiss();
                                RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());
                                RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                                finish();
                            } else {
                                CustomToask.showToast(getString(R.string.delete_fail));
                                mConfirmDialog.dismiss();
                            }
                        }

                        @Override
                        public void doCancel() {
                            mConfirmDialog.dismiss();
                        }
                    });
                } else {
                    CustomToask.showToast("手帐不存在");
                }

                break;
            case R.id.more:
                showMoreDialog();
                break;
            case R.id.save_template:
                if (Utils.isNetworkAvailable()) {
                    // Made unclickable at once so repeated taps cannot start a second save. Each
                    // failure path of the save chain makes it clickable again, and success leaves
                    // it disabled in the saved state.
                    mSaveTemplateLL.setClickable(false);
                    com.melratec.mate.utils.Utils.initDialog(mContext);
                    com.melratec.mate.utils.Utils.setDialogText(getString(R.string.saving));
                    com.melratec.mate.utils.Utils.showDialog();
                    saveToTemplate();
                } else {
                    CustomToask.showNotNetworkToast();
                }
                break;
            case R.id.del_layout:
                if (mDiaryBean != null) {
                    mConfirmDialog = new BottomConfirmDialog(mContext, getString(R.string
                            .is_delete_diary), getString(R.string.cancel), getString(R
                            .string.confirm));
                    mConfirmDialog.show();
                    mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            // Deletes on the server. Only reCode "0" posts the update and refresh
                            // events and closes the screen. A request error shows the
                            // delete-failed message.
                            RetrofitHelper.getDiaryApi().deleteDiary(mDiaryBean
                                    .diaryId).subscribeOn(Schedulers
                                    .io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(baseEntity -> {
                                        if ("0".equals(baseEntity.reCode)) {
                                            CustomToask.showToast(getString(R
                                                    .string.delete_success));
                                            RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_DIARY, "update_diary", "", ""));
                                            RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());
                                            RxBus.getInstance().post(new
                                                    DiaryBookPageUpdateEvent());
                                            mConfirmDialog.dismiss();
                                            finish();
                                        }
                                    }, throwable -> {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                        mConfirmDialog.dismiss();
                                    });

                        }

                        @Override
                        public void doCancel() {
                            mConfirmDialog.dismiss();
                        }
                    });
                } else {
                    CustomToask.showNotNetworkToast();
                }
                break;
            case R.id.next_img:
                // The arrows are shown only where a neighbouring page exists, as set in
                // setCurrentDiary. Changing the page here also fires onPageSelected, which reloads
                // the effect.
                mCurrentPosition++;
                mViewPager.setCurrentItem(mCurrentPosition);
                setCurrentDiary();
                break;
            case R.id.pre_img:
                mCurrentPosition--;
                mViewPager.setCurrentItem(mCurrentPosition);
                setCurrentDiary();
                break;
            case R.id.info:
                // Sends the online entry at the current position together with that position. The
                // EditDiaryEvent handler in initRxBus applies title and date edits back at the
                // same index.
                Intent intent1 = new Intent(mContext, EditDiaryInfoActivity.class);
                intent1.putExtra("type", 1);
                if (mList.size() > 0 && mList.get(mCurrentPosition) != null) {
                    intent1.putExtra("bean", mList.get(mCurrentPosition));
                }
                intent1.putExtra("position", mCurrentPosition);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Asks the server for the diary before editing. reCode "0" opens the editor; "9010" shows the
     * hint dialog, whose cancel button still opens the editor; any other code shows the error
     * dialog.
     */
    private void getOnlineDiaryData() {
        if (mDiaryBean == null) {
            CustomToask.showToast("手帐不存在");
            return;
        }
        mSubList.add(RetrofitHelper.getDiaryApi().getOnlineDiaryData(mDiaryBean.diaryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryDetailEntity -> {
                    if ("0".equals(diaryDetailEntity.reCode)) {
                        intentCreateDiary();
                    } else if (TextUtils.equals("9010", diaryDetailEntity.reCode)) {
                        showHintVipDialog(diaryDetailEntity, true);
                    } else {
                        showErrorDialog(diaryDetailEntity);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }

    private void showErrorDialog(DiaryDetailEntity diaryDetailEntity) {
        // An empty server message shows nothing. Both buttons only dismiss, and setOnlyOneButton
        // is applied after show.
        if (!TextUtils.isEmpty(diaryDetailEntity.reMsg)) {
            ConfirmNewDialog dialog = new ConfirmNewDialog(this, diaryDetailEntity.reMsg, "我知道了", "确定");
            dialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    dialog.dismiss();
                }

                @Override
                public void doCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.setOnlyOneButton();
        }
    }

    /**
     * isEdit selects what the cancel button resumes. When editing it opens the editor. When saving
     * a template it shows the progress dialog again and continues addDownloadFile with the content
     * JSON that saveToTemplate already stored. Confirm opens VipActivity.
     */
    private void showHintVipDialog(DiaryDetailEntity diaryDetailEntity, boolean isEdit) {
        CommonHintDialog dialog = new CommonHintDialog(this);
        dialog.setCancelListener(() -> {
            // not vip
            if (isEdit) {
                intentCreateDiary();
            } else {
                com.melratec.mate.utils.Utils.showDialog();
                addDownloadFile();
            }
        });
        dialog.setConfirmListener(() -> {
            // go to buy vip
            Intent intent = new Intent(mContext, VipActivity.class);
            mContext.startActivity(intent);
        });
        dialog.show();
        dialog.setContent(diaryDetailEntity.reMsg);
        dialog.setCancelTextColor(Color.parseColor("#737373"));
        if (isEdit) {
            dialog.setCancelText("不了，继续编辑");
        } else {
            dialog.setCancelText("不了，继续存模板");
        }
        dialog.setConfirmText("现在去开通");
    }


    private void intentCreateDiary() {
        Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
        intent.putExtra("diaryid", mDiaryBean.diaryId);
        intent.putExtra("title", mDiaryBean.title);
        intent.putExtra("diary_book_id", mDiaryBookId);
        intent.putExtra("tag", mDiaryBean.tag);
        intent.putExtra("showDate", mDiaryBean.showDate);
        // isPrivate is true exactly when isPublic equals "0".
        intent.putExtra("isPrivate", "0".equals(mDiaryBean.isPublic));
        intent.putExtra("type", 0);
        // The loaded effect goes to the editor as a DyEffectListBean with the same eight fields.
        // With no effect loaded, the extra is left out.
        if (mEffectBean != null) {
            DiaryEffectEntity.DataBean.DyEffectListBean effectBean = new DiaryEffectEntity
                    .DataBean.DyEffectListBean(mEffectBean.bgImg,
                    mEffectBean.effectCode,
                    mEffectBean.effectName,
                    mEffectBean.element,
                    mEffectBean.floatType,
                    mEffectBean.isSpin,
                    mEffectBean.speed,
                    mEffectBean.tips);
            intent.putExtra("effectBean", effectBean);
        }
        startActivity(intent);
    }

    /**
     * 将在线日记存为模板
     */
    private void saveToTemplate() {
        // Fetches the content JSON and passes it to addDownloadFile. Reply "9010" also stores the
        // JSON but stops for the hint dialog. Every other failure re-enables the button and hides
        // the progress dialog so the user can retry.
        if (mDiaryBean != null) {
            RetrofitHelper.getDiaryApi().getOnlineDiaryData(mDiaryBean.diaryId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(diaryDetailEntity -> {
                        if ("0".equals(diaryDetailEntity.reCode)) {
                            mContentJson = diaryDetailEntity.data.datas;
                            addDownloadFile();
                        } else if (TextUtils.equals("9010", diaryDetailEntity.reCode)) {
                            mContentJson = diaryDetailEntity.data.datas;
                            com.melratec.mate.utils.Utils.hideDialog();
                            mSaveTemplateLL.setClickable(true);
                            showHintVipDialog(diaryDetailEntity, false);
                        } else {
                            mSaveTemplateLL.setClickable(true);
                            com.melratec.mate.utils.Utils.hideDialog();
                            CustomToask.showToast(diaryDetailEntity.reMsg);
                        }
                    },throwable -> {
                        mSaveTemplateLL.setClickable(true);
                        com.melratec.mate.utils.Utils.hideDialog();
                        CustomToask.showNotNetworkToast();
                        throwable.printStackTrace();
                    });
        } else {
            CustomToask.showToast("手帐不存在");
        }
    }

    /**
     * 将需要下载的文件放到列表中
     */
    private void addDownloadFile() {
        try {
            // The rendered image is always queued first, so both lists have at least one entry
            // once this step succeeds.
            mNeedDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(mDiaryBean.renderimg));
            mNameList.add(com.melratec.mate.utils.Utils.getImage(mDiaryBean.renderimg));

            // Missing keys fall back to null objects or empty strings through JSONUtils. A parse
            // failure jumps to the catch below.
            JSONObject contentCharp = new JSONObject(mContentJson);
            JSONObject diaryBg = JSONUtils.getJSONObject(contentCharp, "diaryBg", null);
            String bodyImage = JSONUtils.getString(diaryBg, "bodyImageSign", "");
            String footImage = JSONUtils.getString(diaryBg, "footImageSign", "");
            String headImage = JSONUtils.getString(diaryBg, "headImageSign", "");

            // Each of the three background signs follows the same rule. A sign not yet on disk is
            // queued. A sign whose file exists but reports size 0 is deleted and queued again. A
            // sign containing ".jpeg" is first replaced by StringUtils.getFileNameNoEx of itself
            // before the URL and name are built.
            if (!TextUtils.isEmpty(bodyImage)) {
                if (!com.melratec.mate.utils.Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + com.melratec
                        .mate.utils
                        .Utils.getImage(bodyImage))) {
                    if (bodyImage.contains(".jpeg")) {
                        bodyImage = StringUtils.getFileNameNoEx(bodyImage);
                    }
                    mNeedDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(bodyImage));
                    mNameList.add(com.melratec.mate.utils.Utils.getImage(bodyImage));
                } else {
                    // getFileOrFilesSize is called with 1 as its second argument, and only a
                    // result of exactly 0 triggers the deletion and re-download.
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD +
                            com.melratec.mate.utils.Utils.getImage(bodyImage), 1) == 0) {
                        new File(Constants.DIARY_SD_DOWNLOAD + com.melratec.mate.utils.Utils
                                .getImage(bodyImage)).delete();
                        if (bodyImage.contains(".jpeg")) {
                            bodyImage = StringUtils.getFileNameNoEx(bodyImage);
                        }
                        mNeedDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(bodyImage));
                        mNameList.add(com.melratec.mate.utils.Utils.getImage(bodyImage));
                    }
                }
            }

            if (!TextUtils.isEmpty(footImage)) {
                if (!com.melratec.mate.utils.Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + com.melratec
                        .mate.utils
                        .Utils.getImage(footImage))) {
                    if (footImage.contains(".jpeg")) {
                        footImage = StringUtils.getFileNameNoEx(footImage);
                    }
                    mNeedDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(footImage));
                    mNameList.add(com.melratec.mate.utils.Utils.getImage(footImage));
                } else {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD +
                            com.melratec.mate.utils.Utils.getImage(footImage), 1) == 0) {
                        new File(Constants.DIARY_SD_DOWNLOAD + com.melratec.mate.utils.Utils
                                .getImage(footImage)).delete();
                        if (footImage.contains(".jpeg")) {
                            footImage = StringUtils.getFileNameNoEx(footImage);
                        }
                        mNeedDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(footImage));
                        mNameList.add(com.melratec.mate.utils.Utils.getImage(footImage));
                    }
                }
            }

            if (!TextUtils.isEmpty(headImage)) {
                if (!com.melratec.mate.utils.Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + com.melratec
                        .mate.utils
                        .Utils.getImage(headImage))) {
                    if (headImage.contains(".jpeg")) {
                        headImage = StringUtils.getFileNameNoEx(headImage);
                    }
                    mNeedDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(headImage));
                    mNameList.add(com.melratec.mate.utils.Utils.getImage(headImage));
                } else {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD +
                            com.melratec.mate.utils.Utils.getImage(headImage), 1) == 0) {
                        new File(Constants.DIARY_SD_DOWNLOAD + com.melratec.mate.utils.Utils
                                .getImage(headImage)).delete();
                        if (headImage.contains(".jpeg")) {
                            headImage = StringUtils.getFileNameNoEx(headImage);
                        }
                        mNeedDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(headImage));
                        mNameList.add(com.melratec.mate.utils.Utils.getImage(headImage));
                    }
                }
            }

            // Walks the content items by type. Photos are queued with their image string used as
            // the URL as it is, stickers go through getAbsoluteUrl, and text items queue their
            // font.
            JSONArray data = JSONUtils.getJSONArray(contentCharp, "data", null);
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                String type = JSONUtils.getString(object, "type", "");
                String image = JSONUtils.getString(object, "image", "");
                String fontType = JSONUtils.getString(object, "fontType", "");

                if ("photo".equals(type)) {
                    if (!com.melratec.mate.utils.Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + com
                            .melratec.mate
                            .utils.Utils.getImage(image))) {
                        mNeedDownloadList.add(image);
                        mNameList.add(com.melratec.mate.utils.Utils.getImage(image));
                    }
                } else if ("sticker".equals(type)) {
                    if (!com.melratec.mate.utils.Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + com.melratec.mate.utils.Utils
                            .getImage(image))) {
                        mNeedDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(image));
                        mNameList.add(com.melratec.mate.utils.Utils.getImage(image));
                    }
                } else if ("text".equals(type)) {
                    // A text item's font file is its fontType plus ".ttf". It is queued only when
                    // absent, non-empty and different from the default font string, and it is
                    // fetched from DiaryApplication.referer.
                    if (!com.melratec.mate.utils.Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD +
                            fontType + ".ttf")) {
                        if (!TextUtils.isEmpty(fontType) && !getString(R.string.default_font).equals(fontType)) {
                            mNeedDownloadList.add(DiaryApplication.referer + "/" + fontType +
                                    ".ttf");
                            mNameList.add(fontType + ".ttf");
                        }
                    }
                }

            }

            // Every sign in every lace is checked on disk by its own name and queued with that
            // same name, so the saved file name equals the sign string.
            JSONArray laces = JSONUtils.getJSONArray(contentCharp, "laces", null);
            for (int i = 0; i < laces.length(); i++) {
                JSONObject object = laces.getJSONObject(i);
                JSONArray signs = JSONUtils.getJSONArray(object, "signs", null);
                for (int j = 0; j < signs.length(); j++) {
                    if (!com.melratec.mate.utils.Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD +
                            signs.getString(j))) {
                        mNeedDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(signs
                                .getString(j)));
                        mNameList.add(signs.getString(j));
                    }
                }
            }


            // Starts the chain at the current cursor. Each completed download calls download,
            // which moves on to the next entry.
            if (mNeedDownloadList.size() > 0) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get
                        (mCurrentDownloadIndex));
            } else {
                com.melratec.mate.utils.Utils.hideDialog();
            }

        } catch (Exception e) {
            // Any exception while reading the content JSON or building the queues lands here. The
            // progress dialog is hidden and the save button is re-enabled.
            com.melratec.mate.utils.Utils.hideDialog();
            mSaveTemplateLL.setClickable(true);
            e.printStackTrace();
        }
    }

    /**
     * 下载文件
     *
     * @param url
     * @param fileName
     */
    private void downFile(String url, String fileName) {
        if (!TextUtils.isEmpty(url)) {
            mDownLoaderFileTask = new DownLoaderFileTask(url, mContext, fileName);
            mDownLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask
                    .OnDownloadCompleteListener() {
                @Override
                public void onComplete() {
                    download();
                }

                @Override
                public void onError() {
                    com.melratec.mate.utils.Utils.hideDialog();
                    mSaveTemplateLL.setClickable(true);
                }

                @Override
                public void setProgress(int progress) {

                }

                @Override
                public void setMaxProgress(int progress) {

                }

                @Override
                public void onStart() {

                }
            });
            mDownLoaderFileTask.execute();
            // The running task and this activity are handed to Utils.setBackListener as soon as
            // execution starts.
            com.melratec.mate.utils.Utils.setBackListener(mDownLoaderFileTask, (Activity) mContext);
        } else {
            // An empty URL is skipped by advancing the cursor and trying the next entry directly.
            mCurrentDownloadIndex++;
            if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get
                        (mCurrentDownloadIndex));
            }
        }
    }

    /**
     * 下载完成执行/递归执行
     */
    private void download() {
        mCurrentDownloadIndex++;
        if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
            File f = new File(Constants.DIARY_SD_DOWNLOAD + mNameList.get
                    (mCurrentDownloadIndex));
            if (!f.exists()) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList
                        .get(mCurrentDownloadIndex));
            } else {
                download();
            }
        } else if (mCurrentDownloadIndex == mNeedDownloadList.size()) {
            com.melratec.mate.utils.Utils.hideDialog();
            // Sends an empty message to mHandler, which switches the template button to the
            // already-saved state.
            mHandler.sendEmptyMessage(0);
            // Most template fields are blank. The record keeps the diary's id, title, render
            // image, author, zan, page size, template id and the full content JSON.
            DiaryTemplateItem item =
                    new DiaryTemplateItem(
                            mDiaryBean.diaryId, "",
                            "", mDiaryBean.title,
                            mDiaryBean.renderimg, "",
                            "", "",
                            "", mDiaryBean.userImage,
                            mDiaryBean.zan, "", mDiaryBean
                            .userName, "", "", "",
                            "", "", mContentJson, null, "", false, false, mDiaryBean.page_width, mDiaryBean.page_height, 0, false, mDiaryBean.tempid);
            DiaryTemplateTable table = new DiaryTemplateTable(item, 1);

            // updateOrCreateDiaryTemplateItem is keyed on the "id" column with the diary id, so
            // saving the same diary again replaces its record instead of adding one.
            DatabaseBusiness.updateOrCreateDiaryTemplateItem(table, "id", item.id);
            com.melratec.mate.utils.Utils.parseTemplateJson(mContentJson, 1);
            com.melratec.mate.utils.Utils.downloadRes("temp", item.id, "diary");
        }
    }

    /**
     * 下载完成后更新存模板按钮状态
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mSaveTemplate.setImageDrawable(getResources().getDrawable(R.mipmap.template_gray));
            mSaveTemplateText.setText(getString(R.string.already_save_template));
            mSaveTemplateText.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mSaveTemplateLL.setClickable(false);
        }
    };

    /**
     * 移动手账到另一账本
     */
    private void checkData() {
        Map<String, String> map = new HashMap<>();
        map.put("queryuser", SPUtils.getUserId());
        RetrofitHelper.getDiaryApi().getAllDiaryBook(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(allDiaryBookEntity -> {
                    if ("0".equals(allDiaryBookEntity.reCode)) {
                        mListDiaryBook.clear();
                        mListDiaryBook.addAll(allDiaryBookEntity.data.albumList);
                        showShiftDialog();
                    }
                }, throwable -> {
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    private void showShiftDialog() {
        // The first book is preselected, so confirming without tapping a book moves the diary into
        // it.
        mSelectDiaryBook = mListDiaryBook.get(0);
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        View view = View.inflate(this, R.layout.dialog_shift_diary, null);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shiftRequest();
            }
        });
        XRecyclerView recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView
                .getLayoutParams();
        // More than 4 books fix the list height at 301dp. With 4 or fewer, the height set in the
        // layout is kept.
        if (mListDiaryBook.size() > 4) {
            params.height = DensityUtil.dip2px(301);
            recyclerView.setLayoutParams(params);
        }

        // A two-column grid with 15dp spacing on each side. Pull-to-refresh and load-more are both
        // turned off.
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new MyDiaryGridDecoration1(DensityUtil.dip2px(15), DensityUtil
                .dip2px(15), DensityUtil.dip2px(15), DensityUtil.dip2px(15)));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        ShiftDiaryBookAdapter shiftDiaryBookAdapter = new ShiftDiaryBookAdapter(this,
                mListDiaryBook, new ShiftDiaryBookAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                mSelectDiaryBook = mListDiaryBook.get(position);
            }
        });

        dialog.setContentView(view);
        recyclerView.setAdapter(shiftDiaryBookAdapter);
        // Only the cancel and confirm buttons close it; a touch outside does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Sends the diary id and the selected book id while a pending dialog is shown. That dialog is
     * dismissed on every outcome, and only reCode "0" posts the refresh events and closes the
     * screen.
     */
    private void shiftRequest() {
        AlertDialog dialog = DialogShower.showPending(this);
        Map<String, String> map = new HashMap<>();
        map.put("diaryid", mDiaryBean.diaryId);
        map.put("albumid", mSelectDiaryBook.albumId);
        RetrofitHelper.getDiaryApi().shiftDiary(map).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(diaryDetailEntity -> {
            dialog.dismiss();
            if ("0".equals(diaryDetailEntity.reCode)) {
                CustomToask.showToast(getString(R.string.transfer_success));
                RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_DIARY, "update_diary", "", ""));
                RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());
                RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                finish();
            } else {
                CustomToask.showToast(getString(R.string.transfer_fail));
            }
        },throwable -> {
            dialog.dismiss();
            CustomToask.showNotNetworkToast();
            throwable.printStackTrace();
        });
    }


    /**
     * 展示更多操作dialog
     */
    private void showMoreDialog() {
        // getRandom(3) selects which share text getRandomShareContent returns. The title, when
        // present, is wrapped in corner brackets, and a null title gives an empty string.
        int index = com.melratec.mate.utils.Utils.getRandom(3);
        final String TITLE = mDiaryBean.title != null ? "『" + mDiaryBean.title + "』" : "";
        // Two images are built. The first carries crop and quality parameters and serves as the
        // web thumbnail; the second is the full render and is sent with the SHARE_MEDIA.SINA text
        // share.
        UMImage image = new UMImage(mContext, "http://cdn.diary.example/" + com.melratec.mate.utils.Utils
                .getImage(mDiaryBean.renderimg) + "?imageMogr2/auto-orient/crop/x1080/quality/90");
        UMImage image1 = new UMImage(mContext, "http://cdn.diary.example/" + com.melratec.mate.utils.Utils
                .getImage(mDiaryBean.renderimg));
        final String SHARE_CONTENT = mContext.getResources().getString(com.melratec.mate.utils.Utils.getRandomShareContent(index));
        // The share link carries the diary id and this app's package name. copyUrl copies it, and
        // every share target uses it.
        final String SHARE_URL = "https://share.diary.example/share/diary.html?id=" + mDiaryBean.diaryId
                + "&os=android&pkgname=" + mContext.getPackageName();
        final UMWeb web = new UMWeb(SHARE_URL);
        web.setTitle(TITLE);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(SHARE_CONTENT);//描述

        // WEIXIN_CIRCLE uses its own web object whose title is the title followed by the share
        // text. The other web targets use web, where the share text is only the description.
        final UMWeb wxweb = new UMWeb(SHARE_URL);
        wxweb.setTitle(TITLE + SHARE_CONTENT);//标题
        wxweb.setThumb(image);  //缩略图
        wxweb.setDescription(SHARE_CONTENT);
        mMyDiaryMoreDialog = new MyDiaryMoreDialog(mContext);
        mMyDiaryMoreDialog.setClicklistener(new MyDiaryMoreDialog.ClickListenerInterface() {
            @Override
            public void shareWxCircle() {
                new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(wxweb)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA platform) {

                            }

                            // A successful share shows a message, closes the more dialog and
                            // reports the share through ShareUtils.shareScore. Errors and cancels
                            // only show a message.
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_success));
                                mMyDiaryMoreDialog.dismiss();
                                ShareUtils.shareScore(mDiaryBean.diaryId, "diary");
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                CustomToask.showToast(getString(R.string.share_fail));
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_cancel));
                            }
                        }).share();
            }

            @Override
            public void shareQQZone() {
                new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.QZONE).withMedia(web)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA platform) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_success));
                                mMyDiaryMoreDialog.dismiss();
                                ShareUtils.shareScore(mDiaryBean.diaryId, "diary");
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                CustomToask.showToast(getString(R.string.share_fail));
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_cancel));
                            }
                        }).share();
            }

            @Override
            public void shareWx() {
                new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA platform) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_success));
                                mMyDiaryMoreDialog.dismiss();
                                ShareUtils.shareScore(mDiaryBean.diaryId, "diary");
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                CustomToask.showToast(getString(R.string.share_fail));
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_cancel));
                            }
                        }).share();
            }

            @Override
            public void shareQQ() {
                new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA platform) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_success));
                                mMyDiaryMoreDialog.dismiss();
                                ShareUtils.shareScore(mDiaryBean.diaryId, "diary");
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                CustomToask.showToast(getString(R.string.share_fail));
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_cancel));
                            }
                        }).share();
            }

            @Override
            public void shareSina() {
                new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.SINA).withText
                        (TITLE + SHARE_CONTENT + SHARE_URL).withMedia(image1).
                        setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA platform) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_success));
                                mMyDiaryMoreDialog.dismiss();
                                ShareUtils.shareScore(mDiaryBean.diaryId, "diary");
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                CustomToask.showToast(getString(R.string.share_fail));
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_cancel));
                            }
                        }).share();
            }

            @Override
            public void savePic() {
                CustomToask.showToast(getString(R.string.saving));
                // The render is fetched and watermarked on a background thread, so the failure
                // message uses showToastInThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap map = com.melratec.mate.utils.Utils.Bytes2Bitmap(com.melratec.mate.utils.Utils.getHttpByteRefer
                                (DiaryApplication
                                        .sanityCheckURL(mDiaryBean.renderimg)));
                        if (map != null) {
                            Bitmap waterMap = BitmapUtils.createWatermarkBitmap(map);
                            com.melratec.mate.utils.Utils.savePicture(mContext, waterMap);
                        } else {
                            CustomToask.showToastInThread(getString(R.string.save_fail));
                        }

                    }
                }).start();

            }

            @Override
            public void copyUrl() {
                ClipboardManager cm = (ClipboardManager) MyDiarySecondActivity.this.getSystemService(Context
                        .CLIPBOARD_SERVICE);
                // Puts the share link on the clipboard through ClipboardManager.setText.
                cm.setText(SHARE_URL);
                CustomToask.showToast(getString(R.string.share_link_copy_success));
            }

            @Override
            public void shift() {
                checkData();
            }

            @Override
            public void delete() {
                mConfirmDialog = new BottomConfirmDialog(mContext, getString(R.string
                        .is_delete_diary), getString(R.string.cancel), getString(R
                        .string.confirm));
                mConfirmDialog.show();
                mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Same server delete as the online delete button, reached from the more
                        // dialog. The more dialog is dismissed right after the confirm dialog is
                        // shown.
                        RetrofitHelper.getDiaryApi().deleteDiary(mDiaryBean.diaryId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers
                                        .mainThread()).subscribe(baseEntity -> {
                                    if ("0".equals(baseEntity.reCode)) {
                                        CustomToask.showToast(getString(R.string.delete_success));
                                        RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_DIARY, "update_diary", "", ""));
                                        RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());
                                        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                                        mConfirmDialog.dismiss();
                                        finish();
                                    }
                                }, throwable -> {
                                    CustomToask.showToast(getString(R.string.delete_fail));
                                    mConfirmDialog.dismiss();
                                });

                    }

                    @Override
                    public void doCancel() {
                        mConfirmDialog.dismiss();
                    }
                });
                mMyDiaryMoreDialog.dismiss();
            }
        });
        mMyDiaryMoreDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so the share SDK can deliver the callbacks
        // registered in showMoreDialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reacts only to the download-completion action registered in register. The success message
     * and dismissal happen only if the more dialog has been created at least once.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.melratec.mate.download.completion.action".equals(action)) {
                if (mMyDiaryMoreDialog != null) {
                    CustomToask.showToast(getString(R.string.save_success));
                    mMyDiaryMoreDialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        // Page timing is keyed by this class's name. onPageStart runs before super.onResume and
        // onPageEnd after super.onPause, so the two calls bracket the visible period.
        MobclickAgent.onPageStart(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
