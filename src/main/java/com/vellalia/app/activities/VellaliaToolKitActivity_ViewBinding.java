/*
 * Connects VellaliaToolKitActivity to its layout. The constructor puts the fourteen status labels
 * into the activity's fields and attaches click listeners to the three data buttons and the pair
 * button. Every lookup is required, so a layout missing any of these views fails at bind time, and
 * the description string names the field or method. unbind reverses this: it nulls each label
 * field, detaches and forgets each button listener, then clears target, so a second call throws.
 */
package com.vellalia.app.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class VellaliaToolKitActivity_ViewBinding<T extends com.vellalia.app.activities.VellaliaToolKitActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the use log data button so unbind can detach its listener. The next three fields do the
   * same for the fault log, routine list and pair buttons.
   */
  private View view2131362279;

  private View view2131362283;

  private View view2131362287;

  private View view2131362220;

  /**
   * findRequiredViewAsType also checks the view's type, so a label that is not a TextView fails
   * here as well.
   */
  public VellaliaToolKitActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mManufacturerNameLabel = finder.findRequiredViewAsType(source, R.id.manufacturerNameLabel, "field 'mManufacturerNameLabel'", TextView.class);
    target.mModelNumberLabel = finder.findRequiredViewAsType(source, R.id.modelNumberLabel, "field 'mModelNumberLabel'", TextView.class);
    target.mHardwareRevisionLabel = finder.findRequiredViewAsType(source, R.id.hardwareRevisionLabel, "field 'mHardwareRevisionLabel'", TextView.class);
    target.mFirmwareRevisionLabel = finder.findRequiredViewAsType(source, R.id.firmwareRevisionLabel, "field 'mFirmwareRevisionLabel'", TextView.class);
    target.mDeviceNameLabel = finder.findRequiredViewAsType(source, R.id.deviceNameLabel, "field 'mDeviceNameLabel'", TextView.class);
    target.mPairStatusLabel = finder.findRequiredViewAsType(source, R.id.pairStatusLabel, "field 'mPairStatusLabel'", TextView.class);
    target.mBatteryLevelLabel = finder.findRequiredViewAsType(source, R.id.batteryLevelLabel, "field 'mBatteryLevelLabel'", TextView.class);
    target.mLastSyncLabel = finder.findRequiredViewAsType(source, R.id.lastSyncLabel, "field 'mLastSyncLabel'", TextView.class);
    target.mBrushTypeLabel = finder.findRequiredViewAsType(source, R.id.brushTypeLabel, "field 'mBrushTypeLabel'", TextView.class);
    target.mCleanseModeLabel = finder.findRequiredViewAsType(source, R.id.cleanseModeLabel, "field 'mCleanseModeLabel'", TextView.class);
    target.mBrushRuntimeLabel = finder.findRequiredViewAsType(source, R.id.brushRuntimeLabel, "field 'mBrushRuntimeLabel'", TextView.class);
    target.mBrushLifeTimeLabel = finder.findRequiredViewAsType(source, R.id.brushLifeTimeLabel, "field 'mBrushLifeTimeLabel'", TextView.class);
    target.mCleanseTypeLabel = finder.findRequiredViewAsType(source, R.id.cleanseTypeLabel, "field 'mCleanseTypeLabel'", TextView.class);
    target.mBrushEventTypeLabel = finder.findRequiredViewAsType(source, R.id.brushEventTypeLabel, "field 'mBrushEventTypeLabel'", TextView.class);
    // Buttons are looked up with findRequiredView and no type check, because only View's
    // setOnClickListener is used on them.
    view = finder.findRequiredView(source, R.id.s001_button, "method 'onClickUseLogData'");
    view2131362279 = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the previous click is
    // handled, so a double tap opens the screen once. The other three buttons use the same
    // listener type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickUseLogData(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.s002_button, "method 'onClickFaultLogData'");
    view2131362283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFaultLogData(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.s003_button, "method 'onClickRoutineListData'");
    view2131362287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRoutineListData(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.pair_bluetooth_device_button, "method 'onClickPairBluetoothDevice'");
    view2131362220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPairBluetoothDevice(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag. It is cleared last, so a second unbind finds it null and
    // throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the label fields leaves the activity holding no views from this layout after unbind.
    target.mManufacturerNameLabel = null;
    target.mModelNumberLabel = null;
    target.mHardwareRevisionLabel = null;
    target.mFirmwareRevisionLabel = null;
    target.mDeviceNameLabel = null;
    target.mPairStatusLabel = null;
    target.mBatteryLevelLabel = null;
    target.mLastSyncLabel = null;
    target.mBrushTypeLabel = null;
    target.mCleanseModeLabel = null;
    target.mBrushRuntimeLabel = null;
    target.mBrushLifeTimeLabel = null;
    target.mCleanseTypeLabel = null;
    target.mBrushEventTypeLabel = null;

    // Detaching each listener drops the anonymous class's reference to target, so the buttons no
    // longer keep the activity reachable.
    view2131362279.setOnClickListener(null);
    view2131362279 = null;
    view2131362283.setOnClickListener(null);
    view2131362283 = null;
    view2131362287.setOnClickListener(null);
    view2131362287 = null;
    view2131362220.setOnClickListener(null);
    view2131362220 = null;

    this.target = null;
  }
}
