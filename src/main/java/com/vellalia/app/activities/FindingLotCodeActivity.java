/*
 * Static help screen that shows its layout and records a screen-open event with tagScreenOpen
 * under the two labels given; closing is left to the BaseActivity behavior.
 */
package com.vellalia.app.activities;

import android.os.Bundle;
import android.view.View;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;

public class FindingLotCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_finding_lot_code);

        tagScreenOpen("Finding Lot Code", "my account");
    }

    @Override
    public void onClickClose(View view) {
        super.onClickClose(view);
    }
}
