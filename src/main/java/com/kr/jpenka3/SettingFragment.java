/*
 * Runs the settings screen. It shows the app version, a row that opens an agreement page through
 * ACTION_VIEW, and a push-notification checkbox kept in step with the server. The push row is
 * shown only when a stored "token" exists. In that case onActivityCreated asks gcm_check for the
 * current setting and sets the checkbox from its send flag. A click on the checkbox sends the new
 * state through gcm_update and sets the box from the reply. The Retrofit client is created in
 * onActivityCreated, so the network calls here depend on that having run.
 */
package com.kr.jpenka3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

	private Context mContext;
	private View mView;

	/**
	 * Both ids are read from preferences in onActivityCreated, and only when a token exists;
	 * setGcmUpdate sends them as they are.
	 */
	private String androidId;
	private String regId;

	private DsRetrofit<ApiCallService> mDsRetrofit;
	private ApiCallService mApiCallService;

	private TextView mTextViewVersion;

	private CheckBox mCheckBoxPush;

	private DevView mDevView;
	private ScrollView mScrollView;

	private LinearLayout mLinearLayoutAgree;
	private LinearLayout mLinearLayoutPush;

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

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_setting, container, false);

		mDevView = mView.findViewById(R.id.devView);
		mDevView.setVisibility(View.VISIBLE);

		mScrollView = mView.findViewById(R.id.scrollView);

		mLinearLayoutPush = mView.findViewById(R.id.linearLayout_push);
		mCheckBoxPush = mView.findViewById(R.id.checkBox_push);
		mCheckBoxPush.setOnClickListener(this);

		mTextViewVersion = mView.findViewById(R.id.textView_version);

		mLinearLayoutAgree = mView.findViewById(R.id.linearLayout_agree);
		mLinearLayoutAgree.setOnClickListener(this);

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mDsRetrofit = new DsRetrofit<>();
		mApiCallService = mDsRetrofit.getClient(ApiCallService.class);

		mTextViewVersion.setText(VersionUtils.VersionName(mContext));
		// Without a stored token the push row is hidden and regId and androidId are not read.
		if (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(getActivity(), "token"))) {
			mLinearLayoutPush.setVisibility(View.VISIBLE);
			regId = SharedPreference.getSharedPreference(mContext, "token");
			androidId = SharedPreference.getSharedPreference(mContext, "android_id");
			if (!DsObjectUtils.isEmpty(regId)) {
				if (!DsObjectUtils.isEmpty(androidId)) {
					// Both ids are required. If either is empty, no request is sent and the
					// checkbox keeps its initial state.
					mApiCallService.gcm_check(androidId, regId).enqueue(new Callback<Repo.Summery>() {
						@Override
						public void onResponse(Call<Repo.Summery> call, Response<Repo.Summery> response) {
							Log.i("TEST", "" + DsObjectUtils.getJson(response));
							if (response.isSuccessful()) {
								Repo.Summery data = response.body();
								if (!(data.mRepoSummery == null)) {
									// Only an exact "Y" checks the box, and any other send value
									// unchecks it. A failed or non-success check leaves the box
									// untouched.
									if (data.mRepoSummery.getResult().matches("success")) {
										if (data.mRepoSummery.getSend().matches("Y")) {
											setBackgroundChecked(mCheckBoxPush, true);
										} else {
											setBackgroundChecked(mCheckBoxPush, false);
										}
									}
								}
							}
						}

						@Override
						public void onFailure(Call<Repo.Summery> call, Throwable t) {
						}
					});
				}
			}

		} else {
			mLinearLayoutPush.setVisibility(View.GONE);
		}

		// Returns the scroll position to the top once the push row's visibility has been set.
		mScrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Sends the chosen state, then sets the checkbox to what the server reports, or back to the
	 * state before the click when the update fails. androidId and regId come from
	 * onActivityCreated, which reads them only when the push row is shown.
	 */
	public void setGcmUpdate(String send) {
		mApiCallService.gcm_update(androidId, regId, send).enqueue(new Callback<Repo.Summery>() {
			@Override
			public void onResponse(Call<Repo.Summery> call, Response<Repo.Summery> response) {
				Log.i("TEST", "" + DsObjectUtils.getJson(response));
				if (response.isSuccessful()) {
					Repo.Summery data = response.body();
					// A successful response without a summary section leaves the box as the user
					// clicked it.
					if (!(data.mRepoSummery == null)) {
						if (data.mRepoSummery.getResult().matches("success")) {
							if (data.mRepoSummery.getSend().matches("Y")) {
								setBackgroundChecked(mCheckBoxPush, true);
							} else {
								setBackgroundChecked(mCheckBoxPush, false);
							}
						} else {
							// For example, send "Y" means the click had just checked the box, so
							// !"Y".equals("Y") is false and the box is unchecked again.
							setBackgroundChecked(mCheckBoxPush, !send.equals("Y"));
						}
					}
				} else {
					setBackgroundChecked(mCheckBoxPush, !send.equals("Y"));
				}
			}

			@Override
			public void onFailure(Call<Repo.Summery> call, Throwable t) {
				setBackgroundChecked(mCheckBoxPush, !send.equals("Y"));
			}
		});
	}

	public void setBackgroundChecked(CheckBox checkBox, boolean checked) {
		// Setting the state in code is not a click, so onClick does not run again and no second
		// update is sent.
		if (!checked) {
			checkBox.setChecked(false);
		} else {
			checkBox.setChecked(true);
		}
		return;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.linearLayout_agree: {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-host.example/app/shell6//agree/agree.php")));
			}
			break;

			case R.id.checkBox_push: {
				// isChecked already holds the state after the click, so it is the value sent to
				// the server.
				if (mCheckBoxPush.isChecked()) {
					setGcmUpdate("Y");
				} else {
					setGcmUpdate("N");
				}
			}
			break;
		}
	}
}
