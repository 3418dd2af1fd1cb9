/*
 * Shows one stored user selfie full screen. onCreate reads a selfie UID from the launching intent
 * and looks the selfie up. It then titles the screen with the selfie's day, loads its full image
 * into the preview, and turns off the add-selfie option of the embedded progress fragment. The
 * three prepare steps share the userSelfie field, so prepareData must run before prepareUI.
 */
package com.vellalia.app.activities;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.base.GlideApp;
import com.vellalia.app.fragments.MySelfieProgressFragment;
import com.vellalia.app.models.UserSelfie;

import java.io.File;

public class SelfiesActivity extends BaseActivity {

    /**
     * Set by prepareData, and non-null afterwards because a failed lookup throws instead of
     * returning.
     */
    UserSelfie userSelfie;

    @BindView(R.id.preview_imageView)
    ImageView preview_imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfies);

        // Order matters: prepareUI dereferences userSelfie, which only prepareData assigns.
        prepareData();
        prepareUI();
        prepareFragments();

    }

    public void prepareData() {

        String uid = getIntent().getStringExtra(Constants.INTENT_EXTRA_USER_SELFIE_UID);
        this.userSelfie = UserSelfie.findByUID(uid);
        if (this.userSelfie == null) {
            throw new RuntimeException("Trying to access a missing user selfie");
        }

    }

    public void prepareUI() {

        setTitle(this.userSelfie.selfieDay());

        // Without a full image file, the preview keeps whatever the layout gives it.
        if (this.userSelfie.fullImageExists()) {

            File file = new File(this.userSelfie.getImageAbsolutePath());

            GlideApp.with(this.preview_imageView.getContext())
                    .load(file)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.preview_imageView);
        }

    }

    public void prepareFragments() {

        // The fragment is looked up in this activity's layout and cast, so activity_selfies must
        // declare it with this id and type.
        MySelfieProgressFragment selfieProgressFragment = (MySelfieProgressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_my_selfie_progress);
        selfieProgressFragment.addSelfieAccessoryEnabled = false;
    }

    @Override
    public boolean isCloseButtonVisible() {
        return true;
    }

}
