/*
 * Looks up each of the ten views of a reminder row by id and stores it in the matching ViewHolder
 * field, then clears them all on unbind. Every lookup happens in the constructor, so a layout
 * missing one of these ids fails when the holder is created, not later in the adapter. Each
 * binding can be unbound once.
 */
package com.vellalia.app.adapters;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;
import com.kyleduo.switchbutton.SwitchButton;

public class MyRemindersAdapter$ViewHolder_ViewBinding<T extends MyRemindersAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being bound; it is set to null after unbind, and that is what makes a second unbind
   * throw.
   */
  protected T target;

  public MyRemindersAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.wrapContainer = finder.findRequiredViewAsType(source, R.id.wrap_container, "field 'wrapContainer'", RelativeLayout.class);
    target.innerContainer = finder.findRequiredViewAsType(source, R.id.inner_container, "field 'innerContainer'", LinearLayout.class);
    target.alarmTime = finder.findRequiredViewAsType(source, R.id.alarm_time, "field 'alarmTime'", TextView.class);
    target.alarmPeriod = finder.findRequiredViewAsType(source, R.id.alarm_period, "field 'alarmPeriod'", TextView.class);
    target.alarmName = finder.findRequiredViewAsType(source, R.id.alarm_name, "field 'alarmName'", TextView.class);
    target.alarmDeleteButton = finder.findRequiredViewAsType(source, R.id.alarm_delete_button, "field 'alarmDeleteButton'", Button.class);
    target.alarmUpdateButton = finder.findRequiredViewAsType(source, R.id.alarm_update_button, "field 'alarmUpdateButton'", Button.class);
    target.alarmSwitch = finder.findRequiredViewAsType(source, R.id.alarm_switch, "field 'alarmSwitch'", SwitchButton.class);
    target.accessoryArrowRight = finder.findRequiredViewAsType(source, R.id.accessory_arrow_right, "field 'accessoryArrowRight'", ImageView.class);
    target.accessoryDeleteButton = finder.findRequiredViewAsType(source, R.id.accessory_delete_button, "field 'accessoryDeleteButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the holder's references to the row's views, so the holder no longer keeps them
    // reachable.
    target.wrapContainer = null;
    target.innerContainer = null;
    target.alarmTime = null;
    target.alarmPeriod = null;
    target.alarmName = null;
    target.alarmDeleteButton = null;
    target.alarmUpdateButton = null;
    target.alarmSwitch = null;
    target.accessoryArrowRight = null;
    target.accessoryDeleteButton = null;

    this.target = null;
  }
}
