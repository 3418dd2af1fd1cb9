/*
 * Wires ConfirmRemoveRoutineActivity to its layout. The constructor fills the title text and
 * routine icon fields and attaches debounced click listeners that call onClickDelete and
 * onClickCancel. It keeps both clicked views so unbind can detach their listeners. unbind clears
 * every reference it set, after which a second call throws.
 */
package com.vellalia.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class ConfirmRemoveRoutineActivity_ViewBinding<T extends ConfirmRemoveRoutineActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the delete button's listener.
   */
  private View view2131361962;

  private View view2131361900;

  public ConfirmRemoveRoutineActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the view is missing or of the wrong type, and the quoted
    // text names the field in that error.
    target.mConfirmationTitle = finder.findRequiredViewAsType(source, R.id.confirmation_title, "field 'mConfirmationTitle'", TextView.class);
    target.mIconRoutine = finder.findRequiredViewAsType(source, R.id.icon_routine, "field 'mIconRoutine'", ImageView.class);
    view = finder.findRequiredView(source, R.id.delete_routine_button, "method 'onClickDelete'");
    view2131361962 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double press runs
    // onClickDelete once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDelete(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_delete_routine_button, "method 'onClickCancel'");
    view2131361900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCancel(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mConfirmationTitle = null;
    target.mIconRoutine = null;

    view2131361962.setOnClickListener(null);
    view2131361962 = null;
    view2131361900.setOnClickListener(null);
    view2131361900 = null;

    this.target = null;
  }
}
