/*
 * Routes Android runtime permission requests for subclass activities. requestAppPermissions checks
 * every requested permission, then does one of three things: it reports success at once, asks the
 * system directly, or first shows a Snackbar rationale whose action makes the request. The
 * system's answer arrives in onRequestPermissionsResult, which folds all results into one verdict
 * and calls exactly one of the two abstract hooks with the original request code.
 */
package com.vellalia.app.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseIntArray;
import android.view.View;

public abstract class RuntimePermissionsActivity extends AppCompatActivity {

	/**
	 * Maps each request code to the string resource passed with it. It is created in onCreate, so
	 * requestAppPermissions must not run before that.
	 */
	public SparseIntArray mErrorString;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mErrorString = new SparseIntArray();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only when every
		// result is granted; for example, granted, denied, granted gives -1 and counts as denied.
		int permissionCheck = PackageManager.PERMISSION_GRANTED;
		for (int permission : grantResults) {
			permissionCheck = permissionCheck + permission;
		}

		// An empty results array, as when the request is interrupted, is treated as denied even
		// though the sum is 0.
		if ((grantResults.length > 0) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
			onPermissionsGranted(requestCode);
		} else {
			onPermissionsDenied(requestCode);
		}
	}

	public void requestAppPermissions(final String[] requestedPermissions, final int stringId, final int requestCode) {
		mErrorString.put(requestCode, stringId);

		int permissionCheck = PackageManager.PERMISSION_GRANTED;
		boolean shouldShowRequestPermissionRationale = false;
		for (String permission : requestedPermissions) {
			permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, permission);
			shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
		}

		// When every permission is already granted, no dialog appears and the granted hook runs
		// synchronously inside this call.
		if ((permissionCheck != PackageManager.PERMISSION_GRANTED)) {
			// If any single permission asks for a rationale, nothing is requested until the user
			// taps the indefinite Snackbar's action.
			if (shouldShowRequestPermissionRationale) {
				Snackbar.make(findViewById(android.R.id.content), stringId,
						Snackbar.LENGTH_INDEFINITE).setAction("GRANT", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityCompat.requestPermissions(RuntimePermissionsActivity.this, requestedPermissions,
								requestCode);
					}
				}).show();
			} else {
				ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
			}
		} else {
			onPermissionsGranted(requestCode);
		}
	}

	public abstract void onPermissionsGranted(int requestCode);

	public abstract void onPermissionsDenied(int requestCode);
}
