/*
 * Shows market template cards and routes a tap on the picture to login, a rewarded ad or the
 * template detail screen. Binding picks the price display from the price in hundredths and the
 * purchase status: bought, paid, or free. A paid, unbought item in the first three positions is
 * struck through while reward video is enabled, with a watched count out of three read from
 * SPUtils under "id" plus the template id. showAd plays a rewarded ad and raises that count, and
 * on the third completion it asks the server to grant the template. Every outcome ends in the
 * AdSuccess callback.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.DialogActivity;
import com.melratec.mate.activity.MarketTempDetailActivity;
import com.melratec.mate.ad.TopOnRewardAd;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.entity.MarketTemplateEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DiaryResTempUtil;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.DeletedLineText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 模板的内容信息
 */
public class MarketTemplateContentAdapter extends RecyclerView.Adapter<MarketTemplateContentAdapter.TemplateContentHolder> {
    private static final String TAG = "MarketTemplateContentAd";
    private Activity mActivity;
    /**
     * Both flags are the string "1". An isNew of "1" shows the new badge, and a status of "1"
     * marks a bought template.
     */
    private final String IS_NEW = "1";
    private final String ALREADY_BUY = "1";
    private ArrayList<MarketTemplateEntity.DataBean.TempListBean> dataBeanList;
    public interface AdSuccess {
        void verify();
    }

    /**
     * Called on every path after a completed ad without a null check, so setVerifyListenner must
     * run before showAd can finish.
     */
    AdSuccess adSuccess;

    public MarketTemplateContentAdapter(Activity mActivity, ArrayList<MarketTemplateEntity.DataBean.TempListBean> list) {
        this.mActivity = mActivity;
        this.dataBeanList = list;
    }

