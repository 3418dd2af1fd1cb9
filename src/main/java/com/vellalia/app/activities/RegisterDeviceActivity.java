/*
 * Collects device registration details in a form and sends them through
 * VellaliaDemandwareCommunicator. The month, year, device, place and colour fields can be filled
 * from NumberPicker dialogs built from fixed string arrays, with the year taken from a range
 * ending at the current year; the lot code has no picker. On the done button,
 * validateFieldsThenSubmit checks the fields in a fixed order, converts the month name to its
 * number and the device name to its code, and calls registerDevice. A response with status
 * "success" opens the success screen carrying the entered values. Any other status, or a failed
 * call, shows an error and leaves the form as it was.
 */
package com.vellalia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.communicators.VellaliaDemandwareCommunicator;
import com.vellalia.app.interfaces.CommunicatorResult;
import com.vellalia.app.utils.JsonHelper;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

import retrofit2.Call;

public class RegisterDeviceActivity extends BaseActivity {

    @BindView(R.id.form_lot_code)
    EditText formLotCodeField;

    /**
     * Despite its name, this field receives a device name from the device picker, and
     * validateFieldsThenSubmit looks that text up in devicesNames.
     */
    @BindView(R.id.form_serial_code)
    EditText formSerialCodeField;

    @BindView(R.id.form_purchase_month)
    EditText formMonthOfPurchaseDateField;


    @BindView(R.id.form_purchase_year)
    EditText formYearOfPurchaseDateField;

    @BindView(R.id.form_purchase_place)
    EditText formPurchasePlaceField;

    @BindView(R.id.form_device_color)
    EditText formDeviceColorField;

    @BindView(R.id.form_terms_checkbox)
    CheckBox formTermsCheckBoxButton;

