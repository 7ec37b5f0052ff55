/*
 * Builds and immediately shows a payment dialog for a font, with the font's name and price, and
 * lets the user pick one of two payment types before tapping pay. The chosen type is held in
 * mCurrPayType (1 or 2, or 0 when neither option is offered). The option rows change it,
 * setSelectUI redraws the selection icons, and the pay tap hands it to PayListener.onPay. Each
 * option row is hidden when its switch value from Utils is not "1".
 */
package com.melratec.mate.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.utils.Utils;

public class DialogFontPay {

    private Dialog mDialog;

    private PayListener mPayListener;

    /**
     * 1 is the first option, 2 the second, and 0 means no option is offered; it starts at 1 to
     * match the selected icon set in the constructor.
     */
    private int mCurrPayType = 1;

    public DialogFontPay(Activity context, String fontName, int price, PayListener payListener) {
        mPayListener = payListener;

        mDialog = new Dialog(context, R.style.myDialogNoAnimation);

        View view = View.inflate(context, R.layout.dialog_font_pay, null);

        TextView tvFontName = view.findViewById(R.id.tv_font_name);
        TextView tvFontPrice = view.findViewById(R.id.tv_font_price);
        tvFontName.setText(fontName);
        // The price is in hundredths and is divided by 100 before formatting, so a price of 1990
        // reaches the formatter as 19.9.
        tvFontPrice.setText("￥" + Utils.keepTwoRadixPoint(price / 100F));

        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        ImageView ivAlipay = view.findViewById(R.id.iv_select_alipay);
        ImageView ivWeiXin = view.findViewById(R.id.iv_select_wei_xin);

        LinearLayout llAlipay = view.findViewById(R.id.ll_alipay);
        LinearLayout llWeiXin = view.findViewById(R.id.ll_wei_xin);

        ivAlipay.setImageResource(R.mipmap.pay_selected);

        // 微信和支付宝的显隐
        if (!TextUtils.equals("1", Utils.getWeixinSwitch(context))) {
            llWeiXin.setVisibility(View.GONE);
        }
        if (!TextUtils.equals("1", Utils.getAlipaySwitch(context))) {
            llAlipay.setVisibility(View.GONE);
            // With the first option hidden, the selection falls back to the second option if that
            // row is visible, otherwise to 0; for 0, setSelectUI leaves the icons unchanged.
            mCurrPayType = llWeiXin.getVisibility() == View.VISIBLE ? 2 : 0;
            setSelectUI(ivAlipay, ivWeiXin);
        }

        llAlipay.setOnClickListener(v -> {
            mCurrPayType = 1;
            setSelectUI(ivAlipay, ivWeiXin);
        });

        llWeiXin.setOnClickListener(v -> {
            mCurrPayType = 2;
            setSelectUI(ivAlipay, ivWeiXin);
        });

        view.findViewById(R.id.tv_pay).setOnClickListener(v -> {
            // No callback is made when no option is available, and the dialog is not dismissed
            // here in either case.
            if (mPayListener != null && mCurrPayType != 0) {
                mPayListener.onPay(mCurrPayType);
            }
        });

        mDialog.setContentView(view);

        mDialog.show();

    }

    private void setSelectUI(ImageView ivAlipay, ImageView ivWeiXin) {
        switch (mCurrPayType) {
            case 1:
                ivWeiXin.setImageResource(R.mipmap.pay_select);
                ivAlipay.setImageResource(R.mipmap.pay_selected);
                break;
            case 2:
                ivWeiXin.setImageResource(R.mipmap.pay_selected);
                ivAlipay.setImageResource(R.mipmap.pay_select);
                break;
        }
    }

    public void setCanceledOnTouchOutside(boolean flag) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(flag);
            // One flag controls both taps outside the dialog and the back key.
            mDialog.setCancelable(flag);
        }
    }

    public void show() {

        if (mDialog != null && !mDialog.isShowing()) {

            mDialog.show();

        }

    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public interface PayListener {

        void onPay(int payType);

    }

}
