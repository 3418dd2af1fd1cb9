/*
 * Connects ConfirmRemoveDeviceActivity to its layout. The constructor fills the title and image
 * fields and wires the delete button to onClickDeleteButton through a listener that drops rapid
 * repeat taps. All three views are required, so a missing one fails at bind time. unbind clears
 * the fields and the listener and can run only once, because target is null after the first call
 * and a second call throws.
 */
package com.vellalia.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class ConfirmRemoveDeviceActivity_ViewBinding<T extends ConfirmRemoveDeviceActivity> implements Unbinder {
  protected T target;

  private View view2131361961;

  public ConfirmRemoveDeviceActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mConfirmationTitle = finder.findRequiredViewAsType(source, R.id.confirmation_title, "field 'mConfirmationTitle'", TextView.class);
    target.mConfirmationImage = finder.findRequiredViewAsType(source, R.id.confirmation_image, "field 'mConfirmationImage'", ImageView.class);
    view = finder.findRequiredView(source, R.id.delete_button, "method 'onClickDeleteButton'");
    view2131361961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDeleteButton(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mConfirmationTitle = null;
    target.mConfirmationImage = null;

    // Detaching the listener drops its reference to target, so the button no longer keeps the
    // activity reachable.
    view2131361961.setOnClickListener(null);
    view2131361961 = null;

    this.target = null;
  }
}
