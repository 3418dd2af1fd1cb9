/*
 * Shows the user's brush heads as a list of cards with a title and an icon, and keeps at most one
 * card selected. A tap on a row goes first to the supplied click listener and then to
 * singleSelection, which records the row's position in selectedItems and asks the list to rebind
 * every row. onBindViewHolder then reads selectedItems to decide which row is drawn activated.
 */
package com.vellalia.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellalia.app.R;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.VellaliaBrushHead;
import com.vellalia.app.models.UserBrushHead;
import com.vellalia.app.utils.FileHelper;

import java.util.List;

public class SelectYourBrushHeadAdapter extends RecyclerView.Adapter<SelectYourBrushHeadAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_item_title)
        TextView title;

        @BindView(R.id.card_item_icon)
        ImageView image;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    private List<UserBrushHead> objects;
    /**
     * Keyed by adapter position, not by brush head, and after the first tap it holds exactly one
     * true entry.
     */
    private SparseBooleanArray selectedItems;
    private OnItemClickListener onItemClickListener;

    public SelectYourBrushHeadAdapter(List<UserBrushHead> objects, OnItemClickListener onItemClickListener) {
        this.objects = objects;
        this.onItemClickListener = onItemClickListener;
        this.selectedItems = new SparseBooleanArray();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_your_brush_head,
                parent, false);

        final ViewHolder vh = new ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the selection changes, so during its call the
                // previously chosen row is still the one marked in selectedItems.
                onItemClickListener.onItemClick(view, vh.getAdapterPosition());
                singleSelection(vh.getAdapterPosition());
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        VellaliaBrushHead brushHead = objects.get(position).getBrushHead();

        holder.title.setText(brushHead.getTitle());
        // The icon is a drawable resource id that FileHelper derives from the brush head's image
        // URL.
        holder.image.setImageResource(FileHelper.getDrawable(brushHead.getImageURL()));
        // Positions missing from selectedItems read as false, so a recycled row is reset to not
        // activated unless its position is the selected one.
        holder.itemView.setActivated(selectedItems.get(position, false));
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Tapping the row that is already selected changes nothing, so a choice cannot be cleared by
     * tapping it again. Example: with row 2 selected, tapping row 5 clears 2, stores 5 and rebinds
     * all rows.
     */
    private void singleSelection(int position) {
        if (!selectedItems.get(position, false)) {
            selectedItems.clear();
            selectedItems.put(position, true);
            notifyDataSetChanged();
        }
    }

}
