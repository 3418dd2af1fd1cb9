/*
 * Wires the register-device form's views to its activity. The constructor looks up each view by id
 * in source, stores the input fields on the target, and attaches a debouncing click listener that
 * forwards each click to the matching target handler. Five fields are both stored and clickable,
 * the lot code field and terms checkbox are only stored, and three buttons only get listeners.
 * unbind reverses this once: it nulls the target's fields and detaches every listener it attached,
 * and a second call throws.
 */
package com.vellalia.app.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class RegisterDeviceActivity_ViewBinding<T extends RegisterDeviceActivity> implements Unbinder {
  protected T target;

  /**
   * Each View field holds a view that received a click listener, kept only so unbind can detach
   * it; views that are merely stored on the target need no such field.
   */
  private View serialCodeView;

  private View monthView;

  private View yearView;

  private View placeView;

  private View colorView;

  private View troubleFindingLotCodeView;

  private View submitButtonView;

  private View cancelButtonView;

  public RegisterDeviceActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The lot code field is stored but gets no listener; findRequiredViewAsType fails if the id is
    // absent or the view isn't an EditText.
    target.formLotCodeField = finder.findRequiredViewAsType(source, R.id.form_lot_code, "field 'formLotCodeField'", EditText.class);
    // The description string only feeds the error raised when the id is missing, so it names both
    // the field and the click handler bound to this one view.
    view = finder.findRequiredView(source, R.id.form_serial_code, "field 'formSerialCodeField' and method 'onClickDevicePicker'");
    target.formSerialCodeField = finder.castView(view, R.id.form_serial_code, "field 'formSerialCodeField'", EditText.class);
    serialCodeView = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDevicePicker(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.form_purchase_month, "field 'formMonthOfPurchaseDateField' and method 'onClickMonthPicker'");
    target.formMonthOfPurchaseDateField = finder.castView(view, R.id.form_purchase_month, "field 'formMonthOfPurchaseDateField'", EditText.class);
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMonthPicker(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.form_purchase_year, "field 'formYearOfPurchaseDateField' and method 'onClickYearPicker'");
    target.formYearOfPurchaseDateField = finder.castView(view, R.id.form_purchase_year, "field 'formYearOfPurchaseDateField'", EditText.class);
    yearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickYearPicker(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.form_purchase_place, "field 'formPurchasePlaceField' and method 'onClickPlacePicker'");
    target.formPurchasePlaceField = finder.castView(view, R.id.form_purchase_place, "field 'formPurchasePlaceField'", EditText.class);
    placeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPlacePicker(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.form_device_color, "field 'formDeviceColorField' and method 'onClickColorPicker'");
    target.formDeviceColorField = finder.castView(view, R.id.form_device_color, "field 'formDeviceColorField'", EditText.class);
    colorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickColorPicker(clickedView);
      }
    });
    target.formTermsCheckBoxButton = finder.findRequiredViewAsType(source, R.id.form_terms_checkbox, "field 'formTermsCheckBoxButton'", CheckBox.class);
    // These three buttons are bound for clicks only, so no target field is set; the same local
    // view variable is reused and its reference kept in a private field.
    view = finder.findRequiredView(source, R.id.trouble_finding_lot_code_button, "method 'onClickTroubleFindingLotCode'");
    troubleFindingLotCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTroubleFindingLotCode(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.form_submit_button, "method 'onClickRegisterYourProduct'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRegisterYourProduct(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'onClickCancel'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCancel(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: unbind sets it to null at the end, so a second call throws
    // here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.formLotCodeField = null;
    target.formSerialCodeField = null;
    target.formMonthOfPurchaseDateField = null;
    target.formYearOfPurchaseDateField = null;
    target.formPurchasePlaceField = null;
    target.formDeviceColorField = null;
    target.formTermsCheckBoxButton = null;

    // Clearing each listener drops the view's hold on the target captured by the anonymous
    // listener, and then the private reference itself is dropped.
    serialCodeView.setOnClickListener(null);
    serialCodeView = null;
    monthView.setOnClickListener(null);
    monthView = null;
    yearView.setOnClickListener(null);
    yearView = null;
    placeView.setOnClickListener(null);
    placeView = null;
    colorView.setOnClickListener(null);
    colorView = null;
    troubleFindingLotCodeView.setOnClickListener(null);
    troubleFindingLotCodeView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;

    this.target = null;
  }
}
