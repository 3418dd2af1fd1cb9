/*
 * Fills LibraryFragment's tab layout and view pager from the source and clears both in unbind.
 * Both fields are set before construction returns, so the fragment can pair the tabs with the
 * pager as soon as binding completes.
 */
package com.vellalia.app.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class LibraryFragment_ViewBinding<T extends LibraryFragment> implements Unbinder {
  protected T target;

  public LibraryFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.library_tab_layout, "field 'mTabLayout'", TabLayout.class);
    // The two lookups run in order, and either one stops binding if its view is missing or has the
    // wrong type.
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.library_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;

    // Cleared last, so the null check makes any later unbind throw.
    this.target = null;
  }
}
