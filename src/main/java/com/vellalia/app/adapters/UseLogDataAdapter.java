/*
 * Shows a read-only list of use-log records, one row per record, with eight labeled values. The
 * adapter only reads the list it is given: its size sets the row count and each bind copies one
 * record's values into the row's labels as text. Rows do not handle taps and the adapter keeps no
 * selection.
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
import com.vellalia.app.vellalia_manager.UseLogData;

import java.util.List;

public class UseLogDataAdapter extends RecyclerView.Adapter<UseLogDataAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.timestampLabel)
        TextView timestampLabel;

        @BindView(R.id.brushTypeLabel)
        TextView brushTypeLabel;

        @BindView(R.id.cleanseModeLabel)
        TextView cleanseModeLabel;

        @BindView(R.id.brushRuntimeLabel)
        TextView brushRuntimeLabel;

        @BindView(R.id.lastRunLabel)
        TextView lastRunLabel;

        @BindView(R.id.cleanseTypeLabel)
        TextView cleanseTypeLabel;

        @BindView(R.id.batteryLevelLabel)
        TextView batteryLevelLabel;

        @BindView(R.id.statusLabel)
        TextView statusLabel;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Held by reference, so changes made to this list by its owner show up only after the adapter
     * is told to rebind.
     */
    private List<UseLogData> objects;

    public UseLogDataAdapter(List<UseLogData> objects) {
        this.objects = objects;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout parameters but not attached, since the
        // RecyclerView attaches it itself.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_use_log_data,
                parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Position comes straight from the RecyclerView, so it is within 0 and objects.size()
        // minus one as reported by getItemCount.
        UseLogData useLogData = objects.get(position);

        // Every getter below must return a non-null value, since toString is called on it before
        // the text is set.
        holder.timestampLabel.setText(String.valueOf(useLogData.getTimestamp().toString()));
        holder.brushTypeLabel.setText(String.valueOf(useLogData.getBrushType().toString()));
        holder.cleanseModeLabel.setText(String.valueOf(useLogData.getCleanseMode().toString()));
        holder.brushRuntimeLabel.setText(String.valueOf(useLogData.getBrushRunTime().toString()));
        holder.lastRunLabel.setText(String.valueOf(useLogData.getLastRun().toString()));
        holder.cleanseTypeLabel.setText(String.valueOf(useLogData.getCleanseType().toString()));
        holder.batteryLevelLabel.setText(String.valueOf(useLogData.getBatteryLevel().toString()));
        holder.statusLabel.setText(String.valueOf(useLogData.getStatus().toString()));
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so no binding happens.
        return objects.size();
    }

}
