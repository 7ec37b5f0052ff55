/*
 * Feeds a RecyclerView with a list of shop orders followed by one footer row. Each order row shows
 * its cover, name, prices and freight text, and its bottom buttons are chosen from the order's
 * status string. Buttons open the payment, comment or diary preview screens, or call the shop API
 * to cancel, accept or delete after a DialogHint confirmation. Every API call shows a pending
 * dialog, runs on the io scheduler and handles its result on the main thread. It then edits the
 * shared list or a bean's fields and calls notifyDataSetChanged so that rows rebind.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.shop.MyOrderActivity;
import com.melratec.mate.activity.shop.MyOrderPreviewDiaryActivity;
import com.melratec.mate.activity.shop.PayActivity;
import com.melratec.mate.activity.shop.ShopGoodSendCommentActivity;
import com.melratec.mate.activity.shop.ShopOrderDetailActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.OrderListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.NumberUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.dialog.DialogHint;
import com.melratec.mate.widget.dialog.DialogShower;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating, strings, colors, dialogs and starting activities. The item click, cancel
     * and delete paths cast it to MyOrderActivity, so the host must be one.
     */
    private Activity mActivity;
    /**
     * Held by reference: cancel and delete remove beans from this same list, so the caller's list
     * shrinks with it.
     */
    private List<OrderListEntity.DataBean> mListData;
    /**
     * data
     */
    private boolean mIsShowNoMore = false;/*显示到底部*/

    /**
     * constructor
     */
    public ShopOrderAdapter(Activity activity, List<OrderListEntity.DataBean> list) {
        this.mActivity = activity;
        this.mListData = list;
    }

    /**
     * Getter & Setter
     */
    public void setNoMoreVisibility(boolean isShowNoMore) {
        mIsShowNoMore = isShowNoMore;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the order list are order rows (type 0), and the one extra position that
        // getItemCount adds is the footer (type 1). With 3 orders, positions 0 to 2 give 0 and
        // position 3 gives 1.
        if (position < mListData.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(mActivity).inflate(R.layout.shop_order_item, parent, false);
                holder = new ShopOrderViewHolder(view);
                break;
            case 1:
                View view2 = LayoutInflater.from(mActivity).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(view2);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        switch (type) {
            case 0:
                ShopOrderViewHolder itemHolder = ((ShopOrderViewHolder) holder);
                // Final so that the click listeners set below can capture it.
                final OrderListEntity.DataBean bean = mListData.get(position);

                //加载商品封面图
                ImageUtils.showSquareRadius(mActivity, bean.coverimg, itemHolder.ivCover, 2);
                itemHolder.tvGoodsName.setText(bean.name);
                itemHolder.tvGoodsSpec.setText(bean.name);
                itemHolder.tvPrintPage.setText(String.format(mActivity.getString(R.string.print_page), bean.printnum));
                itemHolder.tvShopCount.setText("x " + bean.goodnum);
                itemHolder.tvGoodsPrice.setText("￥" + NumberUtils.getPrice(bean.goodprice));
                //运费
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemHolder.tvPayMoney.getLayoutParams();
                if (bean.isexpr) {
                    itemHolder.tvExprice.setText(R.string.no_postage_charge);
                    layoutParams.rightMargin = DensityUtil.dip2px(15);
                } else {
                    itemHolder.tvExprice.setText(
                            String.format(mActivity.getString(R.string.includes_freight), NumberUtils.getPrice(bean.exprice)));
                    layoutParams.rightMargin = 0;
                }
                itemHolder.tvPayMoney.setLayoutParams(layoutParams);
                itemHolder.tvPayMoney.setText("￥" + NumberUtils.getPrice(bean.payprice));

                //设置item的点击监听器
                initItemClickListener(itemHolder, bean, position);

                // Must run after the item click listener is set, because the default status branch
                // clears that listener. In the other order, rows with an unknown status would stay
                // clickable.
                initStatusUI(itemHolder, bean);

                //预览
                setPreviewListener(itemHolder, bean);
                break;
            case 1:
                FootViewHolder footHolder = (FootViewHolder) holder;
                // The footer view is always bound, but its text shows only while
                // setNoMoreVisibility(true) is in effect.
                if (mIsShowNoMore) {
                    footHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void setPreviewListener(ShopOrderViewHolder holder, final OrderListEntity.DataBean bean) {
        // The listener is replaced on every bind, so it always refers to the bean this row
        // currently shows.
        holder.tvPreview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A non-empty diary list opens the preview at once. A null or empty one triggers a
                // fetch, and the fetch stores its result on the bean.
                if (bean.diarylist != null && bean.diarylist.size() != 0) {
                    intentPreview(bean);
                } else {
                    requestDiaryList(bean);
                }
            }
        });
    }

    private void requestDiaryList(final OrderListEntity.DataBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("orderid", bean.orderid);
        // The pending dialog is dismissed on both the success and the error path.
        final AlertDialog alertDialog = DialogShower.showPending(mActivity);
        RetrofitHelper.getShopApi()
                      .getOrderDiaryList(map)
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(
                              entity -> {
                                  alertDialog.dismiss();
                                  // Only reCode "0" counts as success. Any other code closes the
                                  // dialog and shows nothing.
                                  if ("0".equals(entity.reCode)) {
                                      if (entity.data != null) {
                                          // Caching the list on the bean lets the next tap on
                                          // preview skip the request.
                                          bean.diarylist = entity.data;
                                          intentPreview(bean);
                                      } else {
                                          /**
                                           * 无数据
                                           */
                                          CustomToask.showToast(mActivity.getString(R.string.no_data));
                                      }
                                  }
                              },
                              e -> {
                                  // Any error shows the no-network toast and is reported through
                                  // Utils.sendUmengError.
                                  alertDialog.dismiss();
                                  CustomToask.showNotNetworkToast();
                                  Utils.sendUmengError(e);
                              });
    }

    private void intentPreview(final OrderListEntity.DataBean bean) {
        final Intent intent = new Intent(mActivity, MyOrderPreviewDiaryActivity.class);
        intent.putExtra("cover_url", bean.coverimg);
        // The cast to Serializable means the list's runtime class must implement Serializable, or
        // this line throws ClassCastException.
        intent.putExtra("diary_list", (Serializable) bean.diarylist);
        mActivity.startActivity(intent);
    }

    /**
     * 设置item的点击监听
     */
    private void initItemClickListener(ShopOrderViewHolder itemHolder,
                                       final OrderListEntity.DataBean bean, final int position) {
        itemHolder.rlItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyOrderActivity) mActivity).mOnClickItem = position;
                Intent intent = new Intent(mActivity, ShopOrderDetailActivity.class);
                intent.putExtra("order_id", bean.orderid);
                intent.putExtra("goods_id", bean.goodid);
                mActivity.startActivityForResult(intent, 0);
            }
        });
    }

    private void initStatusUI(ShopOrderViewHolder itemHolder, OrderListEntity.DataBean bean) {
        // Reset to visible first, because a recycled holder may have been hidden by the default
        // branch for an earlier order.
        itemHolder.rlBottomLayout.setVisibility(View.VISIBLE);
        // Status strings map to button layouts. "0" shows cancel and pay, "4" shows confirm
        // receipt, "5" shows delete and appraise, and "7" shows delete only. "2", "3", "8" and "9"
        // hide both buttons. Any other value hides the bottom bar and removes the row's click
        // listener.
        switch (bean.status) {
            case "0":
                //待付款
                setWaitPayUI(itemHolder, bean);
                break;
            case "2":
                paySuccess(itemHolder);
                break;
            case "3":
                //等待发货
                setWaitGoodsUI(itemHolder);
                break;
            case "4":
                //已发货
                consignUI(itemHolder, bean);
                break;
            case "5":
                //已收货
                receivedGoodsUI(itemHolder, bean);
                break;
            case "7":
                //已付款完成
                setPaySuccessUI(itemHolder, bean);
                break;
            case "8":
                paySuccess(itemHolder);
                break;
            case "9":
                paySuccess(itemHolder);
                break;
            default:
                itemHolder.rlBottomLayout.setVisibility(View.GONE);
                itemHolder.rlItemLayout.setOnClickListener(null);
                break;
        }
    }

    private void receivedGoodsUI(ShopOrderViewHolder itemHolder, final OrderListEntity.DataBean bean) {
        // Text, color, background and listener are all set here because tvCancelOrder and tvPay
        // are shared by every status layout and keep whatever the last bind left.
        itemHolder.tvCancelOrder.setVisibility(View.VISIBLE);
        itemHolder.tvPay.setVisibility(View.VISIBLE);
        itemHolder.tvCancelOrder.setText(mActivity.getString(R.string.delete));
        itemHolder.tvPay.setText(mActivity.getString(R.string.appraise));
        itemHolder.tvPay.setTextColor(ContextCompat.getColor(mActivity, R.color.price_red));
        itemHolder.tvPay.setBackgroundResource(R.drawable.round_15_red_border1);

        itemHolder.tvCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrderDialog(bean);/*删除提示框*/
            }
        });
        itemHolder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentComment(bean);/*去评价*/
            }
        });
    }

    private void consignUI(ShopOrderViewHolder itemHolder, final OrderListEntity.DataBean bean) {
        // Only the right button shows, and its confirm-receipt action goes through a dialog before
        // any request is made.
        itemHolder.tvCancelOrder.setVisibility(View.GONE);
        itemHolder.tvPay.setVisibility(View.VISIBLE);
        itemHolder.tvPay.setText(mActivity.getString(R.string.confirm_take_delivery));
        itemHolder.tvPay.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        itemHolder.tvPay.setBackgroundResource(R.drawable.round_15_red_border);
        itemHolder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAcceptOrderDialog(bean);
            }
        });
    }

    /**
     * 收货提示框
     */
    private void showAcceptOrderDialog(final OrderListEntity.DataBean bean) {
        // acceptOrder runs only from the confirm callback passed to the hint.
        new DialogHint(mActivity, mActivity.getString(R.string.confirm_take_delivery_msg), null, new DialogHint.ConfirmListener() {
            @Override
            public void confirm() {
                /**
                 * 确认已收货
                 */
                acceptOrder(bean);
            }
        });
    }

    private void acceptOrder(final OrderListEntity.DataBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("orderid", bean.orderid);
        final AlertDialog alertDialog = DialogShower.showPending(mActivity);
        RetrofitHelper.getShopApi()
                      .acceptOrder(map)
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(
                              entity -> {
                                  alertDialog.dismiss();
                                  if ("0".equals(entity.reCode)) {
                                      // On success the status is changed locally to "5" rather
                                      // than reloaded. The full rebind then shows the
                                      // received-goods buttons, delete and appraise, for this row.
                                      bean.status = "5";
                                      //refresh list
                                      notifyDataSetChanged();
                                  }
                              },
                              e -> {
                                  alertDialog.dismiss();
                                  CustomToask.showNotNetworkToast();
                                  Utils.sendUmengError(e);
                              });
    }

    private void setWaitGoodsUI(ShopOrderViewHolder itemHolder) {
        itemHolder.tvCancelOrder.setVisibility(View.GONE);
        itemHolder.tvPay.setVisibility(View.GONE);
    }

    /**
     * Same effect as setWaitGoodsUI, and used for statuses "2", "8" and "9".
     */
    private void paySuccess(ShopOrderViewHolder itemHolder) {
        itemHolder.tvCancelOrder.setVisibility(View.GONE);
        itemHolder.tvPay.setVisibility(View.GONE);
    }

    /**
     * Status "7" puts delete on the right-hand button with gray styling and leaves the left button
     * hidden.
     */
    private void setPaySuccessUI(final ShopOrderViewHolder itemHolder, final OrderListEntity.DataBean bean) {
        itemHolder.tvCancelOrder.setVisibility(View.GONE);
        itemHolder.tvPay.setVisibility(View.VISIBLE);
        itemHolder.tvPay.setText(mActivity.getString(R.string.delete));
        itemHolder.tvPay.setTextColor(ContextCompat.getColor(mActivity, R.color.diary_text59));
        itemHolder.tvPay.setBackgroundResource(R.drawable.round_15_gray_border);
        itemHolder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrderDialog(bean);
            }
        });
    }

    private void intentComment(OrderListEntity.DataBean bean) {
        // The comment screen gets the same order_id and goods_id extras as the detail screen.
        Intent intent = new Intent(mActivity, ShopGoodSendCommentActivity.class);
        intent.putExtra("order_id", bean.orderid);
        intent.putExtra("goods_id", bean.goodid);
        mActivity.startActivity(intent);
    }

    /**
     * 删除订单
     */
    private void deleteOrderDialog(final OrderListEntity.DataBean bean) {
        // Reached from statuses "5" and "7". The delete request runs only from the confirm
        // callback.
        String msg = mActivity.getString(R.string.delete_order_msg);
        new DialogHint(mActivity, msg, null, new DialogHint.ConfirmListener() {
            @Override
            public void confirm() {
                deleteOrder(bean);
            }
        });
    }

    private void deleteOrder(final OrderListEntity.DataBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("orderid", bean.orderid);
        final AlertDialog alertDialog = DialogShower.showPending(mActivity);
        RetrofitHelper.getShopApi()
                      .deleteOrder(map)
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(
                              entity -> {
                                  alertDialog.dismiss();
                                  if ("0".equals(entity.reCode)) {
                                      // List.remove(Object) drops the first element equal to the
                                      // bean, and the whole list then rebinds. If it was the last
                                      // order, getItemCount now returns 0, so the footer
                                      // disappears too, and the activity then checks for the empty
                                      // state.
                                      mListData.remove(bean);
                                      notifyDataSetChanged();
                                      ((MyOrderActivity) mActivity).checkIsEmptyData();
                                  }
                              },
                              e -> {
                                  alertDialog.dismiss();
                                  CustomToask.showNotNetworkToast();
                                  Utils.sendUmengError(e);
                              });
    }

    /**
     * 待付款状态的ui设置
     */
    private void setWaitPayUI(ShopOrderViewHolder itemHolder, final OrderListEntity.DataBean bean) {
        // Awaiting payment: the left button becomes cancel, and the right one becomes pay with
        // white text on the red border drawable.
        itemHolder.tvCancelOrder.setVisibility(View.VISIBLE);
        itemHolder.tvPay.setVisibility(View.VISIBLE);
        itemHolder.tvCancelOrder.setText(mActivity.getString(R.string.cancel_order));
        itemHolder.tvPay.setText(mActivity.getString(R.string.payment));
        itemHolder.tvPay.setTextColor(mActivity.getResources().getColor(R.color.white));
        itemHolder.tvPay.setBackgroundResource(R.drawable.round_15_red_border);

        itemHolder.tvCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrderDialog(bean);
            }
        });
        itemHolder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPay(bean);
            }
        });
    }

    private void cancelOrderDialog(final OrderListEntity.DataBean bean) {
        String msg = mActivity.getString(R.string.cancel_order_msg);
        new DialogHint(mActivity, msg, null, new DialogHint.ConfirmListener() {
            @Override
            public void confirm() {
                /**
                 * 取消订单
                 */
                cancelOrder(bean);
            }
        });
    }

    private void cancelOrder(final OrderListEntity.DataBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("orderid", bean.orderid);
        final AlertDialog alertDialog = DialogShower.showPending(mActivity);
        RetrofitHelper.getShopApi()
                      .cancelOrder(map)
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(
                              entity -> {
                                  alertDialog.dismiss();
                                  if ("0".equals(entity.reCode)) {
                                      // A cancelled order is removed from the list just as a
                                      // deleted one is, not given a new status.
                                      mListData.remove(bean);
                                      notifyDataSetChanged();

                                      ((MyOrderActivity) mActivity).checkIsEmptyData();
                                  }
                              },
                              e -> {
                                  alertDialog.dismiss();
                                  CustomToask.showNotNetworkToast();
                                  Utils.sendUmengError(e);
                              });
    }

    private void goPay(OrderListEntity.DataBean bean) {
        Intent intent = new Intent(mActivity, PayActivity.class);
        intent.putExtra("order_id", bean.orderid);
        intent.putExtra("goods_id", bean.goodid);
        // The pay screen receives payprice as pay_sum and is_order set to true alongside the two
        // ids.
        intent.putExtra("pay_sum", bean.payprice);
        intent.putExtra("is_order", true);
        mActivity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Adds the footer slot only when there is at least one order. Three orders give 4 items,
        // while an empty list gives 0, so no footer is shown.
        return mListData.size() > 0 ? mListData.size() + 1 : mListData.size();
    }

    /**
     * The fields are package-private so that the binder can assign them. ButterKnife.bind fills
     * them from itemView when the holder is constructed.
     */
    public class ShopOrderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlItemLayout;
        ImageView ivCover;
        TextView tvGoodsName;
        TextView tvGoodsSpec;
        TextView tvPrintPage;
        TextView tvShopCount;
        TextView tvPayMoney;
        TextView tvGoodsPrice;
        TextView tvExprice;
        TextView tvPreview;
        TextView tvCancelOrder;
        TextView tvPay;
        RelativeLayout rlBottomLayout;

        public ShopOrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds only the no_more text, whose visibility follows mIsShowNoMore.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        TextView no_more;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
