/*
 * Butter Knife entry point for ProductShelfHeroFragment: bind builds the view binding for the
 * target and returns it as the Unbinder the caller keeps for cleanup.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** A {@linkplain ViewBinder view binder} for {@link ProductShelfHeroFragment}. */
public final class ProductShelfHeroFragment_ViewBinder implements ViewBinder<ProductShelfHeroFragment> {
  @Override
  public Unbinder bind(Finder finder, ProductShelfHeroFragment target, Object source) {
    return new ProductShelfHeroFragment_ViewBinding<>(target, finder, source);
  }
}
