/*
 * Fills the five view fields of RoutineHeroFragment from the source and routes play-button clicks
 * to onClickVideoPlay. unbind sets the fields to null and removes the listener.
 */
package com.vellalia.app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class RoutineHeroFragment_ViewBinding<T extends RoutineHeroFragment> implements Unbinder {
  protected T target;

  private View routineVideoPlayButtonView;

  public RoutineHeroFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRoutineIconImage = finder.findRequiredViewAsType(source, R.id.routine_icon_image, "field 'mRoutineIconImage'", ImageView.class);
    target.mRoutineTitle = finder.findRequiredViewAsType(source, R.id.routine_title, "field 'mRoutineTitle'", TextView.class);
    target.mRoutineDescription = finder.findRequiredViewAsType(source, R.id.routine_description, "field 'mRoutineDescription'", TextView.class);
    // Looked up as a plain View because the fragment only changes its visibility. The other
    // lookups also cast, and they fail with the quoted field in the message if the id is missing
    // or the widget is of another type.
    target.mRoutineOverviewVideoContainer = finder.findRequiredView(source, R.id.routine_overview_video_container, "field 'mRoutineOverviewVideoContainer'");
    target.mRoutineOverviewVideoThumbnail = finder.findRequiredViewAsType(source, R.id.routine_overview_video_thumbnail, "field 'mRoutineOverviewVideoThumbnail'", ImageView.class);
    routineVideoPlayButtonView = finder.findRequiredView(source, R.id.routine_video_play_button, "method 'onClickVideoPlay'");
    // The debouncing listener collapses rapid repeated taps into one onClickVideoPlay call, so a
    // double tap opens the player once.
    routineVideoPlayButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickVideoPlay(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRoutineIconImage = null;
    target.mRoutineTitle = null;
    target.mRoutineDescription = null;
    target.mRoutineOverviewVideoContainer = null;
    target.mRoutineOverviewVideoThumbnail = null;

    routineVideoPlayButtonView.setOnClickListener(null);
    routineVideoPlayButtonView = null;

    this.target = null;
  }
}