    /**
     * The order of this array matters: the month's index plus one becomes the month number that is
     * sent, so January maps to "1" and December to "12".
     */
    String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    String[] colors = {"White", "Blue", "Electric Pink", "Graphite Gray", "Gray", "Lavender", "Pink", "Sea Breeze"};
    /**
     * devicesNames and devicesCodes are parallel arrays: a name's index in the first picks the
     * code sent from the second, so both must keep the same length and order.
     */
    String[] devicesNames = {"Mia Smart", "Mia Prima", "Smart Profile Uplift", "Mia 1", "Mia 2", "Mia 3/Aria", "Pedi", "Alpha Fit", "Mia Fit"};
    String[] devicesCodes = {"Mia Smart", "Mia Prima", "Smart Profile Uplift", "Mia 1", "Mia 2", "Mia 3/Aria", "Pedi", "Alpha Fit", "Mia Fit"};
    String[] places = {"Vellalia.com", "Sephora", "Nordstrom's", "Macy's", "JCPenny", "Lord & Taylor", "QVC",
            "Other Retail Store - Physical location", "Other Retail Store - Online", "Doctor's Office", "Skin Care Professional (Spa)",
            "I received my Vellalia as a gift", "US Military Exchange", "Other"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_device);
        tagScreenOpen("Register Device", "my account");
    }


    /**
     * Reads every field trimmed, so text made only of spaces counts as empty. The else-if chain
     * reports only the first missing item, in form order, then stops; for example, with a lot code
     * but no serial code, only the serial code message shows. Nothing is sent unless every field
     * is filled and the terms box is ticked.
     */
    public void validateFieldsThenSubmit() {
        String lotCode = formLotCodeField.getText().toString().trim();
        String serialCode = formSerialCodeField.getText().toString().trim();
        String monthOfPurchase = formMonthOfPurchaseDateField.getText().toString().trim();
        String yearOfPurchase = formYearOfPurchaseDateField.getText().toString().trim();
        String purchasePlace = formPurchasePlaceField.getText().toString().trim();
        String deviceColor = formDeviceColorField.getText().toString().trim();
        boolean termsAccepted = formTermsCheckBoxButton.isChecked();
        boolean success = true;
        if (lotCode.isEmpty()) {
            showMessage(R.string.error_lot_code_field_need_be_filled);
            success = false;
        } else if (serialCode.isEmpty()) {
            showMessage(R.string.error_serial_code_field_need_be_filled);
            success = false;
        } else if (monthOfPurchase.isEmpty()) {
            showMessage(R.string.error_purchase_month_field_need_be_filled);
            success = false;
        } else if (yearOfPurchase.isEmpty()) {
            showMessage(R.string.error_purchase_year_field_need_be_filled);
            success = false;
        } else if (purchasePlace.isEmpty()) {
            showMessage(R.string.error_purchase_place_field_need_be_filled);
            success = false;
        } else if (deviceColor.isEmpty()) {
            showMessage(R.string.error_device_color_field_need_be_filled);
            success = false;
        } else if (!termsAccepted) {
            showMessage(R.string.error_please_indicate_that_you_accept_the_terms_and_conditions);
            success = false;
        }
        if (success) {
            showActivityIndicator();
            // Maps the month name back to a number: "March" is index 2 in months, giving "3".
            String monthNumber = String.valueOf(ArrayUtils.indexOf(months, monthOfPurchase) + 1);
            // Finds the device name held in the serial code field and takes the code at the same
            // index.
            int deviceCodeIndex = ArrayUtils.indexOf(devicesNames, serialCode);
            String deviceCode = devicesCodes[deviceCodeIndex];
            // Keeps the values as entered, with the month as a name and the device as its
            // displayed name, for the success screen; it is final so the callback below can
            // capture it.
            final HashMap<String, String> successData = new HashMap<>();
            successData.put("lotCode", lotCode);
            successData.put("serialCode", serialCode);
            successData.put("monthOfPurchase", monthOfPurchase);
            successData.put("yearOfPurchase", yearOfPurchase);
            successData.put("purchasePlace", purchasePlace);
            successData.put("deviceColor", deviceColor);
            // Sends the lot code, the device code, the month number and the remaining values; the
            // serial code text is not sent directly, only the code derived from it.
            new VellaliaDemandwareCommunicator().registerDevice(lotCode, deviceCode, monthNumber, yearOfPurchase, purchasePlace, deviceColor, new CommunicatorResult() {
                @Override
                public void onSuccess(JsonObject response) {
                    hideActivityIndicator();
                    // Only an exact "success" status counts; any other value shows
                    // register_device_error and keeps the user on the form.
                    String status = JsonHelper.getNullAsEmptyString(response.get("status"));
                    if(!status.equals("success")) {
                        showMessage(R.string.register_device_error);
                    }else {
                        Intent registerDeviceSuccessActivity = new Intent(RegisterDeviceActivity.this, RegisterDeviceSuccessActivity.class);
                        // The HashMap travels to the success screen as a serializable extra under
                        // the key "successData".
                        registerDeviceSuccessActivity.putExtra("successData", successData);
                        presentActivity(registerDeviceSuccessActivity, false);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideActivityIndicator();
                    // A transport failure hides the indicator and passes the throwable to
                    // showErrorDetails; the form stays filled so the user can retry.
                    showErrorDetails(t);
                }
            });
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Callbacks
    // ---------------------------------------------------------------------------------------------


    @OnClick(R.id.text_view_lot_code)
    public void onClickTroubleFindingLotCode(View sender) {
        Intent findingPurchaseInstructionActivity = new Intent(this, FindingLotCodeActivity.class);
        presentActivity(findingPurchaseInstructionActivity, false);
    }

    @OnClick(R.id.button_done)
    public void onClickRegisterYourProduct(View sender) {
        validateFieldsThenSubmit();
    }

    @Override
    @OnClick(R.id.closeButtonContainer)
    public void onClickCancel(View sender) {
        // The close action here opens LetsGetStartedActivity.
        Intent setupCleanserActivity = new Intent(this, LetsGetStartedActivity.class);
        presentActivity(setupCleanserActivity, false);
    }

    @OnClick(R.id.text_view_device_color)
    public void onClickColorPicker(View sender) {
        // Each picker shows the array's strings over the index values 0 to length minus 1, so
        // getValue() indexes the same array when OK is pressed; cancel leaves the field unchanged.
        final NumberPicker numberPicker =  new NumberPicker(this);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(colors.length - 1);
        numberPicker.setDisplayedValues(colors);
        // Blocking descendant focus keeps the picker's own text from being edited with the
        // keyboard, so only list values can be chosen.
        numberPicker.setDescendantFocusability(android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Disabling wrap stops the wheel from cycling from the last entry back to the first.
        numberPicker.setWrapSelectorWheel(false);
        final FrameLayout.LayoutParams numFrame = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        FrameLayout pickerContainer = new FrameLayout(this);
        pickerContainer.addView(numberPicker, numFrame);
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setView(pickerContainer)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> formDeviceColorField.setText(colors[numberPicker.getValue()]))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @OnClick(R.id.state_purchase_product_selector)
    public void onClickDevicePicker(View sender) {
        // Choosing the device here keeps the serial code text an exact entry of devicesNames,
        // which the later lookup relies on.
        final NumberPicker numberPicker =  new NumberPicker(this);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(devicesNames.length - 1);
        numberPicker.setDisplayedValues(devicesNames);
        numberPicker.setDescendantFocusability(android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setWrapSelectorWheel(false);
        final FrameLayout.LayoutParams numFrame = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        FrameLayout pickerContainer = new FrameLayout(this);
        pickerContainer.addView(numberPicker, numFrame);
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setView(pickerContainer)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> formSerialCodeField.setText(devicesNames[numberPicker.getValue()]))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @OnClick(R.id.text_view_purchase_place)
    public void onClickPlacePicker(View sender) {
        // Same picker pattern over places; the place is sent as its displayed text, not as an
        // index.
        final NumberPicker numberPicker =  new NumberPicker(this);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(places.length - 1);
        numberPicker.setDisplayedValues(places);
        numberPicker.setDescendantFocusability(android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setWrapSelectorWheel(false);
        final FrameLayout.LayoutParams numFrame = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        FrameLayout pickerContainer = new FrameLayout(this);
        pickerContainer.addView(numberPicker, numFrame);
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setView(pickerContainer)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> formPurchasePlaceField.setText(places[numberPicker.getValue()]))
                .setNegativeButton(android.R.string.cancel, null)
                .show();

    }

    @OnClick(R.id.text_view_purchase_month)
    public void onClickMonthPicker(View sender) {
        // The month written here must match an entry of months exactly, since the submit step
        // finds its number from that text.
        final NumberPicker numberPicker =  new NumberPicker(this);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(months.length - 1);
        numberPicker.setDisplayedValues(months);
        numberPicker.setDescendantFocusability(android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setWrapSelectorWheel(false);
        final FrameLayout.LayoutParams numFrame = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        FrameLayout pickerContainer = new FrameLayout(this);
        pickerContainer.addView(numberPicker, numFrame);
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setView(pickerContainer)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> formMonthOfPurchaseDateField.setText(months[numberPicker.getValue()]))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        
    }

    /**
     * Builds the inclusive list of numbers from start to end as strings: range("2000", "2002")
     * gives "2000", "2001" and "2002", and the list is empty when start is greater than end. Both
     * ends must be decimal integers, or Integer.parseInt throws NumberFormatException.
     */
    public static List<String> range(String start, String end) {
        int i = Integer.parseInt(start), e = Integer.parseInt(end);
        final List<String> list = new ArrayList<>();
        while (i<=e) {
            list.add(String.valueOf(i));
            i++;
        }
        return list;
    }
    @OnClick(R.id.text_view_purchase_year)
    public void onClickYearPicker(View sender) {
        final NumberPicker numberPicker =  new NumberPicker(this);
        /**
         * Setup year range based on current year
         */
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The wheel runs from 2000 up to the current year, so no future year can be chosen; the
        // chosen value is written to the field as a plain decimal string.
        numberPicker.setMinValue(2000);
        numberPicker.setMaxValue(year);
        numberPicker.setValue(year);

        numberPicker.setDescendantFocusability(android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setWrapSelectorWheel(false);
        final FrameLayout.LayoutParams numFrame = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        FrameLayout pickerContainer = new FrameLayout(this);
        pickerContainer.addView(numberPicker, numFrame);
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
        .setView(pickerContainer)
        .setPositiveButton(android.R.string.ok,
                (dialog, which) -> formYearOfPurchaseDateField.setText(String.valueOf(numberPicker.getValue())))
        .setNegativeButton(android.R.string.cancel, null)
        .show();

    }

}
