/*
 * Recolors the numbers and selection dividers of the platform TimePicker's hour, minute and am/pm
 * wheels through reflection. The constructor looks up internal view ids in
 * com.android.internal.R$id, finds each NumberPicker, and passes it to
 * set_numberpicker_text_colour. It then writes a drawable from the app's color resource into each
 * picker's private mSelectionDivider field. Lookup failures are printed and that step is skipped;
 * a missing id class or divider field ends styling early.
 */
package com.vellalia.app.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.vellalia.app.R;

import java.lang.reflect.Field;

/**
 * TimePicker with a colored number and separator
 */
public class StyledTimePicker extends TimePicker {

	public StyledTimePicker(Context context, AttributeSet attrs) {
		// super must run first so the internal pickers exist before findViewById.
		super(context, attrs);

		// Get references to hour, minute and am/pm number pickers within the timepicker
		Field hourField = null;
		Field minuteField = null;
		Field amPmField = null;
		Field dividerField = null;
		Class<?> idClass = null;
		Class<?> numberPickerClass = null;

		try {
			idClass = Class.forName("com.android.internal.R$id");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		// Without the internal id class no picker can be located, so the widget keeps its default
		// look.
		if (idClass == null) {
			return;
		}
		try {
			hourField = idClass.getField("hour");
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		}

		NumberPicker hourPicker = null;
		try {
			// getInt(null) reads the static id; a missing field or view leaves the picker null,
			// which the colour helper ignores.
			hourPicker = hourField == null ? null : (NumberPicker) findViewById(hourField.getInt(null));
			set_numberpicker_text_colour(hourPicker);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			e.printStackTrace();
		}

		try {
			minuteField = idClass.getField("minute");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		NumberPicker minutePicker = null;
		try {
			minutePicker = minuteField == null ? null : (NumberPicker) findViewById(minuteField.getInt(null));
			set_numberpicker_text_colour(minutePicker);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			e.printStackTrace();
		}

		try {
			amPmField = idClass.getField("amPm");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		NumberPicker amPmPicker = null;
		try {
			amPmPicker = amPmField == null ? null : (NumberPicker) findViewById(amPmField.getInt(null));
			set_numberpicker_text_colour(amPmPicker);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			e.printStackTrace();
		}

		try {
			numberPickerClass = Class.forName("android.widget.NumberPicker");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			// The divider is a private field, so getDeclaredField is needed instead of getField.
			dividerField = numberPickerClass.getDeclaredField("mSelectionDivider");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		if (dividerField == null) {
			return;
		}
		try {
			// Required before writing the private field, otherwise set throws
			// IllegalAccessException.
			dividerField.setAccessible(true);
			if (hourPicker != null) dividerField.set(hourPicker, getResources().getDrawable(R.color.timepicker_divisor_color));
			if (minutePicker != null) dividerField.set(minutePicker, getResources().getDrawable(R.color.timepicker_divisor_color));
			if (amPmPicker != null) dividerField.set(amPmPicker, getResources().getDrawable(R.color.timepicker_divisor_color));
		} catch (IllegalArgumentException | IllegalAccessException | Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	private void set_numberpicker_text_colour(NumberPicker number_picker) {
		if (number_picker == null) {
			return;
		}
		final int count = number_picker.getChildCount();
		// Resolved once and reused for every child.
		final int color = getResources().getColor(R.color.timepicker_text_color);

		for (int i = 0; i < count; i++) {
			View child = number_picker.getChildAt(i);

			try {
				// The wheel paint and the EditText child both get the same color so the whole
				// wheel matches.
				Field wheelpaint_field = number_picker.getClass().getDeclaredField("mSelectorWheelPaint");
				wheelpaint_field.setAccessible(true);
				((Paint) wheelpaint_field.get(number_picker)).setColor(color);
				((EditText) child).setTextColor(color);
				// Forces a redraw so the new paint color shows immediately.
				number_picker.invalidate();
			} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
				// Failures are logged per child and the loop continues.
				Log.w("setNumberPickerTextCol", e);
			}
		}
	}

}
