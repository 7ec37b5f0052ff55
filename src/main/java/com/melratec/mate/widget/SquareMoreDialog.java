/*
 * Shows a bottom-anchored, full-width sheet of share buttons (WeChat, QQ, Weibo) and actions (save
 * image, copy link, delete, report). Each click is forwarded to a ClickListenerInterface callback.
 * init inflates and binds the layout, and both onCreate and setShareBook call it, so the
 * share-book flag and the constructor's isUserId decide which buttons are visible.
 */
package com.melratec.mate.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;

public class SquareMoreDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private ClickListenerInterface clickListenerInterface;
    private boolean isShareBook;
    private boolean mIsUserId;

    /**
     * One callback per button; the cancel button only dismisses and has no callback.
     */
    public interface ClickListenerInterface {

        void shareWxCircle();

        void shareQQZone();

        void shareWx();

        void shareQQ();

        void shareSina();

        void savePic();

        void copyUrl();

        void deleteDiary();

        void jubao();
    }

    /**
     * isUserId controls only whether the delete button is shown.
     */
    public SquareMoreDialog(Context context, boolean isUserId) {
        super(context, R.style.myDialog);
        this.context = context;
        this.mIsUserId = isUserId;
    }

    /**
     * Calls init again, so the whole content view is re-inflated with the new flag. This works
     * both before and after the dialog has been shown.
     */
    public void setShareBook(boolean isShareBook) {
        this.isShareBook = isShareBook;
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        // A new view is inflated on every init call, replacing any earlier content view.
        final View view = LayoutInflater.from(context).inflate(R.layout.square_more_dialog, null);

        setContentView(view);

        ImageView wx_circle = view.findViewById(R.id.wx_circle);
        ImageView qqzone = view.findViewById(R.id.qqzone);
        ImageView wx = view.findViewById(R.id.wx);
        ImageView qq = view.findViewById(R.id.qq);
        ImageView sina = view.findViewById(R.id.sina);
        LinearLayout save_pic = view.findViewById(R.id.save_pic);
        LinearLayout delete_diary = view.findViewById(R.id.delete_diary);
        LinearLayout copy_url = view.findViewById(R.id.copy_url);
        LinearLayout jubao = view.findViewById(R.id.jubao);
        TextView cancel = view.findViewById(R.id.cancel);


        // In share-book mode only the share icons and copy link stay, and copy link's left margin
        // is cleared.
        if (isShareBook) {
            /**如果是分享教案则隐藏保存图片、删除教案、举报按钮**/
            save_pic.setVisibility(View.GONE);
            delete_diary.setVisibility(View.GONE);
            jubao.setVisibility(View.GONE);

            /**调整复制链接按钮位置**/
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) copy_url.getLayoutParams();
            params.leftMargin = 0;
            copy_url.setLayoutParams(params);
        }

        wx_circle.setOnClickListener(this);
        qqzone.setOnClickListener(this);
        wx.setOnClickListener(this);
        qq.setOnClickListener(this);
        sina.setOnClickListener(this);
        save_pic.setOnClickListener(this);
        delete_diary.setOnClickListener(this);
        copy_url.setOnClickListener(this);
        jubao.setOnClickListener(this);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //获取Dialog窗口的属性
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Together with the bottom gravity, this makes the dialog a full-width sheet that is only
        // as tall as its content; these changes take effect through the setAttributes call at the
        // end.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //设置宽度
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().gravity = Gravity.BOTTOM;   //设置显示位置

        // Set after the isShareBook branch, so when isUserId is true the delete button is visible
        // even in share-book mode.
        delete_diary.setVisibility(mIsUserId ? View.VISIBLE : View.GONE);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Calls the interface without a null check, so setClicklistener must be called before any
        // button is tapped.
        switch (view.getId()) {
            case R.id.wx_circle:   //微信朋友圈
                clickListenerInterface.shareWxCircle();
                break;
            case R.id.qqzone:    //QQ空间
                clickListenerInterface.shareQQZone();
                break;
            case R.id.wx:     //微信好友
                clickListenerInterface.shareWx();
                break;
            case R.id.qq:    //QQ好友
                clickListenerInterface.shareQQ();
                break;
            case R.id.sina:  //新浪微博
                clickListenerInterface.shareSina();
                break;
            case R.id.save_pic:   //保存图片
                clickListenerInterface.savePic();
                break;
            case R.id.delete_diary:   //删除教案
                clickListenerInterface.deleteDiary();
                break;
            case R.id.copy_url: //复制链接
                clickListenerInterface.copyUrl();
                break;
            case R.id.jubao:   //举报
                clickListenerInterface.jubao();
                break;
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
