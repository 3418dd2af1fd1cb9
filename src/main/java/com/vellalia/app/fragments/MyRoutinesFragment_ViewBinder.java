/*
 * Butter Knife entry point for MyRoutinesFragment: creates the binding that looks up the
 * fragment's views and returns it as the Unbinder that later releases them.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyRoutinesFragment_ViewBinder implements ViewBinder<MyRoutinesFragment> {
  @Override
  public Unbinder bind(Finder finder, MyRoutinesFragment target, Object source) {
    return new MyRoutinesFragment_ViewBinding<>(target, finder, source);
  }
}
