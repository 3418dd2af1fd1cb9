/*
 * Fills the ten view fields of ProductShelfHeroFragment from the source in the constructor, and
 * unbind sets them back to null, so the fields are non-null only between those two calls.
 */
package com.vellalia.app.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class ProductShelfHeroFragment_ViewBinding<T extends ProductShelfHeroFragment> implements Unbinder {
  protected T target;

  public ProductShelfHeroFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredView throws, with the quoted field named in its message, if the id is not in the
    // source. The AsType lookups also cast to ImageView or TextView, so a widget of another type
    // fails here rather than at first use. The container and the bullet stay plain Views.
    target.mBackgroundContainer = finder.findRequiredView(source, R.id.background_container, "field 'mBackgroundContainer'");
    target.mGradientBackgroundImage = finder.findRequiredViewAsType(source, R.id.gradient_background_image, "field 'mGradientBackgroundImage'", ImageView.class);
    target.mDeviceName = finder.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
    target.mDeviceShadowImage = finder.findRequiredViewAsType(source, R.id.device_shadow_image, "field 'mDeviceShadowImage'", ImageView.class);
    target.mDeviceImage = finder.findRequiredViewAsType(source, R.id.device_image, "field 'mDeviceImage'", ImageView.class);
    target.mPairStatus = finder.findRequiredViewAsType(source, R.id.pair_status, "field 'mPairStatus'", TextView.class);
    target.mPairStatusBullet = finder.findRequiredView(source, R.id.pair_status_bullet, "field 'mPairStatusBullet'");
    target.mDeviceBatteryLevelIconImage = finder.findRequiredViewAsType(source, R.id.device_battery_level_icon_image, "field 'mDeviceBatteryLevelIconImage'", ImageView.class);
    target.mBatteryLevel = finder.findRequiredViewAsType(source, R.id.batteryLevel, "field 'mBatteryLevel'", TextView.class);
    target.mLastSync = finder.findRequiredViewAsType(source, R.id.lastSync, "field 'mLastSync'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind can run once only. It clears target at the end, so a second call reaches this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackgroundContainer = null;
    target.mGradientBackgroundImage = null;
    target.mDeviceName = null;
    target.mDeviceShadowImage = null;
    target.mDeviceImage = null;
    target.mPairStatus = null;
    target.mPairStatusBullet = null;
    target.mDeviceBatteryLevelIconImage = null;
    target.mBatteryLevel = null;
    target.mLastSync = null;

    this.target = null;
  }
}
