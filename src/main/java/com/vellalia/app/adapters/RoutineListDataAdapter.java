/*
 * Lists routine slots in a RecyclerView. When a holder is created, ButterKnife.bind fills its
 * label fields. onBindViewHolder then writes the slot's uid and brush type as text.
 */
package com.vellalia.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellalia.app.R;
import com.vellalia.app.vellalia_manager.RoutineListData;

import java.util.List;

/**
 * Shows each routine slot the brush reported as its uid and brush type. Rows have no click
 * handling.
 */
public class RoutineListDataAdapter extends RecyclerView.Adapter<RoutineListDataAdapter.ViewHolder> {

    private List<RoutineListData> objects;

    public RoutineListDataAdapter(List<RoutineListData> objects) {
        this.objects = objects;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.uidLabel)
        TextView uidLabel;

        @BindView(R.id.brushTypeLabel)
        TextView brushTypeLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from this row's view. Without it both labels stay null
            // and binding a row fails.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_routine_list_data, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RoutineListData currentObject = objects.get(position);

        // Both values pass through String.valueOf, so setText always gets text and never a number
        // it could read as a string resource id.
        holder.uidLabel.setText(String.valueOf(currentObject.getUid()));
        holder.brushTypeLabel.setText(String.valueOf(currentObject.getBrushType()));
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }
}
