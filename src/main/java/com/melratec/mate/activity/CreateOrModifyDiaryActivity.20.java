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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.DiaryViewItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.BaseViewProperty;
import com.melratec.mate.bean.ImageViewProperty;
import com.melratec.mate.bean.TemplateProperty;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryBaseView;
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

public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener,
        View.OnClickListener, RectView.EndListener
{
    LinearLayout mBgBody;
    FrameLayout mBgView;
    FrameLayout mRootView;
    FrameLayout mCustomBgView;
    ImageView mFootImage;
    ImageView mHeadImage;
    MyScrollView mScrollView;
    private Bitmap mBodyBitmap;
    private DiaryBgItem mDiaryBgItem;
    private int mWidth;
    Context mContext;
    private int m_z_index = 0;
    private LaceLayout laceLayout = null;
    /**
     * Maps image URL plus view id to the remote URL, or to an empty string for local images.
     */
    private Map<String, String> map = new HashMap<String, String>();
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;
    // 需要下载的字体名称列表
    private List<String> mNeedDownloadFontNameList = new ArrayList<String>();

    private Handler mHandler;

    /**
     * Each text view loaded from a template, mapped to its font name.
     */
    private Map<DiaryBaseTextView, String> mOtherFontMap = new HashMap<DiaryBaseTextView, String>();

    private void setTemplate(final String jsonData)
    {
        try
        {
            // Cleared so fonts queued by a previously loaded template are not carried over.
            mNeedDownloadFontNameList.clear();
            JSONObject jsonObj = new JSONObject(jsonData);
            String totalHeight = JSONUtils.getString(jsonObj, "totalHeight", "0");
            float nHeight = Float.parseFloat(totalHeight);
            JSONObject diaryBgObj = JSONUtils.getJSONObject(jsonObj, "diaryBg", null);
            String backgroundColor = JSONUtils.getString(diaryBgObj, "backgroundColor", "");
            String bodyImageSign = JSONUtils.getString(diaryBgObj, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBgObj, "footImageSign", "");
            String previewImageSign = JSONUtils.getString(diaryBgObj, "previewImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBgObj, "headImageSign", "");
            String headRate = JSONUtils.getString(diaryBgObj, "headRate", "0");
            String footRate = JSONUtils.getString(diaryBgObj, "footRate", "0");
            String name = JSONUtils.getString(diaryBgObj, "name", "");
            String unlockType = JSONUtils.getString(diaryBgObj, "unlockType", "");
            int bgColor = JSONUtils.getInt(diaryBgObj, "bgColor", 0);
            // Only names containing ".jpeg" pass through getFileNameNoEx; other extensions are
            // kept as given.
            if (bodyImageSign.contains(".jpeg"))
            {
                bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
            }
            if (headImageSign.contains(".jpeg"))
            {
                headImageSign = StringUtils.getFileNameNoEx(headImageSign);
            }
            if (footImageSign.contains(".jpeg"))
            {
                footImageSign = StringUtils.getFileNameNoEx(footImageSign);
            }
            mDiaryBgItem = new DiaryBgItem("", backgroundColor, bodyImageSign, "", "", footImageSign, footRate,
                    headImageSign, headRate, "", previewImageSign, "", "", "", name, "", "", "", "", "", unlockType,
                    false, false);
            // totalHeight is also a fraction of the screen width; 1.5 on a 1080 px screen gives
            // 1620, and the cast truncates. It must be set before changeBgHeight and the three
            // layout heights below use it.
            mBgHeight = (int) (nHeight * DiaryApplication.getWidth());

            changeBgHeight();
            addDiaryPrintSeparateLine();
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
            llp.height = mBgHeight;
            mBgView.setLayoutParams(llp);

            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
            rlp.height = mBgHeight;
            mBgBody.setLayoutParams(rlp);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            lp.height = mBgHeight;
            mRootView.setLayoutParams(lp);
            // A nonzero bgColor takes precedence over the background item.
            if (bgColor != 0)
            {
                setBg(null, bgColor, false);
            } else
            {
                setBg(mDiaryBgItem, 0, false);
            }
            mRootView.removeAllViews();
            mCustomBgView.removeAllViews();

            JSONArray data = JSONUtils.getJSONArray(jsonObj, "data", null);
            JSONArray laces = JSONUtils.getJSONArray(jsonObj, "laces", null);
            // Both arrays must be present; if either key yields the null default, length() throws,
            // and the catch below abandons the whole template.
            m_z_index = data.length() + laces.length();
            for (int i = 0; i < data.length(); i++)
            {
                JSONObject tempObj = data.getJSONObject(i);
                String type = JSONUtils.getString(tempObj, "type", "");
                String strFontType = JSONUtils.getString(tempObj, "fontType", "");
                String strText = JSONUtils.getString(tempObj, "text", "");
                String strUrl = JSONUtils.getString(tempObj, "image", "");
                // A relative image path gets the referer prepended, so "img/a.png" becomes referer
                // + "/img/a.png". Values starting with "http" or "/" are left unchanged.
                if (!TextUtils.isEmpty(strUrl) && !strUrl.startsWith("http") && !strUrl.startsWith("/"))
                {
                    strUrl = DiaryApplication.referer + "/" + strUrl;
                }
                // A non-numeric value here throws NumberFormatException and stops the whole
                // template, not just this item.
                float scale = Float.parseFloat(JSONUtils.getString(tempObj, "scale", "0"));
                float rotation = Float.parseFloat(JSONUtils.getString(tempObj, "rotate", "0"));
                float height = Float.parseFloat(JSONUtils.getString(tempObj, "height", "0"));
                float width = Float.parseFloat(JSONUtils.getString(tempObj, "width", "0"));
                float xRate = Float.parseFloat(JSONUtils.getString(tempObj, "xRate", "0"));
                float yRate = Float.parseFloat(JSONUtils.getString(tempObj, "yRate", "0"));
                float alpha = Float.parseFloat(JSONUtils.getString(tempObj, "alpha", "1"));
                float fontSize = Float.parseFloat(JSONUtils.getString(tempObj, "fontSize", String.valueOf(20.0F)));
                float fontSizeScale = Float.parseFloat(JSONUtils.getString(tempObj, "fontSizeScale", "0"));
                int color_type = JSONUtils.getInt(tempObj, "fontColor", 0);
                // the stored z_index is read but the item's position in the list is used instead
                JSONUtils.getInt(tempObj, "z_index", 0);
                int viewId = JSONUtils.getInt(tempObj, "id", 0);
                String toolsType = JSONUtils.getString(tempObj, "orientation", "0");
                String pasterId = JSONUtils.getString(tempObj, "pasterId", "");
                String pasterType = JSONUtils.getString(tempObj, "pasterType", "");
                int pasterColor = JSONUtils.getInt(tempObj, "pasterColor", 0);
                String discolor = JSONUtils.getString(tempObj, "discolor", "0");
                // Text items fold scale into their width, height and font size, then reset scale
                // to 1 so it is not applied again. For example, width 0.4 and scale 1.5 give 0.6,
                // and font size 20 becomes 30.
                if (type.equals("text"))
                {
                    width = width * scale;
                    height = height * scale;
                    if (fontSizeScale != 0)
                    {
                        // fontSizeScale is a fraction of the screen width and takes precedence
                        // over fontSize. For example, 0.05 on a 1080 px screen gives 54 px, which
                        // is then converted to sp.
                        fontSize = DensityUtil.px2sp(mContext, fontSizeScale * DiaryApplication.getWidth());
                    } else
                    {
                        fontSize = fontSize * scale;
                    }
                    scale = 1;
                }
                int shadowColor = JSONUtils.getInt(tempObj, "shadowColor", 0);
                boolean isBold = JSONUtils.getBoolean(tempObj, "isBold", false);
                boolean isBg = JSONUtils.getBoolean(tempObj, "isBg", false);
                DiaryViewItem diaryItem = new DiaryViewItem(type, strText, strUrl,
                        Constants.DIARY_SD_DOWNLOAD + Utils.getImage(strUrl), strFontType, scale, rotation, height,
                        width, xRate, yRate, fontSize, color_type, i, viewId, toolsType,
                        alpha, shadowColor, isBold, isBg);
                if (type.equals("photo"))
                {
                    DiaryImageView view = new DiaryImageView(mContext, 1, diaryItem,
                            mScrollView, mRootView, mCustomBgView);
                    // Photos marked isBg go into the custom background container; all other items
                    // go into mRootView.
                    if (isBg)
                    {
                        mCustomBgView.addView(view);
                    } else
                    {
                        mRootView.addView(view);
                    }
                    view.setDiaryItemViewListener(this);

                    view.setEditable(false);
                    int id = DiaryImageView.generateViewId();
                    view.setId(id);//取了个id
                    // Both coordinates are multiplied by mWidth, so yRate is a fraction of the
                    // width, not of the height. With xRate 0.5, yRate 1.2 and mWidth 1080 the
                    // centre is (540, 1296).
                    view.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));
                    if (strUrl.contains("http"))
                    {
                        // The key joins the URL with the new view id, so the same image used by
                        // two views gets two entries. Only values containing "http" keep the URL;
                        // others store an empty string.
                        map.put(strUrl + id, strUrl);
                    } else
                    {
                        map.put(strUrl + id, "");
                    }
                } else if (type.equals("text"))
                {
                    DiaryBaseTextView view = new DiaryBaseTextView(mContext, 3, diaryItem,
                            mScrollView, mRootView, mCustomBgView);
                    view.setTextWidth((int) (width * mWidth));
                    mRootView.addView(view);
                    view.setDiaryItemViewListener(this);
                    view.setEditable(false);

                    view.setId(DiaryBaseTextView.generateViewId());//取了个id
                    view.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));
                    // A font is queued only if its .ttf is not in the download directory, it is
                    // not the default font, and it is not already listed, so the list holds no
                    // duplicates.
                    if (!Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + strFontType + ".ttf")
                            && !getString(R.string.default_font).equals(strFontType)
                            && !mNeedDownloadFontNameList.contains(strFontType))
                    {
                        mNeedDownloadFontNameList.add(strFontType);
                    }
                    // Every text view is recorded with its font name, whether or not that font
                    // needs a download.
                    mOtherFontMap.put(view, strFontType);
                } else if (type.equals("sticker"))
                {
                    DiaryStickerView view = new DiaryStickerView(mContext, 6, diaryItem,
                            mScrollView, mRootView, mCustomBgView);
                    mRootView.addView(view);
                    view.setDiaryItemViewListener(this);
                    view.setEditable(false);
                    view.setId(DiaryStickerView.generateViewId());//取了个id
                    view.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));
                    if (!TextUtils.isEmpty(pasterId))
                    {
                        view.id = pasterId;
                    }
                    if (!TextUtils.isEmpty(pasterType))
                    {
                        view.strType = pasterType;
                    }
                    // discolor defaults to "0", so when the key is absent the sticker still gets
                    // "0". pasterId and pasterType are only overwritten when given.
                    if (!TextUtils.isEmpty(discolor))
                    {
                        view.discolor = discolor;
                    }
                    view.setImgColor(pasterColor);
                }
            }

            for (int i = 0; i < laces.length(); i++)
            {
                // Each lace gets its own layout; the field is left holding the last one.
                laceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
                laceLayout.setDiaryItemViewListener(this);

                JSONObject tempObj = laces.getJSONObject(i);
                JSONArray points = JSONUtils.getJSONArray(tempObj, "points", null);
                // signs is read for every lace type, including type 1, so a lace without it aborts
                // the load through the catch.
                JSONArray signs = JSONUtils.getJSONArray(tempObj, "signs", null);

                List<String> signList = new ArrayList<>();
                for (int j = 0; j < signs.length(); j++)
                {
                    signList.add(signs.getString(j));
                }

                int type = JSONUtils.getInt(tempObj, "type", 0);
                JSONObject lightPen = JSONUtils.getJSONObject(tempObj, "lightPen", null);
                int lightColor = JSONUtils.getInt(lightPen, "lightColor", 0);
                double lineOpacity = JSONUtils.getDouble(tempObj, "lineOpacity", 0.5);
                int zIndex = JSONUtils.getInt(tempObj, "z_index", 0);
                float rotate = Float.parseFloat(JSONUtils.getString(tempObj, "rotate", "0"));
                float scale = Float.parseFloat(JSONUtils.getString(tempObj, "lacescale", "1"));
                // The JSON key "scale" feeds the stroke width, while "lacescale" is the scale
                // passed to rotateAndScale.
                double strokeWidth = JSONUtils.getDouble(tempObj, "scale", 0.3);

                String strPenType = JSONUtils.getString(tempObj, "cate", "normal");
                String strRainbowColors = JSONUtils.getString(tempObj, "rainbowColors", "");

                laceLayout.setType(type);
                // Type 1 is drawn with a light pen. Types 0 and 2 paint the sign images from the
                // download directory.
                if (type == 1)
                {
                    PenLine mPenLine = new PenLine();
                    mPenLine.setLightColor(lightColor);
                    mPenLine.setLightAlpha((float) lineOpacity);
                    laceLayout.setLightPen(mPenLine);
                    laceLayout.setPenType(strPenType);
                } else if (type == 0 || type == 2)
                {
                    laceLayout.setFileName(Constants.DIARY_SD_DOWNLOAD);
                    laceLayout.setImagePaint(signList);
                }
                List<Point> sPoints = new ArrayList<>();
                List<Point> iPoints = new ArrayList<>();
                if (points != null)
                {
                    for (int j = 0; j < points.length(); j++)
                    {
                        JSONObject subTemp = points.getJSONObject(j);
                        String x = JSONUtils.getString(subTemp, "x", "");
                        String y = JSONUtils.getString(subTemp, "y", "");
                        if (type == 2 || type == 0)
                        {
                            sPoints.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                        } else
                        {
                            // The lace width is set on every point, and before getSize() is read
                            // on the next line. Rainbow pens use 2.5 times mSize, so mSize 20
                            // gives 50.
                            if (strPenType.equals("rainbow"))
                            {
                                laceLayout.setRainbowColors(strRainbowColors);
                                laceLayout.setLaceWidth((int) (laceLayout.mSize * 2.5));
                            } else
                            {
                                laceLayout.setLaceWidth(laceLayout.mSize);
                            }
                            // For lace types other than 0 and 2, each point is shifted up and left
                            // by half the lace size. With x 0.5, mWidth 1080 and size 40 this
                            // gives 540 - 20 = 520. The unshifted value goes to iPoints below.
                            sPoints.add(new Point(Float.parseFloat(x) * mWidth - laceLayout.getSize() / 2, Float.parseFloat(y) * mWidth - laceLayout.getSize() / 2));
                        }
                        iPoints.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                    }
                }

                laceLayout.setScale(strokeWidth);
                laceLayout.initExtraViews(sPoints);
                laceLayout.setImagePoints(iPoints);
                laceLayout.rotateAndScale(rotate, scale);
                laceLayout.setEditable(false);
                // Laces go in at their stored z_index while data items are appended in list order.
                // ViewGroup.addView rejects an index above the current child count, so zIndex must
                // lie between 0 and the number of views already added, or be -1 to append.
                mRootView.addView(laceLayout, zIndex);
            }

            // Runs after every view has been added, so all pictures receive the alpha.
            setAllPicAlpha();
            checkFontShowDownloadUI();
        } catch (Exception e)
        {
            // Any parse or layout failure is reported, and a draft is saved if the diary changed.
            // The dialog is dismissed either way.
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            if (diaryIsChanged())
            {
                saveDraft();
            }
        } finally
        {
            dismissDialog();
        }
    }

    // addOrRevokeType 0 restores the old state of the template, 1 the new one
    private void revokeOrRestoreTemplate(TemplateProperty property, int addOrRevokeType)
    {
        // 0 selects the old state; any other value takes the new height, background and colour.
        // Only 1 selects the new view list, so other values restore no views.
        double nHeight = addOrRevokeType == 0 ? property.getTotalHeight() : property.getNewTotalHeight();
        mDiaryBgItem = addOrRevokeType == 0 ? property.getDiaryBg() : property.getNewBg();
        mBgHeight = (int) (nHeight * DiaryApplication.getWidth());

        changeBgHeight();
        addDiaryPrintSeparateLine();
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
        llp.height = mBgHeight;
        mBgView.setLayoutParams(llp);

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
        rlp.height = mBgHeight;
        mBgBody.setLayoutParams(rlp);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        lp.height = mBgHeight;
        mRootView.setLayoutParams(lp);
        // A nonzero custom colour takes precedence over the background item.
        if (addOrRevokeType == 0 ? property.getOldCustomBgColor() != 0 : property.getCustomBgColor() != 0)
        {
            setBg(null, addOrRevokeType == 0 ? property.getOldCustomBgColor() : property.getCustomBgColor(), false);
        } else
        {
            if (mDiaryBgItem != null)
            {
                setBg(mDiaryBgItem, 0, false);
            } else
            {
                // With neither a colour nor a background item, the default bitmap is used and the
                // head and foot images are cleared.
                mBodyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_bg_new);

                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
                mHeadImage.setImageBitmap(null);
                mFootImage.setImageBitmap(null);
            }
        }
        // Clearing both containers detaches any stored views that are still shown there. Without
        // this, adding them again would throw because they would already have a parent.
        mRootView.removeAllViews();
        mCustomBgView.removeAllViews();

        if (property != null)
        {
            List<BaseViewProperty> views = new ArrayList<>();
            if (addOrRevokeType == 0 && property.getBaseViewProperties() != null)
            {
                views.addAll(property.getBaseViewProperties());
            } else if (addOrRevokeType == 1 && property.getNewBaseViewProperties() != null)
            {
                views.addAll(property.getNewBaseViewProperties());
            }
            for (int i = 0; i < views.size(); i++)
            {
                BaseViewProperty viewProperty = views.get(i);
                // For a DiaryBaseView the property must be an ImageViewProperty, or this cast
                // throws ClassCastException.
                if (viewProperty.getView() instanceof DiaryBaseView)
                {
                    if (((ImageViewProperty) viewProperty).isBg())
                    {
                        mCustomBgView.addView(viewProperty.getView());
                    } else
                    {
                        mRootView.addView(viewProperty.getView());
                    }
                    ((DiaryBaseView) viewProperty.getView()).
                            setCenterPoint(new PointF(viewProperty.getxRate() * mWidth, viewProperty.getyRate() * mWidth));
                } else if (viewProperty.getView() instanceof DiaryBaseTextView)
                {
                    mRootView.addView(viewProperty.getView());
                    ((DiaryBaseTextView) viewProperty.getView()).
                            setCenterPoint(new PointF(viewProperty.getxRate() * mWidth, viewProperty.getyRate() * mWidth));
                } else if (viewProperty.getView() instanceof LaceLayout)
                {
                    // Laces are appended in list order and get no centre point.
                    mRootView.addView(viewProperty.getView());
                }
            }
        }
    }
}
