/*
 * Sends a user's custom routine to the brush through DataManager, then leads the user through a
 * chain of dialogs. validateThenSync checks connection, routine conflicts and memory, and may ask
 * about a replacement or a full memory index first. showSuccessSyncPopup runs after any sync and
 * leads to performPreActionAfterSync. That step may ask about soft start before
 * performActionAfterSync finishes the activity. The routine chosen in validateThenSync is kept in
 * a field that the later dialogs read, so that method must run first. Subclasses can override the
 * two perform methods to change the end of the chain.
 */
package com.vellalia.app.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.vellalia.app.R;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothManager;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.VellaliaBrushHead;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.models.UserCustomRoutine;

import java.util.HashMap;

public abstract class BaseRoutineSync extends BaseActivity {

    /**
     * Set only by validateThenSync. The dialog listeners and showSuccessSyncPopup dereference it,
     * so they throw if reached before validateThenSync.
     */
    private UserCustomRoutine _userCustomRoutine;

    /**
     * The "Routine Started" event is tagged before any check, so it is recorded even when a check
     * stops the sync.
     */
    public void validateThenSync(UserCustomRoutine userCustomRoutine, VellaliaBrushHead brush) {

        //--------- BEGIN: Tag analytics data
        _userCustomRoutine = userCustomRoutine;

        String name = _userCustomRoutine.getRoutine().getTitle();
        final HashMap<String, String> dimensions = new HashMap<>();
        dimensions.put("Source", "Routine Manager");
        dimensions.put("Name", name);
        tagEvent("Routine Started", dimensions);
        //--------- END: Tag analytics data

        // check if device is paired
        if (VellaliaBluetoothGatt.isDevicePaired()) {
            // check if device is connected
            if (!VellaliaBluetoothGatt.isDeviceConnected()) {
                showMessage(R.string.cant_sync_device_is_not_connected);
                return;
            }

            // check if user already has another routine assigned to this brush type
            VellaliaRoutine activeRoutine = DataManager.getInstance().findActiveRoutineFor(brush);
            // If the brush's active routine equals the chosen one, both prompts are skipped and it
            // is synced again. With no active routine, only the memory check applies; a different
            // active routine triggers the replace prompt.
            if (activeRoutine == null || !activeRoutine.equals(userCustomRoutine.getRoutine())) {
                if (activeRoutine != null) {
                    // show replace routine popup
                    showReplaceRoutinePopup(activeRoutine);
                    return;
                }
                if (DataManager.getInstance().isRoutineMemoryIndexFull()) {
                    // show memory index full popup
                    showFullMemoryIndexPopup();
                    return;
                }
            }
        }

        // sync routine
        DataManager.getInstance().synchronizeCustomRoutine(_userCustomRoutine);
        // show popup
        // don't finish activity here; actions will finish activity when completed on success popup
        showSuccessSyncPopup();
    }

    /**
     * Last step of the chain; subclasses override it to do something other than closing the
     * screen.
     */
    public void performActionAfterSync() {
        // finish activity
        finish();
    }

    /**
     * Middle step between the success popup and the final action.
     */
    public void performPreActionAfterSync() {
        showSoftStartQuestionPopup();
    }

    /**
     * If the device has disconnected, this returns without a dialog or a sync. Cancel leaves the
     * activity open with nothing synced.
     */
    public void showReplaceRoutinePopup(VellaliaRoutine activeRoutine){

        // check if device is still connected
        if (!VellaliaBluetoothGatt.isDeviceConnected()) {
            return;
        }

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        // sync routine
                        DataManager.getInstance().synchronizeCustomRoutine(_userCustomRoutine);

                        // show popup
                        // don't finish activity here; actions will finish activity when completed on success popup
                        showSuccessSyncPopup();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //Cancel button clicked
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        // The message is formatted with the title of the routine that would be replaced.
        builder.setMessage(getString(R.string.prompt_activating_this_routine_will_replace_your_s_routine, activeRoutine.getTitle()))
                .setPositiveButton(R.string.alert_dialog_yes, dialogClickListener)
                .setNegativeButton(R.string.alert_dialog_cancel, dialogClickListener).show();
    }

