/*
 * Assigns the four required views of LibraryArticleFragment from its inflated layout and clears
 * them again on unbind; this fragment has no click bindings.
 */
package com.vellalia.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

@SuppressWarnings("ALL")
public class LibraryArticleFragment_ViewBinding<T extends LibraryArticleFragment> implements Unbinder {
  protected T target;

  public LibraryArticleFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The separator is looked up as a plain View, so any view type with that id satisfies it.
    target.separatorLine = finder.findRequiredView(source, R.id.v000_separatorLine, "field 'separatorLine'");
    target.title = finder.findRequiredViewAsType(source, R.id.library_articles_title, "field 'title'", TextView.class);
    target.description = finder.findRequiredViewAsType(source, R.id.library_articles_description, "field 'description'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.library_articles_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws IllegalStateException, because the first one sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.separatorLine = null;
    target.title = null;
    target.description = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
