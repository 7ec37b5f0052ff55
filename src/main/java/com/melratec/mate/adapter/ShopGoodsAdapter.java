/*
 * Fills a grid with one cell per shop goods entry, showing the item's picture as a square, its
 * name, and its price after a yuan sign. Each cell is inflated once and reused whenever the grid
 * passes back a recycled view, so getView only rebinds the three views for the new position.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.ShopGoodsEntity;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.List;

/**
 * Goods grid of the shop home: picture, name and price. Taps are handled by the grid's listener.
 */
public class ShopGoodsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference and never copied. It must not be null, because getCount reads its size
     * directly.
     */
    private List<ShopGoodsEntity.DataBean> mGoodsList;

    public ShopGoodsAdapter(Context context, List<ShopGoodsEntity.DataBean> goodsList) {
        mContext = context;
        mGoodsList = goodsList;
    }

    @Override
    public int getCount() {
        return mGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions and change when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false so that the grid, not the inflater, adds the cell
            // to parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_goods_grid, parent, false);
        }
        ShopGoodsEntity.DataBean goods = mGoodsList.get(position);
        ImageUtils.showSquare(mContext, goods.img, (ImageView) convertView.findViewById(R.id.shop_goods_img));
        ((TextView) convertView.findViewById(R.id.shop_goods_name)).setText(goods.name);
        ((TextView) convertView.findViewById(R.id.shop_goods_price)).setText("￥" + goods.price);
        return convertView;
    }
}
