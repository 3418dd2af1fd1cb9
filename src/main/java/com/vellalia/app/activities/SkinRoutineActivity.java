/*
 * Loads the user's routine by UID and hands it to two fragments: the hero shows its base routine
 * and the settings fragment edits its settings. Save writes every setting back, then validates and
 * syncs with the routine's own brush head. Removal waits on the confirm screen's result and only
 * then deletes the routine and closes.
 */
package com.vellalia.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.base.BaseRoutineSync;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.fragments.RoutineHeroFragment;
import com.vellalia.app.fragments.RoutineSettingsFragment;
import com.vellalia.app.models.UserCustomRoutine;
import com.vellalia.app.models.UserCustomRoutineSetting;

import java.util.Date;

/**
 * One of the user's routines (INTENT_EXTRA_USER_CUSTOM_ROUTINE_UID): its settings can be edited,
 * saved and synced to the brush, or the routine removed after ConfirmRemoveRoutineActivity
 * (request ROUTINE_REMOVE_REQUEST), which also removes it from the brush.
 */
public class SkinRoutineActivity extends BaseRoutineSync {

    /**
     * Never null after onCreate, which throws if the UID finds nothing.
     */
    private UserCustomRoutine userCustomRoutine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userCustomRoutine = UserCustomRoutine.findByUID(getIntent().getStringExtra(Constants.INTENT_EXTRA_USER_CUSTOM_ROUTINE_UID));
        if (userCustomRoutine == null) {
            throw new RuntimeException("Trying to access a missing user custom routine");
        }

        setContentView(R.layout.activity_skin_routine);
        setTitle(userCustomRoutine.getRoutine().getTitle());

        FragmentManager fm = getSupportFragmentManager();
        ((RoutineHeroFragment) fm.findFragmentById(R.id.fragment_routine_hero)).vellaliaRoutine = userCustomRoutine.getRoutine();
        // The settings list edits this routine's setting objects in place; save stores them.
        ((RoutineSettingsFragment) fm.findFragmentById(R.id.fragment_routine_settings)).userCustomRoutine = userCustomRoutine;

        tagScreenOpen("My Routine - " + userCustomRoutine.getRoutine().getTitle(), "routine");
    }

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }

    public void onClickSaveRoutine(View view) {
        // Each setting is flagged unsynchronized and stamped with the current time, then written,
        // before the sync starts; an empty settings list saves nothing but still syncs.
        for (UserCustomRoutineSetting setting : userCustomRoutine.getCustomSettings()) {
            setting.setSynchronized(false);
            setting.setUpdatedAt(new Date());
            UserCustomRoutineSetting.createOrUpdate(setting);
        }
        // Uses the brush head stored with the routine, not one chosen on this screen.
        validateThenSync(userCustomRoutine, userCustomRoutine.getBrushHead());
    }

    public void onClickRemoveRoutine(View view) {
        Intent intent = new Intent(this, ConfirmRemoveRoutineActivity.class);
        intent.putExtra(Constants.INTENT_EXTRA_USER_CUSTOM_ROUTINE_UID, userCustomRoutine.getUID());
        startActivityForResult(intent, Constants.ROUTINE_REMOVE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed removal for this request acts; a cancel or back from the confirm screen
        // leaves the routine.
        if (requestCode == Constants.ROUTINE_REMOVE_REQUEST && resultCode == Activity.RESULT_OK) {
            DataManager.getInstance().removeCustomRoutine(userCustomRoutine);
            // Closes because this screen's routine no longer exists.
            finish();
        }
    }
}
