/*
 * Assigns thirteen views from the receipt camera layout to fields of LoyaltyCameraReceiptActivity,
 * covering the preview, the controls, the popup and the texture view. Only the
 * upload-from-camera-roll button gets a click listener here, and it routes to
 * onClickUploadFromCameraRollButton. Every lookup is required, so a missing id fails while the
 * binding is being built. unbind nulls every field it set and detaches the single listener, and a
 * second call throws.
 */
package com.vellalia.app.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;
import com.vellalia.app.widgets.AutoFitTextureView;

public class LoyaltyCameraReceiptActivity_ViewBinding<T extends LoyaltyCameraReceiptActivity> implements Unbinder {
  protected T target;

  /**
   * Only this one view is retained, because it is the only view given a listener that unbind must
   * remove.
   */
  private View uploadFromCameraRollButtonView;

  public LoyaltyCameraReceiptActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.cameraImageView = finder.findRequiredViewAsType(source, R.id.camera_image_view, "field 'cameraImageView'", ImageView.class);
    // This uses a plain required lookup with no type, so the field receives the view as a generic
    // View.
    target.shutterFlashAnimation = finder.findRequiredView(source, R.id.shutter_flash_animation, "field 'shutterFlashAnimation'");
    target.footerControls = finder.findRequiredViewAsType(source, R.id.footer_controls, "field 'footerControls'", LinearLayout.class);
    target.footerControls2 = finder.findRequiredViewAsType(source, R.id.footer_controls2, "field 'footerControls2'", LinearLayout.class);
    target.captureImageButton = finder.findRequiredViewAsType(source, R.id.capture_image_button, "field 'captureImageButton'", Button.class);
    target.cancelButton = finder.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", ImageButton.class);
    target.doneButton = finder.findRequiredViewAsType(source, R.id.done_button, "field 'doneButton'", Button.class);
    target.closeButton = finder.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageButton.class);
    // The popup container and its close and retake buttons are only bound here. No listener is
    // attached to them in this binding.
    target.mPopupFirstSelfie = finder.findRequiredViewAsType(source, R.id.popup_first_selfie, "field 'mPopupFirstSelfie'", RelativeLayout.class);
    target.mClosePopupButton = finder.findRequiredViewAsType(source, R.id.close_popup_button, "field 'mClosePopupButton'", ImageButton.class);
    target.mRetakePhotoButton = finder.findRequiredViewAsType(source, R.id.retake_photo_button, "field 'mRetakePhotoButton'", Button.class);
    // The description names both the field and the click method, so a missing view is reported
    // against both.
    view = finder.findRequiredView(source, R.id.upload_from_camera_roll_button, "field 'mUploadFromCameraRollButton' and method 'onClickUploadFromCameraRollButton'");
    target.mUploadFromCameraRollButton = finder.castView(view, R.id.upload_from_camera_roll_button, "field 'mUploadFromCameraRollButton'", Button.class);
    uploadFromCameraRollButtonView = view;
    // Debouncing drops rapid repeat taps, so one burst of taps reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUploadFromCameraRollButton(p0);
      }
    });
    // This lookup comes after the listener is set. Every lookup is independent, so the order does
    // not change the result.
    target.mTextureView = finder.findRequiredViewAsType(source, R.id.texture, "field 'mTextureView'", AutoFitTextureView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind leaves target null when it finishes, so reaching this point with null means it
    // already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field assigned in the constructor is nulled here, so the binding keeps no reference to
    // those views after unbind.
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
    target.mRetakePhotoButton = null;
    target.mUploadFromCameraRollButton = null;
    target.mTextureView = null;

    // The listener is removed through the retained view, because the target's field was nulled
    // just above.
    uploadFromCameraRollButtonView.setOnClickListener(null);
    uploadFromCameraRollButtonView = null;

    this.target = null;
  }
}
