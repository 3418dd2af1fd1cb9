/*
 * Entry point Butter Knife uses for MyRemindersFragment: bind builds the
 * MyRemindersFragment_ViewBinding that sets the fields, and returns it as the Unbinder to call
 * later.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyRemindersFragment_ViewBinder implements ViewBinder<MyRemindersFragment> {
  @Override
  public Unbinder bind(Finder finder, MyRemindersFragment target, Object source) {
    return new MyRemindersFragment_ViewBinding<>(target, finder, source);
  }
}
