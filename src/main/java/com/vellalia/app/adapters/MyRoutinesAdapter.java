/*
 * Shows the user's custom routines as cards with a title, a description, an icon and an active
 * tag. Each card takes its routine and brush head from a UserCustomRoutine, and DataManager
 * decides on every bind whether that pair is active. A tap on the card's button passes the
 * holder's current adapter position to the listener, which indexes into the same list.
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

import com.vellalia.app.R;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.VellaliaBrushHead;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.models.UserCustomRoutine;
import com.vellalia.app.utils.FileHelper;

import java.util.List;

public class MyRoutinesAdapter extends RecyclerView.Adapter<MyRoutinesAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private List<UserCustomRoutine> objects;

    public MyRoutinesAdapter(List<UserCustomRoutine> objects, OnItemClickListener onItemClickListener) {
        super();
        this.objects = objects;
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_item_active_tag) TextView activeTag;
        @BindView(R.id.card_item_title) TextView title;
        @BindView(R.id.card_item_icon) ImageView image;
        @BindView(R.id.card_item_description) TextView description;
        @BindView(R.id.card_item_button) Button button;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_routine, parent, false);
        final ViewHolder finalViewHolder = new ViewHolder(view);

        finalViewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time, so the reported position stays right
                // after the holder is reused for another routine.
                onItemClickListener.onItemClick(view, finalViewHolder.getAdapterPosition());
            }
        });
        return finalViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserCustomRoutine userCustomRoutine = objects.get(position);

        VellaliaRoutine vellaliaRoutine = userCustomRoutine.getRoutine();
        VellaliaBrushHead vellaliaBrushHead = userCustomRoutine.getBrushHead();
        DataManager dataManager = DataManager.getInstance();

        // The tag is set to shown or hidden on every bind, so a reused card never keeps the tag of
        // a routine it showed before.
        holder.activeTag.setVisibility(dataManager.isRoutineActive(vellaliaRoutine, vellaliaBrushHead) ?  View.VISIBLE : View.GONE);
        holder.title.setText(vellaliaRoutine.getTitle());
        holder.description.setText(vellaliaRoutine.getDescription());
        // FileHelper.getDrawable turns the routine's image value into a drawable resource id, so
        // the icon is set from the app's resources.
        holder.image.setImageResource(FileHelper.getDrawable(vellaliaRoutine.getImageURL()));

    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

}
