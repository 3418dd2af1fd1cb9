/*
 * Adapts a list of terms sections to a RecyclerView. onCreateViewHolder inflates a row and looks
 * up its two text views once; onBindViewHolder then copies the title and body of the section at
 * each shown position into them.
 */
package com.vellalia.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellalia.app.R;
import com.vellalia.app.models.LoyaltyTermsAndCondition;

import java.util.List;

/**
 * One section of the loyalty terms per row: title and body.
 */
public class LoyaltyTermsAndConditionsAdapter extends RecyclerView.Adapter<LoyaltyTermsAndConditionsAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, not copied. Changes to it show only after the
     * adapter is notified.
     */
    private List<LoyaltyTermsAndCondition> sections;

    public LoyaltyTermsAndConditionsAdapter(List<LoyaltyTermsAndCondition> sections) {
        this.sections = sections;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView body;

        public ViewHolder(View v) {
            super(v);
            // Each holder does these lookups once, so a recycled row skips findViewById when it is
            // bound again.
            title = (TextView) v.findViewById(R.id.terms_section_title);
            body = (TextView) v.findViewById(R.id.terms_section_body);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loyalty_terms_and_condition, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LoyaltyTermsAndCondition section = sections.get(position);
        holder.title.setText(section.getTitle());
        holder.body.setText(section.getBody());
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }
}
