/*
 * Butter Knife binder for ProductShelfHeroNonConnectedFragment. bind creates the matching
 * ViewBinding, which the caller keeps as an Unbinder to undo the bindings later.
 */
package com.vellalia.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** A {@linkplain ViewBinder view binder} for {@link ProductShelfHeroNonConnectedFragment}. */
public final class ProductShelfHeroNonConnectedFragment_ViewBinder implements ViewBinder<ProductShelfHeroNonConnectedFragment> {
  @Override
  public Unbinder bind(Finder finder, ProductShelfHeroNonConnectedFragment target, Object source) {
    return new ProductShelfHeroNonConnectedFragment_ViewBinding<>(target, finder, source);
  }
}
