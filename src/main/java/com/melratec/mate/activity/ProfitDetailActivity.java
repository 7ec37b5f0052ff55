/*
 * Shows the signed-in user's profit summary and two switchable lists, one by date and one by
 * template, in a two-page ViewPager. onCreate binds the views; initView then fills the avatar and
 * nickname from stored preferences, installs the pager and its listener, and starts the summary
 * request. Tapping a header row and swiping both end in byDate or byTemplate, which set the page
 * and restyle the two headers, so the headers follow the page. The request result fills the total
 * income and sales fields on the main thread, and onDestroy cancels the request.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.fragment.ByDateFragment;
import com.melratec.mate.fragment.ByTemplateFragment;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.NumberUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfitDetailActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = "ProfitDetailActivity";
    private Context mContext;

    private final int BY_DATE = 0;
    private final int BY_TEMPLATE = 1;

    ImageView back;
    TextView mRightText;
    ImageView mUserImg;
    TextView mUserName;
    TextView mAllIncome;
    TextView mAllSales;
    ImageView date;
    ImageView template;
    TextView mByDate;
    TextView mByTemplate;
    ViewPager mViewPager;
    /**
     * 0 for the date page and 1 for the template page; byDate and byTemplate set it.
     */
    private int mCurrentItem;
    LinearLayout mBackLayout;
    TextView mTitle;
    private String userimg;

    /**
     * Page number and page size sent with the summary request; requestData asks for page 1 of 20.
     */
    private int mPage = 1;
    private int mCount = 20;
    private Subscription mProfitSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prifit_detail);
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops the reply from writing into views after the activity is
        // destroyed.
        if (mProfitSubscription != null) {
            mProfitSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initView() {
        Utils.setZHFont(mContext, mTitle);
        Utils.setZHFont(mContext, mAllSales);
        Utils.setZHFont(mContext, mAllIncome);

        // Missing preferences fall back to an empty string, so the avatar call and the name text
        // still receive a non-null value.
        ImageUtils.showAvatar(mContext, SPUtils.get("user_icon", "").toString(), mUserImg);
        mUserName.setText(SPUtils.get("user_nickname", "").toString());
        Intent intent = getIntent();

        // Pages are built on demand by position: 0 is the date list, and any other position is the
        // template list.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return ByDateFragment.newInstance();
                } else {
                    return ByTemplateFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes restyle the headers through the same methods the header clicks use, so
                // both stay in step with the page.
                if (position == 0) {
                    byDate();
                } else {
                    byTemplate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The summary request starts only after the views it writes to are set up.
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            // Both the back icon and the layout around it close the screen.
            case R.id.back_layout:
                finish();
                break;
            case R.id.right_text:
                // The right-hand text opens PutforwardInfoActivity with no extras.
                Intent intent = new Intent(mContext, PutforwardInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.date_layout:
                byDate();
                break;
            case R.id.template_layout:
                byTemplate();
                break;
            default:
                break;
        }
    }

    /**
     * 按模版显示
     */
    private void byTemplate() {
        // The selected header gets 20sp text and the by_date colour, the other gets 13sp and
        // diary_text64; byDate mirrors this for the date side.
        mCurrentItem = 1;
        mViewPager.setCurrentItem(mCurrentItem);
        template.setImageResource(R.drawable.template_click);
        mByTemplate.setTextSize(20);
        date.setImageResource(R.drawable.date_unclick);
        mByDate.setTextSize(13);
        mByTemplate.setTextColor(getResources().getColor(R.color.by_date));
        mByDate.setTextColor(getResources().getColor(R.color.diary_text64));
    }

    /**
     * 按日期显示
     */
    private void byDate() {
        mCurrentItem = 0;
        mViewPager.setCurrentItem(mCurrentItem);
        template.setImageResource(R.drawable.tenplate_unclick);
        mByTemplate.setTextSize(13);
        date.setImageResource(R.drawable.date_click);
        mByDate.setTextSize(20);
        mByTemplate.setTextColor(getResources().getColor(R.color.diary_text64));
        mByDate.setTextColor(getResources().getColor(R.color.by_date));
    }

    /**
     * 获取收益详情
     */
    private void requestData() {
        // Fetches page mPage of mCount rows (page 1 of 20 here) on the io scheduler and handles
        // the reply on the main thread.
        mProfitSubscription = RetrofitHelper.getMarketApi().getProfitDetail(0, mPage, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.getReCode())) {
                        // A null income shows "0.00". Otherwise the string is parsed as an int and
                        // formatted by NumberUtils.getPrice, so it must be whole digits.
                        if (null == entity.getData().getIncomeDetail().getIncome()) {
                            mAllIncome.setText("0.00");
                        } else {
                            mAllIncome.setText(NumberUtils.getPrice(Integer.parseInt(entity.getData().getIncomeDetail().getIncome())));
                        }
                        // A null count shows "0"; otherwise the count string is shown unchanged.
                        if (null == entity.getData().getIncomeDetail().getCount()) {
                            mAllSales.setText("0");
                        } else {
                            mAllSales.setText(entity.getData().getIncomeDetail().getCount());
                        }

                    } else {
                        // For any reCode other than "0", the server's busMsg is shown as a toast.
                        String error = entity.getData().getBusMsg();
                        CustomToask.showToast(error);
                    }
                }, e -> {
                    // Every error that reaches this handler is reported as a missing network,
                    // whatever its cause.
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }
}
