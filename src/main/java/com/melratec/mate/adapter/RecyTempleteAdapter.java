/*
 * Shows diary templates as rows, each with a cover image, title, author avatar and name, and a
 * like count next to a heart icon. onCreateViewHolder inflates square_item, and the holder's
 * constructor fills its fields through ButterKnife. onBindViewHolder then fills those views from
 * the DiaryTemplateItem at that position. A tap on the row is passed on by position to the
 * listener given to setOnItemClickListener. A tap on the like area sends a like or unlike request,
 * and the item and its row change only when the server reports success.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.image.SquareImageTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecyTempleteAdapter extends RecyclerView.Adapter<RecyTempleteAdapter.TempleteHolder> {
    private Context mContext;
    /**
     * The constructor assigns the caller's list itself rather than a copy, so changes the caller
     * makes to it appear once the adapter is notified.
     */
    private ArrayList<DiaryTemplateItem> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Colours used as placeholder and error image, chosen in turn by position. For example,
     * position 6 gives 6 % 4 = 2, which is place_holder3.
     */
    private int[] placeholders = new int[]{R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4};

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public RecyTempleteAdapter(Context context, ArrayList<DiaryTemplateItem> datas) {
        super();
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public TempleteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.square_item,
                parent, false);
        TempleteHolder holder = new TempleteHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TempleteHolder holder, final int position) {
        final DiaryTemplateItem item = mDatas.get(position);

        ViewGroup.LayoutParams lp = holder.imageLayout.getLayoutParams();
        // Half of the screen width left after 30sp, times 1.6. If the width is 1080px and 30sp
        // converts to 90px, the height is (1080 - 90) / 2 * 1.6 = 792.
        lp.height = (int) ((DiaryApplication.getWidth() - DensityUtil.sp2px(mContext, 30.0F)) / 2f * 1.6);

        Glide.with(mContext)
                .load(DiaryApplication.sanityCheckURL(item.imageSign))
                .bitmapTransform(new SquareImageTransformation(mContext, 1.6))
                .placeholder(placeholders[position % placeholders.length])
                .error(placeholders[position % placeholders.length])
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(holder.squareItemImage);
        ImageUtils.showCircleAvatar(mContext, item.userimg, holder.squareItemAvatar);
        holder.squareItemTitle.setText(item.name);
        holder.squareItemUsername.setText(item.author);
        // Adding an empty string makes setText receive text. An int on its own would be read as a
        // string resource id.
        holder.squareItemZan.setText(item.zan + "");

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. setOnItemClickListener must have
                // been called before a row is tapped.
                mOnItemClickListener.onItemClick(position);
            }
        });

        // Bind sets the heart icon from item.ispraise. After that, zan changes it directly on a
        // successful request.
        if (item.ispraise) {
            holder.squareAixin.setImageResource(R.mipmap.icon_aixin_selected);
        } else {
            holder.squareAixin.setImageResource(R.mipmap.icon_aixin);
        }
        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zan(item, holder);
            }
        });
    }

    /******
     * 赞/取消赞 isPraise --  0:赞 4:取消赞
     */
    private void zan(final DiaryTemplateItem item, final TempleteHolder holder) {
        // Nothing is sent when the item has no id.
        if (!TextUtils.isEmpty(item.id) && holder != null) {
            // "4" undoes an existing like and "0" gives one. For example, a liked item with zan 5
            // sends "4" and, on success, becomes unliked with zan 4.
            String praise = item.ispraise ? "4" : "0";
            // The request runs on the io scheduler and the result is handled on the main thread,
            // so the view updates below happen on the UI thread.
            RetrofitHelper.getHomeApi().zan(item.id, praise)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(serverResponseEntity -> {
                        // Local state changes only when reCode is "0". Any other code, or an
                        // error, leaves the item unchanged and shows the net_useless message.
                        if ("0".equals(serverResponseEntity.reCode)) {
                            item.ispraise = !item.ispraise;
                            if (item.ispraise) {
                                item.zan++;
                            } else {
                                item.zan--;
                            }
                            holder.squareAixin.setImageResource(item.ispraise?R.mipmap.icon_aixin_selected : R.mipmap.icon_aixin);
                            holder.squareItemZan.setText(String.valueOf(item.zan));
                            CustomToask.showToast(item.ispraise ? mContext.getString(R.string.already_like) : mContext.getString(R.string.cancel_like));
                        } else {
                            CustomToask.showToast(mContext.getString(R.string.net_useless));
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        CustomToask.showToast(mContext.getString(R.string.net_useless));
                    });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The fields are package-private so that the binder class in this package can assign them.
     */
    static class TempleteHolder extends RecyclerView.ViewHolder {
        View rootLayout;
        ImageView squareItemImage;
        TextView squareItemTitle;
        ImageView squareItemAvatar;
        TextView squareItemUsername;
        TextView squareItemZan;
        ImageView squareAixin;
        View zanLayout;
        View imageLayout;

        public TempleteHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
