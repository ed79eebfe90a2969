/*
 * Tests the third tab against the stub server's today call. storeProfile() writes the profile keys
 * into shared preferences before the activity is built. With a full profile, each of the six
 * sections must show a text from the data's matching today list. Without a today list, the loading
 * bar must still end. With no profile, the activity must start InputSettingActivity for a result,
 * hide the content and show a toast.
 */
package com.kr.jpenka3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class TodayFragmentTest extends ServerTestBase {

	/**
	 * The year is fixed at 1990 and issaju at true; the stub refuses a reading unless issaju is
	 * "true" and sex, dal, scd_uid, month and day are all non-empty.
	 */
	static void storeProfile(String sex, String dal, String month, String day, String scdUid) {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreference.putSharedPreference(context, "sex", sex);
		SharedPreference.putSharedPreference(context, "dal", dal);
		SharedPreference.putSharedPreference(context, "year", "1990");
		SharedPreference.putSharedPreference(context, "month", month);
		SharedPreference.putSharedPreference(context, "day", day);
		SharedPreference.putSharedPreference(context, "scd_uid", scdUid);
		SharedPreference.putSharedPreference(context, "issaju", true);
	}

	static MainActivity openTab3() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.linearLayout_tab3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static String reading(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheReadingOfTheStoredProfile() throws Exception {
		JsonObject data = data(3);
		startServer(data);
		storeProfile("女性", "陰暦", "3", "4", "2");
		MainActivity activity = openTab3();

		// The scroll view turning visible marks the end of a successful load.
		waitUntil(() -> activity.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		int[] ids = {R.id.textView_sub1, R.id.textView_sub2, R.id.textView_sub3, R.id.textView_sub4, R.id.textView_sub5, R.id.textView_sub6};
		for (int i = 0; i < ids.length; i++) {
			String text = reading(activity, ids[i]);
			// Each shown text must appear in quotes inside its section's JSON array; for example,
			// the text of textView_sub2 must be an element of today.sub2. Which element the stub
			// picks depends on a hash of the profile, so the test only checks membership.
			assertTrue(text, data.getAsJsonObject("today").getAsJsonArray("sub" + (i + 1)).toString().contains("\"" + text + "\""));
		}
		// A stored profile must not send the user to the input screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aServerErrorEndsTheLoading() throws Exception {
		JsonObject data = data(3);
		// Without "today" the stub answers with HTTP 404. The loading bar must still end, and the
		// scroll view stays visible.
		data.remove("today");
		startServer(data);
		storeProfile("女性", "陰暦", "3", "4", "2");
		MainActivity activity = openTab3();

		waitUntil(() -> activity.findViewById(R.id.frameLayout_bar).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView).getVisibility());
	}

	@Test
	public void withoutProfileHidesContentAndAsksForInput() throws Exception {
		startServer(data(3));
		MainActivity activity = openTab3();

		// No profile is stored in this test, so opening the tab must request input with the
		// MainActivity.INPUT_SETTING request code.
		ShadowActivity.IntentForResult input = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(InputSettingActivity.class.getName(), input.intent.getComponent().getClassName());
		assertEquals(MainActivity.INPUT_SETTING, input.requestCode);
		waitUntil(() -> activity.findViewById(R.id.frameLayout_bar).getVisibility() == View.GONE);
		assertEquals(View.GONE, activity.findViewById(R.id.scrollView).getVisibility());
		assertEquals("買った情報入力が必要な情報を見ることができます。", ShadowToast.getTextOfLatestToast());
	}
}
