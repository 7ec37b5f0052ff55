/*
 * Shows the current user's artist account, with its balance and cumulative income, and opens the
 * screens for withdrawal, withdrawal records, profit details and withdrawal notes. requestData
 * runs in onCreate and again in every onResume, including the first one, and fills the shown
 * figures along with balance, mAliAccount and mLimit. The withdrawal click relies on those three
 * values: an empty account opens the Alipay binding screen, and otherwise InputMoneyActivity
 * receives the balance, account and limit.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.NumberUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArtistAccountActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = "ArtistAccountActivity";
    TextView          mBalance;
    TextView          mCumulativeIncome;
    TextView          put_forward;
    ImageView         back;
    TextView          right_text;
    TextView          title;
    RelativeLayout    profit;
    RelativeLayout    putforward_record;
    LinearLayout      mBackLayout;
    TextView          profitDetails;
    TextView          presentRecord;
    private Activity mActivity;
    /**
     * Stays null until a response arrives. A null or empty value sends a withdrawal click to the
     * binding screen.
     */
    private String mAliAccount;
    private boolean mLimit;
    /**
     * This holds the raw balance from the server, passed unchanged to the next screen. The shown
     * text goes through NumberUtils.getPrice instead.
     */
    private int balance;  //余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_account);
        ButterKnife.bind(this);
        mActivity = this;
        // Applies the font from Utils.setZHFont to the five text views that show figures and
        // headings.
        Utils.setZHFont(this, put_forward);
        Utils.setZHFont(this, mBalance);
        Utils.setZHFont(this, title);
        Utils.setZHFont(this, right_text);
        Utils.setZHFont(this, mCumulativeIncome);
        requestData();
    }

    private void requestData() {
        RetrofitHelper.getMarketApi().getArtistAccount().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            // Only the business code is checked. On any other code the figures keep their earlier
            // values and busMsg is shown.
            if (TextUtils.equals(entity.getData().getBusCode(), "0")) {
                // The title is the stored nickname, or "" if none, followed by the artist-account
                // suffix.
                title.setText(SPUtils.get("user_nickname", "").toString() + getResources().getString(R.string.artist_account));
                balance = entity.getData().getAccount().getBalance();
                // The balance is shown with a "￥" prefix, and income is shown between the
                // cumulative-income label and the yuan unit.
                mBalance.setText("￥" + NumberUtils.getPrice(entity.getData().getAccount().getBalance()));
                mCumulativeIncome.setText(getResources().getString(R.string.cumulative_income) +
                        NumberUtils.getPrice(entity.getData().getAccount().getIncome()) +
                        getResources().getString(R.string.yuan));

                mAliAccount = entity.getData().getAccount().getAccount();
                mLimit = entity.getData().getAccount().isLimit();

            } else {
                CustomToask.showToast(entity.getData().getBusMsg());
            }
        }, e -> {
            CustomToask.showNotNetworkToast();
            e.printStackTrace();
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.back_layout:
                finish();
                break;
            case R.id.profit:    //收益明细
                startActivity(new Intent(mActivity, ProfitDetailActivity.class));
                break;
            case R.id.put_forward:    //提现
                // A click before the first response finds mAliAccount null, so it opens the
                // binding screen with a balance of 0.
                if (TextUtils.isEmpty(mAliAccount)) {
                    Intent intent = new Intent(mActivity, BoundAlipayActivity.class);
                    intent.putExtra("balance", balance);

                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, InputMoneyActivity.class);
                    intent.putExtra("balance", balance);
                    intent.putExtra("account", mAliAccount);
                    intent.putExtra("limit", mLimit);

                    startActivity(intent);
                }
                break;
            case R.id.right_text:    //提现说明
                startActivity(new Intent(mActivity, PutforwardInfoActivity.class));
                break;
            case R.id.putforward_record:    //提现记录
                startActivity(new Intent(mActivity, PutforwardRecordActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches every time the screen returns to the foreground, so the figures and
        // mAliAccount reflect any change made on the screens opened from here.
        requestData();
    }
}
