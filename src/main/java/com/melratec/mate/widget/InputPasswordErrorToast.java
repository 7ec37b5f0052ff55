package com.melratec.mate.widget;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

/** Short centred toast telling the user the diary book password was wrong. */
public class InputPasswordErrorToast {

    public static void show(Activity activity) {
        Toast toast = Toast.makeText(activity, "Wrong password", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
