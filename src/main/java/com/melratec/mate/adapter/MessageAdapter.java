package com.melratec.mate.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.MessageNumEntity;
import com.melratec.mate.utils.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Message category rows with an unread count badge. setNewNum lowers one category's badge by a
 * given count.
 */
public class MessageAdapter extends BaseQuickAdapter<MessageNumEntity.TagBean, BaseViewHolder> {

    private String mKey;
    private int mNum;

    public MessageAdapter(int layoutResId, List<MessageNumEntity.TagBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageNumEntity.TagBean item) {
        if (item == null || item.key == null) {
            return;
        }
        helper.setText(R.id.tv_title, item.value);
        helper.setGone(R.id.tv_num, (item.num != 0));
        // For the key passed to setNewNum, the count already shown in the badge is the base.
        // Example: badge "7" with mNum 3 shows "4". With mNum 7 or more the badge is hidden and
        // item.num is reset to 0. The text must be empty or a plain integer, or Integer.parseInt
        // throws.
        if (item.key.equals(mKey)) {
            String num = ((TextView) helper.getView(R.id.tv_num)).getText().toString();
            int mMum = TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num);
            if ((mMum - mNum) > 0) {
                helper.setText(R.id.tv_num, String.valueOf(mMum - mNum));
            } else {
                item.num = 0;
                helper.setGone(R.id.tv_num, false);
            }
        } else {
            helper.setText(R.id.tv_num, String.valueOf(item.num));
        }
        // The comalbum row is 91dp tall with divider lines; every other row is 65dp without them.
        // Both branches set all three so a reused view doesn't keep the other style.
        RecyclerView.LayoutParams llp = (RecyclerView.LayoutParams) (helper.getView(R.id.item_layout).getLayoutParams());
        if ("comalbum".equals(item.key)) {
            llp.height = DensityUtil.dip2px(91);
            helper.getView(R.id.item_layout).setLayoutParams(llp);
            helper.getView(R.id.header_line).setVisibility(View.VISIBLE);
            helper.getView(R.id.footer_line).setVisibility(View.VISIBLE);
        } else {
            llp.height = DensityUtil.dip2px(65);
            helper.getView(R.id.item_layout).setLayoutParams(llp);
            helper.getView(R.id.header_line).setVisibility(View.GONE);
            helper.getView(R.id.footer_line).setVisibility(View.GONE);
        }
        // Keys not listed here set no icon.
        switch (item.key) {
            case "fans":
                helper.setImageResource(R.id.iv_icon, R.mipmap.fans);
                break;
            case "lovediary":
                helper.setImageResource(R.id.iv_icon, R.mipmap.message_like);
                break;
            case "reply":
                helper.setImageResource(R.id.iv_icon, R.mipmap.mes_comment);
                break;
            case "praise":
                helper.setImageResource(R.id.iv_icon, R.mipmap.msg_zan);
                break;
            case "system":
                helper.setImageResource(R.id.iv_icon, R.mipmap.message);
                break;
            case "comalbum":
                helper.setImageResource(R.id.iv_icon, R.mipmap.share_book);
                break;
            default:
                break;
        }
    }

    /**
     * Key and count apply on the next bind of every row.
     */
    public void setNewNum(String key, int num) {
        this.mKey = key;
        this.mNum = num;
        notifyDataSetChanged();
    }
}
