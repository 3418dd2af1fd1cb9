/*
 * Binds the empty-notifications TextView into the activity on construction; unbind nulls it and
 * then its own target, and throws if called again.
 */
package com.vellalia.app.activities;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class NotificationsActivity_ViewBinding<T extends NotificationsActivity> implements Unbinder {
  protected T target;

  public NotificationsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws when the view is absent or is not a TextView.
    target.emptyNotifications = finder.findRequiredViewAsType(source, R.id.empty_notifications, "field 'emptyNotifications'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyNotifications = null;

    this.target = null;
  }
}
