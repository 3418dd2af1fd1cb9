/*
 * Shows brush heads as a selectable list. Tapping a row reports it to the given listener and marks
 * it as the single selected item. selectedItems holds at most one position, and onBindViewHolder
 * turns it into each row's activated state. singleSelection rebinds all rows when the choice
 * changes.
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
import com.vellalia.app.utils.FileHelper;

import java.util.List;

public class SelectBrushHeadAdapter
        extends RecyclerView.Adapter<SelectBrushHeadAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    private List<VellaliaBrushHead> objects;

    /**
     * Selected positions. It holds at most one true entry, and once a row is chosen one always
     * stays selected.
     */
    private SparseBooleanArray selectedItems;

    public SelectBrushHeadAdapter(List<VellaliaBrushHead> objects,
            OnItemClickListener onItemClickListener)
    {
        this.objects = objects;
        this.onItemClickListener = onItemClickListener;
        selectedItems = new SparseBooleanArray();
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_select_brush_head, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);

        // The listener is attached to the whole row once per holder and reads the position at tap
        // time, so recycled holders report the row they show now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                // The listener runs before the selection changes, on every tap, including a tap on
                // the row that is already selected.
                onItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                singleSelection(viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position)
    {
        VellaliaBrushHead brushHead = objects.get(position);

        holder.title.setText(brushHead.getTitle());
        // FileHelper maps the image URL to a drawable resource id, which is set directly on the
        // view.
        holder.image.setImageResource(FileHelper.getDrawable(brushHead.getImageURL()));
        holder.itemView.setActivated(selectedItems.get(position, false));
    }

    @Override public int getItemCount()
    {
        return objects.size();
    }

    /**
     * Tapping the selected row again leaves it selected and skips the rebind. Otherwise the old
     * choice is cleared, the new one set and every row rebound so only it appears activated.
     */
    private void singleSelection(int position)
    {
        if (!selectedItems.get(position, false)) {
            selectedItems.clear();
            selectedItems.put(position, true);
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_item_title) TextView  title;
        @BindView(R.id.card_item_icon)  ImageView image;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
