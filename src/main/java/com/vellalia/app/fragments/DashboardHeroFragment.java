/*
 * Shows the dashboard header for the current user: a greeting for the time of day, the cleanse,
 * day-streak and achievement counts, morning or evening colours, and a round avatar. prepareData
 * loads the user from the DataManager singleton into currentUser, and prepareUI and updateUI read
 * that field to fill the bound views. Broadcasts received between onStart and onStop reload or
 * redraw those views. A bottom sheet lets the user replace or delete the avatar, and
 * onActivityResult passes the chosen image path to DataManager. When the user is flagged as
 * needing a first selfie, prepareUI opens the selfie camera at once.
 */
package com.vellalia.app.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.media.ExifInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.activities.LogRoutineActivity;
import com.vellalia.app.activities.SelfieCamera2Activity;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.base.GlideApp;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.User;
import com.vellalia.app.utils.FileHelper;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class DashboardHeroFragment extends BaseFragment {

    private static final String TAG = DashboardHeroFragment.class.getSimpleName();

    /**
     * Cached user record that every UI method reads without a null check; it is replaced whenever
     * DataManager returns a user, after a photo update, a photo delete or a userDataUpdated
     * broadcast.
     */
    private User                    currentUser;
    /**
     * Read from the user only in prepareUI and sent as an extra with every camera launch,
     * including later launches from the bottom sheet; it is false until prepareUI runs.
     */
    private Boolean isFirstSelfie               = false ;
    /**
     * These views are assigned by DashboardHeroFragment_ViewBinding and set back to null by its
     * unbind, so they must not be used after unbinding.
     */
    @BindView(R.id.background_container)        RelativeLayout  mBackgroundContainer;
    @BindView(R.id.gradient_background_image)   ImageView       mGradientBackgroundImage;
    @BindView(R.id.small_plus_image)            ImageView       mSmallPlusImage;
    @BindView(R.id.tintable_image_000)          ImageView       mTintableImage000;
    @BindView(R.id.tintable_image_001)          ImageView       mTintableImage001;
    @BindView(R.id.tintable_image_002)          ImageView       mTintableImage002;
    @BindView(R.id.welcome_message)             TextView        mWelcomeMessage;
    @BindView(R.id.cleanses_number)             TextView        mCleansesNumber;
    @BindView(R.id.day_streak_number)           TextView        mDayStreakNumber;
    @BindView(R.id.achievements_number)         TextView        mAchievementsNumber;
    @BindView(R.id.avatar_photo)                ImageView       mAvatarPhoto;
    @BindView(R.id.log_my_cleanse_button)       Button          mLogMyCleanseButton;


    @Override
    protected int layoutResource() { return R.layout.fragment_dashboard_hero; }

    /**
     * Receivers are registered here and removed in onStop, so updates arrive only while the
     * fragment is started; the two calls must stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.registerNotifications();
    }
    @Override
    public void onStop() {
        super.onStop();
        this.unregisterNotifications();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // CAMERA_REQUEST: selfie camera, GALLERY_REQUEST: photo library
        if (requestCode == Constants.CAMERA_REQUEST || requestCode == Constants.GALLERY_REQUEST)
        {
            // A cancelled pick or a null result Intent leaves the stored photo unchanged.
            if (null != data && resultCode == Activity.RESULT_OK) {
                try {
                    Uri imgSelected = data.getData();
                    // FileHelper turns the content Uri into a filesystem path; a null path makes
                    // requireNonNull throw NullPointerException, which this IOException catch does
                    // not handle.
                    File imageFile = new File(Objects.requireNonNull(FileHelper.getRealPathFromURI(imgSelected)));
                    // Creating the ExifInterface reads the file and can throw IOException, which
                    // ends in the catch below with a short error toast.
                    ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    // DataManager stores the absolute path and returns the updated user, which
                    // replaces the cached one; this method does not redraw the avatar itself, that
                    // happens on the next updateUI or selfPictureFill call.
                    currentUser = DataManager.getInstance().updateUserPhoto(imageFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // ################################################################################################
    // BaseFragment Methods
    // ################################################################################################

    @Override
    public void prepareData()
    {
        // Every other method dereferences currentUser directly, so a missing user fails here with
        // a RuntimeException rather than somewhere later.
        currentUser = DataManager.getInstance().getCurrentUser();
        if (null == currentUser)
            throw new RuntimeException("Trying to access a missing user");
    }

    @Override
    public void prepareUI()
    {

        // The views are filled first, so the gradient already holds its morning or evening
        // drawable when it fades in.
        this.updateUI();
        // The gradient starts invisible and fades to full alpha after an ANIMATION_SHORT delay
        // over ANIMATION_MEDIUM; a ViewPropertyAnimator starts on its own without a start() call.
        mGradientBackgroundImage.setAlpha(0);
        mGradientBackgroundImage.animate()
                .alpha(1.0f)
                .setStartDelay(Constants.ANIMATION_SHORT)
                .setDuration(Constants.ANIMATION_MEDIUM);

        isFirstSelfie =currentUser.getNeedAskForFirstSelfie();
        // updateUserCustomAttribute runs before the camera opens, and the value read into
        // isFirstSelfie stays with this instance, so later camera launches from the bottom sheet
        // carry it as well.
        if(isFirstSelfie){
            DataManager.getInstance().updateUserCustomAttribute();
            openCamPhoto();
        }
    }

    /**
     * Redraws every user-dependent view from currentUser and the DataManager period; the broadcast
     * receivers call it repeatedly.
     */
    public void updateUI()
    {
        final boolean isMorning = DataManager.getInstance().isMorningPeriod();
        final String userFirstName = currentUser.getFirstName();
        final String periodMessage = DataManager.getInstance().getPeriodMessage();
        // With period message P and first name N the text is "P, N"; a null or empty first name
        // gives P alone.
        final String welcomeString = (null != userFirstName && !userFirstName.isEmpty()) ? String.format("%1$s, %2$s", periodMessage, userFirstName) : periodMessage;
        mWelcomeMessage.setText(welcomeString);
        mCleansesNumber.setText(String.valueOf(currentUser.getCleansesNumber()));
        mDayStreakNumber.setText(String.valueOf(currentUser.getDayStreakNumber()));
        // The achievement count is the size of the list, so getAchievements must return a non-null
        // list.
        mAchievementsNumber.setText(String.valueOf(currentUser.getAchievements().size()));
        // periodColorId holds the resolved colour value, not a resource id, and serves both as the
        // background colour and as the tint below; Resources.getColor with a Theme argument needs
        // API level 23 or higher.
        int periodColorId = getResources().getColor(isMorning ? R.color.amColor : R.color.pmColor, null);
        mBackgroundContainer.setBackgroundColor(periodColorId);
        mGradientBackgroundImage.setImageResource(isMorning ? R.drawable.dashboard_hero_background : R.drawable.dashboard_hero_background_pm);
        mSmallPlusImage.setImageResource(isMorning ? R.drawable.button_small_plus : R.drawable.button_small_plus_pm);
        // Each of the three tintable images takes the same period colour through a colour filter.
        mTintableImage000.setColorFilter(periodColorId);
        mTintableImage001.setColorFilter(periodColorId);
        mTintableImage002.setColorFilter(periodColorId);

        selfPictureFill();
    }


    // ################################################################################################
    // OnClickListeners Methods

    @OnClick(R.id.log_my_cleanse_button)
    public void onClickLogMyCleanse(View caller) {
        this.pushActivity(new Intent(getActivity(), LogRoutineActivity.class), false);
    }
    @OnClick(R.id.media_picker_button)
    public void onClickMediaPickerButton(View caller)
    {
        LinearLayout photoLibraryLayout;
        LinearLayout cameraLayout;
        LinearLayout cancelLayout;

        // requireNonNull throws if the click arrives while the fragment is detached; once it
        // passes, the getActivity call below returns the same activity.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Objects.requireNonNull(getActivity()));

        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.fragment_media_picker_bottom_sheet, null);
        photoLibraryLayout = (LinearLayout) sheetView.findViewById(R.id.fragment_bottom_sheet_photo_library);
        photoLibraryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLibraryPhoto();
                bottomSheetDialog.dismiss();
            }
        });
        // The photo-library row is hidden, so the sheet offers only camera, delete and cancel;
        // openLibraryPhoto runs only from this row's listener.
        photoLibraryLayout.setVisibility(View.GONE);
        cameraLayout = (LinearLayout) sheetView.findViewById(R.id.fragment_bottom_sheet_take_a_photo);
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamPhoto();
                bottomSheetDialog.dismiss();
            }
        });
        cancelLayout = (LinearLayout) sheetView.findViewById(R.id.fragment_bottom_sheet_cancel);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        LinearLayout deletePhotoLayout = (LinearLayout) sheetView.findViewById(R.id.fragment_bottom_sheet_delete);
        deletePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // deleteUserPhoto returns the updated user, which replaces the cached one before
               // selfPictureFill redraws the avatar from it.
               currentUser = DataManager.getInstance().deleteUserPhoto();
                bottomSheetDialog.dismiss();
                selfPictureFill();
            }
        });

        // The delete row is hidden only for a null URL; an empty URL still shows it, although
        // selfPictureFill treats empty as having no picture.
        if (null == currentUser.getPictureURL())
            deletePhotoLayout.setVisibility(View.GONE);

        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
    }
    public void openLibraryPhoto()
    {
        // Request code GALLERY_REQUEST leads to the photo-library branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.startActivityForResult(intent, Constants.GALLERY_REQUEST);
    }
    /**
     * Request code CAMERA_REQUEST leads to the camera branch of onActivityResult.
     */
    public void openCamPhoto()
    {
        Intent intent = new Intent(getActivity(), SelfieCamera2Activity.class);
        // The flag tells SelfieCamera2Activity whether this launch is the first-selfie prompt.
        intent.putExtra(Constants.INTENT_EXTRA_FIRST_SELFIE, isFirstSelfie);
        this.startActivityForResult(intent, Constants.CAMERA_REQUEST);
    }

    // ################################################################################################
    // CUSTOM METHODS

    private void selfPictureFill()
    {
        // Picks one of three sources in order: the placeholder when the URL is null or empty, the
        // local file at getPictureAbsolutePath when it exists, and otherwise the URL itself; each
        // load uses a cross-fade, a circle crop and the placeholder while loading.
        if (null == currentUser.getPictureURL() || currentUser.getPictureURL().isEmpty()) {
            GlideApp.with(mAvatarPhoto.getContext())
                    .load(R.drawable.placeholder_profile_photo)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.placeholder_profile_photo)
                    .into(mAvatarPhoto);
        }
        else {
            // When a local copy exists it is loaded instead of the URL.
            File file = new File(currentUser.getPictureAbsolutePath());
            if (file.exists()) {
                GlideApp.with(mAvatarPhoto.getContext())
                        .load(file)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.placeholder_profile_photo)
                        .into(mAvatarPhoto);
            }
            else {
                GlideApp.with(mAvatarPhoto.getContext())
                        .load(currentUser.getPictureURL())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.placeholder_profile_photo)
                        .into(mAvatarPhoto);
            }
        }
    }

    private void registerNotifications()
    {
        // getActivity is null while detached, and registration is then skipped;
        // unregisterNotifications performs the same check.
        FragmentActivity parentActivity = getActivity();
        if (null != parentActivity) {
            // The filter action strings must match exactly the actions of the Intents that senders
            // broadcast through LocalBroadcastManager.
            LocalBroadcastManager.getInstance(parentActivity).registerReceiver(userDataUpdated,             new IntentFilter("userDataUpdated"));
            LocalBroadcastManager.getInstance(parentActivity).registerReceiver(vellaliaBluetoothGattSync, new IntentFilter("vellaliaBluetoothGattSync"));
        }
    }
    private void unregisterNotifications()
    {
        FragmentActivity parentActivity = getActivity();
        if (null != parentActivity) {
            LocalBroadcastManager.getInstance(parentActivity).unregisterReceiver(userDataUpdated);
            LocalBroadcastManager.getInstance(parentActivity).unregisterReceiver(vellaliaBluetoothGattSync);
        }
    }

    // ################################################################################################
    // NOTIFICATION RECEIVERS

    private BroadcastReceiver userDataUpdated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // viewDidLoad keeps the receiver from touching views that are not bound yet; this
            // receiver reloads the user first, so a user who is gone by then makes prepareData
            // throw.
            if (viewDidLoad) {
                prepareData();
                updateUI();
            }
        }
    };
    private BroadcastReceiver vellaliaBluetoothGattSync = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A sync only redraws from the cached currentUser and does not reload it from
            // DataManager.
            if (viewDidLoad)
                 updateUI();
        }
    };
}
