/*
 * Robolectric tests of MainActivity's tabs, push start, recreation and quit dialog, each against
 * the test server with three posts. They check that the first tab is a SayFragment and that
 * switching tabs hides fragments rather than replacing them. They also check that a push extra
 * opens the named post once and that the back key quits only after confirmation.
 */
package com.kr.jpenka3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class MainActivityTest extends ServerTestBase {

	@Test
	public void opensOnTab1AndKeepsItHiddenBehindTab4() throws Exception {
		startServer(data(3));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		Fragment tab1 = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(tab1 instanceof SayFragment);
		// The selected tab's label is drawn in 0xFFFF0202 and the others in black.
		assertEquals(0xFFFF0202, ((TextView) activity.findViewById(R.id.imageView_tab1)).getCurrentTextColor());
		// Config.isAd is true, so a banner is added. Config.isDev is false, so the dev marker is
		// gone.
		assertTrue(((LinearLayout) activity.findViewById(R.id.linearLayout_ad)).getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, activity.findViewById(R.id.devBannerView).getVisibility());

		activity.findViewById(R.id.linearLayout_tab4).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		// Tab 4 adds a second fragment instead of replacing tab 1, which stays in the manager,
		// hidden.
		assertEquals(2, fragments.size());
		assertTrue(tab1.isHidden());
		assertTrue(fragments.get(1) instanceof SettingFragment);
		assertFalse(fragments.get(1).isHidden());
		assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.imageView_tab1)).getCurrentTextColor());
		assertEquals(0xFFFF0202, ((TextView) activity.findViewById(R.id.imageView_tab4)).getCurrentTextColor());
	}

	@Test
	public void pushStartOpensThePostOnTheGivenTab() throws Exception {
		startServer(data(3));
		// wd_uid names the post to open, and push_type "2" names the tab that shows it,
		// PostFragment here.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("wd_uid", "2").putExtra("push_type", "2");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		MainActivity activity = controller.get();

		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PostFragment);
		// PostSubActivity starts only after a server answer, hence the wait.
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent post = shadowOf(activity).getNextStartedActivity();
		assertEquals(PostSubActivity.class.getName(), post.getComponent().getClassName());
		// The started post carries the uid from the push.
		assertEquals("2", ((RepoWrite) post.getParcelableExtra("data")).getWd_uid());

		// Back from the post, a rotation does not open it again.
		controller.recreate();
		// Gives any repeated fetch time to start a second activity.
		settle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void pushStartForAMissingPostOpensNothing() throws Exception {
		startServer(data(3));
		// No post has uid 99, so the server's answer must start no activity.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("wd_uid", "99");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

		settle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void recreationKeepsOneFragmentPerTab() throws Exception {
		startServer(data(3));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.linearLayout_tab4).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		List<Fragment> fragments = controller.get().getSupportFragmentManager().getFragments();
		// After recreation the restored fragments are reused, not added again: there are still
		// two, with tab 1 visible and tab 4 hidden.
		assertEquals(2, fragments.size());
		assertTrue(fragments.get(0) instanceof SayFragment);
		assertFalse(fragments.get(0).isHidden());
		assertTrue(fragments.get(1).isHidden());
	}

	/**
	 * Gives a server answer that should change nothing the time to arrive.
	 */
	private static void settle() throws InterruptedException {
		// About half a second: 50 rounds of a 10 ms sleep, each followed by running the main
		// looper's queued work.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void answerQuitDialog(MainActivity activity, int button) {
		// The back key shows MainDialog under the tag "dialog" instead of leaving at once.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		((AlertDialog) dialog.getDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backAsksBeforeQuitting() throws Exception {
		startServer(data(3));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// No leaves the activity running. A second back followed by yes finishes it.
		answerQuitDialog(activity, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		answerQuitDialog(activity, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
