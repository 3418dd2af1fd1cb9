/*
 * Wires ConfirmResetBrushHeadActivity to its layout. The constructor fills the brush head image
 * field and attaches debounced listeners to the delete and cancel buttons, which call
 * onClickDelete and onClickCancel. unbind clears the image field, detaches both listeners and
 * drops the target, so calling it twice throws IllegalStateException.
 */
package com.vellalia.app.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class ConfirmResetBrushHeadActivity_ViewBinding<T extends ConfirmResetBrushHeadActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the delete button's listener.
   */
  private View view2131361962;

  private View view2131361900;

  public ConfirmResetBrushHeadActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mBrushHeadImage = finder.findRequiredViewAsType(source, R.id.brush_head_image, "field 'mBrushHeadImage'", ImageView.class);
    // findRequiredView fails when the layout lacks this view, with the quoted text naming the
    // bound method.
    view = finder.findRequiredView(source, R.id.delete_routine_button, "method 'onClickDelete'");
    view2131361962 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBrushHeadImage = null;

    view2131361962.setOnClickListener(null);
    view2131361962 = null;
    view2131361900.setOnClickListener(null);
    view2131361900 = null;

    this.target = null;
  }
}
