package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.DiaryStickerItem;
import com.melratec.mate.adapter.DiaryViewItem;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.BaseViewProperty;
import com.melratec.mate.bean.ImageViewProperty;
import com.melratec.mate.bean.LaceViewProperty;
import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.bean.TextViewProperty;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.DiaryStickerView;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.LaceLine;
import com.melratec.mate.widget.MyScrollView;
import com.melratec.mate.widget.Point;
import com.melratec.mate.widget.RectView;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;

public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {
    FrameLayout mRootView;
    LinearLayout mBgBody;
    FrameLayout mCustomBgView;
    private DiaryBgItem mDiaryBgItem;
    Context mContext;
    private int mWidth, mHeight;
    MyScrollView mScrollView;
    //当前控制view
    View mCurrentView;
    private int m_z_index = 0;
    int mCustomBgColor;
    private boolean mIsArtist;

private void addSticker(DiaryStickerItem stickerItem) {

        // Every existing item is made non-editable first, so the new sticker, enabled at the end,
        // is the only editable one.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
            }else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                ((LaceLayout)mRootView.getChildAt(i)).setEditable(false);
            }
        }

        String imagePath = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(stickerItem.imageSign);
        // The sticker is stacked at the current m_z_index, which is then bumped so the next item
        // lands above it.
        DiaryViewItem stickerViewItem = new DiaryViewItem("sticker", "", Utils.getImage(stickerItem.imageSign), imagePath, "", 1, 0, 0, 0, 0, 0, 0, 0, m_z_index, 0, "0", 1, 0, false, false);
        final DiaryStickerView diaryStickerView = new DiaryStickerView(mContext, 5, stickerViewItem, mScrollView, mRootView, mCustomBgView, stickerItem.type, stickerItem.id, stickerItem.discolor);
        diaryStickerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        diaryStickerView.setDiaryItemViewListener(this);
        diaryStickerView.setId(View.generateViewId());
        diaryStickerView.id = stickerItem.id;
        diaryStickerView.strType = stickerItem.originType;
        diaryStickerView.discolor = stickerItem.discolor;
        mRootView.addView(diaryStickerView);
        diaryStickerView.setImgColor(0);
        // Centred horizontally, one third of the view height below the current scroll; e.g. width
        // 1080, height 1920, scrollY 500 gives (540, 1140).
        diaryStickerView.setCenterPoint(new PointF(mWidth / 2, mScrollView.getScrollY() + mHeight / 3));
        m_z_index++;
        //新增贴纸
        RevokeProperty removeProperty = new RevokeProperty();
        removeProperty.setColor(0);
        diaryChangeListener(diaryStickerView, 0, removeProperty);
        saveStepDraft();
        diaryStickerView.setEditable(true);
    }
private void modifySticker(DiaryStickerItem stickerItem) {
        // Does nothing unless the current view is a sticker that has a diaryViewItem.
        if (mCurrentView instanceof DiaryStickerView && ((DiaryStickerView) mCurrentView).diaryViewItem != null) {
            setPaletteUI(0, 0);
            // The sticker's current picture, transform, type, id and colours are snapshotted
            // before being overwritten, so undo can restore them.
            RevokeProperty stickerRevokeProperty = new RevokeProperty();
            stickerRevokeProperty.setPic(((DiaryStickerView) mCurrentView).diaryViewItem.image);
            stickerRevokeProperty.setRotate(((DiaryStickerView) mCurrentView).getImageDegree());
            stickerRevokeProperty.setScale(((DiaryStickerView) mCurrentView).getImageScale());

            stickerRevokeProperty.setStrType(((DiaryStickerView) mCurrentView).strType);
            stickerRevokeProperty.setStickerId(((DiaryStickerView) mCurrentView).id);
            stickerRevokeProperty.setColor(((DiaryStickerView) mCurrentView).getImgColor());
            stickerRevokeProperty.setDiscolor(((DiaryStickerView) mCurrentView).discolor);

            ((DiaryStickerView) mCurrentView).diaryViewItem.image = Utils.getImage(stickerItem.imageSign);
            ((DiaryStickerView) mCurrentView).diaryViewItem.imagePath = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(stickerItem.imageSign);
            ((DiaryStickerView) mCurrentView).strType = stickerItem.originType;
            ((DiaryStickerView) mCurrentView).id = stickerItem.id;
            ((DiaryStickerView) mCurrentView).discolor = stickerItem.discolor;
            ((DiaryStickerView) mCurrentView).setImgColor(0);
            ((DiaryStickerView) mCurrentView).setImagePath(((DiaryStickerView) mCurrentView).diaryViewItem.image);
            ((DiaryStickerView) mCurrentView).setLocalImagePath(((DiaryStickerView) mCurrentView).diaryViewItem.imagePath);
            ((DiaryStickerView) mCurrentView).loadPic();

            showAlphaUI();
            setPaletteUI(0, 0);
            //更换图片事件
            diaryChangeListener(mCurrentView, 20, stickerRevokeProperty);
            saveStepDraft();
        }
    }
