/*
 * Shows each ColorBean as one ColorView cell that takes the bean's color and its selected flag, so
 * changing a bean's selection and rebinding the row updates its highlight.
 */
package com.melratec.mate.adapter;

import com.melratec.mate.R;
import com.melratec.mate.bean.common.ColorBean;
import com.melratec.mate.widget.ColorView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 自定义颜色
 */
public class CustomColorAdapter extends BaseQuickAdapter<ColorBean, BaseViewHolder> {

    public CustomColorAdapter(int layoutResId, List<ColorBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColorBean item) {
        ColorView colorView = helper.getView(R.id.iv_color);
        colorView.setColor(item.getColor());
        colorView.setSelected(item.isSelected());
    }
}
