/*
 * Shows one resource item, its title and preview image, taken from the item passed in the
 * arguments, together with a pay button. initData fills the views that ButterKnife.bind in
 * initView assigns. onResume switches the pay button to a fixed label and style when the stored
 * "is_vip" flag is set. A tap on the button then opens the diary editor if it carries that label,
 * or the VIP screen otherwise, and closes the current screen.
 */
package com.melratec.mate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.activity.VipActivity;
import com.melratec.mate.network.entity.VipResDetailEntity;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.webview.X5WebViewActivity;

/**
 * Description:素材详情
 */

public class PasterDetailFragment extends com.melratec.mate.base.BaseFragment {

    TextView mTitleTv;
    ImageView mImageView;
    TextView mPayTv;
    /**
     * Arguments key under which newInstance stores the item and initData reads it back.
     */
    private static final String TEMP_KEY = "temp_key";
    private VipResDetailEntity mBean;
    private ImageView mRightArrow;

    public static Fragment newInstance(VipResDetailEntity item, int type) {
        Bundle args = new Bundle();
        args.putSerializable(TEMP_KEY, item);
        args.putInt("position", type);
        PasterDetailFragment fragment = new PasterDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initData() {
        mBean = (VipResDetailEntity) getArguments().getSerializable(TEMP_KEY);
        // Without an item, the title and image keep their layout defaults.
        if (mBean == null) return;
        mTitleTv.setText(mBean.getTitle());
        ImageUtils.showImageNoDefault2(getActivity(), mBean.getPreviewImg(), mImageView);
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断是否变为会员
        if (SPUtils.getBoolean("is_vip", false)) {
            mPayTv.setText("\u7acb\u5373\u4f7f\u7528");
            mPayTv.setTextColor(getResources().getColor(R.color.white));
            mPayTv.setBackgroundResource(R.drawable.bg_2fcbc2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_paster_detail;
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                Intent intent = new Intent(getActivity(), VipActivity.class);
                // The button text doubles as state: the label set in onResume leads to the diary
                // editor with type 11, and any other text leads to the VIP screen.
                if ("\u7acb\u5373\u4f7f\u7528".equals(mPayTv.getText())) {
                    intent.setClass(getActivity(), CreateOrModifyDiaryActivity.class);
                    intent.putExtra("type", 11);
                } else {
                    intent.setClass(getActivity(), VipActivity.class);
                }
                startActivity(intent);
                // The current activity is finished after either screen is started.
                getActivity().finish();
                break;
            case R.id.tv_service_statement:
                // Opens a web page titled with the rules string.
                Intent intentPolicy = new Intent(getActivity(), X5WebViewActivity.class);
                intentPolicy.putExtra("html", "https://h5.notebook.example/app/resourcemall.html");
                intentPolicy.putExtra("title", getString(R.string.artist_rule2));
                startActivity(intentPolicy);
                break;
        }

    }
}
