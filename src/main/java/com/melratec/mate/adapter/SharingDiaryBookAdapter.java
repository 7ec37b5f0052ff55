/*
 * Lists shared diary books as tiles. For the viewing user's own list it appends an add tile that
 * opens the creation screen, as long as the book limit is not reached. getItemCount and
 * getItemViewType together place that add tile at index mListData.size(), and the create and bind
 * steps pick the layout and holder from that type. Book tiles build a cover URL, show name, diary
 * count and visibility, open the detail screen with the full list, and forward setting taps to a
 * registered listener. Callers fill the list through getDataList.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.CreateSharingDiaryBookActivity;
import com.melratec.mate.activity.ShareDiaryBookDetailActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.entity.SharingDiaryBookEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.QiniuUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.RoundRectImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SharingDiaryBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    /**
     * This list is only filled by callers through getDataList. The adapter never replaces it, so
     * it stays this ArrayList.
     */
    private List<SharingDiaryBookEntity.DataBean.ComAlbumBean> mListData = new ArrayList<>();
    // 要查看的用户id
    private String mQueryUserId;
    // 是自己还是其他
    private boolean mIsUser;
    private SettingClickListener mSettingClickListener;

    // 添加共享日记本最大数量
    private int mSharingDiaryBookMaxCount = 30;

    public SharingDiaryBookAdapter(Activity activity, boolean isUser, String queryUserId) {
        mActivity = activity;
        mIsUser = isUser;
        mQueryUserId = queryUserId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates a book tile; any other type, in practice 2, inflates the add tile.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.item_sharing_diary_book, parent, false);
            viewHolder = new SharingDiaryBookViewHolder(v);
        } else {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.item_sharing_diary_book_add, parent, false);
            viewHolder = new AddSharingDiaryBookViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 1:
                setDiaryBookData((SharingDiaryBookViewHolder) holder, position);
                break;
            // The add tile carries no data, so binding only wires its click to start the creation
            // screen without expecting a result.
            case 2:
                ((AddSharingDiaryBookViewHolder) holder).rlItem.setOnClickListener(view -> {
                    // 创建日记本
                    Intent intent = new Intent(mActivity, CreateSharingDiaryBookActivity.class);
                    mActivity.startActivity(intent);
                });
                break;
        }
    }

    /**
     * Fills a book tile from the entry at position. A null entry skips all binding, including the
     * click listeners.
     */
    private void setDiaryBookData(SharingDiaryBookViewHolder holder, int position) {
        SharingDiaryBookEntity.DataBean.ComAlbumBean bean = mListData.get(position);
        if (bean == null) {
            return;
        }
        String albumImgUrl = bean.albumImgUrl;
        // An empty or null URL is passed on unchanged to showSquare.
        if (!TextUtils.isEmpty(albumImgUrl)) {
            // Example: a relative path covers/a.jpg becomes Constants.LEKU_REFERER +
            // "/covers/a.jpg".
            if (!albumImgUrl.contains("http")) {
                albumImgUrl = Constants.LEKU_REFERER + "/" + albumImgUrl;
            }

            // The crop parameters are appended only if the URL has no imageMogr2 part yet, so an
            // already processed URL does not get a second set.
            if (!albumImgUrl.contains("imageMogr2")) {
                albumImgUrl += QiniuUtils
                        .getNewCorpParams(DiaryApplication.mSmallImgParam);
            }
        }

        ImageUtils.showSquare(mActivity, albumImgUrl, holder.ivBg);
        holder.tvDiaryBookName.setText(bean.albumName);
        holder.tvDiaryCount.setText(String.format(mActivity.getString(R.string.mulu_num), bean.diaryNum));
        // visibleDomain  0成员可见 其他全部可见
        if (bean.visibleDomain == 0) {
            holder.tvPermission.setText(mActivity.getString(R.string.member_visible));
        } else {
            holder.tvPermission.setText(mActivity.getString(R.string.all_visible));
        }

        holder.rlItem.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, ShareDiaryBookDetailActivity.class);
            // This cast holds because mListData is always the ArrayList created with the field,
            // and ArrayList is Serializable.
            intent.putExtra("booklist", (Serializable) mListData);
            intent.putExtra("diary_book", bean);
            intent.putExtra("is_user", mIsUser);
            intent.putExtra("userid", mQueryUserId);
            intent.putExtra("is_share", true);
            mActivity.startActivity(intent);
        });

        // The setting button is shown only when the list belongs to the viewing user.
        if (mIsUser) {
            holder.settingLayout.setVisibility(View.VISIBLE);
        } else {
            holder.settingLayout.setVisibility(View.GONE);
        }
        holder.settingLayout.setOnClickListener(view -> {
            // Reports the adapter position bound here. With no listener set, the tap does nothing.
            if (null != mSettingClickListener) {
                mSettingClickListener.onClick(position);
            }
        });
    }

    public void setOnSettingClickListener(SettingClickListener listener) {
        mSettingClickListener = listener;
    }

    public interface SettingClickListener {
        void onClick(int position);
    }

    @Override
    public int getItemCount() {
        // Example: an owner with 5 books gets 6 items, the last being the add tile, while another
        // user's 5 books give 5 items.
        if (mIsUser && mListData.size() < mSharingDiaryBookMaxCount) {
            return mListData.size() + 1;
        }

        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Index size only exists when getItemCount added the add tile, so other lists never
        // produce type 2.
        if (position == mListData.size()) {
            return 2;
        }
        return 1;
    }

    public List<SharingDiaryBookEntity.DataBean.ComAlbumBean> getDataList() {
        return mListData;
    }

    /**
     * Views of one book tile, looked up by id in item_sharing_diary_book.
     */
    class SharingDiaryBookViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlItem;
        RoundRectImageView ivBg;
        TextView tvDiaryBookName, tvDiaryCount, tvPermission;
        RelativeLayout settingLayout;

        public SharingDiaryBookViewHolder(View itemView) {
            super(itemView);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            ivBg = (RoundRectImageView) itemView.findViewById(R.id.iv_bg);
            tvDiaryBookName = (TextView) itemView.findViewById(R.id.tv_diary_book_name);
            tvDiaryCount = (TextView) itemView.findViewById(R.id.tv_diary_count);
            tvPermission = (TextView) itemView.findViewById(R.id.tv_permission);
            settingLayout = (RelativeLayout) itemView.findViewById(R.id.setting_layout);
        }
    }

    /**
     * Holds only the clickable root of the add tile layout.
     */
    class AddSharingDiaryBookViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlItem;

        public AddSharingDiaryBookViewHolder(View itemView) {
            super(itemView);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }
}
