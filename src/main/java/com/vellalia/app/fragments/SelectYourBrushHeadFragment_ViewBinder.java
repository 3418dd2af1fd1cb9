/*
 * Butter Knife binder for SelectYourBrushHeadFragment: bind wraps the target, finder and source in
 * a SelectYourBrushHeadFragment_ViewBinding and returns it as the Unbinder.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectYourBrushHeadFragment_ViewBinder implements ViewBinder<SelectYourBrushHeadFragment> {
  @Override
  public Unbinder bind(Finder finder, SelectYourBrushHeadFragment target, Object source) {
    return new SelectYourBrushHeadFragment_ViewBinding<>(target, finder, source);
  }
}
