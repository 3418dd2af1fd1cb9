/*
 * Confirms and performs a reset of a user's brush head settings, with the brush head chosen by a
 * UID in the launching intent. onCreate loads the record before building the screen, which shows
 * only the brush head image. Delete asks DataManager to reset the record and logs an analytics
 * event. After the user dismisses the confirmation, it starts the main activity instead of
 * returning a result. Cancel and back finish with a cancel result.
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

public class ConfirmResetBrushHeadActivity extends BaseActivity {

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
        String userBrushHeadUid = getIntent().getStringExtra(Constants.INTENT_EXTRA_USER_BRUSH_HEAD_UID);
        userBrushHead = UserBrushHead.findByUID(userBrushHeadUid);
        // A missing or unknown UID stops the activity here, before prepareUI would dereference a
        // null record.
        if (userBrushHead == null) {
            throw new RuntimeException("Trying to access a missing user brush head");
        }
    }

    private void prepareUI() {
        VellaliaBrushHead brushHead = userBrushHead.getBrushHead();
        mBrushHeadImage.setImageResource(FileHelper.getDrawable(brushHead.getImageURL()));
    }

    @OnClick(R.id.delete_routine_button)
    public void onClickDelete(View view){

        // The title is read before resetUserBrushHead runs, so the event reports the name as it
        // was before the reset.
        String brushHeadName = userBrushHead.getBrushHead().getTitle();

        DataManager.getInstance().resetUserBrushHead(userBrushHead);

        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("Brush Head Name", brushHeadName);
        tagEvent("Attachment Settings Reset", eventData);


        //Show confirmation message
        showMessage(R.string.routine_successfully_removed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The dialog is dismissed first, then the main activity is started.
                startMainActivity();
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
        // Back behaves like the cancel button; onClickCancel ignores the null view.
        onClickCancel(null);
    }

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }
}
