/*
 * Runs a step-by-step skin quiz. The question list loaded in prepareData drives a ListView whose
 * header shows the current question and whose rows are its responses, either single-choice or
 * checkbox. Tapping a response records it in userSkinQuizResponses and
 * userSkinQuizQuestionsResponses, both indexed by currentQuestionIndex. animateNextOrPrevious then
 * slides the list out, reloads it through loadListViewAdapter and slides it back in via
 * animateListView, while animateBackground swaps the gradient. mTouchBlackHoleView blocks touch
 * from the start of each transition until the slide-in ends. At the end, getRoutineAfterSkinQuiz
 * saves the answers and maps them to a routine UID that is passed to SkinQuizResultActivity.
 */
package com.vellalia.app.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.adapters.SkinQuizQuestionResponseCheckBoxListAdapter;
import com.vellalia.app.adapters.SkinQuizQuestionResponseListAdapter;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothManager;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.models.SkinQuizQuestion;
import com.vellalia.app.models.SkinQuizQuestionResponse;
import com.vellalia.app.widgets.TouchBlackHoleView;
import com.dynamitechetan.flowinggradient.FlowingGradientClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class SkinQuizQuestionActivity extends BaseActivity {
    /**
     * Questions in display order, from SkinQuizQuestion.getAll(). Its size bounds
     * currentQuestionIndex and decides which question is last.
     */
    public List<SkinQuizQuestion> mSkinQuizQuestions = new ArrayList<>();
    @BindView(R.id.gradientBackgroundRelativeLayout)
    RelativeLayout gradientBackgroundRelativeLayout;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.linearLayoutBottom)
    LinearLayout linearLayoutBottom;
    @BindView(R.id.btImDoneLetsGo)
    Button btImDoneLetsGo;
    @BindView(R.id.touchBlackHoleView)
    TouchBlackHoleView mTouchBlackHoleView;
    @BindString(R.string.title_activity_skin_quiz_question)
    String titleFormat;
    /**
     * Set only when a multiple-response question is loaded. Its mListResult is what
     * validateDoneButton and the "17" branch of getRoutineAfterSkinQuiz read.
     */
    SkinQuizQuestionResponseCheckBoxListAdapter mSkinQuizQuestionResponseListAdapter;
    private View mListHeaderView;
    private int currentQuestionIndex = 0;
    /**
     * One string per question, with "-1" meaning unanswered. A single-choice answer holds one UID;
     * a multiple-choice answer holds its UIDs joined with ";".
     */
    ArrayList<String> userSkinQuizResponses = new ArrayList<>();
    /**
     * Per question index, the set of chosen response UIDs. Single-choice questions keep a set of
     * size one.
     */
    SparseArray<Set<String>> userSkinQuizQuestionsResponses = new SparseArray<>();
    /**
     * At question index 4, only this response UID continues to the next question; any other
     * response goes straight to the result screen.
     */
    private final String showLastSkinQuizStepForResponse = "17";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_quiz_question);
        // prepareData must run before setupUI, because loadListViewAdapter indexes
        // mSkinQuizQuestions and the response arrays by currentQuestionIndex.
        prepareData();
        setupUI();
        initializeAnimations();
    }

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Touch stays blocked until animateListView's slide-in finishes. At the first question the
        // activity finishes instead.
        mTouchBlackHoleView.disableTouch(true);

        if (currentQuestionIndex == 0) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            // Going back discards the current question's answer, so getRoutineAfterSkinQuiz sees
            // it as "-1" again.
            userSkinQuizResponses.set(currentQuestionIndex, "-1");
            userSkinQuizQuestionsResponses.get(currentQuestionIndex).clear();
            currentQuestionIndex--;

            // The bottom bar is only shown on the last question, so leaving that question slides
            // it down by its own height and hides it when the slide ends.
            if (linearLayoutBottom.getVisibility() == View.VISIBLE) {
                linearLayoutBottom.animate().translationY(linearLayoutBottom.getHeight()).setDuration(Constants.ANIMATION_SHORT).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        linearLayoutBottom.animate().setListener(null);
                        linearLayoutBottom.setVisibility(View.GONE);
                    }
                });
            }

            animateNextOrPrevious(-1);
        }
    }

    @OnClick(R.id.btImDoneLetsGo)
    public void submit(View view) {
        openResultActivity();
    }

    private void prepareData() {
        mSkinQuizQuestions = SkinQuizQuestion.getAll();

        // Fills both answer stores with one empty entry per question, so later set() and
        // get(index) calls never go out of range.
        for (int i = 0; i < mSkinQuizQuestions.size(); i++) {
            userSkinQuizQuestionsResponses.put(i, new HashSet<String>());
            userSkinQuizResponses.add("-1");
        }
    }

    private void setupUI() {
        if (currentQuestionIndex < mSkinQuizQuestions.size()) {
            setTitle();
        }

        prepareListView();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        // Starts the list one screen width off to the right; initializeAnimations then slides it
        // to 0.
        mListView.setTranslationX(width);
        runLayoutAnimation(mListView, 1);
    }

    private void setTitle() {
        // Replaces "@N" with the 1-based question number, e.g. index 2 gives "3".
        setTitle(titleFormat.replace("@N", String.valueOf(currentQuestionIndex + 1)));
    }

    public void prepareListView() {
        mListHeaderView = getLayoutInflater().inflate(R.layout.list_header_skin_quiz_question, null);

        View listFooterView = getLayoutInflater().inflate(R.layout.list_footer_skin_quiz_question, null);

        mListView.addHeaderView(mListHeaderView);
        mListView.addFooterView(listFooterView);

        loadListViewAdapter();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int i, long l) {
                // Header and footer rows carry no data item, so clicks on them return null and are
                // ignored.
                SkinQuizQuestionResponse skinQuizQuestionResponse = (SkinQuizQuestionResponse) listView.getAdapter().getItem(i);
                if (skinQuizQuestionResponse != null)
                    onClickSkinQuizQuestionResponseItem(view, i, skinQuizQuestionResponse.getUID());
            }
        });
    }

    private void loadListViewAdapter() {
        setTitle();
        // Rebuilds the header text and the adapter for currentQuestionIndex. It is called once at
        // setup and again after each slide-out.
        SkinQuizQuestion question = mSkinQuizQuestions.get(currentQuestionIndex);
        TextView textViewTitle = (TextView) mListHeaderView.findViewById(R.id.title);
        TextView textViewDescription = (TextView) mListHeaderView.findViewById(R.id.description);

        textViewTitle.setText(question.getTitle());
        textViewDescription.setText(question.getDescription());

        ArrayAdapter<SkinQuizQuestionResponse> adapter;

        String title = textViewTitle.getText().toString();

        // Substitutes the current user's first name for the {UserName} placeholder in the question
        // title.
        textViewTitle.setText(title.replace("{UserName}", DataManager.getInstance().getCurrentUser().getFirstName()));

        if (question.isMultipleResponse()) {
            adapter = mSkinQuizQuestionResponseListAdapter = new SkinQuizQuestionResponseCheckBoxListAdapter(
                    this,
                    R.layout.list_item_skin_quiz_question_response_checkbox,
                    question.getResponses().toArray(new SkinQuizQuestionResponse[question.getResponses().size()]));

            mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            // Runs right after a fresh checkbox adapter is created, so the done button is disabled
            // until a response is checked.
            validateDoneButton();
        } else {
            mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            adapter = new SkinQuizQuestionResponseListAdapter(
                    this,
                    R.layout.list_item_skin_quiz_question_response,
                    question.getResponses().toArray(new SkinQuizQuestionResponse[question.getResponses().size()]),
                    getResources().getIdentifier("list_item_skin_quiz_question_response_background_00" + (currentQuestionIndex + 2), "drawable", BaseApplication.getContext().getPackageName()));
        }

        mListView.setAdapter(adapter);
        tagScreenOpen("Skin Quiz " + currentQuestionIndex, "assistance page");
    }

    private void initializeAnimations() {
        animateBackground(1);
        animateListView();
    }

    /**
     * Moving forward (1) uses the gradient for the new index 0–4. Moving back (-1) uses the
     * inverse of the gradient for the question being left; e.g. going back to index 1 uses
     * 002_inverse. Any other index leaves the value at -1, and the layout gets the static
     * gradient_005 instead.
     */
    private void animateBackground(int direction) {
        int animationGradient = -1;
        if (direction == 1) {

            switch (currentQuestionIndex) {
                case 0:
                    animationGradient = R.drawable.animation_gradient_000;
                    break;
                case 1:
                    animationGradient = R.drawable.animation_gradient_001;
                    break;
                case 2:
                    animationGradient = R.drawable.animation_gradient_002;
                    break;
                case 3:
                    animationGradient = R.drawable.animation_gradient_003;
                    break;
                case 4:
                    animationGradient = R.drawable.animation_gradient_004;
                    break;
            }

        } else if (direction == -1) {

            switch (currentQuestionIndex) {
                case 0:
                    animationGradient = R.drawable.animation_gradient_001_inverse;
                    break;
                case 1:
                    animationGradient = R.drawable.animation_gradient_002_inverse;
                    break;
                case 2:
                    animationGradient = R.drawable.animation_gradient_003_inverse;
                    break;
                case 3:
                    animationGradient = R.drawable.animation_gradient_004_inverse;
                    break;
            }
        }

        if (animationGradient > 0) {
            FlowingGradientClass mGradientBackground = new FlowingGradientClass();

            mGradientBackground
                    .setBackgroundResource(animationGradient)
                    .onRelativeLayout(gradientBackgroundRelativeLayout)
                    .setTransitionDuration(Constants.ANIMATION_SHORT)
                    .start();
        } else {
            this.gradientBackgroundRelativeLayout.setBackgroundResource(R.drawable.gradient_005);
        }
    }

    private void animateListView() {
        mListView.setVerticalScrollBarEnabled(false);

        // Slides the list to its resting position. Only when the slide ends are touch and
        // scrolling restored, and on the last question the bottom bar rises from below.
        mListView.animate().translationX(0).setDuration(Constants.ANIMATION_SHORT).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTouchBlackHoleView.disableTouch(false);
                mListView.setVerticalScrollBarEnabled(true);

                if (currentQuestionIndex == mSkinQuizQuestions.size() - 1) {
                    linearLayoutBottom.setVisibility(View.VISIBLE);
                    linearLayoutBottom.setTranslationY(linearLayoutBottom.getHeight());
                    linearLayoutBottom.animate().translationY(0).setDuration(Constants.ANIMATION_SHORT);
                }
            }
        });
    }

    private void validateDoneButton() {
        // Enables the done button only while at least one checkbox response is selected.
        if (mSkinQuizQuestionResponseListAdapter.mListResult.size() > 0) {
            btImDoneLetsGo.setEnabled(true);
        } else {
            btImDoneLetsGo.setEnabled(false);
        }
    }

    private void onClickSkinQuizQuestionResponseItem(View view, int i, String uid) {
        // Rows without a tag are ignored.
        if (view.getTag() == null) {
            return;
        }

        // A checkbox is present only in multiple-response rows. Its absence selects the
        // single-choice path below.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox_skin_quiz);

        if (checkBox != null) {
            checkBox.setChecked(!checkBox.isChecked());

            if (checkBox.isChecked()) {
                mSkinQuizQuestionResponseListAdapter.mListResult.add(uid);
                userSkinQuizQuestionsResponses.get(currentQuestionIndex).add(uid);
            } else {
                mSkinQuizQuestionResponseListAdapter.mListResult.remove(uid);
                userSkinQuizQuestionsResponses.get(currentQuestionIndex).remove(uid);
            }

            mListView.setItemChecked(i, checkBox.isChecked());
            // Stores the current set as one ";"-joined string, e.g. {"26","28"} becomes "26;28" in
            // the set's iteration order.
            userSkinQuizResponses.set(currentQuestionIndex, StringUtils.join(userSkinQuizQuestionsResponses.get(currentQuestionIndex), ";"));
            validateDoneButton();
        } else {
            mListView.setItemChecked(i, true);

            if (currentQuestionIndex <= mSkinQuizQuestions.size()) {
                userSkinQuizResponses.set(currentQuestionIndex, uid);
                userSkinQuizQuestionsResponses.get(currentQuestionIndex).clear();
                userSkinQuizQuestionsResponses.get(currentQuestionIndex).add(uid);
            }

            // Single-choice routing: at index 4, any answer but "17" ends the quiz; at index 0,
            // any answer but "1" may first ask about soft start mode; every other answer advances.
            if (currentQuestionIndex == 4 && !uid.equals(showLastSkinQuizStepForResponse)) {
                openResultActivity();
            } else if (currentQuestionIndex == 0 && !uid.equals("1")) {
                showSoftStartQuestionPopup();
            } else {
                loadNextQuestion();
            }
        }
    }

    private void loadNextQuestion() {
        currentQuestionIndex++;
        // The index is incremented before animating, so the slide-out listener loads the next
        // question.
        animateNextOrPrevious(1);
    }

    private void animateNextOrPrevious(final int direction) {
        mTouchBlackHoleView.disableTouch(true);

        // Past the last question there is nothing to slide in, so the quiz ends.
        if (currentQuestionIndex < mSkinQuizQuestions.size()) {
            mListView.setVerticalScrollBarEnabled(false);
            // Forward (1) slides the list left by its width and back (-1) slides it right. The
            // list is then placed on the opposite side, reloaded and slid back to 0. E.g. with
            // width 1080 going forward: out to -1080, jump to +1080, in to 0.
            mListView.animate().translationX(direction * -1 * mListView.getWidth()).setDuration(Constants.ANIMATION_SHORT).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animateBackground(direction);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    mListView.setVerticalScrollBarEnabled(true);
                    // The listener is cleared so it does not fire again when animateListView
                    // reuses the same ViewPropertyAnimator.
                    mListView.animate().setListener(null);

                    mListView.setTranslationX(direction * mListView.getWidth());

                    runLayoutAnimation(mListView, direction);
                    loadListViewAdapter();
                    animateListView();
                }
            });
        } else {
            openResultActivity();
        }
    }

    private void showSoftStartQuestionPopup() {
        // The dialog appears only when a device is connected and reports soft start mode enabled;
        // otherwise the quiz advances at once.
        if (VellaliaBluetoothGatt.isDeviceConnected()) {
            final VellaliaBluetoothGatt vellaliaBluetoothGatt = VellaliaBluetoothManager.getInstance().connectedDevice();

            if (vellaliaBluetoothGatt != null && vellaliaBluetoothGatt.getSoftStartModeEnabled()) {
                final SkinQuizQuestionActivity skinQuizQuestionActivity = this;

                // Setup and show alert dialog
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // The positive answer turns soft start mode off and then falls
                            // through, so both answers load the next question.
                            case DialogInterface.BUTTON_POSITIVE:
                                VellaliaBluetoothGatt vellaliaBluetoothGatt = VellaliaBluetoothManager.getInstance().connectedDevice();

                                if (vellaliaBluetoothGatt != null) {
                                    vellaliaBluetoothGatt.setSoftStartMode(false);
                                }

                            case DialogInterface.BUTTON_NEGATIVE:
                                skinQuizQuestionActivity.loadNextQuestion();
                                break;
                        }

                    }
                };

                // Show the dialog
                new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                        .setMessage(R.string.prompt_soft_start_question_popup)
                        .setPositiveButton(R.string.alert_dialog_yes, dialogClickListener)
                        .setNegativeButton(R.string.alert_dialog_no, dialogClickListener)
                        .show();
            } else {
                loadNextQuestion();
            }
        } else {
            loadNextQuestion();
        }
    }

    private void openResultActivity() {
        // Must run before the intent is built, since it also saves the user's answers through
        // DataManager.
        VellaliaRoutine vellaliaRoutine = getRoutineAfterSkinQuiz();

        HashMap<String, String> parameters = new HashMap<>();
        tagEvent("Skin Quiz Completed", parameters);

        Intent intent = new Intent(this, SkinQuizResultActivity.class);
        intent.putExtra(Constants.INTENT_EXTRA_SKIN_RESULT, false);
        // The result screen receives only the chosen routine's UID.
        intent.putExtra(Constants.INTENT_EXTRA_ROUTINE_UID, vellaliaRoutine.getUID());
        presentActivity(intent, false);

    }

    public void onClickSkipTheSkinQuiz(View view) {

        HashMap<String, String> parameters = new HashMap<>();
        // Reports the 0-based current question index as the number of completed steps.
        parameters.put("Steps Completed", currentQuestionIndex + "");
        tagEvent("Skin Quiz Skipped", parameters);

        startMainActivity();
    }

    private VellaliaRoutine getRoutineAfterSkinQuiz() {
        // The answers are saved even when the routine falls back to the default.
        DataManager.getInstance().updateUserSkinQuizResponses(userSkinQuizResponses);

        // Routine "5" is the fallback whenever the first answer is "1" or any of the second to
        // fourth questions is unanswered.
        if (userSkinQuizResponses.get(0).equals("1")
                || userSkinQuizResponses.get(1).equals("-1")
                || userSkinQuizResponses.get(2).equals("-1")
                || userSkinQuizResponses.get(3).equals("-1")
                )
            return VellaliaRoutine.findByUID("5");

        // The fifth answer selects the routine, e.g. "19" gives routine "1". Answer "17" instead
        // defers to the checkbox selections held in mListResult.
        switch (userSkinQuizResponses.get(4)) {
            case "17":
                // More than one checked response maps to routine "10". A single one maps by its
                // UID, and an unlisted UID breaks out to the default "5" below.
                if (mSkinQuizQuestionResponseListAdapter.mListResult.size() > 1) {
                    return VellaliaRoutine.findByUID("10");
                } else {
                    switch (mSkinQuizQuestionResponseListAdapter.mListResult.get(0)) {
                        case "26":
                            return VellaliaRoutine.findByUID("13");
                        case "27":
                            return VellaliaRoutine.findByUID("12");
                        case "28":
                            return VellaliaRoutine.findByUID("11");
                        case "29":
                            return VellaliaRoutine.findByUID("14");
                        case "30":
                            return VellaliaRoutine.findByUID("10");
                    }
                    break;
                }
            case "18":
                return VellaliaRoutine.findByUID("2");
            case "19":
                return VellaliaRoutine.findByUID("1");
            case "20":
                return VellaliaRoutine.findByUID("6");
            case "21":
                return VellaliaRoutine.findByUID("5");
            case "22":
                return VellaliaRoutine.findByUID("4");
            case "23":
                return VellaliaRoutine.findByUID("15");
            case "24":
                return VellaliaRoutine.findByUID("6");
            case "25":
                return VellaliaRoutine.findByUID("8");
        }

        return VellaliaRoutine.findByUID("5");
    }

    private void runLayoutAnimation(final ListView listView, int direction) {
        // Direction 1 makes rows enter from the right; any other value makes them enter from the
        // left.
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(listView.getContext(), direction == 1 ? R.anim.layout_animation_from_right : R.anim.layout_animation_from_left);

        listView.setLayoutAnimation(controller);
        listView.scheduleLayoutAnimation();
    }
}
