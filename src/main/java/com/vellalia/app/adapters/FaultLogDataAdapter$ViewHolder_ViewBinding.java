/*
 * Looks up the timestamp, fault type and status labels of one fault log row and stores them in the
 * holder. unbind later nulls them again.
 */
package com.vellalia.app.adapters;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class FaultLogDataAdapter$ViewHolder_ViewBinding<T extends FaultLogDataAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public FaultLogDataAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups throw if the id is missing or is not a TextView, naming the field in the
    // message.
    target.timestampLabel = finder.findRequiredViewAsType(source, R.id.timestampLabel, "field 'timestampLabel'", TextView.class);
    target.faultTypeLabel = finder.findRequiredViewAsType(source, R.id.faultTypeLabel, "field 'faultTypeLabel'", TextView.class);
    target.statusLabel = finder.findRequiredViewAsType(source, R.id.statusLabel, "field 'statusLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timestampLabel = null;
    target.faultTypeLabel = null;
    target.statusLabel = null;

    this.target = null;
  }
}
