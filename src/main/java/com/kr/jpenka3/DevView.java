package com.kr.jpenka3;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings screen's dev marker, the same word as DevBannerView.
 */
public class DevView extends DevBannerView {

	public DevView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
