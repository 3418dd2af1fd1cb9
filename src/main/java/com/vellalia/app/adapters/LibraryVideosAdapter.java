/*
 * Shows one row per Video with a poster image and title, and passes row taps to the listener with
 * the row's adapter position; the caller maps that position back to the list given here.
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
import com.vellalia.app.models.Video;
import com.vellalia.app.utils.FileHelper;

import java.util.List;

/**
 * The videos of one library: poster (a drawable named by poster_image_url) and title. A tap reports
 * the row's position, which indexes the list given here.
 */
public class LibraryVideosAdapter extends RecyclerView.Adapter<LibraryVideosAdapter.ViewHolder> {

    private List<Video> videos;
    private OnItemClickListener onItemClickListener;

    public LibraryVideosAdapter(List<Video> videos, OnItemClickListener onItemClickListener) {
        this.videos = videos;
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView poster;
        TextView title;

        public ViewHolder(View v) {
            super(v);
            poster = (ImageView) v.findViewById(R.id.library_video_poster);
            title = (TextView) v.findViewById(R.id.library_video_title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_video, parent, false);
        final ViewHolder viewHolder = new ViewHolder(v);
        // The listener is attached once per holder and the position is looked up at tap time, so
        // recycled rows report their current position.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // May pass NO_POSITION (-1) when the row is being removed.
                onItemClickListener.onItemClick(view, viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Video video = videos.get(position);
        // FileHelper.getDrawable turns the poster URL value into a drawable resource id, so the
        // image comes from app resources.
        holder.poster.setImageResource(FileHelper.getDrawable(video.getPosterImageURL()));
        holder.title.setText(video.getTitle());
    }

    @Override
    public int getItemCount() {
        // Size of the held list; changes to it need a notify call to show.
        return videos.size();
    }
}
