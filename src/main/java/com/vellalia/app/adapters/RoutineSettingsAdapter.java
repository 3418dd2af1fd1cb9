/*
 * Shows a routine's user-adjusted settings as a list of rows, each compared with the standard
 * setting at the same index, and lets the user change duration and intensity with two seek bars.
 * Each row's button toggles it open, and only one row can be open at once, tracked in
 * selectedItems. Any toggle rebinds every row. A seek-bar drag writes the new value straight into
 * the user setting at the row's position, refreshes the row's texts through
 * validateStandardConfig, then passes position and value to the listener given in the constructor.
 * objects and standardObjects are read by the same index, so standardObjects needs at least as
 * many entries as objects.
 */
package com.vellalia.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.interfaces.OnItemSeekBarChangeListener;
import com.vellalia.app.models.VellaliaRoutineSetting;
import com.vellalia.app.models.UserCustomRoutineSetting;
import com.vellalia.app.utils.ResourceHelper;
import com.vellalia.app.widgets.TextThumbSeekBar;

import java.util.List;

public class RoutineSettingsAdapter
        extends RecyclerView.Adapter<RoutineSettingsAdapter.ViewHolder> {

    /**
     * User settings, one per row. The seek-bar listeners edit these in place.
     */
    private List<UserCustomRoutineSetting> objects;
    /**
     * Allowed intensity values. The intensity seek bar's raw progress indexes this list, so the
     * bar has one step per entry.
     */
    private List<Integer>                  intensityLevelsValues;
    /**
     * Standard settings, read by row position for titles and for the same-as-standard check.
     */
    private List<VellaliaRoutineSetting> standardObjects;

    /**
     * Called with the seek bar, the row position and the new duration after the model is updated.
     */
    private OnItemSeekBarChangeListener onItemDurationSeekBarChangeListener;
    /**
     * Called with the seek bar, the row position and the chosen intensity value, not its index.
     */
    private OnItemSeekBarChangeListener onItemIntensityDurationSeekBarChangeListener;

    /**
     * Open row positions. It holds at most one true entry, which singleSelection maintains.
     */
    private SparseBooleanArray selectedItems;

    public RoutineSettingsAdapter(
            List<UserCustomRoutineSetting> objects,
            List<VellaliaRoutineSetting> standardObjects,
            List<Integer> intensityLevelsValues,
            OnItemSeekBarChangeListener onItemDurationSeekBarChangeListener,
            OnItemSeekBarChangeListener onItemIntensityDurationSeekBarChangeListener)
    {
        this.objects = objects;
        this.standardObjects = standardObjects;
        this.intensityLevelsValues = intensityLevelsValues;
        selectedItems = new SparseBooleanArray();
        this.onItemDurationSeekBarChangeListener = onItemDurationSeekBarChangeListener;
        this.onItemIntensityDurationSeekBarChangeListener
                = onItemIntensityDurationSeekBarChangeListener;
    }

    /**
     * Listeners are attached once per holder. They read getAdapterPosition at event time, so a
     * recycled holder acts on the row it currently shows.
     */
    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_routine_setting, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                singleSelection(viewHolder.getAdapterPosition());
            }
        });
        // Add both seekbars listener
        viewHolder.durationSeekBar.setOnSeekBarChangeListener(new SeekBar
                .OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser)
            {
                // Ignores progress set by code, such as setRealProgress in onBindViewHolder, so
                // binding neither rewrites the model nor fires the callback.
                if (!fromUser) {
                    return;
                }

                TextThumbSeekBar textThumbSeekBar = (TextThumbSeekBar) seekBar;
                // The widget's real progress is the duration value the model stores, not the raw
                // bar position.
                progress = textThumbSeekBar.getRealProgress();
                int position = viewHolder.getAdapterPosition();
                objects.get(position).setDuration(progress);
                // Refreshes the title, duration text and description so the row shows the new
                // value without a full rebind.
                validateStandardConfig(viewHolder, position);
                onItemDurationSeekBarChangeListener.onProgressChanged(seekBar, position, progress);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        viewHolder.intensitySeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener()
                {
                    @Override public void onProgressChanged(SeekBar seekBar, int progress,
                            boolean fromUser)
                    {
                        if (!fromUser) { return;}
                        TextThumbSeekBar textThumbSeekBar = (TextThumbSeekBar) seekBar;
                        textThumbSeekBar.getRealProgress();
                        // The raw progress is the index into the intensity levels
                        progress = intensityLevelsValues.get(progress);
                        int position = viewHolder.getAdapterPosition();
                        // For levels [10, 20, 30], dragging to raw progress 2 stores intensity 30
                        // and reports 30 to the listener.
                        objects.get(position).setIntensity(progress);
                        validateStandardConfig(viewHolder, position);
                        onItemIntensityDurationSeekBarChangeListener.onProgressChanged(seekBar,
                                position, progress);
                    }

                    @Override public void onStartTrackingTouch(SeekBar seekBar)
                    {

                    }

                    @Override public void onStopTrackingTouch(SeekBar seekBar)
                    {

                    }
                });

        return viewHolder;
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position)
    {
        UserCustomRoutineSetting setting = objects.get(position);
        // An open row shows its content container and is marked activated so the layout can style
        // it.
        boolean isExpanded = selectedItems.get(position, false);
        holder.itemView.setActivated(selectedItems.get(position, false));
        holder.number.setText(String.valueOf(position + 1));
        holder.contentContainer.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        String notificationBeeps = ResourceHelper.getString(
                R.string.routine_setting_notification_beeps,
                setting.getNumberOfBeeps());
        holder.notificationBeeps.setText(notificationBeeps);

        holder.durationSeekBar.setStringMinFormat(R.string.routine_setting_duration_min);
        holder.durationSeekBar.setStringMaxFormat(R.string.routine_setting_duration_max);
        holder.durationSeekBar.setStringFormat(R.string.routine_setting_duration_seek_bar);
        // Set from code, so the duration listener returns early and the model is not written back.
        holder.durationSeekBar.setRealProgress(setting.getDuration());

        // Progress runs from 0 to size - 1, one step per intensity level.
        holder.intensitySeekBar.setMax(intensityLevelsValues.size() - 1);
        // A stored intensity missing from the list snaps to the nearest level's index for display
        // only. The model keeps its value until the user drags.
        int closestProgress = closestProgress(setting.getIntensity(), intensityLevelsValues);
        holder.intensitySeekBar.setProgress(closestProgress);
        validateStandardConfig(holder, position);
    }

    /**
     * Returns the index of the list value nearest to intensity. On a tie it keeps the first, since
     * only a strictly smaller difference replaces it. For [10, 20, 30] and 24, the differences are
     * 14, 4 and 6, so it returns 1. An empty list returns 0.
     */
    private int closestProgress(int intensity, List<Integer> intensityLevelsValues)
    {
        int closestEl = 0;
        int difference = Integer.MAX_VALUE;
        int nearestIdx = 0;

        for (int valueIntensity : intensityLevelsValues) {
            int newDifference = Math.abs(valueIntensity - intensity);
            if (newDifference < difference) {
                closestEl = nearestIdx;
                difference = newDifference;
            }
            nearestIdx++;
        }

        return closestEl;
    }

    /**
     * Rewrites the row's title, duration and intensity texts from the user setting at position,
     * and chooses the description by comparing that setting with the standard setting at the same
     * index.
     */
    private void validateStandardConfig(ViewHolder holder, int position)
    {
        UserCustomRoutineSetting setting = objects.get(position);
        VellaliaRoutineSetting standardSetting = standardObjects.get(position);

        String settingTitle = ResourceHelper.getString(
                R.string.routine_setting_title,
                standardSetting.getUseRegion().getTitle(),
                setting.getDuration(), ResourceHelper.getString(R.string.seconds));

        holder.title.setText(settingTitle);

        String duration = ResourceHelper.getString(
                R.string.routine_setting_duration,
                setting.getDuration());

        holder.duration.setText(duration);

        String intensity = ResourceHelper.getString(
                R.string.routine_setting_intensity,
                setting.getIntensity());

        holder.intensity.setText(intensity);

        // True only when both duration and intensity equal the standard values. intValue compares
        // the numbers, whereas == on boxed Integers would compare object identity.
        boolean sameDuration = standardSetting.getDuration().intValue() == setting.getDuration().intValue() &&
                standardSetting.getIntensity().intValue() == setting.getIntensity().intValue();

        // Quantity 1 selects the plural form for a setting that matches the standard, and 2 the
        // form for a changed one. The same number is also passed as the format argument.
        String description = BaseApplication.getContext()
                .getResources().getQuantityString(
                        R.plurals.routine_setting_description, sameDuration ? 1 : 2,
                        sameDuration ? 1 : 2);

        holder.description.setText(description);

        // The thumb label shows the level one-based, so index 0 reads 1.
        holder.intensitySeekBar.setTextThumb(String.valueOf(holder.intensitySeekBar.getProgress() + 1));
    }

    @Override public int getItemCount()
    {
        return objects.size();
    }

    /**
     * Tapping a closed row closes any other row and opens it. Tapping the open row closes it,
     * leaving none open. notifyDataSetChanged rebinds all rows so the previously open one
     * collapses too.
     */
    private void singleSelection(int position)
    {
        if (!selectedItems.get(position, false)) {
            selectedItems.clear();
            selectedItems.put(position, true);
            notifyDataSetChanged();
        } else {
            selectedItems.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's views. ButterKnife.bind fills them in the constructor through the matching
     * binding class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.number) TextView      number;
        @BindView(R.id.title) TextView       title;
        @BindView(R.id.description) TextView description;
        @BindView(R.id.button) Button        button;

        @BindView(R.id.content_container) LinearLayout contentContainer;

        @BindView(R.id.notification_beeps)          TextView          notificationBeeps;
        @BindView(R.id.duration)                    TextView          duration;
        @BindView(R.id.duration_seekBar)            TextThumbSeekBar  durationSeekBar;
        @BindView(R.id.intensity)                   TextView          intensity;
        @BindView(R.id.intensity_seekBar)           TextThumbSeekBar  intensitySeekBar;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
