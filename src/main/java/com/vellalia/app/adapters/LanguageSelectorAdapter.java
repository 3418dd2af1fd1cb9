/*
 * Lists language codes as radio buttons and keeps at most one of them checked. A click first tells
 * the listener the row's adapter position. singleSelection then makes that position the only entry
 * in selectedItems and redraws, and onBindViewHolder checks each button from that map.
 */
package com.vellalia.app.adapters;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellalia.app.R;
import com.vellalia.app.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageSelectorAdapter extends RecyclerView.Adapter<LanguageSelectorAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private ArrayList<String> objects;
    /**
     * Maps adapter position to checked state. It starts empty, so no language is checked until one
     * is clicked.
     */
    private SparseBooleanArray selectedItems;

    public LanguageSelectorAdapter(ArrayList<String> objects, OnItemClickListener onItemClickListener) {
        this.objects = objects;
        this.onItemClickListener = onItemClickListener;
        this.selectedItems = new SparseBooleanArray();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.radio_button)
        AppCompatRadioButton radioButton;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language_selector, parent, false);
        final ViewHolder viewHolder = new ViewHolder(itemView);
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time, so it matches the holder's current binding and
                // not the one it had when created.
                onItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                singleSelection(viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String currentObject = objects.get(position);
        // Treats the string as a language code. For example, "fr" is shown as the language's full
        // name in the device's default locale.
        holder.radioButton.setText(new Locale(currentObject).getDisplayName());

        // Set on every bind, so a recycled button does not keep a check from another row.
        holder.radioButton.setChecked(selectedItems.get(position, false));
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    private void singleSelection(int adapterPosition) {
        // Clicking the row that is already selected changes nothing and skips the redraw.
        if (!selectedItems.get(adapterPosition, false)) {
            selectedItems.clear();
            selectedItems.put(adapterPosition, true);
            // Redraws every row so the previously checked button is cleared and the new one is
            // checked.
            notifyDataSetChanged();
        }
    }
}
