/*
 * Confirmation screen for removing the connected device. onCreate fills the title with the device
 * name and shows a fixed device image. The delete button removes the device through DataManager,
 * then shows a message whose OK button returns to the main activity. The title and image are
 * written to bound views, so setContentView must come before those calls.
 */
package com.vellalia.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;
import com.vellalia.app.data_managers.DataManager;

public class ConfirmRemoveDeviceActivity extends BaseActivity {

    @BindView(R.id.confirmation_title)
    TextView mConfirmationTitle;
    @BindView(R.id.confirmation_image)
    ImageView mConfirmationImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_remove_device);
        // show the device name in the confirmation title
        String title = getResources().getString(R.string.title_confirm_remove_device, VellaliaBluetoothGatt.getDeviceName());
        // The device name is passed as the format argument of the title string resource, so the
        // resource decides where the name appears.
        mConfirmationTitle.setText(title);
        // The image is a fixed drawable and is not chosen per device.
        mConfirmationImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.device_000));
    }

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }

    @OnClick(R.id.delete_button)
    public void onClickDeleteButton(View view) {
        // remove the connected device, then return to the main screen
        DataManager.getInstance().removeConnectedDevice();

        // Nothing leaves this screen until the user dismisses the message.
        showMessage(R.string.device_successfully_removed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startMainActivity();
            }
        });
    }

}
