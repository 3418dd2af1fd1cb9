/*
 * Gives quick-start pages to a RecyclerView. Each holder finds its four views once when it is
 * created, and onBindViewHolder fills them from the Instruction at that position. The picture
 * comes from FileHelper.getDrawable, which turns the instruction's image name into a drawable id,
 * so every page image is an app resource.
 */
package com.vellalia.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalia.app.R;
import com.vellalia.app.models.Instruction;
import com.vellalia.app.utils.FileHelper;

import java.util.List;

/**
 * One quick-start page per Instruction: its picture (a drawable named by image_url), title, main
 * text and short caption.
 */
public class QuickstartScreenAdapter extends RecyclerView.Adapter<QuickstartScreenAdapter.ViewHolder> {

    /**
     * Kept by reference. The page count is the list's size each time getItemCount is called.
     */
    private List<Instruction> instructions;

    public QuickstartScreenAdapter(List<Instruction> instructions) {
        this.instructions = instructions;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView body;
        TextView description;

        public ViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.quickstart_image);
            title = (TextView) v.findViewById(R.id.quickstart_title);
            body = (TextView) v.findViewById(R.id.quickstart_body);
            description = (TextView) v.findViewById(R.id.quickstart_description);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quickstart_screen, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Instruction instruction = instructions.get(position);
        // There is no null check here, unlike the notification list, so the image name goes to
        // getDrawable exactly as the Instruction gives it.
        holder.image.setImageResource(FileHelper.getDrawable(instruction.getImageURL()));
        holder.title.setText(instruction.getTitle());
        holder.body.setText(instruction.getBody());
        holder.description.setText(instruction.getDescription());
    }

    @Override
    public int getItemCount() {
        return instructions.size();
    }
}
