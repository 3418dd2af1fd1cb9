/*
 * Fills DashboardFragment's scroll-view field from the given source when constructed and empties
 * it again in unbind, keeping the target only between those two calls.
 */
package com.vellalia.app.fragments;

import android.support.v4.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class DashboardFragment_ViewBinding<T extends DashboardFragment> implements Unbinder {
  protected T target;

  public DashboardFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // If the source has no view with this id, or it is not a NestedScrollView, the lookup raises
    // an error that names the field.
    target.mNestedScrollView = finder.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNestedScrollView = null;

    // With target cleared, a second unbind fails the null check above instead of running again.
    this.target = null;
  }
}
