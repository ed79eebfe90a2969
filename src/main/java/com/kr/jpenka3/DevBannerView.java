package com.kr.jpenka3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Marks a dev build with one word.
 */
public class DevBannerView extends TextView {

	public DevBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText(R.string.dev);
	}
}
