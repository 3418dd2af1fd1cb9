/*
 * Feeds FAQ category titles to a RecyclerView and forwards row taps to the given listener with the
 * tapped row's position, which indexes the same list.
 */
package com.vellalia.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellalia.app.R;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.FrequentlyAskedQuestion;

import java.util.List;

/**
 * One row per FAQ category (only getCategory is read). A tap reports the row's position.
 */
public class FrequentlyAskedQuestionsCategoriesAdapter extends RecyclerView.Adapter<FrequentlyAskedQuestionsCategoriesAdapter.ViewHolder> {

    private List<FrequentlyAskedQuestion> categories;
    private OnItemClickListener onItemClickListener;

    public FrequentlyAskedQuestionsCategoriesAdapter(List<FrequentlyAskedQuestion> categories, OnItemClickListener onItemClickListener) {
        this.categories = categories;
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.faq_category_title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frequently_asked_questions_category, parent, false);
        final ViewHolder viewHolder = new ViewHolder(v);
        // Set once per holder when it is created, not on bind, so the position is read at tap time
        // and stays right after the holder is recycled to another row.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition can be NO_POSITION (-1) if the tap lands while the row is
                // being removed, so the listener may receive -1.
                onItemClickListener.onItemClick(view, viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row shows only the category text of its entry.
        holder.title.setText(categories.get(position).getCategory());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
