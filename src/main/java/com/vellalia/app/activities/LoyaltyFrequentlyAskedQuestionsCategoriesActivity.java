/*
 * Lists FAQ categories and opens the question screen for the one tapped. prepareData loads the
 * category entries before prepareRecycler builds the list from them. A row tap reads that entry's
 * category string and passes it as the FAQ category extra. The question screen then keeps only
 * questions whose category equals that string exactly.
 */
package com.vellalia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.adapters.FrequentlyAskedQuestionsCategoriesAdapter;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.FrequentlyAskedQuestion;

import java.util.List;

public class LoyaltyFrequentlyAskedQuestionsCategoriesActivity extends BaseActivity {

    //----------------------------------------------------------------------------------------------
    // Fields
    //----------------------------------------------------------------------------------------------

    @BindView(R.id.frequently_asked_questions_categories_recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Each entry stands for one category. Only its getCategory value is used when a row is tapped.
     */
    public List<FrequentlyAskedQuestion> frequentlyAskedQuestionsCategories;

    //----------------------------------------------------------------------------------------------
    // Lifecycle
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frequently_asked_questions_categories);

        // prepareData must come first, because the adapter is built from
        // frequentlyAskedQuestionsCategories.
        prepareData();
        prepareRecycler();
    }

    //----------------------------------------------------------------------------------------------
    // Data
    //----------------------------------------------------------------------------------------------

    public void prepareData() {
        frequentlyAskedQuestionsCategories = FrequentlyAskedQuestion.getAllCategories();
    }

    //----------------------------------------------------------------------------------------------
    // UI
    //----------------------------------------------------------------------------------------------

    public void prepareRecycler() {
        // Unlike the language list, the list's size may change with its contents.
        mRecyclerView.setHasFixedSize(false);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        final FrequentlyAskedQuestionsCategoriesAdapter adapter = new FrequentlyAskedQuestionsCategoriesAdapter(frequentlyAskedQuestionsCategories, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter, which was given this same list, so it
                // indexes the tapped entry.
                final FrequentlyAskedQuestion category = frequentlyAskedQuestionsCategories.get(position);
                final Intent intent = new Intent(LoyaltyFrequentlyAskedQuestionsCategoriesActivity.this, FrequentlyAskedQuestionsActivity.class);
                // The string passed here is what the question screen filters on, and the match
                // there is case-sensitive.
                intent.putExtra(Constants.INTENT_EXTRA_FAQ_CATEGORY, category.getCategory());
                // Opened with pushActivity, whereas the onboarding screens use presentActivity.
                pushActivity(intent, false);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // With nested scrolling off, an enclosing scrolling parent moves the list as a single
        // piece.
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
    }

    //----------------------------------------------------------------------------------------------
    // Overrides
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean isCloseButtonVisible() {
        // Overrides the base hook to show a close button rather than a back button.
        return true;
    }

}
