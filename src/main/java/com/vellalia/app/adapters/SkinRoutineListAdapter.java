/*
 * Fills a plain list with skin routine cards, each showing a title, a description, an icon and a
 * button. getView reuses a recycled row when given one, fills it from the routine at that
 * position, and wires the button to open the routine's result screen. The button's launch passes
 * the routine's UID in the intent and expects a result, so the context supplied to the constructor
 * must be an Activity.
 */
package com.vellalia.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.activities.SkinQuizResultActivity;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.utils.FileHelper;

import java.util.List;

public class SkinRoutineListAdapter extends ArrayAdapter<VellaliaRoutine> {

    /**
     * Kept separately from the adapter's own context because the button handler casts it to
     * Activity to start the next screen for a result.
     */
    private Context mContext;
    private List<VellaliaRoutine> objects;

    public SkinRoutineListAdapter(@NonNull Context context,
                                  int resource,
                                  @NonNull List<VellaliaRoutine> objects) {
        super(context, resource, objects);
        this.objects = objects;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled convertView already holds the row layout, so it is only inflated when the
        // list has none to reuse.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_skin_routine, null);
        }

        final VellaliaRoutine skinRoutine = objects.get(position);
        // A null routine skips all filling, leaving the row as inflated or as it was last bound.
        if (skinRoutine != null) {
            TextView title = (TextView) view.findViewById(R.id.card_item_title);
            TextView description = (TextView) view.findViewById(R.id.card_item_description);
            ImageView icon = (ImageView) view.findViewById(R.id.card_item_icon);
            Button button = (Button) view.findViewById(R.id.card_item_button);

            title.setText(skinRoutine.getTitle());
            description.setText(skinRoutine.getDescription());
            icon.setImageResource(FileHelper.getDrawable(skinRoutine.getImageURL()));

            // A new listener replaces the old one on each bind and captures this position's
            // routine, so a recycled row launches the routine it now shows.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent skinQuizResultIntent = new Intent(mContext, SkinQuizResultActivity.class);
                    // The result comes back to this activity's onActivityResult with request code
                    // ROUTINE_REQUEST.
                    skinQuizResultIntent.putExtra(Constants.INTENT_EXTRA_ROUTINE_UID, skinRoutine.getUID());
                    ((Activity) mContext).startActivityForResult(skinQuizResultIntent, Constants.ROUTINE_REQUEST);
                }
            });
        }
        return view;
    }
}
