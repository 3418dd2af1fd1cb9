package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellalia.app.activities.LetsGetStartedActivity;
import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.activities.SkinQuizQuestionActivity;
import com.vellalia.app.activities.SkinQuizResultActivity;
import com.vellalia.app.activities.SkinQuizStartActivity;
import com.vellalia.app.activities.WelcomeActivity;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.SkinQuizQuestionResponse;
import com.vellalia.app.models.UserSkinQuizResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The skin quiz from the app's start, and the rules that pick its routine. */
@RunWith(RobolectricTestRunner.class)
public class SkinQuizTest {

    /** Welcome, "let's get started" without a brush, the quiz's start page with this name. */
    static SkinQuizQuestionActivity startQuiz(String name) {
        ((WelcomeActivity) AppStart.launch()).onClickStartNow(null);
        AppStart.next(LetsGetStartedActivity.class).onClickIDontHaveAConnectedDevice(null);
        SkinQuizStartActivity start = AppStart.next(SkinQuizStartActivity.class);
        ((EditText) start.findViewById(R.id.skin_quiz_name_editText)).setText(name);
        start.findViewById(R.id.skin_quiz_start_button).performClick();
        SkinQuizQuestionActivity quiz = AppStart.next(SkinQuizQuestionActivity.class);
        settle();
        return quiz;
    }

    /** Lets the quiz's slide animations (333 ms each) run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps each response, by UID, on the question shown at that moment. */
    static void answer(SkinQuizQuestionActivity quiz, String... uids) {
        for (String uid : uids) {
            ListView list = quiz.findViewById(R.id.listView);
            ListAdapter adapter = list.getAdapter();
            int position = -1;
            for (int i = 0; i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof SkinQuizQuestionResponse && ((SkinQuizQuestionResponse) item).getUID().equals(uid)) {
                    position = i;
                }
            }
            assertTrue("response " + uid + " is not on the question shown", position >= 0);
            list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
            settle();
        }
    }

    /** The routine UID the quiz handed to the result screen. */
    static String recommended() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SkinQuizResultActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("INTENT_EXTRA_ROUTINE_UID");
    }

    @Test
    public void quizFromTheStartRecommendsARoutineThatIsAdopted() {
        SkinQuizQuestionActivity quiz = startQuiz("Ana Lopez");
        // the questions address the user by the first name given
        assertEquals("Ana", DataManager.getInstance().getCurrentUser().getFirstName());

        answer(quiz, "2", "5", "9", "13", "18");

        SkinQuizResultActivity result = AppStart.next(SkinQuizResultActivity.class);
        assertEquals("Deep Pore Cleanse", ((TextView) result.findViewById(R.id.routine_title)).getText().toString());
        List<String> stored = new ArrayList<>();
        for (UserSkinQuizResponse response : DataManager.getInstance().getCurrentUser().getSkinQuizResponses()) {
            stored.add(response.getResponse().getUID());
        }
        assertTrue(stored.toString(), stored.containsAll(Arrays.asList("2", "5", "9", "13", "18")));

        // adopting it stores it among the user's routines and goes on to the main screen
        result.findViewById(R.id.adopt_routine_button).performClick();
        settle();
        assertEquals("2", DataManager.getInstance().getCurrentUser().getCustomRoutines().get(0).getRoutine().getUID());
        AppStart.next(MainActivity.class);
    }

    @Test
    public void lastQuestionCannotBeDoneUnansweredAndItsTicksPickTheRoutine() {
        SkinQuizQuestionActivity quiz = startQuiz("Ana");
        answer(quiz, "2", "5", "9", "13", "17");

        // the multiple-choice question: "done" stays off until a response is ticked
        View done = quiz.findViewById(R.id.btImDoneLetsGo);
        assertFalse(done.isEnabled());
        answer(quiz, "27");
        assertTrue(done.isEnabled());
        answer(quiz, "27");
        assertFalse(done.isEnabled());

        // one tick picks its own routine, two or more the full firming routine
        answer(quiz, "27");
        done.performClick();
        assertEquals("12", recommended());
        answer(quiz, "26");
        done.performClick();
        assertEquals("10", recommended());

        // going back a question and on again starts its ticks afresh
        quiz.onBackPressed();
        settle();
        answer(quiz, "17", "27");
        done.performClick();
        assertEquals("12", recommended());
        int untickedKept = 0;
        for (UserSkinQuizResponse response : DataManager.getInstance().getCurrentUser().getSkinQuizResponses()) {
            if (response.getResponse().getUID().equals("26") && !response.getMarkedForDestruction()) untickedKept++;
        }
        assertEquals(0, untickedKept);
    }

    @Test
    public void aFirstTimeBrushUserGetsTheStarterRoutineWhateverElseIsAnswered() {
        SkinQuizQuestionActivity quiz = startQuiz("Ana");
        answer(quiz, "1", "5", "9", "13", "18");
        assertEquals("5", recommended());
    }
}
