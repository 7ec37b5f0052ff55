package com.melratec.mate.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.DiaryViewItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.utils.ACache;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryImageView;
import com.melratec.mate.widget.DiaryStickerView;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.MyScrollView;
import com.melratec.mate.widget.PenLine;
import com.melratec.mate.widget.Point;
import com.melratec.mate.widget.RectView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新建或编辑日记
 */
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    FrameLayout mRootView;

    private String mDatas;
    private ACache mACache;
    Context mContext;
    private int m_z_index = 0;

    private Map<String, String> map = new HashMap<>();
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;

    MyScrollView mScrollView;

    LinearLayout mBgBody;

    FrameLayout mBgView;

    FrameLayout mCustomBgView;

    private DiaryBgItem mDiaryBgItem;
    private int mType;
    private int mWidth;
    private Bitmap mBodyBitmap;
    private Map<DiaryBaseTextView, String> mOtherFontMap = new HashMap<>();
    private LaceLayout laceLayout = null;
    private Handler mHandler;

    /**
     * Rebuilds the whole diary from the JSON in mDatas. Any exception is reported and swallowed,
     * and views added before the failure stay on screen. The finally block dismisses the dialog on
     * both success and failure.
     */
    private void drawUI() {
        try {
            JSONObject jsonObject = new JSONObject(mDatas);
            float totalHeight = Float.parseFloat(JSONUtils.getString(jsonObject, "totalHeight", "0"));
            JSONObject jsonBg = JSONUtils.getJSONObject(jsonObject, "diaryBg", null);

            String backgroundColor = JSONUtils.getString(jsonBg, "backgroundColor", "");
            String bodyImageSign = JSONUtils.getString(jsonBg, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(jsonBg, "footImageSign", "");
            String previewImageSign = JSONUtils.getString(jsonBg, "previewImageSign", "");
            String headImageSign = JSONUtils.getString(jsonBg, "headImageSign", "");
            String headRate = JSONUtils.getString(jsonBg, "headRate", "0");
            String footRate = JSONUtils.getString(jsonBg, "footRate", "0");
            String is_new = JSONUtils.getString(jsonBg, "isNew", "");
            String name = JSONUtils.getString(jsonBg, "name", "");
            String unlockType = JSONUtils.getString(jsonBg, "unlockType", "");
            String price = JSONUtils.getString(jsonBg, "price", "");
            String id = JSONUtils.getString(jsonBg, "id", "");
            int bgColor = JSONUtils.getInt(jsonBg, "bgColor", 0);

            // The ".jpeg" part is cut from signs only when present. Other signs pass through
            // unchanged.
            if (bodyImageSign.contains(".jpeg")) {
                bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
            }

            if (headImageSign.contains(".jpeg")) {
                headImageSign = StringUtils.getFileNameNoEx(headImageSign);
            }

            if (footImageSign.contains(".jpeg")) {
                footImageSign = StringUtils.getFileNameNoEx(footImageSign);
            }

            mDiaryBgItem = new DiaryBgItem("", backgroundColor, bodyImageSign, "",
                    "", footImageSign, footRate , headImageSign, headRate, id,
                    previewImageSign, "", "", is_new, name, "", price,
                    "", "", "", unlockType, false, false);
            // totalHeight is a multiple of the screen width, and the cast truncates. For example,
            // 2.5 with width 1080 gives 2700 px.
            mBgHeight = (int)(totalHeight * DiaryApplication.getWidth());
            //切换成用户自定义模版高度
            changeBgHeight();
            addDiaryPrintSeparateLine();

            // All three containers get the same final height. Each cast must match the parent
            // layout type, or the ClassCastException ends the draw.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
            layoutParams.height = mBgHeight;
            mBgView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
            rllp.height = mBgHeight;
            mBgBody.setLayoutParams(rllp);

            FrameLayout.LayoutParams flLayoutParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            flLayoutParams.height = mBgHeight;
            mRootView.setLayoutParams(flLayoutParams);

            if (!TextUtils.isEmpty(bodyImageSign)) {
                mBodyBitmap = Utils.getLocalBitmap(mACache, Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImageSign));
            } else {
                mBodyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_bg_new);
            }
            //背景颜色非0说明需要去背景颜色的
            if (bgColor != 0) {
                setBg(null, bgColor,false);
            } else {
                Message msgHot = new Message();
                msgHot.what = 1;
                mHandler.sendMessage(msgHot);

                if (!TextUtils.isEmpty(headImageSign)) {
                    setHeadBitmap(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImageSign));
                }

                if (!TextUtils.isEmpty(footImageSign)) {
                    setFootBitmap(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImageSign));
                }
            }
            JSONArray jsonData = JSONUtils.getJSONArray(jsonObject, "data", null);
            JSONArray jsonLaces = JSONUtils.getJSONArray(jsonObject, "laces", null);

            // Counts every item and lace that will be loaded.
            m_z_index = jsonData.length() + jsonLaces.length();
            //填充数据
            for (int i = 0; i < jsonData.length(); i++) {
                JSONObject item = jsonData.getJSONObject(i);

                String type = JSONUtils.getString(item, "type", "");
                String fontType = JSONUtils.getString(item, "fontType", "");
                String text = JSONUtils.getString(item, "text", "");
                String image = JSONUtils.getString(item, "image", "");

                // Relative paths get DiaryApplication.referer and "/" in front, so "a.png" becomes
                // referer + "/a.png". Paths starting with "http" or "/" are kept as they are.
                if (!TextUtils.isEmpty(image) && !image.startsWith("http") && !image.startsWith("/")) {
                        image = DiaryApplication.referer + "/" + image;
                }

                // A non-numeric value makes parseFloat throw, which aborts drawing of every later
                // item and lace.
                float scale = Float.parseFloat(JSONUtils.getString(item, "scale", "0"));
                float rotate = Float.parseFloat(JSONUtils.getString(item, "rotate", "0"));
                float height = Float.parseFloat(JSONUtils.getString(item, "height", "0"));
                float width = Float.parseFloat(JSONUtils.getString(item, "width", "0"));
                float xRate = Float.parseFloat(JSONUtils.getString(item, "xRate", "0"));
                float yRate = Float.parseFloat(JSONUtils.getString(item, "yRate", "0"));
                float alpha = Float.parseFloat(JSONUtils.getString(item, "alpha", "1"));
                float fontSize = Float.parseFloat(JSONUtils.getString(item, "fontSize", String.valueOf(20.0f)));
                float fontSizeScale = Float.parseFloat(JSONUtils.getString(item, "fontSizeScale", "0"));

                int fontColor = JSONUtils.getInt(item, "fontColor", 0);
                JSONUtils.getInt(item, "z_index", 0);
                int itemId = JSONUtils.getInt(item, "id", 0);
                String orientation = JSONUtils.getString(item, "orientation", "0");
                //贴图相关的信息
                String pasterId = JSONUtils.getString(item, "pasterId", "");
                String pasterType = JSONUtils.getString(item, "pasterType", "");
                int pasterColor = JSONUtils.getInt(item, "pasterColor", 0);
                String discolor = JSONUtils.getString(item, "discolor", "0");

                // Text folds its scale into width, height and font size, then resets scale to 1 so
                // it is not applied again. For example, scale 2 and width 0.3 give 0.6, and
                // fontSize 20 gives 40. A nonzero fontSizeScale overrides this: 0.05 × 1080 px
                // width gives 54 px, converted to sp.
                if (type.equals("text")) {
                    width = scale * width;
                    height = scale * height;
                    if (fontSizeScale != 0) {
                        fontSize = DensityUtil.px2sp(mContext, fontSizeScale * DiaryApplication.getWidth());
                    } else {
                        fontSize = scale * fontSize;
                    }
                    scale = 1f;
                }
                int shadowColor = JSONUtils.getInt(item, "shadowColor", 0);
                boolean isBold = JSONUtils.getBoolean(item, "isBold", false);
                boolean isBg = JSONUtils.getBoolean(item, "isBg", false);

                String imagePath = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(image);

                // Type 5 uses the image value directly instead of a path in the download
                // directory.
                if (mType == 5){
                    imagePath = image;
                }

                // the element's position in the data array serves as its z-order
                DiaryViewItem diaryViewItem = new DiaryViewItem(type, text, image, imagePath, fontType,
                        scale, rotate, height, width, xRate, yRate, fontSize, fontColor, i, itemId,
                        orientation, alpha, shadowColor, isBold, isBg);

                if (type.equals("photo")) {
                    DiaryImageView imageView = new DiaryImageView(mContext, 1, diaryViewItem, mScrollView, mRootView, mCustomBgView);
                    // Photos flagged as background go into the custom background layer, beneath
                    // the other items.
                    if (isBg) {
                        mCustomBgView.addView(imageView);
                    } else {
                        mRootView.addView(imageView);
                    }
                    imageView.setDiaryItemViewListener(this);
                    imageView.setEditable(false);

                    // The view id is part of the key, so the same image used twice gets two
                    // entries. The value holds the URL only for remote images and is empty
                    // otherwise.
                    int viewId = View.generateViewId();
                    imageView.setId(viewId);
                    // Both coordinates are scaled by mWidth, so yRate is a fraction of the width,
                    // not of the height. For example, xRate 0.5 and yRate 1.2 with mWidth 1080
                    // give a center of (540, 1296).
                    imageView.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));

                    if (image.contains("http")) {
                        map.put(image + viewId, image);
                    } else {
                        map.put(image + viewId, "");
                    }
                } else if (type.equals("text")) {

                    DiaryBaseTextView textView = new DiaryBaseTextView(mContext, 3, diaryViewItem, mScrollView, mRootView, mCustomBgView);
                    textView.setTextWidth((int)(mWidth * width));
                    mRootView.addView(textView);
                    textView.setDiaryItemViewListener(this);
                    textView.setEditable(false);
                    textView.setId(View.generateViewId());
                    textView.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));
                    mOtherFontMap.put(textView, fontType);
                } else if (type.equals("sticker")) {
                    if (!TextUtils.isEmpty(diaryViewItem.image) && diaryViewItem.image.contains("/storage/emulated/0/Android/data/com.leku.diary/files/download/")){
                        diaryViewItem.image = Utils.getImage(diaryViewItem.image);
                    }
                    DiaryStickerView stickerView = new DiaryStickerView(mContext, 6, diaryViewItem, mScrollView, mRootView, mCustomBgView);
                    stickerView.setDiaryItemViewListener(this);
                    stickerView.setEditable(false);
                    stickerView.setId(View.generateViewId());
                    stickerView.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));
                    // Sticker fields are overwritten only by non-empty values. discolor defaults
                    // to "0", so it is always set unless the JSON gives an empty string.
                    if (!TextUtils.isEmpty(pasterId)){
                        stickerView.id = pasterId;
                    }
                    if (!TextUtils.isEmpty(pasterType)){
                        stickerView.strType = pasterType;
                    }
                    if (!TextUtils.isEmpty(discolor)){
                        stickerView.discolor = discolor;
                    }
                    stickerView.setImgColor(pasterColor);
                    mRootView.addView(stickerView);
                }
            }
            //绘制线条
            for (int i = 0; i < jsonLaces.length(); i++) {
                // A new layout is made per lace, so the field ends up holding only the last one.
                laceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
                laceLayout.setDiaryItemViewListener(this);
                JSONObject object = jsonLaces.getJSONObject(i);
                JSONArray jsonPoints = JSONUtils.getJSONArray(object, "points", null);
                JSONArray jsonSigns = JSONUtils.getJSONArray(object, "signs", null);
                int zIndex = JSONUtils.getInt(object, "z_index", 0);
                List<String> signs = new ArrayList<>();
                for (int j = 0; j < jsonSigns.length(); j++) {
                    signs.add(jsonSigns.getString(j));
                }
                int type = JSONUtils.getInt(object, "type", 0);

                JSONObject jsonLightPen = JSONUtils.getJSONObject(object, "lightPen", null);
                int lightColor = JSONUtils.getInt(jsonLightPen, "lightColor", 0);
                double lineOpacity = JSONUtils.getDouble(object, "lineOpacity", 0.5);
                float rotate = Float.parseFloat(JSONUtils.getString(object, "rotate", "0"));
                float laceScale = Float.parseFloat(JSONUtils.getString(object, "lacescale", "1"));
                double scale = JSONUtils.getDouble(object, "scale", 0.3);
                //画笔
                //普通画笔，彩色画笔,彩虹笔
                String cate = JSONUtils.getString(object, "cate", "normal");
                String rainbowColors = JSONUtils.getString(object, "rainbowColors", "normal");
                laceLayout.setType(type);
                laceLayout.setScale(scale);

                if (type == 1){
                    //手工笔
                    PenLine penLine = new PenLine();
                    //发光笔
                    penLine.setLightColor(lightColor);
                    penLine.setLightAlpha((float) lineOpacity);
                    laceLayout.setLightPen(penLine);
                    laceLayout.setPenType(cate);
                    laceLayout.setRainbowColors(rainbowColors);
                } else if (type == 0 || type == 2){
                    //覆色的透明度。。
                    if (cate.equals("colorlace")) {
                        // lineOpacity is read again here as the lace alpha, and lightColor doubles
                        // as the overlay color.
                        float lineHigh = Float.parseFloat(JSONUtils.getString(object, "lineOpacity", "0.5"));
                        laceLayout.setDisColor(lightColor);
                        laceLayout.setLaceAlpha(lineHigh);
                    }
                    laceLayout.setFileName(Constants.DIARY_SD_DOWNLOAD);
                    laceLayout.setImagePaint(signs);
                }
                List<Point> sPoints = new ArrayList<>();
                List<Point> points = new ArrayList<>();
                for (int j = 0; j < jsonPoints.length(); j++) {
                    JSONObject jsonObject1 = jsonPoints.getJSONObject(j);
                    String xRate = JSONUtils.getString(jsonObject1, "x", "");
                    String yRate = JSONUtils.getString(jsonObject1, "y", "");
                    // Lace types 0 and 2 keep the raw point. Other types shift it up and left by
                    // half the lace size, so with size 40 a point at (500, 800) becomes (480,
                    // 780). The list at the bottom of the loop always keeps the unshifted point.
                    if (type == 2 || type == 0) {
                        sPoints.add(new Point(Float.parseFloat(xRate) * mWidth, Float.parseFloat(yRate) * mWidth));
                    } else {
                        // Rainbow strokes are 2.5 times mSize wide, so mSize 20 gives 50. The same
                        // width is set again for every point.
                        if (cate.equals("rainbow")){
                            laceLayout.setRainbowColors(rainbowColors);
                            laceLayout.setLaceWidth((int) (laceLayout.mSize * 2.5));
                        } else {
                            laceLayout.setLaceWidth(laceLayout.mSize);
                        }
                        sPoints.add(new Point(Float.parseFloat(xRate) * mWidth - laceLayout.getSize() / 2, Float.parseFloat(yRate) * mWidth - laceLayout.getSize() / 2));
                    }
                    points.add(new Point(Float.parseFloat(xRate) * mWidth, Float.parseFloat(yRate) * mWidth));
                }
                laceLayout.initExtraViews(sPoints);
                laceLayout.setImagePoints(points);
                laceLayout.rotateAndScale(rotate,laceScale);
                laceLayout.setEditable(false);
                //绘制线条的时候按z_index的顺序添加，保证线条之间的层级
                mRootView.addView(laceLayout,zIndex);
            }
            // This runs after every item is added, so the alpha reaches all of them.
            setAllPicAlpha();
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        } finally {
            dismissDialog();
        }
    }

    /**
     * Checks the file before upload and reports only the first failing condition, along with a
     * snapshot of the content. Nothing is returned, so the caller is never stopped. The content is
     * built outside the try, so an exception there reaches the caller.
     */
    private void sanityCheckPath(String fileToPath) {
        final String content = getContent().toString();
        try {
            if (fileToPath == null) {
                StatisticsUtils.reportError("上传七牛前图片数据检测,path为空", content);
                return;
            }
            File file = new File(fileToPath);
            if (!file.isFile()) {
                StatisticsUtils.reportError("上传七牛前图片数据检测,文件不存在或者不是一个文件", content);
                return;
            }
            long length = file.length();
            if (length == 0L) {
                StatisticsUtils.reportError("上传七牛前图片数据检测,文件内容为空", content);
                return;
            }
        } catch (final Exception e) {
            StatisticsUtils.reportError("上传七牛前图片数据检测," + e.getMessage(), content);
        }

    }
}
