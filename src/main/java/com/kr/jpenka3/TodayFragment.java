/*
 * Shows today's six text sections fetched from json_today, using profile values stored in shared
 * preferences as the request parameters. setOnLoad hides the content behind a progress bar and
 * sends the request. On a "success" result it fills the six TextViews, and it calls isComplete on
 * every outcome. isComplete shows the content only when the stored "issaju" flag is true;
 * otherwise the content stays hidden and a toast appears. The first load runs from onViewCreated,
 * and onLoad reloads after scrolling to the top.
 */
package com.kr.jpenka3;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TodayFragment extends BaseFragment {

	private Context mContext;
	private View mView;

	private TextView mTextViewSub1;
	private TextView mTextViewSub2;
	private TextView mTextViewSub3;
	private TextView mTextViewSub4;
	private TextView mTextViewSub5;
	private TextView mTextViewSub6;

	private FrameLayout mFrameLayoutBar;
	private ScrollView mScrollView;

	private DsRetrofit<ApiCallService> mDsRetrofit;
	private ApiCallService mApiCallService;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void Tab(int tabSerial) {

	}

	@Override
	public void onLoad() {
		mScrollView.smoothScrollTo(0, 0);
		setOnLoad();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mDsRetrofit = new DsRetrofit<>();
		mApiCallService = mDsRetrofit.getClient(ApiCallService.class);

		mView = inflater.inflate(R.layout.fragment_today, null);

		mTextViewSub1 = mView.findViewById(R.id.textView_sub1);
		mTextViewSub2 = mView.findViewById(R.id.textView_sub2);
		mTextViewSub3 = mView.findViewById(R.id.textView_sub3);
		mTextViewSub4 = mView.findViewById(R.id.textView_sub4);
		mTextViewSub5 = mView.findViewById(R.id.textView_sub5);
		mTextViewSub6 = mView.findViewById(R.id.textView_sub6);

		mScrollView = mView.findViewById(R.id.scrollView);
		mFrameLayoutBar = mView.findViewById(R.id.frameLayout_bar);

		return mView;
	}

	/**
	 * Only the progress bar is shown here; the content stays hidden until isComplete decides
	 * whether to reveal it.
	 */
	public void isLoading() {
		mFrameLayoutBar.setVisibility(View.VISIBLE);
		mScrollView.setVisibility(View.GONE);
	}

	public void isComplete() {
		mFrameLayoutBar.setVisibility(View.GONE);

		// Visibility depends on the flag alone, so even a successful fetch stays hidden while
		// "issaju" is false.
		if (SharedPreference.getBooleanSharedPreference(mContext, "issaju") == false) {
			Toast.makeText(mContext, "買った情報入力が必要な情報を見ることができます。", Toast.LENGTH_SHORT).show();
			mScrollView.setVisibility(View.GONE);
		} else {
			mScrollView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The first request is sent here, after onCreateView has bound the views that the callback
		// writes to.
		setOnLoad();

	}

	public void setOnLoad() {

		isLoading();

		String issaJu = "";
		String gender = "";
		String scdUid = "";
		String dal = "";
		String birthMon = "";
		String birthDay = "";

		// Each parameter is the stored value, or "" when missing or empty; the boolean flag is
		// sent as the string "true" or as "".
		if (SharedPreference.getBooleanSharedPreference(mContext, "issaju") == true) {
			issaJu = "true";
		} else {
			issaJu = "";
		}

		if (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, "sex"))) {
			gender = SharedPreference.getSharedPreference(mContext, "sex");
		} else {
			gender = "";
		}

		if (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, "dal"))) {
			dal = SharedPreference.getSharedPreference(mContext, "dal");
		} else {
			dal = "";
		}

		if (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, "scd_uid"))) {
			scdUid = SharedPreference.getSharedPreference(mContext, "scd_uid");
		} else {
			scdUid = "";
		}

		if (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, "month"))) {
			birthMon = SharedPreference.getSharedPreference(mContext, "month");
		} else {
			birthMon = "";
		}

		if (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, "day"))) {
			birthDay = SharedPreference.getSharedPreference(mContext, "day");
		} else {
			birthDay = "";
		}

		// Sent in the order flag, sex, dal, scd_uid, month, day. The local names differ from the
		// preference keys they were read from.
		mApiCallService.json_today(issaJu, gender, dal, scdUid, birthMon, birthDay).enqueue(new Callback<Repo.JsonToday>() {
			@Override
			public void onResponse(Call<Repo.JsonToday> call, Response<Repo.JsonToday> response) {
				if (response.isSuccessful()) {
					Log.i("TEST", "" + DsObjectUtils.getJson(response));
					Repo.JsonToday data = response.body();

					// A missing section or a non-success result leaves the six texts showing
					// whatever the previous load set.
					if (!(data.mRepoToday == null || data.mRepoSummery == null)) {
						if (data.mRepoSummery.getResult().matches("success")) {

							mTextViewSub1.setText(data.mRepoToday.getSub1());
							mTextViewSub2.setText(data.mRepoToday.getSub2());
							mTextViewSub3.setText(data.mRepoToday.getSub3());
							mTextViewSub4.setText(data.mRepoToday.getSub4());

							mTextViewSub5.setText(data.mRepoToday.getSub5());
							mTextViewSub6.setText(data.mRepoToday.getSub6());

						}
					}
				}
				// Runs whether or not the body held data, so the progress bar clears after any
				// HTTP response, an error status included.
				isComplete();
			}

			@Override
			public void onFailure(Call<Repo.JsonToday> call, Throwable t) {
				// A network failure keeps the previous texts and still ends the loading state.
				isComplete();
			}
		});
	}

	@Override
	protected int getScreenHeight() {
		return super.getScreenHeight();
	}
}
