package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.TextColorAdapter;
import com.melratec.mate.adapter.TextShadowAdapter;
import com.melratec.mate.adapter.TextShadowItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.BaseViewProperty;
import com.melratec.mate.bean.LaceViewProperty;
import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.bean.TemplateProperty;
import com.melratec.mate.bean.common.CustomBgBean;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.network.entity.StickerResEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.DiaryImageView;
import com.melratec.mate.widget.DiaryStickerView;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.Point;
import com.melratec.mate.widget.RectView;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.umeng.analytics.MobclickAgent;
import com.warkiz.widget.IndicatorSeekBar;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateOrModifyDiaryActivity extends BaseFragmentActivity
    implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

  LinearLayout mBgBody;
  IndicatorSeekBar mSeekBarPic;
  LinearLayout mFloorLayout;

  ImageView mRevokeImg;
  ImageView mRestoreImg;
  TextView mRevokeText;

  TextView mRestoreText;

  CardView mBgColorLayout;
  CardView mAlphaColorLayout;

  FrameLayout mRootView;
  LinearLayout mDiaryTextBottomLayout;
  FrameLayout mCustomBgView;
  //字体
  ImageView mBoldImg;
  ScrollIndicatorView mScrollIndicatorView;
  Context mContext;

  //适配器和管理类
  TextColorAdapter mTextColorAdapter;
  int mCustomBgColor;
  List<StickerResEntity.TagBean> mStickerTagList;
  private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;
  private int mPage = 1;
  //背景
  private DiaryBgItem mDiaryBgItem;
  private Bitmap mBodyBitmap;
  private ArrayList<TextShadowItem> mShadowList = new ArrayList<>();
  //悔棋步骤
  private List<BaseViewProperty> mRevokeList;
  //撤销步骤
  private List<BaseViewProperty> mRestoreList;
  //单击 双击view
  View mCurrentView;

  private boolean mIsShowTuceng;

  private TextShadowAdapter mTextShadowAdapter;
  private String mCurrentStickerId;
  //作者 标识
  private boolean mIsArtist;

  private int mWidth;
  //根据图片高度 修改背景高度
  private void changeBgHeight() {
    // Rounds mBgHeight up inside its last print page to one or two DEFAULT_PAGE_HEIGHT steps, or
    // else to the whole print page. A height that is already a multiple is left as is. The print
    // page height must be nonzero or the modulo throws.
    int space = mBgHeight % Utils.getPrintDiaryPageHeight();
    int times = 0;
    if (space != 0) {
      if (space <= Constants.DEFAULT_PAGE_HEIGHT) {
        mBgHeight = mBgHeight + (Constants.DEFAULT_PAGE_HEIGHT - space);
        times = 1;
      } else if (space <= Constants.DEFAULT_PAGE_HEIGHT * 2) {
        mBgHeight = mBgHeight + (Constants.DEFAULT_PAGE_HEIGHT * 2 - space);
        times = 2;
      } else {
        mBgHeight = mBgHeight + (Utils.getPrintDiaryPageHeight() - space);
      }
    }
    // Counts pages from the padded height. Each full print page adds three, times adds the partial
    // pages, and the +1 below completes the count. If the print page height were 3000 and
    // DEFAULT_PAGE_HEIGHT 1000, a height of 4500 leaves space 1500, is padded to 5000 with times
    // 2, and gives (1 - 1) * 3 + 2 + 1 = 3.
    mPage = (mBgHeight / Utils.getPrintDiaryPageHeight() - 1) * 3 + times;

    mPage = mPage + 1;

    // A height shorter than one print page gives a quotient of 0, so the formula can go negative.
    // For example, 1000 against 3000 yields (0 - 1) * 3 + 1 + 1 = -1.
    if (mPage < 1) {
      //默认是一页
      mPage = 1;
    }
    setPageImg();
  }

  //改变图片成透明
  private void setAllPicAlpha() {
    // Reapplies each DiaryBaseView's stored alpha to its image, skipping views that have no image.
    for (int i = 0; i < mRootView.getChildCount(); i++) {
      View view = mRootView.getChildAt(i);
      if (view instanceof DiaryBaseView) {

        ImageView imageView = ((DiaryBaseView) view).getImageView();
        if (imageView != null) {
          imageView.setAlpha(((DiaryBaseView) view).getImgAlpha());
        }
      }
    }
  }

  private JSONObject getBg() {
    JSONObject bg = null;
    try {
      bg = new JSONObject();
      // With a template item the colour key is written as 0. Without one, only bgColor is present,
      // carrying the custom colour, and no sign keys are written.
      if (mDiaryBgItem != null) {
        bg.put("backgroundColor", "");
        bg.put("bodyImageSign", mDiaryBgItem.bodyImageSign);
        bg.put("footImageSign", mDiaryBgItem.footImageSign);
        bg.put("previewImageSign", mDiaryBgItem.imageSign);
        bg.put("headImageSign", mDiaryBgItem.headImageSign);
        bg.put("headRate", mDiaryBgItem.headRate);
        bg.put("footRate", mDiaryBgItem.footRate);
        bg.put("isNew", mDiaryBgItem.isNew);
        bg.put("name", mDiaryBgItem.name);
        bg.put("unlockType", mDiaryBgItem.unlockType);
        bg.put("price", mDiaryBgItem.price);

        bg.put("id", mDiaryBgItem.id);
        bg.put("bgColor", 0);
      } else {
        bg.put("bgColor", mCustomBgColor);
      }
    } catch (Exception e) {
      MobclickAgent.reportError(mContext, e);
      e.printStackTrace();
    }
    return bg;
  }

  private JSONArray getLaces() {
    try {
      JSONArray laces = new JSONArray();
      for (int i = 0; i < mRootView.getChildCount(); i++) {
        View view = mRootView.getChildAt(i);
        if (view instanceof LaceLayout) {
          for (int j = 0; j < ((LaceLayout) view).getLines().size(); j++) {
            JSONObject jo = new JSONObject();
            JSONArray sign = new JSONArray();
            JSONObject lightPen = new JSONObject();
            // Type 0 stores signs and, for the colorlace pen, the layout's opacity and displayed
            // colour. Type 1 stores only its own light pen colour and alpha. Type 2 stores signs
            // only. Any other type keeps empty signs and lightPen.
            if (((LaceLayout) view).getLines().get(j).type == 0) {
              for (int k = 0; k < ((LaceLayout) view).getLines().get(j).getSigns().size(); k++) {
                sign.put(((LaceLayout) view).getLines().get(j).getSigns().get(k));
              }
              if ("colorlace".equals(((LaceLayout) view).getPenType())) {
                jo.put("lineOpacity", ((LaceLayout) view).getLaceAlpha());
                lightPen.put("lightColor", ((LaceLayout) view).getDisColor()); //实际颜色
              }
            } else if (((LaceLayout) view).getLines().get(j).type == 1) {
              lightPen.put("lightColor", ((LaceLayout) view).getLines().get(j).lightPen.lightColor); //label颜色
              jo.put("lineOpacity", ((LaceLayout) view).getLines().get(j).lightPen.lightAlpha);
            } else if (((LaceLayout) view).getLines().get(j).type == 2) {
              for (int k = 0; k < ((LaceLayout) view).getLines().get(j).getSigns().size(); k++) {
                sign.put(((LaceLayout) view).getLines().get(j).getSigns().get(k));
              }
            }
            JSONArray points = new JSONArray();
            for (int k = 0; k < ((LaceLayout) view).getLines().get(j).getPoints().size(); k++) {
              JSONObject point = new JSONObject();
              // Both axes are divided by mWidth, so y is stored in width units as well. mWidth
              // must be nonzero before serialising.
              point.put("x", ((LaceLayout) view).getLines().get(j).getPoints().get(k).getX() / mWidth);
              point.put("y", ((LaceLayout) view).getLines().get(j).getPoints().get(k).getY() / mWidth);
              points.put(point);
            }
            // Rounds the line scale to one decimal by formatting and reparsing it, so 1.26 becomes
            // 1.3.
            jo.put("scale", Double.parseDouble(new DecimalFormat("0.0").format(((LaceLayout) view).getLines().get(j).getScale())));
            jo.put("signs", sign);
            jo.put("points", points);
            jo.put("type", ((LaceLayout) view).getLines().get(j).type);
            jo.put("cate", ((LaceLayout) view).getLines().get(j).getPenType());
            jo.put("rainbowColors", ((LaceLayout) view).getLines().get(j).getRainbowColors());
            jo.put("lightPen", lightPen);
            // z_index is the layout's child index in mRootView, so every line of one LaceLayout
            // gets the same value.
            jo.put("z_index", i);
            jo.put("lacescale", ((LaceLayout) view).getLaceScale());
            jo.put("rotate", ((LaceLayout) view).getDegree());
            laces.put(jo);
          }
        }
      }
      return laces;
    } catch (Exception e) {
      MobclickAgent.reportError(mContext, e);
      e.printStackTrace();
      return new JSONArray();
    }
  }

  private void showBody() {
    mBgBody.removeAllViews();
    float scale = (float) mBodyBitmap.getWidth() / mBodyBitmap.getHeight();
    int width = DiaryApplication.getWidth();
    int height = (int) (width / scale);

    // The tile count is the ceiling of mBgHeight over one tile's height. With width 1080 and a
    // 540x270 bitmap the tile is 540 high, so a height of 2000 needs 4 tiles. mBodyBitmap must be
    // set and its scaled height nonzero.
    int j = mBgHeight / height;
    if (mBgHeight % height != 0) {
      j++;
    }
    for (int i = 0; i < j; i++) {
      ImageView iv = new ImageView(mContext);
      iv.setImageBitmap(mBodyBitmap);
      iv.setScaleType(ImageView.ScaleType.FIT_XY);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      lp.width = width;
      lp.height = height;
      iv.setLayoutParams(lp);
      mBgBody.addView(iv);
    }
  }

  //双击view
  @Override
  public void onDiaryItemViewDoubleClicked(View v) {
    if (v instanceof DiaryImageView) {
      // Double clicks on background images are ignored.
      if (!((DiaryImageView) v).getIsBg()) {
        Intent intent = new Intent(mContext, ChooseImageNewActivity.class);
        intent.putExtra("isArtist", mIsArtist);
        intent.putExtra("type", 1);
        //启动选择图片activity
        startActivity(intent);
      }
    } else if (v instanceof DiaryBaseTextView) {
      Intent intent = new Intent(mContext, DiaryTextEditActivity.class);
      DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) v;
      intent.putExtra("content", diaryBaseTextView.getContent());
      intent.putExtra("fontColor", diaryBaseTextView.getFontColor());
      intent.putExtra("alpha", diaryBaseTextView.getTextAlpha());
      intent.putExtra("fontSize", diaryBaseTextView.getFontSize());
      intent.putExtra("fontType", diaryBaseTextView.getFontType());
      intent.putExtra("shadowColor", diaryBaseTextView.getShadowColor());
      intent.putExtra("isBold", diaryBaseTextView.getIsBold());
      intent.putExtra("isArtist", mIsArtist);
      // Text edits return under request code 6 and sticker edits under 1, while image replacement
      // is started without expecting a result.
      this.startActivityForResult(intent, 6);
    } else if (v instanceof DiaryStickerView) {
      Intent intent = new Intent(mContext, DiaryStickerNewActivity.class);
      intent.putExtra("isArtist", mIsArtist);
      DiaryStickerView diaryBaseTextView = (DiaryStickerView) v;
      mCurrentStickerId = diaryBaseTextView.id;
      intent.putExtra("sticker_id",mCurrentStickerId);
      intent.putExtra("tagList",(Serializable) mStickerTagList);
      intent.putExtra("type","1");
      if (diaryBaseTextView.strType == null) {
        intent.putExtra("position",0);
      } else{
        // The position is the index of the last tag whose key equals strType, or 0 when none
        // matches. mStickerTagList must be non-null here.
        int pos = 0;
        for(StickerResEntity.TagBean item : mStickerTagList){
          if(TextUtils.equals(item.key,diaryBaseTextView.strType)){
            pos = mStickerTagList.indexOf(item);
          }
        }
        intent.putExtra("position",pos);
      }
      startActivityForResult(intent, 1);
    }
  }

  //单击  控件 显示不同的UI
  @Override
  public void onDiaryViewListener(View v) {
    // Detaches the seek bar listener before the selection changes. The selected view is then given
    // the top z-index, its panel is shown, and the edit lock is set on all views.
    mSeekBarPic.setOnSeekChangeListener(null);
    mCurrentView = v;
    // Text views are tested before DiaryBaseView, so a view matching both gets the text panel.
    if (mCurrentView instanceof DiaryBaseTextView) {
      mDiaryTextBottomLayout.setVisibility(View.VISIBLE);
      mScrollIndicatorView.setVisibility(View.GONE);
      mAlphaColorLayout.setVisibility(View.GONE);
      mBgColorLayout.setVisibility(View.GONE);

      //文本设置颜色
      int fontColor = ((DiaryBaseTextView) mCurrentView).getFontColor();
      mTextColorAdapter.setTextColor(fontColor);
      mTextColorAdapter.notifyDataSetChanged();
      //文本设置阴影
      int shadowColor = ((DiaryBaseTextView) mCurrentView).getShadowColor();
      for (int i = 0; i < mShadowList.size(); i++) {
        // Entry 0 is the no-shadow choice and matches a shadow colour of 0. The others match the
        // resolved resource colour.
        if (i == 0) {
          mShadowList.get(i).isUsed = shadowColor == 0;
        } else {
          mShadowList.get(i).isUsed = (shadowColor == getResources().getColor(mShadowList.get(i).color));
        }
      }
      mTextShadowAdapter.notifyDataSetChanged();
      //文本设置加粗
      boolean isBold = ((DiaryBaseTextView) mCurrentView).getIsBold();
      mBoldImg.setImageDrawable(isBold ? getResources().getDrawable(R.mipmap.bold_selected) : getResources().getDrawable(R.mipmap.bold));

      //根据textView设置当前调色板的透明度设置数值
      ((DiaryBaseTextView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
      setColorTrans(((DiaryBaseTextView) mCurrentView).getTextAlpha());
    } else if (mCurrentView instanceof DiaryBaseView) {
      mDiaryTextBottomLayout.setVisibility(View.GONE);
      mScrollIndicatorView.setVisibility(View.VISIBLE);
      mAlphaColorLayout.setVisibility(View.GONE);
      mBgColorLayout.setVisibility(View.GONE);
      showAlphaUI();
      //设置z_index
      ((DiaryBaseView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);

    } else if (mCurrentView instanceof LaceLayout) {
      mDiaryTextBottomLayout.setVisibility(View.GONE);
      mScrollIndicatorView.setVisibility(View.VISIBLE);
      mAlphaColorLayout.setVisibility(View.GONE);
      mBgColorLayout.setVisibility(View.GONE);
      ((LaceLayout) mCurrentView).setZ_index(mRootView.getChildCount() - 1);
    }
    //设置其余view的点击状态
    //可编辑
    for (int i = 0; i < mRootView.getChildCount(); i++) {
      // Only the selected child of mRootView becomes editable and every other one is locked.
      View childAt = mRootView.getChildAt(i);
      if (childAt == mCurrentView) {
        if (childAt instanceof DiaryBaseTextView) {
          ((DiaryBaseTextView) childAt).setEditable(true);
        } else if (childAt instanceof DiaryBaseView) {
          ((DiaryBaseView) childAt).setEditable(true);
        } else if (childAt instanceof LaceLayout) {
          ((LaceLayout) childAt).setEditable(true);
        }
      }
      //不可编辑
      else {
        if (childAt instanceof DiaryBaseTextView) {
          ((DiaryBaseTextView) childAt).setEditable(false);
        } else if (childAt instanceof DiaryBaseView) {
          ((DiaryBaseView) childAt).setEditable(false);
        } else if (childAt instanceof LaceLayout) {
          ((LaceLayout) childAt).setEditable(false);
        }
      }
    }
    // Children of mCustomBgView are always locked, even when one of them was passed in.
    for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
      View childAt = mCustomBgView.getChildAt(i);
      if (childAt instanceof DiaryBaseTextView) {
        ((DiaryBaseTextView) childAt).setEditable(false);
      } else if (childAt instanceof DiaryBaseView) {
        ((DiaryBaseView) childAt).setEditable(false);
      } else if (childAt instanceof LaceLayout) {
        ((LaceLayout) childAt).setEditable(false);
      }
    }
    setFloorImg();
    // The draft step is saved after the panels and floor image reflect the new selection.
    saveStepDraft();
  }

  //添加控件编辑状态
  @Override
  public void onAttachToView(View v) {
    mSeekBarPic.setOnSeekChangeListener(null);
    mCurrentView = v;
    // Unlike a single click, attaching neither raises the view's z-index nor refreshes the text
    // colour, shadow and bold controls.
    if (mCurrentView instanceof DiaryBaseTextView) {
      mDiaryTextBottomLayout.setVisibility(View.VISIBLE);
      mScrollIndicatorView.setVisibility(View.GONE);
      mAlphaColorLayout.setVisibility(View.GONE);
    } else if (mCurrentView instanceof DiaryBaseView) {
      mDiaryTextBottomLayout.setVisibility(View.GONE);
      mScrollIndicatorView.setVisibility(View.VISIBLE);
      mAlphaColorLayout.setVisibility(View.GONE);
      if (!((DiaryBaseView) mCurrentView).getIsBg()) {
        showAlphaUI();
      } else {
        // A background view hides the floor layout instead of showing the alpha controls.
        mIsShowTuceng = false;
        mFloorLayout.setVisibility(View.GONE);
      }
    } else if (mCurrentView instanceof LaceLayout) {
      mDiaryTextBottomLayout.setVisibility(View.GONE);
      mScrollIndicatorView.setVisibility(View.VISIBLE);
      mAlphaColorLayout.setVisibility(View.GONE);
    }
    //设置其余view的点击状态
    //可编辑
    for (int i = 0; i < mRootView.getChildCount(); i++) {
      View childAt = mRootView.getChildAt(i);
      if (childAt.equals(mCurrentView)) {
        if (childAt instanceof DiaryBaseTextView) {
          ((DiaryBaseTextView) childAt).setEditable(true);
        } else if (childAt instanceof DiaryBaseView) {
          ((DiaryBaseView) childAt).setEditable(true);
        } else if (childAt instanceof LaceLayout) {
          ((LaceLayout) childAt).setEditable(true);
        }
      }
      //不可编辑
      else {
        if (childAt instanceof DiaryBaseTextView) {
          ((DiaryBaseTextView) childAt).setEditable(false);
        } else if (childAt instanceof DiaryBaseView) {
          ((DiaryBaseView) childAt).setEditable(false);
        } else if (childAt instanceof LaceLayout) {
          ((LaceLayout) childAt).setEditable(false);
        }
      }
    }

    for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
      View childAt = mCustomBgView.getChildAt(i);
      if (childAt instanceof DiaryBaseTextView) {
        ((DiaryBaseTextView) childAt).setEditable(false);
      } else if (childAt instanceof DiaryBaseView) {
        ((DiaryBaseView) childAt).setEditable(false);
      } else if (childAt instanceof LaceLayout) {
        ((LaceLayout) childAt).setEditable(false);
      }
    }
    setFloorImg();
    saveStepDraft();
  }

  /**
   * The enabled and disabled states differ in both icon and text colour.
   */
  private void setRevokeImg(boolean revoke_able) {
    Resources resources = getResources();
    mRevokeImg.setImageDrawable(revoke_able ? resources.getDrawable(R.mipmap.revoke_able) : resources.getDrawable(R.mipmap.revoke_unable));
    mRevokeText.setTextColor(revoke_able ? resources.getColor(R.color.second_page_textcolor3) : resources.getColor(R.color.second_page_textcolor6));
  }

  private void setRestoreImg(boolean restore_able) {
    Resources resources = getResources();
    mRestoreImg.setImageDrawable(restore_able ? resources.getDrawable(R.mipmap.restore_able) : resources.getDrawable(R.mipmap.restore_unable));
    mRestoreText.setTextColor(restore_able ? resources.getColor(R.color.second_page_textcolor3) : resources.getColor(R.color.second_page_textcolor6));
  }

  @Override
  public void diaryLaceChangeListener(LaceLayout laceLayout, List<Point> lastPoints, int old_z_index, RevokeProperty revokeProperty) {
    LaceViewProperty laceViewProperty = new LaceViewProperty();
    List<Point> newPoints = lastPoints;
    ArrayList<Point> newestPoint = new ArrayList<>();
    // Points are copied into new objects so that later moves of the live line do not change the
    // recorded step.
    for (Point point : newPoints) {
      Point point2 = new Point(point.getX(), point.getY());
      newestPoint.add(point2);
    }
    laceViewProperty.setProperties(laceLayout, old_z_index, getZ_index(laceLayout), mDiaryBgItem, newestPoint, laceLayout.getCurrentLine().getSigns(), revokeProperty);
    // A new step empties the restore list, so steps undone earlier can no longer be restored after
    // a fresh change.
    mRevokeList.add(laceViewProperty);
    setRevokeImg(true);
    mRestoreList.clear();
    setRestoreImg(false);
  }

  // 撤销记录 切换模板数据
  private void templateChangeListener(DiaryBgItem oldBg, int oldCustomBgColor, double oldTotalHeight, List<BaseViewProperty> oldBaseProperties, DiaryBgItem nowBg, int nowCustomBgColor, List<CustomBgBean> customBgList, List<CustomBgBean> cuttingSelectedCustomBgList, double nowTotalHeight, List<BaseViewProperty> nowBaseProperties, int actionType) {
    TemplateProperty templateProperty = new TemplateProperty();
    templateProperty.setDiaryBg(oldBg);
    templateProperty.setOldCustomBgColor(oldCustomBgColor);
    // The old side takes customBgList and the new side takes cuttingSelectedCustomBgList.
    templateProperty.setOldCustomBgList(customBgList);
    templateProperty.setTotalHeight(oldTotalHeight);
    templateProperty.setBaseViewProperties(oldBaseProperties);
    templateProperty.setNewBg(nowBg);
    templateProperty.setCustomBgColor(nowCustomBgColor);
    templateProperty.setCustomBgList(cuttingSelectedCustomBgList);
    templateProperty.setNewTotalHeight(nowTotalHeight);
    templateProperty.setNewBaseViewProperties(nowBaseProperties);
    templateProperty.setType(actionType);
    mRevokeList.add(templateProperty);
    // Only action type 16 refreshes both buttons and clears the restore list. Other types are
    // recorded without touching them.
    if (actionType == 16) {
      setRevokeImg(true);
      mRestoreList.clear();
      setRestoreImg(false);
    }
  }
}
