/*
 * Butter Knife binder for RecommendedProductsFragment. bind returns a new ViewBinding that binds
 * the recycler and the shop button, and that later acts as the Unbinder.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** A {@linkplain ViewBinder view binder} for {@link RecommendedProductsFragment}. */
public final class RecommendedProductsFragment_ViewBinder implements ViewBinder<RecommendedProductsFragment> {
  @Override
  public Unbinder bind(Finder finder, RecommendedProductsFragment target, Object source) {
    return new RecommendedProductsFragment_ViewBinding<>(target, finder, source);
  }
}
