/*
 * Looks up the use-log row's eight text labels by id in the source view and stores each on the
 * matching holder field, covering the timestamp, brush type, cleanse mode, runtime, last run,
 * cleanse type, battery level and status. unbind nulls all eight and then drops the holder
 * reference.
 */
package com.vellalia.app.adapters;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class UseLogDataAdapter$ViewHolder_ViewBinding<T extends UseLogDataAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public UseLogDataAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each field is paired with the layout id of the same name, so renaming a view id in the row
    // layout needs the matching change here.
    target.timestampLabel = finder.findRequiredViewAsType(source, R.id.timestampLabel, "field 'timestampLabel'", TextView.class);
    target.brushTypeLabel = finder.findRequiredViewAsType(source, R.id.brushTypeLabel, "field 'brushTypeLabel'", TextView.class);
    target.cleanseModeLabel = finder.findRequiredViewAsType(source, R.id.cleanseModeLabel, "field 'cleanseModeLabel'", TextView.class);
    target.brushRuntimeLabel = finder.findRequiredViewAsType(source, R.id.brushRuntimeLabel, "field 'brushRuntimeLabel'", TextView.class);
    target.lastRunLabel = finder.findRequiredViewAsType(source, R.id.lastRunLabel, "field 'lastRunLabel'", TextView.class);
    target.cleanseTypeLabel = finder.findRequiredViewAsType(source, R.id.cleanseTypeLabel, "field 'cleanseTypeLabel'", TextView.class);
    target.batteryLevelLabel = finder.findRequiredViewAsType(source, R.id.batteryLevelLabel, "field 'batteryLevelLabel'", TextView.class);
    target.statusLabel = finder.findRequiredViewAsType(source, R.id.statusLabel, "field 'statusLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so release happens once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timestampLabel = null;
    target.brushTypeLabel = null;
    target.cleanseModeLabel = null;
    target.brushRuntimeLabel = null;
    target.lastRunLabel = null;
    target.cleanseTypeLabel = null;
    target.batteryLevelLabel = null;
    target.statusLabel = null;

    this.target = null;
  }
}
