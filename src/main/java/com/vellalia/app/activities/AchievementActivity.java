/*
 * Shows one achievement, found by the UID in the launching Intent, styled as either unlocked or
 * locked. onCreate must run prepareData before prepareUI because the UI reads the loaded
 * achievement; prepareData throws if no achievement matches the UID. An achievement counts as
 * unlocked when the current user has a user achievement for it. Unlocked ones take their color,
 * background and badge from the achievement's ordination, wrapped by modulo; locked ones use fixed
 * entry 8 and darker text. Both then fade in the gradient background and the badge shadow.
 */
package com.vellalia.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.Achievement;
import com.vellalia.app.utils.FileHelper;

public class AchievementActivity extends BaseActivity {

  //Bindings
  @BindView(R.id.achievement_background)
  View achievementBackgroundView;
  @BindView(R.id.achievement_gradient_background)
  ImageView achievementGradientBackgroundView;
  @BindView(R.id.screen_title)
  TextView screenTitle;
  @BindView(R.id.achievement_badge_image_shadow)
  ImageView achievementBadgeImageShadow;
  @BindView(R.id.achievement_badge_image)
  ImageView achievementBadgeImage;
  @BindView(R.id.achievement_badge_icon)
  ImageView achievementBadgeIcon;
  @BindView(R.id.achievement_title)
  TextView achievementTitle;
  @BindView(R.id.achievement_description)
  TextView achievementDescription;

  /**
   * Color values filled in by the binding from a resource array; the locked branch reads index 8,
   * so the array needs at least nine entries.
   */
  @BindArray(R.array.achievements_colors)
  protected int[] mAchievementsColors;

  ///============================================================================================
  // VARS
  ///============================================================================================

  private Achievement achievement;

  ///============================================================================================
  // LIFECYCLE
  ///============================================================================================

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_achievement);
    prepareData();
    prepareUI();
    // Must come after prepareData, since the screen name is built from the achievement's title.
    tagScreenOpen("Achievement - " + achievement.getTitle(), "my account");
  }

  @Override
  public boolean isBackButtonVisible() {
    return true;
  }

  @Override
  public void onBackPressed() {
    // When this activity is the only one in its task, back calls startMainActivity instead of the
    // default behavior, which would finish the task's last activity.
    if (isTaskRoot()) {
      startMainActivity();
    } else {
      super.onBackPressed();
    }
  }

  ///============================================================================================
  // METHODS
  ///============================================================================================

  public void prepareData() {
    String uid = getIntent().getStringExtra(Constants.INTENT_EXTRA_ACHIEVEMENT_UID);
    achievement = Achievement.findByUID(uid);
    if (achievement == null) throw new RuntimeException("Trying to access a missing achievement");

  }

  public void prepareUI() {
    this.setTitle(achievement.getTitle());
    achievementTitle.setText(achievement.getTitle());
    achievementDescription.setText(achievement.getDescription());
    achievementBadgeIcon.setImageResource(FileHelper.getDrawable(achievement.getImageURL()));

    // Unlocked means findUserAchievementFor returns non-null for the current user; the title
    // string and the whole styling branch below depend on this flag.
    boolean isUnlocked = DataManager.getInstance().getCurrentUser().findUserAchievementFor(achievement) != null;
    String screenTitle = getString(isUnlocked ? R.string.achievement_unlocked_title : R.string.achievement_locked_title);

    if (isUnlocked) {
      String name = DataManager.getInstance().getCurrentUser().getFirstName();
      // The personalised title is used only when a non-empty first name exists; otherwise the
      // plain unlocked title stays.
      if (name != null && !name.isEmpty()) {
        screenTitle = getString(R.string.achievement_unlocked_title_with_name, name);
      }
      // Ordination is 1-based and the lookups are 0-based. For example, ordination 3 becomes 2,
      // which selects color entry 2 % ACHIEVEMENTS_COLORS_COUNT.
      int ordination = achievement.getOrdination() - 1;
      int colorResId = getColorResource(ordination);
      // colorResId holds a color value read from the int array, not a resource id, so it goes
      // straight to setBackgroundColor.
      achievementBackgroundView.setBackgroundColor(colorResId);
      achievementGradientBackgroundView.setImageResource(getBackgroundDrawable(ordination));
      achievementBadgeImage.setImageResource(getBadgeDrawable(ordination));

      achievementBadgeIcon.setColorFilter(getResources().getColor(R.color.white));
    } else {

      achievementBackgroundView.setBackgroundColor(mAchievementsColors[8]);
      achievementGradientBackgroundView.setImageResource(FileHelper.getDrawable("achievements_background_008"));
      achievementBadgeImage.setImageResource(FileHelper.getDrawable("achievements_badge_008"));

      achievementBadgeIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));

      this.screenTitle.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
      this.achievementTitle.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
      this.achievementDescription.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    this.screenTitle.setText(screenTitle);
    achievementBadgeIcon.setImageResource(FileHelper.getDrawable(achievement.getImageURL()));

    // Both views start fully transparent and fade in after the short delay; the shadow stops at
    // 0.75 opacity. The animations start without an explicit start call.
    achievementGradientBackgroundView.setAlpha(0.f);
    achievementBadgeImageShadow.setAlpha(0.f);
    achievementGradientBackgroundView.animate()
        .alpha(1.f)
        .setStartDelay(Constants.ANIMATION_SHORT)
        .setDuration(Constants.ANIMATION_MEDIUM);
    achievementBadgeImageShadow.animate()
        .alpha(0.75f)
        .setStartDelay(Constants.ANIMATION_SHORT)
        .setDuration(Constants.ANIMATION_MEDIUM);
  }

  /**
   * The modulo wraps ordinations past the color count back to the start. Callers must pass zero or
   * more, because in Java -1 % n is -1, which is not a valid index.
   */
  public int getColorResource(int ordination) {
    return mAchievementsColors[ordination % Constants.ACHIEVEMENTS_COLORS_COUNT];
  }

  public int getBackgroundDrawable(int ordination) {
    // Builds a resource name from a fixed prefix and the wrapped index; index 3, for example,
    // gives achievements_background_003. The name is passed to FileHelper.getDrawable.
    return FileHelper.getDrawable("achievements_background_00" + String.valueOf(ordination % Constants.ACHIEVEMENTS_COLORS_COUNT));
  }

  public int getBadgeDrawable(int ordination) {
    // Same naming rule as the background, with the badge prefix, so a background and badge of the
    // same index are used together.
    return FileHelper.getDrawable("achievements_badge_00" + String.valueOf(ordination % Constants.ACHIEVEMENTS_COLORS_COUNT));
  }
}
