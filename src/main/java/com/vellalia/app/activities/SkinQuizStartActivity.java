/*
 * Prefills the name field with the current user's first name. Starting requires a non-blank name,
 * which is stored through DataManager before the question screen opens, and both start and skip
 * send a tagged event.
 */
package com.vellalia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.data_managers.DataManager;

import java.util.HashMap;

/**
 * First screen of the skin quiz: asks the user's name (the questions address the user by it),
 * then opens the questions. Skipping goes to the main screen.
 */
public class SkinQuizStartActivity extends BaseActivity {

    private EditText mNameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_quiz_start);
        setTitle(R.string.title_activity_skin_quiz_start);

        mNameEditText = (EditText) findViewById(R.id.skin_quiz_name_editText);
        mNameEditText.setText(DataManager.getInstance().getCurrentUser().getFirstName());

        tagScreenOpen("Skin Quiz Start", "assistance page");
    }

    @Override
    protected boolean isBackButtonVisible() {
        // Shows the back arrow only when the caller set INTENT_EXTRA_ENABLE_BACK_BUTTON true;
        // without the extra it stays hidden.
        return getIntent().getBooleanExtra(Constants.INTENT_EXTRA_ENABLE_BACK_BUTTON, false);
    }

    public void onClickStartSkinQuiz(View view) {
        // Trimmed first, so input of only spaces counts as empty and is refused.
        String name = mNameEditText.getText().toString().trim();
        if (name.isEmpty()) {
            showMessage(R.string.skin_quiz_name_required);
            return;
        }
        // Stored before the next screen is presented, so it is in place when the questions open.
        DataManager.getInstance().setNameFromSkinQuiz(name);

        tagEvent("Skin Quiz Started", new HashMap<String, String>());
        presentActivity(new Intent(this, SkinQuizQuestionActivity.class), false);
    }

    public void onClickSkipTheSkinQuiz(View view) {
        tagEvent("Skin Quiz Skipped", new HashMap<String, String>());
        startMainActivity();
    }
}
