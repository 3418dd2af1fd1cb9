/*
 * Opens the FAQ from entry 3 of the main menu and checks that its expandable list holds four
 * questions, all in one product category. It then checks that tapping a question expands it and
 * collapses the one opened before. Questions are tapped through the list's own item click path, so
 * the screen's group handling runs instead of groups being expanded directly.
 */
package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.vellalia.app.activities.FrequentlyAskedQuestionsActivity;
import com.vellalia.app.models.FrequentlyAskedQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The FAQ, opened from the main menu, lists the bundled product questions and opens one answer at a time. */
@RunWith(RobolectricTestRunner.class)
public class FrequentlyAskedQuestionsTest {

    /** Taps the question at this group position (its flat position counts the list's header). */
    private static void tapQuestion(ExpandableListView list, int group) {
        // The group position is packed and turned into a flat position, which counts the header.
        // The row's view is then found by subtracting the first visible position: for example,
        // group 0 with one header and no scrolling is flat position 1 and child view 1.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, group);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheProductQuestionsAndExpandsOneAnswerAtATime() {
        SupportCenterTest.tapMenu(AppStart.launchReturningUser(), 3);
        FrequentlyAskedQuestionsActivity faq = AppStart.next(FrequentlyAskedQuestionsActivity.class);

        ExpandableListView list = faq.findViewById(R.id.expandableListView);
        ExpandableListAdapter questions = list.getExpandableListAdapter();
        assertEquals(4, questions.getGroupCount());
        for (int i = 0; i < 4; i++) {
            assertEquals("Vellalia Products", ((FrequentlyAskedQuestion) questions.getGroup(i)).getCategory());
        }
        assertEquals("How often should I replace the brush head?", ((FrequentlyAskedQuestion) questions.getGroup(0)).getTitle());

        tapQuestion(list, 0);
        assertTrue(list.isGroupExpanded(0));
        // Only group 0 is open, so the first answer view found in the list is its answer.
        TextView answer = list.findViewById(R.id.faq_question_body);
        assertEquals("Replace the brush head every three months, or sooner if the bristles look worn.", answer.getText().toString());

        tapQuestion(list, 1);
        assertTrue(list.isGroupExpanded(1));
        assertFalse(list.isGroupExpanded(0));
    }
}
