/*
 * Looks up a selfie card's title, image and button by id into MySelfieProgressAdapter.ViewHolder
 * and clears them on unbind. Both of the adapter's layouts must contain all three ids, or the
 * constructor throws.
 */
package com.vellalia.app.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class MySelfieProgressAdapter$ViewHolder_ViewBinding<T extends MySelfieProgressAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MySelfieProgressAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.image = finder.findRequiredViewAsType(source, R.id.imageView, "field 'image'", ImageView.class);
    target.btSkinGoals = finder.findRequiredViewAsType(source, R.id.btSkinGoals, "field 'btSkinGoals'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.image = null;
    target.btSkinGoals = null;

    // Nulling target makes any second call to unbind throw.
    this.target = null;
  }
}
