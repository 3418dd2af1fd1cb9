/*
 * Looks up the title text, poster image and progress bar of one article row and stores them in the
 * holder. unbind nulls all three and the target.
 */
package com.vellalia.app.adapters;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class LibraryArticlesAdapter$ViewHolder_ViewBinding<T extends LibraryArticlesAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public LibraryArticlesAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups throw if an id is missing or the view's type differs, naming the field in
    // the message.
    target.title = finder.findRequiredViewAsType(source, R.id.article_title, "field 'title'", TextView.class);
    target.image = finder.findRequiredViewAsType(source, R.id.article_poster_image, "field 'image'", ImageView.class);
    target.progress = finder.findRequiredViewAsType(source, R.id.article_poster_progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.image = null;
    target.progress = null;

    this.target = null;
  }
}
