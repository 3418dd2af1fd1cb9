/*
 * Finds a walkthrough step's title, step number and image views by resource id and stores them in
 * the holder, then clears those fields on unbind. Each binding can be unbound only once, because
 * it nulls its target afterwards.
 */
package com.vellalia.app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class RoutineWalkthroughAdapter$ViewHolder_ViewBinding<T extends RoutineWalkthroughAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public RoutineWalkthroughAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.stepNumber = finder.findRequiredViewAsType(source, R.id.step_number, "field 'stepNumber'", TextView.class);
    target.image = finder.findRequiredViewAsType(source, R.id.image_view, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.stepNumber = null;
    target.image = null;

    this.target = null;
  }
}
