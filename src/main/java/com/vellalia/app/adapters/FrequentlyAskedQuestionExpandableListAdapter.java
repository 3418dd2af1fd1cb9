/*
 * Adapts FAQ entries to an ExpandableListView: each entry is a group row with its title and
 * exactly one child row with its body. Group and child views are inflated only when no recycled
 * view is passed in, then filled from the entry at that position.
 */
package com.vellalia.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.vellalia.app.R;
import com.vellalia.app.models.FrequentlyAskedQuestion;

import java.util.List;

/**
 * One group per question, showing its title; expanding it shows the answer (the body) as its only
 * child.
 */
public class FrequentlyAskedQuestionExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Indexed by group position in every lookup.
     */
    private List<FrequentlyAskedQuestion> questions;

    public FrequentlyAskedQuestionExpandableListAdapter(Context context, List<FrequentlyAskedQuestion> questions) {
        this.mContext = context;
        this.questions = questions;
    }

    @Override
    public int getGroupCount() {
        return questions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group, the answer, so childPosition is always 0 below.
        return 1;
    }

    @Override
    public FrequentlyAskedQuestion getGroup(int groupPosition) {
        return questions.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // childPosition is not used; the child is the group's body.
        return questions.get(groupPosition).getBody();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds is false, so an id does not follow an entry if
        // the list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false: the list view adds the row itself, and parent only supplies
            // layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_group_frequently_asked_question, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.faq_question_title)).setText(getGroup(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_frequently_asked_question, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.faq_question_body)).setText(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows cannot be selected or clicked as children.
        return false;
    }
}
