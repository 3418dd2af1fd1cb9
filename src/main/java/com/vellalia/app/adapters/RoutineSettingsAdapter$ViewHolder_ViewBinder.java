/*
 * Gives ButterKnife a factory for routine-setting row holders. bind builds a binding object that
 * fills the holder's view fields from source and can later clear them.
 */
package com.vellalia.app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Returns a fresh binding each time, so every holder gets its own unbinder that releases only that
 * holder's fields.
 */
public final class RoutineSettingsAdapter$ViewHolder_ViewBinder implements ViewBinder<RoutineSettingsAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RoutineSettingsAdapter.ViewHolder target, Object source) {
    return new RoutineSettingsAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
