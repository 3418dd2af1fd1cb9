/*
 * Lists routine names as radio buttons and keeps exactly one checked after the first tap. A click
 * on a row's radio button is passed to the supplied listener and then to singleSelection, which
 * stores the position in selectedItems and rebinds every row. onBindViewHolder sets each button's
 * checked state from that record, which is how the previously checked button gets unchecked.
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

public class SelectYourRoutineAdapter extends RecyclerView.Adapter<SelectYourRoutineAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.radio_button)
        AppCompatRadioButton radioButton;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    private ArrayList<String> objects;
    /**
     * Keyed by adapter position, holding at most one true entry.
     */
    private SparseBooleanArray selectedItems;
    private OnItemClickListener onItemClickListener;

    public SelectYourRoutineAdapter(ArrayList<String> objects, OnItemClickListener onItemClickListener) {
        this.objects = objects;
        this.onItemClickListener = onItemClickListener;
        this.selectedItems = new SparseBooleanArray();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_your_routine,
                parent, false);

        final ViewHolder vh = new ViewHolder(v);
        // The listener sits on the radio button itself, not on the row view, so only taps on the
        // button change the selection.
        vh.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view, vh.getAdapterPosition());
                singleSelection(vh.getAdapterPosition());
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String title = objects.get(position);

        holder.radioButton.setText(title);
        // Checked state is set on every bind because a radio button checks itself when clicked;
        // this call unchecks stale buttons after a rebind and resets recycled views.
        holder.radioButton.setChecked(selectedItems.get(position, false));
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * A click on the already selected position does nothing; otherwise the old entry is cleared
     * before the new one is stored. Example: with 0 selected, clicking 3 leaves only 3 true and
     * redraws all rows.
     */
    private void singleSelection(int position) {
        if (!selectedItems.get(position, false)) {
            selectedItems.clear();
            selectedItems.put(position, true);
            notifyDataSetChanged();
        }
    }

}
