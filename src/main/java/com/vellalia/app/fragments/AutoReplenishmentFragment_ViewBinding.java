/*
 * Wires AutoReplenishmentFragment's button to its click method when constructed, keeping a
 * reference to the button so unbind can detach the listener. unbind clears both the listener and
 * the references, and a second call throws.
 */
package com.vellalia.app.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class AutoReplenishmentFragment_ViewBinding<T extends AutoReplenishmentFragment> implements Unbinder {
  protected T target;

  private View autoReplenishmentButton;

  public AutoReplenishmentFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The description string is used in the exception thrown when the layout lacks
    // auto_replenishment_button.
    View autoReplenishmentButton = finder.findRequiredView(source, R.id.auto_replenishment_button, "method 'autoReplenishmentButtonClicked'");
    this.autoReplenishmentButton = autoReplenishmentButton;
    // The debouncing listener drops clicks that arrive too close together, so rapid taps do not
    // open several browser windows.
    autoReplenishmentButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.autoReplenishmentButtonClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // The listener is removed because it holds the target fragment, and leaving it would keep the
    // fragment reachable from the button.
    autoReplenishmentButton.setOnClickListener(null);
    autoReplenishmentButton = null;


    this.target = null;
  }
}
