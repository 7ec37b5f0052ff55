/*
 * Shows the good's styles in a full-width panel at the bottom of the window and returns the one
 * the user confirms. Styles load once from the shop API into mGoodStyleList, which the adapter
 * shares, and the incoming goodid is handed to the adapter as the selection. Tapping a cell moves
 * the selection, and confirm sends the chosen entry back to the caller under result code 1,
 * together with the position it was launched with.
 */
package com.melratec.mate.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ShopGoodStyleAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.ShopGoodStyleEntity;
import com.melratec.mate.widget.EmptyLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品款式
 */
public class ShopGoodStyleDialogActivity extends Activity implements View.OnClickListener {
    GridView mGridView;
    EmptyLayout mEmptyLayout;
    TextView mConfirm;
    ImageView mClose;
    private Context mContext;
    private String mGoodid;
    private ArrayList<ShopGoodStyleEntity.DataBean> mGoodStyleList = new ArrayList<>();
    private ShopGoodStyleAdapter mShopGoodStyleAdapter;
    private Subscription mSubscription;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_good_style);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        getGoodStyle();
    }

    private void initView() {
        // The window takes the application's width and sits at the bottom, so the activity appears
        // as a panel over the caller.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = DiaryApplication.getWidth();
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
        mGoodid = getIntent().getStringExtra("goodid");
        // The position is not used here; it only goes back unchanged on confirm and defaults to 0.
        mPosition = getIntent().getIntExtra("position", 0);
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mShopGoodStyleAdapter = new ShopGoodStyleAdapter(mContext, mGoodStyleList);
        mGridView.setAdapter(mShopGoodStyleAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The selection is tracked by goodid, not by grid index.
                mShopGoodStyleAdapter.setSelectedGoodId(mGoodStyleList.get(i).goodid);
                mShopGoodStyleAdapter.notifyDataSetChanged();
            }
        });
        mClose.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    private void getGoodStyle() {
        mSubscription = RetrofitHelper.getShopApi()
                .getGoodStyle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(goodStyle -> {
                    // Only reCode "0" with a non-empty list fills the grid; the incoming goodid is
                    // set again once the entries exist.
                    if ("0".equals(goodStyle.reCode) && goodStyle.data != null && goodStyle.data.size() > 0) {
                        mGoodStyleList.addAll(goodStyle.data);
                        mShopGoodStyleAdapter.setSelectedGoodId(mGoodid);
                        mShopGoodStyleAdapter.notifyDataSetChanged();
                    }
                }, throwable -> {
                    // load errors leave the style list empty
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.confirm:
                // Reusing the launching intent sends its extras back along with the result.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                int selected = mShopGoodStyleAdapter.getSelectedPosition();
                // Without a valid selection, confirm does nothing and the panel stays open; before
                // the list loads its size is 0, so every index fails this check.
                if (selected < 0 || selected >= mGoodStyleList.size()) {
                    break;
                }
                bundle.putSerializable("goodStyle", mGoodStyleList.get(selected));
                intent.putExtra("bundle", bundle);
                intent.putExtra("position", mPosition);
                // Callers see result code 1, not RESULT_OK.
                setResult(1, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before destruction stops a late response from filling the adapter of a
        // closed activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
