/*
 * Finds the radio button of one language row and stores it in the holder. unbind nulls it and
 * throws if called a second time.
 */
package com.vellalia.app.adapters;

import android.support.v7.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class LanguageSelectorAdapter$ViewHolder_ViewBinding<T extends LanguageSelectorAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public LanguageSelectorAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.radioButton = finder.findRequiredViewAsType(source, R.id.radio_button, "field 'radioButton'", AppCompatRadioButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioButton = null;

    this.target = null;
  }
}
