/*
 * Looks up the badge image, badge icon and title views of one achievements grid cell and stores
 * them in the holder's fields. unbind later sets those fields back to null.
 */
package com.vellalia.app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class AchievementsGridBaseAdapter$ViewHolder_ViewBinding<T extends AchievementsGridBaseAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public AchievementsGridBaseAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required. findRequiredViewAsType throws if the id is absent or the view has
    // another type, and the quoted field name appears in the error.
    target.achievementBadgeImage = finder.findRequiredViewAsType(source, R.id.achievement_badge_image, "field 'achievementBadgeImage'", ImageView.class);
    target.achievementBadgeIcon = finder.findRequiredViewAsType(source, R.id.achievement_badge_icon, "field 'achievementBadgeIcon'", ImageView.class);
    target.achievementTitle = finder.findRequiredViewAsType(source, R.id.achievement_title, "field 'achievementTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second unbind call on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.achievementBadgeImage = null;
    target.achievementBadgeIcon = null;
    target.achievementTitle = null;

    this.target = null;
  }
}
