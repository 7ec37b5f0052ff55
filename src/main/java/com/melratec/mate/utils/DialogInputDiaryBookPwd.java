/*
 * Builds a modal prompt for the diary book password, showing one dot image per typed character in
 * a row of four. showDialog inflates the view and has setListener track typing and deletions. It
 * wires a forgotten-password link and a fingerprint option, then raises the keyboard unless a
 * fingerprint prompt opened on its own. Typed text is checked against the value stored under
 * Constants.DIARY_BOOK_PW once it reaches four characters. A match, or a passed fingerprint check,
 * calls onInputSuccess and then dismisses the dialog.
 */
package com.melratec.mate.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.activity.BindingEmailActivity;
import com.melratec.mate.activity.DiaryBookPassWordSettingActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.fragment.FingerPrintDialogFragment;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.widget.InputPasswordErrorToast;
import com.melratec.mate.widget.NullMenuEditText;
import com.melratec.mate.widget.dialog.DialogSendPwToEmail;
import com.melratec.mate.widget.fingerprintidentify.FingerprintIdentify;

import java.util.ArrayList;
import java.util.List;

public class DialogInputDiaryBookPwd {

    /**
     * Called when the typed password matches or a fingerprint check succeeds, just before the
     * dialog is dismissed.
     */
    public interface InputPassWordListener{
        public void onInputSuccess();
    }

