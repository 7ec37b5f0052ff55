/*
 * Shows each DiaryTable in the given list as an image, title and date, and opens
 * CreateOrModifyDiaryActivity for the tapped entry. The list is kept by reference, not copied, so
 * the owner must call a notify method after changing it for the rows to update. Only renderimg,
 * title, date and table_id are read from each entry.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.db.DiaryTable;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.List;

/**
 * Draft box rows. A tap opens the draft in the editor as a local draft (type 1), keyed by its
 * table id.
 */
public class DiaryDraftAdapter extends RecyclerView.Adapter<DiaryDraftAdapter.DraftHolder> {
    private Context mContext;
    private List<DiaryTable> mDiaryList;

    public DiaryDraftAdapter(Context context, List<DiaryTable> diaryList) {
        mContext = context;
        mDiaryList = diaryList;
    }

    @Override
    public DraftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DraftHolder(LayoutInflater.from(mContext).inflate(R.layout.item_diary_draft, parent, false));
    }

    @Override
    public void onBindViewHolder(DraftHolder holder, int position) {
        DiaryTable diary = mDiaryList.get(position);
        // renderimg is shown through ImageUtils.showVertical, the same kind of call
        // DiaryCoverAdapter uses for its square covers.
        ImageUtils.showVertical(mContext, diary.renderimg, holder.image);
        holder.title.setText(diary.title);
        holder.date.setText(diary.date);
        // The click listener captures this row's diary object. When the holder is rebound for
        // another row, the listener is replaced, so a tap always opens the row on screen.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
            // The numeric table_id is sent as a String extra, e.g. 7 becomes "7". The title goes
            // along with it.
            intent.putExtra("diaryid", String.valueOf(diary.table_id));
            intent.putExtra("title", diary.title);
            intent.putExtra("type", 1);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mDiaryList.size();
    }

    static class DraftHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView date;

        DraftHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.draft_image);
            title = (TextView) itemView.findViewById(R.id.draft_title);
            date = (TextView) itemView.findViewById(R.id.draft_date);
        }
    }
}
