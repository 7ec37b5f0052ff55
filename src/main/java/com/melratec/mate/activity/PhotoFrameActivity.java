/*
 * Screen where the user places the photo named by the "pic" extra under a chosen frame and saves
 * the composition as a PNG. getDatas fetches frame categories, each with an aspect rate "w:h" and
 * a list of frames. Once these arrive, setFrameSize sizes the frame container from the rate and
 * setAdapter builds the horizontal tag list and the one-row frame grid. mCurrentRate is shared
 * state: the tag click changes it, and setFrameSize, the grid sizing and each grid cell read it.
 * Next snapshots the container to a file and returns its path with result 0. Cancel and Back
 * return result 1.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.FrameTagAdapter;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.PhotoFrameEntity;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.DragScaleView;
import com.melratec.mate.widget.GridViewOnScrollView;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.decoration.HorizontalImgDecoration;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoFrameActivity extends Activity implements View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in onCreate, so these are null until that call.
     */
    RelativeLayout mPhotoFrameLayout;
    DragScaleView mImage;
    ImageView mFrameImg;
    RecyclerView mTagRecyclerView;
    GridViewOnScrollView mFrameGridView;
    ImageView mCancel;
    ImageView mNext;
    private FrameTagAdapter mFrameTagAdapter;
    private FrameImageAdapter mFrameImageAdapter;
    private Context mContext;
    private float density;
    /**
     * Container widths in pixels for portrait, landscape and square rates, used by setFrameSize.
     */
    private int mDefaultWidth, mDefaultWidth1, mDefaultWidth2;
    private String mPic;
    private DisplayMetrics mDisplayMetrics;
    /**
     * Categories from the server, each with a rate and its frames; empty until getDatas succeeds.
     */
    private ArrayList<PhotoFrameEntity.DataBean> mTags = new ArrayList<>();
    /**
     * Frames of the selected category. The same list object is handed to FrameImageAdapter, so
     * changing it in place and notifying the adapter refreshes the grid.
     */
    private ArrayList<PhotoFrameEntity.DataBean.ItemsBean> mFrameItems = new ArrayList<>();
    /**
     * Rate as "width:height"; stays "5:8" until the first category's rate replaces it.
     */
    private String mCurrentRate = "5:8";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_frame_edit);
        // Must run before initView, which uses the bound views at once.
        ButterKnife.bind(this);
        mContext = this;
        mDisplayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        density = mDisplayMetrics.density;
        mDefaultWidth = DensityUtil.dip2px(222);
        mDefaultWidth1 = DensityUtil.dip2px(300);
        mDefaultWidth2 = DensityUtil.dip2px(266);
        initView();
        getDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                this.setResult(1, this.getIntent());
                this.finish();
                break;
            case R.id.next:
                // Turns on the drawing cache to render the container, with the photo and frame
                // overlay it holds, into a bitmap.
                mPhotoFrameLayout.setDrawingCacheEnabled(true);
                mPhotoFrameLayout.buildDrawingCache();
                // The bitmap is made before the cache is disabled on the next line.
                Bitmap bitmap = Bitmap.createBitmap(mPhotoFrameLayout.getDrawingCache());
                mPhotoFrameLayout.setDrawingCacheEnabled(false);
                //获得系统当前时间，并以该时间作为文件名
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyyMMddHHmmss");
                Date curDate = new Date(System.currentTimeMillis());
                // Names the file by the time to the second, so two saves within the same second
                // write to the same path.
                String str = FileUtils.getDiaryAlbumPath() + formatter.format(curDate) + ".png";
                File file = new File(str);
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // PNG is lossless, so the quality value 90 does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    // Success returns result code 0 with the saved path under "pic"; cancel and
                    // Back use result code 1.
                    Intent data = getIntent();
                    data.putExtra("pic", str);
                    setResult(0, data);
                    if (mFrameImageAdapter != null) {
                        // Logs the id of the frame marked as selected in the grid.
                        StatisticsUtils.StatisticsFour("phframeuse", mFrameImageAdapter.id, 0);
                    }

                    this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default handling does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(1, this.getIntent());
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {

        mPic = getIntent().getStringExtra("pic");
        // The photo path comes from the caller; initView runs before any frame data arrives.
        mImage.setImage(mPic);
        mCancel.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mFrameGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //显示大图
                setFrameSize(mCurrentRate);//切换相框之前先恢复为默认尺寸
                // Marks the clicked frame as selected; getView then shows the highlight only on
                // the cell with this id.
                mFrameImageAdapter.setId(mFrameItems.get(position).id);
                mFrameImageAdapter.notifyDataSetChanged();
                // A frame with an empty imageSign clears the overlay, so the photo shows with no
                // frame.
                if (TextUtils.isEmpty(mFrameItems.get(position).imageSign)) {
                    mFrameImg.setImageBitmap(null);
                } else {
                    ImageUtils.showFrame(mContext, mFrameItems.get(position).imageSign, mFrameImg);
                }
            }
        });
    }

    /**
     * Sizes both the container and the overlay image to the same box from a "w:h" rate. Portrait
     * uses mDefaultWidth, landscape mDefaultWidth1 and square mDefaultWidth2 as width, with height
     * derived from the rate. A rate without a colon or with non-numbers throws, which is reported
     * and leaves the sizes as they were.
     */
    private void setFrameSize(String rate) {
        try {
            int width = Integer.parseInt(rate.split(":")[0]);
            int height = Integer.parseInt(rate.split(":")[1]);
            if (width < height) {
                //竖图
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPhotoFrameLayout.getLayoutParams();
                layoutParams.width = mDefaultWidth;
                // For "5:8" with a width of 222 px: (int)(222 * 8 / 5f) = 355 px high. The float
                // divisor keeps the ratio from being cut off by integer division.
                layoutParams.height = (int) (mDefaultWidth * height / (float) width);
                mPhotoFrameLayout.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mFrameImg.getLayoutParams();
                layoutParams1.width = mDefaultWidth;
                layoutParams1.height = (int) (mDefaultWidth * height / (float) width);
                mFrameImg.setLayoutParams(layoutParams1);
            } else if (width == height) {
                //方图
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPhotoFrameLayout.getLayoutParams();
                layoutParams.width = mDefaultWidth2;
                layoutParams.height = mDefaultWidth2;
                mPhotoFrameLayout.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mFrameImg.getLayoutParams();
                layoutParams1.width = mDefaultWidth2;
                layoutParams1.height = mDefaultWidth2;
                mFrameImg.setLayoutParams(layoutParams1);
            } else {
                //横图
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPhotoFrameLayout.getLayoutParams();
                layoutParams.width = mDefaultWidth1;
                // For "16:9" with a width of 300 px: (int)(300 * 9 / 16f) = 168 px high.
                layoutParams.height = (int) (mDefaultWidth1 * height / (float) width);
                mPhotoFrameLayout.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mFrameImg.getLayoutParams();
                layoutParams1.width = mDefaultWidth1;
                layoutParams1.height = (int) (mDefaultWidth1 * height / (float) width);
                mFrameImg.setLayoutParams(layoutParams1);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
        }
    }

    /**
     * Needs mTags to hold at least one category, since it reads mTags.get(0); getDatas calls it
     * once after a non-empty response. It sets up the tag list, fills the grid with the first
     * category's frames and sizes the grid to one row.
     */
    private void setAdapter() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTagRecyclerView.setLayoutManager(linearLayoutManager);

        mFrameTagAdapter = new FrameTagAdapter(mContext, mTags);
        mTagRecyclerView.addItemDecoration(new HorizontalImgDecoration(DensityUtil.dip2px(0),
                DensityUtil.dip2px(48)));
        mTagRecyclerView.setAdapter(mFrameTagAdapter);
        mFrameTagAdapter.setOnItemClickListener(new FrameTagAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // A tag click switches the rate and the frame list, then resizes the grid for the
                // new cell size and count.
                mCurrentRate = mTags.get(position).rate;
                mFrameTagAdapter.setPosition(position);
                mFrameTagAdapter.notifyDataSetChanged();
                // Clears and refills in place, so the adapter, which holds this same list, sees
                // the new frames.
                mFrameItems.clear();
                mFrameItems.addAll(mTags.get(position).items);
                try {

                    int itemWidth = 0;
                    int itemHeight = 0;
                    int width = Integer.parseInt(mCurrentRate.split(":")[0]);
                    int height = Integer.parseInt(mCurrentRate.split(":")[1]);
                    // Cell sizes in dp by orientation: portrait 61x95, square 80x80, landscape
                    // 122x80; getView uses the same values.
                    if (width < height) {
                        //竖图
                        itemWidth = 61;
                        itemHeight = 95;
                    } else if (width == height) {
                        //方图
                        itemWidth = 80;
                        itemHeight = 80;
                    } else {
                        //横图
                        itemWidth = 122;
                        itemHeight = 80;
                    }
                    // The row width counts all cells, a 26 dp gap between each pair and 20 dp
                    // extra. For 3 portrait cells at density 2: (183 + 52 + 20) * 2 = 510 px.
                    int wid = (int) ((itemWidth * mFrameItems.size() + 26 * (mFrameItems.size() - 1) + 20) * density);
                    int width1 = (int) (itemWidth * density);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(wid,
                            (int) (itemHeight * density));
                    mFrameGridView.setLayoutParams(linearParams); // 使总控件所占的总宽度等于最大宽度
                    mFrameGridView.setColumnWidth(width1);// 设置每列的列宽
                    // With no stretching and one column per frame, all frames lie in a single row
                    // of fixed-width columns.
                    mFrameGridView.setStretchMode(GridView.NO_STRETCH);
                    mFrameGridView.setNumColumns(mFrameItems.size()); // 设置列数量
                } catch (Exception e) {
                    MobclickAgent.reportError(mContext, e);
                }
                mFrameImageAdapter.notifyDataSetChanged();
            }
        });
        // Shows the first category's frames at first; getDatas has already set mCurrentRate from
        // that category.
        mFrameItems.addAll(mTags.get(0).items);

        // The initial row uses the cell sizes of the current rate with the same width formula as
        // the tag click handler.
        int initItemWidth = 61;
        int initItemHeight = 95;
        // If the rate cannot be parsed, the portrait defaults 61x95 stay in use.
        try {
            int rateWidth = Integer.parseInt(mCurrentRate.split(":")[0]);
            int rateHeight = Integer.parseInt(mCurrentRate.split(":")[1]);
            if (rateWidth == rateHeight) {
                initItemWidth = 80;
                initItemHeight = 80;
            } else if (rateWidth > rateHeight) {
                initItemWidth = 122;
                initItemHeight = 80;
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
        }
        int wid = (int) ((initItemWidth * mFrameItems.size() + 26 * (mFrameItems.size() - 1) + 20) * density);
        int width = (int) (initItemWidth * density);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(wid,
                (int) (initItemHeight * density));
        mFrameGridView.setLayoutParams(linearParams); // 使总控件所占的总宽度等于最大宽度
        mFrameGridView.setColumnWidth(width);// 设置每列的列宽
        mFrameGridView.setStretchMode(GridView.NO_STRETCH);
        mFrameGridView.setNumColumns(mFrameItems.size()); // 设置列数量
        // The adapter gets the shared mFrameItems list, not a copy.
        mFrameImageAdapter = new FrameImageAdapter(mContext, mFrameItems);
        if (mFrameItems != null && mFrameItems.size() > 0) {
            // Marks the first frame as selected in the grid only; the overlay image stays unset
            // until a frame is clicked.
            mFrameImageAdapter.setId(mFrameItems.get(0).id);
        }
        mFrameGridView.setAdapter(mFrameImageAdapter);

    }

    /**
     * 获取网络数据
     */
    private void getDatas() {
        // Fetches on an IO thread and handles the result on the main thread, where the views may
        // be touched.
        RetrofitHelper.getDiaryResApi().getDiaryFrame()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(photoFrameEntity -> {
                    // Only reCode "0" with non-empty data sets up the screen. Any other response,
                    // or an error, leaves just the photo with no frames.
                    if ("0".equals(photoFrameEntity.reCode)) {
                        if (photoFrameEntity.data != null && photoFrameEntity.data.size() > 0) {
                            mTags.addAll(photoFrameEntity.data);
                            mCurrentRate = mTags.get(0).rate;
                            // setFrameSize runs before setAdapter, so the container has the first
                            // category's shape when its frames appear.
                            setFrameSize(mCurrentRate);
                            setAdapter();
                        }
                    }

                }, throwable -> throwable.printStackTrace());
    }


    /**
     * Grid adapter over the shared frame list. It reads the activity's mCurrentRate for each
     * cell's size and highlights the cell whose id matches id.
     */
    public class FrameImageAdapter extends BaseAdapter {

        ArrayList<PhotoFrameEntity.DataBean.ItemsBean> datas;
        Context mContext;
        /**
         * Id of the selected frame; null until setId is called, in which case no cell is
         * highlighted.
         */
        String id;

        public FrameImageAdapter(Context context, ArrayList<PhotoFrameEntity.DataBean.ItemsBean> datas) {
            this.mContext = context;
            this.datas = datas;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;

            // Reuses a recycled cell and its holder through the view tag, inflating and binding
            // only when there is none.
            if (v == null) {
                v = LayoutInflater.from(mContext).inflate(R.layout.frame_image_item, null, false);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // Loads the frame's thumbnail into the cell with a corner radius of 4.
            ImageUtils.showVerticalRound(mContext, datas.get(position).thumbImageSign, holder.pic, 4);
            try {
                int itemWidth = 0;
                int itemHeight = 0;
                // Cells are resized from the current rate each time they are shown, since a tag
                // click can change the rate for cells already made.
                int width = Integer.parseInt(mCurrentRate.split(":")[0]);
                int height = Integer.parseInt(mCurrentRate.split(":")[1]);

                if (width < height) {
                    //竖图
                    itemWidth = DensityUtil.dip2px(61);
                    itemHeight = DensityUtil.dip2px(95);
                } else if (width == height) {
                    //方图
                    itemWidth = DensityUtil.dip2px(80);
                    itemHeight = DensityUtil.dip2px(80);
                } else {
                    //横图
                    itemWidth = DensityUtil.dip2px(122);
                    itemHeight = DensityUtil.dip2px(80);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.pic.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
                holder.pic.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.frame_select.getLayoutParams();
                layoutParams2.width = itemWidth;
                layoutParams2.height = itemHeight;
                holder.frame_select.setLayoutParams(layoutParams2);
            } catch (Exception e) {
                MobclickAgent.reportError(mContext, e);
            }
            // Shows the highlight only when an id is set and equals this frame's id; otherwise it
            // is hidden, which also resets recycled cells.
            if (!TextUtils.isEmpty(id) && id.equals(datas.get(position).id)) {
                holder.frame_select.setVisibility(View.VISIBLE);
            } else {
                holder.frame_select.setVisibility(View.GONE);
            }
            return v;
        }

        class ViewHolder {
            ImageView pic;
            ImageView frame_select;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the page-tracking span under the class name; onPause closes it with the same name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
