/*
 * Confirmation screen for deleting one of the user's brush heads. onCreate looks the brush head up
 * by the UID passed in the launching intent and shows its image. Delete removes it through
 * DataManager, records two analytics events, then shows a message whose OK button returns to the
 * main activity. Cancel and the back key both leave through resultCancelActivity. prepareData must
 * run before prepareUI, because the UI reads the brush head that prepareData looked up.
 */
package com.vellalia.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.VellaliaBrushHead;
import com.vellalia.app.models.UserBrushHead;
import com.vellalia.app.utils.FileHelper;

import java.util.HashMap;

/**
 * Asks the user to confirm the removal of a brush head.
 */
public class ConfirmRemoveBrushHeadActivity extends BaseActivity {

    @BindView(R.id.brush_head_image)
    ImageView mBrushHeadImage;
    private UserBrushHead userBrushHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_remove_brush_head);
        prepareData();
        prepareUI();

    }

    private void prepareData() {
        // The UID extra is required. When findByUID returns null, the activity stops here with an
        // exception instead of failing later in prepareUI or onClickDelete.
        userBrushHead = UserBrushHead.findByUID(getIntent().getStringExtra(Constants.INTENT_EXTRA_USER_BRUSH_HEAD_UID));
        if (userBrushHead == null) {
            throw new RuntimeException("Trying to access a missing user brush head");
        }
    }

    private void prepareUI() {
        VellaliaBrushHead vellaliaBrushHead = userBrushHead.getBrushHead();
        mBrushHeadImage.setImageResource(FileHelper.getDrawable(vellaliaBrushHead.getImageURL()));
    }

    @OnClick(R.id.delete_routine_button)
    public void onClickDelete(View view) {
        // The title is read before the removal call, so both analytics events use the name the
        // brush head had before it was removed.
        String brushHeadName = userBrushHead.getBrushHead().getTitle();
        DataManager.getInstance().removeUserBrushHead(userBrushHead);
        tagHitEvent("product shelf", "remove", "brush head", new String[]{brushHeadName});

        HashMap<String, String> params = new HashMap<>();
        params.put("Brush Head Name", brushHeadName);
        tagEvent("Attachment Deleted", params);

        // Navigation waits for the user to acknowledge the message. The dialog is dismissed before
        // the main activity starts.
        showMessage(R.string.routine_successfully_removed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startMainActivity();
            }
        });
    }

    @Override
    @OnClick(R.id.cancel_delete_routine_button)
    public void onClickCancel(View view) {
        resultCancelActivity();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same cancel path as the cancel button.
        onClickCancel(null);
    }

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }
}
