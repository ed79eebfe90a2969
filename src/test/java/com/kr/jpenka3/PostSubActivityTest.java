/*
 * Tests of the post detail screen, opened with a RepoWrite built from test JSON. The screen shows
 * title, text and image, fills a strip of other posts from the server and goes back on home. When
 * data is missing it falls back to the app name and hides the image and strip. It also toggles a
 * bookmark kept in BookMarkDB.
 */
package com.kr.jpenka3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PostSubActivityTest extends ServerTestBase {

	private static PostSubActivity open(JsonObject post) {
		// Gson turns the JSON into a RepoWrite, which travels as a Parcelable extra under "data".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostSubActivity.class)
				.putExtra("data", new Gson().fromJson(post, RepoWrite.class));
		return Robolectric.buildActivity(PostSubActivity.class, intent).setup().get();
	}

	private static String text(PostSubActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsThePostAndOpensAPopularOne() throws Exception {
		JsonObject data = data(3);
		startServer(data);
		JsonObject post = data.getAsJsonArray("write").get(0).getAsJsonObject();
		// An image address on the test server makes the image view visible.
		post.addProperty("wd_image2", mServer.getUrl() + "image.png");
		PostSubActivity activity = open(post);

		assertEquals("post 1", text(activity, R.id.textView_top_name));
		assertEquals("text 1", text(activity, R.id.textView));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView).getVisibility());

		RecyclerView strip = activity.findViewById(R.id.recycler_view1);
		waitUntil(() -> strip.getAdapter() != null);
		// The strip is measured and laid out by hand so that its first item view exists and can be
		// clicked.
		strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		strip.layout(0, 0, 1000, 300);
		strip.getChildAt(0).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The strip's first entry opens post 3.
		assertEquals("3", ((RepoWrite) next.getParcelableExtra("data")).getWd_uid());

		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void untitledPostWithoutImageAndFailedStrip() throws Exception {
		JsonObject data = data(3);
		// Without "write" the strip's request fails and the strip is hidden.
		data.remove("write");
		startServer(data);
		JsonObject post = new JsonObject();
		// Only a uid: no title and no image.
		post.addProperty("wd_uid", "9");
		PostSubActivity activity = open(post);

		assertEquals(activity.getString(R.string.app_name), text(activity, R.id.textView_top_name));
		assertEquals(View.GONE, activity.findViewById(R.id.imageView).getVisibility());
		waitUntil(() -> activity.findViewById(R.id.recycler_view1).getVisibility() == View.GONE);
	}

	private static int clickBookmark(PostSubActivity activity) {
		activity.findViewById(R.id.linearLayout_bookmark).performClick();
		return bookmarkIcon(activity);
	}

	private static int bookmarkIcon(PostSubActivity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.imageView_bookmark)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void bookmarkTogglesAndIsKeptForThePost() throws Exception {
		startServer(data(3));
		JsonObject post = new JsonObject();
		post.addProperty("wd_uid", "7");
		PostSubActivity activity = open(post);
		// A post not yet bookmarked shows the off icon.
		assertEquals(R.drawable.icon_book_off, bookmarkIcon(activity));

		assertEquals(R.drawable.icon_book_on, clickBookmark(activity));
		assertEquals(activity.getString(R.string.bookmark_save), ShadowToast.getTextOfLatestToast());
		// A new screen for the same post reads the bookmark back from the database.
		PostSubActivity reopened = open(post);
		assertEquals(R.drawable.icon_book_on, bookmarkIcon(reopened));
		assertEquals(R.drawable.icon_book_off, clickBookmark(reopened));
		assertEquals(activity.getString(R.string.bookmark_cancel), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.icon_book_off, bookmarkIcon(open(post)));

		// An empty uid cannot be bookmarked. The icon stays off, an error toast shows, and no row
		// is stored for "".
		post.addProperty("wd_uid", "");
		assertEquals(R.drawable.icon_book_off, clickBookmark(open(post)));
		assertEquals(activity.getString(R.string.subactivity_error), ShadowToast.getTextOfLatestToast());
		BookMarkDB db = new BookMarkDB(activity).open();
		assertFalse(db.BookMarkConfirm("").moveToFirst());
		db.close();
	}
}
