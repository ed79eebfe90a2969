package com.kr.jpenka3;

import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities. Stores the device id under "android_id", which SettingFragment and
 * MyFirebaseInstanceIDService send to the server.
 */
public class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(getApplicationContext(), "android_id"))) {
			SharedPreference.putSharedPreference(getApplicationContext(), "android_id",
					Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		}
	}
}
