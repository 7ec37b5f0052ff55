/*
 * Shows a list of users in a RecyclerView with two row kinds: a user row, and a footer row used
 * when the last list entry is null. For a user row, onBindViewHolder fills the avatar, name and
 * like count. When mContentType is 0 it also loads up to three diary previews and attaches a
 * not-like action. It then draws the care button, wires the care, row and preview clicks, and sets
 * the medal. The care button flips bean.iscare at once and sends a request; when that fails it
 * flips back and redraws only if the button still shows the same bean. The constructor's list is
 * held by reference, and not-like removes entries from it.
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
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.EmptyEntity;
import com.melratec.mate.network.entity.InterestUserEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.UIUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Activity mActivity;
    /**
     * This empty list is replaced by the constructor argument.
     */
    private List<InterestUserEntity.DataBean> mListData = new ArrayList<>();
    /**
     * Four placeholder colours picked by row position modulo 4, so neighbouring rows differ. For
     * example, position 5 gives index 1, which is place_holder2.
     */
    private int[] placeholders = new int[]{R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4};


    /**
     * Compared only with SEARCH_INTEREST (0). Any other value hides the diary strip and the
     * not-like view.
     */
    public int mContentType;


    /**
     * The value 0 selects the interest layout in onBindViewHolder.
     */
    private int SEARCH_INTEREST = 0;
    private int SEARCH_USER = 1;
    private int NO_MORE = 2;


    /**
     * Ordinals serve as view types: ITEM1 is 0 for user rows and ITEM2 is 1 for the footer.
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2,
    }

    /**
     * Does not notify the adapter, so the new type only shows once rows are bound again.
     */
    public void setType(int type) {
        this.mContentType = type;
    }

    private int mSearchType;

    /**
     * The caller's list is used directly; whatever the caller later adds or removes changes this
     * adapter's rows.
     */
    public SearchUserAdapter(Activity activity, List<InterestUserEntity.DataBean> datas) {
        mActivity = activity;
        mListData = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than ITEM1 inflates item_special_topic2 into a holder that has no
        // bound fields.
        if (ITEM_TYPE.ITEM1.ordinal() == viewType) {
            View view = LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_search_user, parent, false);

            return new SearchUserViewHolder(view);
        } else {
            View view = LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_special_topic2, parent, false);

            return new NoDataViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders need no binding, so only user rows pass this check.
        if (holder instanceof SearchUserViewHolder) {
            final InterestUserEntity.DataBean bean = mListData.get(position);
            // A null entry at any position other than the last still gets a user holder. This
            // return leaves that holder's views as a previous bind left them.
            if (bean == null) return;

            ImageUtils.showAvatar(mActivity, bean.userimg, ((SearchUserViewHolder) holder).ivHead);
            ((SearchUserViewHolder) holder).tvName.setText(bean.username);
            // Inserts likenum into the liked_num format string from resources.
            String likeStr = String.format(mActivity.getResources().getString(R.string.liked_num), bean.likenum);
            ((SearchUserViewHolder) holder).tvLikeCount.setText(likeStr);
            if (mContentType == SEARCH_INTEREST) {
                ((SearchUserViewHolder) holder).tvNotLike.setVisibility(View.GONE);
                ((SearchUserViewHolder) holder).diary_list.setVisibility(View.VISIBLE);
                // Index i of diaryurl, diarylist and diarys refers to the same slot, so the lists
                // must stay in the same order.
                String[] diaryurl = new String[3];
                List<ImageView> diarys = new ArrayList<>();
                diarys.add(((SearchUserViewHolder) holder).interest_one);
                diarys.add(((SearchUserViewHolder) holder).interest_two);
                diarys.add(((SearchUserViewHolder) holder).interest_three);
                // At most three previews are shown. Height is pagewidth * 144 / 112, keeping the
                // 112:144 page ratio.
                if (bean.diarylist.size() >= diaryurl.length) {
                    for (int i = 0; i < diaryurl.length; i++) {
                        // Integer arithmetic: pagewidth 560 gives height 560 * 144 / 112 = 720,
                        // while pagewidth 100 gives 14400 / 112 = 128 after truncation.
                        diaryurl[i] = Utils.getCorrectDiaryImageUrl(bean.diarylist.get(i).renderimg, bean.diarylist.get(i).pagewidth, bean.diarylist.get(i).pagewidth * 144 / 112, true);
                        // All three images in a row share one placeholder colour based on
                        // position. DiskCacheStrategy.SOURCE caches the downloaded source data.
                        Glide.with(mActivity)
                                .load(diaryurl[i])
                                .placeholder(placeholders[position % placeholders.length])
                                .error(placeholders[position % placeholders.length])
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(diarys.get(i));
                    }
                } else {
                    // With fewer than three diaries, only the first views are loaded and the
                    // remaining ones are cleared in this bind.
                    for (int i = 0; i < bean.diarylist.size(); i++) {
                        diaryurl[i] = Utils.getCorrectDiaryImageUrl(bean.diarylist.get(i).renderimg, bean.diarylist.get(i).pagewidth, bean.diarylist.get(i).pagewidth * 144 / 112, true);
                        Glide.with(mActivity)
                                .load(diaryurl[i])
                                .placeholder(placeholders[position % placeholders.length])
                                .error(placeholders[position % placeholders.length])
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(diarys.get(i));
                    }
                    // Glide.clear cancels any load still pending on a recycled view, so an image
                    // from an earlier row can't arrive there later. Setting the drawable to null
                    // blanks the slot.
                    for (int i = bean.diarylist.size(); i < diaryurl.length; i++) {
                        Glide.clear(diarys.get(i));
                        diarys.get(i).setImageDrawable(null);
                    }
                }
                ((SearchUserViewHolder) holder).interest_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is set again on every bind and captures this bean. The size
                        // check makes taps on empty slots do nothing.
                        if (bean.diarylist.size() <= 0) return;

                        Intent intent = new Intent(mActivity, SquareDiaryActivity.class);
                        // Opens SquareDiaryActivity with the tapped diary's id in the "diaryid"
                        // extra.
                        intent.putExtra("diaryid", bean.diarylist.get(0).diaryid);
                        mActivity.startActivity(intent);
                    }
                });
                ((SearchUserViewHolder) holder).interest_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.diarylist.size() <= 1) return;

                        Intent intent = new Intent(mActivity, SquareDiaryActivity.class);
                        intent.putExtra("diaryid", bean.diarylist.get(1).diaryid);
                        mActivity.startActivity(intent);
                    }
                });
                ((SearchUserViewHolder) holder).interest_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.diarylist.size() <= 2) return;

                        Intent intent = new Intent(mActivity, SquareDiaryActivity.class);
                        intent.putExtra("diaryid", bean.diarylist.get(2).diaryid);
                        mActivity.startActivity(intent);
                    }
                });
                // Attached only in interest mode.
                notLikeListener(((SearchUserViewHolder) holder).tvNotLike, bean);
            } else {
                ((SearchUserViewHolder) holder).tvNotLike.setVisibility(View.GONE);
                ((SearchUserViewHolder) holder).diary_list.setVisibility(View.GONE);
            }
            // careUI draws the current state first. careListener then tags the button with this
            // bean, which the asynchronous callbacks rely on.
            careUI((SearchUserViewHolder) holder, bean);
            careListener((SearchUserViewHolder) holder, bean);
            itemClickListener((SearchUserViewHolder) holder, bean);
            // Shows the first honour's image. Otherwise the same call runs with an empty path, so
            // medal_img is updated on every bind, including recycled ones.
            if (bean.honorList != null && bean.honorList.size() > 0) {
                ImageUtils.showImgNoDefaultImg(mActivity, bean.honorList.get(0).img, ((SearchUserViewHolder) holder).medal_img, false);
            } else {
                ImageUtils.showImgNoDefaultImg(mActivity, "", ((SearchUserViewHolder) holder).medal_img, false);
            }

        }

    }

    private void itemClickListener(final SearchUserViewHolder holder, final InterestUserEntity.DataBean bean) {
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user's centre page, passing bean.userid in the "userid" extra.
                Intent intent = new Intent(mActivity, UserCenterActivity.class);
                intent.putExtra("userid", bean.userid);
                mActivity.startActivity(intent);
            }
        });
    }

    private void careListener(final SearchUserViewHolder holder, final InterestUserEntity.DataBean bean) {
        // Network is checked at bind time, not at click time. When offline, a toast shows and the
        // listener is cleared in this bind.
        holder.tvCare.setTag(bean);
        if (!com.melratec.mate.lib.Utils.isNetworkAvailable(mActivity)) {
            holder.tvCare.setOnClickListener(null);
            CustomToask.showToast(mActivity.getString(R.string.net_useless));
        } else {
            holder.tvCare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = SPUtils.getUserId();
                    // With no stored user id, the tap only shows a toast and opens the login
                    // screen; neither iscare nor the button changes.
                    if (TextUtils.isEmpty(userId)) {
                        CustomToask.showToast(mActivity.getString(R.string.please_login));
                        mActivity.startActivity(new Intent(mActivity, LekuLoginActivity.class));
                    } else {
                        // Disabled until a response or error arrives, so repeated taps can't send
                        // overlapping toggles. Both callbacks enable it again.
                        holder.tvCare.setEnabled(false);
                        // The state flips and the UI redraws before the request is sent. The
                        // callbacks undo the flip if the request fails.
                        bean.iscare = !bean.iscare;
                        careUI(holder, bean);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("queryuser", bean.userid);
                        // The status is sent from the new state. For example, iscare false becomes
                        // true on tap, and "0" is sent; tapping again sends "1".
                        map.put("status", bean.iscare ? "0" : "1");
                        map.put("appcode", "diary");
                        // The request runs on the io scheduler and its results come back on the
                        // main thread, which the callbacks need because they touch views.
                        RetrofitHelper.getCenterServiceApi()
                                .care(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<EmptyEntity>() {
                                    @Override
                                    public void call(EmptyEntity emptyEntity) {
                                        holder.tvCare.setEnabled(true);
                                        // Only reCode "0" counts as success. Any other code
                                        // reverts the toggle.
                                        if ("0".equals(emptyEntity.reCode)) {
                                            if (bean.iscare) {
                                                CustomToask.showToast(mActivity.getString(R.string.care_success));
                                            } else {
                                                CustomToask.showToast(mActivity.getString(R.string.cancel_care_success));
                                            }
                                        } else {
                                            CustomToask.showToast(mActivity.getString(R.string.care_fail));
                                            bean.iscare = !bean.iscare;
                                            // While the request was in flight, the holder may have
                                            // been rebound to another user. The bean's state is
                                            // always restored, but the button is redrawn only if
                                            // it still shows this bean.
                                            if (isBoundTo(holder, bean)) careUI(holder, bean);
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // On a thrown error the toggle is reverted the same way as
                                        // a failed code, but no toast is shown.
                                        holder.tvCare.setEnabled(true);
                                        bean.iscare = !bean.iscare;
                                        if (isBoundTo(holder, bean)) careUI(holder, bean);
                                        throwable.printStackTrace();
                                    }
                                });
                    }
                }
            });
        }
    }

    void careUI(SearchUserViewHolder holder, InterestUserEntity.DataBean dataBean) {
        // The button's look comes from iscare alone, through UIUtils.
        UIUtils.setCareUIInterest(dataBean.iscare, holder.tvCare);
    }

    private boolean isBoundTo(SearchUserViewHolder holder, InterestUserEntity.DataBean bean) {
        // Reference comparison: the tag must be the very same bean object, not an equal one.
        return holder.tvCare.getTag() == bean;
    }

    private void notLikeListener(final TextView tvNotLike, final InterestUserEntity.DataBean bean) {
        // Like careListener, the network is checked at bind time. When offline, the button gets no
        // listener and a toast is shown.
        if (!com.melratec.mate.lib.Utils.isNetworkAvailable(mActivity)) {
            tvNotLike.setOnClickListener(null);
            CustomToask.showToast(mActivity.getString(R.string.net_useless));
        } else {
            tvNotLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed from the shared list and the whole list is refreshed
                    // before the request is sent. The response is not read and errors are only
                    // logged, so the row stays removed either way.
                    mListData.remove(bean);
                    notifyDataSetChanged();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("queryuser", bean.userid);
                    // Always sends "1" for not-like, with the same queryuser and appcode keys as
                    // the care request.
                    map.put("status", "1");
                    map.put("appcode", "diary");
                    RetrofitHelper.getCenterServiceApi()
                            .notLike(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<EmptyEntity>() {
                                @Override
                                public void call(EmptyEntity emptyEntity) {

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
                }
            });
        }
    }


    @Override
    public int getItemCount() {

        // The count includes a trailing null footer entry when the list has one.
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a null entry in the last position becomes the footer. For example, in a list of
        // five with index 4 null, position 4 returns 1 and positions 0 to 3 return 0.
        if (position == getItemCount() - 1 && mListData.get(position) == null) {
            return ITEM_TYPE.ITEM2.ordinal();
        } else {
            return ITEM_TYPE.ITEM1.ordinal();
        }
    }


    /**
     * Its fields are filled by the view binder when the constructor calls ButterKnife.bind, so
     * they are set before any onBindViewHolder call.
     */
    class SearchUserViewHolder extends RecyclerView.ViewHolder {

        ImageView ivHead;

        TextView tvName;

        TextView tvLikeCount;
        TextView tvNotLike;
        LinearLayout image_layout;
        ImageView interest_one;
        ImageView interest_two;
        ImageView interest_three;

        TextView tvCare;

        RelativeLayout rlItem;

        ImageView medal_img;       //勋章
        LinearLayout diary_list;

        public SearchUserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Has no bound fields; it only holds the footer view.
     */
    class NoDataViewHolder extends RecyclerView.ViewHolder {


        public NoDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
