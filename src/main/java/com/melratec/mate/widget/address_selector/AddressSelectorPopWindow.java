/*
 * Builds its whole layout in code: a vertical white panel holding a cancel/confirm row on top,
 * then three single-line fields. Callers may prefill the fields with setAddress and register a
 * listener. Confirm reads the trimmed texts, refuses to close while province or city is blank, and
 * otherwise reports all three and dismisses. Cancel just dismisses.
 */
package com.melratec.mate.widget.address_selector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melratec.mate.R;

/**
 * Bottom popup where the user sets province, city and district (the district may stay empty);
 * confirm hands the three to OnAddressCListener and closes it.
 */
public class AddressSelectorPopWindow extends PopupWindow {

    /**
     * Receives the trimmed province, city and district; the district may be an empty string.
     */
    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }

    private final LinearLayout mContent;
    private final EditText mProvince;
    private final EditText mCity;
    private final EditText mDistrict;
    /**
     * May stay null; confirm then closes the popup without reporting anything.
     */
    private OnAddressCListener mListener;

    public AddressSelectorPopWindow(Context context) {
        super(context);
        // Converts 16 dp to pixels, for example 32 px at density 2.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.WHITE);
        mContent.setPadding(pad, pad, pad, pad);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        TextView confirm = new TextView(context);
        confirm.setText(R.string.confirm);
        confirm.setGravity(Gravity.END);
        confirm.setTextColor(Color.parseColor("#FF7A7A"));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // The button row is added before the fields, so it sits at the top of the panel.
        mContent.addView(buttons);
        // Each field adds itself to mContent as it is created, so this order is the order on
        // screen.
        mProvince = field(context, "Province");
        mCity = field(context, "City");
        mDistrict = field(context, "District");
        confirm.setOnClickListener(v -> {
            String province = mProvince.getText().toString().trim();
            String city = mCity.getText().toString().trim();
            // Blank province or city leaves the popup open and silently ignores the tap;
            // whitespace alone counts as blank because of the trim.
            if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                return;
            }
            if (mListener != null) {
                mListener.onClick(province, city, mDistrict.getText().toString().trim());
            }
            dismiss();
        });
        setContentView(mContent);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the fields can take keyboard input; outside-touchable so a tap outside the
        // panel closes the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent window background leaves the white panel as the only visible background.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private EditText field(Context context, String hint) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setSingleLine();
        mContent.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return editText;
    }

    public void setAddress(String province, String city, String district) {
        mProvince.setText(province);
        mCity.setText(city);
        mDistrict.setText(district);
    }

    public void setAddresskListener(OnAddressCListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the transparent window background set in the constructor.
     */
    public void setBackgroundColor(int color) {
        setBackgroundDrawable(new ColorDrawable(color));
    }
}
