/*
 * Shows library articles as rows with a title and a poster loaded by Glide from the article's
 * poster URL. Each bind shows the row's progress bar and starts a center-cropped, cross-faded
 * load. The bar is hidden when the load succeeds or fails. Row clicks reach the listener with the
 * holder's adapter position at click time.
 */
package com.vellalia.app.adapters;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.vellalia.app.R;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.Article;

import java.util.List;

public class LibraryArticlesAdapter extends RecyclerView.Adapter<LibraryArticlesAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private List<Article> objects;

    public LibraryArticlesAdapter(List<Article> objects, OnItemClickListener onItemClickListener) {
        this.objects = objects;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_article, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time, so it reflects the item the row shows now.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Article currentObject = objects.get(position);
        holder.title.setText(currentObject.getTitle());
        // Shown on every bind because a recycled holder may have hidden it after an earlier
        // article's load.
        holder.progress.setVisibility(View.VISIBLE);

        RequestOptions options = new RequestOptions().centerCrop();

        // Glide.into replaces any pending request on the same ImageView, so a recycled row does
        // not receive the previous article's poster.
        Glide.with(holder.image.getContext()).load(currentObject.getPosterImageURL())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.progress.setVisibility(View.GONE);
                // Returning false leaves Glide to do its normal failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.progress.setVisibility(View.GONE);
                // Returning false lets Glide put the drawable into the image view with the
                // cross-fade.
                return false;
            }
        }).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Static, so holders keep no reference to the adapter. Butter Knife fills the fields in the
     * constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.article_title)
        TextView title;
        @BindView(R.id.article_poster_image)
        ImageView image;
        @BindView(R.id.article_poster_progress)
        ProgressBar progress;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
