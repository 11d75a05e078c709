/*
 * Shows Visitable entries as one-line text rows of a single view type and passes each click to a
 * ListTypeFactory. The list is held by reference, so changes the caller makes appear after a
 * notify call.
 */
package com.zenroro.club.sv.bean.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.club.sv.R;

import java.util.List;

public class RecyclerViewMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ListTypeFactory typeFactory;
    private final List<Visitable> items;

    public RecyclerViewMainAdapter(ListTypeFactory typeFactory, List<Visitable> items) {
        this.typeFactory = typeFactory;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast in onBindViewHolder needs the root view of item_list_text to be a TextView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_text, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((TextView) holder.itemView).setText(items.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the position captured when the row was bound.
                typeFactory.clickItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
