/*
 * Binds the quiz activity's views, its done-button click and its title format string when
 * constructed, and releases them in unbind. Every view is looked up as required by id and cast to
 * its field's type, and the constructor fills every field the activity reads during setup.
 */
package com.vellalia.app.activities;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;
import com.vellalia.app.widgets.TouchBlackHoleView;

public class SkinQuizQuestionActivity_ViewBinding<T extends SkinQuizQuestionActivity> implements Unbinder {
  protected T target;

  private View btImDoneLetsGoView;

  public SkinQuizQuestionActivity_ViewBinding(final T target, Finder finder, Object source,
      Resources res) {
    this.target = target;

    target.gradientBackgroundRelativeLayout = finder.findRequiredViewAsType(source, R.id.gradientBackgroundRelativeLayout, "field 'gradientBackgroundRelativeLayout'", RelativeLayout.class);
    target.mListView = finder.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.linearLayoutBottom = finder.findRequiredViewAsType(source, R.id.linearLayoutBottom, "field 'linearLayoutBottom'", LinearLayout.class);
    View view = finder.findRequiredView(source, R.id.btImDoneLetsGo, "field 'btImDoneLetsGo' and method 'submit'");
    target.btImDoneLetsGo = finder.castView(view, R.id.btImDoneLetsGo, "field 'btImDoneLetsGo'", Button.class);
    // The raw view is kept so unbind can detach its click listener after the field is nulled.
    btImDoneLetsGoView = view;
    // Clicks on the done button go through a debouncing listener to the activity's submit method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submit(clickedView);
      }
    });
    target.mTouchBlackHoleView = finder.findRequiredViewAsType(source, R.id.touchBlackHoleView, "field 'mTouchBlackHoleView'", TouchBlackHoleView.class);

    target.titleFormat = res.getString(R.string.title_activity_skin_quiz_question);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gradientBackgroundRelativeLayout = null;
    target.mListView = null;
    target.linearLayoutBottom = null;
    target.btImDoneLetsGo = null;
    target.mTouchBlackHoleView = null;

    btImDoneLetsGoView.setOnClickListener(null);
    btImDoneLetsGoView = null;

    this.target = null;
  }
}
