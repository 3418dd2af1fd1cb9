/*
 * Assigns the activity's pulsator view from the layout on construction and clears it on unbind;
 * findRequiredViewAsType fails if the pulsator id is missing or holds a view of another type.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class PairDeviceSearchActivity_ViewBinding<T extends PairDeviceSearchActivity> implements Unbinder {
  protected T target;

  public PairDeviceSearchActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mPulsator = finder.findRequiredViewAsType(source, R.id.pulsator, "field 'mPulsator'", PulsatorLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPulsator = null;

    this.target = null;
  }
}
