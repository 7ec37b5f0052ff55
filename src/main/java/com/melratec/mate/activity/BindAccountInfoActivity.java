/*
 * Shows one bound sign-in method, either the mobile number or a QQ, WeChat or Weibo account,
 * selected by the "type" intent extra, with its values read from SPUtils. From here the user can
 * unbind it or reset the password. initView picks which of the two sections to show. The More
 * button opens a bottom popup whose unbind entry calls the unbind API through UnBindDialog, but
 * only when more than one method is bound. A successful unbind clears the matching SPUtils key,
 * wipes the session when that method was the login method, posts RxBus events and closes the
 * screen.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.login.LekuRegisterActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.AccountBindEvent;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.UnBindConfirmDialog;
import com.melratec.mate.widget.UnBindDialog;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindAccountInfoActivity extends SwipeBackActivity implements View.OnClickListener {
  /**
   * Holds "mobile", "qq", "weixin" or "weibo"; any other value, including a missing extra, matches
   * no branch in initView or in the success handler.
   */
  private String mType;
  private Context mContext;
  private View mPopupView;
  /**
   * Rebuilt on every More click; dismissPopupWindow reads whichever instance was created last.
   */
  private PopupWindow window;
  /**
   * The view fields are package-private so the ViewBinder can assign them during ButterKnife.bind.
   */
  ImageView mBack;
  TextView mTitle;
  ImageView mMore;
  LinearLayout mMobileLayout;
  TextView mMobile;
  TextView mResetPwd;

  LinearLayout mThirdLayout;
  ImageView mThirdImg;
  TextView mBindType;
  TextView mUserName;
  TextView mThirdBindTip;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bind_info);
    // Binding has to come before initView, which uses the view fields straight away.
    ButterKnife.bind(this);
    mContext = this;
    initView();
  }

  private void initView() {
    mType = getIntent().getStringExtra("type");
    // Putting the constant first keeps a null extra from throwing; if no branch matches, both
    // sections stay visible with their layout defaults.
    if("mobile".equals(mType)){
      mThirdLayout.setVisibility(View.GONE);
      mTitle.setText(getString(R.string.bind_mobile));
      mMobile.setText(getString(R.string.mobile) + ":" + SPUtils.get("mobile", "").toString());
      // With More hidden for the mobile type, the unbind popup can only be reached from the
      // third-party screens.
      mMore.setVisibility(View.GONE);
    }else if("qq".equals(mType)){
      mMobileLayout.setVisibility(View.GONE);
      mTitle.setText(getString(R.string.bind_qq));
      mThirdImg.setBackgroundResource(R.mipmap.binded_qq);
      mBindType.setText(getString(R.string.qq));
      mUserName.setText(SPUtils.get("qq_bind", "").toString());
      mThirdBindTip.setText(getString(R.string.bind_third_account_tip1) + getString(R.string.qq) + getString(R.string.bind_third_account_tip2));
    }else if("weixin".equals(mType)){
      mMobileLayout.setVisibility(View.GONE);
      mTitle.setText(getResources().getString(R.string.bind_weixin));
      mThirdImg.setBackgroundResource(R.mipmap.binded_wx);
      mBindType.setText(getResources().getString(R.string.weixin));
      mUserName.setText(SPUtils.get("weixin_bind", "").toString());
      mThirdBindTip.setText(getString(R.string.bind_third_account_tip1) + getString(R.string.weixin) + getString(R.string.bind_third_account_tip2));
    }else if("weibo".equals(mType)){
      mMobileLayout.setVisibility(View.GONE);
      mTitle.setText(getString(R.string.bind_weibo));
      mThirdImg.setBackgroundResource(R.mipmap.binded_sina);
      mBindType.setText(getString(R.string.weibo));
      // Weibo is stored under the sina_bind key, which is also the key the success handler clears
      // for "weibo".
      mUserName.setText(SPUtils.get("sina_bind", "").toString());
      mThirdBindTip.setText(getString(R.string.bind_third_account_tip1) + getString(R.string.weibo) + getString(R.string.bind_third_account_tip2));
    }
    // The binder sets no listeners for this screen, so the activity registers itself here and
    // dispatches by view id in onClick.
    mMore.setOnClickListener(this);
    mResetPwd.setOnClickListener(this);
  }


  @Override
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.more:
        // The popup view is inflated with a null parent, so it gets no root layout params; its
        // size comes from the PopupWindow arguments instead.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_unbind_account, null);
        window = new PopupWindow(mPopupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        window.setFocusable(true);
        // The fully transparent background drawable lets the focusable popup close on an outside
        // touch or the back key.
        ColorDrawable dw = new ColorDrawable(0x0000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The More view serves only to give a window token; Gravity.BOTTOM with zero offsets
        // places the sheet at the bottom edge.
        window.showAtLocation((View) findViewById(R.id.more), Gravity.BOTTOM, 0, 0);
        // Dims the activity to half opacity. The dismiss listener sets it back to 1, so every way
        // of closing the popup undoes the dim.
        backgroundAlpha(this, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
            backgroundAlpha(BindAccountInfoActivity.this, 1f);
          }
        });
        TextView unbind = (TextView) mPopupView.findViewById(R.id.unbind);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        unbind.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
           dismissPopupWindow();
            // Example: with mobile and qq_bind both non-empty the count is 2, so the unbind dialog
            // is offered. With only one method bound the count is 1, and UnBindConfirmDialog is
            // shown instead with no request made.
            if(getBindNum() > 1){
              UnBindDialog unBindDialog = new UnBindDialog(mContext, mType);
              unBindDialog.setClicklistener(new UnBindDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                  // The request runs on the IO scheduler and its results arrive on the main
                  // thread, so the handlers below can safely touch views, dialogs and the
                  // activity.
                  RetrofitHelper.getUserApi().unbind(mType)
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(entity -> {
                        // Only reCode "0" counts as success; any other code shows the server's
                        // reMsg and leaves local state as it was.
                        if("0".equals(entity.reCode)){
                          CustomToask.showToast(getString(R.string.unbind_success));
                          if("mobile".equals(mType)){
                            SPUtils.put("mobile","");
                          }else if("qq".equals(mType)){
                            SPUtils.put("qq_bind","");
                          }else if("weixin".equals(mType)){
                            SPUtils.put("weixin_bind","");
                          }else if("weibo".equals(mType)){
                            SPUtils.put("sina_bind","");
                          }
                          // unbinding the account used to log in also logs the user out
                          if(!TextUtils.isEmpty(mType) && mType.equals(SPUtils.get("user_login_type","").toString())){
                            SPUtils.put("user_sex","");
                            SPUtils.put("user_login_type","");
                            SPUtils.put("user_nickname","");
                            SPUtils.put("user_icon","");
                            SPUtils.put("mobile","");
                            SPUtils.put("userid","");
                            SPUtils.put("qq_bind","");
                            SPUtils.put("weixin_bind","");
                            SPUtils.put("sina_bind","");
                            SPUtils.put("user_sign","");
                            SPUtils.put("user_birth","");
                            SPUtils.put("user_uid", "");
                            // The LoginEvent carries the same empty values and a false flag,
                            // matching the preferences just cleared.
                            SPUtils.put("is_login",false);
                            RxBus.getInstance().post(new LoginEvent("","","","","","","","","","",false));
                          }
                          // Posted on every successful unbind, with an empty account for mType,
                          // before the dialog is dismissed and the screen finishes.
                          RxBus.getInstance().post(new AccountBindEvent(mType,""));
                          unBindDialog.dismiss();
                          BindAccountInfoActivity.this.finish();
                        }else{
                          CustomToask.showToast(entity.reMsg);
                        }
                      }, e ->{
                        // Failures are logged and shown to the user; the dialog stays open and
                        // nothing local changes.
                        e.printStackTrace();
                        CustomToask.showToast(getString(R.string.operation_fail));
                      });
                }

                @Override
                public void doCancel() {
                  unBindDialog.dismiss();
                }
              });
              unBindDialog.show();
            }else {
              new UnBindConfirmDialog(mContext).show();
            }
          }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            dismissPopupWindow();
          }
        });
        break;
      case R.id.reset_pwd:
        // Password reset reuses LekuRegisterActivity, which is switched into reset mode by the
        // "reset" type extra.
        Intent intent = new Intent(mContext, LekuRegisterActivity.class);
        intent.putExtra("type","reset");
        startActivity(intent);
        break;
    }
  }

  public void dismissPopupWindow() {
    // The guard covers a popup that was never created or is already closed, since both the unbind
    // and cancel entries call this method.
    if (window != null && window.isShowing()) {
      window.dismiss();
    }
  }

  public void backgroundAlpha(Activity context, float bgAlpha) {
    // Changes the alpha of the whole activity window and adds FLAG_DIM_BEHIND. It is called with
    // 0.5 when the popup opens and with 1 when it closes.
    WindowManager.LayoutParams lp = context.getWindow().getAttributes();
    lp.alpha = bgAlpha; //0.0-1.0
    context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    context.getWindow().setAttributes(lp);
  }

  private int getBindNum(){
    int num = 0;
    // Counts the non-empty values among the four stored bindings, giving a result from 0 to 4.
    num = !TextUtils.isEmpty(SPUtils.get("mobile","").toString())? 1 : 0;
    num = !TextUtils.isEmpty(SPUtils.get("qq_bind","").toString())? num + 1 : num;
    num = !TextUtils.isEmpty(SPUtils.get("weixin_bind","").toString())? num + 1 : num;
    num = !TextUtils.isEmpty(SPUtils.get("sina_bind","").toString())? num + 1 : num;

    return num;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Page start and page end are paired across onResume and onPause, with the class name as the
    // Umeng page name.
    MobclickAgent.onPageStart(getClass().getName());
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(getClass().getName());
  }
}
