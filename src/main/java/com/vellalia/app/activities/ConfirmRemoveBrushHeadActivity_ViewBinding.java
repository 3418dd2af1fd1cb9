/*
 * Connects ConfirmRemoveBrushHeadActivity to its inflated layout. The constructor puts the brush
 * head image into the activity's field and wires the delete and cancel buttons to onClickDelete
 * and onClickCancel. Each lookup is required, so a layout that lacks one of these views fails at
 * bind time. The button views are kept so unbind can detach their listeners and drop every
 * reference, and unbind may run only once.
 */
package com.vellalia.app.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class ConfirmRemoveBrushHeadActivity_ViewBinding<T extends ConfirmRemoveBrushHeadActivity> implements Unbinder {
  protected T target;

  private View view2131361962;

  private View view2131361900;

  public ConfirmRemoveBrushHeadActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mBrushHeadImage = finder.findRequiredViewAsType(source, R.id.brush_head_image, "field 'mBrushHeadImage'", ImageView.class);
    view = finder.findRequiredView(source, R.id.delete_routine_button, "method 'onClickDelete'");
    view2131361962 = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the previous click is
    // handled, so a quick double tap does not run the delete twice.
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
    // target doubles as the bound flag. It is cleared last, so a second unbind finds it null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBrushHeadImage = null;

    view2131361962.setOnClickListener(null);
    view2131361962 = null;
    view2131361900.setOnClickListener(null);
    view2131361900 = null;

    this.target = null;
  }
}
