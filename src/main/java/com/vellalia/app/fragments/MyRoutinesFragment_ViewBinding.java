/*
 * Binds MyRoutinesFragment's title, recycler view and add-routine container from the source view,
 * and sends clicks on the add-routine button to onClickAddRoutineButton. unbind clears those
 * fields, detaches the button's listener and drops the target, and it can run only once.
 */
package com.vellalia.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class MyRoutinesFragment_ViewBinding<T extends MyRoutinesFragment> implements Unbinder {
  protected T target;

  /**
   * Add-routine button, kept only so that unbind can remove its click listener; the fragment has
   * no field for it.
   */
  private View view2131361836;

  public MyRoutinesFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mFragmentTitle = finder.findRequiredViewAsType(source, R.id.fragment_title, "field 'mFragmentTitle'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.my_routines_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mAddNewRoutineContainer = finder.findRequiredViewAsType(source, R.id.add_new_routine_container, "field 'mAddNewRoutineContainer'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.add_new_routine_button, "method 'onClickAddRoutineButton'");
    view2131361836 = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread has handled
    // the first one, so rapid taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddRoutineButton(finder.castParam(p0, "doClick", 0, "onClickAddRoutineButton", 0));
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFragmentTitle = null;
    target.mRecyclerView = null;
    target.mAddNewRoutineContainer = null;

    view2131361836.setOnClickListener(null);
    view2131361836 = null;

    this.target = null;
  }
}
