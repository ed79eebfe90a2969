/*
 * Robolectric tests of the profile input against the test server. One saves a full profile, then
 * checks what is stored and that today's reading reloads. The other saves with fields missing and
 * expects a refusal. The helpers click a field, idle the main looper so the dialog fragment is
 * shown, and find it by the tag the activity uses, "list" or "date".
 */
package com.kr.jpenka3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InputSettingActivityTest extends ServerTestBase {

	private static DialogFragment open(InputSettingActivity input, int id, String tag) {
		input.findViewById(id).performClick();
		// Dialog fragments are committed asynchronously, so the looper must run before
		// findFragmentByTag can see them.
		shadowOf(Looper.getMainLooper()).idle();
		return (DialogFragment) input.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Taps row index of the list that the field's MyDalFragment shows. */
	private static void pick(InputSettingActivity input, int id, int index) {
		((AlertDialog) open(input, id, "list").getDialog()).getListView().performItemClick(null, index, index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void savedProfileReturnsOkAndTodayReloads() throws Exception {
		startServer(data(3));
		// The stored profile is what the input screen must show on opening.
		TodayFragmentTest.storeProfile("男性", "陽暦", "1", "1", "2");
		MainActivity activity = TodayFragmentTest.openTab3();
		waitUntil(() -> activity.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		String before = text(activity, R.id.textView_sub1);

		activity.findViewById(R.id.textView_input).performClick();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		InputSettingActivity input = Robolectric.buildActivity(InputSettingActivity.class, request).setup().get();
		assertEquals("男性", text(input, R.id.textView_sex));
		assertEquals("1990/1/1", text(input, R.id.textView_birth));
		// The time label is set only when json_si_code answers, hence the wait.
		waitUntil(() -> text(input, R.id.textView_time).startsWith("丑"));

		pick(input, R.id.textView_sex, 1);
		pick(input, R.id.textView_dal, 1);
		// Row 2 of the birth-hour list is the code with scd_uid "3", as asserted below.
		pick(input, R.id.textView_time, 2);
		DatePickerDialog date = (DatePickerDialog) open(input, R.id.textView_birth, "date").getDialog();
		// DatePicker months count from 0, so month 4 is stored as "5".
		date.updateDate(2001, 4, 9);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// All fields are now set, so save stores them and finishes.
		input.findViewById(R.id.button_save).performClick();

		assertTrue(input.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("女性", SharedPreference.getSharedPreference(context, "sex"));
		assertEquals("陰暦", SharedPreference.getSharedPreference(context, "dal"));
		assertEquals("2001", SharedPreference.getSharedPreference(context, "year"));
		assertEquals("5", SharedPreference.getSharedPreference(context, "month"));
		assertEquals("9", SharedPreference.getSharedPreference(context, "day"));
		assertEquals("3", SharedPreference.getSharedPreference(context, "scd_uid"));

		// Hands the result back to MainActivity. The reading must then be fetched again, so sub1
		// has to change from the earlier text.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		waitUntil(() -> !text(activity, R.id.textView_sub1).equals(before));
		assertNotEquals("", text(activity, R.id.textView_sub1));
	}

	@Test
	public void saveWithAnEmptyFieldIsRefused() throws Exception {
		startServer(data(3));
		InputSettingActivity input = Robolectric.buildActivity(InputSettingActivity.class).setup().get();
		// Only sex is set, while calendar, birth date and birth hour stay empty.
		pick(input, R.id.textView_sex, 0);
		input.findViewById(R.id.button_save).performClick();

		assertFalse(input.isFinishing());
		assertEquals(input.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
		// The refusal stores nothing, not even the picked sex.
		assertEquals("", SharedPreference.getSharedPreference(input, "sex"));
	}
}
