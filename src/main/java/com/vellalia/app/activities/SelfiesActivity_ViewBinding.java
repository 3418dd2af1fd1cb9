/*
 * Binds the preview ImageView into the selfies activity; unbind nulls it and then the target, so a
 * repeat call throws.
 */
package com.vellalia.app.activities;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class SelfiesActivity_ViewBinding<T extends SelfiesActivity> implements Unbinder {
  protected T target;

  public SelfiesActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Required: a view that is missing or is not an ImageView fails here.
    target.preview_imageView = finder.findRequiredViewAsType(source, R.id.preview_imageView, "field 'preview_imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preview_imageView = null;

    this.target = null;
  }
}
