/*
 * Looks up every view of a routine-setting row by resource id and stores each one in the matching
 * holder field, then clears those fields on unbind. The constructor must run before the holder's
 * views are used. unbind may be called only once per binding object, because it nulls its own
 * target and throws if called again.
 */
package com.vellalia.app.adapters;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;
import com.vellalia.app.widgets.TextThumbSeekBar;

public class RoutineSettingsAdapter$ViewHolder_ViewBinding<T extends RoutineSettingsAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, which marks this binding as released.
   */
  protected T target;

  public RoutineSettingsAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the given class, and
    // the quoted string names the field in that error.
    target.number = finder.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = finder.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.button = finder.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    target.contentContainer = finder.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
    target.notificationBeeps = finder.findRequiredViewAsType(source, R.id.notification_beeps, "field 'notificationBeeps'", TextView.class);
    target.duration = finder.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.durationSeekBar = finder.findRequiredViewAsType(source, R.id.duration_seekBar, "field 'durationSeekBar'", TextThumbSeekBar.class);
    target.intensity = finder.findRequiredViewAsType(source, R.id.intensity, "field 'intensity'", TextView.class);
    target.intensitySeekBar = finder.findRequiredViewAsType(source, R.id.intensity_seekBar, "field 'intensitySeekBar'", TextThumbSeekBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.number = null;
    target.title = null;
    target.description = null;
    target.button = null;
    target.contentContainer = null;
    target.notificationBeeps = null;
    target.duration = null;
    target.durationSeekBar = null;
    target.intensity = null;
    target.intensitySeekBar = null;

    // Dropping the reference lets the holder and its views be released, and it arms the check
    // above.
    this.target = null;
  }
}
