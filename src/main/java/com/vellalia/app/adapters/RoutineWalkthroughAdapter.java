/*
 * Lists the steps of one routine, with one row per entry in its settings list. Each row shows a
 * title built from the region title and duration, the step's ordination and an image. The settings
 * list is read again in getItemCount and in every onBindViewHolder call. Images are loaded with
 * Glide from a drawable resource id that FileHelper derives from the setting's image URL.
 */
package com.vellalia.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.vellalia.app.R;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.models.VellaliaRoutineSetting;
import com.vellalia.app.utils.FileHelper;

import java.util.Locale;

public class RoutineWalkthroughAdapter
        extends RecyclerView.Adapter<RoutineWalkthroughAdapter.ViewHolder> {

    private VellaliaRoutine vellaliaRoutine;
    /**
     * Used for string lookups while binding. Image loading uses the ImageView's own context.
     */
    private Context           context;

    public RoutineWalkthroughAdapter(Context context, VellaliaRoutine vellaliaRoutine)
    {
        this.vellaliaRoutine = vellaliaRoutine;
        this.context = context;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_routine_walkthrough, parent, false);

        return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Position indexes the routine's settings directly, matching the count from getItemCount.
        VellaliaRoutineSetting setting = vellaliaRoutine.getSettings().get(position);
        String titleFormat = context.getString(R.string.routine_walkthrought_title);
        holder.title.setText(String.format(titleFormat,
                setting.getUseRegion().getTitle(), setting.getDuration(),
                context.getString(R.string.seconds)));

        // Shows the setting's own ordination rather than position + 1, so the numbering follows
        // the data.
        holder.stepNumber.setText(String.format(Locale.getDefault(), "%d", setting.getOrdination()));

        // With both the disk and memory caches off, Glide loads the image again on every bind.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        // Integer.valueOf makes Glide load the value as a resource id. The crossfade animates each
        // image in.
        Glide.with(holder.image.getContext())
                .load(Integer.valueOf(FileHelper.getDrawable(setting.getImageURL())))
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.image);
    }

    @Override public int getItemCount()
    {
        return vellaliaRoutine.getSettings().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view) ImageView image;
        @BindView(R.id.title)      TextView  title;
        @BindView(R.id.step_number)  TextView  stepNumber;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
