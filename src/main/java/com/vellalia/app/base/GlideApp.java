package com.vellalia.app.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point of the app's Glide API, in the form Glide's annotation processor generates for
 * BaseGlideModule: with(context) gives the app's GlideRequests (Glide builds them through
 * com.bumptech.glide.GeneratedAppGlideModuleImpl).
 */
public final class GlideApp {
  private GlideApp() {
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }
}
