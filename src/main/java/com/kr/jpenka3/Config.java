package com.kr.jpenka3;

/**
 * Build switches and the app server's address.
 */
public class Config {
	public static final boolean isDev = false;
	public static final boolean isAd = true;
	/** Google's test banner unit. */
	public static final String ADMOB_BANNER = "ca-app-pub-3940256099942544/6300978111";
	/** This app's id for push registration. */
	public static final String ACD_UID = "jpenka3";
	public static final String SERVER_URL = "http://app-host.example/app/shell6/";

	/**
	 * SERVER_URL, unless the system property "jpenka3.server" names another server.
	 */
	public static String getServerUrl() {
		return System.getProperty("jpenka3.server", SERVER_URL);
	}
}
