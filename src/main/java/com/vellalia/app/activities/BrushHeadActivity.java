/*
 * Shows one user brush head, found by the UID in the launching Intent, and configures the routines
 * fragment embedded in its layout. onCreate runs prepareData first, which throws if the UID
 * matches nothing. prepareUI and prepareFragments then read the loaded userBrushHead. Finally the
 * screen open and a view event are tagged with the brush head's title. onClickManageBrushHead
 * passes the same UID on to ManageBrushHeadActivity.
 */
package com.vellalia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.fragments.MyRoutinesFragment;
import com.vellalia.app.models.VellaliaBrushHead;
import com.vellalia.app.models.UserBrushHead;
import com.vellalia.app.utils.FileHelper;

import java.util.HashMap;
import java.util.Map;

public class BrushHeadActivity extends BaseActivity {

  @BindView(R.id.background_container)
  RelativeLayout mBackgroundContainer;
  @BindView(R.id.gradient_background_image)
  ImageView mGradientBackgroundImage;
  @BindView(R.id.brush_head_title)
  TextView mBrushHeadTitle;
  @BindView(R.id.brush_head_image)
  ImageView mBrushHeadImage;

  ///============================================================================================
  // VARS
  ///============================================================================================

  private UserBrushHead userBrushHead;

  ///============================================================================================
  // LIFECYCLE
  ///============================================================================================

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_brush_head);
    prepareData();
    prepareUI();
    // Must follow setContentView, because the fragment it configures comes from the inflated
    // layout.
    prepareFragments();
    String brushHeadName = userBrushHead.getBrushHead().getTitle();
    tagScreenOpen("Brush Head - " + brushHeadName, "my account");
    // Event data sent with the view event; it holds the single key Brush Head Name, set to the
    // title.
    HashMap<String, String> data = new HashMap<>();
    data.put("Brush Head Name", brushHeadName);
    tagEvent("Manage Brush Head Viewed", data);
  }

  @Override
  public boolean isCloseButtonVisible() {
    return true;
  }

  ///============================================================================================
  // METHODS
  ///============================================================================================

  public void prepareData() {
    String uid = getIntent().getStringExtra(Constants.INTENT_EXTRA_USER_BRUSH_HEAD_UID);
    userBrushHead = UserBrushHead.findByUID(uid);
    if (userBrushHead == null) throw new RuntimeException("Trying to access a missing user brush head");

  }

  public void prepareUI() {
    VellaliaBrushHead brushHead = userBrushHead.getBrushHead();
    this.setTitle(brushHead.getTitle());
    mBrushHeadTitle.setText(brushHead.getTitle());
    mBrushHeadImage.setImageResource(FileHelper.getDrawable(brushHead.getImageURL()));

    // The gradient starts transparent and fades to full opacity after the short delay.
    mGradientBackgroundImage.setAlpha(0.f);
    mGradientBackgroundImage.animate()
        .alpha(1.f)
        .setStartDelay(Constants.ANIMATION_SHORT)
        .setDuration(Constants.ANIMATION_MEDIUM);
  }

  public void prepareFragments() {
    VellaliaBrushHead vellaliaBrushHead = userBrushHead.getBrushHead();
    FragmentManager fm = getSupportFragmentManager();
    // The fragment is looked up by its id in this activity's layout; if the layout lacks it, the
    // result is null and the next line throws.
    MyRoutinesFragment fragment = (MyRoutinesFragment) fm.findFragmentById(R.id.fragment_my_routines);
    // The brush head and the button flag are written directly into the fragment's fields once it
    // already exists.
    fragment.vellaliaBrushHead = vellaliaBrushHead;
    fragment.isAddNewRoutineButtonVisible = false;
  }

  ///============================================================================================
  // LISTENERS
  ///============================================================================================

  public void onClickManageBrushHead(View view) {
    Intent activity = new Intent(this, ManageBrushHeadActivity.class);
    // Passes the UID rather than the object, so the next screen loads the same UserBrushHead by
    // the same lookup used in prepareData.
    activity.putExtra(Constants.INTENT_EXTRA_USER_BRUSH_HEAD_UID, userBrushHead.getUID());
    presentActivity(activity, false);
  }
}
