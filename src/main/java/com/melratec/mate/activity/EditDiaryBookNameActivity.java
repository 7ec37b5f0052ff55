/*
 * Edits a diary book name capped at NAME_LENGTH characters, shows how many characters remain, and
 * returns the trimmed name to the caller. onCreate reads the current name from the "name" extra.
 * initListener installs the length watcher before it fills in the field, so the starting name is
 * cut to length as well.
 */
package com.melratec.mate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class EditDiaryBookNameActivity extends SwipeBackActivity {

    /**
     * Hard cap on the name length; the counter shows NAME_LENGTH minus the current length.
     */
    private final int NAME_LENGTH = 7;
    TextView title;
    TextView rightText;
    EditText etName;
    TextView tvCount;
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_diary_book_name);
        ButterKnife.bind(this);
        title.setText(getString(R.string.edit_name));
        rightText.setText(getString(R.string.save));
        rightText.setVisibility(View.VISIBLE);
        mName = getIntent().getStringExtra("name");
        initListener();
    }

    private void initListener() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Setting the text inside the watcher calls onTextChanged again with the cut text,
                // and that call skips this branch. Example: pasting up to 9 characters cuts the
                // text to 7, puts the cursor at the end, and both calls show 0 remaining.
                if (etName.getText().length() > NAME_LENGTH) {
                    String truncatedName = etName.getText().toString().substring(0, NAME_LENGTH);
                    etName.setText(truncatedName);
                    etName.setSelection(truncatedName.length());
                }
                int remaining = NAME_LENGTH - etName.getText().length();
                tvCount.setText(remaining + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The field is filled after the watcher is attached, so a stored name longer than 7 is
        // already cut to 7 when the selection is set. The whole text is then selected, so typing
        // replaces it.
        if (!TextUtils.isEmpty(mName)) {
            etName.setText(mName);
            if (mName.length() > NAME_LENGTH) {
                etName.setSelection(NAME_LENGTH);
                etName.setSelection(0, NAME_LENGTH);
            } else {
                etName.setSelection(mName.length());

                etName.setSelection(0, mName.length());
            }
        }
        Utils.popKeyboard(etName);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                save();
                break;
        }
    }

    private void save() {
        // A name that is empty after trimming is refused with a toast and the screen stays open;
        // otherwise it goes back as the "name" extra with result code 0.
        mName = etName.getText().toString().trim();
        if (TextUtils.isEmpty(mName)) {
            CustomToask.showToast(getString(R.string.please_input_book_name));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("name", mName);
        setResult(0, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