    @Override
    public TemplateContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.market_template_item, null, false);
        TemplateContentHolder holder = new TemplateContentHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TemplateContentHolder holder, int position) {
        if (dataBeanList.size() > 0) {
            final int m = position;
            final MarketTemplateEntity.DataBean.TempListBean bean = dataBeanList.get(position);
            String url = bean.getImageSign();
            String imgUrl = "";
            // The query suffix is added only when the URL has none yet. For example, "a.jpg"
            // becomes "a.jpg?imageMogr2/quality/80", while "a.jpg?x=1" is used unchanged.
            if (!url.contains("?")) {
                imgUrl = url + "?imageMogr2/quality/80";
            } else {
                imgUrl = url;
            }
            ImageUtils.showVerticalRound(mActivity, imgUrl, holder.imageview, 7);
            //是否是新模板
            if (IS_NEW.equals(bean.getIsNew())) {
                holder.ivNew.setVisibility(View.VISIBLE);
            } else {
                holder.ivNew.setVisibility(View.GONE);
            }

            holder.title.setText(bean.getName());
            // Hidden first and shown again only in the reward branch, so a recycled holder never
            // keeps it from an earlier item.
            holder.freetitle.setVisibility(View.GONE);
            if (bean.getPrice() > 0) { //价格大于0，显示价格
                // status is compared by calling equals on it, so every item with a price above 0
                // must carry a non-null status.
                if (bean.getStatus().equals(ALREADY_BUY)) {
                    holder.price.setText(mActivity.getResources().getString(R.string.buy_out));
                    holder.price.setTextColor(mActivity.getResources().getColor(R.color.diary_text79));
                    holder.price.cancelDeletedLine();
                    holder.freeText.setVisibility(View.GONE);
                } else {
                    holder.price.setTextColor(mActivity.getResources().getColor(R.color.diary_text57));
                    holder.price.setText(getPrice(bean.getPrice()));
                    // The same three-position and showRewardVideo test is repeated in the click
                    // handler, so the struck-through display and the ad-on-tap behaviour always
                    // match.
                    if (position<3 && DiaryApplication.showRewardVideo){
                        holder.freetitle.setVisibility(View.VISIBLE);
                        holder.price.drawDeletedLine();
                        holder.freeText.setVisibility(View.VISIBLE);
                        // Any earlier count suffix is replaced, so rebinding neither stacks nor
                        // keeps a stale one. A stored 1 shows as "(1/3)".
                        String freeBase = holder.freeText.getText().toString();
                        if (freeBase.contains("(")) {
                            freeBase = freeBase.substring(0, freeBase.indexOf("("));
                        }
                        holder.freeText.setText(freeBase + "("+SPUtils.get("id"+dataBeanList.get(position).getId(),0)+"/3)");
                    }else{
                        holder.price.cancelDeletedLine();
                        holder.freeText.setVisibility(View.GONE);
                    }
                    
                }
            } else {
                holder.price.setText(mActivity.getResources().getString(R.string.free));
                // Restores the colour the price view had when the layout was inflated, since paid
                // rows recolour the same recycled view.
                holder.price.setTextColor(holder.defaultPriceColor);
                holder.price.cancelDeletedLine();
                holder.freeText.setVisibility(View.GONE);
            }

            // A user who is not logged in goes to login. A paid, unbought item in the reward range
            // starts an ad, and every other case opens the detail screen.
            holder.imageview.setOnClickListener(v->{

                if (Utils.isNotLogin()) {
                    CustomToask.showToast(mActivity.getResources().getString(R.string.please_login));
                    mActivity.startActivity(new Intent(mActivity, LekuLoginActivity.class));

                }else {
                    if (position<3 && !bean.getStatus().equals(ALREADY_BUY) && bean.getPrice()>0 && DiaryApplication.showRewardVideo) {
                        showAd(position);
                    }else{
                        // The artist template list is cleared and the current list is stored in
                        // DiaryResTempUtil before the detail screen is started with the tapped
                        // index as "position".
                        DiaryResTempUtil.clearArtistTemplateList();
                        DiaryResTempUtil.setMarketTemplateList(dataBeanList);
                        Intent intent = new Intent(mActivity, MarketTempDetailActivity.class);
                        intent.putExtra("position", m);
                        mActivity.startActivity(intent);
                    }

                }
            });

        }
    }

    //激励视频广告，看满3次后请求免费获取模板
    private void showAd(int position) {
        new TopOnRewardAd().showAd(mActivity, "", new TopOnRewardAd.RewardAdCallBack() {

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdComplete() {
                // Watched count for this template, defaulting to 0. Each completed ad adds one, so
                // a stored 2 becomes 3 and triggers the grant request.
                int count = (int) SPUtils.get("id"+dataBeanList.get(position).getId(), 0);
                count += 1;
                // Only a count of exactly 3 sends the request. Lower counts are stored, and the
                // callback fires at once.
                if (count == 3) {


                    //网络请求
                    final int newCount = count;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("templateCode", dataBeanList.get(position).getId());
                    // The request body holds only templateCode, set to the item id, and is passed
                    // through JSONUtils.getEncryptRequestBody.
                    RequestBody body = JSONUtils.getEncryptRequestBody(map);
                    RetrofitHelperNew.getDiaryApi().getTemplateForAd(body)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(entity -> {
                                // busCode "0" counts as success. The stored count is then replaced
                                // with an empty string, and the callback fires.
                                if ("0".equals(entity.busCode)) {
                                    //模板获取成功
                                    SPUtils.put("id"+dataBeanList.get(position).getId(), "");
                                    adSuccess.verify();
                                } else {
                                    // Any other busCode writes back newCount − 1, which is 2, so
                                    // one more completed ad sends the request again. An error
                                    // dialog is shown, and the callback still fires.
                                    SPUtils.put("id"+dataBeanList.get(position).getId(), newCount - 1);
                                    Intent intent = new Intent(mActivity, DialogActivity.class);
                                    intent.putExtra("errorMsg", "奖励获取验证失败，请重试，如有疑问请联系客服。");
                                    mActivity.startActivity(intent);

                                    adSuccess.verify();
                                }
                            }, e -> {
                                // A failed request only shows the dialog and fires the callback.
                                // The count is not written, so it stays at its value before this
                                // ad, for example 2.
                                Intent intent = new Intent(mActivity, DialogActivity.class);
                                intent.putExtra("errorMsg", "奖励获取验证失败，请重试，如有疑问请联系客服。");
                                mActivity.startActivity(intent);
                                adSuccess.verify();
                            });

                } else {
                    // Counts below 3 are saved as they are, for example 1 after the first
                    // completed ad.
                    SPUtils.put("id"+dataBeanList.get(position).getId(), count);
                    adSuccess.verify();
                }

            }
        });

    }

    /**
     * Converts an amount in hundredths to two decimals prefixed with ￥. For example, 1999 becomes
     * 19.99 and then "￥19.99", and 5 gives "￥0.05".
     */
    private String getPrice(int priceStr) {
        float price = (float) priceStr / 100;
        DecimalFormat df = new DecimalFormat("0.00");
        return "￥" + df.format(price);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    public class TemplateContentHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.template_layout)
        LinearLayout template_layout;
        @Bind(R.id.pic)
        ImageView imageview;
        @Bind(R.id.iv_new)
        ImageView ivNew;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.price)
        DeletedLineText price;
        @Bind(R.id.bottom_layout)
        LinearLayout bottom_layout;
        @Bind(R.id.freetext)
        TextView freeText;
        @Bind(R.id.free_title)
        LinearLayout freetitle;
        ColorStateList defaultPriceColor;

        public TemplateContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Captured once from the freshly bound price view, so free items can restore the
            // layout's own colour later.
            defaultPriceColor = price.getTextColors();
        }
    }

    public void setVerifyListenner(AdSuccess listenner){
        this.adSuccess = listenner;
    }
}
