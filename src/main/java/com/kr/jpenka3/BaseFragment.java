package com.kr.jpenka3;

import androidx.fragment.app.Fragment;

/**
 * Base of the four tab fragments that MainActivity shows in its content frame.
 */
public abstract class BaseFragment extends Fragment {

	public abstract void Tab(int tabSerial);

	/**
	 * Reloads the fragment's content, e.g. after the profile input returns.
	 */
	public abstract void onLoad();

	public static BaseFragment newInstance(Class<? extends BaseFragment> fragmentClass) {
		try {
			return fragmentClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(fragmentClass.getName(), e);
		}
	}

	/**
	 * Display height in pixels.
	 */
	protected int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
