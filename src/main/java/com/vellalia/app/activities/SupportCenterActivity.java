/*
 * Shows the support center page with a back button, and on each creation tags a "Support Center"
 * content-page screen open and a "Support Center Viewed" event with an empty attribute map.
 */
package com.vellalia.app.activities;

import android.os.Bundle;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;

import java.util.HashMap;

public class SupportCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_center);
        tagScreenOpen("Support Center", "content page");
        tagEvent("Support Center Viewed", new HashMap<String, String>());
    }

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }


}
