/*
 * Tests the settings tab of MainActivity against the stub server. The push test registers a token
 * through the same Retrofit client the app uses and stores that token in preferences. The tab must
 * then show the push row and check the box from the server's "Y", and a click must turn the
 * server's flag to "N". Without a stored token the push row stays hidden.
 */
package com.kr.jpenka3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingFragmentTest extends ServerTestBase {

	/**
	 * Clicking the fourth tab and then idling the main looper lets the tab switch finish before
	 * the test reads its views.
	 */
	private static MainActivity openTab4() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.linearLayout_tab4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void pushSwitchFollowsAndUpdatesTheServer() throws Exception {
		startServer(data(3));
		Context context = RuntimeEnvironment.getApplication();
		// The stub keys registrations by android_id, so this id has to match the one registered
		// two lines below.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
		ApiCallService api = new DsRetrofit<ApiCallService>().getClient(ApiCallService.class);
		api.gcm(Config.ACD_UID, "device1", "token1", "", "Y", "regis").execute();
		SharedPreference.putSharedPreference(context, "token", "token1");

		MainActivity activity = openTab4();
		assertEquals("1.0", ((TextView) activity.findViewById(R.id.textView_version)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout_push).getVisibility());
		CheckBox push = activity.findViewById(R.id.checkBox_push);
		waitUntil(push::isChecked);

		push.performClick();
		// sendFlag() asks the server directly, so the wait ends only once the app's update has
		// reached it.
		waitUntil(() -> "N".equals(sendFlag(api)));
		assertFalse(push.isChecked());

		// The agreement row must open an http URL with ACTION_VIEW; only the scheme is checked.
		activity.findViewById(R.id.linearLayout_agree).performClick();
		Intent agree = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, agree.getAction());
		assertEquals("http", agree.getData().getScheme());
	}

	/**
	 * Wraps any exception in an AssertionError so the method can serve as a BooleanSupplier inside
	 * a lambda.
	 */
	private static String sendFlag(ApiCallService api) {
		try {
			return api.gcm_check("device1", "token1").execute().body().mRepoSummery.getSend();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void withoutATokenThePushRowIsHidden() throws Exception {
		startServer(data(3));
		MainActivity activity = openTab4();
		assertEquals(View.GONE, activity.findViewById(R.id.linearLayout_push).getVisibility());
	}
}
