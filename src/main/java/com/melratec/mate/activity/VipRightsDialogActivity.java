/*
 * Shows the VIP benefits as a centred, zoomed ViewPager of eight fixed entries, opening at the
 * index passed under POSITION. onCreate reads that index and calls initView, which sizes the
 * pager, builds the list and selects the starting page. The close icon finishes the activity.
 */
package com.melratec.mate.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.VipRightsAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.VipRightsBean;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.widget.carousellayoutmanager.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class VipRightsDialogActivity extends BaseFragmentActivity {
    public static final String TAG = VipRightsDialogActivity.class.getSimpleName();
    ViewPager mViewPager;
    public static final String POSITION = "position";
    private int mCurrentItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_rights);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // Defaults to the first page when the extra is absent.
            mCurrentItem = getIntent().getIntExtra(POSITION,0);
        }
        // Runs after bind, since initView needs mViewPager.
        initView();
    }

    private void initView() {
        mViewPager.setOffscreenPageLimit(3);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        // The width is the screen less 120 dp. The height is taken from a different width, the
        // screen less 60 dp, scaled by 508/318. Multiplying first keeps precision: 900 px gives
        // 900*508/318 = 1437, truncated.
        params.width =  DiaryApplication.getWidth() - DensityUtil.dip2px(120);
        int width = DiaryApplication.getWidth() - DensityUtil.dip2px(60) ;
        params.height = width*508/318;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mViewPager.setLayoutParams(params);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                mCurrentItem = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Entries are fixed text and images in display order, and the list is handed straight to
        // VipRightsAdapter.
        List<VipRightsBean> dataBeanList = new ArrayList<>();
        dataBeanList.add(new VipRightsBean("专享素材","成为会员，解锁高级精美素材，全场素材免费使用",R.mipmap.bg_exclusive_material));
        dataBeanList.add(new VipRightsBean("专享颜色","会员即可享用背景，字体颜色盘，每月不定期更新流行色，搭配色，超多颜色任你用",R.mipmap.bg_exclusive_color));
        dataBeanList.add(new VipRightsBean("去水印","保存到手机相册的手帐，高清无水印",R.mipmap.bg_remove_watermark));
        dataBeanList.add(new VipRightsBean("去广告","去除硬广，享受纯净的手帐世界",R.mipmap.bg_remove_ad));
        dataBeanList.add(new VipRightsBean("不限作品数","非会员每天发布作品仅10篇！成为会员，作品数不限！",R.mipmap.bg_immersity_works));
        dataBeanList.add(new VipRightsBean("VIP专属标识","推荐页，关注页，个人主页等显示会员标识，彰显尊贵的会员身份。",R.mipmap.bg_vip_identity));
        dataBeanList.add(new VipRightsBean("增加页数","成为会员，即可发布10页超长手帐！",R.mipmap.bg_add_page));
        dataBeanList.add(new VipRightsBean("延长回收站","非会员回收站保留时间仅30天；成为会员，回收站延长至两个月",R.mipmap.bg_retain_dustbin_time));

        VipRightsAdapter vipRightsAdapter = new VipRightsAdapter(this, dataBeanList);
        mViewPager.setAdapter(vipRightsAdapter);
        // Called after setAdapter so the index can apply; ViewPager clamps an out-of-range index
        // to the first or last of the eight pages.
        mViewPager.setCurrentItem(mCurrentItem);

    }

    /**
     * Called through the binder; only the close icon is handled, and any other id does nothing.
     */
    public void onViewClick(View view ){
        switch (view.getId()){
            case R.id.img_close:
                finish();
                break;
        }
    }
}
