/*
 * Binds the recycler field of RecommendedProductsFragment and routes shop-button clicks to
 * onClickShopOnVellalia. unbind clears the field and removes the listener.
 */
package com.vellalia.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class RecommendedProductsFragment_ViewBinding<T extends RecommendedProductsFragment> implements Unbinder {
  protected T target;

  private View shopOnVellaliaButtonView;

  /**
   * finder is final because the click listener still uses it when a click arrives.
   */
  public RecommendedProductsFragment_ViewBinding(final T target, final Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recommended_products_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    shopOnVellaliaButtonView = finder.findRequiredView(source, R.id.shop_on_vellalia_button, "method 'onClickShopOnVellalia'");
    shopOnVellaliaButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // castParam casts the clicked view to Button to match the method's parameter, and fails
        // with the named method in its message if the view is of another type.
        target.onClickShopOnVellalia(finder.<Button>castParam(view, "doClick", 0, "onClickShopOnVellalia", 0));
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    shopOnVellaliaButtonView.setOnClickListener(null);
    shopOnVellaliaButtonView = null;

    this.target = null;
  }
}
