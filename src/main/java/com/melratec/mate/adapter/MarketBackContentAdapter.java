/*
 * Lists market backgrounds as cards, each with a preview, a new badge, a price or status label,
 * and a download control. Taps are routed by price and status: a paid item that has not been
 * bought goes to the caller's BuyListener; a bought or free item opens IntegralBackDetailActivity
 * with the list from owned(). A free item of type "vip" instead shows a VIP prompt when the stored
 * is_vip flag is false. For type "vip", the download button runs a DownLoaderTask and updates that
 * card's progress. Other types send the download tap to the detail screen.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.IntegralBackDetailActivity;
import com.melratec.mate.activity.VipActivity;
import com.melratec.mate.dialog.VipDialog;
import com.melratec.mate.network.entity.MarketBackgroundEntity;
import com.melratec.mate.utils.DownLoaderTask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MarketBackContentAdapter extends RecyclerView.Adapter<MarketBackContentAdapter.ViewHolder> {

    private final static String TAG = "MarketBackContentAdapter";
    /**
     * Status value that marks a paid item as already bought; owned() also gives it to free items.
     */
    private static final String ALREADY_BUY = "1";
    private final String RESOURCE_BG = "bg";
    private Context mContext;
    private List<MarketBackgroundEntity.DataBean> dataBeanList;
    private String mType; //判断小图标标记
    private String mTypeName; //获取选择底图名字
    /**
     * The constructor sets this to 1 when any item has a price above zero. For prices 0, 0 and 300
     * every card shows its price row, and the free ones read "free".
     */
    private int ALL_FREE = 0; //1-显示价格，0-不显示
    private int TYPE_MARKET = 1; //1市场
    private BuyListener buyListener;
    /**
     * Passed on to the detail screen as the from_edit extra.
     */
    private boolean mIsFromEdit;

    public MarketBackContentAdapter(Context context, List<MarketBackgroundEntity.DataBean> dataBeans, String type, String typeName, BuyListener listener, boolean isFromEdit) {
        this.mContext = context;
        this.dataBeanList = dataBeans;
        this.mType = type;
        this.mTypeName = typeName;
        this.buyListener = listener;
        this.mIsFromEdit = isFromEdit;

        for (MarketBackgroundEntity.DataBean databean : dataBeans) {
            if (databean.price > 0)
                ALL_FREE = 1;
        }

    }

    public void setALL_FREE(int ALL_FREE) {
        this.ALL_FREE = ALL_FREE;
    }

    public int getALL_FREE() {
        return ALL_FREE;
    }

    /**
     * Leaves ALL_FREE as it was, so call setALL_FREE if the new list changes whether anything is
     * priced.
     */
    public void setDataBeanList(List<MarketBackgroundEntity.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public void setmTypeName(String mTypeName) {
        this.mTypeName = mTypeName;
    }

    @Override
    public MarketBackContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.market_background_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MarketBackContentAdapter.ViewHolder holder, final int position) {
        // position is the adapter position at bind time. The click listeners below capture it
        // together with this bean.
        final MarketBackgroundEntity.DataBean bean = dataBeanList.get(position);

        ImageUtils.showVerticalRound(mContext, bean.getResimg(), holder.imageview, 7);
        // The new badge shows only when getIsnew() returns exactly "1".
        if ("1".equals(bean.getIsnew())) {
            holder.ivNew.setVisibility(View.VISIBLE);
        } else {
            holder.ivNew.setVisibility(View.GONE);
        }
        // Shown for free or bought items not yet downloaded, the ones the detail screen is given;
        // onError for a failed download also makes it visible.
        holder.download.setVisibility(bean.isDownload || (bean.price > 0 && !ALREADY_BUY.equals(bean.status)) ? View.GONE : View.VISIBLE);

        holder.title.setText(bean.getResname());

        // The price branch decides both the label and what a tap on the card does; the listener is
        // replaced on each bind, so a recycled card never keeps an old action.
        if (bean.price > 0) {
            if (bean.status.equals(ALREADY_BUY)) {
                holder.price.setText(mContext.getResources().getString(R.string.buy_out));
                holder.mBgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, IntegralBackDetailActivity.class);
                        ArrayList<MarketBackgroundEntity.DataBean> owned = owned();
                        // indexOf finds this bean's place in the owned list, which can differ from
                        // position because unbought paid items are dropped.
                        intent.putExtra("position", owned.indexOf(bean));
                        intent.putExtra("databeanlist", owned);
                        intent.putExtra("type", TYPE_MARKET);//跳转类型 1为市场类型
                        mContext.startActivity(intent);

                    }
                });
            } else {
                holder.price.setText(getPrice(bean.price));
                holder.mBgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hands the adapter position to the caller, which takes care of buying the
                        // item.
                        buyListener.buy(position);
                    }
                });
            }
        } else {
            holder.price.setText(mContext.getResources().getString(R.string.free));
            holder.mBgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only type "vip" is gated; a user whose stored is_vip flag is true goes
                    // straight to the detail screen.
                    if (mType.equals("vip") && !SPUtils.getBoolean("is_vip", false)) {
                        VipDialog dialog = new VipDialog(mContext);
                        dialog.setContentText("开通VIP即刻享有精选素材");
                        dialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                            @Override
                            public void onCancelClick() {
                            }
                        });

                        dialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // Confirm opens VipActivity only when a user id is stored;
                                // otherwise it starts nothing.
                                if (!TextUtils.isEmpty(SPUtils.getUserId())) {
                                    Intent intent = new Intent(mContext, VipActivity.class);
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        Intent intent = new Intent(mContext, IntegralBackDetailActivity.class);
                        ArrayList<MarketBackgroundEntity.DataBean> owned = owned();
                        intent.putExtra("databeanlist", owned);
                        intent.putExtra("position", owned.indexOf(bean));
                        intent.putExtra("type", TYPE_MARKET);//跳转类型 1为市场类型
                        intent.putExtra("from_edit", mIsFromEdit);//是否是从编辑页面过来
                        mContext.startActivity(intent);

                    }
                }
            });
        }

        //价格能否显示
        if ((1 == (ALL_FREE))) {
            holder.bottom_layout.setVisibility(View.VISIBLE);
        } else {
            holder.bottom_layout.setVisibility(View.GONE);
        }

        // 非VIP用户不显示VIP素材的下载按钮
        if (!SPUtils.getBoolean("is_vip", false)) {
            if (mType.equals("vip")) {
                holder.download.setVisibility(View.GONE);
            }
        }

        //下载
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType.equals("vip")) {
                    // Copies the entry's fields into a DiaryBgItem, the object DownLoaderTask
                    // works on.
                    final DiaryBgItem item = new DiaryBgItem("", "", bean.getBodyimg(), "", bean.getDownload(),
                            bean.getFootimg(), "", bean.getHeadimg(), "", bean.getResid(),
                            bean.getResimg(), "", "", bean.getIsnew(), bean.getResname(), bean.getResid(),
                            "", bean.getFilesize(), "", mTypeName, "", bean.isDownload, false);
                    StatisticsUtils.StatisticsFour("bgdown", item.id, 0);

                    // The callbacks below update the holder captured at bind time, so they assume
                    // the row still shows this item while the download runs.
                    DownLoaderTask task = new DownLoaderTask(item, mContext, 1, false);
                    task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
                        @Override
                        public void onStart() {
                            holder.download.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void setProgress(int progress) {
                            holder.progressBar.setProgress(progress);
                        }

                        @Override
                        public void onComplete() {
                            // Records all four image signs through updateOrCreateRes and marks the
                            // list entry downloaded. The rebind after notifyDataSetChanged then
                            // hides the button through the isDownload check.
                            item.isDownload = true;
                            holder.download.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.GONE);
                            Utils.updateOrCreateRes(item.headImageSign, 1);
                            Utils.updateOrCreateRes(item.bodyImageSign, 1);
                            Utils.updateOrCreateRes(item.footImageSign, 1);
                            Utils.updateOrCreateRes(item.imageSign, 1);
                            dataBeanList.get(position).isDownload = true;
                            MarketBackContentAdapter.this.notifyDataSetChanged();

                        }

                        @Override
                        public void setMaxProgress(int maxProgress) {
                            holder.progressBar.setMax(maxProgress);
                        }

                        @Override
                        public void onError() {
                            // Shows the button again with the retry icon, so a second tap starts a
                            // new download.
                            holder.download.setVisibility(View.VISIBLE);
                            holder.download.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.retry));
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    });
                    // A new single-thread executor for each tap runs this one task. shutdown lets
                    // the queued task finish but accepts no more work.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    task.executeOnExecutor(executor);
                    executor.shutdown();

                } else {
                    Intent intent = new Intent(mContext, IntegralBackDetailActivity.class);
                    ArrayList<MarketBackgroundEntity.DataBean> owned = owned();
                    intent.putExtra("databeanlist", owned);
                    intent.putExtra("position", owned.indexOf(bean));
                    intent.putExtra("type", TYPE_MARKET);//跳转类型 1为市场类型
                    intent.putExtra("from_edit", mIsFromEdit);//是否是从编辑页面过来
                    mContext.startActivity(intent);
                }

            }
        });

    }

    /**
     * The free and bought items, marked bought, for the detail screen; the list shown here keeps
     * its unbought paid items and their prices.
     */
    public ArrayList<MarketBackgroundEntity.DataBean> owned() {
        ArrayList<MarketBackgroundEntity.DataBean> owned = new ArrayList<>();
        for (MarketBackgroundEntity.DataBean dataBean : dataBeanList) {
            // Free items are always included. Paid items are included only when their status
            // equals ALREADY_BUY.
            if (dataBean.price <= 0 || ALREADY_BUY.equals(dataBean.status)) {
                // For free items this mark changes nothing in this adapter, because every check
                // here tests price before status.
                dataBean.status = ALREADY_BUY;
                owned.add(dataBean);
            }
        }
        return owned;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }


    private String getPrice(int price) {
        // price counts hundredths: 1990 becomes "￥19.90", and 5 becomes "￥0.05".
        return "￥" + new DecimalFormat("0.00").format(price / 100f);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mBgLayout;

        ImageView imageview;
        ImageView choose;
        ImageView ivNew;
        TextView title;
        ImageView download;
        ProgressBar progressBar;
        ImageView transparent;
        LinearLayout bottom_layout;
        TextView price;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the adapter position of a paid item that has not been bought yet.
     */
    public interface BuyListener {
        void buy(int position);
    }
}
