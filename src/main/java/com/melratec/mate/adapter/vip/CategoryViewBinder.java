/*
 * Binds Category items of a MultiType list to a header row. The holder looks up its TextView once
 * when it is created, so each bind only sets the category's text on a row the list may be reusing.
 */
package com.melratec.mate.adapter.vip;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratec.mate.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Group header in the VIP sticker grid: a single line with the category's text.
 */
public class CategoryViewBinder extends ItemViewBinder<Category, CategoryViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row to the list itself.
        return new ViewHolder(inflater.inflate(R.layout.item_vip_sticker_category, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Category category) {
        // Only the category's text field reaches the row.
        holder.category.setText(category.text);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView category;

        ViewHolder(View itemView) {
            super(itemView);
            category = (TextView) itemView.findViewById(R.id.vip_sticker_category);
        }
    }
}
