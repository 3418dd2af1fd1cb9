/*
 * Fills the brush-head view holder's title text and icon image fields by looking up their ids in
 * the source view, and unbind later nulls both fields and drops the holder reference.
 */
package com.vellalia.app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class SelectYourBrushHeadAdapter$ViewHolder_ViewBinding<T extends SelectYourBrushHeadAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public SelectYourBrushHeadAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.card_item_title, "field 'title'", TextView.class);
    target.image = finder.findRequiredViewAsType(source, R.id.card_item_icon, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because the last step of unbind nulls target, a second call finds it null and throws, so
    // each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.image = null;

    this.target = null;
  }
}
