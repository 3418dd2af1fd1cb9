/*
 * Fills WorksBestWithFragment's linearLayoutViewWorksBest with the
 * routine_works_best_with_linearLayout view from the source. Unlike the m-prefixed fields of the
 * other bindings, this field name is used exactly as declared.
 */
package com.vellalia.app.fragments;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

/**
 * Binds WorksBestWithFragment's linearLayoutViewWorksBest; unbind clears it and throws if called twice.
 */
public class WorksBestWithFragment_ViewBinding<T extends WorksBestWithFragment> implements Unbinder {
  protected T target;

  public WorksBestWithFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The lookup raises an error naming linearLayoutViewWorksBest when the view is absent or is
    // not a LinearLayout.
    target.linearLayoutViewWorksBest = finder.findRequiredViewAsType(source, R.id.routine_works_best_with_linearLayout, "field 'linearLayoutViewWorksBest'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linearLayoutViewWorksBest = null;

    // Once the target is null, the check at the top of unbind rejects any further call.
    this.target = null;
  }
}
