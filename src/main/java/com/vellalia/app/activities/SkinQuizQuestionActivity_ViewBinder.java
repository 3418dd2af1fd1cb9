/*
 * Makes the quiz activity's view bindings by resolving its Resources from the Finder's context and
 * handing them to SkinQuizQuestionActivity_ViewBinding.
 */
package com.vellalia.app.activities;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SkinQuizQuestionActivity_ViewBinder implements ViewBinder<SkinQuizQuestionActivity> {
  @Override
  public Unbinder bind(Finder finder, SkinQuizQuestionActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new SkinQuizQuestionActivity_ViewBinding<>(target, finder, source, res);
  }
}
