/*
 * Shows a fixed article layout; onCreate only calls the base class and inflates it, with no data,
 * bindings or listeners of its own.
 */
package com.vellalia.app.activities;

import android.os.Bundle;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;

public class ArticleActivity extends BaseActivity {
  ///============================================================================================
  // LIFECYCLE
  ///============================================================================================

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_article);
  }
}
