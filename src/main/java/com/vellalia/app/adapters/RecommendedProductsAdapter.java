/*
 * Turns products into recommendation cards in a RecyclerView. onCreateViewHolder inflates the
 * card, builds its holder and attaches one click listener that reports the holder's adapter
 * position. onBindViewHolder fills the texts, rating and review count from the Product and starts
 * a Glide load into the image view. The price text comes already formatted from the product.
 */
package com.vellalia.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vellalia.app.R;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.Product;

import java.util.List;

/**
 * Recommended product cards: image, name, category, price, rating and review count. A tap on a card
 * reports its position.
 */
public class RecommendedProductsAdapter extends RecyclerView.Adapter<RecommendedProductsAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    /**
     * The caller's list, used as given. The positions reported to the listener index into it.
     */
    private List<Product> objects;

    public RecommendedProductsAdapter(List<Product> objects, OnItemClickListener onItemClickListener) {
        this.objects = objects;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommended_product, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, so it matches the product now bound
                // to this card. It is NO_POSITION if the tap lands during a layout change.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Product product = objects.get(position);
        holder.title.setText(product.getTitle());
        // The category field shows the product's description.
        holder.category.setText(product.getDescription());
        holder.price.setText(product.getFormattedPrice());
        holder.rating.setRating(product.getRating());
        // getQuantityString chooses the plural form from the count and also passes the count in as
        // the format argument. With 1, English uses the "one" form; with 5, the "other" form.
        holder.reviews.setText(holder.reviews.getResources().getQuantityString(R.plurals.recommended_product_reviews, product.getCommentCount(), product.getCommentCount()));
        // The load is tied to the image view's context. A new load into a reused view replaces
        // that view's earlier request, so a recycled card stops waiting on the old product's
        // image.
        Glide.with(holder.image.getContext()).load(product.getImageURL())
                .apply(new RequestOptions().fitCenter())
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView category;
        TextView price;
        RatingBar rating;
        TextView reviews;

        public ViewHolder(View itemView) {
            super(itemView);
            // The generic findViewById assigns straight to each field type, with no casts.
            image = itemView.findViewById(R.id.recommended_product_image);
            title = itemView.findViewById(R.id.recommended_product_title);
            category = itemView.findViewById(R.id.recommended_product_category);
            price = itemView.findViewById(R.id.recommended_product_price);
            rating = itemView.findViewById(R.id.recommended_product_rating);
            reviews = itemView.findViewById(R.id.recommended_product_reviews);
        }
    }
}
