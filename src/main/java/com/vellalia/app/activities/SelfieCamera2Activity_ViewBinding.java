/*
 * Binds eleven views of the selfie camera screen onto the target's fields in the constructor and
 * nulls all of them in unbind. The type of each view is checked except the shutter flash view. No
 * click listeners are attached, so this class keeps no view references of its own and unbind only
 * clears fields. Calling unbind twice throws.
 */
package com.vellalia.app.activities;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.vellalia.app.R;
import com.vellalia.app.widgets.AutoFitTextureView;

public class SelfieCamera2Activity_ViewBinding<T extends SelfieCamera2Activity> implements Unbinder {
  protected T target;

  public SelfieCamera2Activity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.cameraImageView = finder.findRequiredViewAsType(source, R.id.camera_image_view, "field 'cameraImageView'", ImageView.class);
    // The shutter flash view is taken as a plain View, with no cast.
    target.shutterFlashAnimation = finder.findRequiredView(source, R.id.shutter_flash_animation, "field 'shutterFlashAnimation'");
    target.footerControls = finder.findRequiredViewAsType(source, R.id.footer_controls, "field 'footerControls'", LinearLayout.class);
    target.footerControls2 = finder.findRequiredViewAsType(source, R.id.footer_controls2, "field 'footerControls2'", LinearLayout.class);
    // The buttons bound here receive no click listeners from this class.
    target.captureImageButton = finder.findRequiredViewAsType(source, R.id.capture_image_button, "field 'captureImageButton'", Button.class);
    target.cancelButton = finder.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", Button.class);
    target.doneButton = finder.findRequiredViewAsType(source, R.id.done_button, "field 'doneButton'", Button.class);
    target.closeButton = finder.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageButton.class);
    target.mPopupFirstSelfie = finder.findRequiredViewAsType(source, R.id.popup_first_selfie, "field 'mPopupFirstSelfie'", RelativeLayout.class);
    target.mClosePopupButton = finder.findRequiredViewAsType(source, R.id.close_popup_button, "field 'mClosePopupButton'", ImageButton.class);
    // The preview surface must be an AutoFitTextureView from the app's widgets package; any other
    // view type under this id fails the cast.
    target.mTextureView = finder.findRequiredViewAsType(source, R.id.texture, "field 'mTextureView'", AutoFitTextureView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target acts as the bound flag and is nulled last, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cameraImageView = null;
    target.shutterFlashAnimation = null;
    target.footerControls = null;
    target.footerControls2 = null;
    target.captureImageButton = null;
    target.cancelButton = null;
    target.doneButton = null;
    target.closeButton = null;
    target.mPopupFirstSelfie = null;
    target.mClosePopupButton = null;
    target.mTextureView = null;

    this.target = null;
  }
}
