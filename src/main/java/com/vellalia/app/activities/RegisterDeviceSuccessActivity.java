/*
 * Shows a confirmation screen built from a string map passed in the launching intent under
 * "successData". The serial code becomes the title, and the lot code, purchase month and year, and
 * purchase place are formatted through string resources. The Done handler moves on to
 * LetsGetStartedActivity.
 */
package com.vellalia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;

public class RegisterDeviceSuccessActivity extends BaseActivity {

  @BindView(R.id.device_title)
  TextView deviceTitle;
  @BindView(R.id.lot_code)
  TextView lotCode;
  @BindView(R.id.purchase_date)
  TextView purchaseDate;
  @BindView(R.id.purchased_place)
  TextView purchasedPlace;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register_device_success);

    final Serializable successData = getIntent().getSerializableExtra("successData");

    // A missing extra is fatal: the activity crashes rather than showing blank text.
    if (successData == null) {
      throw new RuntimeException("Trying to access a missing success data");
    }

    final HashMap<String, String> data = (HashMap<String, String>) successData;
    deviceTitle.setText(data.get("serialCode"));
    lotCode.setText(getString(R.string.my_registered_device_lot_code, data.get("lotCode")));
    // Month and year are joined by one space, so month "M" and year "Y" give "M Y"; a missing key
    // is concatenated as the text null.
    final String dateOfPurchase = data.get("monthOfPurchase") + " " + data.get("yearOfPurchase");
    purchaseDate.setText(getString(R.string.my_registered_device_purchase_date, dateOfPurchase));
    purchasedPlace.setText(getString(R.string.my_registered_device_purchased_place, data.get("purchasePlace")));
  }

  public void onClickDone(View view) {
    presentActivity(new Intent(this, LetsGetStartedActivity.class), false);
  }
}
