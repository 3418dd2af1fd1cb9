/*
 * Fills an AchievementActivity's view fields by id and loads the achievements color array from
 * Resources into mAchievementsColors. unbind nulls the view fields and then the target, so a
 * second call throws IllegalStateException. No listeners are attached, so there is nothing to
 * detach.
 */
package com.vellalia.app.activities;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class AchievementActivity_ViewBinding<T extends AchievementActivity> implements Unbinder {
  protected T target;

  public AchievementActivity_ViewBinding(T target, Finder finder, Object source, Resources res) {
    this.target = target;

    // The background is typed as a plain View, so findRequiredView needs no type check here.
    target.achievementBackgroundView = finder.findRequiredView(source, R.id.achievement_background, "field 'achievementBackgroundView'");
    target.achievementGradientBackgroundView = finder.findRequiredViewAsType(source, R.id.achievement_gradient_background, "field 'achievementGradientBackgroundView'", ImageView.class);
    target.screenTitle = finder.findRequiredViewAsType(source, R.id.screen_title, "field 'screenTitle'", TextView.class);
    target.achievementBadgeImageShadow = finder.findRequiredViewAsType(source, R.id.achievement_badge_image_shadow, "field 'achievementBadgeImageShadow'", ImageView.class);
    target.achievementBadgeImage = finder.findRequiredViewAsType(source, R.id.achievement_badge_image, "field 'achievementBadgeImage'", ImageView.class);
    target.achievementBadgeIcon = finder.findRequiredViewAsType(source, R.id.achievement_badge_icon, "field 'achievementBadgeIcon'", ImageView.class);
    target.achievementTitle = finder.findRequiredViewAsType(source, R.id.achievement_title, "field 'achievementTitle'", TextView.class);
    target.achievementDescription = finder.findRequiredViewAsType(source, R.id.achievement_description, "field 'achievementDescription'", TextView.class);

    // The array is read at bind time, so binding must happen before prepareUI indexes into
    // mAchievementsColors.
    target.mAchievementsColors = res.getIntArray(R.array.achievements_colors);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only view references are cleared; the color array holds plain ints and stays on the
    // activity.
    target.achievementBackgroundView = null;
    target.achievementGradientBackgroundView = null;
    target.screenTitle = null;
    target.achievementBadgeImageShadow = null;
    target.achievementBadgeImage = null;
    target.achievementBadgeIcon = null;
    target.achievementTitle = null;
    target.achievementDescription = null;

    this.target = null;
  }
}
