/*
 * Feeds a RecyclerView of diary-book covers in which adapter position 0 is a custom-cover slot and
 * every later position shows one cover from the list, shifted by one. Tapping a cover stores its
 * list index in mSelectItem, tells the listener and rebinds every row, so only that item shows its
 * selection layout. The custom slot either opens ChooseCoverActivity or, while IS_UNLOCK is false,
 * shows an IntegralUnlockDialog whose unlock callback calls unLockCover. A successful server reply
 * sets IS_UNLOCK and rebinds, so the slot switches to the picker.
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
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.ChooseCoverActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DairyCoverEntity;
import com.melratec.mate.network.entity.IntegralUnlockEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.QiniuUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.RoundRectImageView;
import com.melratec.mate.widget.dialog.IntegralUnlockDialog;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryBookCoverAdapter extends RecyclerView.Adapter<DiaryBookCoverAdapter.CoverViewHolder> {
    /**
     * Covers indexed from 0; adapter position p maps to mListData.get(p - 1). The constructor
     * replaces this list with the caller's, which must not be null because getItemCount reads its
     * size.
     */
    private List<DairyCoverEntity.DataBean.CoverListBean> mListData = new ArrayList<>();
    private Activity mActivity;
    private OnItemClickListener listener;
    /**
     * Index into mListData, not an adapter position, of the cover shown as selected; it starts at
     * 0, so the first list cover is marked selected until another is tapped.
     */
    public int mSelectItem;
    /**
     * Whether the custom-cover slot is usable; it starts false and is set inside this adapter only
     * by a successful unLockCover reply, though outside code can also set it because it is public.
     */
    public boolean IS_UNLOCK;
    /**
     * Passed unchanged to IntegralUnlockDialog when the locked custom slot is tapped.
     */
    public String score;
    /**
     * Request code for ChooseCoverActivity; because the launch goes through the Activity, the
     * result comes back to mActivity's onActivityResult with this code.
     */
    private final static int CHOOSE_PIC = 1;

    public DiaryBookCoverAdapter(Activity activity, String score, List<DairyCoverEntity.DataBean.CoverListBean> mListData, OnItemClickListener listener) {
        this.mActivity = activity;
        this.mListData = mListData;
        this.listener = listener;
        this.score = score;
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_diary_book_cover, parent, false);

        return new CoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, final int position) {
        // Slot 0 hides the selection background, the plus icon and the cover layout, so it never
        // looks selected, whatever mSelectItem holds.
        if (position == 0) {
            holder.select_bg.setVisibility(View.GONE);
            holder.rl_plus.setVisibility(View.GONE);
            holder.rlCoverLayout.setVisibility(View.GONE);
            if (IS_UNLOCK) {
                holder.ivCover.setImageResource(R.drawable.custom_cover);
                holder.ivCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ChooseCoverActivity.class);
                        intent.putExtra("upload_pic_type", 3);
                        mActivity.startActivityForResult(intent, CHOOSE_PIC);
                    }
                });
            } else {
                holder.ivCover.setImageResource(R.drawable.custom_cover_unlock);
                holder.ivCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog receives the score text and calls unlock() back; unLockCover
                        // then makes the network request and updates this adapter when the reply
                        // arrives.
                        IntegralUnlockDialog integralUnlockDialog = new IntegralUnlockDialog(mActivity, score, new IntegralUnlockDialog.UnlockListener() {
                            @Override
                            public void unlock() {
                                unLockCover();
                            }
                        });
                        integralUnlockDialog.show();
                    }
                });
            }
        } else {
            // Shift by one because position 0 is the custom slot: position 1 shows
            // mListData.get(0).
            String url = mListData.get(position - 1).getImgUrl();
            if (!TextUtils.isEmpty(url)) {
                // Relative paths get the base prefix, e.g. "covers/a.jpg" becomes
                // Constants.LEKU_REFERER + "/covers/a.jpg". The test is a substring match, so a
                // URL containing "http" anywhere is left unchanged.
                if (!url.contains("http")) {
                    url = Constants.LEKU_REFERER + "/" + url;
                }
                // Small-image parameters are appended at most once; a URL that already contains
                // "imageMogr2" keeps its own. An empty or null URL skips both steps and is passed
                // to ImageUtils as is.
                if (!url.contains("imageMogr2")) {
                    url += QiniuUtils.getNewCorpParams(DiaryApplication.mSmallImgParam);
                }
            }
            ImageUtils.showSquare(mActivity, url, holder.ivCover);
            // The overlay shows only on the row whose list index equals mSelectItem. Every other
            // row hides it explicitly, because recycled holders keep their old visibility.
            if (mSelectItem == position - 1) {
                holder.rlCoverLayout.setVisibility(View.VISIBLE);
            } else {
                holder.rlCoverLayout.setVisibility(View.GONE);
            }
            holder.ivCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the list index, not the adapter position. The captured
                    // position stays current because notifyDataSetChanged rebinds every visible
                    // row and sets fresh listeners.
                    if (listener != null)
                        listener.OnItemClick(position - 1);
                    mSelectItem = position - 1;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the custom-cover slot, so an empty list still shows slot 0.
        return mListData.size() + 1;
    }

    class CoverViewHolder extends RecyclerView.ViewHolder {

        RoundRectImageView ivCover;
        RelativeLayout rlCoverLayout;
        RelativeLayout rlItem;
        ImageView rl_plus;
        RoundRectImageView select_bg;

        public CoverViewHolder(View itemView) {
            super(itemView);
            // Fills the five view fields through the matching $$ViewBinder before onBindViewHolder
            // uses them.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 解锁自定义封面
     */
    private void unLockCover() {
        // The request runs on the io scheduler and the reply is handled on the main thread, which
        // this needs because the handler calls notifyDataSetChanged and shows toasts.
        RetrofitHelper.getDiaryApi().unlockCustomCover()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((IntegralUnlockEntity integralUnlockEntity) -> {
                    // There are two levels of status: reCode "0" means the request succeeded and
                    // busCode "0" means the unlock was granted. Each failure level shows its own
                    // message and leaves IS_UNLOCK false.
                    if ("0".equals(integralUnlockEntity.reCode)) {
                        if ("0".equals(integralUnlockEntity.data.busCode)) {
                            IS_UNLOCK = true;
                            notifyDataSetChanged();
                        } else {
                            CustomToask.showToast(integralUnlockEntity.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(integralUnlockEntity.reMsg);
                    }
                }, (Throwable throwable) -> {
                    // Every error from the request ends here with the no-network toast; IS_UNLOCK
                    // is left as it was.
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * Receives the list index of a tapped cover, before the adapter rebinds.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
