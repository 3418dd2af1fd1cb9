/*
 * Binds the account form's views into an AccountInformationActivity and forwards their events to
 * the activity's handlers. The constructor finds each view by id through the Finder, casts it, and
 * stores it in the matching activity field. For every view that gets a listener, it also keeps the
 * view in a private field of its own. The first, last and title name fields each get their own
 * TextWatcher, but all three call onTextChange. The three birth-date fields call showDatePicker
 * and the two gender buttons call onClickGender. unbind clears all of this once; a second call
 * throws.
 */
package com.vellalia.app.activities;

import android.support.v7.widget.AppCompatRadioButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class AccountInformationActivity_ViewBinding<T extends AccountInformationActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Views held here only so unbind can detach the listener the constructor put on them; each such
   * field pairs with one watcher or click listener below.
   */
  private View view2131230756;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added; a new
   * watcher would not match and the old one would stay attached.
   */
  private TextWatcher formFirstNameFieldTextWatcher;

  private View view2131230745;

  private TextWatcher formLastNameFieldTextWatcher;

  private View view2131230947;

  private TextWatcher formTitleNameFieldTextWatcher;

  private View view2131230844;

  private View view2131230846;

  private View view2131231008;

  private View view2131230853;

  private View view2131230852;

  private View view2131230937;

  private View view2131230939;

  /**
   * target is final because the anonymous listeners capture this parameter and call the activity
   * through it. Every id looked up here must exist in the source. The description string names the
   * field and the handler method, so the Finder's error says which binding failed.
   */
  public AccountInformationActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mAvatarPhoto = finder.findRequiredViewAsType(source, R.id.avatar_photo, "field 'mAvatarPhoto'", ImageView.class);
    target.mSmallPlusImage = finder.findRequiredViewAsType(source, R.id.small_plus_image, "field 'mSmallPlusImage'", ImageView.class);
    target.mUserNameTextView = finder.findRequiredViewAsType(source, R.id.user_name_textview, "field 'mUserNameTextView'", TextView.class);
    // The lookup and the cast are separate steps because the raw View is needed twice: once for
    // the typed field and once to hold the listener.
    view = finder.findRequiredView(source, R.id.form_first_name_field, "field 'formFirstNameField' and method 'onTextChange'");
    target.formFirstNameField = finder.castView(view, R.id.form_first_name_field, "field 'formFirstNameField'", AutoCompleteTextView.class);
    view2131230756 = view;
    // Only onTextChanged is forwarded, with all four arguments passed through unchanged;
    // beforeTextChanged and afterTextChanged do nothing.
    formFirstNameFieldTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(formFirstNameFieldTextWatcher);
    view = finder.findRequiredView(source, R.id.form_last_name_field, "field 'formLastNameField' and method 'onTextChange'");
    target.formLastNameField = finder.castView(view, R.id.form_last_name_field, "field 'formLastNameField'", AutoCompleteTextView.class);
    view2131230745 = view;
    formLastNameFieldTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(formLastNameFieldTextWatcher);
    view = finder.findRequiredView(source, R.id.form_title_name_field, "field 'formTitleNameField' and method 'onTextChange'");
    target.formTitleNameField = finder.castView(view, R.id.form_title_name_field, "field 'formTitleNameField'", AutoCompleteTextView.class);
    view2131230947 = view;
    formTitleNameFieldTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(formTitleNameFieldTextWatcher);
    // Clicks go through DebouncingOnClickListener, which drops rapid repeat clicks before doClick
    // reaches the activity.
    view = finder.findRequiredView(source, R.id.form_month_of_birth_date_field, "field 'formMonthOfBirthDateField' and method 'showDatePicker'");
    target.formMonthOfBirthDateField = finder.castView(view, R.id.form_month_of_birth_date_field, "field 'formMonthOfBirthDateField'", AutoCompleteTextView.class);
    view2131230844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePicker(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.form_day_of_birth_date_field, "field 'formDayOfBirthDateField' and method 'showDatePicker'");
    target.formDayOfBirthDateField = finder.castView(view, R.id.form_day_of_birth_date_field, "field 'formDayOfBirthDateField'", AutoCompleteTextView.class);
    view2131230846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePicker(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.form_year_of_birth_date_field, "field 'formYearOfBirthDateField' and method 'showDatePicker'");
    target.formYearOfBirthDateField = finder.castView(view, R.id.form_year_of_birth_date_field, "field 'formYearOfBirthDateField'", AutoCompleteTextView.class);
    view2131231008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePicker(p0);
      }
    });
    // Both gender buttons share onClickGender, so that handler has to tell them apart from the
    // View it receives.
    view = finder.findRequiredView(source, R.id.form_gender_male_check_button, "field 'formGenderMaleCheckButton' and method 'onClickGender'");
    target.formGenderMaleCheckButton = finder.castView(view, R.id.form_gender_male_check_button, "field 'formGenderMaleCheckButton'", AppCompatRadioButton.class);
    view2131230853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGender(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.form_gender_female_check_button, "field 'formGenderFemaleCheckButton' and method 'onClickGender'");
    target.formGenderFemaleCheckButton = finder.castView(view, R.id.form_gender_female_check_button, "field 'formGenderFemaleCheckButton'", AppCompatRadioButton.class);
    view2131230852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGender(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.form_submit_button, "field 'formSubmitButton' and method 'onClickFormSubmitButton'");
    target.formSubmitButton = finder.castView(view, R.id.form_submit_button, "field 'formSubmitButton'", Button.class);
    view2131230937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFormSubmitButton(p0);
      }
    });
    // This view is bound only for its click and has no field on the activity, so unbind nulls
    // nothing on the target for it.
    view = finder.findRequiredView(source, R.id.media_picker_button, "method 'onClickMediaPickerButton'");
    view2131230939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMediaPickerButton(p0);
      }
    });
  }

  /**
   * Nulls the activity's view fields, detaches every watcher and click listener, and clears the
   * local references. this.target is cleared last, so a second call fails at the null check.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarPhoto = null;
    target.mSmallPlusImage = null;
    target.mUserNameTextView = null;
    target.formFirstNameField = null;
    target.formLastNameField = null;
    target.formTitleNameField = null;
    target.formMonthOfBirthDateField = null;
    target.formDayOfBirthDateField = null;
    target.formYearOfBirthDateField = null;
    target.formGenderMaleCheckButton = null;
    target.formGenderFemaleCheckButton = null;
    target.formSubmitButton = null;

    ((TextView) view2131230756).removeTextChangedListener(formFirstNameFieldTextWatcher);
    formFirstNameFieldTextWatcher = null;
    view2131230756 = null;
    ((TextView) view2131230745).removeTextChangedListener(formLastNameFieldTextWatcher);
    formLastNameFieldTextWatcher = null;
    view2131230745 = null;
    ((TextView) view2131230947).removeTextChangedListener(formTitleNameFieldTextWatcher);
    formTitleNameFieldTextWatcher = null;
    view2131230947 = null;
    // Passing null replaces the debouncing listener, so the view no longer holds the captured
    // activity.
    view2131230844.setOnClickListener(null);
    view2131230844 = null;
    view2131230846.setOnClickListener(null);
    view2131230846 = null;
    view2131231008.setOnClickListener(null);
    view2131231008 = null;
    view2131230853.setOnClickListener(null);
    view2131230853 = null;
    view2131230852.setOnClickListener(null);
    view2131230852 = null;
    view2131230937.setOnClickListener(null);
    view2131230937 = null;
    view2131230939.setOnClickListener(null);
    view2131230939 = null;

    // Set only after every cleanup step has finished, so that a later unbind throws instead of
    // dereferencing the null view fields above.
    this.target = null;
  }
}
