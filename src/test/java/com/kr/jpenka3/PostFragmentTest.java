/*
 * Tests of the post list tab against the test server. They cover a first page of 100 rows followed
 * by the rest on scrolling, opening a tapped post, and clearing the list when an answer lacks
 * posts.
 */
package com.kr.jpenka3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PostFragmentTest extends ServerTestBase {

	private static Fragment openTab2(MainActivity activity) {
		activity.findViewById(R.id.linearLayout_tab2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Index 1 because tab 1's fragment stays in the manager ahead of it.
		return activity.getSupportFragmentManager().getFragments().get(1);
	}

	@Test
	public void pagesAndOpensTheTappedPost() throws Exception {
		startServer(data(150));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = openTab2(activity).getView().findViewById(R.id.listView);
		// Of 150 posts only the first 100 are shown until the list is scrolled to its end.
		waitUntil(() -> rows(list) == 100);

		scrollToEnd(list);
		assertEquals(150, rows(list));
		// Position 120 is the 121st row, whose post has uid "121" because the test posts are
		// numbered from 1.
		list.performItemClick(null, 120, 120);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PostSubActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("121", ((RepoWrite) intent.getParcelableExtra("data")).getWd_uid());
	}

	@Test
	public void failedAnswerClearsThePosts() throws Exception {
		JsonObject data = data(3);
		startServer(data);
		PostFragment fragment = (PostFragment) openTab2(Robolectric.buildActivity(MainActivity.class).setup().get());
		ListView list = fragment.getView().findViewById(R.id.listView);
		waitUntil(() -> rows(list) == 3);

		// The server answers from this same object, so after removing "write" a refresh must leave
		// the list without an adapter and the progress bar hidden.
		data.remove("write");
		fragment.onRefresh();
		waitUntil(() -> list.getAdapter() == null);
		assertEquals(View.GONE, fragment.getView().findViewById(R.id.progressBar).getVisibility());
	}
}