    /**
     * Like the replace prompt, Yes still syncs and goes on to the success popup; Cancel does
     * nothing.
     */
    public void showFullMemoryIndexPopup() {

        // check if device is still connected
        if (!VellaliaBluetoothGatt.isDeviceConnected()) {
            return;
        }

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        // sync routine
                        DataManager.getInstance().synchronizeCustomRoutine(_userCustomRoutine);

                        // show popup
                        // don't finish activity here; actions will finish activity when completed on success popup
                        showSuccessSyncPopup();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //Cancel button clicked
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setMessage(R.string.prompt_you_must_delete_a_routine_on_your_dashboard_to_activate_this_new_routine)
                .setPositiveButton(R.string.alert_dialog_yes, dialogClickListener)
                .setNegativeButton(R.string.alert_dialog_cancel, dialogClickListener).show();
    }

    /**
     * Both analytics events fire on every call, even when the popup itself is then skipped.
     */
    public void showSuccessSyncPopup() {
        //--------- BEGIN: Tag analytics data
        String name = _userCustomRoutine.getRoutine().getTitle();
        String ROUTINESELECTED = "skin quiz";
        tagHitEvent(ROUTINESELECTED, "select", "accept routine", new String[]{name});
        //--------- END: Tag analytics data

        //--------- BEGIN: Tag analytics data
        final HashMap<String, String> dimensions = new HashMap<>();
        dimensions.put("Source", "Routine Details");
        dimensions.put("Name", name);
        tagEvent("Routine Added", dimensions);
        //--------- END: Tag analytics data

        // get preferences, so we can use to update "do not show again" popup
        final SharedPreferences preferences = getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        // Defaults to true, so the popup shows until the user picks "don't show again".
        boolean successfulSyncPopup = preferences.getBoolean("show_success_sync_popup", true);

        // When disconnected or opted out, the chain continues with no popup.
        if (!VellaliaBluetoothGatt.isDeviceConnected() || !successfulSyncPopup) {
            // skip the popup and go on to the next step
            performPreActionAfterSync();
            return;
        }

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        performPreActionAfterSync();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // apply() saves asynchronously; the chain continues right away without
                        // waiting for the write.
                        editor.putBoolean("show_success_sync_popup", false);
                        editor.apply();
                        performPreActionAfterSync();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setMessage(R.string.success_sync_popup_message)
                .setPositiveButton(R.string.alert_dialog_ok, dialogClickListener)
                .setNegativeButton(R.string.alert_dialog_dont_show_again, dialogClickListener)
                .show();
    }

    /**
     * Asks only when a connected device reports soft start mode enabled; every other case, and
     * both answers, end in performActionAfterSync.
     */
    private void showSoftStartQuestionPopup() {

        if (!VellaliaBluetoothGatt.isDeviceConnected()) {
            performActionAfterSync();
            return;
        }

        // only ask soft start question for connected device
        VellaliaBluetoothGatt device = VellaliaBluetoothManager.getInstance().connectedDevice();
        if(device == null || !device.getSoftStartModeEnabled()) {
            performActionAfterSync();
            return;
        }

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // The device is fetched again on Yes because the connection may have
                        // changed while the dialog was open.
                        VellaliaBluetoothGatt device = VellaliaBluetoothManager.getInstance().connectedDevice();
                        if(device != null) {
                            device.setSoftStartMode(false);
                        }
                        // perform action
                        performActionAfterSync();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // perform action
                        performActionAfterSync();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setMessage(R.string.prompt_soft_start_question_popup)
                .setPositiveButton(R.string.alert_dialog_yes, dialogClickListener)
                .setNegativeButton(R.string.alert_dialog_no, dialogClickListener).show();
    }
}
