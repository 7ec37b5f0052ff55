package com.melratec.mate.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.BaseViewProperty;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.network.entity.DiaryDetailEntity;
import com.melratec.mate.network.entity.MoreBgResEntity;
import com.melratec.mate.network.entity.MyFontListEntity;
import com.melratec.mate.network.entity.StickerResEntity;
import com.melratec.mate.utils.ArithUtil;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.RectView;
import java.util.ArrayList;
import java.util.List;

public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {
    private String mDatas;
    private DiaryBgItem mDiaryBgItem;
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;

    private List<MyFontListEntity.DataBean> mMyFontList = new ArrayList<>();
    private List<DiaryDetailEntity.DataBean.TasteListBean> mTasteList = new ArrayList<>();

    private List<BaseViewProperty> mRevokeList = new ArrayList<>();
    private List<BaseViewProperty> mRestoreList = new ArrayList<>();
    /**
     * Starts as true, so the activity counts as online until the first connectivity broadcast says
     * otherwise.
     */
    private boolean mHasNet = true;

    TextView mDelSizeTV, mAddSizeTV;
    ImageView mDiaryTextAddSize, mDiaryTextDelSize;

    private boolean mIsArtist = false;
    private String mArtistCustomToken = null;

    //bg url 相关
    private String mLocalHeadImg = null, mLocalBodyImg = null, mLocalFootImg = null;
    private String mOnlineHeadImg = null, mOnlineBodyImg = null, mOnlineFootImg = null;

    //自定义背景
    private List<MoreBgResEntity.TagBean> mBgTagList = new ArrayList<>();
    List<StickerResEntity.TagBean> mStickerTagList = new ArrayList<>();

    private int mCustomBgColor = 0;

    private final long SHOW_TOAST_TIME = 800L;
    private boolean mIsPrintMode = false;
    private int mPageNumFont = 1;
    private int mPageSizeFont = 999;
    private boolean mIsPrivate = false;
    private PointF mDownPointF = new PointF();
    private PointF mPrePointF = new PointF();
    private boolean mIsShowTuceng = false;

    private int mDownloadCount = 0;

    private int mCustomBgPartIndex = 0;

    private int mCurrentFuncSelectedMode = -1, mCurrentFuncSelectedItem = -1;
    private float mLacePenAlpha = 0.5f; //透明度
    private boolean mIsInLaceEdit = false;
    private boolean mIsRequestFont = false;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.melratec.mate.screentexts.begin.action")) {
                screenTexts();
            }else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // the save button shows as disabled while there is no network
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService
                        (Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // A null active network counts as offline, the same as an unavailable one.
                if(activeNetwork != null && activeNetwork.isAvailable()) {
                    // mHasNet follows every connectivity broadcast. The save icon is swapped to
                    // match, with artists getting the submit images.
                    mHasNet = true;
                    if (mIsArtist) {
                        mSave.setImageDrawable(getResources().getDrawable(R.drawable.selector_submit));
                    } else {
                        mSave.setImageDrawable(getResources().getDrawable(R.drawable.selector_save2));
                    }
                } else {
                    mHasNet = false;
                    if (mIsArtist) {
                        mSave.setImageDrawable(getResources().getDrawable(R.drawable.submit_unable));
                    } else {
                        mSave.setImageDrawable(getResources().getDrawable(R.drawable.save_unable));
                    }
                }
            }
        }
    };

    ImageView mSave;
    View mCurrentView;
    float rainbowPenWidth = 0;
    private Bitmap mBodyBitmap;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1: //bg

                    // Nothing is shown until the body bitmap is present, so an early message 1
                    // does nothing.
                    if (mBodyBitmap != null) {
                        showBody();
                    }

                    break;
                // Here the background color is read from mDatas after setTemplate has applied
                // them. Case 3 uses mCustomBgColor instead.
                case 2: {
                    //将已搜集的背景信息加载
                    setTemplate(mDatas);
                    DiaryBgItem item = mDiaryBgItem;
                    List<BaseViewProperty> list = getBaseViewProperties();
                    // The height is cast to double before dividing so the ratio keeps its
                    // fraction. For example, 1500 / 1000 gives 1.5, not 1.
                    double ratio = mBgHeight / (double) DiaryApplication.getWidth();
                    int index = 19;
                    templateChangeListener(null, 0, 0, null, item, getBgColorByData(mDatas), null, getCustomBgList(), ratio, list, index);
                    break;
                }
                case 3: {
                    // drawUI and the font check run before the template listener, so the listener
                    // sees the drawn views.
                    drawUI();
                    checkFontShowDownloadUI();
                    DiaryBgItem item = mDiaryBgItem;
                    List<BaseViewProperty> list = getBaseViewProperties();
                    double ratio = mBgHeight / (double) DiaryApplication.getWidth();
                    int index = 19;
                    templateChangeListener(null, 0, 0, null, item, mCustomBgColor, null, getCustomBgList(), ratio, list, index);
                    break;
                }
                // The step repeats itself every 100 ms with no exit of its own: the 100 ms resend
                // runs even at the limit, so the loop lasts until message 4 is removed from this
                // handler.
                case 4:
                    // grows the font size by one step and repeats every 100 ms
                    if(mCurrentView instanceof DiaryBaseTextView) {
                        // Growing the text resets the shrink icon to its normal image.
                        mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize);
                        float delSizeTmp = ((DiaryBaseTextView) mCurrentView).getFontSize();
                        delSizeTmp = ArithUtil.addFloat(delSizeTmp, 1);
                        // The limit is checked on the rounded size. For example, 99.6 + 1 = 100.6
                        // rounds to 101, so the step is refused and the size stays at 99.6.
                        if(Math.round(delSizeTmp) > 100) {
                            CustomToask.showToast(getString(R.string.maxed));
                        } else {
                            ((DiaryBaseTextView) mCurrentView).setFontSize(delSizeTmp);
                            mAddSizeTV.setText("" + Math.round(delSizeTmp));
                            mAddSizeTV.setVisibility(View.VISIBLE);
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(4, 100);
                    break;
                // This mirrors case 4 with a lower limit and repeats itself the same way, until
                // message 5 is removed.
                case 5:
                    // shrinks the font size by one step and repeats every 100 ms
                    if(mCurrentView instanceof DiaryBaseTextView) {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize);
                        float addSizeTmp = ((DiaryBaseTextView) mCurrentView).getFontSize();
                        addSizeTmp = ArithUtil.subFloat(addSizeTmp, 1);
                        // For example, 10.4 - 1 = 9.4 rounds to 9, so the step is refused and 10.4
                        // is kept.
                        if(Math.round(addSizeTmp) < 10) {
                            CustomToask.showToast(getString(R.string.mined));
                        } else {
                            ((DiaryBaseTextView) mCurrentView).setFontSize(addSizeTmp);
                            mDelSizeTV.setText("" + Math.round(addSizeTmp));
                            mDelSizeTV.setVisibility(View.VISIBLE);
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(5,100);
                    break;
                // Cases 6 and 7 only hide the size labels that cases 5 and 4 show.
                case 6:
                    mDelSizeTV.setVisibility(View.GONE);
                    break;
                case 7:
                    mAddSizeTV.setVisibility(View.GONE);
                    break;
            }
        }
    };
    int mArtistBgUploadIndex = 0;
}
