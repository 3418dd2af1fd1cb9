/*
 * Lets the current user view and edit their first name, last name, title, gender and birthday, and
 * change or remove their profile photo. onCreate loads the user from the DataManager singleton and
 * fills the form. Each text change, gender click or date pick then calls
 * validateFormSubmitButtonState, which enables Save only when a form value differs from the stored
 * user. Saving re-reads the user, copies the trimmed form values into it, passes it to
 * DataManager.didUpdateAccountInformation and redraws the form. Photo changes arrive through
 * onActivityResult or the delete option; both replace currentUser with the user DataManager
 * returns, and the avatar is then redrawn from it.
 */
package com.vellalia.app.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.media.ExifInterface;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.base.GlideApp;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.User;
import com.vellalia.app.utils.FileHelper;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public class AccountInformationActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

	// --- Account information FORM element fields --- //
	@BindView(R.id.form_first_name_field)
	AutoCompleteTextView formFirstNameField;

	@BindView(R.id.form_last_name_field)
	AutoCompleteTextView formLastNameField;

	@BindView(R.id.form_title_name_field)
	AutoCompleteTextView formTitleNameField;

	@BindView(R.id.form_day_of_birth_date_field)
	AutoCompleteTextView formDayOfBirthDateField;

	@BindView(R.id.form_month_of_birth_date_field)
	AutoCompleteTextView formMonthOfBirthDateField;

	@BindView(R.id.form_year_of_birth_date_field)
	AutoCompleteTextView formYearOfBirthDateField;

	@BindView(R.id.form_gender_male_check_button)
	AppCompatRadioButton formGenderMaleCheckButton;

	@BindView(R.id.form_gender_female_check_button)
	AppCompatRadioButton formGenderFemaleCheckButton;

	@BindView(R.id.form_submit_button)
	Button formSubmitButton;

	@BindView(R.id.user_name_textview)
	TextView mUserNameTextView;
	@BindView(R.id.avatar_photo)
	ImageView mAvatarPhoto;
	@BindView(R.id.small_plus_image)
	ImageView mSmallPlusImage;

	/**
	 * Working copy of the user. It is replaced after each photo change and on save, and every
	 * method after prepareData assumes it is non-null.
	 */
	private User currentUser;
	/**
	 * Birthday chosen in the form but not yet saved. It starts as the stored birthday, or null,
	 * and is written to the user only on submit.
	 */
	private Date updatedBirthday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_information);

		prepareData();
		prepareUI();

		tagScreenOpen("Account Information", "my account");
	}

	// ===============================================
	// CAMERA:
	// ===============================================

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, and Android delivers activity results before onResume, so a photo
		// just taken or picked is already in currentUser when the avatar is redrawn here.
		selfPictureFill();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the two photo request codes with RESULT_OK and a data intent are handled; a
		// cancelled pick comes back with a different result code and is ignored.
		if ((requestCode == Constants.CAMERA_REQUEST || requestCode == Constants.GALLERY_REQUEST) && data!= null &&  resultCode == RESULT_OK) {
			try {
				Uri selectedImage = data.getData();
				// The content URI is turned into a file path; a null path makes requireNonNull
				// throw NullPointerException before any photo update.
				File imageFile = new File(Objects.requireNonNull(FileHelper.getRealPathFromURI(selectedImage)));
				ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
				exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

				// DataManager returns the updated user, which replaces currentUser so that
				// selfPictureFill in onResume shows the new photo.
				currentUser = DataManager.getInstance().updateUserPhoto(imageFile.getAbsolutePath());

			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	// ===============================================
	// Prepare DATA:
	// ===============================================

	public void prepareData() {
		// Get the user from our DataManager
		this.currentUser = DataManager.getInstance().getCurrentUser();

		// If user is null somehow else something went wrong
		if (this.currentUser == null) {
			// Every other method dereferences currentUser, so a missing user stops the activity at
			// creation.
			throw new RuntimeException("Trying to access a missing user");
		}
	}

	// ===============================================
	// Prepare UI:
	// ===============================================

	public void prepareUI() {
		// Set the user name
		String name = this.currentUser.getFirstName() + " " + this.currentUser.getLastName();
		mUserNameTextView.setText(name);

		formFirstNameField.setText(this.currentUser.getFirstName());
		formLastNameField.setText(this.currentUser.getLastName());
		formTitleNameField.setText(this.currentUser.getPrefixTitle());

		// Gender is stored as "M" or "F"; when it is null neither button is touched, and any other
		// value unchecks both.
		if (this.currentUser.getGender() != null) {
			formGenderMaleCheckButton.setChecked(this.currentUser.getGender().equals("M"));
			formGenderFemaleCheckButton.setChecked(this.currentUser.getGender().equals("F"));
		}

		// With no stored birthday the three date fields keep their layout contents and
		// updatedBirthday stays null.
		if (this.currentUser.getBirthday() != null) {
			this.updatedBirthday = this.currentUser.getBirthday();

			prepareBirthdayUI();
		}

		boolean isMorning = DataManager.getInstance().isMorningPeriod();
		// The plus icon switches between its morning artwork and its _pm artwork, depending on the
		// period DataManager reports.
		mSmallPlusImage.setImageResource(isMorning ? R.drawable.button_small_plus : R.drawable.button_small_plus_pm);

		// The save button is initial disabled until we interact with the UI
		setFormSubmitButton(false);
	}

	/**
	 * Splits updatedBirthday into three display strings and needs it to be non-null, since
	 * Calendar.setTime reads the date; for example, 5 March 1990 gives "1990", the month name and
	 * "5", with no leading zero on the day.
	 */
	public void prepareBirthdayUI() {
		// Calendar trick to gather from updatedBirthday what we need
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(this.updatedBirthday);

		// Set the fields
		String year = String.valueOf(calendar.get(Calendar.YEAR));
		// %tB prints the full month name in the default locale, for example "March" on an English
		// device, rather than a number.
		String month = String.format(Locale.getDefault(), "%tB", calendar);
		String day = String.valueOf(calendar.get(Calendar.DATE));

		this.formYearOfBirthDateField.setText(year);
		this.formMonthOfBirthDateField.setText(month);
		this.formDayOfBirthDateField.setText(day);

		// Make sure to show to the user if save button should stay disabled or not
		validateFormSubmitButtonState();
	}

	/**
	 * Enables Save when submitting would change the user: name or title text that differs exactly
	 * from the stored value (with no trimming, so trailing spaces count), a checked gender button
	 * that differs from the stored gender, or a different birthday. For example, with a stored
	 * gender of "F", tapping Male sets needsUpdate to true.
	 */
	public void validateFormSubmitButtonState() {
		// Let's check the form and decide if the submit button should be enable or not
		// We enable the button if submitting the form will alter the user
		// Otherwise leave it disable - no need to submit the form again since nothing is different
		String gender = "";
		// A null stored gender becomes "", so checking either button counts as a change.
		if (this.currentUser.getGender() != null) {
			gender = this.currentUser.getGender();
		}

		// Find out when we can enable the button
		boolean needsUpdate = false;

		// Birthday
		if (this.updatedBirthday != this.currentUser.getBirthday()) {
			needsUpdate = true;
		}

		// First name
		if (!formFirstNameField.getText().toString().equals(this.currentUser.getFirstName())) {
			needsUpdate = true;
		}

		// Last name
		if (!formLastNameField.getText().toString().equals(this.currentUser.getLastName())) {
			needsUpdate = true;
		}

		// Title name
		if (!formTitleNameField.getText().toString().equals(this.currentUser.getPrefixTitle())) {
			needsUpdate = true;
		}

		// Male gender
		if (formGenderMaleCheckButton.isChecked() && !gender.equals("M")) {
			needsUpdate = true;
		}

		// Female gender
		if (formGenderFemaleCheckButton.isChecked() && !gender.equals("F")) {
			needsUpdate = true;
		}

		// Update the button status
		setFormSubmitButton(needsUpdate);
	}

	public void setFormSubmitButton(boolean shouldEnable) {
		formSubmitButton.setEnabled(shouldEnable);
	}

	// ===============================================
	// Validate fields and labels for error alerts:
	// ===============================================

	public boolean validateFields() {
		// Only the first and last names are required, and trim makes whitespace-only input count
		// as empty; the title and birthday may stay blank.
		if (formFirstNameField.getText().toString().trim().isEmpty()) {
			// First name
			showMessage(R.string.error_first_name_field_need_be_filled);
			return false;
		}

		if (formLastNameField.getText().toString().trim().isEmpty()) {
			// Last name
			showMessage(R.string.error_last_name_field_need_be_filled);
			return false;
		}

		// Everything should be valid at this point
		return true;
	}

	// ===============================================
	// @OnClick actions:
	// ===============================================

	@OnClick(R.id.form_submit_button)
	public void onClickFormSubmitButton(View v) {
		// Validate all the fields
		boolean didValidateAllFields = validateFields();

		// If all the fields are valid we can proceed with submitting new user details
		if (didValidateAllFields) {
			// We should have the newest current user
			this.currentUser = DataManager.getInstance().getCurrentUser();

			// Values are trimmed before saving, and prepareUI afterwards writes those trimmed
			// values back into the fields.
			this.currentUser.setFirstName(formFirstNameField.getText().toString().trim());
			this.currentUser.setLastName(formLastNameField.getText().toString().trim());
			this.currentUser.setPrefixTitle(formTitleNameField.getText().toString().trim());

			// With neither gender button checked, the stored gender is kept as it was.
			if (formGenderMaleCheckButton.isChecked()) {
				this.currentUser.setGender("M");
			} else if (formGenderFemaleCheckButton.isChecked()) {
				this.currentUser.setGender("F");
			}

			// updatedBirthday is null when no birthday was ever set, and in that case null is
			// written.
			this.currentUser.setBirthday(this.updatedBirthday);

			DataManager.getInstance().didUpdateAccountInformation(this.currentUser);

			//TAG
			tagHitEvent("account", "select", "save information::firstName,lastName,prefixTitle,gender,birthday", null);

			HashMap<String, String> attributes = new HashMap<>();
			tagEvent("Account Information Edited", attributes);
			
			showMessage(R.string.saved_successfully);
			// Redrawing from the saved user disables Save again; when a birthday exists,
			// prepareBirthdayUI then re-runs the check.
			prepareUI();
		}
	}

	@OnClick({R.id.form_gender_male_check_button , R.id.form_gender_female_check_button})
	public void onClickGender(View v) {
		// Make sure we validate on every UI change
		validateFormSubmitButtonState();
	}

	@OnTextChanged({R.id.form_first_name_field, R.id.form_last_name_field, R.id.form_title_name_field})
	public void onTextChange(CharSequence text, int start, int before, int count) {
		// Make sure we validate on every UI change
		validateFormSubmitButtonState();
	}

	@OnClick({R.id.form_day_of_birth_date_field, R.id.form_month_of_birth_date_field, R.id.form_year_of_birth_date_field})
	public void showDatePicker(View v) {
		// With no birthday chosen yet, the picker opens on today's date.
		Date date = this.updatedBirthday != null ? this.updatedBirthday : new Date();

		// Create the date picker and show it up
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DatePickerDialog takes a zero-based month, the same as Calendar.MONTH.
		DatePickerDialog dpd = new DatePickerDialog(this, this,
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		// Don't allow the user to pick future dates for birthday
		calendar.setTime(new Date());
		// The calendar is reset to now only after the dialog has copied its start date, so reusing
		// it leaves the initial selection alone while the max date blocks future days.
		dpd.getDatePicker().setMaxDate(calendar.getTimeInMillis());

		dpd.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.set keeps the time of day taken from getInstance, so the stored Date carries
		// the current hour and minute along with the chosen day.
		calendar.set(year, month, day);

		this.updatedBirthday = calendar.getTime();

		// Refreshes the three date fields and re-runs the Save check.
		prepareBirthdayUI();
	}

	@OnClick(R.id.avatar_photo_container)
	public void onClickMediaPickerButton(View v) {
		// Builds the photo options sheet with library, camera, cancel and delete rows; each row
		// closes the sheet after it acts.
		final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
		View bottomSheetView = this.getLayoutInflater().inflate(R.layout.fragment_media_picker_bottom_sheet, null);

		LinearLayout photoLibraryLayout = (LinearLayout) bottomSheetView.findViewById(R.id.fragment_bottom_sheet_photo_library);
		photoLibraryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openLibraryPhoto();
				bottomSheetDialog.dismiss();
			}
		});
		// The photo library row is hidden, leaving the camera and cancel rows, plus delete when a
		// picture exists.
		photoLibraryLayout.setVisibility(View.GONE);

		LinearLayout photoCameraLayout = (LinearLayout) bottomSheetView.findViewById(R.id.fragment_bottom_sheet_take_a_photo);
		photoCameraLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openCamPhoto();
				bottomSheetDialog.dismiss();
			}
		});

		LinearLayout cancelLayout = (LinearLayout) bottomSheetView.findViewById(R.id.fragment_bottom_sheet_cancel);
		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bottomSheetDialog.dismiss();
			}
		});

		LinearLayout DeleteLayout = (LinearLayout) bottomSheetView.findViewById(R.id.fragment_bottom_sheet_delete);
		DeleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// deleteUserPhoto returns the updated user; the avatar is redrawn here because
				// tapping a sheet row does not trigger onResume.
				currentUser = DataManager.getInstance().deleteUserPhoto();
				bottomSheetDialog.dismiss();
				selfPictureFill();
			}
		});


		// If user have no picture to delete we should not show the Delete UI
		if(currentUser.getPictureURL() == null) {
			// A user with no picture URL gets no Delete row.
			DeleteLayout.setVisibility(View.GONE);
		}

		bottomSheetDialog.setContentView(bottomSheetView);
		bottomSheetDialog.show();
	}

	public void openLibraryPhoto() {
		Uri personImages = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// ACTION_PICK on external images returns the chosen content URI in the result data, which
		// onActivityResult reads under GALLERY_REQUEST.
		Intent intent = new Intent(Intent.ACTION_PICK, personImages);
		startActivityForResult(intent,Constants.GALLERY_REQUEST);
	}

	public void openCamPhoto() {
		Intent intent = new Intent(this, SelfieCamera2Activity.class);
		// The result comes back under CAMERA_REQUEST and goes through the same branch as a gallery
		// pick.
		startActivityForResult(intent, Constants.CAMERA_REQUEST);
	}

	@Override
	public boolean isBackButtonVisible() {
		return true;
	}

	private void selfPictureFill() {
		// Three cases: a local copy at getPictureAbsolutePath is preferred, otherwise the image
		// loads from its URL, and a null or empty URL shows the placeholder; each is
		// circle-cropped with a cross-fade.
		if (currentUser.getPictureURL()!= null && !currentUser.getPictureURL().isEmpty()) {
			File imageFile = new File(currentUser.getPictureAbsolutePath());
			if (imageFile.exists()) {
				GlideApp.with(mAvatarPhoto.getContext())
						.load(imageFile)
						.transition(DrawableTransitionOptions.withCrossFade())
						.apply(RequestOptions.circleCropTransform())
						.placeholder(R.drawable.placeholder_profile_photo)
						.into(mAvatarPhoto);
			} else {
				GlideApp.with(mAvatarPhoto.getContext())
						.load(currentUser.getPictureURL())
						.transition(DrawableTransitionOptions.withCrossFade())
						.apply(RequestOptions.circleCropTransform())
						.placeholder(R.drawable.placeholder_profile_photo)
						.into(mAvatarPhoto);
			}
		} else {
			GlideApp.with(mAvatarPhoto.getContext())
					.load(R.drawable.placeholder_profile_photo)
					.transition(DrawableTransitionOptions.withCrossFade())
					.apply(RequestOptions.circleCropTransform())
					.placeholder(R.drawable.placeholder_profile_photo)
					.into(mAvatarPhoto);
		}
	}

}
