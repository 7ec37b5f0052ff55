/*
 * Renders one calendar cell per string in the list and shows the string as the cell text. The cell
 * whose number equals the day of month of the given millisecond time gets a pink oval and white
 * text. Cells whose number matches a day in the month's sign list show a marker view. Each bind
 * sets the background, text color and marker visibility in both branches, so a recycled holder
 * never keeps the look of its previous cell.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.MonthSignEntity;
import com.melratec.mate.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarTableAdapter extends RecyclerView.Adapter<CalendarTableAdapter.ViewHolder> {

    private Activity mActivity;
    private List<String> mListData = new ArrayList<>();
    private long mDayMS;
    private MonthSignEntity mMonthSignEntity;

    /**
     * listData holds the cell texts by position, dayMS selects the highlighted day, and
     * monthSignEntity supplies the yyyyMMdd sign dates, which isSign reads on every bind.
     */
    public CalendarTableAdapter(Activity activity, List<String> listData, long dayMS, MonthSignEntity monthSignEntity) {
        this.mActivity = activity;
        this.mListData = listData;
        this.mDayMS = dayMS;
        this.mMonthSignEntity = monthSignEntity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mActivity, R.layout.item_calendar, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String number = mListData.get(position);
        holder.tvDate.setText(number);
        // The comparison is between strings: a dayMS on the 7th gives "7", which matches a cell
        // "7" but not a cell "07".
        if (TextUtils.equals(number, DateUtils.ms2Day(mDayMS) + "")) {
            holder.tvDate.setBackgroundResource(R.drawable.oval_pink);
            holder.tvDate.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        } else {
            holder.tvDate.setBackground(null);
            holder.tvDate.setTextColor(ContextCompat.getColor(mActivity, R.color.diary_text59));
        }
        if (isSign(number)) {
            holder.vSign.setVisibility(View.VISIBLE);
        } else {
            holder.vSign.setVisibility(View.GONE);
        }
    }

    /**
     * Converts each yyyyMMdd entry to milliseconds and then to its day of month, and returns true
     * at the first match with the cell number. Only the day part is compared, so the same day in
     * another month also matches. Empty cells return false before parsing. A non-empty cell must
     * be numeric, or parseInt throws.
     */
    private boolean isSign(String day) {
        if (TextUtils.isEmpty(day)) return false;
        List<String> data = mMonthSignEntity.data.signlist;
        for (String date : data) {
            long ms = DateUtils.date2MS(date, "yyyyMMdd");
            int mDay = DateUtils.ms2Day(ms);
            if (Integer.parseInt(day) == mDay) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate;
        View vSign;

        /**
         * ButterKnife.bind locates CalendarTableAdapter$ViewHolder$$ViewBinder, which fills tvDate
         * and vSign from itemView.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
