/*
 * Butter Knife entry point for MySelfieProgressFragment: creates
 * MySelfieProgressFragment_ViewBinding over the given source and returns it as the Unbinder.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MySelfieProgressFragment_ViewBinder implements ViewBinder<MySelfieProgressFragment> {
  @Override
  public Unbinder bind(Finder finder, MySelfieProgressFragment target, Object source) {
    return new MySelfieProgressFragment_ViewBinding<>(target, finder, source);
  }
}
