/*
 * Holds one selected sid. Each bind compares it with the row's skill and sets the view's selected
 * state, which its drawable can show. A click changes the sid, redraws every row and then tells
 * the listener.
 */
package com.zenroro.club.sv.newlike.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.club.sv.R;
import com.zenroro.club.sv.bean.Skill;

import java.util.List;

/**
 * A grid of skills; the selected one is shown selected, and a click selects it.
 */
public class NewLikeSkillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnSkillClickListener {
        void onSkillClick(Skill skill);
    }

    private final Context context;
    private final OnSkillClickListener listener;
    private List<Skill> data;
    /**
     * Starts at 0, so no row is selected unless some skill has sid 0.
     */
    private int selectedSid;

    public NewLikeSkillAdapter(Context context, OnSkillClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<Skill> data) {
        // There is no redraw here; the caller notifies after setting data.
        this.data = data;
    }

    public void setSelectedSid(int sid) {
        selectedSid = sid;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_skill, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Skill skill = data.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(skill.getName());
        view.setSelected(skill.getSid() == selectedSid);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with sids 3, 5 and 7 and 3 selected, clicking 5 sets selectedSid to 5,
                // and the rebind marks only that row. The listener is called after the redraw is
                // requested.
                setSelectedSid(skill.getSid());
                listener.onSkillClick(skill);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return data == null ? 0 : data.size();
    }
}
