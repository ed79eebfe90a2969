/*
 * Checks the token refresh service. The first refresh registers the current token with the server
 * and saves it under "token". A refresh with that token already saved sends nothing, which the
 * test sees through the server's send flag staying as set.
 */
package com.kr.jpenka3;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyFirebaseInstanceIDServiceTest extends ServerTestBase {

	private static void refreshToken() {
		// Starts the service with the instance-id event intent, as the platform would on a token
		// change.
		Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
				.create().startCommand(0, 1);
	}

	@Test
	public void newTokenIsRegisteredAndSavedOnce() throws Exception {
		startServer(data(3));
		Context context = RuntimeEnvironment.getApplication();
		SharedPreference.putSharedPreference(context, "android_id", "device1");
		String token = FirebaseInstanceId.getInstance().getToken();
		ApiCallService api = new DsRetrofit<ApiCallService>().getClient(ApiCallService.class);

		refreshToken();
		waitUntil(() -> token.equals(SharedPreference.getSharedPreference(context, "token")));
		assertEquals("Y", api.gcm_check("device1", token).execute().body().mRepoSummery.getSend());

		// A resent registration would turn the flag back to "Y".
		api.gcm_update("device1", token, "N").execute();
		refreshToken();
		// Time for a registration to reach the server, if one were sent.
		Thread.sleep(300);
		assertEquals("N", api.gcm_check("device1", token).execute().body().mRepoSummery.getSend());
	}
}
