/*
 * Builds the confirmation prompt for unbinding one sign-in account by turning the account type
 * into its display name and passing the text, with cancel and confirm labels, to ConfirmDialog.
 */
package com.melratec.mate.widget;

import android.content.Context;

import com.melratec.mate.R;

/** Asks to confirm unbinding the account of the given type (mobile, qq, weixin, weibo). */
public class UnBindDialog extends ConfirmDialog {

    public UnBindDialog(Context context, String type) {
        super(context, context.getString(R.string.unbind) + " " + accountName(context, type) + "?",
                context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    /**
     * Only the four known types get a localized name; any other value is shown as given, so
     * "email" yields "Unbind email?".
     */
    private static String accountName(Context context, String type) {
        if ("mobile".equals(type)) {
            return context.getString(R.string.bind_mobile);
        } else if ("qq".equals(type)) {
            return context.getString(R.string.bind_qq);
        } else if ("weixin".equals(type)) {
            return context.getString(R.string.bind_weixin);
        } else if ("weibo".equals(type)) {
            return context.getString(R.string.bind_weibo);
        }
        return type;
    }
}
