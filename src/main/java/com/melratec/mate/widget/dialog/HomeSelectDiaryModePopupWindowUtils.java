/*
 * Shows a full-screen popup offering two diary types, picture diary and free diary, as two buttons
 * that fly out from a shared origin while a close icon rotates. The constructor inflates the
 * layout, configures the PopupWindow and wires the click handlers. Showing the window is left to
 * the caller through getPopupWindow, after which showAnim makes the buttons visible and plays the
 * entry animation. Every exit path (either button, the close icon or the backdrop) runs closeAnim,
 * which reverses the animation and dismisses the window when it ends. The dismiss listener then
 * hides the views again, so the next showAnim starts from a hidden state.
 */
package com.melratec.mate.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.melratec.mate.R;
import com.melratec.mate.activity.ChooseMultiImgActivity;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.StatisticsUtils;

public class HomeSelectDiaryModePopupWindowUtils {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private RelativeLayout root_layout;
    private ImageView pic_dia, free_dia, closeView;
    private LinearLayout pic_layout, free_layout;

    public HomeSelectDiaryModePopupWindowUtils(Context context) {

        mContext = context;

        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_select_diary_mode, null);

        // Match-parent in both directions so the root layout covers the screen, and a tap anywhere
        // outside the buttons reaches its click handler.
        mPopupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives key input while it is showing.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setAnimationStyle(R.style.home_select_diary_anim_style);

        // Runs on every dismissal, including one not started by closeAnim, and hiding the three
        // views here restores the state showAnim expects. The lambda reads fields that
        // initPopupWindowUI assigns later, which works because it can only fire after construction
        // has finished.
        mPopupWindow.setOnDismissListener(() -> {
            pic_layout.setVisibility(View.GONE);
            free_layout.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
        });

        initPopupWindowUI(view);
    }

    private void initPopupWindowUI(View view) {

        closeView = view.findViewById(R.id.close);
        pic_layout = view.findViewById(R.id.pic_layout);
        free_layout = view.findViewById(R.id.free_layout);
        root_layout = view.findViewById(R.id.root_layout);

        pic_dia = view.findViewById(R.id.pic_dia);
        free_dia = view.findViewById(R.id.free_dia);

        // Logs the "picdiary" event through StatisticsUtils, starts the picture diary screen, then
        // animates the popup closed over the screen being launched.
        pic_layout.setOnClickListener(v -> { /** 图片日记 */
            StatisticsUtils.StatisticsFour("picdiary", "", 0);
            mContext.startActivity(new Intent(mContext, ChooseMultiImgActivity.class));
            closeAnim();
        });

        // Same sequence as the picture button, but it logs "freediary" and opens
        // CreateOrModifyDiaryActivity with a "type" extra of 3.
        free_layout.setOnClickListener(v -> { /** 自由日记 */
                StatisticsUtils.StatisticsFour("freediary", "", 0);
                Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                intent.putExtra("type", 3);
                mContext.startActivity(intent);
                closeAnim();
        });

        closeView.setOnClickListener(v -> {/** 关闭 */
            closeAnim();
        });

        // Tapping the backdrop outside both buttons closes the popup the same way as the close
        // icon does.
        root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAnim();
            }
        });

    }

    public void showAnim() {
        // Visibility must be set before animating, because the dismiss listener leaves these views
        // GONE and a GONE view is not drawn during the animation.
        pic_layout.setVisibility(View.VISIBLE);
        free_layout.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);

        // All nine animators run together for 300 ms. pic_layout moves left by dip2px(74) and up
        // by dip2px(129), and free_layout mirrors it to the right. Both buttons scale from 0 to
        // full size, and the close icon turns from 0 to 135 degrees.
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(pic_layout, "translationX", 0, -DensityUtil.dip2px(74)),
                ObjectAnimator.ofFloat(pic_layout, "translationY", 0, -DensityUtil.dip2px(129)),
                ObjectAnimator.ofFloat(pic_layout, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(pic_layout, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(free_layout, "translationX", 0, DensityUtil.dip2px(74)),
                ObjectAnimator.ofFloat(free_layout, "translationY", 0, -DensityUtil.dip2px(129)),
                ObjectAnimator.ofFloat(free_layout, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(free_layout, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(closeView, "rotation", 0, 135))
        ;

        animatorSet.setDuration(300).start();
    }


    public void closeAnim() {

        // This is the exact reverse of showAnim, since its start values equal showAnim's end
        // values. Calling it while the buttons are out returns them to the origin at zero scale
        // and turns the icon back from 135 to 0 degrees.
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(pic_layout, "translationX", -DensityUtil.dip2px(74), 0),
                ObjectAnimator.ofFloat(pic_layout, "translationY", -DensityUtil.dip2px(129), 0),
                ObjectAnimator.ofFloat(pic_layout, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(pic_layout, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(free_layout, "translationX", DensityUtil.dip2px(74), 0),
                ObjectAnimator.ofFloat(free_layout, "translationY", -DensityUtil.dip2px(129), 0),
                ObjectAnimator.ofFloat(free_layout, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(free_layout, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(closeView, "rotation", 135, 0))
        ;

        animatorSet.setDuration(300).start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismissPopupWindow();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void dismissPopupWindow() {
        // The guard makes the call do nothing when the window is already closed, for example when
        // a second closeAnim ends.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {

        // Reports false instead of failing when there is no window.
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        return false;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }
}
