/*
 * Factory that binds a VellaliaToolKitActivity by creating its
 * VellaliaToolKitActivity_ViewBinding, which performs the lookups and serves as the returned
 * Unbinder.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VellaliaToolKitActivity_ViewBinder implements ViewBinder<com.vellalia.app.activities.VellaliaToolKitActivity> {
  @Override public Unbinder bind(Finder finder, com.vellalia.app.activities.VellaliaToolKitActivity target, Object source) {
    return new com.vellalia.app.activities.VellaliaToolKitActivity_ViewBinding<>(target, finder, source);
  }
}
