/*
 * Binds LibraryVideoFragment's four view fields by looking each id up in source through
 * ButterKnife's Finder, and clears them again in unbind. The findRequired lookups fail when an id
 * is absent or the view has the wrong type, so the layout must provide all four.
 */
package com.vellalia.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class LibraryVideoFragment_ViewBinding<T extends LibraryVideoFragment> implements Unbinder {
  protected T target;

  public LibraryVideoFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.separatorLine = finder.findRequiredView(source, R.id.v000_separatorLine, "field 'separatorLine'");
    target.title = finder.findRequiredViewAsType(source, R.id.library_videos_title, "field 'title'", TextView.class);
    target.description = finder.findRequiredViewAsType(source, R.id.library_videos_description, "field 'description'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.library_videos_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Each binding can be unbound once. target is nulled at the end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.separatorLine = null;
    target.title = null;
    target.description = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
