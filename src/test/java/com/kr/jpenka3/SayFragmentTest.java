/*
 * Drives SayFragment inside a Robolectric MainActivity against the in-process stub server. open()
 * generates the data, starts the server and finds the fragment's list, and each test then waits on
 * the row count or on the adapter. One test checks that the list loads 100 rows at a time and
 * reloads on refresh. The other checks that a failed or unreachable server leaves the list with no
 * adapter.
 */
package com.kr.jpenka3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SayFragmentTest extends ServerTestBase {
	private JsonObject mData;
	private SayFragment mFragment;
	private ListView mListView;

	/**
	 * The server is started before the activity is built, so the jpenka3.server property already
	 * holds its URL when the activity sets up.
	 */
	private void open(int count) throws Exception {
		mData = data(count);
		startServer(mData);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		mFragment = (SayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		mListView = mFragment.getView().findViewById(R.id.listView);
	}

	@Test
	public void showsAPageAtATimeAndRefreshes() throws Exception {
		open(150);
		waitUntil(() -> rows(mListView) == 100);

		// With 150 sayings the first load shows 100 rows; one scroll to the end brings in the
		// other 50, and a second scroll still leaves 150, so no further page exists.
		scrollToEnd(mListView);
		assertEquals(150, rows(mListView));
		// Index 120 is the 121st row, which data() titles "say 121".
		View row = mListView.getAdapter().getView(120, null, mListView);
		assertEquals("say 121", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		scrollToEnd(mListView);
		assertEquals(150, rows(mListView));

		mFragment.onRefresh();
		waitUntil(() -> rows(mListView) == 100);
	}

	@Test
	public void failOrUnreachableServerClearsTheList() throws Exception {
		open(3);
		waitUntil(() -> rows(mListView) == 3);
		JsonObject says = data(3);

		// Without "say" the stub answers the list call with "fail".
		mData.remove("say");
		mFragment.onRefresh();
		waitUntil(() -> mListView.getAdapter() == null);
		assertEquals(View.GONE, mFragment.getView().findViewById(R.id.progressBar).getVisibility());

		// Puts back the list from a fresh data(3) so the next refresh succeeds before the server
		// is stopped.
		mData.add("say", says.get("say"));
		mFragment.onRefresh();
		waitUntil(() -> rows(mListView) == 3);
		stopServer();
		mFragment.onRefresh();
		waitUntil(() -> mListView.getAdapter() == null);
		assertNull(mListView.getAdapter());
	}
}
