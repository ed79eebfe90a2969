package com.kr.jpenka3;

import com.google.gson.Gson;

import retrofit2.Response;

/**
 * String and response helpers shared by the screens.
 */
public class DsObjectUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The response body as JSON, for the logs.
	 */
	public static String getJson(Response<?> response) {
		return new Gson().toJson(response.body());
	}
}
