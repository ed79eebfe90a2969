package com.kr.jpenka3;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the app server. Callbacks run on the main thread, so they may touch views.
 */
public class DsRetrofit<T> {

	public T getClient(Class<T> service) {
		Handler handler = new Handler(Looper.getMainLooper());
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(Config.getServerUrl())
				.addConverterFactory(GsonConverterFactory.create())
				.callbackExecutor(handler::post)
				.build();
		return retrofit.create(service);
	}
}
