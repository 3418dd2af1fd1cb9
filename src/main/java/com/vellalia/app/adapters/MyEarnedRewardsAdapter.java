/*
 * Gives reward cards to a RecyclerView and sends taps back through the OnItemClickListener passed
 * to the constructor. The click listener is attached once, when the view is created, not on every
 * bind. It asks the holder for its adapter position at tap time, so a recycled card reports the
 * reward it shows now.
 */
package com.vellalia.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellalia.app.R;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.LoyaltyReward;

import java.util.List;

/**
 * One card per reward: title and description. A tap reports the card's position.
 */
public class MyEarnedRewardsAdapter extends RecyclerView.Adapter<MyEarnedRewardsAdapter.ViewHolder> {

    private List<LoyaltyReward> rewards;
    /**
     * Must be non-null, because every tap calls it with no check.
     */
    private OnItemClickListener onItemClickListener;

    public MyEarnedRewardsAdapter(List<LoyaltyReward> rewards, OnItemClickListener onItemClickListener) {
        this.rewards = rewards;
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.reward_title);
            description = (TextView) v.findViewById(R.id.reward_description);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_earned_reward, parent, false);
        final ViewHolder viewHolder = new ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the list is being
                // changed, and that value is passed on unchanged.
                onItemClickListener.onItemClick(view, viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LoyaltyReward reward = rewards.get(position);
        holder.title.setText(reward.getTitle());
        holder.description.setText(reward.getDescription());
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }
}
