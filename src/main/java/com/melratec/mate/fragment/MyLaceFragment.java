/*
 * Lets the user pick a drawing item from one of three categories and hands the pick back to the
 * hosting activity. A category list switches one shared grid between a fixed adapter of 14 colour
 * swatches and an adapter over mDiaryLaceList. That list is refilled from the local database with
 * either the lace rows or the tape rows. The chosen category is kept in mType and saved under the
 * preference key "lace", so the same category reopens next time. A download-completion broadcast
 * and a DeleteResEvent from RxBus both reload the current database list, and both registrations
 * are released in onDestroy.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryLaceCategoryAdapter;
import com.melratec.mate.adapter.DiaryLaceItem;
import com.melratec.mate.adapter.DiaryMyLaceAdapter;
import com.melratec.mate.adapter.DiaryPenAdapter;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryLaceTable;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.rx.DeleteResEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MyLaceFragment extends Fragment {
    private Context mContext;
    private LayoutInflater mInflater;
    private View mView;
    private DiaryPenAdapter mDiaryPenAdapter;
    private DiaryMyLaceAdapter mDiaryMyLaceAdapter;
    private DiaryLaceCategoryAdapter mDiaryLaceCategoryAdapter;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    private EmptyLayout mEmptyLayout;

    private ListView mListView;
    private GridView mLaceGridView;

    /**
     * These three arrays run in parallel: grid position i in the colour category uses entry i of
     * mPenArr, mPenImgArr and mPenStrArr. The click handler returns mPenArr[i], a colour resource
     * id, so the arrays must keep the same length and order.
     */
    private int[] mPenArr = {R.color.pen1, R.color.pen2, R.color.pen3, R.color.pen4, R.color.pen5,
            R.color.pen6, R.color.pen7, R.color.pen8, R.color.pen9, R.color.pen10, R.color.pen11,
            R.color.pen12, R.color.pen13, R.color.pen14};
    private int[] mPenImgArr = {R.mipmap.pen_1, R.mipmap.pen_2, R.mipmap.pen_3, R.mipmap.pen_4, R.mipmap.pen_5, R.mipmap.pen_6,
            R.mipmap.pen_7, R.mipmap.pen_8, R.mipmap.pen_9, R.mipmap.pen_10, R.mipmap.pen_11,
            R.mipmap.pen_12, R.mipmap.pen_13, R.mipmap.pen_14};
    private String[] mPenStrArr = null;
    /**
     * Backing list of mDiaryMyLaceAdapter, shared by the lace and tape categories. It is cleared
     * and refilled in place so the adapter keeps the same list reference.
     */
    private ArrayList<DiaryLaceItem> mDiaryLaceList = new ArrayList<>();
    private String[] mCategorys = null;
    /**
     * Category code: 1 is the colour grid (list row 0), 0 is the lace list (row 1) and 2 is the
     * tape list (row 2), so the codes differ from the row positions. It defaults to 1 when nothing
     * is saved.
     */
    private int mType = 1;
    private Subscription mDelSub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: prefs must exist before initView reads the saved category, and
        // initView creates the adapters that the RxBus and broadcast handlers later refresh.
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(R.layout.my_lace_fragment, container, false);
        mPrefs = PrefUtils.getLacePrefs(mContext);
        mEditor = mPrefs.edit();
        initView();
        registerBroadcast();
        initRxBus();
        return mView;
    }

    private void initRxBus() {
        mDelSub = RxBus.getInstance().toObserverable(DeleteResEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> updateData(event));
    }

    private void updateData(DeleteResEvent event) {
        // Only events with type 3 trigger a reload, and only for the two database-backed
        // categories, because the colour grid is built from fixed arrays.
        if (event.type == 3) {
            if (mType == 0) {
                getLoaclLaceData();
            } else if (mType == 2) {
                getLoaclTapeData();
            }
            mDiaryMyLaceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // These arrays are filled only while the fragment is attached. Otherwise they stay null
        // and the adapters below receive null.
        if (isAdded()) {
            // 类型
            mCategorys = new String[]{
                    getString(R.string.pen), getString(R.string.pattern), getString(R.string.tape)};
            //颜色
            mPenStrArr = new String[]{
                    getString(R.string.pen_1), getString(R.string.pen_2), getString(R.string.pen_3),
                    getString(R.string.pen_4), getString(R.string.pen_5), getString(R.string.pen_6),
                    getString(R.string.pen_7), getString(R.string.pen_8), getString(R.string.pen_9),
                    getString(R.string.pen_10), getString(R.string.pen_11), getString(R.string.pen_12),
                    getString(R.string.pen_13), getString(R.string.pen_14)};
        }
        //镭射
        mType = mPrefs.getInt("lace", 1);
        mEmptyLayout = (EmptyLayout) mView.findViewById(R.id.empty_layout);
        // Hidden by default; the database loaders switch it to NODATA when their list comes back
        // empty.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        //镭射分类列表
        mListView = (ListView) mView.findViewById(R.id.listview);
        mDiaryLaceCategoryAdapter = new DiaryLaceCategoryAdapter(mContext, mCategorys);
        mListView.setAdapter(mDiaryLaceCategoryAdapter);
        // Maps the tapped row to a category code, reloads the database list when needed and swaps
        // the grid adapter. It then saves the code so initView restores the same category next
        // time.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (i == 0) {
                    mType = 1;
                    mLaceGridView.setAdapter(mDiaryPenAdapter);
                } else if (i == 1) {
                    mType = 0;
                    getLoaclLaceData();
                    mLaceGridView.setAdapter(mDiaryMyLaceAdapter);
                } else if (i == 2) {
                    mType = 2;
                    getLoaclTapeData();
                    mLaceGridView.setAdapter(mDiaryMyLaceAdapter);
                }
                mEditor.putInt("lace", mType);
                mEditor.commit();
                for (int j = 0; j < mCategorys.length; j++) {
                    mDiaryLaceCategoryAdapter.setSelectedPosition(i);
                    mDiaryLaceCategoryAdapter.notifyDataSetChanged();
                }
            }

        });
        //镭射列表
        mLaceGridView = (GridView) mView.findViewById(R.id.gridview);
        mDiaryPenAdapter = new DiaryPenAdapter(mContext, mPenArr, mPenImgArr, mPenStrArr);
        mDiaryMyLaceAdapter = new DiaryMyLaceAdapter(mContext, mDiaryLaceList);
        //镭射列表点击事件
        mLaceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returns the pick through the activity's own intent. For code 1, "color" holds a
                // colour resource id; otherwise "lace" holds the DiaryLaceItem at the tapped
                // position. "type" always carries mType, and the activity then finishes.
                Intent intent = ((Activity) mContext).getIntent();
                if (mType == 1) {
                    intent.putExtra("color", mPenArr[i]);
                } else {
                    intent.putExtra("lace", (Serializable) mDiaryLaceList.get(i));
                }
                intent.putExtra("type", mType);
                ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
                ((Activity) mContext).finish();
            }
        });
        // Restores the saved category. This must run after both grid adapters are created, because
        // the loaders call notifyDataSetChanged on mDiaryMyLaceAdapter. A stored code other than
        // 0, 1 or 2 leaves the grid without an adapter.
        if (mType == 1) {
            mLaceGridView.setAdapter(mDiaryPenAdapter);
            mDiaryLaceCategoryAdapter.setSelectedPosition(0);
        } else if (mType == 0) {
            getLoaclLaceData();
            mLaceGridView.setAdapter(mDiaryMyLaceAdapter);
            mDiaryLaceCategoryAdapter.setSelectedPosition(1);
        } else if (mType == 2) {
            getLoaclTapeData();
            mLaceGridView.setAdapter(mDiaryMyLaceAdapter);
            mDiaryLaceCategoryAdapter.setSelectedPosition(2);
        }
        mDiaryLaceCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * 获取我的镭射贴纸列表
     */
    private void getLoaclLaceData() {
        // Rebuilds the list from the database rows, copying each row's fields into a DiaryLaceItem
        // along with the fixed flags true and false. An empty result shows the NODATA state.
        mDiaryLaceList.clear();
        List<DiaryLaceTable> list = DatabaseBusiness.getMyLaceList();
        for (int i = 0; i < list.size(); i++) {
            DiaryLaceTable tb = list.get(i);
            mDiaryLaceList.add(new DiaryLaceItem(tb.id, tb.sort, tb.onlyId, tb.name, tb.imageSign, tb.imageSign2, tb.intro,
                    tb.unlockType, tb.price, tb.iconSign, tb.download, tb.author, tb.size, tb.isNew, tb.type, true,false,tb.category_type));
        }
        if (mDiaryLaceList.size() == 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        mDiaryMyLaceAdapter.notifyDataSetChanged();
    }

    /**
     * 获取我的胶带列表
     */
    private void getLoaclTapeData() {
        mDiaryLaceList.clear();
        // Same steps as getLoaclLaceData, but it reads the tape rows into the same shared list.
        List<DiaryLaceTable> list = DatabaseBusiness.getMyTapeList();
        for (int i = 0; i < list.size(); i++) {
            DiaryLaceTable tb = list.get(i);
            mDiaryLaceList.add(new DiaryLaceItem(tb.id, tb.sort, tb.onlyId, tb.name, tb.imageSign, tb.imageSign2, tb.intro,
                    tb.unlockType, tb.price, tb.iconSign, tb.download, tb.author, tb.size, tb.isNew, tb.type, true,false, tb.category_type));
        }
        if (mDiaryLaceList.size() == 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        mDiaryMyLaceAdapter.notifyDataSetChanged();
    }

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melratec.mate.download.completion.action");
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Reloads only the database-backed categories when a download completes, so a newly downloaded
     * item appears without reopening the screen.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.melratec.mate.download.completion.action")) {
                if (mType == 0) {
                    getLoaclLaceData();
                } else if (mType == 2) {
                    getLoaclTapeData();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on mContext in onCreateView, so it is unregistered on that
        // same context here.
        mContext.unregisterReceiver(mReceiver);
        if (mDelSub != null && !mDelSub.isUnsubscribed()) {
            mDelSub.unsubscribe();;
        }
    }
}
