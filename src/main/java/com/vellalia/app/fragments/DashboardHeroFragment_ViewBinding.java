/*
 * Connects DashboardHeroFragment to its inflated layout. The constructor looks up each required
 * view by id through the Finder, stores it in the fragment's fields and wires the log and media
 * picker buttons to the fragment's click handlers. unbind reverses all of this, clearing the
 * fields and listeners, and may run only once per instance.
 */
package com.vellalia.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

@SuppressWarnings("ALL")
public class DashboardHeroFragment_ViewBinding<T extends DashboardHeroFragment> implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  protected T target;

  /**
   * These two references are kept only so that unbind can remove the click listeners from the log
   * button and the media picker button.
   */
  private View view2131362169;

  private View view2131362179;

  /**
   * Each findRequiredView lookup throws when the id is missing or the view has the wrong type, and
   * the quoted description names the field or method in that error.
   */
  public DashboardHeroFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mBackgroundContainer = finder.findRequiredViewAsType(source, R.id.background_container, "field 'mBackgroundContainer'", RelativeLayout.class);
    target.mGradientBackgroundImage = finder.findRequiredViewAsType(source, R.id.gradient_background_image, "field 'mGradientBackgroundImage'", ImageView.class);
    target.mSmallPlusImage = finder.findRequiredViewAsType(source, R.id.small_plus_image, "field 'mSmallPlusImage'", ImageView.class);
    target.mTintableImage000 = finder.findRequiredViewAsType(source, R.id.tintable_image_000, "field 'mTintableImage000'", ImageView.class);
    target.mTintableImage001 = finder.findRequiredViewAsType(source, R.id.tintable_image_001, "field 'mTintableImage001'", ImageView.class);
    target.mTintableImage002 = finder.findRequiredViewAsType(source, R.id.tintable_image_002, "field 'mTintableImage002'", ImageView.class);
    target.mWelcomeMessage = finder.findRequiredViewAsType(source, R.id.welcome_message, "field 'mWelcomeMessage'", TextView.class);
    target.mCleansesNumber = finder.findRequiredViewAsType(source, R.id.cleanses_number, "field 'mCleansesNumber'", TextView.class);
    target.mDayStreakNumber = finder.findRequiredViewAsType(source, R.id.day_streak_number, "field 'mDayStreakNumber'", TextView.class);
    target.mAchievementsNumber = finder.findRequiredViewAsType(source, R.id.achievements_number, "field 'mAchievementsNumber'", TextView.class);
    target.mAvatarPhoto = finder.findRequiredViewAsType(source, R.id.avatar_photo, "field 'mAvatarPhoto'", ImageView.class);
    // The log button is looked up once and serves both as the mLogMyCleanseButton field, after a
    // cast to Button, and as the click target for onClickLogMyCleanse.
    view = finder.findRequiredView(source, R.id.log_my_cleanse_button, "field 'mLogMyCleanseButton' and method 'onClickLogMyCleanse'");
    target.mLogMyCleanseButton = finder.castView(view, R.id.log_my_cleanse_button, "field 'mLogMyCleanseButton'", Button.class);
    view2131362169 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogMyCleanse(p0);
      }
    });
    // The media picker button has no field in the fragment; only the click handler and the
    // reference kept for unbind refer to it.
    view = finder.findRequiredView(source, R.id.media_picker_button, "method 'onClickMediaPickerButton'");
    view2131362179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMediaPickerButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws IllegalStateException, because the first one sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackgroundContainer = null;
    target.mGradientBackgroundImage = null;
    target.mSmallPlusImage = null;
    target.mTintableImage000 = null;
    target.mTintableImage001 = null;
    target.mTintableImage002 = null;
    target.mWelcomeMessage = null;
    target.mCleansesNumber = null;
    target.mDayStreakNumber = null;
    target.mAchievementsNumber = null;
    target.mAvatarPhoto = null;
    target.mLogMyCleanseButton = null;

    // The anonymous listeners capture target, so clearing them drops the references from the views
    // back to the fragment.
    view2131362169.setOnClickListener(null);
    view2131362169 = null;
    view2131362179.setOnClickListener(null);
    view2131362179 = null;

    this.target = null;
  }
}
