package com.melratec.mate.activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryLaceItem;
import com.melratec.mate.adapter.DiaryStickerItem;
import com.melratec.mate.adapter.DiaryViewItem;
import com.melratec.mate.adapter.TextColorAdapter;
import com.melratec.mate.adapter.TextShadowAdapter;
import com.melratec.mate.adapter.TextShadowItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.bean.common.CustomBgBean;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.network.entity.DiaryEffectEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.DiaryImageView;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.LaceParentLayout;
import com.melratec.mate.widget.LaceSeekbar;
import com.melratec.mate.widget.MyScrollView;
import com.melratec.mate.widget.RectView;
import com.melratec.mate.widget.special_anim.FallingView;
import com.warkiz.widget.IndicatorSeekBar;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for creating or editing a diary page. Results from picker screens are dispatched by
 * request code in onActivityResult, and most changes are recorded for undo through
 * diaryChangeListener before a draft is saved.
 */
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View
        .OnClickListener, RectView.EndListener {

	public static final String TAG = CreateOrModifyDiaryActivity.class.getSimpleName();
	Context					  mContext;
	MyScrollView              mScrollView;
	FrameLayout               mRootView;
	private DiaryEffectEntity.DataBean.DyEffectListBean mEffectBean;
	FrameLayout						mCustomBgView;
	LinearLayout                    mFloorLayout;
	RelativeLayout				    mLoadBg;
	ImageView                  	mIvFuncColor;
	LinearLayout                mLLFuncTapeSize;
	LinearLayout                 mLLFuncItem;
	LaceParentLayout             mLaceParentLayout;
	IndicatorSeekBar             mSbFuncColorAlpha;//花边界面透明度调节控件
	ImageView                   mLaceAlphaImg;//花边透明度加载图标
	TextView                    mLaceAlphaTv;//花边透明度值显示
	CardView                    mFuncColorLayout;//花边颜色选取界面
	ImageView                   mAddTransparency;
	ImageView                   mDelTransparency;
	TextView                    mTvTransparency;
	ImageView                   mBoldImg;
	TextView                    mEdit;
	LaceSeekbar                 mSeekBar;
	FallingView                 mFallingView;
	View                        mCurrentView;
	TextColorAdapter            mTextColorAdapter;
	private TextShadowAdapter   mTextShadowAdapter;
	private int laceType;
	private int lightcolor;
	/**
	 * Layer counters: m_z_index is for items in mRootView and bg_z_index for custom backgrounds in
	 * mCustomBgView. Each is used for a new item and then incremented, so later items stack above
	 * earlier ones.
	 */
	private int             m_z_index     = 0;
	private int             bg_z_index    = 0;
	private ArrayList<TextShadowItem> mShadowList = new ArrayList<>();
	private boolean         isLaceColor;
	private int             mCurrentFuncSelectedMode;
	private int             mCurrentFuncSelectedItem;
	private List<String>    imageSigns;
	private String          rainbowColors;
	private String          mCurrentPenType;
	private int             mWidth;
	private int             mHeight;
	private float           mLacePenAlpha;
	private CustomBgBean    mCustomBean;
	private boolean         mIsUseLace = false;
	/**
	 * Set to 0 for lace, 1 for tape and 2 for doodle. These do not match the laceType values,
	 * where doodle is 1 and tape is 2.
	 */
	private int             mCurrentLaceMode;
	private boolean         mLaceIsEdit = false;
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The tab callback runs for every result. It gets true only when the data carries both a
		// non-empty "type" and a sticker.
		if (data != null) {
			DiaryStickerItem sticker = (DiaryStickerItem) data
					.getSerializableExtra("sticker");
			if (!TextUtils.isEmpty(data.getStringExtra("type")) && sticker != null) {
				onResultClickTab(resultCode, true);
			} else {
				onResultClickTab(resultCode, false);
			}
		} else {
			onResultClickTab(resultCode, false);
		}
		
		switch (requestCode) {
			//背景
			case 0:
				// Types other than artist_custom and common_custom only switch the function mode
				// and load nothing.
				if (resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty
						(data.getStringExtra("img"))) {
					String path = data.getStringExtra("img");
					String type = data.getStringExtra("type");
					mCurrentFuncSelectedMode = 2;
					setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
					if ("artist_custom".equals(type)) {
						//显示loading动画、压缩图片
						mLoadBg.setVisibility(View.VISIBLE);
						compress(path, 0, null);
					} else if ("common_custom".equals(type)) {
						setCustomBg(path);
					}
				}
				// A cancelled result (0) still reaches onResultBg, and data may be null there.
				if (resultCode == 0) {
					onResultBg(data);
				}
				break;
			//贴纸
			case 1:
				onResultSticker(data);
				break;
			//字体
			case 2:
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("content"))) {
					// Clears the edit state of every existing item before the new text is added.
					for (int i = 0; i < mRootView.getChildCount(); i++) {
						if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
							((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
						} else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
							((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
						}else if(mRootView.getChildAt(i) instanceof LaceLayout) {
                            ((LaceLayout)mRootView.getChildAt(i)).setEditable(false);
                        }
					}
					
					String content = data.getStringExtra("content");
					
					int textColorInt = data.getIntExtra("textcolor", ContextCompat
							.getColor(mContext, R.color.second_page_textcolor));
					float alpha = data.getFloatExtra("alpha", 1);
					setColorTrans(alpha);
					mTextColorAdapter.setTextColor(textColorInt);
					mTextColorAdapter.notifyDataSetChanged();
					float texSize = data.getFloatExtra("textsize", 20);
					String contentFontPath = data.getStringExtra("textfont");
					// Both width and height default to the app width, so a missing size gives a
					// square box.
					int textWidth = data.getIntExtra("width", DiaryApplication.getWidth());
					int textHeight = data.getIntExtra("height", DiaryApplication.getWidth());
					int shadowColor = data.getIntExtra("shadowColor", 0);
                    boolean isBold = data.getBooleanExtra("isBold", false);//是否加粗
					DiaryViewItem diaryTextItem = new DiaryViewItem("text", content, "",
					                                                "", contentFontPath, 1, 0, 0, 0, 0, 0, texSize,
							textColorInt, m_z_index, 0, "0", 1, shadowColor,isBold,false);
					final DiaryBaseTextView mDiaryBaseTextView = new DiaryBaseTextView(mContext,
					                                                                   4,
					                                                                   diaryTextItem, mScrollView, mRootView, mCustomBgView);
					mDiaryBaseTextView.setTextWidth(textWidth);
					mDiaryBaseTextView.setTextHeight(textHeight);
					mDiaryBaseTextView.setDiaryItemViewListener(this);
					mDiaryBaseTextView.setId(View.generateViewId());
					mDiaryBaseTextView.setTextAlpha(alpha);
					mRootView.addView(mDiaryBaseTextView);
					// Centred horizontally, one third down the visible area. For example,
					// 1080x1920 with scrollY 500 gives (540, 1140).
					mDiaryBaseTextView.setCenterPoint(new PointF(mWidth / 2, mScrollView.getScrollY() +
							mHeight /
							3));
					m_z_index++;
					RevokeProperty property = new RevokeProperty();
					// Event 0 with an empty property records an addition. The same code is used
					// for new backgrounds.
					diaryChangeListener(mDiaryBaseTextView, 0, property);
					saveStepDraft();
				}
				break;
			//花边
			case 4:
				if (data != null) {
					mIsUseLace = true;
					// A global flag, so it stays set beyond this screen's fields.
					Constants.LACE_MODE = true;
					mLaceIsEdit = false;
					mEdit.setText(getString(R.string.edit));
					mSeekBar.setCanSeek(true);
					mFloorLayout.setVisibility(View.GONE);
					//首先让所有的view不能编辑
					for (int i = 0; i < mRootView.getChildCount(); i++) {
						if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
							((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
						} else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
							((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
						}else if(mRootView.getChildAt(i) instanceof LaceLayout) {
                            ((LaceLayout)mRootView.getChildAt(i)).setEditable(false);
                        }
					}
					laceType = data.getIntExtra("type", 0);
					isLaceColor = data.getBooleanExtra("isColor", false);
					mCurrentFuncSelectedMode = 1;
					if (laceType == 0) {//花边
						mCurrentLaceMode = 0;
						mLLFuncTapeSize.setVisibility(View.GONE);
						mLLFuncItem.setVisibility(View.VISIBLE);
						if (data.getSerializableExtra("lace") != null) {
							DiaryLaceItem lace = (DiaryLaceItem) data.getSerializableExtra
									("lace");
							imageSigns = new ArrayList<>();
							// An absent or empty iconSign ends the whole handler here, and the
							// lace flags set above stay on.
							if (lace.iconSign==null||lace.iconSign.length==0) {
								return;
							}
							for (int i = 0; i < lace.iconSign.length; i++) {
								// Spaces are stripped from every sign before it is used.
								imageSigns.add(lace.iconSign[i].replaceAll(" ", ""));
							}
							mLaceParentLayout.setInLaceMode(true);
							setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
							if (!isLaceColor) {
								mFuncColorLayout.setVisibility(View.GONE);
							} else {
								mCurrentPenType = data.getStringExtra("pen_type");
								mFuncColorLayout.setVisibility(View.VISIBLE);
								// The "color" extra is a color resource id that is resolved here,
								// not a color value.
								lightcolor = getResources().getColor(data.getIntExtra("color", R.color
										.app_theme));
								setPaletteUI(2, lightcolor);
							}
						}
					} else if (laceType == 1) { //涂鸦
						mLLFuncTapeSize.setVisibility(View.GONE);
						mLLFuncItem.setVisibility(View.VISIBLE);
						lightcolor = getResources().getColor(data.getIntExtra("color", R.color
								.app_theme));
						mCurrentPenType = data.getStringExtra("pen_type");
						rainbowColors = data.getStringExtra("rainbowColors");
						if (TextUtils.isEmpty(mCurrentPenType)) {
							mCurrentPenType = "normal";
						}
						// Pen alpha is kept as 0..1 and the seek bar runs 0..100. For example, 0.6
						// gives 60.
						mSbFuncColorAlpha.setProgress((int) (mLacePenAlpha * 100));
						mLaceParentLayout.setInLaceMode(true);
						mCurrentFuncSelectedMode = 1;
						mCurrentLaceMode = 2;
						setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
						setPaletteUI(2, lightcolor);
						if ("rainbow".equals(mCurrentPenType)) {
							mLaceAlphaImg.setVisibility(View.VISIBLE);
							mLaceAlphaTv.setVisibility(View.VISIBLE);
							mSbFuncColorAlpha.setVisibility(View.VISIBLE);
							mIvFuncColor.setVisibility(View.GONE);
						} else {
							mCurrentFuncSelectedItem = 2;
							setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
							// Fluorescence and ripple pens have no alpha control. INVISIBLE hides
							// it but keeps its layout space.
							if (mCurrentPenType.equals("fluorescence") || mCurrentPenType.equals
									("ripple")) {
								mSbFuncColorAlpha.setVisibility(View.INVISIBLE);
								mLaceAlphaImg.setVisibility(View.INVISIBLE);
								mLaceAlphaTv.setVisibility(View.INVISIBLE);
							} else {
								mLaceAlphaImg.setVisibility(View.VISIBLE);
								mLaceAlphaTv.setVisibility(View.VISIBLE);
								mSbFuncColorAlpha.setVisibility(View.VISIBLE);
							}
						}
					} else if (laceType == 2) {//胶带
						mLLFuncTapeSize.setVisibility(View.VISIBLE);
						mLLFuncItem.setVisibility(View.GONE);
						mCurrentLaceMode = 1;
						DiaryLaceItem lace = (DiaryLaceItem) data.getSerializableExtra
								("lace");
						imageSigns = new ArrayList<>();
						if (lace.iconSign==null||lace.iconSign.length==0) {
							return;
						}
						for (int i = 0; i < lace.iconSign.length; i++) {
							imageSigns.add(lace.iconSign[i].replaceAll(" ", ""));
						}
						mLaceParentLayout.setInLaceMode(true);
						setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
						setPaletteUI(2, 0);
					}
					// mCurrentPenType may still hold a value from an earlier result when this lace
					// had no color.
					if ("rainbow".equals(mCurrentPenType)) {
						closeFuncItemLayout(-1);
					}
				}
				
				break;
			//编辑文字
			case 6:
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("content"))) {
					RevokeProperty property = new RevokeProperty();
					String content = data.getStringExtra("content");
					int tempTextColor = data.getIntExtra("textcolor", ContextCompat
							.getColor(mContext, R.color.second_page_textcolor));
					mTextColorAdapter.setTextColor(tempTextColor);
					mTextColorAdapter.notifyDataSetChanged();
					float texSize = data.getFloatExtra("textsize", 20);
					String contentFontPath = data.getStringExtra("textfont");
					int shadowColor = data.getIntExtra("shadowColor", 0);
					boolean isBold = data.getBooleanExtra("isBold", false);
					float alpha = data.getFloatExtra("alpha", 1);
					// The old text values are copied into the property before the new ones are
					// applied. This lets undo event 8 restore them.
					if (mCurrentView instanceof DiaryBaseTextView) {
						property.setText(((DiaryBaseTextView) mCurrentView).getContent());
						property.setFontSize(((DiaryBaseTextView) mCurrentView).getFontSize());
						property.setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
						property.setFontAlpha(((DiaryBaseTextView) mCurrentView).getTextAlpha());
						property.setFontType(((DiaryBaseTextView) mCurrentView).getFontType());
						property.setShadowColor(((DiaryBaseTextView) mCurrentView).getShadowColor());
						property.setBold(((DiaryBaseTextView) mCurrentView).getIsBold());
						((DiaryBaseTextView) mCurrentView).setTextAlpha(alpha);
						((DiaryBaseTextView) mCurrentView).setText(content, texSize, tempTextColor,
								contentFontPath, shadowColor, isBold);
						// The alpha label is read back from the view after setTextAlpha, not from
						// the extra.
						setColorTrans(((DiaryBaseTextView) mCurrentView).getTextAlpha());
					}
					mBoldImg.setImageDrawable(isBold?getResources().getDrawable(R.mipmap.bold_selected):getResources()
					                                                                              .getDrawable(R.mipmap.bold));
					for (int i = 0; i < mShadowList.size(); i++) {
						// Entry 0 means "no shadow" and is marked when shadowColor is 0. The other
						// entries hold color resource ids and are compared after resolving them.
						if (i == 0) {
							mShadowList.get(i).isUsed = shadowColor ==0;
						} else {
							mShadowList.get(i).isUsed = shadowColor == getResources()
							                                                     .getColor(mShadowList.get(i)
							                                                                          .color);
						}
					}
					mTextShadowAdapter.notifyDataSetChanged();
					diaryChangeListener(mCurrentView, 8, property);
					saveStepDraft();
				}
				break;
			//载入模板
			case 7:
				loadTemplatePrepare(data);
				break;
			//特效
			case 8:
				if (data != null && data.getSerializableExtra("effectbean") != null) {
					mEffectBean = (DiaryEffectEntity.DataBean.DyEffectListBean) data.getSerializableExtra
							("effectbean");
					// An effect with no code clears the current effect and hides its animation.
					if (!TextUtils.isEmpty(mEffectBean.effectCode)) {
						showEffect();
					} else {
						mEffectBean = null;
						mFallingView.setVisibility(View.GONE);
					}
				}
				break;
		}
	}
	
	/**
	 * 设置字体透明度
	 *
	 * @param alpha
	 */
	private void setColorTrans(float alpha) {
		// Alpha 0..1 becomes a truncated percentage, so 0.555 shows 55%. The limit icons switch
		// only at exactly 0 and 100.
		int mAlpha = (int) (alpha * 100);
		mTvTransparency.setText(mAlpha + "%");
		if (mAlpha == 0) {
			mDelTransparency.setImageResource(R.mipmap.diary_text_transparency_del);
		} else {
			mDelTransparency.setImageResource(R.mipmap.diary_text_del_transparency);
		}
		if (mAlpha == 100) {
			mAddTransparency.setImageResource(R.mipmap.diary_text_transparency_add);
		} else {
			mAddTransparency.setImageResource(R.mipmap.diary_text_add_transparency);
		}
	}
	
	/**
	 * 设置自定义背景
	 */
	private void setCustomBg(String path) {
		for (int i = 0; i < mRootView.getChildCount(); i++) {
			//让所有的view不可编辑
			if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
				((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
			} else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
				((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
			}else if(mRootView.getChildAt(i) instanceof LaceLayout) {
                ((LaceLayout)mRootView.getChildAt(i)).setEditable(false);
            }
		}
		
		// Every custom background occupies one slot of height H = mCustomBgDefaultHeight. The
		// visible range checked is (scrollY, scrollY + H].
		float startY = Constants.mCustomBgDefaultHeight;
		float stopY = mScrollView.getScrollY() + startY;
		float startY1 = mScrollView.getScrollY();
		
		//当前可视范围内已有自定义背景就替换它，否则在附近新建一个
		boolean isChange = false;
		int position = 0;
		int count = mCustomBgView.getChildCount();
		// This picks the slot round(scrollY / H), rounding half up. With H 1000, scrollY 1200
		// gives 2.2, which becomes slot 1 (centre 1500). ScrollY 1700 gives 2.7, which stays slot
		// 2 (centre 2500). The result is never negative while scrollY >= 0.
		float currentViewCenterPoint = stopY / Constants.mCustomBgDefaultHeight;
		int insertIndex = (int) currentViewCenterPoint;
		if (currentViewCenterPoint >= insertIndex + 0.5f) {
		} else {
			insertIndex--;
		}
		// Every child of mCustomBgView is cast to DiaryBaseView. The first background whose centre
		// lies in the visible range is replaced. A centre exactly at scrollY does not count.
		for (int i = 0; i < count; i++) {
			PointF point = ((DiaryBaseView) mCustomBgView.getChildAt(i)).mCenterPoint;
			if (startY1 < point.y && point.y <= stopY) {
				isChange = true;
				position = i;
				break;
			}
		}
		
		if (isChange) {
			DiaryBaseView view = (DiaryBaseView) mCustomBgView.getChildAt(position);
			// The old paths and the whole list are captured before the view is overwritten, so
			// undo event 22 can put them back.
			RevokeProperty property = new RevokeProperty();
			property.setCustomBean(new CustomBgBean(view.getLocalImagePath(), view.getImagePath(), view
					.mCenterPoint.y, position));
			property.setCustomBgList(getCustomBgList());
			// The replacement keeps the existing slot and centre. Only the image path changes.
			mCustomBean = new CustomBgBean(path, path, view.mCenterPoint.y, position);
			view.setLocalImagePath(path);
			view.setImagePath(path);
			view.loadPic();
			diaryChangeListener(view, 22, property);
		} else {
			RevokeProperty property = new RevokeProperty();
			// The list is snapshotted before addView, so undo sees the state without the new
			// background.
			property.setCustomBgList(getCustomBgList());
			DiaryViewItem diaryCustomBgItem = new DiaryViewItem("photo", "", path, path, "", 1, 0, 0, 0, 0, 0, 0, 0,
					bg_z_index, 0, "0", 1, 0,false, true);
			DiaryImageView mDiaryCustonBgView = new DiaryImageView(mContext, 2,
			                                                       diaryCustomBgItem, mScrollView, mRootView, mCustomBgView);
			mDiaryCustonBgView.setInsertIndex(insertIndex);
			// Centre of slot i is i*H + H/2. For example, slot 1 with H 1000 gives 1500.
			mCustomBean = new CustomBgBean(path, path, insertIndex * Constants.mCustomBgDefaultHeight +
					Constants.mCustomBgDefaultHeight / 2, insertIndex);
			mDiaryCustonBgView.setLayoutParams(new LinearLayout.LayoutParams(
					                                                ViewGroup.LayoutParams.WRAP_CONTENT,
			                                                ViewGroup.LayoutParams.WRAP_CONTENT));
			mDiaryCustonBgView.setDiaryItemViewListener(this);
			mDiaryCustonBgView.setId(View.generateViewId());
			mCustomBgView.addView(mDiaryCustonBgView);
			mDiaryCustonBgView.setCenterPoint(new PointF(mWidth / 2, insertIndex *
					Constants.mCustomBgDefaultHeight + Constants.mCustomBgDefaultHeight / 2));
			bg_z_index++;
			diaryChangeListener(mDiaryCustonBgView, 0, property);
			mCurrentView = mDiaryCustonBgView;
		}
		showAlphaUI();
		saveStepDraft();
	}
	
	/***
	 * 根据自定义背景位置，还原自定义背景到指定位置
	 */
	private void restoreCustomBg(List<CustomBgBean> data) {
		// Null or empty input restores nothing.
		if (data == null || data.size() == 0) {
			return;
		}
		for (CustomBgBean b : data) {
			// Logs the same slot index that setInsertIndex receives below.
			Log.d(TAG, "restoreCustomBg: " + (int) ((b.getPointY() + Constants.mCustomBgDefaultHeight /
					2 + 1) / Constants.mCustomBgDefaultHeight - 1));
			DiaryViewItem diaryCustomBgItem = new DiaryViewItem("photo", "", b.getUrl(), b.getLocalUrl(), "", 1, 0,
			                                                  0, 0, 0, 0, 0, 0,
					                                                                    bg_z_index, 0, "0", 1, 0,false, true);
			DiaryImageView mDiaryCustonBgView = new DiaryImageView(mContext, 2,
			                                                       diaryCustomBgItem, mScrollView, mRootView, mCustomBgView);
			// Inverts centre = i*H + H/2. For H 1000, y 1500 gives (1500 + 500 + 1) / 1000 - 1 =
			// 1.001, truncated to 1. The +1 keeps a centre up to one pixel below the exact value
			// from truncating to i - 1.
			mDiaryCustonBgView.setInsertIndex((int) ((b.getPointY() + Constants.mCustomBgDefaultHeight /
					2 + 1) / Constants.mCustomBgDefaultHeight - 1));
			mDiaryCustonBgView.setLayoutParams(new LinearLayout.LayoutParams(
					                                                ViewGroup.LayoutParams.WRAP_CONTENT,
			                                                ViewGroup.LayoutParams.WRAP_CONTENT));
			mDiaryCustonBgView.setDiaryItemViewListener(this);
			mDiaryCustonBgView.setId(View.generateViewId());
			mCustomBgView.addView(mDiaryCustonBgView);
			// Restored backgrounds keep their saved centre. They record no undo step, save no
			// draft and leave bg_z_index unchanged.
			mDiaryCustonBgView.setCenterPoint(new PointF(mWidth / 2, b.getPointY()));
		}
	}
}
