package com.vellalia.app.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vellalia.app.R;
import com.vellalia.app.models.SkinQuizQuestionResponse;

/**
 * Rows of a single-choice skin quiz question: title and description on the question's own
 * background. Each row is tagged with its response UID (the quiz ignores untagged rows).
 */
public class SkinQuizQuestionResponseListAdapter extends ArrayAdapter<SkinQuizQuestionResponse> {

    private final int resource;
    private final int background;

    public SkinQuizQuestionResponseListAdapter(@NonNull Context context, int resource, @NonNull SkinQuizQuestionResponse[] objects, int background) {
        super(context, resource, objects);
        this.resource = resource;
        this.background = background;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        SkinQuizQuestionResponse response = getItem(position);

        ((TextView) view.findViewById(R.id.title)).setText(response.getTitle());
        ((TextView) view.findViewById(R.id.description)).setText(response.getDescription());
        // 0 when the question has no background drawable of its own
        if (background != 0) {
            view.setBackgroundResource(background);
        }
        view.setTag(response.getUID());
        return view;
    }
}
