/*
 * Shows a diary as one vertical list: the diary picture cut into fixed-height strips, a promotion
 * row, a taste row that also holds a banner ad, the author row, and then a comment area that may
 * end with a related-diaries grid. The constructor builds the strip URLs and the base row count
 * through initData. The owner then passes author data, comments and related diaries through
 * setters, which adjust totalSize but never notify, so the owner refreshes the list itself.
 * getItemViewType maps each position to one of eight view types, and onBindViewHolder fills the
 * row, sending likes and cares to helper classes and comment taps to the OnItemClickListener.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.AllCommentActivity;
import com.melratec.mate.activity.DiaryCommentReplyActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.ad.TopOnBannerAd;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.listener.OnUserCareListener;
import com.melratec.mate.listener.OnUserCommentListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.entity.BannerListBean;
import com.melratec.mate.network.entity.DiaryCommentEntity;
import com.melratec.mate.network.entity.DiaryCurrentCommentEntity;
import com.melratec.mate.network.entity.GradeBean;
import com.melratec.mate.network.entity.JumpItem;
import com.melratec.mate.network.entity.RelatedDiaryEntity;
import com.melratec.mate.network.entity.SquaryDiaryDetailEntity;
import com.melratec.mate.utils.CareUtils;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.QiniuUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.UIUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.GoodView;
import com.melratec.mate.widget.ListViewOnScrollView;
import com.melratec.mate.widget.ReleteItemsDecoration;
import com.melratec.mate.widget.SpacesItemsDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.dialog.AchieveDialog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryBurstShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Height of one picture strip in source-image pixels; initData cuts the diary height into
     * strips of this size plus a shorter remainder.
     */
    private final int PIC_ITEM_HEIGHT = 375;

    private Activity mActivity;
    /**
     * One URL per picture strip, in top-to-bottom order. Its size n fixes where every later row
     * sits: the banner at n, the taste row at n+1 and the author row at n+2.
     */
    private List<String> mDiaryUrlList = new ArrayList<>();
    /**
     * On-screen height of each full strip, scaled so the strip fills the screen width.
     */
    private int mItemHeight;
    /**
     * Holds the source height of the remainder strip while initData runs, and is then replaced by
     * that strip's on-screen height.
     */
    private int mEndItemHeight;
    private int mDiaryWidth, mDiaryHeight;
    private String mDiaryUrl;
    /**
     * Equals the strip count plus 3, which is also the index of the first comment-area row.
     */
    private int noCommentSize;//无评论大小
    /**
     * The value getItemCount returns; initData and the comment setters recompute it, and
     * setRelatedDiaryList adds to it.
     */
    private int totalSize;  //总条目大小
    private String mDiaryid, mRenderimg, mUserid;
    private String mTime;
    private String mUserImg;
    private String mUserId;//日记者userId
    private String mUserName;//日记者name
    /**
     * Number of leading entries in mDiaryComments that sit under the hot-comment header; the
     * all-comments header goes on the row right after them.
     */
    private int mHotNum;//热评数量
    private int mTotalNum;//全部评论数量
    private OnItemClickListener mOnItemClickListener;
    private boolean mIsCare;
    private int mCareNum;
    private List<SquaryDiaryDetailEntity.DataBean.UserHor> mUserHor;
    private List<SquaryDiaryDetailEntity.DataBean.TasteBean> mTasteList;
    private List<BannerListBean> mBannerListBeans;
    /**
     * Created on the first bind of the related row and reused afterwards, so later binds only
     * notify it.
     */
    private RelatedDiaryAdapter mRelatedDiaryAdapter;
    private GradeBean mGrade;
    private ArrayList<DiaryCommentEntity.DataBean> mDiaryComments = new ArrayList<>();//日记评论数组
    /**
     * Binding reads only element 0, and getItemViewType reserves a single row for it.
     */
    private ArrayList<DiaryCurrentCommentEntity.DataBean> mCurrentCommentList = new ArrayList<>();//当前评论数组
    private ArrayList<RelatedDiaryEntity.DataBean> mRelatedDiaryList = new ArrayList<>();//相关日记数组
    private CommentUtils mCommentUtils;
    private CareUtils mCareUtils;
    private GoodView mGoodView;
    /**
     * Created on the first bind of a taste row that has data, and reused afterwards.
     */
    private SquareTasteAdapter mSquareTasteAdapter;
    private boolean isVip;

    /**
     * The grade drives the achievement badge on the author row; a null grade or a null grade name
     * hides the badge.
     */
    public void setmGrade(GradeBean mGrade) {
        this.mGrade = mGrade;
    }

    /**
     * width and height are the diary picture's source size in pixels and url its base address; if
     * either size is not positive, initData shows the whole picture as one row. The helper objects
     * are made once here and shared by every bind.
     */
    public DiaryBurstShowAdapter(Activity activity, int width, int height, String url) {
        this.mActivity = activity;
        this.mDiaryWidth = width;
        this.mDiaryHeight = height;
        this.mDiaryUrl = url;
        mCommentUtils = new CommentUtils(activity);
        mCareUtils = new CareUtils(activity);
        mGoodView = new GoodView(activity);
        initData();
    }

    /**
     * This must be set before any comment row is tapped, because the comment, reply and long-press
     * handlers call it without a null check.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setDiaryId(String diaryid) {
        this.mDiaryid = diaryid;
    }

    public void setRenderimg(String renderimg) {
        this.mRenderimg = renderimg;
    }

    /**
     * mDiaryid, mRenderimg and this mUserid only travel as extras to AllCommentActivity.
     */
    public void setUserid(String userid) {
        this.mUserid = userid;
    }

    /**
     * Parsed with Utils.getTimeStamp when the author row binds.
     */
    public void setTime(String time) {
        this.mTime = time;
    }

    public void setUserImg(String userImg) {
        this.mUserImg = userImg;
    }

    /**
     * The author's id, kept apart from mUserid: the author row opens this user's page, and the
     * care button compares it with the signed-in user.
     */
    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    /**
     * Only moves where the headers appear in the comment rows; totalSize does not depend on it.
     */
    public void setHotNum(int hotNum) {
        this.mHotNum = hotNum;
    }

    /**
     * Shown in the all-comments header and in the look-all link, and sent to AllCommentActivity;
     * the look-all link appears only when this is above 3.
     */
    public void setTotalNum(int totalNum) {
        this.mTotalNum = totalNum;
    }

    /**
     * Starting count for the care label; a successful care tap moves it by one locally.
     */
    public void setCareNum(int careNum) {
        this.mCareNum = careNum;
    }

    //设置勋章信息
    public void setUserHor(List<SquaryDiaryDetailEntity.DataBean.UserHor> userHor) {
        // Only the first entry's img is shown as the medal on the author row.
        this.mUserHor = userHor;
    }

    //设置美食信息
    public void setTasteList(List<SquaryDiaryDetailEntity.DataBean.TasteBean> tasteList) {
        // Read when the row binds: null or empty hides the whole taste row.
        this.mTasteList = tasteList;
    }

    public void setBannerListBeans(List<BannerListBean> bannerListBeans) {
        // Only the first element is shown; null or empty hides the banner row.
        mBannerListBeans = bannerListBeans;
    }

    public void setIsCare(boolean isCare) {
        // Current care state. Care taps send it to CareUtils and flip it on success.
        this.mIsCare = isCare;
    }

    //设置评论数据
    public void setCommentList(ArrayList<DiaryCommentEntity.DataBean> commentList) {
        // Replaces the comment list and recounts totalSize as the base rows plus one row per
        // comment, or plus one sofa row when the list is empty. Example: 3 strips and 2 comments
        // give 6 + 2 = 8. The recount drops any current-comment or related row, so
        // setCurrentCommentList and then setRelatedDiaryList come after this call. commentList
        // must not be null.
        if (mDiaryComments != null)
            mDiaryComments.clear();
        this.mDiaryComments.addAll(commentList);
        if (mDiaryComments.size() > 0) {
            this.totalSize = noCommentSize + mDiaryComments.size();
        } else {
            totalSize = noCommentSize + 1;//展示"沙发"
        }
    }

    //重置评论数据
    public void resetCommentList(ArrayList<DiaryCommentEntity.DataBean> commentList) {
        // Swaps the comments without touching totalSize, so the new list must be as long as the
        // one that was counted, or the rows and the data disagree.
        if (mDiaryComments != null)
            mDiaryComments.clear();
        this.mDiaryComments.addAll(commentList);
    }

    //设置当前评论数据（1条）
    public void setCurrentCommentList(ArrayList<DiaryCurrentCommentEntity.DataBean> commentList) {
        // Counts one current-comment row whenever the list is non-empty, whatever its length.
        // Example: 3 strips, 2 comments and 1 current comment give 6 + 2 + 1 = 9; with an empty
        // list the count is 8. It reads mDiaryComments.size(), so setCommentList must run first.
        if (mCurrentCommentList != null) {
            mCurrentCommentList.clear();
        }
        if (commentList.size() > 0) {
            this.mCurrentCommentList.addAll(commentList);
            this.totalSize = noCommentSize + mDiaryComments.size() + 1;
        } else if (mDiaryComments.size() > 0) {
            this.totalSize = noCommentSize + mDiaryComments.size();
        } else {
            // With no comments either, the sofa placeholder keeps its row.
            this.totalSize = noCommentSize + 1;//展示"沙发"
        }
    }

    //重置当前评论数据
    public void resetCurrentCommentList(ArrayList<DiaryCurrentCommentEntity.DataBean> commentList) {
        // Leaves totalSize unchanged, so going from an empty list to a non-empty one, or back,
        // needs setCurrentCommentList instead.
        if (mCurrentCommentList != null) {
            mCurrentCommentList.clear();
        }
        this.mCurrentCommentList.addAll(commentList);
    }

    //设置相关日记
    public void setRelatedDiaryList(ArrayList<RelatedDiaryEntity.DataBean> relatedDiaryList) {
        // A non-empty list adds one row to whatever totalSize already holds, and the grid becomes
        // the last row. The two comment setters overwrite totalSize and would drop that row, so
        // this call comes after them, once per recount. Example: 9 rows become 10, with the grid
        // at index 9.
        if (mRelatedDiaryList != null) {
            mRelatedDiaryList.clear();
        }
        this.mRelatedDiaryList.addAll(relatedDiaryList);
        if (mRelatedDiaryList != null && mRelatedDiaryList.size() > 0)
            totalSize++;
    }

    public boolean isVip() {
        return isVip;
    }

    /**
     * Controls the VIP mark on the author row only; comment rows read each comment's own isVip().
     */
    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Returns noCommentSize + 1, the row after the first comment-area row; with 3 strips that is
     * 7.
     */
    public int getLookPosition() {
        return noCommentSize + 1;
    }

    /**
     * Splits the picture into strips of PIC_ITEM_HEIGHT source pixels plus a shorter remainder and
     * builds one URL per strip. It also sets the base row counts and the on-screen strip heights.
     * Example: a 750 x 1000 picture gives strips at y 0 and y 375, then a remainder 250 high at y
     * 750, so there are 3 URLs, noCommentSize is 6 and totalSize is 7. It runs only from the
     * constructor.
     */
    private void initData() {
        if (mDiaryHeight > 0 && mDiaryWidth > 0) {
            //完整切片数量
            int copyNum = mDiaryHeight / PIC_ITEM_HEIGHT;
            //遍历添加
            for (int i = 0; i < copyNum; i++) {
                // Each URL is the base URL plus QiniuUtils.getNewCorpParams for a strip
                // mDiaryWidth wide and PIC_ITEM_HEIGHT high at vertical offset PIC_ITEM_HEIGHT *
                // i, with DiaryApplication.mImgParam.
                String url = mDiaryUrl + QiniuUtils.getNewCorpParams(mDiaryWidth, PIC_ITEM_HEIGHT, 0, PIC_ITEM_HEIGHT * i, DiaryApplication.mImgParam);
                mDiaryUrlList.add(url);
            }
            // This is what is left below the full strips. When the height is an exact multiple of
            // 375 it is 0 and no extra strip is added.
            int lastCopyHeight = mDiaryHeight % PIC_ITEM_HEIGHT;
            if (lastCopyHeight > 0) {
                String url = mDiaryUrl + QiniuUtils.getNewCorpParams(mDiaryWidth, lastCopyHeight, 0, mDiaryHeight - lastCopyHeight, DiaryApplication.mImgParam);
                mDiaryUrlList.add(url);
                mEndItemHeight = lastCopyHeight;
            } else {
                //最后一块是完整切片
                mEndItemHeight = PIC_ITEM_HEIGHT;
            }
            // Three fixed rows follow the strips, so the first comment-area row sits at this
            // index; totalSize starts with one sofa row.
            this.noCommentSize = mDiaryUrlList.size() + 1 + 1 + 1;//1：广告位   1：美食    1：作者 的数量
            this.totalSize = noCommentSize + 1;//1:沙发
            // radio is the ratio of width to strip height, and each strip is drawn at screen width
            // / radio. Example: a width of 750 gives 2.0, so on a 1080-wide screen full strips are
            // 540 high.
            float radio = mDiaryWidth / ((PIC_ITEM_HEIGHT) * 1.0f);
            mItemHeight = (int) (DiaryApplication.getWidth() / radio);
            // Scales the last strip the same way: 1080 / (750 / 250) = 360. When the height is an
            // exact multiple of 375, this equals mItemHeight.
            mEndItemHeight = (int) (DiaryApplication.getWidth() / (mDiaryWidth / (mEndItemHeight * 1.0f)));
        } else {
            // Without a positive width and height, the whole picture is one row at its base URL,
            // and both strip heights stay 0.
            mDiaryUrlList.add(mDiaryUrl);
            this.noCommentSize = mDiaryUrlList.size() + 1 + 1 + 1;//1：广告位   1：美食    1：作者 的数量
            this.totalSize = noCommentSize + 1;//1:沙发
        }
    }

    public int getNoCommentSize() {
        return noCommentSize;
    }

    /**
     * Types: 0 strip, 7 banner, 6 taste, 1 author, 2 sofa, 3 current comment, 4 comment, 5 related
     * grid. Example with 3 strips, 1 current comment, 2 comments and related diaries (totalSize
     * 10): positions 0-2 are type 0, 3 is 7, 4 is 6, 5 is 1, 6 is 3, 7-8 are 4, and 9 is 5. With
     * no comments, position n+3 is the sofa and any later row is the related grid.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < mDiaryUrlList.size()) {
            return 0;
        } else if (position == mDiaryUrlList.size()) {//广告位
            return 7;
        } else if (position == mDiaryUrlList.size() + 1) {//美食
            return 6;
        } else if (position == mDiaryUrlList.size() + 2) {//作者item
            return 1;
        } else if (mDiaryComments == null || mDiaryComments.size() == 0) {//无评论
            //沙发占位
            if (position == mDiaryUrlList.size() + 3) {
                return 2;
            } else {
                return 5;
            }
        } else {  //有评论
            //当前评论item
            if (mCurrentCommentList != null && mCurrentCommentList.size() > 0) {
                // The current comment takes the first comment-area row only while
                // mCurrentCommentList is non-empty; every other position falls through to the
                // checks below.
                if (position == mDiaryUrlList.size() + 3) {
                    return 3;
                }
            }
            //评论
            if (mRelatedDiaryList.size() > 0) {
                // With related diaries, the last row (totalSize - 1) is the grid and every earlier
                // comment-area row is a comment; without them, all of those rows are comments.
                if (position < totalSize - 1) {
                    return 4;
                } else {
                    return 5;
                }
            } else {
                return 4;
            }
        }
    }

    /**
     * Inflates one layout per view type. Types 3 and 4 share the comment layout and holder, and an
     * unknown type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View view1 = LayoutInflater.from(mActivity).inflate(R.layout.item_diary_burst_show, parent, false);
                viewHolder = new DiaryBurstViewHolder(view1);
                break;
            case 1:
                View view2 = LayoutInflater.from(mActivity).inflate(R.layout.square_diary_head, parent, false);
                viewHolder = new DiaryAuthorViewHolder(view2);
                break;
            case 2:
                View view3 = LayoutInflater.from(mActivity).inflate(R.layout.square_diary_empty_comment, parent, false);
                viewHolder = new DiaryEmptyCommentViewHolder(view3);
                break;
            case 3:
            case 4:
                View view4 = LayoutInflater.from(mActivity).inflate(R.layout.square_diary_comment, parent, false);
                viewHolder = new DiaryCommentViewHolder(view4);
                break;
            case 5:
                View view5 = LayoutInflater.from(mActivity).inflate(R.layout.square_related_diary_layout, parent, false);
                viewHolder = new RelatedDiaryViewHolder(view5);
                break;
            case 6:
                View view6 = LayoutInflater.from(mActivity).inflate(R.layout.square_diary_taste, parent, false);
                viewHolder = new TasteViewHolder(view6);
                break;
            case 7:
                View view7 = LayoutInflater.from(mActivity).inflate(R.layout.square_diary_promotion, parent, false);
                viewHolder = new BannerViewHolder(view7);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Switches on getItemViewType(position) rather than on the holder's own type, so the lists and
     * counts must not change between layout and bind unless the list is refreshed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                LinearLayout.LayoutParams layoutParams;
                DiaryBurstViewHolder diaryBurstViewHolder = (DiaryBurstViewHolder) holder;
                // Strip rows come first, so the position itself is the index into mDiaryUrlList.
                String url = mDiaryUrlList.get(position);
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PIC_ITEM_HEIGHT);
                layoutParams.width = DiaryApplication.getWidth();
                // Only the last strip gets mEndItemHeight, and all others take mItemHeight; the
                // height passed to the constructor above is replaced in both branches.
                if (position == mDiaryUrlList.size() - 1) {
                    layoutParams.height = mEndItemHeight;
                } else {
                    layoutParams.height = mItemHeight;
                }
                // Both sizes at zero means initData made one unsplit row, so that row takes the
                // picture's natural size instead of the computed heights.
                if (mDiaryHeight == 0 && mDiaryWidth == 0) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                // A top margin of 0 and FIT_XY make each strip fill exactly its computed box, so
                // consecutive strips sit flush.
                layoutParams.topMargin = 0;
                diaryBurstViewHolder.imageView.setLayoutParams(layoutParams);
                diaryBurstViewHolder.imageView.setImageResource(R.mipmap.diary_placeholder);
                diaryBurstViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(mActivity).load(url).into(diaryBurstViewHolder.imageView);
                break;
            // Author row: avatar, VIP mark from isVip, name, time, medal, grade badge and care
            // button.
            case 1:
                DiaryAuthorViewHolder diaryAuthorViewHolder = (DiaryAuthorViewHolder) holder;
                diaryAuthorViewHolder.user_layout.setVisibility(View.VISIBLE);
                ImageUtils.showAvatar(mActivity, mUserImg, diaryAuthorViewHolder.user_img);
                if (isVip) {
                    diaryAuthorViewHolder.mVipIdentifyImg.setVisibility(View.VISIBLE);
                } else {
                    diaryAuthorViewHolder.mVipIdentifyImg.setVisibility(View.GONE);
                }
                // Tapping the author block opens UserCenterActivity for mUserId, the author id set
                // by setUserId.
                diaryAuthorViewHolder.user_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, UserCenterActivity.class);
                        intent.putExtra("userid", mUserId);
                        mActivity.startActivity(intent);
                    }
                });
                // The author time goes through Utils.getTimeStamp, while the comment rows use
                // getTimeStamp2, so the two time strings are parsed by different helpers.
                diaryAuthorViewHolder.time.setText(Utils.getTime(Utils.getTimeStamp(mTime)));
                diaryAuthorViewHolder.username.setText(mUserName);
                // The medal is set only when there is an entry; otherwise the view keeps whatever
                // image it already had.
                if (mUserHor != null && mUserHor.size() > 0) {
                    ImageUtils.showImgNoDefaultImg(mActivity, mUserHor.get(0).img, diaryAuthorViewHolder.medal_img, false);
                }

                // The badge needs both a grade and a grade name. A cate of "sign" picks sign_bg
                // and any other value picks achieve_bg. Tapping opens AchieveDialog only when the
                // activity is a FragmentActivity, because the dialog is shown through its support
                // fragment manager.
                if (mGrade != null) {
                    if (mGrade.getGradeName() != null) {
                        diaryAuthorViewHolder.tv_achieve.setVisibility(View.VISIBLE);
                        diaryAuthorViewHolder.tv_achieve.setText(mGrade.getGradeName());
                        diaryAuthorViewHolder.tv_achieve.setBackgroundResource(TextUtils.equals("sign", mGrade.getCate()) ?
                                R.drawable.sign_bg : R.drawable.achieve_bg);
                        diaryAuthorViewHolder.tv_achieve.setOnClickListener(v -> {
                            if (mActivity instanceof FragmentActivity) {
                                AchieveDialog dialog = AchieveDialog.newInstance(mGrade);
                                dialog.show(((FragmentActivity) mActivity).getSupportFragmentManager());
                            }
                        });
                    } else {
                        diaryAuthorViewHolder.tv_achieve.setVisibility(View.GONE);
                    }
                } else {
                    diaryAuthorViewHolder.tv_achieve.setVisibility(View.GONE);
                }

                // The label is the count followed by the care string, e.g. 12 followed by that
                // text.
                diaryAuthorViewHolder.carenum.setText(mCareNum + mActivity.getString(R.string.care));
                setCareUI(diaryAuthorViewHolder.care);
                // A user who is not signed in is sent to the login screen, and tapping one's own
                // author row shows a toast. Otherwise the listener is set on the shared mCareUtils
                // and the request is sent, with 1 when the author is already cared for and 0 when
                // not. On success the state flips and the count moves by one, e.g. 12 and cared
                // becomes 11 and not cared.
                diaryAuthorViewHolder.care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            mActivity.startActivity(new Intent(mActivity, LekuLoginActivity.class));
                        } else if (!TextUtils.isEmpty(mUserId) && mUserId.equals(SPUtils.getUserId())) {
                            CustomToask.showToast(mActivity.getString(R.string.cannot_care_self));
                        } else {
                            mCareUtils.setUserCareListener(new OnUserCareListener() {
                                @Override
                                public void success() {
                                    mIsCare = !mIsCare;
                                    if (mIsCare) {
                                        mCareNum++;
                                    } else {
                                        mCareNum--;
                                    }
                                    setCareUI(diaryAuthorViewHolder.care);
                                    diaryAuthorViewHolder.carenum.setText(mCareNum + mActivity.getString(R.string.care));
                                    CustomToask.showToast(mIsCare ? mActivity.getString(R.string.care_success) : mActivity.getString(R.string.cancel_care_success));
                                }

                                @Override
                                public void fail(String msg) {
                                    // A null message picks a text from mIsCare, which the failure
                                    // left unchanged: cancel_care_fail if it was cared, care_fail
                                    // if not.
                                    if (msg == null) {
                                        CustomToask.showToast(mIsCare ? mActivity.getString(R.string.cancel_care_fail) : mActivity.getString(R.string.care_fail));
                                    } else {
                                        CustomToask.showToast(msg);
                                    }
                                }
                            });
                            mCareUtils.care(mUserId, mIsCare ? 1 : 0, mActivity);
                        }
                    }
                });
                break;
            case 2:
                // The sofa row has nothing to bind; its layout is static.
                DiaryEmptyCommentViewHolder diaryEmptyCommentViewHolder = (DiaryEmptyCommentViewHolder) holder;
                break;
            case 3:
                DiaryCommentViewHolder currentHolder = (DiaryCommentViewHolder) holder;
                // Only the first current comment is shown, whatever the length of the list.
                final DiaryCurrentCommentEntity.DataBean bean = mCurrentCommentList.get(0);
                ImageUtils.showAvatar(mActivity, bean.userimg, currentHolder.user_img);
                if (bean.isVip()) {
                    currentHolder.mVipIdentifyImg.setVisibility(View.VISIBLE);
                } else {
                    currentHolder.mVipIdentifyImg.setVisibility(View.GONE);
                }
                // The avatar and the name both open the commenter's UserCenterActivity.
                currentHolder.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, UserCenterActivity.class);
                        intent.putExtra("userid", bean.userid);
                        mActivity.startActivity(intent);
                    }
                });
                currentHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, UserCenterActivity.class);
                        intent.putExtra("userid", bean.userid);
                        mActivity.startActivity(intent);
                    }
                });
                // The plain text is filled in first. The mention block below replaces it with a
                // spanned copy, and if atuser fails to parse, the plain text stays.
                currentHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(mCurrentCommentList.get(0).addtime)));
                currentHolder.username.setText(mCurrentCommentList.get(0).username);
                currentHolder.comment.setText(mCurrentCommentList.get(0).content);
                // LinkMovementMethod makes the ClickableSpans in the text respond to taps.
                currentHolder.comment.setMovementMethod(LinkMovementMethod.getInstance());
                if (!TextUtils.isEmpty(mCurrentCommentList.get(0).atuser)) {
                    List<String> atuserName = new ArrayList<>();
                    List<String> atuserid = new ArrayList<>();
                    String comment = mCurrentCommentList.get(0).content;
                    SpannableString spannableString = new SpannableString(comment);
                    try {
                        // atuser is a JSON object. Each key goes to atuserName and its string
                        // value to atuserid, in keys() order, and it is the value that is searched
                        // for in the text.
                        JSONObject jsonObject = new JSONObject(mCurrentCommentList.get(0).atuser);
                        Iterator<String> iterator_key = jsonObject.keys();
                        while (iterator_key.hasNext()) {
                            String key = iterator_key.next();
                            atuserName.add(key);
                            atuserid.add(jsonObject.getString(key));
                        }
                        // Each name is searched from the start of the text, so mentions are
                        // matched whatever order keys() yields them in.
                        int startSize = 0;
                        // A value found in the text gets spans from one character before its first
                        // occurrence to its end. Example: in "hi @Ann" the value "Ann" sits at
                        // index 4, so newStart is 3 and the end is 7, covering "@Ann". Only the
                        // first occurrence of each value is marked.
                        for (int i = 0; i < atuserName.size(); i++) {
                            if (comment.contains(atuserid.get(i))) {
                                int newStart = comment.indexOf(atuserid.get(i)) - 1;
                                startSize = atuserid.get(i).length() + newStart + 1;
                                // A match at index 0 gives a negative start; that mention gets no
                                // link and the remaining ones are still searched.
                                if (newStart < 0) continue;
                                final int finalI = i;
                                // Tapping the mention opens UserCenterActivity with that mention's
                                // JSON key as the userid extra.
                                ClickableSpan span = new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        Intent intent = new Intent(mActivity, UserCenterActivity.class);
                                        intent.putExtra("userid", atuserName.get(finalI));
                                        mActivity.startActivity(intent);
                                    }
                                };
                                spannableString.setSpan(span, newStart, startSize, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                // Colours the mention with diary_text68 and turns the underline
                                // off, so the mention shows as coloured text only.
                                UnderlineSpan underlineSpan = new UnderlineSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(mActivity.getResources().getColor(R.color.diary_text68));
                                        ds.setUnderlineText(false);
                                    }
                                };
                                spannableString.setSpan(underlineSpan, newStart, startSize, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                startSize++;
                            }
                        }
                        currentHolder.comment.setText(spannableString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (mCurrentCommentList.get(0).userhor != null && mCurrentCommentList.get(0).userhor.size() > 0) {
                    ImageUtils.showImgNoDefaultImg(mActivity, mCurrentCommentList.get(0).userhor.get(0).img, currentHolder.medal_img, false);
                } else {
                    ImageUtils.showImgNoDefaultImg(mActivity, "", currentHolder.medal_img, false);
                }
                // The current row always shows the current_comment title and hides the total
                // block.
                setPraiseUI(currentHolder, bean.praisenum, bean.ispraise);
                currentHolder.title_layout.setVisibility(View.VISIBLE);
                currentHolder.title.setText(mActivity.getString(R.string.current_comment));
                currentHolder.total_layout.setVisibility(View.GONE);
                //点赞
                currentHolder.zan_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            mActivity.startActivity(new Intent(mActivity, LekuLoginActivity.class));
                        } else {
                            // Each tap gets its own CommentUtils, so each reply reaches the
                            // comment that was tapped.
                            final CommentUtils commentUtils = new CommentUtils(mActivity);
                            // zanComment gets 1 when the comment is already praised and 0 when
                            // not. zanSuccess and cancelZanSuccess then move praisenum by one,
                            // flip ispraise on the shared bean and redraw through setPraiseUI.
                            // Example: 5 and praised becomes 4 and not praised.
                            commentUtils.setUserCommentListener(new OnUserCommentListener() {
                                @Override
                                public void fail(String msg) {
                                    // An empty or null message falls back to zan_fail.
                                    if (TextUtils.isEmpty(msg)) {
                                        CustomToask.showToast(mActivity.getString(R.string.zan_fail));
                                    } else {
                                        CustomToask.showToast(msg);
                                    }
                                }

                                @Override
                                public void zanSuccess() {
                                    CustomToask.showToast(mActivity.getString(R.string.zan_success));
                                    bean.praisenum = bean.praisenum + 1;
                                    bean.ispraise = !bean.ispraise;
                                    setPraiseUI(currentHolder, bean.praisenum, bean.ispraise);
                                }

                                @Override
                                public void cancelZanSuccess() {
                                    CustomToask.showToast(mActivity.getString(R.string.cancel_zan_success));
                                    bean.praisenum = bean.praisenum - 1;
                                    bean.ispraise = !bean.ispraise;
                                    setPraiseUI(currentHolder, bean.praisenum, bean.ispraise);

                                }

                                // Only the like callbacks matter here; the add and reply results
                                // are ignored.
                                @Override
                                public void addSuccess(String content, String addTime) {

                                }

                                @Override
                                public void replySuccess(String content, String addtime) {

                                }
                            });
                            commentUtils.zanComment(mCurrentCommentList.get(0).commentid, bean.ispraise ? 1 : 0);
                        }
                    }
                });

                // Copies each child comment into DiaryCommentEntity's ChildcommentBean, with an
                // empty string as the sixth argument, so DiaryCommentReplyAdapter can show the
                // replies the same way as a regular comment's. bean.childcomment must not be null.
                ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> childCommentList = new ArrayList<>();
                for (int i = 0; i < bean.childcomment.size(); i++) {
                    DiaryCurrentCommentEntity.DataBean.ChildcommentBean childcommentBean = bean.childcomment.get(i);
                    childCommentList.add(new DiaryCommentEntity.DataBean.ChildcommentBean(childcommentBean.addtime, childcommentBean.commentid, childcommentBean.content, childcommentBean.repuserid, childcommentBean.repusername, "", childcommentBean.userid, childcommentBean.username, childcommentBean.atuser));
                }
                DiaryCommentReplyAdapter currentCommentReplyAdapter = new DiaryCommentReplyAdapter(mActivity, childCommentList);
                // Reply taps report comment index 0 and the tapped reply's position through
                // onCurrentReplyClick.
                currentCommentReplyAdapter.setOnItemClickListener(new DiaryCommentReplyAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        mOnItemClickListener.onCurrentReplyClick(0, position);
                    }
                });

                // In this row the reply block follows the size of childcomment, while the arrow
                // and the more-replies link follow replynum.
                if (bean.childcomment.size() == 0) {
                    currentHolder.llChildCommentLayout.setVisibility(View.GONE);
                } else {
                    currentHolder.llChildCommentLayout.setVisibility(View.VISIBLE);
                }
                if (mCurrentCommentList.get(0).replynum > 0) {
                    currentHolder.arrow.setVisibility(View.VISIBLE);
                } else {
                    currentHolder.arrow.setVisibility(View.GONE);
                }
                currentHolder.listview.setAdapter(currentCommentReplyAdapter);
                // The link appears only when there are more than two replies, and reads look_all +
                // replynum + num_reply; e.g. 5 replies put 5 between the two strings.
                if (mCurrentCommentList.get(0).replynum > 2) {
                    currentHolder.more_reply.setText(mActivity.getString(R.string.look_all) + bean.replynum + mActivity.getString(R.string.num_reply));
                    currentHolder.more_reply.setVisibility(View.VISIBLE);
                } else {
                    currentHolder.more_reply.setVisibility(View.GONE);
                }
                // Opens the reply screen with the comment's id, author, content and like state as
                // extras.
                currentHolder.more_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, DiaryCommentReplyActivity.class);
                        intent.putExtra("commentid", bean.commentid);//评论id
                        intent.putExtra("userid", bean.userid);
                        intent.putExtra("userimg", bean.userimg);
                        intent.putExtra("username", bean.username);
                        intent.putExtra("addtime", bean.addtime);
                        intent.putExtra("content", bean.content);
                        intent.putExtra("praisenum", bean.praisenum);
                        intent.putExtra("ispraise", bean.ispraise);
                        mActivity.startActivity(intent);
                    }
                });
                // Taps and long presses on the comment report index 0 through onCurrentClick and
                // onLongClick. onLongClick also receives 0 from the first regular comment, so the
                // receiver cannot tell those two apart by the index alone.
                currentHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onCurrentClick(0);
                    }
                });
                currentHolder.comment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so no click follows it.
                        mOnItemClickListener.onLongClick(0);
                        return true;
                    }
                });
                break;
            case 4:
                DiaryCommentViewHolder diaryCommentViewHolder = (DiaryCommentViewHolder) holder;
                // Maps the row to an index in mDiaryComments by taking away the strips, the three
                // fixed rows and the current row if one is counted. Example: 3 strips and 1
                // current comment put position 7 at 7 - 3 - 3 - 1 = 0. This expects
                // mCurrentCommentList to hold at most one entry, matching the single row
                // getItemViewType reserves.
                final int commentPosition = (position - mDiaryUrlList.size() - 3 - mCurrentCommentList.size());
                final DiaryCommentEntity.DataBean dataBean = mDiaryComments.get(commentPosition);
                ImageUtils.showAvatar(mActivity, dataBean.userimg, diaryCommentViewHolder.user_img);
                if (dataBean.isVip()) {
                    diaryCommentViewHolder.mVipIdentifyImg.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.mVipIdentifyImg.setVisibility(View.GONE);
                }
                diaryCommentViewHolder.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, UserCenterActivity.class);
                        intent.putExtra("userid", dataBean.userid);
                        mActivity.startActivity(intent);
                    }
                });
                diaryCommentViewHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, UserCenterActivity.class);
                        intent.putExtra("userid", dataBean.userid);
                        mActivity.startActivity(intent);
                    }
                });
                diaryCommentViewHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(dataBean.addtime)));
                diaryCommentViewHolder.username.setText(dataBean.username);
                diaryCommentViewHolder.comment.setText(dataBean.content);
                diaryCommentViewHolder.comment.setMovementMethod(LinkMovementMethod.getInstance());
                // The same mention marking as in the current row: values found in the text become
                // coloured spans that open UserCenterActivity for the key.
                if (!TextUtils.isEmpty(dataBean.atuser)) {
                    List<String> atuserName = new ArrayList<>();
                    List<String> atuserid = new ArrayList<>();
                    String comment = dataBean.content;
                    SpannableString spannableString = new SpannableString(comment);
                    try {
                        JSONObject jsonObject = new JSONObject(dataBean.atuser);
                        Iterator<String> iterator_key = jsonObject.keys();
                        while (iterator_key.hasNext()) {
                            String key = iterator_key.next();
                            atuserName.add(key);
                            atuserid.add(jsonObject.getString(key));
                        }
                        int startSize = 0;
                        for (int i = 0; i < atuserName.size(); i++) {
                            if (comment.contains(atuserid.get(i))) {
                                int newStart = comment.indexOf(atuserid.get(i)) - 1;
                                startSize = atuserid.get(i).length() + newStart + 1;
                                if (newStart < 0) continue;
                                final int finalI = i;
                                ClickableSpan span = new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        Intent intent = new Intent(mActivity, UserCenterActivity.class);
                                        intent.putExtra("userid", atuserName.get(finalI));
                                        mActivity.startActivity(intent);
                                    }
                                };
                                spannableString.setSpan(span, newStart, startSize, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                UnderlineSpan underlineSpan = new UnderlineSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(mActivity.getResources().getColor(R.color.diary_text68));
                                        ds.setUnderlineText(false);
                                    }
                                };
                                spannableString.setSpan(underlineSpan, newStart, startSize, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                startSize++;
                            }
                        }
                        diaryCommentViewHolder.comment.setText(spannableString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (dataBean.userhor != null && dataBean.userhor.size() > 0) {
                    ImageUtils.showImgNoDefaultImg(mActivity, dataBean.userhor.get(0).img, diaryCommentViewHolder.medal_img, false);
                } else {
                    ImageUtils.showImgNoDefaultImg(mActivity, "", diaryCommentViewHolder.medal_img, false);
                }
                setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                //热评&全部评论head
                if (position == mDiaryUrlList.size() + 3 + mCurrentCommentList.size() && mHotNum > 0) {
                    // Reached on the first comment row when mHotNum > 0; it shows the hot_comment
                    // title with the count, e.g. "·2", and shows the divider.
                    diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.title.setText(mActivity.getString(R.string.hot_comment));
                    diaryCommentViewHolder.hot_num.setText("·" + mHotNum);
                    diaryCommentViewHolder.hot_num.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.total_layout.setVisibility(View.GONE);
                    diaryCommentViewHolder.divider.setVisibility(View.VISIBLE);
                } else if (position == (mDiaryUrlList.size() + 3 + mCurrentCommentList.size() + mHotNum)) {
                    diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.title.setText(mActivity.getString(R.string.all_comment));
                    diaryCommentViewHolder.total.setText(mActivity.getString(R.string.total) + mTotalNum + mActivity.getString(R.string.total_comment));
                    diaryCommentViewHolder.hot_num.setVisibility(View.GONE);
                    diaryCommentViewHolder.total_layout.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.divider.setVisibility(View.GONE);
                } else {
                    diaryCommentViewHolder.title_layout.setVisibility(View.GONE);
                    diaryCommentViewHolder.divider.setVisibility(View.GONE);
                }

                // This runs after the header choice and overrides its divider setting. The divider
                // shows only at position n + 1 + current rows + mHotNum, where n is the strip
                // count.
                if (position == mDiaryUrlList.size() + 2 + mCurrentCommentList.size() + mHotNum - 1)
                    diaryCommentViewHolder.divider.setVisibility(View.VISIBLE);
                else diaryCommentViewHolder.divider.setVisibility(View.GONE);
                //点赞
                diaryCommentViewHolder.zan_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            mActivity.startActivity(new Intent(mActivity, LekuLoginActivity.class));
                        } else {
                            final CommentUtils commentUtils = new CommentUtils(mActivity);
                            commentUtils.setUserCommentListener(new OnUserCommentListener() {
                                @Override
                                public void fail(String msg) {
                                    if (TextUtils.isEmpty(msg)) {
                                        CustomToask.showToast(mActivity.getString(R.string.zan_fail));
                                    } else {
                                        CustomToask.showToast(msg);
                                    }
                                }

                                @Override
                                public void zanSuccess() {
                                    CustomToask.showToast(mActivity.getString(R.string.zan_success));
                                    dataBean.praisenum = dataBean.praisenum + 1;
                                    dataBean.ispraise = !dataBean.ispraise;
                                    setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                                }

                                @Override
                                public void cancelZanSuccess() {
                                    CustomToask.showToast(mActivity.getString(R.string.cancel_zan_success));
                                    dataBean.praisenum = dataBean.praisenum - 1;
                                    dataBean.ispraise = !dataBean.ispraise;
                                    setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);

                                }

                                @Override
                                public void addSuccess(String content, String addTime) {

                                }

                                @Override
                                public void replySuccess(String content, String addtime) {

                                }
                            });
                            // Works like the current row's likes, but acts on this comment's
                            // dataBean: 1 is sent when it is already praised, 0 otherwise.
                            commentUtils.zanComment(dataBean.commentid, dataBean.ispraise ? 1 : 0);
                        }
                    }
                });
                // The cast requires dataBean.childcomment to be an ArrayList at runtime.
                DiaryCommentReplyAdapter commentReplyAdapter = new DiaryCommentReplyAdapter(mActivity, (ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>) dataBean.childcomment);
                commentReplyAdapter.setOnItemClickListener(new DiaryCommentReplyAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Reply taps report this row's index in mDiaryComments together with the
                        // tapped reply's position.
                        mOnItemClickListener.onReplyClick(commentPosition, position);
                    }
                });

                // Here replynum alone drives both the arrow and the reply block.
                if (dataBean.replynum > 0) {
                    diaryCommentViewHolder.arrow.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.arrow.setVisibility(View.GONE);
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.GONE);
                }
                // Only the last comment row shows look_total_comment, and only when mTotalNum is
                // above 3; e.g. 10 gives look_all + 10 + total_comment.
                if (commentPosition == mDiaryComments.size() - 1) {
                    if (mTotalNum > 3) {
                        diaryCommentViewHolder.look_total_comment.setText(mActivity.getString(R.string.look_all) + mTotalNum + mActivity.getString(R.string.total_comment));
                        diaryCommentViewHolder.look_total_comment.setVisibility(View.VISIBLE);
                    } else {
                        diaryCommentViewHolder.look_total_comment.setVisibility(View.GONE);
                    }
                } else {
                    diaryCommentViewHolder.look_total_comment.setVisibility(View.GONE);
                }
                // The total block and the look-all link both open AllCommentActivity with the same
                // extras: the total count, mDiaryid, mRenderimg and mUserid.
                diaryCommentViewHolder.total_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, AllCommentActivity.class);
                        intent.putExtra("total", mTotalNum);
                        intent.putExtra("diaryid", mDiaryid);
                        intent.putExtra("renderimg", mRenderimg);
                        intent.putExtra("userid", mUserid);
                        mActivity.startActivity(intent);
                    }
                });
                diaryCommentViewHolder.look_total_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, AllCommentActivity.class);
                        intent.putExtra("total", mTotalNum);
                        intent.putExtra("diaryid", mDiaryid);
                        intent.putExtra("renderimg", mRenderimg);
                        intent.putExtra("userid", mUserid);
                        mActivity.startActivity(intent);
                    }
                });
                diaryCommentViewHolder.listview.setAdapter(commentReplyAdapter);
                // Same threshold as the current row: the more-replies link needs more than two
                // replies.
                if (dataBean.replynum > 2) {
                    diaryCommentViewHolder.more_reply.setText(mActivity.getString(R.string.look_all) + dataBean.replynum + mActivity.getString(R.string.num_reply));
                    diaryCommentViewHolder.more_reply.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.more_reply.setVisibility(View.GONE);
                }
                diaryCommentViewHolder.more_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, DiaryCommentReplyActivity.class);
                        intent.putExtra("commentid", dataBean.commentid);//评论id
                        intent.putExtra("userid", dataBean.userid);
                        intent.putExtra("userimg", dataBean.userimg);
                        intent.putExtra("username", dataBean.username);
                        intent.putExtra("addtime", dataBean.addtime);
                        intent.putExtra("content", dataBean.content);
                        intent.putExtra("praisenum", dataBean.praisenum);
                        intent.putExtra("ispraise", dataBean.ispraise);
                        mActivity.startActivity(intent);
                    }
                });
                // Taps and long presses on the comment report its index in mDiaryComments, not its
                // adapter position.
                diaryCommentViewHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClick(commentPosition);
                    }
                });
                diaryCommentViewHolder.comment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(commentPosition);
                        return true;
                    }
                });
                break;
            case 5:
                // A new two-column grid manager is set on every bind. The item decoration and
                // RelatedDiaryAdapter are attached only when mRelatedDiaryAdapter is first made;
                // later binds just notify it.
                RelatedDiaryViewHolder diaryViewHolder = (RelatedDiaryViewHolder) holder;
                //设置布局管理器
                WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(mActivity, 2);
                diaryViewHolder.xrecyclerview.setLayoutManager(gridLayoutManager);
                if (mRelatedDiaryAdapter == null) {
                    diaryViewHolder.xrecyclerview.addItemDecoration(new ReleteItemsDecoration(DensityUtil.dip2px(10)));
                    mRelatedDiaryAdapter = new RelatedDiaryAdapter(mActivity, mRelatedDiaryList);
                    diaryViewHolder.xrecyclerview.setAdapter(mRelatedDiaryAdapter);
                } else {
                    mRelatedDiaryAdapter.notifyDataSetChanged();
                }
                break;
            case 6:
                TasteViewHolder tasteViewHolder = (TasteViewHolder) holder;
                // The banner ad loads on every bind of this row, even when the taste list is empty
                // and the row is hidden.
                loadBannerAd(tasteViewHolder);
                if (mTasteList != null && mTasteList.size() > 0) {
                    tasteViewHolder.root_view.setVisibility(View.VISIBLE);
                    WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mActivity);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    tasteViewHolder.recyclerView.setLayoutManager(layoutManager);
                    // The spacing decoration and the adapter are attached once, with the list as
                    // it stands then; later binds only call notifyDataSetChanged.
                    if (mSquareTasteAdapter == null) {
                        tasteViewHolder.recyclerView.addItemDecoration(new SpacesItemsDecoration(DensityUtil.dip2px(10)));
                        mSquareTasteAdapter = new SquareTasteAdapter(mActivity, mTasteList);
                        tasteViewHolder.recyclerView.setAdapter(mSquareTasteAdapter);
                        mSquareTasteAdapter.setOnItemClickListener(new SquareTasteAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // A taste tap logs a "tabtaste" statistic for the entry's tid. It
                                // then builds a JumpItem from the entry's showCate, tid, showType
                                // and title, with webtype "0", and passes it to
                                // Utils.jumpActivity.
                                StatisticsUtils.StatisticsFour("tabtaste", mTasteList.get(position).tid, 0);
                                JumpItem item = new JumpItem();
                                item.setCate(mTasteList.get(position).showCate);
                                item.setJumpid(mTasteList.get(position).tid);
                                item.setWebtype("0");
                                item.setShowtype(mTasteList.get(position).showType);
                                item.setTitle(mTasteList.get(position).title);
                                Utils.jumpActivity(mActivity, item);
                            }
                        });
                    } else {
                        mSquareTasteAdapter.notifyDataSetChanged();
                    }
                } else {
                    tasteViewHolder.root_view.setVisibility(View.GONE);
                }
                break;
            case 7:
                BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                // A null or empty list hides the row; otherwise only the first banner's title is
                // shown and used for the tap.
                if (mBannerListBeans == null || mBannerListBeans.size() <= 0) {
                    bannerViewHolder.mItemView.setVisibility(View.GONE);
                } else {
                    bannerViewHolder.mItemView.setVisibility(View.VISIBLE);
                    bannerViewHolder.mPromotionTitleTv.setText(mBannerListBeans.get(0).getTitle());
                    bannerViewHolder.mItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpItem item = new JumpItem();
                            item.setCate(mBannerListBeans.get(0).getCate());
                            item.setJumpid(mBannerListBeans.get(0).getId());
                            item.setWebtype("0");
                            item.setShowtype(mBannerListBeans.get(0).getShowType());
                            item.setTitle(mBannerListBeans.get(0).getTitle());
                            Utils.jumpActivity(mActivity, item);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds only the most recent ad: each taste-row bind replaces it, and onDestroy releases that
     * one.
     */
    private TopOnBannerAd mTopOnBannerAd;

    /**
     * Builds a TopOnBannerAd on the holder's two ad containers and loads it with 30dp converted to
     * pixels.
     */
    private void loadBannerAd(TasteViewHolder tasteViewHolder) {
        mTopOnBannerAd = new TopOnBannerAd(mActivity, tasteViewHolder.flAdContainer, tasteViewHolder.mAdRootRL);
        mTopOnBannerAd.loadAd(DensityUtil.dip2px(30));
    }

    //设置赞
    private void setPraiseUI(DiaryCommentViewHolder viewHolder, int num, boolean ispraise) {
        // A count of zero or below shows blank, otherwise the number: 0 shows nothing, 3 shows
        // "3". The praised drawable also goes to mGoodView; the not-praised case leaves mGoodView
        // unchanged.
        if (num > 0) {
            viewHolder.zan_num.setText(String.valueOf(num));
        } else {
            viewHolder.zan_num.setText("");
        }
        if (ispraise) {
            viewHolder.zan_img.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.comment_zaned));
            mGoodView.setImage(mActivity.getResources().getDrawable(R.mipmap.comment_zaned));
        } else {
            viewHolder.zan_img.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.comment_zan));
        }
    }

    //设置关注状态
    private void setCareUI(TextView view) {
        // UIUtils.setCareUI draws the button from mIsCare, so callers flip mIsCare before calling
        // this.
        UIUtils.setCareUI(mIsCare, view);
    }

    /**
     * Returns the cached totalSize. Nothing here recounts it from the lists, so it is only as
     * current as the last setter call.
     */
    @Override
    public int getItemCount() {
        return totalSize;
    }

    //日记+图片
    public class DiaryBurstViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.imageView)
        ImageView imageView;

        public DiaryBurstViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @Bind fields from itemView, so a missing id throws here,
            // when the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }

    //日记作者信息
    public class DiaryAuthorViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_layout)
        RelativeLayout user_layout;
        @Bind(R.id.user_img)
        ImageView user_img;
        @Bind(R.id.medal_img)
        ImageView medal_img;
        @Bind(R.id.head_username)
        TextView username;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.carenum)
        TextView carenum;
        @Bind(R.id.tv_care)
        TextView care;
        @Bind(R.id.head_achieve)
        TextView tv_achieve;
        @Bind(R.id.img_vip_identify)
        ImageView mVipIdentifyImg;

        public DiaryAuthorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //无评论
    public class DiaryEmptyCommentViewHolder extends RecyclerView.ViewHolder {

        /**
         * Binds no fields; the sofa layout is static.
         */
        public DiaryEmptyCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rl_promotion_item)
        View mItemView;

        @Bind(R.id.tv_promotion_title)
        TextView mPromotionTitleTv;

        public BannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //评论
    public class DiaryCommentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title_layout)
        RelativeLayout title_layout;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.hot_num)
        TextView hot_num;
        @Bind(R.id.total_layout)
        LinearLayout total_layout;
        @Bind(R.id.total)
        TextView total;
        @Bind(R.id.user_img)
        ImageView user_img;
        @Bind(R.id.medal_img)
        ImageView medal_img;
        @Bind(R.id.username)
        TextView username;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.comment)
        TextView comment;
        @Bind(R.id.arrow)
        ImageView arrow;
        @Bind(R.id.zan_layout)
        LinearLayout zan_layout;
        @Bind(R.id.zan_img)
        ImageView zan_img;
        @Bind(R.id.zan_num)
        TextView zan_num;
        @Bind(R.id.listview)
        ListViewOnScrollView listview;
        @Bind(R.id.more_reply)
        TextView more_reply;
        @Bind(R.id.child_comment_layout)
        LinearLayout llChildCommentLayout;
        @Bind(R.id.look_total_comment)
        TextView look_total_comment;
        @Bind(R.id.divider)
        ImageView divider;
        @Bind(R.id.img_vip_identify)
        ImageView mVipIdentifyImg;

        public DiaryCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //相关日记
    public class RelatedDiaryViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.xrecyclerview)
        RecyclerView xrecyclerview;

        public RelatedDiaryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //美食
    public class TasteViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root_view)
        LinearLayout root_view;
        @Bind(R.id.recyclerView)
        RecyclerView recyclerView;

        @Bind(R.id.fl_ad_container)
        FrameLayout flAdContainer;

        @Bind(R.id.rl_ad_root)
        RelativeLayout mAdRootRL;

        public TasteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for taps in the comment rows. onClick and onReplyClick take an index into the
     * comment list; onCurrentClick and onCurrentReplyClick come from the current-comment row with
     * index 0, and onLongClick comes from both rows.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);

        void onReplyClick(int commentPosition, int replyPosition);

        void onCurrentClick(int position);

        void onCurrentReplyClick(int commentPosition, int replyPosition);
    }

    /**
     * Releases only the last TopOnBannerAd created by a taste-row bind, and does nothing if the
     * taste row was never bound.
     */
    public void onDestroy() {
        if (mTopOnBannerAd != null) {
            mTopOnBannerAd.destroy();
        }
    }
}
