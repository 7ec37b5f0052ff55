/*
 * Shows a ranked list of users, each with avatar, name, like count, a care button and a grid of
 * their diaries, followed by a footer row. The constructor's type string picks the row layout:
 * "art" uses ArtistHolder rows, and any other value uses StarHolder rows, which get rank badges
 * for "hot" and "new". getItemCount adds one footer slot after the entries, getItemViewType maps a
 * slot to 1 for an entry or 2 for the footer, and onCreateViewHolder and onBindViewHolder switch
 * on those codes. Taps open the user center, a diary or template screen, or the login screen, and
 * care toggles go through CareUtils and are posted on RxBus.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.MarketTempDetailActivity;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.listener.OnUserCareListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.entity.ArtistMaterialEntity;
import com.melratec.mate.network.entity.DiaryStarEntity;
import com.melratec.mate.utils.CareUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DiaryResTempUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.UIUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.CareEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.GridViewOnScrollView;

import java.util.ArrayList;
import java.util.List;

public class StarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Replaced by the constructor's list; the adapter keeps that reference, so later binds read
     * whatever the caller has put into it.
     */
    private List<DiaryStarEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * Compared against the TYPE_ constants below; it must not be null, because onCreateViewHolder
     * and onBindViewHolder call equals on it.
     */
    private String mType;
    /**
     * hot and new both use StarHolder rows and differ only in the rank badge images; art switches
     * to ArtistHolder rows and is also sent as the type extra to the template detail screen.
     */
    private final String TYPE_HOT = "hot";
    private final String TYPE_NEW = "new";
    private final String TYPE_ART = "art";
    /**
     * Read only when the footer row is bound; false hides the no_more text.
     */
    private boolean isFooterVisible = false;

    /**
     * Does not notify the adapter, so the new value appears only the next time the footer row is
     * bound.
     */
    public void setFootViewVisiable(boolean visiable) {
        isFooterVisible = visiable;
    }

    private CareUtils mCareUtils;

    /**
     * data must be non-null, because getItemCount calls size on it directly.
     */
    public StarAdapter(Context context, List<DiaryStarEntity.DataBean> data, String type) {
        mContext = context;
        mDatas = data;
        mType = type;
        mCareUtils = new CareUtils(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only "art" selects the artist layout; "hot", "new" and any other string fall through to
        // the star layout. Both branches inflate the same no_more layout for the footer.
        if (mType.equals(TYPE_ART)) {
            if (viewType == 1) {
                //列表
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.diary_artist_item, parent, false);
                ArtistHolder artistHolder = new ArtistHolder(convertView);
                return artistHolder;
            } else if (viewType == 2) {
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                FootViewHolder footViewHolder = new FootViewHolder(convertView);
                return footViewHolder;
            }
        } else {
            if (viewType == 1) {
                //列表
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.diary_star_item, parent, false);
                StarHolder starHolder = new StarHolder(convertView);
                return starHolder;
            } else if (viewType == 2) {
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                FootViewHolder footViewHolder = new FootViewHolder(convertView);
                return footViewHolder;
            }
        }
        // Reached only for a view type other than 1 or 2, which getItemViewType never returns.
        return null;
    }

    /**
     * Any slot past the last entry is the footer: with 5 entries, positions 0 to 4 give 1 and
     * position 5 gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < mDatas.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Each branch asks for the view type again to choose the holder cast; the cast matches because
     * onCreateViewHolder built the holder from the same type code and mType. Listeners are
     * attached again on every bind and capture this call's position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (mType.equals(TYPE_ART)) {
            int type = getItemViewType(position);
            switch (type) {
                case 1:
                    final ArtistHolder artistHolder = (ArtistHolder) holder;
                    final DiaryStarEntity.DataBean bean = mDatas.get(position);
                    ImageUtils.showAvatar(mContext, mDatas.get(position).userimg, artistHolder.userimg);
                    // Both VISIBLE and GONE are set because a recycled holder may still show the
                    // previous entry's badge.
                    if (bean.vip) {
                        artistHolder.mVipIdentifyImg.setVisibility(View.VISIBLE);
                    } else {
                        artistHolder.mVipIdentifyImg.setVisibility(View.GONE);
                    }

                    artistHolder.username.setText(mDatas.get(position).username);
                    // Uses only the first honor entry's image; with a null or empty userhor list
                    // an empty string is passed instead, so the call is still made for every bound
                    // row.
                    if (mDatas.get(position).userhor != null && mDatas.get(position).userhor.size() > 0) {
                        ImageUtils.showImgNoDefaultImg(mContext, mDatas.get(position).userhor.get(0).img, artistHolder.medal_img, false);
                    } else {
                        ImageUtils.showImgNoDefaultImg(mContext, "", artistHolder.medal_img, false);
                    }
                    // The label is the product_sales text with likenum appended directly, so 12
                    // likes adds "12" to the end of that text.
                    artistHolder.like_num.setText(String.format(mContext.getString(R.string.product_sales) + mDatas.get(position).likenum));
                    UIUtils.setCareUI(mDatas.get(position).iscare, artistHolder.care);

                    // A new StarDiaryAdapter is built on every bind from this entry's diarylist.
                    artistHolder.gridView.setAdapter(new StarDiaryAdapter(mContext, mDatas.get(position).diarylist));
                    artistHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            Intent intent = new Intent(mContext, MarketTempDetailActivity.class);
                            ArrayList<ArtistMaterialEntity.DataBean.MattListBean> list = new ArrayList<>();
                            for (DiaryStarEntity.DataBean.DiarylistBean bean : mDatas.get(position).diarylist) {
                                list.add(new ArtistMaterialEntity.DataBean.MattListBean(bean.diaryid));
                            }
                            //设置集合数据
                            DiaryResTempUtil.setArtistTemplateList(list);
                            // The list is handed over through DiaryResTempUtil, not the intent,
                            // which carries only the tapped index and type "art". It is stored
                            // before startActivity is called.
                            intent.putExtra("position",position1);
                            intent.putExtra("type",TYPE_ART);
                            mContext.startActivity(intent);
                        }
                    });

                    // Opens the user center for this row's userid.
                    artistHolder.userimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, UserCenterActivity.class);
                            intent.putExtra("userid", mDatas.get(position).userid);
                            mContext.startActivity(intent);
                        }
                    });

                    artistHolder.userimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, UserCenterActivity.class);
                            intent.putExtra("userid", mDatas.get(position).userid);
                            mContext.startActivity(intent);
                        }
                    });

                    artistHolder.care.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty stored user id counts as logged out; the tap then opens the
                            // login screen and sends no care request.
                            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                                Intent loginIntent = new Intent(mContext, LekuLoginActivity.class);
                                mContext.startActivity(loginIntent);
                            } else {
                                // A fresh CareUtils is made per tap, with a listener tied to this
                                // row's position and holder.
                                final CareUtils careUtils = new CareUtils(mContext);
                                careUtils.setUserCareListener(new OnUserCareListener() {
                                    @Override
                                    public void success() {
                                        // iscare flips only after the request succeeds, so the
                                        // toast, the CareEvent and the redrawn button all use the
                                        // new value: a row that was false becomes true and shows
                                        // care_success.
                                        mDatas.get(position).iscare = !mDatas.get(position).iscare;
                                        CustomToask.showToast(mDatas.get(position).iscare ? mContext.getString(R.string.care_success) : mContext.getString(R.string.cancel_care_success));
                                        // Posts the userid and the new care state on the shared
                                        // RxBus instance.
                                        RxBus.getInstance().post(new CareEvent(mDatas.get(position).userid, mDatas.get(position).iscare));
                                        UIUtils.setCareUI(mDatas.get(position).iscare, artistHolder.care);
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        // With no message the toast is picked from the unchanged
                                        // state: iscare true gives cancel_care_fail, false gives
                                        // care_fail.
                                        if (msg == null) {
                                            CustomToask.showToast(mDatas.get(position).iscare ? mContext.getString(R.string.cancel_care_fail) : mContext.getString(R.string.care_fail));
                                        } else {
                                            CustomToask.showToast(msg);
                                        }
                                    }
                                });
                                // The second argument is the state before the toggle: 1 when the
                                // row is currently cared, 0 when not.
                                careUtils.care(mDatas.get(position).userid, mDatas.get(position).iscare ? 1 : 0, mContext);
                            }
                        }
                    });
                    break;
                case 2:
                    FootViewHolder footHolder = (FootViewHolder) holder;
                    // Hidden unless setFootViewVisiable(true) was called before this bind.
                    if (isFooterVisible) {
                        footHolder.no_more.setVisibility(View.VISIBLE);
                    } else {
                        footHolder.no_more.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            int type = getItemViewType(position);
            switch (type) {
                case 1:
                    final StarHolder starHolder = (StarHolder) holder;
                    final DiaryStarEntity.DataBean bean = mDatas.get(position);
                    ImageUtils.showAvatar(mContext, mDatas.get(position).userimg, starHolder.userimg);
                    if (bean.vip) {
                        starHolder.mVipIdentifyImg.setVisibility(View.VISIBLE);
                    } else {
                        starHolder.mVipIdentifyImg.setVisibility(View.GONE);
                    }

                    starHolder.username.setText(mDatas.get(position).username);
                    if (mDatas.get(position).userhor != null && mDatas.get(position).userhor.size() > 0) {
                        ImageUtils.showImgNoDefaultImg(mContext, mDatas.get(position).userhor.get(0).img, starHolder.medal_img, false);
                    } else {
                        ImageUtils.showImgNoDefaultImg(mContext, "", starHolder.medal_img, false);
                    }
                    // Unlike the artist row, liked_num is used as a format pattern with likenum as
                    // its argument.
                    starHolder.like_num.setText(String.format(mContext.getString(R.string.liked_num), mDatas.get(position).likenum));
                    UIUtils.setCareUI(mDatas.get(position).iscare, starHolder.care);
                    // Positions 0, 1 and 2 get the first, second and third badges of the set
                    // matching mType, and later rows share the other badge. For a type that is
                    // neither new nor hot the rank image is not set here.
                    if (TYPE_NEW.equals(mType)) {
                        switch (position) {
                            case 0:
                                starHolder.rank.setImageResource(R.drawable.first_new);
                                break;
                            case 1:
                                starHolder.rank.setImageResource(R.drawable.second_new);
                                break;
                            case 2:
                                starHolder.rank.setImageResource(R.drawable.third_new);
                                break;
                            default:
                                starHolder.rank.setImageResource(R.drawable.other_new);
                        }

                    } else if (TYPE_HOT.equals(mType)) {
                        switch (position) {
                            case 0:
                                starHolder.rank.setImageResource(R.drawable.first_hot);
                                break;
                            case 1:
                                starHolder.rank.setImageResource(R.drawable.second_hot);
                                break;
                            case 2:
                                starHolder.rank.setImageResource(R.drawable.third_hot);
                                break;
                            default:
                                starHolder.rank.setImageResource(R.drawable.other_hot);
                        }

                    }

                    // the top three get a separate card background
                    if (position > 2) {
                        starHolder.card.setBackground(mContext.getResources().getDrawable(R.drawable.star_white_shadow));
                    } else {
                        starHolder.card.setBackground(mContext.getResources().getDrawable(R.drawable.star_bg_shadowa));
                    }

                    // Shows a one-based rank: position 0 shows 1, position 9 shows 10.
                    starHolder.rank_num.setText(String.valueOf(position + 1));
                    starHolder.gridView.setAdapter(new StarDiaryAdapter(mContext, mDatas.get(position).diarylist));
                    starHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            // Opens a single diary by the id of the tapped cell, whereas the
                            // artist branch hands over the whole row's list.
                            Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                            intent.putExtra("diaryid", mDatas.get(position).diarylist.get(position1).diaryid);
                            mContext.startActivity(intent);
                        }
                    });

                    starHolder.userimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, UserCenterActivity.class);
                            intent.putExtra("userid", mDatas.get(position).userid);
                            mContext.startActivity(intent);
                        }
                    });

                    // The avatar and user_layout both lead to the same user center page.
                    starHolder.user_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, UserCenterActivity.class);
                            intent.putExtra("userid", mDatas.get(position).userid);
                            mContext.startActivity(intent);
                        }
                    });

                    starHolder.care.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                                Intent loginIntent = new Intent(mContext, LekuLoginActivity.class);
                                mContext.startActivity(loginIntent);
                            } else {
                                final CareUtils careUtils = new CareUtils(mContext);
                                careUtils.setUserCareListener(new OnUserCareListener() {
                                    @Override
                                    public void success() {
                                        // Same toggle-on-success flow as the artist row, redrawing
                                        // starHolder.care instead.
                                        mDatas.get(position).iscare = !mDatas.get(position).iscare;
                                        CustomToask.showToast(mDatas.get(position).iscare ? mContext.getString(R.string.care_success) : mContext.getString(R.string.cancel_care_success));
                                        RxBus.getInstance().post(new CareEvent(mDatas.get(position).userid, mDatas.get(position).iscare));
                                        UIUtils.setCareUI(mDatas.get(position).iscare, starHolder.care);
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        if (msg == null) {
                                            CustomToask.showToast(mDatas.get(position).iscare ? mContext.getString(R.string.cancel_care_fail) : mContext.getString(R.string.care_fail));
                                        } else {
                                            CustomToask.showToast(msg);
                                        }
                                    }
                                });
                                // Sends 1 when the row is currently cared and 0 when not, as in
                                // the artist branch.
                                careUtils.care(mDatas.get(position).userid, mDatas.get(position).iscare ? 1 : 0, mContext);
                            }
                        }
                    });
                    break;
                case 2:
                    FootViewHolder footHolder = (FootViewHolder) holder;
                    // The footer is handled the same way in both branches, since both inflate
                    // no_more into a FootViewHolder.
                    if (isFooterVisible) {
                        footHolder.no_more.setVisibility(View.VISIBLE);
                    } else {
                        footHolder.no_more.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }


    /**
     * An empty list yields 0, so no footer is shown; otherwise one slot is added, so 10 entries
     * give 11, with position 10 as the footer.
     */
    @Override
    public int getItemCount() {
        return mDatas.size() > 0 ? mDatas.size() + 1 : mDatas.size();
    }

    /**
     * Row holder for "art" lists; ButterKnife.bind in the constructor fills these fields from
     * diary_artist_item through the matching ViewBinder class.
     */
    public class ArtistHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.medal_img)
        ImageView medal_img;
        @Bind(R.id.userimg)
        ImageView userimg;
        @Bind(R.id.username)
        TextView username;
        @Bind(R.id.like_num)
        TextView like_num;
        @Bind(R.id.care)
        TextView care;
        @Bind(R.id.gridview)
        GridViewOnScrollView gridView;
        @Bind(R.id.img_vip_identify)
        View mVipIdentifyImg;

        public ArtistHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row holder for every other type; beyond the artist row it has the rank badge, the rank
     * number, the user_layout tap area and the card whose background is set by position.
     */
    public class StarHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rank)
        ImageView rank;
        @Bind(R.id.rank_num)
        TextView rank_num;
        @Bind(R.id.medal_img)
        ImageView medal_img;
        @Bind(R.id.userimg)
        ImageView userimg;
        @Bind(R.id.user_layout)
        LinearLayout user_layout;
        @Bind(R.id.username)
        TextView username;
        @Bind(R.id.like_num)
        TextView like_num;
        @Bind(R.id.care)
        TextView care;
        @Bind(R.id.gridview)
        GridViewOnScrollView gridView;
        @Bind(R.id.card)
        RelativeLayout card;
        @Bind(R.id.img_vip_identify)
        View mVipIdentifyImg;

        public StarHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Footer holder whose only view is the no_more text, shown or hidden from isFooterVisible.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.no_more)
        TextView no_more;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
