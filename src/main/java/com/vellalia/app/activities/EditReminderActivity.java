/*
 * Creates a new reminder or edits a stored one. onCreate runs prepareData, which looks the
 * reminder up by the UID in the intent and sets newReminder when none is found. It then runs
 * prepareUI, which fills the widgets from that reminder or from defaults and wires the listeners.
 * The two repeat modes are "specific days", which uses the week-day checkboxes, and "every N
 * days", which uses the seek bar. Listeners keep the mode buttons, the visible control, the range
 * label and the header background in step. Saving goes through updateReminder, which validates,
 * then createUserReminder, which copies widget state, then resultActivity, which persists the
 * reminder and closes the screen.
 */
package com.vellalia.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.UserReminder;
import com.vellalia.app.widgets.StyledTimePicker;
import com.vellalia.app.widgets.TextThumbSeekBar;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class EditReminderActivity extends BaseActivity {

    @BindView(R.id.header_gradient_background)
    ImageView mHeaderGradientBackground;

    @BindView(R.id.timePicker)
    StyledTimePicker mTimePicker;

    @BindView(R.id.alarm_name_input)
    EditText alarmNameInput;

    @BindView(R.id.snooze_switch)
    SwitchButton snooze_switch;

    @BindView(R.id.specific_days_sunday_radioButton)
    CheckBox specificDaysSundayRadioButton;

    @BindView(R.id.specific_days_monday_radioButton)
    CheckBox specificDaysMondayRadioButton;

    @BindView(R.id.specific_days_tuesday_radioButton)
    CheckBox specificDaysTuesdayRadioButton;

    @BindView(R.id.specific_days_wednesday_radioButton)
    CheckBox specificDaysWednesdayRadioButton;

    @BindView(R.id.specific_days_thursday_radioButton)
    CheckBox specificDaysThusdayRadioButton;

    @BindView(R.id.specific_days_friday_radioButton)
    CheckBox specifcDaysFridayRadioButton;

    @BindView(R.id.specific_days_saturday_radioButton)
    CheckBox specificDaysSaturdayRadioButton;

    @BindView(R.id.specific_days_radioButton)
    RadioButton specificDaysRadioButton;

    @BindView(R.id.range_days_radioButton)
    RadioButton rangeDaysRadioButton;

    @BindView(R.id.range_days_seekBar)
    TextThumbSeekBar rangeDaysSeekBar;

    @BindView(R.id.ll_group_week_days)
    LinearLayout ll_group_week_days;

    @BindView(R.id.update_reminder_button)
    Button btUpdateReminder;

    /**
     * Stays null until prepareData finds a stored reminder; for a new reminder createUserReminder
     * assigns a fresh instance at save time.
     */
    UserReminder userReminder = null;
    /**
     * Set once in prepareData; prepareUI uses it to decide whether to read from userReminder, and
     * resultActivity uses it to choose between add and update.
     */
    private boolean newReminder = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_reminder);
        // prepareData must come before prepareUI, because prepareUI dereferences userReminder
        // whenever newReminder is false.
        prepareData();
        prepareUI();
    }

    private void prepareData() {
        final String userReminderUID = getIntent().getStringExtra(Constants.INTENT_EXTRA_USER_REMINDER_UID);
        if (userReminderUID != null) {
            userReminder = UserReminder.findByUID(userReminderUID);
        }
        // A missing UID extra and a UID that findByUID cannot resolve both leave userReminder
        // null, so both cases open the screen as a new reminder.
        this.newReminder = userReminder == null;
    }

    private void prepareUI() {
        // Setup widgets for every day range
        rangeDaysSeekBar.setStringFormat(R.string.range_days_seekbar_text);

        if (!newReminder) {
            Calendar c1 = Calendar.getInstance();
            c1.setTime(userReminder.getAlarmTime());
            // HOUR_OF_DAY is on a 24-hour scale, so a stored time of 9:30 PM gives hour 21 and
            // minute 30 for the picker.
            int hour = c1.get(Calendar.HOUR_OF_DAY);
            int min = c1.get(Calendar.MINUTE);
            mTimePicker.setHour(hour);
            mTimePicker.setMinute(min);

            alarmNameInput.setText(userReminder.getAlarmName());

            snooze_switch.setChecked(userReminder.getCanSnooze());

            specificDaysSundayRadioButton.setChecked(userReminder.getSundayEnabled());
            specificDaysMondayRadioButton.setChecked(userReminder.getMondayEnabled());
            specificDaysTuesdayRadioButton.setChecked(userReminder.getTuesdayEnabled());
            specificDaysWednesdayRadioButton.setChecked(userReminder.getWednesdayEnabled());
            specificDaysThusdayRadioButton.setChecked(userReminder.getThursdayEnabled());
            specifcDaysFridayRadioButton.setChecked(userReminder.getFridayEnabled());
            specificDaysSaturdayRadioButton.setChecked(userReminder.getSaturdayEnabled());
            specificDaysRadioButton.setChecked(userReminder.getSpecificDaysEnabled());

            // The week-day checkboxes are still filled above even when hidden, so switching modes
            // later shows the stored days.
            ll_group_week_days.setVisibility(userReminder.getSpecificDaysEnabled() ? View.VISIBLE : View.GONE);

            rangeDaysRadioButton.setChecked(userReminder.getEveryDayRangeEnabled());
            rangeDaysSeekBar.setVisibility(userReminder.getEveryDayRangeEnabled() ? View.VISIBLE : View.GONE);
            // The range value is restored even when range mode is off, so the seek bar keeps the
            // stored number if the user switches to it.
            rangeDaysSeekBar.setRealProgress(userReminder.getEveryDayRange());
        } else {
            // By default choosing specific days
            specificDaysRadioButton.setChecked(true);
            // For a new reminder the week-day group keeps its layout visibility, and the seek bar
            // starts hidden to match the preselected specific-days mode.
            rangeDaysSeekBar.setVisibility(View.GONE);
        }
        // Updating radio button of range
        int currentProgress = rangeDaysSeekBar.getRealProgress();
        // Math.max(1, ...) only picks the plural form, while the raw progress is what gets
        // formatted. A progress of 3 uses the form for 3 and shows 3; a progress of 0 uses the
        // form for 1 but still shows 0.
        String rangeRadioButtonString = getResources().getQuantityString(R.plurals.edit_reminder_every_range_days, Math.max(1, currentProgress), currentProgress);
        rangeDaysRadioButton.setText(rangeRadioButtonString);

        // Each mode listener sets both radio buttons explicitly and swaps which control is
        // visible, so the checked mode and the shown control always match.
        rangeDaysRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rangeDaysRadioButton.setChecked(true);
                specificDaysRadioButton.setChecked(false);
                rangeDaysSeekBar.setVisibility(View.VISIBLE);
                ll_group_week_days.setVisibility(View.GONE);
            }
        });

        specificDaysRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rangeDaysRadioButton.setChecked(false);
                specificDaysRadioButton.setChecked(true);
                rangeDaysSeekBar.setVisibility(View.GONE);
                ll_group_week_days.setVisibility(View.VISIBLE);
            }
        });

        // Any time change re-runs the header choice, so the gradient flips as soon as the hour
        // crosses the day/evening boundary.
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                updatedHeaderBasedOnTime(true);
            }
        });

        // Keeps the range button's label in step with the seek bar while it is dragged, using the
        // same plural rule as the initial label.
        rangeDaysSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updating radio button of range
                int currentProgress = ((TextThumbSeekBar) seekBar).getRealProgress();

                String rangeRadioButtonString = getResources().getQuantityString(R.plurals.edit_reminder_every_range_days, Math.max(1, currentProgress), currentProgress);
                rangeDaysRadioButton.setText(rangeRadioButtonString);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Runs once after setup so the header matches the picker's starting time before any change
        // event fires.
        updatedHeaderBasedOnTime(false);
    }

    /**
     * Hours 0 through 17 select the day gradient and 18 through 23 select the pm gradient; for
     * example, 17:59 keeps the day image and 18:00 switches.
     */
    public void updatedHeaderBasedOnTime(boolean animateChanges) {
        int hour = mTimePicker.getHour();
        boolean isDayTime = hour >= 0 && hour <= 17;
        mHeaderGradientBackground.setImageResource(isDayTime ? R.drawable.edit_reminder_gradient_background : R.drawable.edit_reminder_gradient_background_pm);
    }

    /**
     * Settings for both repeat modes are copied whatever mode is chosen. An existing reminder is
     * changed in place and keeps its UID; only a new one gets a fresh object.
     */
    private UserReminder createUserReminder() {
        if (newReminder) {
            userReminder = new UserReminder();
            // A random UUID string becomes the identity that prepareData later passes to
            // findByUID.
            userReminder.setUID(UUID.randomUUID().toString());
        }
        userReminder.setAlarmName(alarmNameInput.getText().toString());
        userReminder.setCanSnooze(snooze_switch.isChecked());
        userReminder.setAlarmTime(getAlarmTime());
        userReminder.setSpecificDaysEnabled(specificDaysRadioButton.isChecked());
        userReminder.setEveryDayRangeEnabled(rangeDaysRadioButton.isChecked());

        userReminder.setSundayEnabled(specificDaysSundayRadioButton.isChecked());
        userReminder.setMondayEnabled(specificDaysMondayRadioButton.isChecked());
        userReminder.setTuesdayEnabled(specificDaysTuesdayRadioButton.isChecked());
        userReminder.setWednesdayEnabled(specificDaysWednesdayRadioButton.isChecked());
        userReminder.setThursdayEnabled(specificDaysThusdayRadioButton.isChecked());
        userReminder.setFridayEnabled(specifcDaysFridayRadioButton.isChecked());
        userReminder.setSaturdayEnabled(specificDaysSaturdayRadioButton.isChecked());
        // Saved even when specific-days mode is chosen, so the range survives a later mode switch.
        userReminder.setEveryDayRange(rangeDaysSeekBar.getRealProgress());

        return userReminder;
    }

    /**
     * Always uses today's date with the picker's hour and minute and zero seconds. Picking 07:05
     * yields today at 07:05:00, even if that moment has already passed.
     */
    private Date getAlarmTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), mTimePicker.getHour(), mTimePicker.getMinute(), 0);

        return calendar.getTime();
    }

    @Override
    public boolean isCloseButtonVisible() {
        return true;
    }

    @OnClick(R.id.cancel_button)
    public void cancelReminder(View view) {
        resultCancelActivity();
    }

    /**
     * newReminder decides between adding and updating through DataManager; the OK result is set
     * only after that call returns.
     */
    public void resultActivity(UserReminder userReminder) {
        if (newReminder) {
            DataManager.getInstance().addReminder(userReminder);
        } else {
            DataManager.getInstance().updateReminder(userReminder);
        }
        resultOkActivity();
    }

    @OnClick(R.id.update_reminder_button)
    public void updateReminder(View view) {
        // The only check is that the name is not blank after trimming; for example, "   " is
        // rejected with a message and nothing is saved.
        boolean validateForm = true;

        // Alarm name validation
        if (alarmNameInput.getText().toString().trim().isEmpty()) {
            validateForm = false;
            showMessage(R.string.alarm_name_field_need_be_filled);
        }

        // Save only when the form is valid
        if (validateForm)
            resultActivity(this.createUserReminder());
    }
}
