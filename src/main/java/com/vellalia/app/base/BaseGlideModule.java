package com.vellalia.app.base;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The class that registers our components with Glide for us.
 */
@GlideModule
public final class BaseGlideModule extends AppGlideModule {
}
