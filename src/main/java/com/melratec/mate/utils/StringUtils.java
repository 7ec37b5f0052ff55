/*
 * Text helpers: copying to the clipboard, random codes, URL encoding, removing a file extension,
 * joining, empty checks, and a clickable span that opens a web page activity. Each is a standalone
 * call; linkIntent sets both the text and the movement method of the given TextView.
 */
package com.melratec.mate.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

public class StringUtils {

    public static void copy2Clipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /** A random text of the given length: digits only, or digits and letters. */
    public static String createRandom(boolean numberFlag, int length) {
        // Each character is picked uniformly from 10 digits or 62 digits and letters, so a 4-digit
        // code may be "0387" with its leading zero; a length of 0 or less gives "".
        String chars = numberFlag ? "0123456789" : "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** URL-encodes the text as UTF-8. */
    public static String encode(String text) {
        try {
            // Form encoding turns spaces into "+", so "a b&c" becomes "a+b%26c"; if encoding
            // throws, including for a null text, the input is returned as it was.
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** The file name without its extension. */
    public static String getFileNameNoEx(String filename) {
        if (filename != null) {
            int dot = filename.lastIndexOf('.');
            // lastIndexOf removes only the last extension: "a.tar.gz" gives "a.tar", a name with
            // no dot is returned whole, and ".nomedia" gives "".
            if (dot > -1 && dot < filename.length()) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    public static String list2String(List<String> list, String separator) {
        // A null list gives "", the same as an empty list.
        return list == null ? "" : TextUtils.join(separator, list);
    }

    /** True when no argument is null or empty. */
    public static boolean verifyMoreStrNotNull(String... strings) {
        // With no arguments the loop never runs and true is returned.
        for (String s : strings) {
            if (TextUtils.isEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows text in the view with the part from start to end coloured and clickable; a click opens
     * the web page url with the given title in the activity cls.
     */
    public static void linkIntent(final Context context, String text, final int colorRes, int start, int end,
                                  final Class<?> cls, final String url, final String title, TextView textView,
                                  final boolean underline) {
        SpannableString spannable = new SpannableString(text);
        // start and end must lie inside text, or setSpan throws.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, cls);
                // The target activity receives the URL under "h5_url" and the title under "title".
                intent.putExtra("h5_url", url);
                intent.putExtra("title", title);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(colorRes));
                ds.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // Without LinkMovementMethod the span would still be drawn, but clicks would never reach
        // onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
