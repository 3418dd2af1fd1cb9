/*
 * Looks up four views by id on the source and stores them, typed, in a BrushHeadActivity. unbind
 * nulls them and then the target, so a second call throws IllegalStateException. No listeners are
 * attached, so unbind has nothing to detach.
 */
package com.vellalia.app.activities;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class BrushHeadActivity_ViewBinding<T extends BrushHeadActivity> implements Unbinder {
  protected T target;

  public BrushHeadActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails through the Finder if the id is absent from the source or the view is not
    // of the requested type.
    target.mBackgroundContainer = finder.findRequiredViewAsType(source, R.id.background_container, "field 'mBackgroundContainer'", RelativeLayout.class);
    target.mGradientBackgroundImage = finder.findRequiredViewAsType(source, R.id.gradient_background_image, "field 'mGradientBackgroundImage'", ImageView.class);
    target.mBrushHeadTitle = finder.findRequiredViewAsType(source, R.id.brush_head_title, "field 'mBrushHeadTitle'", TextView.class);
    target.mBrushHeadImage = finder.findRequiredViewAsType(source, R.id.brush_head_image, "field 'mBrushHeadImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackgroundContainer = null;
    target.mGradientBackgroundImage = null;
    target.mBrushHeadTitle = null;
    target.mBrushHeadImage = null;

    this.target = null;
  }
}
