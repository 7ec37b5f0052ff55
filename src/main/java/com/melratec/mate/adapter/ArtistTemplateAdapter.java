/*
 * Shows an artist's materials as cards with an image, a title and a price, followed by one footer
 * row whenever the list is not empty. getItemCount and getItemViewType share one rule: positions
 * below the list size are cards and the position equal to the size is the footer. mType, a string
 * of "0", "1" or "2", decides both how a price is labeled and which detail screen and extras a tap
 * on the image opens. For mType "1", mUserId is also compared with SPUtils.getUserId() to choose
 * between two screens. When the adapter is attached to a GridLayoutManager, it installs a span
 * lookup that lets chosen positions fill the whole row.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.ArtistMaterialDetailActivity;
import com.melratec.mate.activity.MarketTempDetailActivity;
import com.melratec.mate.network.entity.ArtistMaterialEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DiaryResTempUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ArtistTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ArtistTemplateAdapter";
    private Context mContext;
    /**
     * Stored by reference, not copied, so changes the caller makes appear after a notify call.
     */
    private List<ArtistMaterialEntity.DataBean.MattListBean> dataBeanList;
    /**
     * Expected to be "0", "1" or "2"; any other value shows prices by the non-"1" rules, and a tap
     * on it does nothing.
     */
    private String mType;
    /**
     * May be null; only the mType "1" tap reads it.
     */
    private String mUserId;

    /**
     * View types returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int COMMON = 0;
    private static final int FOOTER = 1;

    private boolean isFooterVisible = false;


    public ArtistTemplateAdapter(Context context, List<ArtistMaterialEntity.DataBean.MattListBean> beans, String type, String userId) {
        this.mContext = context;
        this.dataBeanList = beans;
        mType = type;
        mUserId = userId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        RecyclerView.ViewHolder holder = null;

        // Any viewType other than COMMON or FOOTER would leave holder null, but getItemViewType
        // returns only these two.
        switch (viewType) {

            case COMMON:
                view = LayoutInflater.from(mContext).inflate(R.layout.market_template_item, parent, false);
                holder = new TemplateHolder(view);
                break;

            case FOOTER:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
                holder = new FootViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case COMMON:
                final TemplateHolder templateHolder = (TemplateHolder) holder;
                final ArtistMaterialEntity.DataBean.MattListBean dataBean = dataBeanList.get(position);

                String url = dataBean.img;
                // Relative paths, meaning ones that contain neither "http" nor the app name
                // string, get Constants.LEKU_REFERER and a slash in front, so "img/a.png" becomes
                // LEKU_REFERER + "/img/a.png". Full URLs pass through unchanged.
                if (!url.contains("http") && !url.contains(mContext.getString(R.string.app_name))) {
                    url = Constants.LEKU_REFERER + "/" + url;
                }
                ImageUtils.showVerticalRound(mContext, url, templateHolder.template, 7);
                // A null or empty title shows the no_fill_title placeholder instead.
                if (TextUtils.isEmpty(dataBean.title)) {
                    templateHolder.title.setText(mContext.getString(R.string.no_fill_title));
                } else {
                    templateHolder.title.setText(dataBean.title);
                }

                // Prices are whole cents held in a string: "0" shows the free label and "1250"
                // shows ￥12.5. A price that does not parse is caught here, and the price text is
                // cleared.
                try {
                    // For mType "1" an empty price has no branch of its own, so parseInt throws
                    // and the catch clears the text; other types show no_order_price for it.
                    if (mType.equals("1")) {
                        if (Integer.parseInt(dataBean.price) == 0) {
                            templateHolder.price.setText(mContext.getResources().getString(R.string.free));
                        } else {
                            templateHolder.price.setText("￥" + Integer.parseInt(dataBean.price) / 100f);
                        }
                    } else {
                        if ("".equals(dataBean.price)) {
                            templateHolder.price.setText(mContext.getResources().getString(R.string.no_order_price));
                        } else if(Integer.parseInt(dataBean.price)==0){
                            templateHolder.price.setText(mContext.getResources().getString(R.string.free));
                        } else {
                            templateHolder.price.setText("￥" + Integer.parseInt(dataBean.price) / 100f);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    templateHolder.price.setText("");
                }


                templateHolder.template.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, ArtistMaterialDetailActivity.class);
                        // Maps mType to a branch: "0" to case 1, "1" to case 0 and "2" to case 2.
                        // Any other value leaves -1, which matches no case, so the tap opens
                        // nothing.
                        int type = -1;
                        switch (mType) {
                            case "0":
                                type = 1;
                                break;
                            case "1":
                                type = 0;
                                break;
                            case "2":
                                type = 2;
                                break;
                        }
                        switch (type) {
                            case 0:
                                // When mUserId is set and differs from SPUtils.getUserId(), the
                                // whole list goes to DiaryResTempUtil and MarketTempDetailActivity
                                // opens at this position with noClick true. Otherwise, including
                                // when mUserId is null, ArtistMaterialDetailActivity opens with
                                // type "1".
                                if (mUserId != null && !SPUtils.getUserId().equals(mUserId)) {
                                    // This cast requires the list given to the constructor to be
                                    // an ArrayList.
                                    DiaryResTempUtil.setArtistTemplateList((ArrayList<ArtistMaterialEntity.DataBean.MattListBean>) dataBeanList);
                                    Intent intent2 = new Intent(mContext, MarketTempDetailActivity.class);
                                    intent2.putExtra("type", "art");
                                    intent2.putExtra("position", position);
                                    intent2.putExtra("noClick", true);
                                    mContext.startActivity(intent2);
                                } else {
                                    intent.putExtra("mid", dataBean.mid);
                                    intent.putExtra("userid", SPUtils.getUserId());
                                    intent.putExtra("type", "1");
                                    mContext.startActivity(intent);
                                }
                                break;
                            case 1:
                                intent.putExtra("mid", dataBean.mid);
                                intent.putExtra("type", "0");
                                intent.putExtra("userid", SPUtils.getUserId());
                                mContext.startActivity(intent);
                                break;
                            case 2:
                                intent.putExtra("type", "2");
                                intent.putExtra("mid", dataBean.mid);
                                intent.putExtra("userid", SPUtils.getUserId());
                                // Only this branch also passes the tapped bean itself as the
                                // "draft" extra, alongside mid and userid.
                                intent.putExtra("draft", dataBean);
                                mContext.startActivity(intent);
                                break;
                        }
                    }
                });
                break;

            case FOOTER:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // The footer row is set visible every time it is bound.
                footViewHolder.tvFooter.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setFootViewVisible(boolean visible) {
        isFooterVisible = visible;
    }


    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, so no footer appears without data; with 5 beans the count is
        // 6 and position 5 is the footer.
        if (dataBeanList.size() > 0) {
            return dataBeanList.size() + 1;
        }
        return dataBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < dataBeanList.size()) {
            return COMMON;
        } else {
            return FOOTER;
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager already set when the adapter is attached gets the span lookup;
        // any other manager keeps its default spans.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // With 4 beans this returns the full span count for positions 0, 5 and 6, and
                    // 1 for positions 1 to 4.
                    return (isFooter(position) || isHeader(position)) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean isFooter(int position) {
        return position == dataBeanList.size() + 1 || position == dataBeanList.size() + 2;
    }

    private boolean isHeader(int position) {
        return position == 0;
    }


    public class FootViewHolder extends RecyclerView.ViewHolder {

        View tvFooter;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    class TemplateHolder extends RecyclerView.ViewHolder {

        ImageView template;
        TextView title;
        TextView price;

        public TemplateHolder(View view) {
            super(view);
            // ButterKnife.bind fills template, title and price from the ids pic, title and price
            // through the matching ViewBinder.
            ButterKnife.bind(this, view);
        }
    }
}
