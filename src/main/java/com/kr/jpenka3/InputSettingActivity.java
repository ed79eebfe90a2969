/*
 * Edits the profile that today's reading is computed from. onCreate fills the four fields from the
 * stored values and asks the server for the birth-hour codes. Tapping a field opens a list or date
 * dialog whose callback writes back into the field. The save button checks the fields, writes them
 * to SharedPreference and finishes with RESULT_OK. Sex and calendar live only as view text, while
 * birth date and birth-hour code are kept in fields, because the stored code is the scd_uid and
 * not the label shown.
 */
package com.kr.jpenka3;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile input for today's reading: sex, calendar, birth date and birth hour. Saving stores them
 * under "sex", "dal", "year", "month", "day" and "scd_uid" and returns RESULT_OK.
 */
public class InputSettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTextViewSex;
	private TextView mTextViewDal;
	private TextView mTextViewBirth;
	private TextView mTextViewTime;

	/**
	 * Birth date parts as strings, set only by setBirth. They start as the stored values, which
	 * are "" when none was saved.
	 */
	private String mYear;
	private String mMonth;
	private String mDay;
	/**
	 * Code of the chosen birth hour. The field shows its label, but this value is what save
	 * stores.
	 */
	private String mScdUid;
	/**
	 * Birth-hour codes from json_si_code; null until they arrive.
	 */
	private ArrayList<RepoSiCode> mSiCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_setting);

		mTextViewSex = findViewById(R.id.textView_sex);
		mTextViewDal = findViewById(R.id.textView_dal);
		mTextViewBirth = findViewById(R.id.textView_birth);
		mTextViewTime = findViewById(R.id.textView_time);
		mTextViewSex.setOnClickListener(this);
		mTextViewDal.setOnClickListener(this);
		mTextViewBirth.setOnClickListener(this);
		mTextViewTime.setOnClickListener(this);
		findViewById(R.id.button_save).setOnClickListener(this);

		// The stored profile, shown until the user picks another value. Sex and calendar are kept
		// as their views' text.
		mScdUid = SharedPreference.getSharedPreference(getApplicationContext(), "scd_uid");
		mTextViewSex.setText(SharedPreference.getSharedPreference(getApplicationContext(), "sex"));
		mTextViewDal.setText(SharedPreference.getSharedPreference(getApplicationContext(), "dal"));
		setBirth(SharedPreference.getSharedPreference(getApplicationContext(), "year"),
				SharedPreference.getSharedPreference(getApplicationContext(), "month"),
				SharedPreference.getSharedPreference(getApplicationContext(), "day"));

		ApiCallService apiCallService = new DsRetrofit<ApiCallService>().getClient(ApiCallService.class);
		// The callback runs on the main thread (see DsRetrofit), the same thread as onClick, so it
		// can set mSiCode and the label directly.
		apiCallService.json_si_code().enqueue(new Callback<Repo.JsonSiCode>() {
			@Override
			public void onResponse(Call<Repo.JsonSiCode> call, Response<Repo.JsonSiCode> response) {
				if (response.isSuccessful()) {
					Repo.JsonSiCode data = response.body();
					// matches needs the whole result to equal "success". Any other answer leaves
					// mSiCode null, so the time field cannot be opened.
					if (data.mRepoSiCode != null && data.mRepoSummery != null && data.mRepoSummery.getResult().matches("success")) {
						mSiCode = data.mRepoSiCode;
						for (RepoSiCode code : mSiCode) {
							// Shows the label of the stored code. With no stored code nothing
							// matches and the label is left as it is.
							if (code.getScd_uid().equals(mScdUid)) {
								mTextViewTime.setText(code.getData());
							}
						}
					}
				}
			}

			@Override
			public void onFailure(Call<Repo.JsonSiCode> call, Throwable t) {
			}
		});
	}

	private void setBirth(String year, String month, String day) {
		mYear = year;
		mMonth = month;
		mDay = day;
		// Without a year the field keeps its layout text rather than showing "//".
		if (!DsObjectUtils.isEmpty(year)) {
			mTextViewBirth.setText(year + "/" + month + "/" + day);
		}
	}

	/**
	 * Opens MyDalFragment over items with the current value preselected.
	 */
	private void showList(ArrayList<CharSequence> items, String current, MyDalFragment.OnSetResultListener callback) {
		Bundle bundle = new Bundle();
		bundle.putCharSequenceArrayList(MyDalFragment.DATA, items);
		// indexOf gives -1 when the current text is not among the items, as with an empty field.
		bundle.putInt(MyDalFragment.SELECTED, items.indexOf(current));
		MyDalFragment dialog = new MyDalFragment();
		dialog.setArguments(bundle);
		dialog.setCallback(callback);
		dialog.show(getSupportFragmentManager(), "list");
	}

	/**
	 * Lets the user pick one of the array's items into view.
	 */
	private void pickItem(int arrayId, final TextView view) {
		final ArrayList<CharSequence> items = new ArrayList<CharSequence>(Arrays.asList(getResources().getStringArray(arrayId)));
		showList(items, view.getText().toString(), new MyDalFragment.OnSetResultListener() {
			public void onSetResultListener(int which) {
				// items is final so the callback can map the tapped index back to its text.
				view.setText(items.get(which));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textView_sex:
				pickItem(R.array.sex_items, mTextViewSex);
				break;

			case R.id.textView_dal:
				pickItem(R.array.dal_items, mTextViewDal);
				break;

			case R.id.textView_birth: {
				MyDatePickerFragment dialog = new MyDatePickerFragment();
				dialog.setCallback(new MyDatePickerFragment.OnSetResultListener() {
					// Takes the numbers as the picker callback hands them, unpadded. For example,
					// the test's picker date 2001, month index 4, day 9 arrives as 2001, 5, 9 and
					// is shown as 2001/5/9.
					public void onSetResultListener(int year, int month, int day) {
						setBirth(String.valueOf(year), String.valueOf(month), String.valueOf(day));
					}
				});
				dialog.show(getSupportFragmentManager(), "date");
			}
			break;

			case R.id.textView_time: {
				// Nothing to pick until the codes have arrived.
				if (mSiCode == null) {
					break;
				}
				ArrayList<CharSequence> items = new ArrayList<CharSequence>();
				for (RepoSiCode code : mSiCode) {
					items.add(code.getData());
				}
				showList(items, mTextViewTime.getText().toString(), new MyDalFragment.OnSetResultListener() {
					public void onSetResultListener(int which) {
						// which is a valid index into mSiCode because items was built from it in
						// the same order.
						mScdUid = mSiCode.get(which).getScd_uid();
						mTextViewTime.setText(mSiCode.get(which).getData());
					}
				});
			}
			break;

			case R.id.button_save: {
				String sex = mTextViewSex.getText().toString();
				String dal = mTextViewDal.getText().toString();
				// Month and day are not checked because setBirth always sets them together with
				// the year.
				if (DsObjectUtils.isEmpty(sex) || DsObjectUtils.isEmpty(dal) || DsObjectUtils.isEmpty(mYear)
						|| DsObjectUtils.isEmpty(mScdUid)) {
					Toast.makeText(getApplicationContext(), R.string.input_empty, Toast.LENGTH_SHORT).show();
					break;
				}
				SharedPreference.putSharedPreference(getApplicationContext(), "sex", sex);
				SharedPreference.putSharedPreference(getApplicationContext(), "dal", dal);
				SharedPreference.putSharedPreference(getApplicationContext(), "year", mYear);
				SharedPreference.putSharedPreference(getApplicationContext(), "month", mMonth);
				SharedPreference.putSharedPreference(getApplicationContext(), "day", mDay);
				SharedPreference.putSharedPreference(getApplicationContext(), "scd_uid", mScdUid);
				// RESULT_OK tells the caller to reload with the saved profile.
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}
}
