/*
 * Shows the frequently asked questions of one category in an expandable list. onCreate sets the
 * layout and then calls prepareData. prepareData loads every question and keeps only those whose
 * category matches the intent extra, or a fixed default category when the extra is absent.
 * onCreate then calls prepareExpandableList, which hands that filtered list to the adapter and
 * adds a header, a footer and a right-side group indicator. It also attaches an expand listener
 * that keeps at most one answer open at a time. Two analytics calls mark the screen as viewed.
 */
package com.vellalia.app.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.adapters.FrequentlyAskedQuestionExpandableListAdapter;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.models.FrequentlyAskedQuestion;

import java.util.HashMap;
import java.util.List;

public class FrequentlyAskedQuestionsActivity extends BaseActivity {

    //----------------------------------------------------------------------------------------------
    // Fields
    //----------------------------------------------------------------------------------------------

    @BindView(R.id.expandableListView)
    ExpandableListView mExpandableListView;
    /**
     * Filled by prepareData. The same list object is passed to the adapter, so it must be filtered
     * before prepareExpandableList runs.
     */
    public List<FrequentlyAskedQuestion> mFrequentlyAskedQuestions;

    //----------------------------------------------------------------------------------------------
    // Lifecycle
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frequently_asked_questions);

        // The order matters: prepareExpandableList reads mFrequentlyAskedQuestions, which would
        // still be null if the two calls were swapped.
        prepareData();
        prepareExpandableList();
        tagScreenOpen("FAQs", "content page");
        tagEvent("FAQ Viewed", new HashMap<>());
    }

    //----------------------------------------------------------------------------------------------
    // Data
    //----------------------------------------------------------------------------------------------

    public void prepareData() {
        mFrequentlyAskedQuestions = FrequentlyAskedQuestion.getAll();

        // The extra is null when the screen is opened without a category, for example from a
        // caller that does not set it.
        String category = getIntent().getStringExtra(Constants.INTENT_EXTRA_FAQ_CATEGORY);
        if (category == null) {
            category = "Vellalia Products";
        }

        // The lambda below can capture only an effectively final variable. category is reassigned
        // above, so it is copied into this final local.
        final String filterCategory = category;
        // The match is an exact, case-sensitive equals on the category string. If no question
        // matches, the list is empty and only the header and footer show.
        mFrequentlyAskedQuestions.removeIf(question -> !question.getCategory().equals(filterCategory));
    }

    //----------------------------------------------------------------------------------------------
    // UI
    //----------------------------------------------------------------------------------------------

    public void prepareExpandableList() {
        final FrequentlyAskedQuestionExpandableListAdapter adapter = new FrequentlyAskedQuestionExpandableListAdapter(this, mFrequentlyAskedQuestions);

        final DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        // This is the full display width in pixels. It is used to measure the indicator position
        // from the right edge.
        final int width = display.widthPixels;

        final View header = getLayoutInflater().inflate(R.layout.list_header_frequently_asked_questions, null);
        final View footer = getLayoutInflater().inflate(R.layout.list_footer_frequently_asked_questions, null);

        // Both views are added before setAdapter, which older ListView versions require for header
        // and footer views.
        mExpandableListView.addHeaderView(header);
        mExpandableListView.addFooterView(footer);
        // The indicator sits between 50 and 10 dips from the right edge. For example, at width
        // 1080 and density 3, 50 dips is 150 pixels and 10 dips is 30, so the bounds are 930 to
        // 1050.
        mExpandableListView.setIndicatorBoundsRelative(width - GetPixelFromDips(50), width - GetPixelFromDips(10));
        mExpandableListView.setAdapter(adapter);

        // Keep only one group expanded at a time
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // The value -1 means no group has been expanded yet. The field persists inside this
            // one listener instance across calls.
            int previousGroup = -1;
            @Override
            public void onGroupExpand(int groupPosition) {
                // For example, expanding group 2 and then group 5 collapses 2 and records 5.
                // Expanding the group that is already recorded skips the collapse.
                if (groupPosition != previousGroup) {
                    mExpandableListView.collapseGroup(previousGroup);
                }
                previousGroup = groupPosition;
            }
        });
    }

    /**
     * Converts dips to pixels, rounding to the nearest pixel. For example, 25 dips at density 1.5
     * give 37.5 + 0.5 = 38.
     */
    public int GetPixelFromDips(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    //----------------------------------------------------------------------------------------------
    // Overrides
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }

}
