/*
 * Shows the result of an upload or release in a centred, dialog-sized window. onCreate fills the
 * title and message from whichever result the intent carries. It uses an UploadDiaryEntity under
 * "data" first, otherwise a ReleaseNoteEntity under "notedata", otherwise the "errorMsg" text or a
 * default failure message. A code of "9010" marks success, and confirm then forwards the same
 * intent to DiaryShareNewActivity before closing; otherwise confirm only closes.
 */
package com.melratec.mate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.network.entity.ReleaseNoteEntity;
import com.melratec.mate.network.entity.UploadDiaryEntity;
import com.melratec.mate.utils.DensityUtil;

public class DialogActivity extends BaseFragmentActivity {

    TextView content;
    TextView title;
    TextView confirm;
    ReleaseNoteEntity releaseNoteEntity;
    private boolean isSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_dialog);
        ButterKnife.bind(this);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is the screen width less 106dp; with centre gravity that leaves an equal
        // margin on each side.
        params.width = DiaryApplication.getWidth()- DensityUtil.dip2px(106F);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        UploadDiaryEntity data = (UploadDiaryEntity) getIntent().getSerializableExtra("data");
        if (data == null){
            releaseNoteEntity = (ReleaseNoteEntity) getIntent().getSerializableExtra("notedata");
            if (releaseNoteEntity != null){
                // busCode "9010" counts as success and shows busMsg as it is; any other code
                // appends a prompt to save the note to the drafts box.
                if (releaseNoteEntity.getBusCode().equals("9010")){
                    title.setText("提示");
                    content.setText(releaseNoteEntity.getBusMsg());
                    isSuccess = true;
                }else{
                    isSuccess = false;
                    title.setText("提示");
                    content.setText(releaseNoteEntity.getBusMsg()+"请保存到草稿箱中");
                }
            }
        }

        // Here the upload result's reCode plays the same role; on failure the text says the diary
        // was already saved to drafts.
        if (data != null){
            if (data.reCode.equals("9010")){
                title.setText("提示");
                content.setText(data.reMsg);
                isSuccess = true;
            }else{
                isSuccess = false;
                title.setText("提示");
                content.setText(data.reMsg+",已为您保存到草稿箱");
            }
        }
        // Reached only when neither extra held a result.
        if(releaseNoteEntity == null && data == null){
            if (!TextUtils.isEmpty(getIntent().getStringExtra("errorMsg"))){
                isSuccess = false;
                title.setText("提示");
                content.setText(getIntent().getStringExtra("errorMsg"));
            }else{
                isSuccess = false;
                title.setText("提示");
                content.setText("上传失败了");
            }
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSuccess){
                    // Reuses the incoming intent, so its "data" or "notedata" extra goes along to
                    // DiaryShareNewActivity.
                    Intent intent = getIntent();
                    intent.setClass(DialogActivity.this, DiaryShareNewActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
    }
}
