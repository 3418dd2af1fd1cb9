/*
 * Connects LogRoutineActivity's background container, gradient image and log button to their
 * fields, and routes log-button clicks to onClickLogRoutine. unbind clears all three fields and
 * the listener. A second unbind throws.
 */
package com.vellalia.app.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class LogRoutineActivity_ViewBinding<T extends LogRoutineActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so the click listener can still be detached in unbind after the target's field has been
   * nulled.
   */
  private View logRoutineButtonView;

  public LogRoutineActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mBackgroundContainer = finder.findRequiredViewAsType(source, R.id.background_container, "field 'mBackgroundContainer'", RelativeLayout.class);
    target.mGradientBackgroundImage = finder.findRequiredViewAsType(source, R.id.gradient_background_image, "field 'mGradientBackgroundImage'", ImageView.class);
    // This view is needed both as the button field and as the click source, so it is looked up
    // once and then cast.
    view = finder.findRequiredView(source, R.id.log_routine_button, "field 'mLogRoutineButton' and method 'onClickLogRoutine'");
    target.mLogRoutineButton = finder.castView(view, R.id.log_routine_button, "field 'mLogRoutineButton'", Button.class);
    logRoutineButtonView = view;
    // Repeat clicks in quick succession are dropped, which limits duplicate routine logs from a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogRoutine(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackgroundContainer = null;
    target.mGradientBackgroundImage = null;
    target.mLogRoutineButton = null;

    // Detaching the listener stops a late click from calling into the activity after its fields
    // are null.
    logRoutineButtonView.setOnClickListener(null);
    logRoutineButtonView = null;

    this.target = null;
  }
}
