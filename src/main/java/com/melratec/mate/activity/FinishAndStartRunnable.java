/*
 * Finishes the editor activity and then starts the intent carried by a DiaryEvent, wrapped as a
 * Runnable.
 */
package com.melratec.mate.activity;

import com.melratec.mate.utils.rx.DiaryEvent;

class FinishAndStartRunnable implements Runnable {

    final CreateOrModifyDiaryActivity activity;
    final DiaryEvent event;

    public void run() {
        // finish comes before startActivity, and both use the same activity instance.
        activity.finish();
        activity.startActivity(event.intent);
    }

    FinishAndStartRunnable(CreateOrModifyDiaryActivity activity, DiaryEvent event) {
        this.activity = activity;
        this.event = event;
    }
}
