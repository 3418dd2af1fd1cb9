/*
 * Fills the routine view holder's single radio button field by id from the source view, and unbind
 * nulls that field and drops the holder reference.
 */
package com.vellalia.app.adapters;

import android.support.v7.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class SelectYourRoutineAdapter$ViewHolder_ViewBinding<T extends SelectYourRoutineAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public SelectYourRoutineAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.radioButton = finder.findRequiredViewAsType(source, R.id.radio_button, "field 'radioButton'", AppCompatRadioButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioButton = null;

    this.target = null;
  }
}
