/*
 * Shows an achievement card built from a GradeBean. newInstance packs the bean and a show-achieve
 * flag into the fragment arguments. convertView reads them back after the layout is inflated,
 * binds the views, picks the background by category and sizes the dialog. The close icon dismisses
 * the dialog, and the optional link opens AchievementActivity and then dismisses.
 */
package com.melratec.mate.widget.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.AchievementActivity;
import com.melratec.mate.network.entity.GradeBean;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

public class AchieveDialog extends BaseDialog implements View.OnClickListener{

    private GradeBean mGrageBean;

    /**
     * Comes from the "show_achieve" argument. When true, the link to the achievement list is shown
     * and the dialog is made taller.
     */
    private boolean mShowAchieve;

    ImageView mAchieveImg;
    TextView mTotalText;
    ConstraintLayout mRootLayout;
    ImageView mIvClose;
    TextView mTvGoAchieve;

    /**
     * Works the same as the two-argument factory with showAchieve set to false.
     */
    public static AchieveDialog newInstance(GradeBean gradeBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("grade_bean", gradeBean);
        bundle.putBoolean("show_achieve",false);
        AchieveDialog dialog = new AchieveDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public static AchieveDialog newInstance(GradeBean gradeBean,boolean showAchieve){
        Bundle bundle = new Bundle();
        bundle.putSerializable("grade_bean", gradeBean);
        bundle.putBoolean("show_achieve",showAchieve);
        AchieveDialog dialog = new AchieveDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_achieve;
    }

    @Override
    public void convertView(ViewHolder viewHolder, BaseDialog baseDialog) {
        // Without arguments nothing is bound, so the views keep their layout defaults and no size
        // is set here.
        if (getArguments() == null){
            return;
        }

        mGrageBean = (GradeBean) getArguments().getSerializable("grade_bean");
        mShowAchieve = getArguments().getBoolean("show_achieve",false);

        mIvClose = viewHolder.getView(R.id.iv_close);
        mAchieveImg = viewHolder.getView(R.id.iv_achieve);
        mTotalText = viewHolder.getView(R.id.tv_total);
        mRootLayout = viewHolder.getView(R.id.root_layout);
        mTvGoAchieve = viewHolder.getView(R.id.tv_go_achieve);

        mIvClose.setOnClickListener(this);
        mTvGoAchieve.setOnClickListener(this);

        // An empty category keeps the layout's own background. "sign" selects the purple
        // background, and any other non-empty category selects the red one.
        if (!TextUtils.isEmpty(mGrageBean.getCate())){
            int resId;
            if (TextUtils.equals("sign", mGrageBean.getCate())){
                resId = R.drawable.achieve_bg_purple;
            }else {
                resId = R.drawable.achieve_bg_red;
            }

            mRootLayout.setBackgroundResource(resId);
        }

        ImageUtils.showImageNoDefault(getContext(), Utils.getCorrectDiaryImageUrl(mGrageBean.getImg(),0,0,false),mAchieveImg);
        // already_achieve is a format pattern, and it receives the bean's user count.
        mTotalText.setText(String.format(getContext().getString(R.string.already_achieve), mGrageBean.getUserNum()));

        if (mShowAchieve){
            mTvGoAchieve.setVisibility(View.VISIBLE);
            // A height of 320 instead of 271 makes room for the extra link. The size calls are
            // chained.
            setHeight(320).setWidth(271);
        }else {
            mTvGoAchieve.setVisibility(View.GONE);
            setHeight(271).setWidth(271);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_go_achieve:
                startActivity(new Intent(getContext(), AchievementActivity.class));
                dismiss();
                break;
        }
    }

}
