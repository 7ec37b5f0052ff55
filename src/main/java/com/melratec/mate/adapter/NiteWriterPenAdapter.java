/*
 * Lists pen styles as image cells for an activity that picks one and closes. A tap checks the
 * item's category, then its VIP flag against the stored VIP status. Allowed items either return
 * the pen at once through the activity's own intent, or, for the "colorlace" category, first run a
 * download and return the converted lace when it completes. Non-VIP users tapping a VIP item get a
 * dialog that can open the VIP page.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.VipActivity;
import com.melratec.mate.db.cache.common.DiaryLaceCache;
import com.melratec.mate.dialog.VipDialog;
import com.melratec.mate.utils.ConverterUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DownLoaderTask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NiteWriterPenAdapter extends RecyclerView.Adapter<NiteWriterPenAdapter.MyViewHolder> {
    /**
     * Items shown in order; a null list is treated as empty by getItemCount.
     */
    private ArrayList<DiaryLaceCache> mList;
    Activity mActivity;
    public NiteWriterPenAdapter(Activity activity,ArrayList<DiaryLaceCache> data) {
        mActivity = activity;
        mList = data;
    }

    @Override
    public NiteWriterPenAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mActivity).inflate(R.layout.item_nite_writer_pen, parent,false);
        NiteWriterPenAdapter.MyViewHolder myViewHolder = new NiteWriterPenAdapter.MyViewHolder(root);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(NiteWriterPenAdapter.MyViewHolder holder, int position) {
        // Loads the item's square image into the cell with a radius argument of 10.
        ImageUtils.showHorizontalRadius(mActivity,mList.get(position).squareImg,holder.iv,10);
        DiaryLaceCache cache = mList.get(position);
        // Only the exact string "true" marks an item as VIP.
        boolean vip_show = cache.vipFlag.equals("true");
        if (vip_show) {
            holder.mVipImg.setVisibility(View.VISIBLE);

        }else{
            holder.mVipImg.setVisibility(View.GONE);
        }
        holder.rlItem.setOnClickListener(view -> {
            // An empty or null category means the item data is incomplete, so the tap only shows a
            // toast asking to reopen the screen.
            if (!TextUtils.isEmpty(cache.cate)) {

                if (vip_show) {
                    // VIP status is read from shared preferences on each tap and defaults to false
                    // when unset.
                    if (SPUtils.getBoolean("is_vip", false)) {
                        // Colour laces need their files downloaded before they can be returned.
                        if (cache.cate.equals("colorlace")){
                            downloadListener(cache,position);
                        }else{
                            // The launching intent is reused as the result, and it is returned
                            // with RESULT_CANCELED; the chosen pen travels in the extras with a
                            // fixed type of 1.
                            Intent intent = mActivity.getIntent();
                            intent.putExtra("color", R.color.paint_brush1);
                            intent.putExtra("pen_type", mList.get(position).cate);
                            intent.putExtra("type", 1);
                            intent.putExtra("rainbowColors", mList.get(position).rainbowColors);
                            mActivity.setResult(Activity.RESULT_CANCELED, intent);
                            mActivity.finish();
                        }
                    }else {
                        // Cancelling does nothing; confirming opens the VIP page while this picker
                        // stays open.
                        final VipDialog dialog = new VipDialog(mActivity);
                        dialog.setContentText("开通VIP即刻享有精选素材");
                        dialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                            @Override
                            public void onCancelClick() {

                            }
                        });
                        dialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                                Intent intent = new Intent(mActivity, VipActivity.class);
                                mActivity.startActivity(intent);
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // Same handling as the VIP path, reached when the item needs no VIP.
                    if (cache.cate.equals("colorlace")) {
                        downloadListener(cache,position);
                    } else {
                        Intent intent = mActivity.getIntent();
                        intent.putExtra("color", R.color.paint_brush1);
                        intent.putExtra("pen_type", mList.get(position).cate);
                        intent.putExtra("type", 1);
                        intent.putExtra("rainbowColors", mList.get(position).rainbowColors);
                        mActivity.setResult(Activity.RESULT_CANCELED, intent);
                        mActivity.finish();
                    }
                }
            }else {
                CustomToask.showToast("获取数据失败，重新打开界面");
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list so an adapter made before data arrives still works.
        return mList == null?0:mList.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rlItem;
        ImageView iv;
        ImageView mVipImg;
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    /**
     * 下载监听回调
     */
    private void downloadListener(final DiaryLaceCache bean, int pos) {
        DownLoaderTask task = new DownLoaderTask(bean,mActivity, 1, false);
        task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
            @Override
            public void onComplete() {

                // Runs only after the download finishes; until then the picker stays open, and on
                // error nothing happens.
                Intent intent = mActivity.getIntent();
                DiaryLaceItem diaryLaceItem = ConverterUtils.laceCache2Common(bean);
                intent.putExtra("lace", diaryLaceItem);
                intent.putExtra("isColor", true);
                intent.putExtra("color", R.color.paint_brush1);
                intent.putExtra("pen_type", mList.get(pos).cate);
                // Unlike direct picks, the type here comes from the converted lace's category type
                // instead of the fixed 1.
                intent.putExtra("type", diaryLaceItem.categoryType);
                mActivity.setResult(Activity.RESULT_CANCELED,intent);
                mActivity.finish();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void setMaxProgress(int maxProgress) {

            }

            @Override
            public void setProgress(int progress) {

            }
        });
        // A new single-thread executor is made on each tap; shutdown lets the task already
        // submitted run to the end and then frees the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        task.executeOnExecutor(executor);
        executor.shutdown();
    }
}
