/*
 * Shows diary cards in a list view, each with a cover image, the author's avatar and name, a
 * title, and a like count with a heart icon. getView reuses convert views through a DiaryHolder
 * kept in the view's tag and binds the item at that position. Tapping the card opens
 * SquareDiaryActivity with the diary id, and tapping the like area calls zan. zan sends the
 * request on an IO thread. On success it flips the item's like state and count, posts an
 * UpdateUserCenterEvent, and refreshes the row if the row still shows that item.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.JumpDetailEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.image.SquareImageTransformation;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateUserCenterEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThemeDiaryAdapter extends BaseAdapter {

    private Context mContext;
    private List<JumpDetailEntity.DataBean.DiarylistBean> mDatas = new ArrayList<>();
    /**
     * Placeholder and error colors are cycled by position, so position 5 uses 5 % 4 = 1, the
     * second color.
     */
    private int[] placeholders = {
            R.color.place_holder1,
            R.color.place_holder2,
            R.color.place_holder3,
            R.color.place_holder4
    };

    public ThemeDiaryAdapter(Context context,List<JumpDetailEntity.DataBean.DiarylistBean> diarylistBeans){
        mContext = context;
        mDatas = diarylistBeans;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiaryHolder diaryHolder;
        // A null convertView means a new row: it is inflated and its holder is kept in the tag.
        // Otherwise the holder stored at the earlier inflation is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.theme_diary_item,null);
            diaryHolder = new DiaryHolder(convertView);
            convertView.setTag(diaryHolder);
        } else {
            diaryHolder = (DiaryHolder) convertView.getTag();
        }

        final JumpDetailEntity.DataBean.DiarylistBean item = mDatas.get(position);
        String imgUrl;
        // A zero width or height requests the URL with no size. Otherwise the height is width ×
        // 1.23 truncated, so a pagewidth of 600 asks for 600 × 738.
        if (item.pagewidth == 0 || item.pageheight == 0) {
            imgUrl = Utils.getCorrectDiaryImageUrl(item.renderimg, 0, 0, false);
        } else {
            imgUrl = Utils.getCorrectDiaryImageUrl(item.renderimg, item.pagewidth, (int) (item.pagewidth * 1.23), true);
        }

        Glide.with(mContext)
                .load(imgUrl)
                .bitmapTransform(new SquareImageTransformation(mContext,1.23))
                .placeholder(placeholders[position % placeholders.length])
                .error(placeholders[position % placeholders.length])
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(diaryHolder.squareItemImage);

        ImageUtils.showCircleAvatar(mContext,item.userimg,diaryHolder.squareItemAvatar);

        diaryHolder.squareItemTitle.setText(item.title);
        diaryHolder.squareItemUsername.setText(item.username);
        // Concatenating with "" turns the int count into text. Passing the int itself to setText
        // would be read as a string resource id.
        diaryHolder.squareItemZan.setText("" + item.praisenum);
        if (item.ispraise) {
            diaryHolder.squareAixin.setImageResource(R.mipmap.icon_aixin_selected);
        } else {
            diaryHolder.squareAixin.setImageResource(R.mipmap.icon_aixin);
        }

        final DiaryHolder finalDiaryHolder = diaryHolder;
        // The tag records which item this row shows now. zan compares it when its response
        // arrives, so it does not update a row that has been recycled for another item.
        diaryHolder.zanLayout.setTag(item);
        diaryHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zan(item, finalDiaryHolder);
            }
        });

        diaryHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                intent.putExtra("diaryid", mDatas.get(position).diaryid);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class DiaryHolder {

        View rootLayout;
        ImageView squareItemImage;
        TextView squareItemTitle;
        ImageView squareItemAvatar;
        TextView squareItemUsername;
        TextView squareItemZan;
        ImageView squareAixin;
        View zanLayout;
        View imageLayout;

        public DiaryHolder(View view) {
            ButterKnife.bind(this,view);
        }


    }

    /**
     * Likes or unlikes a diary. If the user is not logged in, it shows a toast and opens the login
     * screen. An empty diary id or a null holder stops here without a request. The second request
     * argument is "4" when the item is already liked and "0" otherwise.
     */
    private void zan(JumpDetailEntity.DataBean.DiarylistBean bean, DiaryHolder holder) {
        if (Utils.isNotLogin()) {
            CustomToask.showToast(mContext.getString(R.string.please_login));

                mContext.startActivity(new Intent(mContext, LekuLoginActivity.class));
            return;
        }
        if (TextUtils.isEmpty(bean.diaryid) || holder == null) {
            return;
        }
        RetrofitHelper.getHomeApi().zan(bean.diaryid,bean.ispraise ? "4" : "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only a reCode of "0" counts as success, and the item's state changes only
                    // then. For example, an unliked item with 7 likes becomes liked with 8.
                    if ("0".equals(entity.reCode)) {
                        bean.ispraise = !bean.ispraise;
                        if (bean.ispraise) {
                            bean.praisenum++;
                        } else {
                            bean.praisenum--;
                        }
                        RxBus.getInstance().post(new UpdateUserCenterEvent());
                        // Identity check against the tag. If the row was rebound to another item
                        // meanwhile, the data is still updated but the row's views are left alone.
                        if (holder.zanLayout.getTag() == bean) {
                            holder.squareAixin.setImageResource(bean.ispraise ? R.mipmap.icon_aixin_selected : R.mipmap.icon_aixin);
                            holder.squareItemZan.setText(String.valueOf(bean.praisenum));
                        }
                        CustomToask.showToast(bean.ispraise ? mContext.getString(R.string.already_like) : mContext.getString(R.string.cancel_like));
                    } else {
                        CustomToask.showToast(mContext.getString(R.string.net_useless));
                    }
                }, e -> {
                    e.printStackTrace();
                    CustomToask.showToast(mContext.getString(R.string.net_useless));
                });
    }
}
