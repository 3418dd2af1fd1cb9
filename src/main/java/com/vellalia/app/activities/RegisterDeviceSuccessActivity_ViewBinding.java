/*
 * Fills the success screen's four TextView fields on the target by id in the constructor and nulls
 * them in unbind. No listeners are attached, so unbind only clears fields, and it may run once.
 */
package com.vellalia.app.activities;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class RegisterDeviceSuccessActivity_ViewBinding<T extends RegisterDeviceSuccessActivity> implements Unbinder {
  protected T target;

  public RegisterDeviceSuccessActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view isn't a TextView, so a layout lacking
    // one fails at bind time.
    target.deviceTitle = finder.findRequiredViewAsType(source, R.id.device_title, "field 'deviceTitle'", TextView.class);
    target.lotCode = finder.findRequiredViewAsType(source, R.id.lot_code, "field 'lotCode'", TextView.class);
    target.purchaseDate = finder.findRequiredViewAsType(source, R.id.purchase_date, "field 'purchaseDate'", TextView.class);
    target.purchasedPlace = finder.findRequiredViewAsType(source, R.id.purchased_place, "field 'purchasedPlace'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deviceTitle = null;
    target.lotCode = null;
    target.purchaseDate = null;
    target.purchasedPlace = null;

    this.target = null;
  }
}
