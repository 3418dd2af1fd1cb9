/*
 * A screen that only inflates the image-preview layout and shows the back button. It binds no
 * views, loads no data and handles no clicks.
 */
package com.vellalia.app.activities;

import android.os.Bundle;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;

public class ImagePreviewActivity extends BaseActivity {

    //----------------------------------------------------------------------------------------------
    // Lifecycle
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No view lookups follow, so whatever the layout displays comes from the XML alone.
        setContentView(R.layout.activity_image_preview);
    }

    //----------------------------------------------------------------------------------------------
    // Overrides
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean isBackButtonVisible() {
        // Overrides the base screen hook to ask for a back button.
        return true;
    }

}
