/*
 * Confirms and carries out removal of a user's custom routine, chosen by a UID passed in the
 * launching intent. onCreate loads the routine before building the screen, so prepareUI and the
 * click handlers can use userCustomRoutine without null checks. Pressing delete removes matching
 * routine entries from a paired and connected device, logs an analytics event, then finishes with
 * an OK result once the user dismisses the confirmation. Cancel and back both finish with a cancel
 * result.
 */
package com.vellalia.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothManager;
import com.vellalia.app.vellalia_manager.RoutineListData;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.models.UserCustomRoutine;
import com.vellalia.app.utils.FileHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfirmRemoveRoutineActivity extends BaseActivity {

    @BindView(R.id.confirmation_title)
    TextView mConfirmationTitle;
    @BindView(R.id.icon_routine)
    ImageView mIconRoutine;

    /**
     * Set once in prepareData and read by every later method without a null check.
     */
    private UserCustomRoutine userCustomRoutine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_remove_routine);
        prepareData();
        prepareUI();
    }

    private void prepareData() {
        String userCustomRoutineUid = getIntent().getStringExtra(Constants.INTENT_EXTRA_USER_CUSTOM_ROUTINE_UID);
        userCustomRoutine = UserCustomRoutine.findByUID(userCustomRoutineUid);
        // A missing or unknown UID stops the activity here, before prepareUI would dereference a
        // null routine.
        if (userCustomRoutine == null) {
            throw new RuntimeException("Trying to access a missing user custom routine");
        }
    }

    private void prepareUI() {
        VellaliaRoutine routine = userCustomRoutine.getRoutine();
        // The routine title fills the format argument of the confirmation string.
        String confirmationTitle = this.getResources().getString(R.string.title_confirm_remove_routine, routine.getTitle());
        mConfirmationTitle.setText(confirmationTitle);
        mIconRoutine.setImageResource(FileHelper.getDrawable(routine.getImageURL()));
    }

    @OnClick(R.id.delete_routine_button)
    public void onClickDelete(View view){

        VellaliaRoutine routine = userCustomRoutine.getRoutine();

        //Delete from device
        if (VellaliaBluetoothGatt.isDevicePaired()) {

            //Check if the device is connected
            VellaliaBluetoothGatt device = VellaliaBluetoothManager.getInstance().connectedDevice();
            // When a device is paired but not connected, the method returns early, so no event is
            // logged and the screen stays open. When no device is paired, this block is skipped
            // and the flow goes straight to the event and message.
            if (device == null) {
                showMessage(R.string.cant_sync_device_is_not_connected);
                return;
            }

            //Remove every matching routine stored on the device
            List<RoutineListData> listDevice = new ArrayList<>(VellaliaBluetoothGatt.getRoutineListData());
            // The loop walks a copy of the shared routine list, so changes made to that list
            // during removal don't affect which entries are visited.
            for (RoutineListData currentState : listDevice) {
                // Every device entry whose uid equals the routine's profile type is removed, not
                // just the first match.
                if (routine.getLilyProfileRoutineType().equals(currentState.getUid())) {
                    device.removeFromDevice(currentState);
                }
            }
        }

        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("Name", routine.getTitle());
        tagEvent("Routine Removed", eventData);

        //Show confirmation message
        showMessage(R.string.routine_successfully_removed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The OK result is set only after the user dismisses the success message.
                resultOkActivity();
            }
        });
    }

    @Override
    @OnClick(R.id.cancel_delete_routine_button)
    public void onClickCancel(View view){
        resultCancelActivity();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the cancel button; the null view is safe because onClickCancel never
        // reads it.
        onClickCancel(null);
    }

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }
}
