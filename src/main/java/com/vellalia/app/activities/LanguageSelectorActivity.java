/*
 * Lets the user pick an app language from a list of codes and then applies it. onCreate loads the
 * codes from a string-array resource and builds the list. A row tap stores the chosen code and
 * re-runs validateDoneButton, so the submit button is enabled only after a choice. Submitting
 * shows an activity indicator and, 750 ms later, stores the new locale and restarts the app.
 * selectedLanguageCode is the state shared by the row listener, the validation and the submit
 * action.
 */
package com.vellalia.app.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.R;
import com.vellalia.app.adapters.LanguageSelectorAdapter;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.utils.LocaleManager;

import java.util.ArrayList;
import java.util.Arrays;

public class LanguageSelectorActivity extends BaseActivity {

    //----------------------------------------------------------------------------------------------
    // Fields
    //----------------------------------------------------------------------------------------------

    @BindView(R.id.language_selector_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.form_submit_button)
    Button mFormSubmitButton;

    /**
     * Positions reported by the adapter index into this list. The same list object is handed to
     * the adapter, so the two always agree.
     */
    ArrayList<String> languageCodes = new ArrayList<>();
    /**
     * Stays null until a row is tapped. No code here resets it to null afterwards.
     */
    String selectedLanguageCode = null;

    //----------------------------------------------------------------------------------------------
    // Lifecycle
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_language_selector);

        // prepareData must run first, because prepareRecycler passes languageCodes to the adapter.
        prepareData();
        prepareUI();
    }

    //----------------------------------------------------------------------------------------------
    // Data
    //----------------------------------------------------------------------------------------------

    public void prepareData() {
        // The codes are copied into a new ArrayList in the order the resource array lists them,
        // and that order is the order of the rows.
        languageCodes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Localizations)));
    }

    //----------------------------------------------------------------------------------------------
    // UI
    //----------------------------------------------------------------------------------------------

    public void prepareUI() {
        prepareRecycler();
        // Validating at setup leaves the button disabled until a row is tapped, because
        // selectedLanguageCode starts as null.
        validateDoneButton();
    }

    public void prepareRecycler() {
        // Declares that adapter changes do not change the list's own size. That holds here because
        // the code list is never modified after setup.
        mRecyclerView.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        final LanguageSelectorAdapter adapter = new LanguageSelectorAdapter(languageCodes, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter and maps directly to languageCodes, so the
                // stored value is the code shown on the tapped row.
                selectedLanguageCode = languageCodes.get(position);
                validateDoneButton();
            }
        });
        mRecyclerView.setAdapter(adapter);
        // With nested scrolling off, the list does not run its own nested scroll, so an enclosing
        // scrolling parent would move it as one piece.
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
    }

    public void validateDoneButton() {
        // The button can only go from disabled to enabled, because a selection is never cleared.
        if (selectedLanguageCode != null) {
            mFormSubmitButton.setEnabled(true);
        } else {
            mFormSubmitButton.setEnabled(false);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Actions
    //----------------------------------------------------------------------------------------------

    @OnClick(R.id.form_submit_button)
    public void onClickFormSubmitButton(View view) {
        final Activity activity = this;
        // The indicator is shown before the delay so it stays visible during the 750 ms wait.
        showActivityIndicator();
        // A Handler created on the UI thread posts to the main looper, so the locale change and
        // restart run on the UI thread after 750 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The locale is stored before the restart call, so that step has already happened
                // when the restart begins.
                LocaleManager.setNewLocale(activity, selectedLanguageCode);
                restartApplication(true);
            }
        }, 750);
    }

    //----------------------------------------------------------------------------------------------
    // Overrides
    //----------------------------------------------------------------------------------------------

    @Override
    protected boolean isCloseButtonVisible() {
        // Overrides the base hook to show a close button rather than a back button.
        return true;
    }

}
