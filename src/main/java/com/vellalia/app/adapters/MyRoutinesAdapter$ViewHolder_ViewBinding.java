/*
 * Looks up the five views of a routine card by id into MyRoutinesAdapter.ViewHolder and clears
 * them on unbind. A missing id or a view of the wrong class makes the constructor throw.
 */
package com.vellalia.app.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class MyRoutinesAdapter$ViewHolder_ViewBinding<T extends MyRoutinesAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MyRoutinesAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.activeTag = finder.findRequiredViewAsType(source, R.id.card_item_active_tag, "field 'activeTag'", TextView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.card_item_title, "field 'title'", TextView.class);
    target.image = finder.findRequiredViewAsType(source, R.id.card_item_icon, "field 'image'", ImageView.class);
    target.description = finder.findRequiredViewAsType(source, R.id.card_item_description, "field 'description'", TextView.class);
    target.button = finder.findRequiredViewAsType(source, R.id.card_item_button, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activeTag = null;
    target.title = null;
    target.image = null;
    target.description = null;
    target.button = null;

    // Nulling target marks this binding as used up; the null check earlier in unbind relies on it
    // to reject a second call.
    this.target = null;
  }
}
