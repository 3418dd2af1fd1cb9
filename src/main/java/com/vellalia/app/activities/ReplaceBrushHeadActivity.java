/*
 * Shows the replace-brush-head layout and overrides onClickMissingImplementation so that it shows
 * the device-not-connected message.
 */
package com.vellalia.app.activities;

import android.os.Bundle;
import android.view.View;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;

public class ReplaceBrushHeadActivity extends BaseActivity {

  @Override protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_replace_brush_head);
  }

  @Override public void onClickMissingImplementation(View view) {
    showMessage(R.string.cant_sync_device_is_not_connected);
  }
}
