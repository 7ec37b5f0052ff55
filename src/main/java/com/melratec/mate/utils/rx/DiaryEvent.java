/*
 * Carries an Android Intent, stored by reference in a public field.
 */
package com.melratec.mate.utils.rx;

import android.content.Intent;

public class DiaryEvent {
    public Intent intent;

    public DiaryEvent(Intent intent) {
        this.intent = intent;
    }
}
