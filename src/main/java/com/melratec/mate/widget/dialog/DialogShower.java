/*
 * Creates and shows a small loading dialog with a white message on a rounded grey background, and
 * returns it so that the caller can dismiss it. Whether the back key can close it is passed
 * through the static mIsCancel, which is written before show() and read in PendingDialog.onCreate,
 * which show() triggers.
 */
package com.melratec.mate.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;

public class DialogShower {
	private static boolean mIsCancel = false;
	public static AlertDialog showPending(Activity activity) {
		// Defaults to the loading string as the message, and the back key cannot close the dialog.
		return showPending(activity, null, false);
	}

	public static AlertDialog showPending(Activity activity,boolean isCancel) {
		return showPending(activity, null, isCancel);
	}

	public static AlertDialog showPending(Activity activity, String prompt) {
		// Unlike the other overloads, a prompt-only call makes the dialog closable by the back
		// key.
		mIsCancel = true;
		String message = TextUtils.isEmpty(prompt) ? activity.getString(R.string.loading) : prompt; 
		PendingDialog dialog = new PendingDialog(activity);
		dialog.show();
		// The TextView is created in onCreate, which show() runs, so the message must be set after
		// show().
		dialog.setPendingMsg(message);
		return dialog;
	}
	public static AlertDialog showPending(Activity activity, String prompt,boolean isCancel) {
		mIsCancel = isCancel;
		String message = TextUtils.isEmpty(prompt) ? activity.getString(R.string.loading) : prompt; 
		PendingDialog dialog = new PendingDialog(activity);
		dialog.show();
		dialog.setPendingMsg(message);
		return dialog;
	}

	static class PendingDialog extends AlertDialog {
		Context context;
		protected PendingDialog(Context context) {
			super(context, R.style.transparentDialog);
			this.context = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			int dp10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
			layout.setPadding(dp10, dp10, dp10, dp10);
			layout.setBackgroundResource(R.drawable.round_gray_bg);
			tv = new TextView(context);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setTextColor(Color.WHITE);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.addView(tv, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			setContentView(layout);
			setCanceledOnTouchOutside(false);
			// Taps outside never close the dialog; the back key closes it only if mIsCancel was
			// true when this ran.
			setCancelable(mIsCancel);
		}

		private TextView tv;

		public void setPendingMsg(String prompt) {
			tv.setText(prompt);
		}
	}
}
