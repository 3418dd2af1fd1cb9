/*
 * Binds two view fields of ProductShelfHeroNonConnectedFragment and routes the pair button's
 * clicks to onClickPairMyBluetoothDevice. unbind clears both fields and the listener.
 */
package com.vellalia.app.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class ProductShelfHeroNonConnectedFragment_ViewBinding<T extends ProductShelfHeroNonConnectedFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener, which holds a reference to target.
   */
  private View pairButtonView;

  public ProductShelfHeroNonConnectedFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mBackgroundContainer = finder.findRequiredView(source, R.id.background_container, "field 'mBackgroundContainer'");
    target.mGradientBackgroundImage = finder.findRequiredViewAsType(source, R.id.gradient_background_image, "field 'mGradientBackgroundImage'", ImageView.class);
    pairButtonView = finder.findRequiredView(source, R.id.button_link_pair_a_connected_device, "method 'onClickPairMyBluetoothDevice'");
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a quick double tap
    // opens the pair screen once.
    pairButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickPairMyBluetoothDevice(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackgroundContainer = null;
    target.mGradientBackgroundImage = null;

    pairButtonView.setOnClickListener(null);
    pairButtonView = null;

    this.target = null;
  }
}
