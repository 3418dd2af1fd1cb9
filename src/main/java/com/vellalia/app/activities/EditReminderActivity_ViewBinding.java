/*
 * Connects EditReminderActivity's annotated fields and click handlers to views found in source.
 * The constructor looks up every field by id with the required finder calls and casts each view to
 * the field's declared type. It keeps the update and cancel button views so that unbind can later
 * detach their listeners. unbind clears every field and listener and then drops target, so a
 * second call throws instead of repeating the work.
 */
package com.vellalia.app.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;
import com.vellalia.app.widgets.StyledTimePicker;
import com.vellalia.app.widgets.TextThumbSeekBar;
import com.kyleduo.switchbutton.SwitchButton;

public class EditReminderActivity_ViewBinding<T extends EditReminderActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind; the null check there uses it as the "already unbound"
   * marker.
   */
  protected T target;

  /**
   * The update button, kept only so unbind can remove its click listener.
   */
  private View view2131362455;

  /**
   * The cancel button, kept only so unbind can remove its click listener; it has no field on the
   * activity.
   */
  private View view2131361899;

  public EditReminderActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // "Required" lookups fail when the id is absent or the view has the wrong type, and the
    // description string names the field in that error.
    target.mHeaderGradientBackground = finder.findRequiredViewAsType(source, R.id.header_gradient_background, "field 'mHeaderGradientBackground'", ImageView.class);
    target.mTimePicker = finder.findRequiredViewAsType(source, R.id.timePicker, "field 'mTimePicker'", StyledTimePicker.class);
    target.alarmNameInput = finder.findRequiredViewAsType(source, R.id.alarm_name_input, "field 'alarmNameInput'", EditText.class);
    target.snooze_switch = finder.findRequiredViewAsType(source, R.id.snooze_switch, "field 'snooze_switch'", SwitchButton.class);
    target.specificDaysSundayRadioButton = finder.findRequiredViewAsType(source, R.id.specific_days_sunday_radioButton, "field 'specificDaysSundayRadioButton'", CheckBox.class);
    target.specificDaysMondayRadioButton = finder.findRequiredViewAsType(source, R.id.specific_days_monday_radioButton, "field 'specificDaysMondayRadioButton'", CheckBox.class);
    target.specificDaysTuesdayRadioButton = finder.findRequiredViewAsType(source, R.id.specific_days_tuesday_radioButton, "field 'specificDaysTuesdayRadioButton'", CheckBox.class);
    target.specificDaysWednesdayRadioButton = finder.findRequiredViewAsType(source, R.id.specific_days_wednesday_radioButton, "field 'specificDaysWednesdayRadioButton'", CheckBox.class);
    target.specificDaysThusdayRadioButton = finder.findRequiredViewAsType(source, R.id.specific_days_thursday_radioButton, "field 'specificDaysThusdayRadioButton'", CheckBox.class);
    target.specifcDaysFridayRadioButton = finder.findRequiredViewAsType(source, R.id.specific_days_friday_radioButton, "field 'specifcDaysFridayRadioButton'", CheckBox.class);
    target.specificDaysSaturdayRadioButton = finder.findRequiredViewAsType(source, R.id.specific_days_saturday_radioButton, "field 'specificDaysSaturdayRadioButton'", CheckBox.class);
    target.specificDaysRadioButton = finder.findRequiredViewAsType(source, R.id.specific_days_radioButton, "field 'specificDaysRadioButton'", RadioButton.class);
    target.rangeDaysRadioButton = finder.findRequiredViewAsType(source, R.id.range_days_radioButton, "field 'rangeDaysRadioButton'", RadioButton.class);
    target.rangeDaysSeekBar = finder.findRequiredViewAsType(source, R.id.range_days_seekBar, "field 'rangeDaysSeekBar'", TextThumbSeekBar.class);
    target.ll_group_week_days = finder.findRequiredViewAsType(source, R.id.ll_group_week_days, "field 'll_group_week_days'", LinearLayout.class);
    // The update button is both a field and a click target, so it is found once as a plain View,
    // then cast for the field and reused for the listener.
    view = finder.findRequiredView(source, R.id.update_reminder_button, "field 'btUpdateReminder' and method 'updateReminder'");
    target.btUpdateReminder = finder.castView(view, R.id.update_reminder_button, "field 'btUpdateReminder'", Button.class);
    view2131362455 = view;
    // The debouncing listener collapses rapid repeated taps, so a double tap is not passed to
    // updateReminder as two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateReminder(p0);
      }
    });
    // Only a method is bound here, so the view is found but never cast or stored on the activity.
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'cancelReminder'");
    view2131361899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelReminder(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderGradientBackground = null;
    target.mTimePicker = null;
    target.alarmNameInput = null;
    target.snooze_switch = null;
    target.specificDaysSundayRadioButton = null;
    target.specificDaysMondayRadioButton = null;
    target.specificDaysTuesdayRadioButton = null;
    target.specificDaysWednesdayRadioButton = null;
    target.specificDaysThusdayRadioButton = null;
    target.specifcDaysFridayRadioButton = null;
    target.specificDaysSaturdayRadioButton = null;
    target.specificDaysRadioButton = null;
    target.rangeDaysRadioButton = null;
    target.rangeDaysSeekBar = null;
    target.ll_group_week_days = null;
    target.btUpdateReminder = null;

    // Removing the listeners drops their references to target, and nulling the stored views
    // releases them as well.
    view2131362455.setOnClickListener(null);
    view2131362455 = null;
    view2131361899.setOnClickListener(null);
    view2131361899 = null;

    this.target = null;
  }
}
