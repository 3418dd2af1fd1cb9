/*
 * Binds MyRemindersFragment's edit button and recycler view fields from the source view and sends
 * clicks on the edit and add buttons to the fragment's handler methods. Both clickable views are
 * kept in fields so that unbind can detach their listeners, clear the fragment's bound fields and
 * drop the target.
 */
package com.vellalia.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class MyRemindersFragment_ViewBinding<T extends MyRemindersFragment> implements Unbinder {
  protected T target;

  /**
   * Edit button, kept only so that unbind can remove its click listener.
   */
  private View view2131361989;

  private View view2131361838;

  public MyRemindersFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.edit_reminder_button, "field 'mEditReminderButton' and method 'onClickEditButton'");
    target.mEditReminderButton = finder.castView(view, R.id.edit_reminder_button, "field 'mEditReminderButton'", Button.class);
    view2131361989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditButton(finder.castParam(p0, "doClick", 0, "onClickEditButton", 0));
      }
    });
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.my_reminders_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The add button is looked up only for its click handler; no fragment field receives it.
    view = finder.findRequiredView(source, R.id.add_reminder_button, "method 'onClickAddReminderButton'");
    view2131361838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddReminderButton(finder.castParam(p0, "doClick", 0, "onClickAddReminderButton", 0));
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditReminderButton = null;
    target.mRecyclerView = null;

    view2131361989.setOnClickListener(null);
    view2131361989 = null;
    view2131361838.setOnClickListener(null);
    view2131361838 = null;

    this.target = null;
  }
}
