/*
 * Records a care routine chosen by the user from two embedded fragments, one for the routine and
 * one for the brush head. Each fragment's callback stores its choice as text and re-runs
 * validateDoneButton, so the log button is enabled only when both choices are set. onResume
 * rebuilds the screen each time it appears: the title shows today's date, the colours follow the
 * morning or evening period, and the gradient fades in. Tapping the button stores the log through
 * DataManager, sends an analytics event, and closes the screen once the confirmation dialog is
 * dismissed.
 */
package com.vellalia.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.fragments.SelectYourBrushHeadFragment;
import com.vellalia.app.fragments.SelectYourRoutineFragment;
import com.vellalia.app.interfaces.FragmentCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class LogRoutineActivity extends BaseActivity {

    //----------------------------------------------------------------------------------------------
    // Fields
    //----------------------------------------------------------------------------------------------

    @BindView(R.id.background_container)
    RelativeLayout mBackgroundContainer;
    @BindView(R.id.gradient_background_image)
    ImageView mGradientBackgroundImage;
    @BindView(R.id.log_routine_button)
    Button mLogRoutineButton;

    /**
     * Both fragments are taken from the layout rather than created here, so they exist only after
     * setContentView.
     */
    SelectYourRoutineFragment mSelectYourRoutineFragment;
    SelectYourBrushHeadFragment mSelectYourBrushHeadFragment;

    /**
     * Both selections start as null and are set only by the fragment callbacks.
     */
    String selectedRoutine;
    String selectedBrushHead;

    //----------------------------------------------------------------------------------------------
    // Lifecycle
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_log_routine);

        // This lookup must follow setContentView, or the fragment id would not be found. The cast
        // assumes the layout declares this fragment class.
        mSelectYourRoutineFragment = (SelectYourRoutineFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_select_your_routine);
        mSelectYourRoutineFragment.setFragmentCallback(new FragmentCallback() {
            @Override
            public void onSelect(Object object) {
                // The chosen object is stored as its toString text, and that text is what gets
                // logged and sent with the event.
                selectedRoutine = object.toString();
                validateDoneButton();
            }
        });

        mSelectYourBrushHeadFragment = (SelectYourBrushHeadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_select_your_brush_head);
        mSelectYourBrushHeadFragment.setFragmentCallback(new FragmentCallback() {
            @Override
            public void onSelect(Object object) {
                selectedBrushHead = object.toString();
                validateDoneButton();
            }
        });

        // Sent once per creation, unlike prepareUI, which runs on every resume.
        tagEvent("Log a Routine Started", new HashMap<>());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Running the setup on each resume refreshes the date, the period colours and the fade
        // when the user returns to the screen.
        prepareUI();
    }

    //----------------------------------------------------------------------------------------------
    // UI
    //----------------------------------------------------------------------------------------------

    public void prepareUI() {
        // The pattern gives the full month name, a two-digit day and a four-digit year, using the
        // device's default locale.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
        String title = simpleDateFormat.format(new Date());

        // The whole title is lowercased and then its first character is uppercased, so only the
        // month's first letter is capital. The pattern always produces text, so index 0 exists.
        StringBuilder sb = new StringBuilder(title.toLowerCase());
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        title = sb.toString();

        setTitle(title);

        // A single check sets both the background colour and the gradient image, so the two always
        // match the same period.
        final boolean morningPeriod = DataManager.getInstance().isMorningPeriod();

        final int backgroundColor = morningPeriod ? getResources().getColor(R.color.amColor) : getResources().getColor(R.color.pmColor);
        mBackgroundContainer.setBackgroundColor(backgroundColor);

        final int gradientBackground = morningPeriod ? R.drawable.gradient_top_orange_background : R.drawable.gradient_top_purple_background;
        mGradientBackgroundImage.setImageResource(gradientBackground);

        // The alpha is reset to 0 on every prepareUI call, so the fade replays on each resume. It
        // starts after one short interval, lasts two, and ends three short intervals after the
        // call.
        mGradientBackgroundImage.setAlpha(0.0f);
        final int fadeDelay = Constants.ANIMATION_SHORT;
        final int fadeDuration = fadeDelay * 2;
        mGradientBackgroundImage.animate().alpha(1.0f).setStartDelay(fadeDelay).setDuration(fadeDuration);

        // This runs on resume as well as from the callbacks, so the button's state is correct when
        // the screen comes back.
        validateDoneButton();
    }

    public void validateDoneButton() {
        // Both choices are required. A single one leaves the button disabled.
        if (selectedRoutine != null && selectedBrushHead != null) {
            mLogRoutineButton.setEnabled(true);
        } else {
            mLogRoutineButton.setEnabled(false);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Overrides
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }

    //----------------------------------------------------------------------------------------------
    // Actions
    //----------------------------------------------------------------------------------------------

    @OnClick(R.id.log_routine_button)
    public void onClickLogRoutine(View view) {
        // The button is enabled only when both values are non-null, so a tap reaches this point
        // with both selections set.
        DataManager.getInstance().manualLogRoutine(selectedRoutine, selectedBrushHead);

        final HashMap<String, String> parameters = new HashMap<>();
        parameters.put("Routine type", selectedRoutine);
        parameters.put("Brush Completed", selectedBrushHead);
        // The two event parameters carry the same strings that were passed to manualLogRoutine.
        tagEvent("Log a Routine Completed", parameters);

        showMessage(R.string.log_routine_successfully, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The screen closes only after the user dismisses the success message.
                dialog.dismiss();
                finish();
            }
        });
    }

}
