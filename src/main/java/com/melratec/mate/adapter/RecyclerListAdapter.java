/*
 * Shows recycle bin diaries and keeps their choose-mode state: a checked map by position for the
 * marks, and a list of checked diary ids for the batch actions. The owning screen switches modes
 * through setIsChoose and setCheked, and resets state with initMap, clearMap, setUnChecked and
 * clearDiary. Restoring starts at checkData, which finds the user's books locally or from the
 * server, asks for a book in a dialog, then calls dealDiary; deleting calls dealDiary directly.
 * dealDiary sends one request per checked id in turn, and reports back to RecycleBinActivity when
 * that is the context.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.RecycleBinActivity;
import com.melratec.mate.activity.RecycleDiaryActivity;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryBookTable;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.network.entity.RecycleBinEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Recycle bin rows. Outside choose mode a tap opens the diary in RecycleDiaryActivity; in choose
 * mode a tap checks or unchecks it, and the checked diaries can be restored into a book or deleted.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.BinHolder> {
    /**
     * Action value sent to the server when diaries go back into a book.
     */
    private static final String RECOVER_DIARY = "recover";

    private Context mContext;
    private List<RecycleBinEntity.DataBean.DiaryListBean> mBeanList;
    /** Checked state by row position, filled while choosing. */
    private Map<Integer, Boolean> mCheckMap = new HashMap<>();
    /** Ids of the checked diaries, in the order they were checked. */
    private List<String> mDeleteList = new ArrayList<>();
    /**
     * When true, taps check rows instead of opening them.
     */
    private boolean mIsChoose;
    /**
     * Shows the check marks. It is kept apart from mIsChoose, so the marks and the tap behaviour
     * are set separately.
     */
    private boolean mShowCheck;

    public RecyclerListAdapter(Context context, List<RecycleBinEntity.DataBean.DiaryListBean> beanList) {
        mContext = context;
        mBeanList = beanList;
    }

    /**
     * Replaces the list reference without redrawing; the caller must notify.
     */
    public void setBeanList(List<RecycleBinEntity.DataBean.DiaryListBean> beanList) {
        mBeanList = beanList;
    }

    public List<String> getDeleteList() {
        return mDeleteList;
    }

    public void setIsChoose(boolean isChoose) {
        mIsChoose = isChoose;
    }

    /**
     * Only shows or hides the check marks; it does not check anything.
     */
    public void setCheked(boolean showCheck) {
        mShowCheck = showCheck;
    }

    /**
     * With true, every row is unchecked.
     */
    public void setUnChecked(boolean unChecked) {
        // Keys stay in the map, set to false. mDeleteList is untouched here and is cleared
        // separately through clearDiary.
        if (unChecked) {
            for (Integer key : mCheckMap.keySet()) {
                mCheckMap.put(key, false);
            }
        }
    }

    public void clearDiary() {
        mDeleteList.clear();
    }

    public void clearData() {
        mBeanList.clear();
    }

    /**
     * Starts every current row unchecked, with one key per position.
     */
    public void initMap() {
        mCheckMap.clear();
        for (int i = 0; i < mBeanList.size(); i++) {
            mCheckMap.put(i, false);
        }
    }

    public void clearMap() {
        mCheckMap.clear();
    }

    @Override
    public BinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BinHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recycle_bin_diary, parent, false));
    }

    @Override
    public void onBindViewHolder(BinHolder holder, final int position) {
        RecycleBinEntity.DataBean.DiaryListBean bean = mBeanList.get(position);
        String img = bean.getRenderimg();
        // Relative paths are made absolute. Example: "render/1.png" becomes LEKU_REFERER followed
        // by "/render/1.png", while empty values and full "http" URLs pass through unchanged.
        if (!TextUtils.isEmpty(img) && !img.startsWith("http")) {
            img = Constants.LEKU_REFERER + "/" + img;
        }
        ImageUtils.showVertical(mContext, img, holder.image);
        holder.title.setText(bean.getTitle());
        holder.date.setText(bean.getShowDate());
        holder.remain.setText(String.valueOf(bean.getRemainNum()));
        holder.check.setVisibility(mShowCheck ? View.VISIBLE : View.GONE);
        // Boolean.TRUE.equals reads a missing key as unchecked, so rows bound before initMap still
        // bind.
        holder.check.setImageResource(Boolean.TRUE.equals(mCheckMap.get(position))
                ? R.mipmap.orange_plus : R.mipmap.no_selected_gray_circle);
        holder.itemView.setOnClickListener(v -> {
            if (mIsChoose) {
                // Toggles from the map, then keeps mDeleteList in step: an id is appended on
                // check, and its first occurrence is removed on uncheck.
                boolean checked = !Boolean.TRUE.equals(mCheckMap.get(position));
                mCheckMap.put(position, checked);
                if (checked) {
                    mDeleteList.add(bean.getDiaryId());
                } else {
                    mDeleteList.remove(bean.getDiaryId());
                }
                // Only this row is redrawn to swap its mark.
                notifyItemChanged(position);
            } else {
                Intent intent = new Intent(mContext, RecycleDiaryActivity.class);
                // A copy of the whole list goes out as a Serializable extra with the tapped
                // position, so the beans must serialize.
                intent.putExtra("beanList", new ArrayList<>(mBeanList));
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe, since setBeanList may hand in null.
        return mBeanList == null ? 0 : mBeanList.size();
    }

    /**
     * Restores the checked diaries: the user first picks the book to put them in. Books come from
     * the local table, or from the server when the table is empty.
     */
    public void checkData() {
        // The local book table is tried first, keyed by the current user id.
        List<DiaryBookTable> books = DatabaseBusiness.getDiaryBookList(SPUtils.getUserId());
        if (books.size() > 0) {
            showBookDialog(books);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("queryuser", SPUtils.getUserId());
        RetrofitHelper.getDiaryApi().getDiaryBook(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Each book from the server is stored locally, keyed by albumId, so the next
                    // call finds it in the table. With no books, or a code other than "0", no
                    // dialog opens.
                    if ("0".equals(entity.reCode)) {
                        List<DiaryBookTable> list = new ArrayList<>();
                        for (DiaryBookEntity.DataBean data : entity.data) {
                            DiaryBookTable diaryBook = new DiaryBookTable(data);
                            DatabaseBusiness.updateOrCreateDiaryBook(diaryBook, "albumId", diaryBook.albumId);
                            list.add(diaryBook);
                        }
                        if (list.size() > 0) {
                            showBookDialog(list);
                        }
                    }
                }, throwable -> CustomToask.showNotNetworkToast());
    }

    private void showBookDialog(final List<DiaryBookTable> books) {
        // A one-element array lets the item click lambda replace the choice. It starts at the
        // first book, which both callers guarantee exists.
        final DiaryBookTable[] selected = {books.get(0)};
        final Dialog dialog = new Dialog(mContext, R.style.myDialog);
        View view = View.inflate(mContext, R.layout.dialog_shift_diary, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            // Confirm restores into the chosen book's albumId, while cancel or an outside touch
            // only closes the dialog.
            dealDiary(RECOVER_DIARY, selected[0].albumId);
        });
        XRecyclerView recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 2));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // The book adapter takes an Activity, so this dialog needs mContext to be one.
        recyclerView.setAdapter(new ShiftMyDiaryBookAdapter((Activity) mContext, books,
                position -> selected[0] = books.get(position)));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Restores (into the book blankId) or deletes every checked diary, one request per diary,
     * then leaves choose mode, which reloads the list.
     */
    public void dealDiary(String deal, String blankId) {
        // The ids are copied first, so later changes to mDeleteList don't affect the running
        // batch. concatMap sends the requests one after another in order, and toList waits for
        // every reply.
        Observable.from(new ArrayList<>(mDeleteList))
                .concatMap(diaryId -> RetrofitHelper.getDiaryApi()
                        .dealRecyccleDiary(SPUtils.getUserId(), blankId, deal, diaryId))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(results -> {
                    // Success needs every reply code to be "0". Example: codes "0", "0", "1" give
                    // the failure toast, and an empty batch gives success.
                    boolean allDone = true;
                    for (int i = 0; i < results.size(); i++) {
                        allDone &= "0".equals(results.get(i).getReCode());
                    }
                    CustomToask.showToast(mContext.getString(allDone ? R.string.operation_success : R.string.operation_fail));
                    // Any request error skips this block and only shows the network toast, leaving
                    // choose mode as it was.
                    if (mContext instanceof RecycleBinActivity) {
                        ((RecycleBinActivity) mContext).exitChoose();
                    }
                }, throwable -> CustomToask.showToast(mContext.getString(R.string.net_tip1)));
    }

    /**
     * Looks up the row's views once per inflated row.
     */
    static class BinHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView date;
        TextView remain;
        ImageView check;

        BinHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.bin_image);
            title = (TextView) itemView.findViewById(R.id.bin_title);
            date = (TextView) itemView.findViewById(R.id.bin_date);
            remain = (TextView) itemView.findViewById(R.id.bin_remain);
            check = (ImageView) itemView.findViewById(R.id.bin_check);
        }
    }
}
