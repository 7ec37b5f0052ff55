/*
 * Fills and handles a one-button tip dialog opened from SquareDiaryActivity for a diary download.
 * A click on confirm first dismisses the dialog. It then either continues the download inside the
 * activity or, for a market item, opens MarketTempDetailActivity for that item's template.
 */
package com.melratec.mate.activity;

import android.content.Intent;

import com.melratec.mate.R;
import com.melratec.mate.base.ViewConvertListener;
import com.melratec.mate.network.entity.ArtistMaterialEntity;
import com.melratec.mate.network.entity.DownloadDiaryEntity;
import com.melratec.mate.utils.DiaryResTempUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.dialog.BaseDialog;
import com.melratec.mate.widget.dialog.ViewHolder;

import java.util.ArrayList;

class SquareDiaryDownloadTipConvertListener extends ViewConvertListener {
    final SquareDiaryActivity activity;
    final DownloadDiaryEntity downloadDiaryEntity;

    SquareDiaryDownloadTipConvertListener(SquareDiaryActivity squareDiaryActivity, DownloadDiaryEntity diaryEntity) {
        this.activity = squareDiaryActivity;
        this.downloadDiaryEntity = diaryEntity;
    }

    @Override // com.melratec.mate.base.ViewConvertListener
    protected void convertView(ViewHolder viewHolder, BaseDialog baseDialog) {
        viewHolder.setText(R.id.content, this.activity.getString(R.string.download_template_tip));
        viewHolder.setText(R.id.confirm, this.activity.getString(R.string.know));
        viewHolder.setOnClickListener(R.id.confirm, v -> {
            baseDialog.dismiss();
            // For a non-market diary, data.datas goes through the activity's addUserName, the
            // result is stored in mContentJson, and addDownloadFile is called after that
            // assignment.
            if (!downloadDiaryEntity.data.market) {
                activity.mContentJson = activity.addUserName(this.downloadDiaryEntity.data.datas);
                activity.addDownloadFile();
            } else if (this.downloadDiaryEntity.data.tempId != null) {
                ArrayList<ArtistMaterialEntity.DataBean.MattListBean> arrayList = new ArrayList<>();
                arrayList.add(new ArtistMaterialEntity.DataBean.MattListBean(this.downloadDiaryEntity.data.tempId));
                // A one-element list holding tempId is stored through DiaryResTempUtil, and
                // position 0 in the Intent selects that element, so the list and the index must
                // stay in step.
                DiaryResTempUtil.setArtistTemplateList(arrayList);
                Intent intent = new Intent(this.activity.mContext, MarketTempDetailActivity.class);
                intent.putExtra("type", "art");
                intent.putExtra("position", 0);
                this.activity.startActivity(intent);
                Utils.hideDialog();
            }
        });
    }
}
