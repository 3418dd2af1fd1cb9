/*
 * Shows the current user's selfies in a horizontal list, led by an add-selfie tile when
 * addSelfieAccessoryEnabled is true. prepareData rebuilds userSelfies from DataManager, and
 * prepareUI wraps that list in a new adapter. A tap either launches the camera or opens a selfie,
 * and a long press offers deletion through a bottom sheet. Camera results arrive in
 * onActivityResult, which stores the new selfie through DataManager. Between onStart and onStop, a
 * local broadcast about selfie updates reruns prepareData and prepareUI once viewDidLoad is true.
 */
package com.vellalia.app.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.support.media.ExifInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.activities.SelfieCamera2Activity;
import com.vellalia.app.activities.SelfiesActivity;
import com.vellalia.app.adapters.MySelfieProgressAdapter;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.interfaces.OnItemLongClickListener;
import com.vellalia.app.models.User;
import com.vellalia.app.models.UserSelfie;
import com.vellalia.app.utils.FileHelper;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class MySelfieProgressFragment extends BaseFragment {

    List<UserSelfie> userSelfies;
    /**
     * When true, index 0 of userSelfies is a placeholder tile, so every real selfie sits one
     * position later. When false, the title is hidden and an empty list closes the activity.
     */
    public boolean addSelfieAccessoryEnabled = true;

    @BindView(R.id.fragment_title)
    TextView mFragmentTitle;
    @BindView(R.id.my_selfie_progress_recyclerView)
    RecyclerView mRecyclerView;

    @Override
    public void onStart() {
        super.onStart();
        registerNotifications();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterNotifications();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles both CAMERA_ACHIEVEMENTS_REQUEST and GALLERY_REQUEST, though only
        // CAMERA_ACHIEVEMENTS_REQUEST is started in this class. A null data or a
        // result other than RESULT_OK is ignored.
        if (requestCode == Constants.CAMERA_ACHIEVEMENTS_REQUEST || requestCode == Constants.GALLERY_REQUEST) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri mImageUri = data.getData();

                        // FileHelper must resolve the URI to a file path. A null path throws
                        // NullPointerException, which the IOException handler below does not
                        // catch.
                        File selfieFile = new File(Objects.requireNonNull(FileHelper.getRealPathFromURI(mImageUri)));

                        ExifInterface exif = new ExifInterface(selfieFile.getAbsolutePath());
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                        // The selfie is stamped with the current time, not the photo's own date.
                        UserSelfie userSelfie = new UserSelfie(selfieFile.getAbsolutePath(), new Date());
                        DataManager.getInstance().addUserSelfie(userSelfie);

                        tagEvent("Achievements Selfie Added", new HashMap<>());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Reading the image's EXIF data can fail with IOException; the user then
                        // sees a generic error toast and no selfie is stored.
                        Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            //else user canceled the photo so do nothing
        }
    }

    @Override
    public void prepareData() {
        userSelfies = new ArrayList<>();

        if (addSelfieAccessoryEnabled) {
            // Placeholder entry that takes position 0, which the click handlers below treat as the
            // add-selfie tile.
            userSelfies.add(new UserSelfie("-1"));
        } else {
            mFragmentTitle.setVisibility(View.GONE);
        }

        User currentUser = DataManager.getInstance().getCurrentUser();
        if (currentUser == null) throw new RuntimeException("Trying to access a missing user");

        // Selfies are appended in the reverse of the user's stored order. For stored [A, B, C]
        // with the tile enabled, the list becomes [tile, C, B, A], so position 2 is B.
        userSelfies.addAll(Lists.reverse(currentUser.getSelfies()));

        // With no tile and no selfies there is nothing to show, so the hosting activity is closed.
        if (addSelfieAccessoryEnabled == false && userSelfies.size() == 0) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void prepareUI() {
        prepareRecycler();
    }

    public void prepareRecycler() {
        // Configure RecyclerView
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        MySelfieProgressAdapter adapter = new MySelfieProgressAdapter(userSelfies, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 opens the camera only when the tile is present; otherwise position 0
                // is a real selfie.
                if (position == 0 && addSelfieAccessoryEnabled) {
                    //take a photo
                    Intent intent = new Intent(getActivity(), SelfieCamera2Activity.class);
                    // Started for a result so that onActivityResult receives the captured image
                    // under CAMERA_ACHIEVEMENTS_REQUEST.
                    startActivityForResult(intent, Constants.CAMERA_ACHIEVEMENTS_REQUEST);
                } else {
                    UserSelfie userSelfie = userSelfies.get(position);
                    Intent intent = new Intent(getActivity(), SelfiesActivity.class);
                    intent.putExtra(Constants.INTENT_EXTRA_USER_SELFIE_UID, userSelfie.getUID());
                    presentActivity(intent, false);

                    // Without the tile, the current activity closes as soon as the selfie screen
                    // opens, and overridePendingTransition(0, 0) removes its closing animation.
                    if (!addSelfieAccessoryEnabled) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    }
                }
            }
        }, new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // A long press on the add-selfie tile does nothing; only real selfies can be
                // deleted.
                if (position == 0 && addSelfieAccessoryEnabled) {
                    return;
                }

                UserSelfie userSelfie = userSelfies.get(position);
                showBottomSheetDialog(userSelfie);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Shows a bottom sheet with cancel and delete rows for one selfie. Delete removes the selfie
     * through DataManager, logs the event, rebuilds the list and adapter right away, then closes
     * the sheet.
     */
    public void showBottomSheetDialog(UserSelfie userSelfie) {
        // requireNonNull throws at once if the fragment is no longer attached to an activity.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Objects.requireNonNull(getActivity()));
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_remove_selfie_bottom_sheet, null);

        LinearLayout cancelButton = view.findViewById(R.id.fragment_bottom_sheet_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        LinearLayout deleteButton = view.findViewById(R.id.fragment_bottom_sheet_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DataManager.getInstance().removeUserSelfie(userSelfie);

                tagEvent("Achievements Selfie Deleted", new HashMap<>());

                prepareData();
                prepareUI();

                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_my_selfie_progress;
    }

    private void registerNotifications() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).registerReceiver(userSelfiesDataUpdated, new IntentFilter("userSelfiesDataUpdated"));
        }
    }

    private void unregisterNotifications() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(userSelfiesDataUpdated);
        }
    }

    private BroadcastReceiver userSelfiesDataUpdated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The reload waits for viewDidLoad because prepareData and prepareUI both use bound
            // views.
            if (viewDidLoad) {
                prepareData();
                prepareUI();
            }
        }
    };
}
