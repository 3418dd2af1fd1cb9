/*
 * Binds LoyaltyFragment's scroll view and puts a debounced click listener on each of its three
 * buttons. Each listener forwards the click to the matching method on the fragment. The button
 * views are kept in private fields so unbind can detach those listeners. unbind then nulls the
 * fragment's field and its own references, and a second call throws.
 */
package com.vellalia.app.fragments;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class LoyaltyFragment_ViewBinding<T extends LoyaltyFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener attached in the constructor. The same applies to
   * the two fields below.
   */
  private View programBenefitsButton;

  private View faqButton;

  private View termsAndConditionsButton;

  /**
   * target is final so the anonymous listeners can call its click methods.
   */
  public LoyaltyFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mNestedScrollView = finder.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    View view;
    view = finder.findRequiredView(source, R.id.s000_button, "method 'onProgramBenefitsClick'");
    programBenefitsButton = view;
    // DebouncingOnClickListener ignores clicks that follow an accepted one too closely, so a quick
    // double tap opens the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onProgramBenefitsClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.s001_button, "method 'onFAQClick'");
    faqButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFAQClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.s002_button, "method 'onTermsAndConditionsClick'");
    termsAndConditionsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTermsAndConditionsClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNestedScrollView = null;

    // Listeners are removed before the references are dropped, so the buttons no longer hold the
    // anonymous listeners and, through them, the fragment.
    programBenefitsButton.setOnClickListener(null);
    programBenefitsButton = null;
    faqButton.setOnClickListener(null);
    faqButton = null;
    termsAndConditionsButton.setOnClickListener(null);
    termsAndConditionsButton = null;

    this.target = null;
  }
}
