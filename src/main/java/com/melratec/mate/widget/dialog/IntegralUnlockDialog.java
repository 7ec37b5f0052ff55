/*
 * Dialog that asks the user to confirm an unlock for a points cost. It shows the cost taken from
 * score and a message formatted from the custom_cover_info string. Butter Knife fills the view
 * fields during construction. The unlock button calls back through UnlockListener and then
 * dismisses, while the close button only dismisses.
 */
package com.melratec.mate.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.utils.DensityUtil;

public class IntegralUnlockDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private UnlockListener unlockListener;
    private String score;

    ImageView mClose;
    TextView mUnlock;
    TextView mIntegral;
    TextView mIntegralText;

    public IntegralUnlockDialog(Context context,String score, UnlockListener listener) {
        super(context, R.style.myDialog);
        this.mContext = context;
        this.unlockListener = listener;
        this.score = score;
        initView();
    }

    /**
     * Runs from the constructor, so the views, texts and window size are all set before show is
     * called.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_integral_unlock, null);
        setContentView(v);
        ButterKnife.bind(this,v);

        // An empty or null score falls back to 100 for both the number and the message. Otherwise
        // score must be a decimal integer string, because Integer.parseInt throws on anything
        // else. For a score of "250", the number reads 250 and the format receives the int 250.
        int jifen = 0;
        if (!TextUtils.isEmpty(score)){
            jifen = Integer.parseInt(score);
            mIntegral.setText(score);
            mIntegralText.setText(String.format(mContext.getResources().getString(R.string.custom_cover_info),jifen));
        }
        else {
            mIntegral.setText("100");
            mIntegralText.setText(String.format(mContext.getResources().getString(R.string.custom_cover_info),100));
        }


        // The window size is fixed at dip2px(250) by dip2px(332) and is applied after
        // setContentView.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DensityUtil.dip2px(250); // 宽度
        lp.height = DensityUtil.dip2px(332); // 高度
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                dismiss();
                break;
            case R.id.integral_unlock:
                // The listener runs before dismiss and must be non-null, because the constructor
                // stores it without a check.
                unlockListener.unlock();
                dismiss();
                break;
        }
    }

    public interface UnlockListener{
        void unlock();
    }
}
