/*
 * Creates the LoyaltyCameraReceiptActivity_ViewBinding for the target and returns it as the
 * Unbinder that clears it.
 */
package com.vellalia.app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoyaltyCameraReceiptActivity_ViewBinder implements ViewBinder<LoyaltyCameraReceiptActivity> {
  @Override
  public Unbinder bind(Finder finder, LoyaltyCameraReceiptActivity target, Object source) {
    return new LoyaltyCameraReceiptActivity_ViewBinding<>(target, finder, source);
  }
}
