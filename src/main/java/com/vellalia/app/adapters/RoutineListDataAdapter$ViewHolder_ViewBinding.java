/*
 * Fills the two TextViews of a routine row holder from the source view, and fails if either id is
 * missing or has another view type. unbind sets them back to null.
 */
package com.vellalia.app.adapters;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class RoutineListDataAdapter$ViewHolder_ViewBinding<T extends RoutineListDataAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public RoutineListDataAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.uidLabel = finder.findRequiredViewAsType(source, R.id.uidLabel, "field 'uidLabel'", TextView.class);
    target.brushTypeLabel = finder.findRequiredViewAsType(source, R.id.brushTypeLabel, "field 'brushTypeLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.uidLabel = null;
    target.brushTypeLabel = null;

    this.target = null;
  }
}
