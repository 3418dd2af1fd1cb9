/*
 * Connects LanguageSelectorActivity's list and submit button to their fields and routes submit
 * clicks to onClickFormSubmitButton. unbind reverses every step, nulling the fields and detaching
 * the listener. A second unbind throws.
 */
package com.vellalia.app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class LanguageSelectorActivity_ViewBinding<T extends LanguageSelectorActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener after the target's field has been nulled.
   */
  private View formSubmitButtonView;

  public LanguageSelectorActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.language_selector_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The description strings appear in the exception raised when a required view is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.form_submit_button, "field 'mFormSubmitButton' and method 'onClickFormSubmitButton'");
    target.mFormSubmitButton = finder.castView(view, R.id.form_submit_button, "field 'mFormSubmitButton'", Button.class);
    formSubmitButtonView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, which limits
    // duplicate submits before the delayed restart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFormSubmitButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mFormSubmitButton = null;

    formSubmitButtonView.setOnClickListener(null);
    formSubmitButtonView = null;

    this.target = null;
  }
}