    /**
     * When isWriteIn is true, the fingerprint link is hidden and fingerprint verification never
     * starts on its own. The listener may be null; every success path checks it.
     */
    public static void showDialog(final Activity activity, InputPassWordListener listener,boolean isWriteIn) {
        final Dialog dialog = new Dialog(activity, R.style.myDialogNoAnimation);
        View view = View.inflate(activity, R.layout.dialog_input_diary_pwd, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView ivPw1, ivPw2, ivPw3, ivPw4;
        // The order matters: image i becomes visible once the text reaches i+1 characters, and the
        // list size of four is the length that triggers the password check.
        List<ImageView> imagesList = new ArrayList<>();
        ivPw1 = (ImageView) view.findViewById(R.id.iv_pw1);
        ivPw2 = (ImageView) view.findViewById(R.id.iv_pw2);
        ivPw3 = (ImageView) view.findViewById(R.id.iv_pw3);
        ivPw4 = (ImageView) view.findViewById(R.id.iv_pw4);

        imagesList.add(ivPw1);
        imagesList.add(ivPw2);
        imagesList.add(ivPw3);
        imagesList.add(ivPw4);

        final NullMenuEditText etPwd = (NullMenuEditText) view.findViewById(R.id.et_pwd);

        setListener(activity, dialog, imagesList, etPwd, listener);
        dialog.setContentView(view);
        // Outside touches don't close the prompt; the close icon and the success paths do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        view.findViewById(R.id.tv_forget_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no bound email stored, the user is sent to bind one (extra type 1);
                // otherwise a dialog sends a password reminder to that email.
                if (TextUtils.isEmpty(SPUtils.getString("user_banding_email", ""))) {
                    // 绑定邮箱进行修改
                    Intent intent = new Intent(activity, BindingEmailActivity.class);
                    intent.putExtra("type", 1);
                    activity.startActivity(intent);
                } else {
                    // 发送密码提醒至邮箱
                    new DialogSendPwToEmail(activity).show();
                }

            }
        });

        // Cleared when the fingerprint prompt opens on its own, so that the keyboard is not raised
        // under it.
        boolean isShowKeyboard = true;

        FingerprintIdentify fingerprintIdentify = new FingerprintIdentify(activity);

        // The fingerprint link is shown only when the hardware is usable, a fingerprint is
        // enrolled and isWriteIn is false; every other branch hides it.
        if(fingerprintIdentify.isHardwareEnable()){
            if (fingerprintIdentify.isRegisteredFingerprint()){
                if (!isWriteIn){
                    view.findViewById(R.id.tv_fingerprint).setVisibility(View.VISIBLE);
                    // With the "fingerprint" preference on, verification starts right away,
                    // without a tap on the link.
                    if ((Boolean)SPUtils.get("fingerprint",false)){
                        isShowKeyboard = false;

                        FingerPrintDialogFragment mFingerPrintDialog = new FingerPrintDialogFragment(activity);
                        mFingerPrintDialog.show();
                        mFingerPrintDialog.startVerify();
                        mFingerPrintDialog.setDialogClickListener(new FingerPrintDialogFragment.DialogClickListener() {
                            @Override
                            public void onSuccess() {
                                if (listener != null) {
                                    listener.onInputSuccess();
                                }
                                mFingerPrintDialog.dismiss();
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailed() {
                                mFingerPrintDialog.dismiss();
                            }
                        });
                    }
                }else {
                    view.findViewById(R.id.tv_fingerprint).setVisibility(View.GONE);
                }
            }else {
                view.findViewById(R.id.tv_fingerprint).setVisibility(View.GONE);
            }
        }else {
            view.findViewById(R.id.tv_fingerprint).setVisibility(View.GONE);
        }

        view.findViewById(R.id.tv_fingerprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the preference on, the tap repeats the same verification; otherwise it
                // sends the user to a screen where it can be turned on.
                if ((Boolean)SPUtils.get("fingerprint",false)){
                    final FingerPrintDialogFragment fingerPrintDialog = new FingerPrintDialogFragment(activity);
                    fingerPrintDialog.show();
                    fingerPrintDialog.startVerify();
                    fingerPrintDialog.setDialogClickListener(new FingerPrintDialogFragment.DialogClickListener() {
                        @Override
                        public void onSuccess() {
                            if (listener != null) {
                                listener.onInputSuccess();
                            }
                            fingerPrintDialog.dismiss();
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailed() {
                            fingerPrintDialog.dismiss();
                        }
                    });
                }else {
                    // 开启指纹验证未开启，或者未登录
                    hideKeyboard(etPwd);
                    // An empty user id means nobody is logged in, so the login screen is opened
                    // instead of the password settings.
                    if (TextUtils.isEmpty(SPUtils.getUserId())){
                        activity.startActivity(new Intent(activity, LekuLoginActivity.class));
                    }else {
                        activity.startActivity(new Intent(activity, DiaryBookPassWordSettingActivity.class));
                    }
                }
            }
        });

        if (isShowKeyboard){
            showKeyboard(etPwd);
        }
    }

    private static void showKeyboard(final EditText mEtInput) {
        // The keyboard request runs 200 ms later, after dialog.show() has returned, rather than
        // during showDialog.
        DiaryApplication.mApplication.postDelay(new Runnable() {
            @Override
            public void run() {
                Utils.showKeyboard(mEtInput);
            }
        }, 200);
    }

    private static void hideKeyboard(EditText mEtInput) {
        InputMethodManager imm = (InputMethodManager) mEtInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // If getSystemService returns no manager, the hide step is skipped.
        if (imm != null) {
            // A flag of 0 hides the keyboard even if it was opened explicitly.
            imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
        }
    }

    private static void setListener(final Activity activity, final Dialog dialog, final List<ImageView> pwdTextList,
                                    final NullMenuEditText etPwd, final InputPassWordListener listener) {


        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The whole current text is read, not the changed range, so the dots follow
                    // its length. For example, "12" makes images 0 and 1 visible.
                    String content = etPwd.getText().toString();
                    // The stored password is read on every change, so a value changed elsewhere
                    // applies to a dialog that is already open.
                    String pwd = SPUtils.getString(Constants.DIARY_BOOK_PW, "");
                    // This loop only turns dots on; the delete-key listener and the mismatch reset
                    // turn them off.
                    for (int i = 0; i < content.length(); i++) {
                        pwdTextList.get(i).setVisibility(View.VISIBLE);
                    }
                    // The comparison runs only when the length equals the number of dots, that is,
                    // on the fourth character.
                    if (content.length() == pwdTextList.size()) {
                        if (content.equals(pwd)) {
                            // The 100 ms delay lets the fourth dot appear before the listener runs
                            // and the dialog closes.
                            DiaryApplication.mApplication.postDelay(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onInputSuccess();
                                    }
                                    dialog.dismiss();
                                }
                            }, 100);
                        }else {
                            InputPasswordErrorToast.show(activity);
                            // Clearing the text calls onTextChanged again with length 0, which
                            // shows nothing and skips the check. The dots are hidden 100 ms later,
                            // so the full row stays visible briefly.
                            etPwd.setText("");
                            DiaryApplication.mApplication.postDelay(new Runnable() {
                                @Override
                                public void run() {
                                    for (ImageView textView : pwdTextList) {
                                        textView.setVisibility(View.GONE);
                                    }
                                }
                            }, 100);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPwd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    // Only the key release is handled; by then the delete has already shortened
                    // the text, so the new length is the index of the dot to hide. For example,
                    // "123" becoming "12" hides image 2.
                    if (keyCode == KeyEvent.KEYCODE_DEL && KeyEvent.ACTION_UP == event.getAction()) {
                        int textIndex = etPwd.getText().length();
                        pwdTextList.get(textIndex).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning false lets the edit text still handle the key itself.
                return false;
            }
        });


    }


}
