/*
 * Stand-in for Firebase's FirebaseInstanceId: no push server can be had here, so this install's
 * token is made at random once and kept for the process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
	private static FirebaseInstanceId sInstance;
	private final String mToken = UUID.randomUUID().toString();

	public static synchronized FirebaseInstanceId getInstance() {
		if (sInstance == null) {
			sInstance = new FirebaseInstanceId();
		}
		return sInstance;
	}

	public String getToken() {
		return mToken;
	}
}
