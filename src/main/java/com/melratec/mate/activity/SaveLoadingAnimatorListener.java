/*
 * Hides the editor's save loading view once the animation it listens to ends. GONE also removes
 * the view from layout.
 */
package com.melratec.mate.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SaveLoadingAnimatorListener extends AnimatorListenerAdapter {
    final CreateOrModifyDiaryActivity activity;

    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.mSaveLoading.setVisibility(View.GONE);
    }

    SaveLoadingAnimatorListener(CreateOrModifyDiaryActivity activity) {
        super();
        this.activity = activity;
    }
}
