/*
 * Shows selfies as a row of cards, each with a circular image and a title. An item whose UID is
 * "-1" is shown with the today string and a plus image instead of a photo. Stored selfies load
 * their image file through Glide with a circle crop and a cross-fade, and fall back to a
 * placeholder drawable when the full image is missing. Taps and long taps on a card's button pass
 * the holder's adapter position to the two listeners. Each position is its own view type, and
 * position 0 gets the accessory layout.
 */
package com.vellalia.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.vellalia.app.R;
import com.vellalia.app.base.GlideApp;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.interfaces.OnItemLongClickListener;
import com.vellalia.app.models.UserSelfie;
import com.vellalia.app.utils.ResourceHelper;

import java.io.File;
import java.util.List;

public class MySelfieProgressAdapter extends RecyclerView.Adapter<MySelfieProgressAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private List<UserSelfie> objects;

    public MySelfieProgressAdapter(List<UserSelfie> objects, OnItemClickListener onItemClickListener, OnItemLongClickListener onItemLongClickListener) {
        super();
        this.objects = objects;
        this.onItemClickListener = onItemClickListener;
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals the position, so only the holder for position 0 uses the accessory
        // layout; every other position inflates the regular one.
        int layoutRes = viewType == 0 ? R.layout.item_my_selfie_progress_accessory : R.layout.item_my_selfie_progress;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        final ViewHolder finalViewHolder = new ViewHolder(view);

        finalViewHolder.btSkinGoals.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position = finalViewHolder.getAdapterPosition();
                onItemLongClickListener.onItemLongClick(view, position);
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for it.
                return true;
            }
        });
        finalViewHolder.btSkinGoals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it matches the card that was tapped.
                onItemClickListener.onItemClick(view, finalViewHolder.getAdapterPosition());
            }
        });
        return finalViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserSelfie userSelfie = objects.get(position);
        // Lower positions get a higher Z, for example 0 for position 0 and -3 for position 3, so
        // earlier cards draw above later ones.
        holder.itemView.setZ(-position);
        // A "-1" UID gets no Glide request: its title is the today string and its image is a fixed
        // drawable.
        if (userSelfie.getUID().equals("-1")) {
            holder.title.setText(ResourceHelper.getString(R.string.button_today));
            holder.image.setImageResource(R.drawable.button_plus_selfie_progress);
        } else {
            // Both paths use the same circle crop, cross-fade and placeholder, so a selfie without
            // a full image still looks like the others.
            if(userSelfie.fullImageExists()) {
                File file = new File(userSelfie.getImageAbsolutePath());
                GlideApp.with(holder.image.getContext()).load(file)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.placeholder_profile_photo)
                        .into(holder.image);

            } else {
                GlideApp.with(holder.image.getContext()).load(R.drawable.placeholder_profile_photo)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.placeholder_profile_photo)
                        .into(holder.image);
            }

            // A stored selfie's title comes from selfieDay().
            holder.title.setText(userSelfie.selfieDay());
        }
        if (!"-1".equals(objects.get(0).getUID())) {
            // Only a list without the "-1" item applies white text. The color is only ever set to
            // white, never restored, so a reused view keeps whatever color it had before.
            holder.title.setTextColor(holder.title.getContext().getResources().getColor(R.color.white, null));
        }
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    // Each position gets its own view type; type 0 uses the accessory layout
    @Override
    public int getItemViewType(int position) {
        // Because no two positions share a type, a holder only ever returns to the position it was
        // made for and never shows another card's leftover state.
        return position;
    }

    /**
     * Static holder whose three fields are filled by ButterKnife.bind in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btSkinGoals)
        Button btSkinGoals;
        @BindView(R.id.imageView)
        ImageView image;
        @BindView(R.id.title)
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
