/*
 * Opens account information from the main screen's drawer, edits the form and checks what
 * DataManager stores for the current user. Text is set on the fields directly, and each tap is
 * followed by an idle main looper so the form reacts before the next step. The submit button
 * starts disabled, is enabled by edits, and is disabled again after a successful save. A blank
 * first name brings up an alert and nothing is saved.
 */
package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.vellalia.app.activities.AccountInformationActivity;
import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.User;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Account information edits (name, title, gender, birthday) are saved; a form without a first name is not. */
@RunWith(RobolectricTestRunner.class)
public class AccountInformationTest {

    @Test
    public void editsAreSaved() {
        AccountInformationActivity account = openAccountInformation();
        // An untouched form cannot be submitted.
        assertFalse(account.findViewById(R.id.form_submit_button).isEnabled());

        type(account, R.id.form_first_name_field, "Ann");
        type(account, R.id.form_last_name_field, "Lee");
        type(account, R.id.form_title_name_field, "Dr");
        // Tapping the female option is stored as the gender "F".
        click(account, R.id.form_gender_female_check_button);
        click(account, R.id.form_day_of_birth_date_field);
        // The tap on the birthday field opens a date picker, which is the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months start at zero, so MARCH is month 2 and the stored date is 7 March 1990.
        picker.updateDate(1990, Calendar.MARCH, 7);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's listener fill the date fields before they are read.
        Screens.idle();
        assertEquals("1990", Screens.text(account, R.id.form_year_of_birth_date_field));
        click(account, R.id.form_submit_button);

        User user = DataManager.getInstance().getCurrentUser();
        assertEquals("Ann", user.getFirstName());
        assertEquals("Lee", user.getLastName());
        assertEquals("Dr", user.getPrefixTitle());
        assertEquals("F", user.getGender());
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(user.getBirthday());
        assertEquals(1990, birthday.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, birthday.get(Calendar.MONTH));
        assertEquals(7, birthday.get(Calendar.DAY_OF_MONTH));
        // The header shows first and last name joined by a space.
        assertEquals("Ann Lee", Screens.text(account, R.id.user_name_textview));
        // Once the edits are saved the button is disabled again until the next change.
        assertFalse(account.findViewById(R.id.form_submit_button).isEnabled());
    }

    @Test
    public void aBlankFirstNameIsRefused() {
        AccountInformationActivity account = openAccountInformation();
        // Two spaces count as a blank first name.
        type(account, R.id.form_first_name_field, "  ");
        type(account, R.id.form_last_name_field, "Lee");
        click(account, R.id.form_submit_button);

        assertEquals(account.getString(R.string.error_first_name_field_need_be_filled),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused form stored nothing, so the last name typed is not on the user.
        assertFalse("Lee".equals(DataManager.getInstance().getCurrentUser().getLastName()));
        // The button stays enabled so the user can correct the form and submit again.
        assertTrue(account.findViewById(R.id.form_submit_button).isEnabled());
    }

    private static AccountInformationActivity openAccountInformation() {
        // The returning-user launch lands on MainActivity, whose drawer entry 0 opens account
        // information.
        MainActivity main = AppStart.launchReturningUser();
        ((ListView) main.findViewById(R.id.list_view_inside_nav)).performItemClick(null, 0, 0);
        // The next started screen must be AccountInformationActivity, already created and resumed.
        return AppStart.next(AccountInformationActivity.class);
    }

    /**
     * Sets the text directly, without simulating key presses.
     */
    private static void type(AccountInformationActivity account, int id, String text) {
        ((EditText) account.findViewById(id)).setText(text);
    }

    /** Taps a view, then lets a frame pass (the form's click listeners ignore a second tap in one frame). */
    private static void click(AccountInformationActivity account, int id) {
        account.findViewById(id).performClick();
        Screens.idle();
    }
}
