/*
 * Wires DeviceSettingsActivity to its layout. Both switches and the update button are looked up
 * into the activity's fields, and a debounced click listener on the button calls
 * onClickUpdateSettings. Only the button's view is kept, because it is the only view with a
 * listener to detach here. unbind nulls the three fields, detaches the listener and clears the
 * target, so a second call throws.
 */
package com.vellalia.app.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;
import com.kyleduo.switchbutton.SwitchButton;

public class DeviceSettingsActivity_ViewBinding<T extends DeviceSettingsActivity> implements Unbinder {
  protected T target;

  private View view2131362456;

  public DeviceSettingsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.spaModeSwitch = finder.findRequiredViewAsType(source, R.id.spa_mode_switch, "field 'spaModeSwitch'", SwitchButton.class);
    target.softStartSwitch = finder.findRequiredViewAsType(source, R.id.soft_start_switch, "field 'softStartSwitch'", SwitchButton.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a Button before it is stored.
    view = finder.findRequiredView(source, R.id.update_settings_button, "field 'updateSettingsButton' and method 'onClickUpdateSettings'");
    target.updateSettingsButton = finder.castView(view, R.id.update_settings_button, "field 'updateSettingsButton'", Button.class);
    view2131362456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickUpdateSettings(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.spaModeSwitch = null;
    target.softStartSwitch = null;
    target.updateSettingsButton = null;

    view2131362456.setOnClickListener(null);
    view2131362456 = null;

    this.target = null;
  }
}