private void onResultBg(Intent data) {
        try {
            if (data != null && data.getSerializableExtra("diarybg") != null) {
                RevokeProperty revoke = new RevokeProperty();
                // The previous background is captured before mDiaryBgItem is replaced, so undo can
                // restore it.
                revoke.setDiaryBgItem(mDiaryBgItem);
                mDiaryBgItem = (DiaryBgItem) data.getSerializableExtra("diarybg");
                setBg(mDiaryBgItem, 0, true);
                mCustomBgColor = 0;
                // In artist mode no step draft is saved here.
                if (!mIsArtist)
                    saveStepDraft();
                // The custom background children must be read before removeAllViews below, or undo
                // would get an empty list.
                revoke.setCustomBgList(getCustomBgList());
                mCustomBgView.removeAllViews();
                diaryChangeListener(mBgBody, 15, revoke);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            if (diaryIsChanged()) {
                saveDraft();
            }
        }
    }

    /**
     * Custom-background children are listed first, then the root's children; each index is the
     * child's position within its own container.
     */
    private List<BaseViewProperty> getBaseViewProperties() {
        List<BaseViewProperty> baseViewPropertyList = new ArrayList<>();
        for (int j = 0; j < mCustomBgView.getChildCount(); j++) {
            View view = mCustomBgView.getChildAt(j);
            if (view instanceof DiaryBaseView) {
                ImageViewProperty imageViewProperty = new ImageViewProperty();
                imageViewProperty.setProperties(view, 0, j, mDiaryBgItem, new RevokeProperty());
                baseViewPropertyList.add(imageViewProperty);
            }
        }
        // Only DiaryBaseTextView, DiaryBaseView and LaceLayout children are saved; any other child
        // type is skipped.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseTextView) {
                TextViewProperty textViewProperty = new TextViewProperty();
                textViewProperty.setProperties(view, 0, i, mDiaryBgItem, new RevokeProperty());
                baseViewPropertyList.add(textViewProperty);
            } else if (view instanceof DiaryBaseView) {
                ImageViewProperty imageViewProperty = new ImageViewProperty();
                imageViewProperty.setProperties(view, 0, i, mDiaryBgItem, new RevokeProperty());
                baseViewPropertyList.add(imageViewProperty);
            }else if (view instanceof LaceLayout) {
                LaceViewProperty laceViewProperty = new LaceViewProperty();
                // Each lace line is passed to laceViewProperty.setProperties with the same view
                // and index, and one entry is added per line.
                for (int j = 0; j < ((LaceLayout) view).getLines().size(); j++) {
                    List<String> signs = new ArrayList<>();
                    List<Point> points = new ArrayList<>();
                    // Only type 0 and type 2 lines carry signs; lines of any other type are saved
                    // with an empty sign list.
                    if (((LaceLine) ((LaceLayout) view).getLines().get(j)).type == 0) {
                        for (int k = 0; k < ((LaceLine) ((LaceLayout) view).getLines().get(j)).getSigns().size(); k++) {
                            signs.add((String) ((LaceLine) ((LaceLayout) view).getLines().get(j)).getSigns().get(k));
                        }
                    }else if (((LaceLine) ((LaceLayout) view).getLines().get(j)).type == 2) {
                        for (int k = 0; k < ((LaceLine) ((LaceLayout) view).getLines().get(j)).getSigns().size(); k++) {
                            signs.add((String) ((LaceLine) ((LaceLayout) view).getLines().get(j)).getSigns().get(k));
                        }                    }
                    // point coordinates are stored relative to the page width
                    for (int k = 0; k < ((LaceLine) ((LaceLayout) view).getLines().get(j)).getPoints().size(); k++) {
                        // y is divided by the width too, not the height, so both axes share one
                        // scale factor.
                        points.add(new Point(((Point) ((LaceLine) ((LaceLayout) view).getLines().get(j)).getPoints().get(k)).getX() / mWidth, ((Point) ((LaceLine) ((LaceLayout) view).getLines().get(j)).getPoints().get(k)).getY() / mWidth));
                    }
                    laceViewProperty.setProperties(view, 0, i, mDiaryBgItem, points,signs, new RevokeProperty());
                    baseViewPropertyList.add(laceViewProperty);

                }
            }
        }

        return baseViewPropertyList;
    }

}
