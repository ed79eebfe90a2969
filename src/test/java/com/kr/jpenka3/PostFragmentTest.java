package com.kr.jpenka3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PostFragmentTest extends ServerTestBase {

	@Test
	public void pagesAndOpensTheTappedPost() throws Exception {
		startServer(data(150));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.linearLayout_tab2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment fragment = activity.getSupportFragmentManager().getFragments().get(1);
		ListView list = fragment.getView().findViewById(R.id.listView);
		waitUntil(() -> rows(list) == 100);

		scrollToEnd(list);
		assertEquals(150, rows(list));
		list.performItemClick(null, 120, 120);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PostSubActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("121", ((RepoWrite) intent.getParcelableExtra("data")).getWd_uid());
	}
}
