/*
 * Shows a user's diary books as a RecyclerView list followed by one extra "add" tile.
 * onBindViewHolder fills a book row from its DataBean: it builds the cover URL, shows a lock and a
 * secret or open label, and wires the row and settings taps. Taps on private books first go
 * through a password check: with no password set, the password-setting screen opens, and with a
 * password set, a dialog runs the follow-up action on success. The settings path stores the tapped
 * position in mSettingItem before starting DiaryBookSetting for a result, so the host activity can
 * read which row changed.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.DiaryBookDetailActivity;
import com.melratec.mate.activity.DiaryBookSetting;
import com.melratec.mate.activity.SettingDiaryBookPassWordActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DialogInputDiaryBookPwd;
import com.melratec.mate.utils.QiniuUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class DiaryBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list reference, so later changes
     * the caller makes show up here after a notify. A null list makes getItemCount throw.
     */
    private List<DiaryBookEntity.DataBean> mListData = new ArrayList<>();
    private boolean mIsUser;
    private String mQueryUserId;
    private Activity mActivity;
    /**
     * Written only by intentSetting; it keeps the last settings position, even across launches
     * made from the add tile.
     */
    public int mSettingItem;


    public DiaryBookAdapter(Activity activity, List<DiaryBookEntity.DataBean> listData, boolean isUser, String queryUserId) {
        mActivity = activity;
        mListData = listData;
        mIsUser = isUser;
        mQueryUserId = queryUserId;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The enum ordinal serves as the view type: ITEM1 (0) is a book row and anything else is
        // the add tile.
        if (viewType == ITEM_TYPE.ITEM1.ordinal()) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_diary_book, parent, false);
            return new DiaryBookViewHolder(view);
        } else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_diary_book_add, parent, false);
            return new DiaryBookAddViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DiaryBookViewHolder) {
            DiaryBookEntity.DataBean bean = mListData.get(position);
            String path = bean.albumImgUrl;
            // Builds the cover URL. Example: "a/b.jpg" becomes LEKU_REFERER + "/a/b.jpg" and then
            // gets the crop parameters, because it contains neither "http" nor "imageMogr2". An
            // empty URL is passed to showSquare unchanged.
            if (!TextUtils.isEmpty(bean.albumImgUrl)) {
                if (!bean.albumImgUrl.contains("http"))
                    path = Constants.LEKU_REFERER + "/" + bean.albumImgUrl;

                if (!bean.albumImgUrl.contains("imageMogr2")) {
                    path += QiniuUtils.getNewCorpParams(DiaryApplication.mImgParam);
                }
            }
            ImageUtils.showSquare(mActivity, path, ((DiaryBookViewHolder) holder).ivBg);
            // Only the owner sees the settings icon; for other users it is hidden and gets no
            // listener.
            if (mIsUser) {
                ((DiaryBookViewHolder) holder).ivSetting.setVisibility(View.VISIBLE);
                setSettingListener(bean, ((DiaryBookViewHolder) holder).ivSetting, position);
            } else {
                ((DiaryBookViewHolder) holder).ivSetting.setVisibility(View.GONE);
            }
            ((DiaryBookViewHolder) holder).tvDiaryBookName.setText(bean.albumName);
            // Only "0" counts as private; null or any other value is shown as open.
            if ("0".equals(bean.isPublic)) {
                ((DiaryBookViewHolder) holder).ivLock.setVisibility(View.VISIBLE);
                ((DiaryBookViewHolder) holder).tvPublic.setText(mActivity.getString(R.string.secret));
            } else {
                ((DiaryBookViewHolder) holder).tvPublic.setText(mActivity.getString(R.string.open));
                ((DiaryBookViewHolder) holder).ivLock.setVisibility(View.GONE);
            }
            ((DiaryBookViewHolder) holder).tvDiaryCount.setText(Utils.getStringNum(bean.diaryNum + "") + mActivity.getString(R.string.num_diary));

            ((DiaryBookViewHolder) holder).rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean captured by the listener is the one bound at this position at bind
                    // time.
                    DiaryBookClickListener(bean);
                }
            });

        } else {
            // The add tile is hidden for non-owners but still takes up the last position.
            if (mIsUser) {
                ((DiaryBookAddViewHolder) holder).llItem.setVisibility(View.VISIBLE);
                ((DiaryBookAddViewHolder) holder).llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, DiaryBookSetting.class);
                        // Shares request code 0 with intentSetting but sends no diary_book extra
                        // and leaves mSettingItem unchanged.
                        mActivity.startActivityForResult(intent, 0);
                    }
                });
            } else {
                ((DiaryBookAddViewHolder) holder).llItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Logs an "albumclick" statistics event and then opens the detail screen: directly for public
     * books, only after the dialog succeeds for private books with a password, and through the
     * password-setting screen for private books without one.
     */
    private void DiaryBookClickListener(DiaryBookEntity.DataBean bean) {
        StatisticsUtils.StatisticsFour("albumclick", bean.albumId,0);
        if ("0".equals(bean.isPublic)) {
            //未公开
            if (TextUtils.isEmpty(bean.pwd)) {
                //未设置密码
                intentSetDiaryBookPwd(bean);
            } else {
                //已设置输密码验证
                DialogInputDiaryBookPwd.showDialog(mActivity, () -> {
                    Intent intent = new Intent(mActivity, DiaryBookDetailActivity.class);
                    intent.putExtra("diary_book", bean);
                    intent.putExtra("is_user", mIsUser);
                    intent.putExtra("userid", mQueryUserId);
                    mActivity.startActivity(intent);
                }, false);

            }
        } else {
            Intent intent = new Intent(mActivity, DiaryBookDetailActivity.class);
            intent.putExtra("diary_book", bean);
            intent.putExtra("is_user", mIsUser);
            intent.putExtra("userid", mQueryUserId);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Opens the password-setting screen for the book, with no result expected.
     */
    private void intentSetDiaryBookPwd(DiaryBookEntity.DataBean bean) {
        Intent intent = new Intent(mActivity, SettingDiaryBookPassWordActivity.class);
        intent.putExtra("diary_book", bean);
        mActivity.startActivity(intent);
    }

    /**
     * Uses the same private-book gating as a row tap, but on success it goes to the settings
     * screen for position i.
     */
    private void setSettingListener(DiaryBookEntity.DataBean bean, ImageView view, int i) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(bean.isPublic)) {
                    //未公开
                    if (TextUtils.isEmpty(bean.pwd)) {
                        //未设置密码
                        intentSetDiaryBookPwd(bean);
                    } else {
                        //已设置输密码验证
                        DialogInputDiaryBookPwd.showDialog(mActivity, () -> intentSetting(bean, i), false);
                    }
                } else {
                    intentSetting(bean, i);
                }
            }
        });
    }

    /**
     * Records i before the launch so the host can match the result to a row, and passes the book
     * count as diary_book_size.
     */
    void intentSetting(DiaryBookEntity.DataBean bean, int i) {
        mSettingItem = i;
        Intent intent = new Intent(mActivity, DiaryBookSetting.class);
        intent.putExtra("diary_book", bean);
        intent.putExtra("diary_book_size", mListData.size());
        mActivity.startActivityForResult(intent, 0);
    }

    @Override
    public int getItemCount() {
        // One more than the number of books, for the add tile. Example: 3 books give a count of 4,
        // where positions 0 to 2 are books and 3 is the tile.
        return mListData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the add tile, so an empty list still shows the tile at
        // position 0.
        if (position == getItemCount() - 1) {
            return ITEM_TYPE.ITEM2.ordinal();
        } else {
            return ITEM_TYPE.ITEM1.ordinal();
        }
    }

    class DiaryBookViewHolder extends RecyclerView.ViewHolder {

        ImageView ivBg;
        ImageView ivSetting;
        TextView tvDiaryBookName;
        ImageView ivLock;
        TextView tvDiaryCount;
        TextView tvPublic;
        RelativeLayout rlItem;

        public DiaryBookViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated view fields through the generated DiaryBookViewHolder binder.
            ButterKnife.bind(this, itemView);
        }
    }

    class DiaryBookAddViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llItem;

        public DiaryBookAddViewHolder(View itemView) {
            super(itemView);
            // Fills llItem through the generated add-holder binder.
            ButterKnife.bind(this, itemView);
        }
    }

    public enum ITEM_TYPE {
        ITEM1, ITEM2
    }

    private interface InputPassWordListener{
        void onInputSuccess();
    }

}
