/*
 * Selects the loyalty tab, the fifth one, and checks the bundled rewards list. It then follows the
 * benefits screen to its terms and to its FAQ categories, and from one category to its questions.
 * The benefits activity is still held after the terms screen opens, so its other button is tapped
 * on it directly. Counts come from the adapters, and titles come from laid-out rows.
 */
package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.vellalia.app.activities.FrequentlyAskedQuestionsActivity;
import com.vellalia.app.activities.LoyaltyFrequentlyAskedQuestionsCategoriesActivity;
import com.vellalia.app.activities.LoyaltyProgramBenefitsActivity;
import com.vellalia.app.activities.LoyaltyTermsAndConditionsActivity;
import com.vellalia.app.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loyalty tab shows the bundled rewards and opens benefits, FAQ categories and terms. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyTabTest {

    private static String rowText(RecyclerView list, int position, int textId) {
        // Scrolls to the row and runs the layout pass so its view holder exists; without this,
        // findViewHolderForAdapterPosition can return null for a row that is off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    @Test
    public void showsRewardsAndOpensBenefitsFaqCategoriesAndTerms() {
        MainActivity main = AppStart.launchReturningUser();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rewards = main.findViewById(R.id.my_earned_rewards_recyclerView);
        assertEquals(4, rewards.getAdapter().getItemCount());
        assertEquals("Welcome gift", rowText(rewards, 0, R.id.reward_title));

        // s000 opens the benefits screen; on that screen, s002 opens the terms and s001 opens the
        // FAQ categories.
        main.findViewById(R.id.s000_button).performClick();
        LoyaltyProgramBenefitsActivity benefits = AppStart.next(LoyaltyProgramBenefitsActivity.class);

        benefits.findViewById(R.id.s002_button).performClick();
        RecyclerView terms = AppStart.next(LoyaltyTermsAndConditionsActivity.class).findViewById(R.id.loyalty_terms_and_condtions_recyclerView);
        assertEquals(5, terms.getAdapter().getItemCount());
        assertEquals("Membership", rowText(terms, 0, R.id.terms_section_title));

        benefits.findViewById(R.id.s001_button).performClick();
        RecyclerView categories = AppStart.next(LoyaltyFrequentlyAskedQuestionsCategoriesActivity.class)
                .findViewById(R.id.frequently_asked_questions_categories_recyclerView);
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Using the app", rowText(categories, 1, R.id.faq_category_title));

        // Category 1 is tapped through its laid-out row and opens a question list of three.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        ExpandableListView questions = AppStart.next(FrequentlyAskedQuestionsActivity.class).findViewById(R.id.expandableListView);
        assertEquals(3, questions.getExpandableListAdapter().getGroupCount());
    }
}
