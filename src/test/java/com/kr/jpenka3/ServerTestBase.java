/*
 * Base for the Robolectric tests that talk to the in-process AppServer. data() builds a data set
 * from stubs/data.json with generated posts and sayings. startServer() serves that data and puts
 * its URL in the jpenka3.server system property, and the @After hook stops it. rows(),
 * scrollToEnd() and waitUntil() let tests read a ListView, fake a scroll to its end and pump the
 * main looper while waiting for the server's answers.
 */
package com.kr.jpenka3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

/**
 * Starts the stub server in-process on a free port and points Config's setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected AppServer mServer;

	/**
	 * stubs/data.json with count generated posts ("post N", hit N) and sayings ("say N").
	 */
	protected static JsonObject data(int count) throws Exception {
		// The path is relative to the working directory; "write" and "say" are replaced below, and
		// any other keys are kept as read.
		JsonObject data = new Gson().fromJson(Files.readString(Paths.get("stubs/data.json")), JsonObject.class);
		JsonArray posts = new JsonArray();
		JsonArray says = new JsonArray();
		for (int i = 1; i <= count; i++) {
			JsonObject post = new JsonObject();
			// Ids are strings and the hit equals the index, so count 3 gives posts "1" to "3" with
			// hits 1 to 3.
			post.addProperty("wd_uid", "" + i);
			post.addProperty("wd_title", "post " + i);
			post.addProperty("wd_content", "<b>text " + i + "</b>");
			post.addProperty("hit", i);
			posts.add(post);
			JsonObject say = new JsonObject();
			say.addProperty("sd_uid", "" + i);
			say.addProperty("title_jp", "say " + i);
			says.add(say);
		}
		data.add("write", posts);
		data.add("say", says);
		return data;
	}

	protected void startServer(JsonObject data) throws Exception {
		// Port 0 lets the system choose a free port, which getUrl() then reports.
		mServer = new AppServer(0, data);
		mServer.start();
		System.setProperty("jpenka3.server", mServer.getUrl());
	}

	@After
	public void stopServer() {
		if (mServer != null) {
			mServer.stop();
			mServer = null;
		}
	}

	protected static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/**
	 * A user's scroll to the list's last row.
	 */
	protected static void scrollToEnd(ListView list) {
		AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		// Reports the last ten rows as visible between the touch and idle states: with 150 rows,
		// the first visible row is 140, 10 rows are visible and the total is 150.
		listener.onScroll(list, rows(list) - 10, 10, rows(list));
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Runs the main looper until the server's answers have reached the app.
	 */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 1000 times with a 10 ms sleep each, about ten seconds, and idles the main
		// looper each time so posted work runs; the final assert fails the test if the condition
		// never held.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
