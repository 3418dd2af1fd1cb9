package com.vellalia.app.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.base.BaseRoutineSync;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.fragments.RoutineHeroFragment;
import com.vellalia.app.fragments.RoutineWalkthroughFragment;
import com.vellalia.app.fragments.WorksBestWithFragment;
import com.vellalia.app.models.UserCustomRoutine;
import com.vellalia.app.models.VellaliaBrushHead;
import com.vellalia.app.models.VellaliaRoutine;

/**
 * Shows one routine (INTENT_EXTRA_ROUTINE_UID): the skin quiz's recommendation, or a routine picked
 * from a list. Adopting it stores a custom routine with the chosen brush head and syncs it to the
 * brush. INTENT_EXTRA_SKIN_RESULT false (the quiz) goes on to the main screen afterwards; otherwise
 * the caller gets RESULT_OK.
 */
public class SkinQuizResultActivity extends BaseRoutineSync {

    private VellaliaRoutine vellaliaRoutine;
    private boolean isResultActivity;
    private WorksBestWithFragment mWorksBestWithFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isResultActivity = getIntent().getBooleanExtra(Constants.INTENT_EXTRA_SKIN_RESULT, true);
        vellaliaRoutine = VellaliaRoutine.findByUID(getIntent().getStringExtra(Constants.INTENT_EXTRA_ROUTINE_UID));
        if (vellaliaRoutine == null) {
            throw new RuntimeException("Trying to access a missing vellalia routine");
        }

        setContentView(R.layout.activity_skin_quiz_result);
        setTitle(isResultActivity ? vellaliaRoutine.getTitle() : getString(R.string.title_activity_skin_quiz_result));

        // The fragments read their routine in onResume, after this.
        FragmentManager fm = getSupportFragmentManager();
        ((RoutineHeroFragment) fm.findFragmentById(R.id.fragment_routine_hero)).vellaliaRoutine = vellaliaRoutine;
        ((RoutineWalkthroughFragment) fm.findFragmentById(R.id.fragment_routine_walkthrough)).vellaliaRoutine = vellaliaRoutine;
        mWorksBestWithFragment = (WorksBestWithFragment) fm.findFragmentById(R.id.fragment_works_best_with);
        mWorksBestWithFragment.vellaliaRoutine = vellaliaRoutine;

        tagScreenOpen("Routine - " + vellaliaRoutine.getTitle(), "routine");
    }

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }

    public void onClickAdoptRoutine(View view) {
        // The brush head picked in "works best with", else the routine's own
        VellaliaBrushHead brushHead = mWorksBestWithFragment.vellaliaBrushHead != null ? mWorksBestWithFragment.vellaliaBrushHead : vellaliaRoutine.getBrushHead();
        UserCustomRoutine userCustomRoutine = DataManager.getInstance().addCustomRoutine(brushHead, vellaliaRoutine);
        validateThenSync(userCustomRoutine, brushHead);
    }

    @Override
    public void performActionAfterSync() {
        if (isResultActivity) {
            resultOkActivity();
        } else {
            startMainActivity();
        }
    }
}
