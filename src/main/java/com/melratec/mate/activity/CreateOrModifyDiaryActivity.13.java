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
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.ArtistDiaryDetailEntity;
import com.melratec.mate.utils.ACache;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.JSONUtils;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    Context mContext;

    private String mDatas;

    private DiaryBgItem mDiaryBgItem;


    FrameLayout mRootView;
    FrameLayout mBgView;
    LinearLayout mBgBody;
    private Bitmap mBodyBitmap;
    private Handler mHandler;

    FrameLayout mCustomBgView;


    MyScrollView mScrollView;

    private int mWidth;
    private ArtistDiaryDetailEntity.DataBean.MatterBean mArtistBean;
    private int m_z_index = 0;
    private Map<String, String> map = new HashMap<>();
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;
    private ACache mACache;
    private String diaryid;
    private LaceLayout laceLayout = null;

    /**
     * The matter is used only when both reCode and busCode are "0" and matter is present. Unlike
     * the other loaders, diaryid is kept.
     */
    private void getArtistDiaryData() {
        RetrofitHelper.getDiaryApi().getArtistDiaryData(diaryid, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        diaryDetail -> {
                            if ("0".equals(diaryDetail.reCode) && diaryDetail.data != null && "0".equals(diaryDetail.data.busCode) && diaryDetail.data.matter != null) {
                                mArtistBean = diaryDetail.data.matter;
                                mDatas = mArtistBean.datas;
                                addDownloadFile();

                            }
                        }
                        , error -> {
                            error.printStackTrace();
                            // Only the error path dismisses the dialog here; a non-"0" reCode
                            // leaves it as it is.
                            dismissDialog();
                        });
    }

    /**
     * Loads diary content from the download endpoint and hands it to addDownloadFile on the main
     * thread.
     */
    private void getActDiaryData() {
        RetrofitHelper.getDiaryApi().download(diaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        diaryDetail -> {
                            if ("0".equals(diaryDetail.reCode) && diaryDetail.data != null) {
                                // diaryid is cleared once the data has arrived.
                                diaryid = "";

                                mDatas = diaryDetail.data.datas;
                                addDownloadFile();
                            }
                        }
                        , error -> {
                            error.printStackTrace();
                            dismissDialog();
                        });
    }

    /**
     * Multi diaries keep their JSON in data.content and go through addMultiDownloadFile instead.
     */
    private void getMultiDiaryData() {
        RetrofitHelper.getDiaryApi().getMultiDiaryData(diaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        diaryDetail -> {
                            if ("0".equals(diaryDetail.reCode) && diaryDetail.data != null) {
                                diaryid = "";
                                mDatas = diaryDetail.data.content;
                                addMultiDownloadFile();
                            }
                        }
                        , error -> {
                            error.printStackTrace();
                            dismissDialog();
                        });
    }

    /**
     * Rebuilds the read-only diary view from the JSON in mDatas. Height and positions are stored
     * as fractions of screen width. Any parse error stops the load, but views added before it stay
     * on screen.
     */
    private void getLocalData() {
        JSONObject obj;
        try {
            obj = new JSONObject(mDatas);
            float height;
            // 高度按屏幕宽度的比例保存
            height = Float.parseFloat(JSONUtils.getString(obj, "totalHeight", "0"));

            JSONObject mObject = JSONUtils.getJSONObject(obj, "diaryBg", null);
            String backgroundColor = JSONUtils.getString(mObject, "backgroundColor", "");
            String bodyImageSign = JSONUtils.getString(mObject, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(mObject, "footImageSign", "");
            String previewImageSign = JSONUtils.getString(mObject, "previewImageSign", "");
            String headImageSign = JSONUtils.getString(mObject, "headImageSign", "");
            String headRate = JSONUtils.getString(mObject, "headRate", "0");
            String footRate = JSONUtils.getString(mObject, "footRate", "0");

            String isNew = JSONUtils.getString(mObject, "isNew", "");
            String _name = JSONUtils.getString(mObject, "name", "");
            String unlockType = JSONUtils.getString(mObject, "unlockType", "");
            String _price = JSONUtils.getString(mObject, "price", "");
            String _bgId = JSONUtils.getString(mObject, "id", "");

            int bgColor = JSONUtils.getInt(mObject, "bgColor", 0);
            DiaryBgItem item = new DiaryBgItem("", backgroundColor, bodyImageSign, "", "", footImageSign, footRate, headImageSign, headRate, _bgId, previewImageSign, "", "", isNew, _name, "", _price, "", "", "", unlockType, false, false);
            mDiaryBgItem = item;
            // For example, a totalHeight of 1.5 on a 1080-px-wide screen gives mBgHeight 1620.
            mBgHeight = (int) (height * DiaryApplication.getWidth());
            //保存当前背景框高度

            changeBgHeight();
            addDiaryPrintSeparateLine();
            // 设置当前需要绘制图片的背景框
            LinearLayout.LayoutParams mparams = (LinearLayout.LayoutParams) mBgView.getLayoutParams();            // 取控件当前的布局参数
            mparams.height = mBgHeight;                // 将控件的高设成mBgHeight
            mBgView.setLayoutParams(mparams);
            RelativeLayout.LayoutParams mparams2 = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();            // 取控件当前的布局参数
            mparams2.height = mBgHeight;                // 将控件的高设成mBgHeight
            mBgBody.setLayoutParams(mparams2);

            FrameLayout.LayoutParams _mparams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();            // 取控件当前的布局参数
            _mparams.height = mBgHeight;                // 将控件的高设成mBgHeight
            mRootView.setLayoutParams(_mparams);
            // Without a body image sign, the bundled default background is used.
            if (!TextUtils.isEmpty(bodyImageSign)) {
                mBodyBitmap = Utils.getLocalBitmap(mACache, Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImageSign));
            } else {
                mBodyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_bg_new);
            }
            // A non-zero bgColor means a plain colour background, and the head and foot images are
            // not loaded. Otherwise, message 1 is posted, then the head and foot images are set if
            // their signs are present.
            if (bgColor != 0) {
                setBg(null, bgColor, false);
            } else {
                Message _message = new Message();
                _message.what = 1;
                mHandler.sendMessage(_message);
                if (!TextUtils.isEmpty(headImageSign)) {
                    setHeadBitmap(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImageSign));
                }
                if (!TextUtils.isEmpty(footImageSign)) {
                    setFootBitmap(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImageSign));
                }
            }

            JSONArray mArray = JSONUtils.getJSONArray(obj, "data", null);
            JSONArray iArray = JSONUtils.getJSONArray(obj, "laces", null);
            // If "data" or "laces" is absent and comes back null, this length call throws, and the
            // catch below abandons the rest of the load.
            m_z_index = mArray.length() + iArray.length();
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject mObject2 = mArray.getJSONObject(i);
                String type = JSONUtils.getString(mObject2, "type", "");
                String fontType = JSONUtils.getString(mObject2, "fontType", "");//字体类型
                String text = JSONUtils.getString(mObject2, "text", "");
                String image = JSONUtils.getString(mObject2, "image", "");
                // Relative image paths get the referer prefix. Values starting with "http" or "/"
                // are kept as they are.
                if (!TextUtils.isEmpty(image) && (!image.startsWith("http")) && (!image.startsWith("/"))) {
                    image = DiaryApplication.referer + "/" + image;
                }
                String imagePath = JSONUtils.getString(mObject2, "imagePath", "");
                float scale = Float.parseFloat(JSONUtils.getString(mObject2, "scale", "0"));
                float rotate = Float.parseFloat(JSONUtils.getString(mObject2, "rotate", "0"));
                float height2 = Float.parseFloat(JSONUtils.getString(mObject2, "height", "0"));
                float width = Float.parseFloat(JSONUtils.getString(mObject2, "width", "0"));
                float xRate = Float.parseFloat(JSONUtils.getString(mObject2, "xRate", "0"));
                float yRate = Float.parseFloat(JSONUtils.getString(mObject2, "yRate", "0"));
                float alpha = Float.parseFloat(JSONUtils.getString(mObject2, "alpha", "1"));
                float fontSize = Float.parseFloat(JSONUtils.getString(mObject2, "fontSize", String.valueOf(20.0F)));
                float fontSizeScale = Float.parseFloat(JSONUtils.getString(mObject2, "fontSizeScale", "0"));
                int fontColor = JSONUtils.getInt(mObject2, "fontColor", 0);
                JSONUtils.getInt(mObject2, "z_index", 0);
                int id = JSONUtils.getInt(mObject2, "id", 0);
                String orientation = JSONUtils.getString(mObject2, "orientation", "0");
                String pasterId = JSONUtils.getString(mObject2, "pasterId", "");
                String pasterType = JSONUtils.getString(mObject2, "pasterType", "");
                int pasterColor = JSONUtils.getInt(mObject2, "pasterColor", 0);
                String discolor = JSONUtils.getString(mObject2, "discolor", "0");
                // 文字的缩放直接折算到宽高和字号上
                if (type.equals("text")) {
                    width = width * scale;
                    height2 = height2 * scale;
                    if (fontSizeScale != 0) {
                        // A non-zero fontSizeScale is a ratio of screen width converted from px to
                        // sp. For example, 0.05 on a 1080-px screen is 54 px before conversion.
                        fontSize = DensityUtil.px2sp(mContext, fontSizeScale * DiaryApplication.getWidth());
                    } else {
                        fontSize = fontSize * scale;
                    }
                    // The scale has already been folded into the size and font, so reset it to 1
                    // to keep the view from scaling the text a second time.
                    scale = 1.0f;
                }

                int shadowColor = JSONUtils.getInt(mObject2, "shadowColor", 0);
                boolean isBold = JSONUtils.getBoolean(mObject2, "isBold", false);
                boolean isBg = JSONUtils.getBoolean(mObject2, "isBg", false);
                // The loop index i is passed as the item's order, so items stack in array order.
                DiaryViewItem item2 = new DiaryViewItem(type, text, image, imagePath, fontType, scale, rotate, height2, width, xRate, yRate, fontSize, fontColor, i, id, orientation, alpha, shadowColor, isBold, isBg);

                if (type.equals("photo")) {
                    DiaryImageView h = new DiaryImageView(mContext, 7, item2, mScrollView, mRootView, mCustomBgView);
                    // Background photos go into mCustomBgView instead of mRootView, below the
                    // other items.
                    if (isBg) {
                        mCustomBgView.addView(h);
                    } else {
                        mRootView.addView(h);
                    }
                    h.setDiaryItemViewListener(this);
                    h.setEditable(false);
                    int _id = View.generateViewId();
                    h.setId(_id);
                    // Both coordinates are multiplied by the width, because positions are saved
                    // relative to screen width. For example, with xRate 0.5, yRate 1.2 and mWidth
                    // 1080, the centre is (540, 1296).
                    float _width = xRate * mWidth;
                    float _height = yRate * mWidth;
                    PointF mp = new PointF(_width, _height);
                    h.setCenterPoint(mp);
                    // The key includes the view id, so two views showing the same image get
                    // separate entries. Only http images map to their URL; the rest map to an
                    // empty value.
                    if (image.contains("http")) {
                        map.put(image + _id, image);
                    } else {
                        map.put(image + _id, "");
                    }
                } else if (type.equals("text")) {
                    DiaryBaseTextView h = new DiaryBaseTextView(mContext, 3, item2, mScrollView, mRootView, mCustomBgView);
                    h.setTextWidth((int) (width * mWidth));
                    mRootView.addView(h);
                    h.setDiaryItemViewListener(this);
                    h.setEditable(false);
                    int _id = View.generateViewId();
                    h.setId(_id);
                    float _width = xRate * mWidth;
                    float _height = yRate * mWidth;
                    PointF mp = new PointF(_width, _height);
                    h.setCenterPoint(mp);
                } else if (type.equals("sticker")) {
                    DiaryStickerView h = new DiaryStickerView(mContext, 6, item2, mScrollView, mRootView, mCustomBgView);
                    mRootView.addView(h);
                    h.setDiaryItemViewListener(this);
                    h.setEditable(false);
                    int _id = View.generateViewId();
                    h.setId(_id);
                    if (!TextUtils.isEmpty(pasterId)) {
                        h.id = pasterId;
                    }
                    if (!TextUtils.isEmpty(pasterType)) {
                        h.strType = pasterType;
                    }
                    if (!TextUtils.isEmpty(discolor)) {
                        h.discolor = discolor;
                    }
                    h.setImgColor(pasterColor);
                    float _width = xRate * mWidth;
                    float _height = yRate * mWidth;
                    PointF mp = new PointF(_width, _height);
                    h.setCenterPoint(mp);
                }
            }

            //解析线条
            for (int j = 0; j < iArray.length(); j++) {
                laceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
                laceLayout.setDiaryItemViewListener(this);
                JSONObject mObject2 = iArray.getJSONObject(j);
                JSONArray iArray2 = JSONUtils.getJSONArray(mObject2, "points", null);
                JSONArray iArray3 = JSONUtils.getJSONArray(mObject2, "signs", null);
                List<String> signs = new ArrayList<>();
                int z_index = JSONUtils.getInt(mObject2, "z_index", 0);
                for (int e = 0; e < iArray3.length(); e++) {
                    signs.add(iArray3.getString(e));
                }
                int type = JSONUtils.getInt(mObject2, "type", 0);
                JSONObject obj1 = JSONUtils.getJSONObject(mObject2, "lightPen", null);
                int lightColor = JSONUtils.getInt(obj1, "lightColor", 0);
                double lineOpacity = JSONUtils.getDouble(mObject2, "lineOpacity", 0.5);
                float rotate = Float.parseFloat(JSONUtils.getString(mObject2, "rotate", "0"));
                float lacescale = Float.parseFloat(JSONUtils.getString(mObject2, "lacescale", "1"));
                double scale = JSONUtils.getDouble(mObject2, "scale", 0.3);
                String cate = JSONUtils.getString(mObject2, "cate", "normal");
                String rainbowColors = JSONUtils.getString(mObject2, "rainbowColors", "");
                laceLayout.setType(type);
                laceLayout.setScale(scale);
                // Type 1 is a light pen whose colour and opacity come from lightPen and
                // lineOpacity. Types 0 and 2 draw the sign images from the download folder.
                if (type == 1) {
                    PenLine mPenLine = new PenLine();
                    mPenLine.setLightColor(lightColor);
                    mPenLine.setLightAlpha((float) lineOpacity);
                    laceLayout.setLightPen(mPenLine);
                    laceLayout.setPenType(cate);
                } else if (type == 0 || type == 2) {
                    if (cate.equals("colorlace")) {//如果是颜色
                        // Color laces read lineOpacity again as a string with the same 0.5
                        // default.
                        float lineopacity = Float.parseFloat(JSONUtils.getString(mObject2, "lineOpacity", "0.5"));
                        laceLayout.setDisColor(lightColor);
                        laceLayout.setLaceAlpha(lineopacity);
                        laceLayout.setPenType(cate);
                    }
                    laceLayout.setFileName(Constants.DIARY_SD_DOWNLOAD);
                    laceLayout.setImagePaint(signs);
                }

                List<Point> ePoints = new ArrayList<Point>();
                List<Point> imagePoint = new ArrayList<Point>();
                for (int k = 0; k < iArray2.length(); k++) {
                    JSONObject obj2 = iArray2.getJSONObject(k);
                    String x = JSONUtils.getString(obj2, "x", "");
                    String y = JSONUtils.getString(obj2, "y", "");
                    // 图片的线条
                    if (type == 2 || type == 0) {
                        // Image laces (types 0 and 2) use the point as given, without the brush
                        // offset.
                        ePoints.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                    } else {
                        if (!cate.equals("rainbow")) {
                            laceLayout.setLaceWidth(laceLayout.mSize);
                        } else {
                            laceLayout.setRainbowColors(rainbowColors);
                            // A rainbow pen is 2.5 times the normal width, so an mSize of 20 gives
                            // 50.
                            laceLayout.setLaceWidth((int) (laceLayout.mSize * 2.5));
                        }
                        // Light-pen points are shifted by half the brush size, so the stored point
                        // becomes the brush centre. For example, with size 50, a point at (540,
                        // 300) is drawn from (515, 275).
                        ePoints.add(new Point(Float.parseFloat(x) * mWidth - laceLayout.getSize() / 2, Float.parseFloat(y) * mWidth - laceLayout.getSize() / 2));
                    }
                    imagePoint.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));

                }
                laceLayout.initExtraViews(ePoints);
                laceLayout.setImagePoints(imagePoint);
                laceLayout.rotateAndScale(rotate, lacescale);
                laceLayout.setEditable(false);
                // Laces are inserted at their saved z_index, after all data items are already in
                // mRootView, so they interleave with them in saved order. An index above the
                // current child count makes addView throw, and the remaining laces are skipped.
                mRootView.addView(laceLayout, z_index);
            }
            // Runs after every item and lace has been added.
            setAllPicAlpha();
        } catch (Exception e) {
            // Errors are reported to analytics as well as printed; nothing is shown to the user.
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
    }

}
