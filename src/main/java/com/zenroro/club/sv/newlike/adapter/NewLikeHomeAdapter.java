/*
 * Text rows of RecommendItem nicknames, inflated from item_list_text with the adapter's own
 * context.
 */
package com.zenroro.club.sv.newlike.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.club.sv.R;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal "my" list of the recommend header.
 */
public class NewLikeHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<RecommendItem> data = new ArrayList<>();

    public NewLikeHomeAdapter(Context context) {
        this.context = context;
    }

    /**
     * This only swaps the reference, so the caller calls notifyDataSetChanged to redraw.
     * getItemCount reads data.size(), so the list must not be null.
     */
    public void setData(List<RecommendItem> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of item_list_text must be a TextView for the cast in onBindViewHolder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(data.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
