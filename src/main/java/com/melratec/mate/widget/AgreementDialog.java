/*
 * Reuses ConfirmDialog's layout, with the title in the black, bold message slot and only a confirm
 * button. It inserts a WebView that loads the service agreement page between the title and the
 * button row.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shows the user agreement page under the given title, with one button that dismisses it. */
public class AgreementDialog extends ConfirmDialog {

    public AgreementDialog(Context context, String title, String confirmText) {
        // A null cancelText makes ConfirmDialog hide the cancel button. Confirm then dismisses the
        // dialog unless a listener is set.
        super(context, title, null, confirmText);
        mContent.setTextColor(Color.BLACK);
        mContent.getPaint().setFakeBoldText(true);
        WebView webView = new WebView(context);
        webView.loadUrl("https://h5.app.example/agreement/service.html");
        // Half the screen height: a 1920 px screen gives a 960 px WebView.
        int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5f);
        // Index 1 places the WebView after mContent, which is at index 0, and before the button
        // row.
        mRoot.addView(webView, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }
}
