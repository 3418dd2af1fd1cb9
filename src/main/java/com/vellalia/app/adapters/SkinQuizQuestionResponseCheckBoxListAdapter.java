package com.vellalia.app.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vellalia.app.R;
import com.vellalia.app.models.SkinQuizQuestionResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a multiple-choice skin quiz question, each with a check box. mListResult holds the UIDs
 * of the ticked responses (SkinQuizQuestionActivity adds and removes them); rows are tagged with
 * their response UID.
 */
public class SkinQuizQuestionResponseCheckBoxListAdapter extends ArrayAdapter<SkinQuizQuestionResponse> {

    public List<String> mListResult = new ArrayList<>();
    private final int resource;

    public SkinQuizQuestionResponseCheckBoxListAdapter(@NonNull Context context, int resource, @NonNull SkinQuizQuestionResponse[] objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        SkinQuizQuestionResponse response = getItem(position);

        ((TextView) view.findViewById(R.id.title)).setText(response.getTitle());
        ((TextView) view.findViewById(R.id.description)).setText(response.getDescription());
        // A recycled row shows the state of the response it now holds.
        ((CheckBox) view.findViewById(R.id.checkBox_skin_quiz)).setChecked(mListResult.contains(response.getUID()));
        view.setTag(response.getUID());
        return view;
    }
}
