/*
 * Shows fault log entries in a RecyclerView, one row per entry, with its timestamp, fault type and
 * status as text. The list passed in is read directly on every bind and count, so its size and
 * contents at that moment decide what is drawn. The holder does not react to clicks.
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
import com.vellalia.app.vellalia_manager.FaultLogData;

import java.util.List;

public class FaultLogDataAdapter extends RecyclerView.Adapter<FaultLogDataAdapter.ViewHolder> {

    /**
     * Held by reference, not copied. Changes made elsewhere show up only after the adapter is
     * notified.
     */
    private List<FaultLogData> objects;

    public FaultLogDataAdapter(List<FaultLogData> objects) {
        this.objects = objects;
    }
    
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.timestampLabel)
        TextView timestampLabel;

        @BindView(R.id.faultTypeLabel)
        TextView faultTypeLabel;

        @BindView(R.id.statusLabel)
        TextView statusLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the item's layout params apply and
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fault_log_data, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FaultLogData currentObject = objects.get(position);

        // Each value is shown through its toString, so timestamp, fault type and status must all
        // be non-null for every entry.
        holder.timestampLabel.setText(String.valueOf(currentObject.getTimestamp().toString()));
        holder.faultTypeLabel.setText(String.valueOf(currentObject.getFaultType().toString()));
        holder.statusLabel.setText(String.valueOf(currentObject.getStatus().toString()));
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }
}
