/*
 * Checks that a ScrollListView placed in a ScrollView gets one child view per adapter item: after
 * the ScrollView is measured and laid out at 480 by 400, all 30 rows must be children.
 */
package com.kr.jpenka3;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScrollListViewTest {

	@Test
	public void laysOutEveryRowInsideAScrollView() {
		Context context = RuntimeEnvironment.getApplication();
		ScrollListView list = new ScrollListView(context);
		list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Collections.nCopies(30, "row")));
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(list);

		// EXACTLY specs fix the ScrollView's own size, and the ScrollView then measures the list
		// inside it.
		scrollView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		scrollView.layout(0, 0, 480, 400);

		assertEquals(30, list.getChildCount());
	}
}
