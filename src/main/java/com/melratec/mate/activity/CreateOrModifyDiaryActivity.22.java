package com.melratec.mate.activity;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.DiaryViewItem;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.BaseViewProperty;
import com.melratec.mate.bean.ImageViewProperty;
import com.melratec.mate.bean.LaceViewProperty;
import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.bean.TextViewProperty;
import com.melratec.mate.bean.common.ColorBean;
import com.melratec.mate.bean.common.CustomBgBean;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.DiaryImageView;
import com.melratec.mate.widget.DiaryStickerView;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.LaceLine;
import com.melratec.mate.widget.MyScrollView;
import com.melratec.mate.widget.PenLine;
import com.melratec.mate.widget.Point;
import com.melratec.mate.widget.RectView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements
        OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    MyScrollView mScrollView;

    FrameLayout mRootView;

    FrameLayout mCustomBgView;

    LinearLayout mFloorLayout;

    LinearLayout mDiaryTextBottomLayout;
    public static final String TAG = CreateOrModifyDiaryActivity.class.getSimpleName();

    private int m_z_index = 0;//在最上层的显示的下标

    ScrollIndicatorView mScrollIndicatorView;

    ImageView mTucengImg;

    ImageView mTransparency;

    RecyclerView mRvColor;

    CardView mAlphaColorLayout;

    ImageView mDeleteBg;
    private DiaryBgItem mDiaryBgItem;

    // 彩虹色获取
    private String rainbowColors;

    LinearLayout mBottomTransparencyLayout;

    View mRlColor;
    View mAlphaDivider;

    Context mContext;
    IndicatorSeekBar mSeekBarPic;
    int mAlphaLayoutClickType;
    View mCurrentView;

    private CustomBgBean mCustomBean;

    private Map<String, String> map = new HashMap<>();

    private int mWidth;

    private List<BaseViewProperty> mRevokeList;

    private List<BaseViewProperty> mRestoreList;

    int mCustomBgColor;


    /**
     * Records an undo entry for a change to a view's layer order.
     */
    private void changeIndex(View view, int type, int zIndex) {
        RevokeProperty revokeProperty = new RevokeProperty();
        // Holds the view's current position among its siblings, so undo can put it back.
        revokeProperty.setZ_index(getZ_index(view));
        if (view instanceof DiaryBaseView) {
            ImageViewProperty imageViewProperty = new ImageViewProperty();
            imageViewProperty.setProperties(view, type, zIndex, mDiaryBgItem, revokeProperty);
            mRevokeList.add(imageViewProperty);
        } else if (view instanceof DiaryBaseTextView) {
            TextViewProperty textViewProperty = new TextViewProperty();
            textViewProperty.setProperties(view, type, zIndex, mDiaryBgItem, revokeProperty);
            mRevokeList.add(textViewProperty);
        } else if (view instanceof LaceLayout) {
            LaceViewProperty laceViewProperty = new LaceViewProperty();
            LaceLayout laceLayout = (LaceLayout) view;
            ArrayList<Point> pointList = new ArrayList<>();
            // Points are copied into new objects so later edits to the live lace do not change
            // this undo snapshot.
            for (Point point : laceLayout.getPoints()) {
                pointList.add(new Point(point.getX(), point.getY()));
            }
            laceViewProperty.setProperties(view, type, zIndex, mDiaryBgItem, pointList, laceLayout.getCurrentLine().getSigns(), revokeProperty);
            mRevokeList.add(laceViewProperty);
        }
        setRevokeImg(true);
        // Any newly recorded step discards the redo history and disables the redo button.
        mRestoreList.clear();
        setRestoreImg(false);
    }

    @Override
    public void diaryChangeListener(View view, int type, RevokeProperty revokeProperty) {
        // Types 15, 17, 18 and 22 are matched before the view class, so for them the view argument
        // is ignored and only background state is recorded. Each saves a different subset: 15 adds
        // the custom colour, 18 saves only the background item, and 22 saves the custom bean
        // instead of the item.
        if (type == 15) {
            BaseViewProperty baseViewProperty = new BaseViewProperty();
            baseViewProperty.setType(type);
            baseViewProperty.setDiaryBgItem(mDiaryBgItem);
            baseViewProperty.setCustomBgColor(mCustomBgColor);
            baseViewProperty.setCustomBgList(getCustomBgList());
            mRevokeList.add(baseViewProperty);

        } else if (type == 17) {
            BaseViewProperty baseViewProperty = new BaseViewProperty();
            baseViewProperty.setType(type);
            baseViewProperty.setDiaryBgItem(mDiaryBgItem);
            baseViewProperty.setCustomBgList(getCustomBgList());
            mRevokeList.add(baseViewProperty);

        } else if (type == 18) {
            BaseViewProperty baseViewProperty = new BaseViewProperty();
            baseViewProperty.setType(type);
            baseViewProperty.setDiaryBgItem(mDiaryBgItem);
            mRevokeList.add(baseViewProperty);

        } else if (type == 22) {
            BaseViewProperty baseViewProperty = new BaseViewProperty();
            baseViewProperty.setType(type);
            baseViewProperty.setCustomBean(mCustomBean);
            baseViewProperty.setCustomBgList(getCustomBgList());
            mRevokeList.add(baseViewProperty);

        } else if (view instanceof DiaryBaseView) {
            ImageViewProperty imageViewProperty = new ImageViewProperty();
            imageViewProperty.setProperties(view, type, getZ_index(view), mDiaryBgItem, revokeProperty);
            // Background images also save the custom background list and bean, so undo can rebuild
            // the background layer.
            if (((DiaryBaseView) view).getIsBg()) {
                imageViewProperty.setCustomBgList(getCustomBgList());
                imageViewProperty.setCustomBean(mCustomBean);
            }
            mRevokeList.add(imageViewProperty);

        } else if (view instanceof DiaryBaseTextView) {
            TextViewProperty textViewProperty = new TextViewProperty();
            textViewProperty.setProperties(view, type, getZ_index(view), mDiaryBgItem, revokeProperty);
            mRevokeList.add(textViewProperty);

        } else if (view instanceof LaceLayout) {
            LaceViewProperty laceViewProperty = new LaceViewProperty();
            LaceLayout laceLayout = (LaceLayout) view;
            ArrayList<Point> pointList = new ArrayList<>();
            for (Point point : laceLayout.getPoints()) {
                pointList.add(new Point(point.getX(), point.getY()));
            }
            laceViewProperty.setProperties(view, type, getZ_index(view), mDiaryBgItem, pointList, laceLayout.getCurrentLine().getSigns(), revokeProperty);
            mRevokeList.add(laceViewProperty);
        }

        setRevokeImg(true);
        mRestoreList.clear();
        setRestoreImg(false);
    }

    /**
     * Background images are indexed among the children of mCustomBgView, and all other views among
     * the children of mRootView. A view not found among the children also yields 0, the same as
     * the bottom child.
     */
    private int getZ_index(View view) {
        int z_index = 0;
        if (view instanceof DiaryBaseView && ((DiaryBaseView) view).getIsBg()) {
            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                if (mCustomBgView.getChildAt(i).equals(view)) {
                    z_index = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                if (mRootView.getChildAt(i).equals(view)) {
                    z_index = i;
                    break;
                }
            }
        }
        return z_index;
    }


    /**
     * Shows the transparency panel for the selected photo or sticker view.
     */
    private void showAlphaUI() {
        if (null != mCurrentView && mCurrentView instanceof DiaryBaseView) {

            String type = ((DiaryBaseView) mCurrentView).getViewType();
            // Only photo and sticker views get the panel. Other DiaryBaseView types leave it as it
            // was.
            if ("photo".equals(type) || "sticker".equals(type)) {
                if (mCurrentView instanceof DiaryStickerView) {
                    // Only stickers whose discolor is "1" show the colour palette.
                    if (null != ((DiaryStickerView) mCurrentView).discolor && "1".equals(((DiaryStickerView) mCurrentView).discolor)) {
                        mRvColor.setVisibility(View.VISIBLE);
                        mRlColor.setVisibility(View.VISIBLE);
                        mDeleteBg.setVisibility(View.GONE);
                        mAlphaDivider.setVisibility(View.GONE);
                        mTransparency.setVisibility(View.VISIBLE);
                        // 设置背景色
                        if (null != mRvColor.getAdapter() && mRvColor.getAdapter() instanceof BaseQuickAdapter) {
                            List<ColorBean> data = ((BaseQuickAdapter) mRvColor.getAdapter()).getData();
                            for (ColorBean colorBean : data) {
                                colorBean.setSelected(false);
                                // Marks the palette entry whose resolved colour equals the
                                // sticker's current tint and clears all others.
                                if (((DiaryStickerView) mCurrentView).getImgColor() == ContextCompat.getColor(mContext, colorBean.getColor())) {
                                    colorBean.setSelected(true);
                                }
                                mRvColor.getAdapter().notifyDataSetChanged();
                            }
                        }
                    } else {
                        mRvColor.setVisibility(View.GONE);
                        mRlColor.setVisibility(View.GONE);
                        mDeleteBg.setVisibility(View.GONE);
                        mAlphaDivider.setVisibility(View.GONE);
                        mTransparency.setVisibility(View.VISIBLE);
                    }


                } else {
                    // Background images get a delete button instead of the transparency control.
                    if (((DiaryBaseView) mCurrentView).getIsBg()) {
                        mDeleteBg.setVisibility(View.VISIBLE);
                        mAlphaDivider.setVisibility(View.VISIBLE);
                        mRvColor.setVisibility(View.GONE);
                        mRlColor.setVisibility(View.GONE);
                        mTransparency.setVisibility(View.GONE);

                        mDeleteBg.setOnClickListener(view -> {
                            RevokeProperty revokeProperty = new RevokeProperty();
                            // The background list is captured before the view is removed, so the
                            // undo entry holds the state from before the delete.
                            revokeProperty.setCustomBgList(getCustomBgList());
                            mCustomBgView.removeView(mCurrentView);
                            mAlphaColorLayout.setVisibility(View.GONE);
                            mBottomTransparencyLayout.setVisibility(View.GONE);
                            diaryChangeListener(mCurrentView, 1, revokeProperty);
                            saveStepDraft();
                        });
                    } else {
                        mAlphaDivider.setVisibility(View.GONE);
                        mDeleteBg.setVisibility(View.GONE);
                        mRvColor.setVisibility(View.GONE);
                        mRlColor.setVisibility(View.GONE);
                        mTransparency.setVisibility(View.VISIBLE);
                    }


                }
                // 设置透明度
                mAlphaLayoutClickType = 0;
                mAlphaColorLayout.setVisibility(View.VISIBLE);
                mBottomTransparencyLayout.setVisibility(View.VISIBLE);
                // For example, alpha 0.35 gives progress 35. The cast truncates, so 0.355 also
                // gives 35.
                int progress = (int) (((DiaryBaseView) mCurrentView).getImgAlpha() * 100);
                mSeekBarPic.setProgress(progress);
                setSeekBarListener((DiaryBaseView) mCurrentView);
            }
        }
    }

    /**
     * Binds the seek bar to this view. Each call replaces the previous listener.
     */
    private void setSeekBarListener(final DiaryBaseView diaryBaseView) {
        mSeekBarPic.setOnSeekChangeListener(new OnSeekChangeListener() {
            // There is one instance per listener. Its alpha is overwritten at the start of each
            // drag, so the recorded step holds the value from before that drag.
            RevokeProperty revokeProperty = new RevokeProperty();

            @Override
            public void onSeeking(SeekParams seekParams) {
                DecimalFormat df = new DecimalFormat("0.00");
                // Rounded to two decimals: progress 37 gives 0.37.
                float alpha = Float.parseFloat(df.format(seekParams.progress / 100.0f));
                seekParams.seekBar.setIndicatorTextFormat("${PROGRESS} %");
                ImageView imageView = diaryBaseView.getImageView();
                if (imageView != null) {
                    imageView.setAlpha(alpha);
                    // The tint is reapplied only when a non-zero image colour is set.
                    if (diaryBaseView.getImgColor() != 0)
                        imageView.setImageDrawable(Utils.tintDrawable(imageView.getDrawable(), diaryBaseView.getImgColor()));
                    diaryBaseView.setAlpha(alpha);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                float imgAlpha = diaryBaseView.getImgAlpha();
                revokeProperty.setAlpha(imgAlpha);
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Only the end of a drag is recorded as one undo step (type 6), not each
                // intermediate seek.
                diaryChangeListener(diaryBaseView, 6, revokeProperty);
            }
        });
    }

    @Override
    public void onDiaryChangeListener() {
        saveStepDraft();
    }

    @Override
    public void onMoveListener() {
        if (mCurrentView instanceof DiaryBaseView) {
            DiaryBaseView currentView = (DiaryBaseView) mCurrentView;
            currentView.setFunVisible(false);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) mCurrentView;
            diaryBaseTextView.setFunVisible(false);
        } else if (mCurrentView instanceof LaceLayout) {
            LaceLayout currentView = (LaceLayout) mCurrentView;
            currentView.setFunVisible(false);
        }
    }

    @Override
    public void onUpListener() {
        if (mCurrentView instanceof DiaryBaseView) {
            DiaryBaseView currentView = (DiaryBaseView) mCurrentView;
            currentView.setFunVisible(true);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) mCurrentView;
            diaryBaseTextView.setFunVisible(true);
        } else if (mCurrentView instanceof LaceLayout) {
            LaceLayout currentView = (LaceLayout) mCurrentView;
            currentView.setFunVisible(true);
        }

    }

    @Override
    public void copy(View currentView) {
        if (currentView instanceof DiaryBaseTextView) {
            DiaryBaseTextView view = (DiaryBaseTextView) currentView;
            // The copy takes the current m_z_index, which is incremented afterwards so the next
            // item stacks above it.
            DiaryViewItem diaryTextViewItem1 = new DiaryViewItem(
                    view.getViewType(), view.getContent(), view.getImagePath(), view.getLocalImagePath(),
                    view.getFontType(), 1, view.getImageDegree(), view.getImageHeight(),
                    view.getImageWidth(), 0, 0, view.getFontSize(), view.getFontColor(), m_z_index, 0, "0",
                    1, view.getShadowColor(), view.getIsBold(), false);
            DiaryBaseTextView diaryTextView = new DiaryBaseTextView(mContext, 4, diaryTextViewItem1, mScrollView, mRootView, mCustomBgView);
            diaryTextView.setTextAlpha(view.getTextAlpha());
            diaryTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            diaryTextView.setDiaryItemViewListener(CreateOrModifyDiaryActivity.this);
            diaryTextView.setId(DiaryBaseTextView.generateViewId());
            mRootView.addView(diaryTextView);
            // The copy lands at the source position plus 10dp, so it does not cover the source
            // exactly. Both x and y are multiplied by mWidth: imageX 0.25 with mWidth 1080 gives
            // 270px plus 10dp.
            PointF pointF = new PointF(view.getImageX() * mWidth + DensityUtil.dip2px(10), view.getImageY() * mWidth + DensityUtil.dip2px(10));
            diaryTextView.setCenterPoint(pointF);
            m_z_index++;
            // This is recorded after addView so that getZ_index finds the copy in mRootView.
            diaryChangeListener(diaryTextView, 0, new RevokeProperty());

        } else if (currentView instanceof DiaryStickerView) {
            DiaryBaseView view = (DiaryBaseView) currentView;
            DiaryViewItem diaryItem = new DiaryViewItem(
                    view.getViewType(), "", view.getImagePath(), view.getLocalImagePath(),
                    "", view.getImageScale(), view.getImageDegree(), view.getImageHeight(),
                    view.getImageWidth(), 0, 0, 0, 0, m_z_index, 0, view.getFanStatus(), view.getImgAlpha(), 0, false, false);
            DiaryStickerView diaryStickerView = new DiaryStickerView(mContext, 5, diaryItem, mScrollView, mRootView, mCustomBgView);
            diaryStickerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            diaryStickerView.setDiaryItemViewListener(CreateOrModifyDiaryActivity.this);
            diaryStickerView.setId(DiaryStickerView.generateViewId());
            DiaryStickerView stickerView = (DiaryStickerView) currentView;
            // These fields are copied onto the new sticker directly, outside the DiaryViewItem.
            diaryStickerView.id=stickerView.id;
            diaryStickerView.strType=stickerView.strType;
            diaryStickerView.discolor = stickerView.discolor;
            diaryStickerView.setSimpleImgColor(stickerView.getImgColor());
            mRootView.addView(diaryStickerView);
            PointF pointF = new PointF(stickerView.getImageX() * mWidth + DensityUtil.dip2px(10), stickerView.getImageY() * mWidth + DensityUtil.dip2px(10));
            diaryStickerView.loadPic();
            diaryStickerView.setCenterPoint(pointF);
            m_z_index++;
            diaryChangeListener(diaryStickerView, 0, new RevokeProperty());

        } else if (currentView instanceof DiaryImageView) {
            DiaryBaseView view = (DiaryBaseView) currentView;
            DiaryViewItem diaryItem = new DiaryViewItem(
                    view.getViewType(), "", view.getImagePath(), view.getLocalImagePath(),
                    "", view.getImageScale(), view.getImageDegree(), view.getImageHeight(),
                    view.getImageWidth(), 0, 0, 0, 0, m_z_index, 0, view.getFanStatus(), view.getImgAlpha(), 0, false, false);
            DiaryImageView diaryImageView = new DiaryImageView(mContext, 2, diaryItem, mScrollView, mRootView, mCustomBgView);
            diaryImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            diaryImageView.setDiaryItemViewListener(CreateOrModifyDiaryActivity.this);
            int id = DiaryImageView.generateViewId();
            diaryImageView.setId(id);
            mRootView.addView(diaryImageView);
            PointF pointF = new PointF(((DiaryImageView) currentView).getImageX() * mWidth + DensityUtil.dip2px(10), ((DiaryImageView) currentView).getImageY() * mWidth + DensityUtil.dip2px(10));
            diaryImageView.setCenterPoint(pointF);
            m_z_index++;
            String imagePath = view.getImagePath();
            // imagePath must not be null here. Paths containing "http" map to themselves and
            // others map to an empty string. The key joins the path and the new view id, so each
            // copy gets its own entry.
            if (imagePath.contains("http")) {
                map.put(imagePath+id, imagePath);
            } else {
                map.put(imagePath+id, "");
            }
            diaryChangeListener(diaryImageView, 0, new RevokeProperty());

        } else if (currentView instanceof LaceLayout) {
            // Lace copying stops here when getLaces() returns null.
            if (getLaces() == null) {
                return;
            }
            LaceLayout laceLayout = (LaceLayout) currentView;
            LaceLine drawLine = laceLayout.getCurrentLine();
            //创建一个和之前使用属性一样的线
            LaceLayout mLaceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
            mLaceLayout.setDiaryItemViewListener(this);
            mLaceLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            int type = laceLayout.getType();
            laceLayout.getZ_index();
            float degree = laceLayout.getDegree();
            float scale = laceLayout.getLaceScale();
            double shortScale = drawLine.getScale();
            String penType = laceLayout.getPenType();
            String rainbowColors = laceLayout.getRainbowColors();
            mLaceLayout.setType(type);
            mLaceLayout.setPenType(penType);
            mLaceLayout.setRainbowColors(rainbowColors);
            mLaceLayout.setScale(shortScale);
            // Signs are copied into a new list so the copy does not share it with the source. Only
            // types 0 and 2 use them.
            if (drawLine.signs != null&&drawLine.signs.size()>0) {
                ArrayList lightPoints = new ArrayList<>(drawLine.signs);
                if (type == 0||type == 2) {
                    mLaceLayout.setFileName(Constants.DIARY_SD_DOWNLOAD);
                    mLaceLayout.setImagePaint(lightPoints);
                }
            }

            PenLine lightPen = drawLine.lightPen;
            // Only type 1 carries over the light pen's colour and alpha.
            if (lightPen != null&&type==1) {
                PenLine penLine=new PenLine();
                penLine.setLightColor(lightPen.lightColor);
                penLine.setLightAlpha(lightPen.lightAlpha);
                mLaceLayout.setLightPen(penLine);
            }
            List<Point> mPoints = new ArrayList<>();
            List<Point> mImagePoints = new ArrayList<>();

            for (int i = 0; i < laceLayout.getPoints().size(); i++) {
                float x = laceLayout.getPoints().get(i).getX();
                float y = laceLayout.getPoints().get(i).getY();
                // Types 0 and 2 shift points by 10dp only. Other types also subtract half the lace
                // size to centre on the point. Rainbow pens are 2.5 times mSize wide, so 20
                // becomes 50.
                if (type == 2||type == 0) {
                    mPoints.add(new Point(x + DensityUtil.dip2px(10), y + DensityUtil.dip2px(10)));
                }else {
                    if ("rainbow".equals(penType)) {
                        mLaceLayout.setLaceWidth((int) (mLaceLayout.mSize * 2.5));
                    } else {
                        mLaceLayout.setLaceWidth(mLaceLayout.mSize);
                    }
                    mPoints.add(new Point(x - mLaceLayout.getSize() / 2 + DensityUtil.dip2px(10), y - mLaceLayout.getSize() / 2 + DensityUtil.dip2px(10)));
                }
                // Image points are always shifted by 10dp alone, whatever the type.
                mImagePoints.add(new Point(x + DensityUtil.dip2px(10), y + DensityUtil.dip2px(10)));
            }
            mLaceLayout.initExtraViews(mPoints);
            mLaceLayout.setImagePoints(mImagePoints);
            mLaceLayout.rotateAndScale(degree, scale);
            mLaceLayout.setEditable(true);
            // The source lace is made non-editable and loses its controls, so only the copy
            // responds to edits.
            laceLayout.setEditable(false);
            laceLayout.setFunVisible(false);
            // In this branch mCurrentView switches to the copy. The other copy branches leave it
            // unchanged.
            mCurrentView = mLaceLayout;
            mRootView.addView(mLaceLayout);
            Log.e(TAG, "x = " + laceLayout.getImageX() * mWidth);
            m_z_index++;
            diaryChangeListener(mLaceLayout, 0, new RevokeProperty());
        }

    }

    @Override
    public void onDiaryDelViewListener(View deleteView) {

        boolean isBaseView = deleteView instanceof DiaryBaseView;
        // Background images live in mCustomBgView, and every other view lives in mRootView.
        if (isBaseView) {
            if (((DiaryBaseView) deleteView).getIsBg()) {
                mCustomBgView.removeView(deleteView);
            } else {
                mRootView.removeView(deleteView);
            }
        } else {
            mRootView.removeView(deleteView);
        }

        // Decremented on every delete, mirroring the increment on each copy.
        m_z_index--;
        // Deleting text also closes the text toolbar and brings back the indicator.
        if (deleteView instanceof DiaryBaseTextView) {
            mDiaryTextBottomLayout.setVisibility(View.GONE);
            mScrollIndicatorView.setVisibility(View.VISIBLE);
        }
        if (isBaseView) {
            mAlphaColorLayout.setVisibility(View.GONE);
        }
        saveStepDraft();
        // Nothing is selected after a delete, so the layer panel is hidden and its icon reset.
        mCurrentView = null;
        mFloorLayout.setVisibility(View.GONE);
        mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
    }
}
