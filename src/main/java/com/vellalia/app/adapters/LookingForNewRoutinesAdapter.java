/*
 * Renders routines as carousel cards with title, description and an image, and reports card taps
 * to the listener by adapter position. The list and listener are final fields, so the adapter
 * always reads the list it was built with; edits to that same list show only after a notify call.
 */
package com.vellalia.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalia.app.R;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.utils.FileHelper;

import java.util.List;

/**
 * Cards of the "looking for a new routine" carousel; a tap on a card reports its position.
 */
public class LookingForNewRoutinesAdapter extends RecyclerView.Adapter<LookingForNewRoutinesAdapter.ViewHolder> {

    private final List<VellaliaRoutine> objects;
    private final OnItemClickListener onItemClickListener;

    public LookingForNewRoutinesAdapter(List<VellaliaRoutine> objects, OnItemClickListener onItemClickListener) {
        this.objects = objects;
        this.onItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding only sets text and images.
            title = itemView.findViewById(R.id.card_item_title);
            description = itemView.findViewById(R.id.card_item_description);
            image = itemView.findViewById(R.id.card_item_icon);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_looking_for_new_routine, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Attaching at creation and reading the position at tap time keeps taps correct after
        // recycling; -1 (NO_POSITION) can arrive if the card is being removed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VellaliaRoutine routine = objects.get(position);
        holder.title.setText(routine.getTitle());
        holder.description.setText(routine.getDescription());
        // The image id comes from FileHelper.getDrawable on the routine's image URL value and is
        // loaded as a local resource.
        holder.image.setImageResource(FileHelper.getDrawable(routine.getImageURL()));
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }
}
