package com.melratec.mate.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryFontDownloadAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryFontListEntity;
import com.melratec.mate.utils.ACache;
import com.melratec.mate.utils.CommonUtils;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.DiaryImageView;
import com.melratec.mate.widget.DiaryStickerView;
import com.melratec.mate.widget.ReadView;
import com.melratec.mate.widget.RectView;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * 创建日记
 * */
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener
{

    FrameLayout mRootView;
    FrameLayout mCustomBgView;

    ImageView mHeadImage;
    ImageView mFootImage;

    /*下载字体*/
    LinearLayout mTopFontDownloadLL;
    LRecyclerView mFontDownloadRV;
    /*下载字体adapter*/
    private DiaryFontDownloadAdapter mFontDownloadAdapter;
    RelativeLayout mBottomFontDownloadErrorRL;
    TextView mBottomErrorTV;


    Context mContext;

    /**
     * key：图片路径+控件id
     * value：图片存储路径
     */
    private Map<String, String> map = new HashMap<>();


    private Bitmap mHeadBitmap;
    private Bitmap mFootBitmap;
    private ACache mACache;

    /*字体收集-存储需要下载的字体*/
    private List<String> mNeedDownloadFontNameList = new ArrayList<>();
    /*字体收集-记录字体对应的textview*/
    private Map<DiaryBaseTextView, String> mOtherFontMap = new HashMap<>();
    /*需要下载字体的列表*/
    private List<DiaryFontListEntity.DataBean> mNeedDownloadFontList = new ArrayList<>();
    /*字体收集-需要下载字体的总数目*/
    private int mNeedDownloadFontCount;


    /**
     * Background height in pixels. It starts at Constants.DEFAULT_BG_HEIGHT and is saved relative
     * to screen width in getContent.
     */
    private int mBgHeight=Constants.DEFAULT_BG_HEIGHT;

    /**
     * Builds the element list in two passes: first the children of the custom background layer,
     * then the children of the root view. Children that are not diary views are skipped. Any
     * exception discards the partial result, is reported, and yields an empty array.
     */
    private JSONArray getDiaryData() {
        try {
            JSONArray jsonArray = new JSONArray();
            /*先获取背景元素信息*/
            for (int i = 0; i < mCustomBgView.getChildCount(); i += 1) {

                JSONObject item = new JSONObject();

                View view = mCustomBgView.getChildAt(i);

                if (view instanceof DiaryBaseView) {
                    item.put("type", ((DiaryBaseView) view).getViewType());

                    item.put("text", ((DiaryBaseView) view).getContent());

                    // Alpha is stored as a string, not a number.
                    item.put("alpha", ((DiaryBaseView) view).getImgAlpha() + "");

                    if (view instanceof DiaryImageView) {
                        // The map key is the image path followed by the view id. With no stored
                        // path for that key, or a path that already contains "http", the path is
                        // written as is. Otherwise the stored path is turned into an absolute URL.
                        if (TextUtils.isEmpty(map.get(((DiaryImageView) view).getImagePath() + view.getId())) || ((DiaryImageView) view).getImagePath().contains("http")) {
                            item.put("image", ((DiaryImageView) view).getImagePath());
                        } else {
                            item.put("image", Utils.getAbsoluteUrl(map.get(((DiaryImageView) view).getImagePath() + view.getId())));
                        }
                    }
                    item.put("imagePath", ((DiaryBaseView) view).getLocalImagePath());

                    item.put("fontType", ((DiaryBaseView) view).getFontType());

                    item.put("scale", ((DiaryBaseView) view).getImageScale());
                    item.put("rotate", ((DiaryBaseView) view).getImageDegree());

                    item.put("height", ((DiaryBaseView) view).getImageHeight());
                    item.put("width", ((DiaryBaseView) view).getImageWidth());

                    item.put("xRate", ((DiaryBaseView) view).getImageX());
                    item.put("yRate", ((DiaryBaseView) view).getImageY());

                    item.put("fontSize", ((DiaryBaseView) view).getFontSize());

                    item.put("fontColor", ((DiaryBaseView) view).getFontColor());

                    // z_index is the position inside this view's own parent. Background items and
                    // root items therefore both count from 0, and only their order in the array
                    // tells the layers apart.
                    item.put("z_index", i);
                    item.put("id", view.getId());

                    item.put("orientation", ((DiaryBaseView) view).getFanStatus());

                    item.put("isBg", ((DiaryBaseView) view).getIsBg());
                    jsonArray.put(item);
                }
            }
            /*获取文字图片元素信息*/
            for (int i = 0; i < mRootView.getChildCount(); i += 1) {

                JSONObject item = new JSONObject();

                View view = mRootView.getChildAt(i);

                if (view instanceof DiaryBaseTextView) {
                    item.put("type", ((DiaryBaseTextView) view).getViewType());

                    ReadView readView = ((DiaryBaseTextView) view).getTextView();
                    int lineNum = readView.getLineNum();
                    String content = ((DiaryBaseTextView) view).getContent();
                    // 将换行符位置记录下来
                    List<Integer> newLineIndexList = new ArrayList<>();
                    // 逐行读取内容
                    int start = 0;
                    String allContent = "";
                    // The loop runs lineNum + 1 times (0 through lineNum inclusive). Each
                    // getCharNum(line) is used as the end offset of that line and becomes the next
                    // start. For example, lineNum 1 with offsets 5 and 12 records [4, 11] as
                    // line-end indexes. Nothing is recorded when lineNum is 0.
                    for (int line = 0; line <= lineNum; line += 1) {
                        int charNum = readView.getCharNum(line);
                        if (lineNum != 0) {
                            // 将换行符位置记录下来
                            newLineIndexList.add(charNum - 1);
                        }
                        allContent += (line < lineNum ? (content.substring(start, charNum).replaceAll("\n", "") + "\n") : content.substring(start, charNum).replaceAll("\n", ""));
                        start = charNum;
                    }
                    // The stored text is the raw content. Line breaks as laid out on screen travel
                    // separately in text_index_list.
                    item.put("text", ((DiaryBaseTextView) view).getContent());
                    item.put("text_index_list", newLineIndexList);
                    item.put("image", "");
                    item.put("imagePath", "");

                    item.put("fontType", ((DiaryBaseTextView) view).getFontType());

                    item.put("scale", ((DiaryBaseTextView) view).getImageScale());
                    item.put("rotate", ((DiaryBaseTextView) view).getImageDegree());

                    item.put("height", ((DiaryBaseTextView) view).getImageHeight());
                    item.put("width", ((DiaryBaseTextView) view).getImageWidth());

                    item.put("xRate", ((DiaryBaseTextView) view).getImageX());
                    item.put("yRate", ((DiaryBaseTextView) view).getImageY());

                    item.put("fontSize", ((DiaryBaseTextView) view).getFontSize());
                    item.put("fontSizeScale", ((DiaryBaseTextView) view).getFontSizeScale());
                    item.put("fontColor", ((DiaryBaseTextView) view).getFontColor());
                    item.put("z_index", i);
                    item.put("id", view.getId());
                    item.put("shadowColor", ((DiaryBaseTextView) view).getShadowColor());
                    item.put("isBold", ((DiaryBaseTextView) view).getIsBold());
                    item.put("alpha", ((DiaryBaseTextView) view).getTextAlpha() + "");

                    jsonArray.put(item);
                } else if (view instanceof DiaryBaseView) {
                    item.put("type", ((DiaryBaseView) view).getViewType());

                    item.put("text", ((DiaryBaseView) view).getContent());

                    item.put("alpha", ((DiaryBaseView) view).getImgAlpha() + "");
                    if (view instanceof DiaryImageView) {
                        if (TextUtils.isEmpty(map.get(((DiaryImageView) view).getImagePath() + view.getId())) || ((DiaryImageView) view).getImagePath().contains("http")) {
                            item.put("image", ((DiaryImageView) view).getImagePath());
                        } else {
                            item.put("image", Utils.getAbsoluteUrl(map.get(((DiaryImageView) view).getImagePath() + view.getId())));
                        }
                    } else if (view instanceof DiaryStickerView) {
                        item.put("image", ((DiaryStickerView) view).getImagePath());
                        // Missing sticker id and type are written as empty strings, and a missing
                        // discolor as "0". This keeps every key present in the output.
                        item.put("pasterId", ((DiaryStickerView) view).id == null ? "" : ((DiaryStickerView) view).id);
                        item.put("pasterType", ((DiaryStickerView) view).strType == null ? "" : ((DiaryStickerView) view).strType);
                        item.put("discolor", ((DiaryStickerView) view).discolor == null ? "0" : ((DiaryStickerView) view).discolor);
                        item.put("pasterColor", ((DiaryStickerView) view).getImgColor());
                    }
                    item.put("imagePath", ((DiaryBaseView) view).getLocalImagePath());

                    item.put("fontType", ((DiaryBaseView) view).getFontType());

                    item.put("scale", ((DiaryBaseView) view).getImageScale());
                    item.put("rotate", ((DiaryBaseView) view).getImageDegree());

                    item.put("height", ((DiaryBaseView) view).getImageHeight());
                    item.put("width", ((DiaryBaseView) view).getImageWidth());

                    item.put("xRate", ((DiaryBaseView) view).getImageX());
                    item.put("yRate", ((DiaryBaseView) view).getImageY());

                    item.put("fontSize", ((DiaryBaseView) view).getFontSize());

                    item.put("fontColor", ((DiaryBaseView) view).getFontColor());

                    item.put("z_index", i);
                    item.put("id", view.getId());

                    item.put("orientation", ((DiaryBaseView) view).getFanStatus());

                    item.put("isBg", ((DiaryBaseView) view).getIsBg());

                    jsonArray.put(item);
                }
            }
            return jsonArray;
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            return new JSONArray();
        }
    }

    private JSONObject getContent() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("diaryBg", getBg());
            jsonObject.put("data", getDiaryData());
            jsonObject.put("laces", getLaces());
            // totalHeight is saved as a ratio to screen width, not in pixels, so it does not
            // depend on the device. For example, a height of 2160 on a 1080-wide screen gives 2.0.
            // The double operand keeps the division from truncating.
            double totalHeight = mBgHeight;
            // 总高度与屏幕宽度的比例
            double ratio = totalHeight / DiaryApplication.getWidth();
            jsonObject.put("totalHeight", ratio);
            return jsonObject;
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
        // Unlike getDiaryData, failure here returns null rather than an empty object.
        return null;
    }



    /**
     * 判断是否需要展示下载字体UI
     */
    private void checkFontShowDownloadUI() {
        // The font list is only requested when at least one font name was collected.
        if (!CommonUtils.isEmptyCollection(mNeedDownloadFontNameList)) {
            Map<String, String> map = new HashMap<>();
            map.put("name", getFontName());
            RetrofitHelper.getDiaryApi().diaryFontList(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        // A reCode of "0" means success. An empty data list leaves the download
                        // bar hidden. Network errors are only printed.
                        if (TextUtils.equals("0", entity.reCode)) {
                            if (!CommonUtils.isEmptyCollection(entity.data)) {
                                mNeedDownloadFontList.clear();
                                mNeedDownloadFontList.addAll(entity.data);
                                // This counts the fonts still to download. When it reaches 0 in
                                // the success callback, the bar is hidden.
                                mNeedDownloadFontCount = mNeedDownloadFontList.size();
                                initDownloadFontUI();
                            }
                        } else {
                            CustomToask.showToast(entity.reMsg);
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }
    }


    private void initDownloadFontUI() {
        mTopFontDownloadLL.setVisibility(View.VISIBLE);
        mFontDownloadRV.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mFontDownloadAdapter = new DiaryFontDownloadAdapter(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mFontDownloadAdapter);
        mFontDownloadRV.setAdapter(lRecyclerViewAdapter);
        mFontDownloadRV.setPullRefreshEnabled(false);
        mFontDownloadRV.setLoadMoreEnabled(false);
        mFontDownloadAdapter.setDataList(mNeedDownloadFontList);
        setMaxHeight();
        mFontDownloadAdapter.setDownloadSuccessListener((bean, position) -> {
            changeFontUI();
            // The row is removed 500 ms after the download succeeds, using the position reported
            // at that moment. Any exception in the removal is only printed.
            DiaryApplication.mApplication.postDelay(() -> {
                try {
                    // This counter is separate from the list size and only goes down here.
                    mNeedDownloadFontCount--;
                    if (mNeedDownloadFontCount == 0) {
                        mTopFontDownloadLL.setVisibility(View.GONE);
                    }
                    mNeedDownloadFontList.remove(position);
                    mFontDownloadAdapter.getDataList().remove(position);
                    mFontDownloadAdapter.notifyItemRemoved(position);
                    // Rows after the removed one are rebound so their positions stay current. For
                    // example, removing position 1 of 4 rebinds positions 1 and 2. Removing the
                    // last row needs no rebinding.
                    if (position != mFontDownloadAdapter.getDataList().size()) {
                        mFontDownloadAdapter.notifyItemRangeChanged(position, mFontDownloadAdapter.getDataList().size() - position);
                    }
                    setMaxHeight();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 500L);
        });
        mFontDownloadAdapter.setDownloadFailListener(() -> {
            mBottomErrorTV.setText(getString(R.string.font_download_fail_desc));
            mBottomFontDownloadErrorRL.setVisibility(View.VISIBLE);
        });
    }


    private void setMaxHeight() {
        // The list may take at most half of the screen height left after the status bar and 46dp.
        // Each row counts as 40dp, and the list uses whichever of the two heights is smaller. For
        // example, 3 rows at density 3 give 360px. The width of -1 is MATCH_PARENT.
        int maxHeight = (DiaryApplication.getHeight() - Utils.getStatusHeight(this) - DensityUtil.dip2px(46)) / 2;
        int detailTotalHeight = 0;
        for (int i = 0; i < mNeedDownloadFontList.size(); i++) {
            detailTotalHeight += DensityUtil.dip2px(40);
        }
        if (detailTotalHeight <= maxHeight) {
            maxHeight = detailTotalHeight;
        }
        // This is called again after each removal, so the list shrinks as fonts finish.
        mFontDownloadRV.setLayoutParams(new LinearLayout.LayoutParams(-1, maxHeight));
    }

    /**
     * 获取需要下载字体的名字，以逗号分隔
     */
    private String getFontName() {
        // Names are joined with commas and no trailing comma, so "a", "b" gives "a,b". An empty
        // list gives "".
        String fontNames = "";
        for (int i = 0; i < mNeedDownloadFontNameList.size(); i++) {
            String fontName = mNeedDownloadFontNameList.get(i);
            if (i < mNeedDownloadFontNameList.size() - 1) {
                fontNames += (fontName + ",");
            } else {
                fontNames += (fontName);
            }
        }
        return fontNames;
    }

    /**
     * Re-applies the collected fonts to their text views after a download. Views using the default
     * font are skipped. setFont is posted through the application rather than called inline.
     */
    private void changeFontUI() {
        for (DiaryBaseTextView diaryBaseTextView : mOtherFontMap.keySet()) {
            final String fontType = mOtherFontMap.get(diaryBaseTextView);
            if (!mContext.getString(R.string.default_font).equals(fontType)) {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        diaryBaseTextView.setFont(fontType);
                        setUseFontFailListener(diaryBaseTextView);
                    }
                });
            }
        }
    }

    private void setHeadBitmap(String headBitmap) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeadImage.getLayoutParams();
        layoutParams.width = DiaryApplication.getWidth();
        mHeadBitmap = Utils.getLocalBitmap(mACache, headBitmap);
        if (mHeadBitmap != null) {
            // Scales the image to screen width while keeping the bitmap's aspect ratio. For
            // example, a 750x150 bitmap on a 1080-wide screen gives ratio 5 and height 216. When
            // no bitmap loads, the view's image is left untouched.
            float ratio = (float) mHeadBitmap.getWidth() / mHeadBitmap.getHeight();
            layoutParams.height = (int) (layoutParams.width / ratio);
            mHeadImage.setLayoutParams(layoutParams);
            mHeadImage.setImageBitmap(mHeadBitmap);
        }
    }

    private void setFootBitmap(String footBitmap) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFootImage.getLayoutParams();
        layoutParams.width = DiaryApplication.getWidth();
        mFootBitmap = Utils.getLocalBitmap(mACache, footBitmap);
        if (mFootBitmap != null) {
            // Same aspect-ratio scaling as the header image: height = screen width / (bitmap width
            // / bitmap height).
            float ratio = (float) mFootBitmap.getWidth() / mFootBitmap.getHeight();
            layoutParams.height = (int) (layoutParams.width / ratio);
            mFootImage.setLayoutParams(layoutParams);
            mFootImage.setImageBitmap(mFootBitmap);
        }
    }

}
