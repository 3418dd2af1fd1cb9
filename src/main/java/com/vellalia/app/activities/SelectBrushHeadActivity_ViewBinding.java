/*
 * Binds the brush-head picker's list, add button, sticky footer and title onto the target by id.
 * Clicks on the add button go through a debouncing listener to onClickAddToProductShelf. unbind
 * clears the four fields and detaches that listener, and it can run only once.
 */
package com.vellalia.app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class SelectBrushHeadActivity_ViewBinding<T extends SelectBrushHeadActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from the add button.
   */
  private View addToProductShelfView;

  public SelectBrushHeadActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.select_brush_head_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a Button.
    view = finder.findRequiredView(source, R.id.add_to_product_shelf_button, "field 'mAddToProductShelfButton' and method 'onClickAddToProductShelf'");
    target.mAddToProductShelfButton = finder.castView(view, R.id.add_to_product_shelf_button, "field 'mAddToProductShelfButton'", Button.class);
    addToProductShelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAddToProductShelf(clickedView);
      }
    });
    // The footer is stored as a plain View, so no type check is made.
    target.mStickFooter = finder.findRequiredView(source, R.id.stick_footer, "field 'mStickFooter'");
    target.mSelectBrushHeadTitle = finder.findRequiredViewAsType(source, R.id.select_brush_head_title, "field 'mSelectBrushHeadTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mAddToProductShelfButton = null;
    target.mStickFooter = null;
    target.mSelectBrushHeadTitle = null;

    addToProductShelfView.setOnClickListener(null);
    addToProductShelfView = null;

    this.target = null;
  }
}
