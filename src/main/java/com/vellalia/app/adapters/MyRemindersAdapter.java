/*
 * Shows a list of reminders as rows with a time, an AM/PM label and a name, in one of two modes
 * chosen by editReminder. In view mode each row shows a snooze switch and its delete accessory is
 * faded and disabled; in edit mode it shows an update button, an arrow and an active delete
 * accessory. Tapping the accessory slides the row left to expose the delete button and sets the
 * row's isDeleteButtonVisible flag. While that flag is set, the next update tap closes the row and
 * delete taps reach the delete listener. setEditReminder switches mode and rebinds every row.
 */
package com.vellalia.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.interfaces.OnItemSwitchChangeListener;
import com.vellalia.app.models.UserReminder;
import com.vellalia.app.utils.Metrics;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MyRemindersAdapter extends RecyclerView.Adapter<MyRemindersAdapter.ViewHolder> {

    /**
     * Offset computed once from Metrics.getDP(44) when the class loads; edit mode shifts the inner
     * container left by a quarter of it and view mode by all of it.
     */
    private static float accessoryDeleteButtonWidth = Metrics.getDP(44);
    private OnItemClickListener onItemClickListener;
    private OnItemClickListener onDeleteItemClickListener;
    private OnItemSwitchChangeListener onChangeItemSwitchListener;
    /**
     * Held by reference, not copied; the positions passed to the listeners index into this same
     * list.
     */
    private List<UserReminder> objects;
    /**
     * Mode flag read both when a holder is created and on every bind; true selects edit mode.
     */
    private Boolean editReminder;

    public MyRemindersAdapter(List<UserReminder> objects, boolean editReminder, OnItemClickListener onItemClickListener, OnItemClickListener onDeleteItemClickListener, OnItemSwitchChangeListener onChangeItemSwitchListener) {
        super();
        this.objects = objects;
        this.editReminder = editReminder;
        this.onItemClickListener = onItemClickListener;
        this.onDeleteItemClickListener = onDeleteItemClickListener;
        this.onChangeItemSwitchListener = onChangeItemSwitchListener;
    }

    /**
     * Inner (non-static) class so that its constructor can read the adapter's current
     * editReminder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.wrap_container)
        RelativeLayout wrapContainer;
        @BindView(R.id.inner_container)
        LinearLayout innerContainer;
        @BindView(R.id.alarm_time)
        TextView alarmTime;
        @BindView(R.id.alarm_period)
        TextView alarmPeriod;
        @BindView(R.id.alarm_name)
        TextView alarmName;
        @BindView(R.id.alarm_delete_button)
        Button alarmDeleteButton;
        @BindView(R.id.alarm_update_button)
        Button alarmUpdateButton;
        @BindView(R.id.alarm_switch)
        SwitchButton alarmSwitch;
        @BindView(R.id.accessory_arrow_right)
        ImageView accessoryArrowRight;
        @BindView(R.id.accessory_delete_button)
        ImageButton accessoryDeleteButton;

        /**
         * True while the row is slid left with the delete button exposed; set by an accessory tap
         * and cleared by an update tap or by any rebind.
         */
        Boolean isDeleteButtonVisible = false;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Sets the starting pose for the current mode without animation. onBindViewHolder
            // animates toward the same pose, so a new row that already matches its mode does not
            // visibly move on its first bind.
            if (editReminder) {
                innerContainer.setTranslationX(-accessoryDeleteButtonWidth/4);
                accessoryDeleteButton.setAlpha(1);
                accessoryDeleteButton.setEnabled(true);
            } else {
                isDeleteButtonVisible = false;
                wrapContainer.setTranslationX(0);
                innerContainer.setTranslationX(-accessoryDeleteButtonWidth);
                // The accessory is also disabled, so its click listener cannot open the row in
                // view mode.
                accessoryDeleteButton.setAlpha(0.01f);
                accessoryDeleteButton.setEnabled(false);
            }
            accessoryDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slides the whole row left by the delete button's measured width, for example
                    // 120 px, so that button comes into view; the flag is set at once, before the
                    // animation ends.
                    wrapContainer.animate().translationX(-alarmDeleteButton.getWidth()).setDuration(Constants.ANIMATION_SHORT);
                    isDeleteButtonVisible = true;
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached once per holder here. They read getAdapterPosition at tap time,
        // so they stay correct after the holder is reused for another reminder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_reminder, parent, false);
        final ViewHolder finalViewHolder = new ViewHolder(view);


        finalViewHolder.alarmUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the row is open, an update tap only slides it back and clears the flag;
                // only a tap on a closed row reaches onItemClickListener.
                if (finalViewHolder.isDeleteButtonVisible) {
                    finalViewHolder.isDeleteButtonVisible = false;
                    finalViewHolder.wrapContainer.animate().translationX(0);
                } else {
                    onItemClickListener.onItemClick(view, finalViewHolder.getAdapterPosition());
                }
            }
        });

        finalViewHolder.alarmDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete taps count only while the row is open; on a closed row they are ignored.
                if (finalViewHolder.isDeleteButtonVisible) {
                    onDeleteItemClickListener.onItemClick(view, finalViewHolder.getAdapterPosition());
                }
            }
        });

        finalViewHolder.alarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Reports the new checked state with the row's current adapter position.
                onChangeItemSwitchListener.onSwitchChanged(compoundButton, finalViewHolder.getAdapterPosition(), checked);
            }
        });
        return finalViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position must lie within objects; the name, time and switch state all come from this one
        // reminder.
        UserReminder userReminder = objects.get(position);
        holder.alarmName.setText(userReminder.getAlarmName());

        Calendar alarmCalendar = Calendar.getInstance();
        alarmCalendar.setTime(userReminder.getAlarmTime());
        // HOUR is the 12-hour field (0–11), shown as 12 at noon and midnight, and AM_PM 1 means
        // PM. For example, 14:05 shows "2:05" and 12:10 shows "12:10", both with the PM string.
        int alarmHour = alarmCalendar.get(Calendar.HOUR) == 0 ? 12 : alarmCalendar.get(Calendar.HOUR);
        int alarmMinute = alarmCalendar.get(Calendar.MINUTE);
        // Minutes are padded to two digits, for example 9:05 rather than 9:5; the hour is not
        // padded.
        holder.alarmTime.setText(String.format(Locale.getDefault(), "%d:%02d", alarmHour, alarmMinute));
        // The label is set from a string resource id, so AM and PM text comes from the app's
        // resources.
        holder.alarmPeriod.setText(alarmCalendar.get(Calendar.AM_PM) == 1 ? R.string.alarm_period_pm : R.string.alarm_period_am);

        // Restores the snooze state without firing the switch listener, so binding or rebinding a
        // row is not reported as a user change.
        holder.alarmSwitch.setCheckedNoEvent(userReminder.getCanSnooze());
        // Edit mode shows the update button and the arrow and hides the switch; view mode does the
        // reverse.
        holder.alarmUpdateButton.setVisibility(editReminder ? View.VISIBLE : View.GONE);
        holder.alarmSwitch.setVisibility(!editReminder ? View.VISIBLE : View.GONE);
        holder.accessoryArrowRight.setVisibility(editReminder ? View.VISIBLE : View.GONE);
        // A recycled holder may arrive in either mode, so each branch sets every property again.
        // Binding in either mode also closes an open row.
        if (editReminder) {
            holder.isDeleteButtonVisible = false;
            holder.wrapContainer.animate().translationX(0);
            holder.innerContainer.animate().translationX(-accessoryDeleteButtonWidth/4);
            holder.accessoryDeleteButton.animate().alpha(1);
            holder.accessoryDeleteButton.setEnabled(true);

        } else {
            holder.isDeleteButtonVisible = false;
            holder.wrapContainer.animate().translationX(0);
            holder.innerContainer.animate().translationX(-accessoryDeleteButtonWidth);
            holder.accessoryDeleteButton.animate().alpha(0.01f);
            holder.accessoryDeleteButton.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    public void setEditReminder(Boolean editReminder) {
        this.editReminder = editReminder;
        // notifyDataSetChanged rebinds every row, so each one animates into the new mode's pose
        // and any open row closes.
        notifyDataSetChanged();
    }

}
