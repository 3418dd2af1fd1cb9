/*
 * Fills the brush head screen's title and reminder switch fields from source, failing if either id
 * is missing or has the wrong type, and clears both fields on unbind.
 */
package com.vellalia.app.activities;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;
import com.kyleduo.switchbutton.SwitchButton;

public class ManageBrushHeadActivity_ViewBinding<T extends ManageBrushHeadActivity> implements Unbinder {
  protected T target;

  public ManageBrushHeadActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mBrushHeadTitle = finder.findRequiredViewAsType(source, R.id.brush_head_title, "field 'mBrushHeadTitle'", TextView.class);
    target.brushHeadReplacementReminderSwitch = finder.findRequiredViewAsType(source, R.id.brush_head_replacement_reminder_switch, "field 'brushHeadReplacementReminderSwitch'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBrushHeadTitle = null;
    target.brushHeadReplacementReminderSwitch = null;

    this.target = null;
  }
}
