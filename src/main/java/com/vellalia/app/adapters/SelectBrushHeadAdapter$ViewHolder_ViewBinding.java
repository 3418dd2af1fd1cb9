/*
 * Finds a brush-head card's title and icon views by resource id, stores them in the holder, and
 * nulls them on unbind. Calling unbind a second time throws.
 */
package com.vellalia.app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class SelectBrushHeadAdapter$ViewHolder_ViewBinding<T extends SelectBrushHeadAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public SelectBrushHeadAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The holder fields map to the card's title and icon ids, not to ids named after the fields.
    target.title = finder.findRequiredViewAsType(source, R.id.card_item_title, "field 'title'", TextView.class);
    target.image = finder.findRequiredViewAsType(source, R.id.card_item_icon, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.image = null;

    this.target = null;
  }
}
