/*
 * Hosts a four-tab screen. Each tab change hides every tab fragment in one transaction, resets the
 * tab labels and underline views, then adds the chosen fragment on its first visit or shows the
 * existing one. onCreate reads wd_uid and push_type from saved state or the launch intent, sets up
 * the dev banner or the ad banner, may fetch and open one post through setNextActivity, and opens
 * the tab that push_type names. Tab 3 needs the "issaju" preference: without it
 * InputSettingActivity is started for a result, and onActivityResult sets the flag, reruns setTab
 * and reloads that tab's fragment.
 */
package com.kr.jpenka3;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements OnClickListener {

	/**
	 * Request code used by both launches of InputSettingActivity and checked in onActivityResult.
	 */
	public static final int INPUT_SETTING = 1;
	private DevBannerView mDevBannerView;
	private LinearLayout mLinearLayoutAd;
	private DsRetrofit<ApiCallService> mDsRetrofit;
	private ApiCallService mApiCallService;
	/**
	 * Holds the list from the last successful setNextActivity response; only its first item is
	 * passed on.
	 */
	private ArrayList<RepoWrite> mMainData;
	
	private LinearLayout mLinearLayoutTab1;
	private LinearLayout mLinearLayoutTab2;
	private LinearLayout mLinearLayoutTab3;
	private LinearLayout mLinearLayoutTab4;
	private FragmentManager mFm;
	private FragmentTransaction mFt;
	/**
	 * One fragment per tab, created lazily by setTab and reused afterward; once added, none is
	 * removed here, and only the selected one is left visible.
	 */
	private BaseFragment mFragment1 = null;
	private BaseFragment mFragment2 = null;
	private BaseFragment mFragment3 = null;
	private BaseFragment mFragment4 = null;
	private TextView mTextViewTab1;
	private TextView mTextViewTab2;
	private TextView mTextViewTab3;
	private TextView mTextViewTab4;
	private View mViewTab1;
	private View mViewTab2;
	private View mViewTab3;
	private View mViewTab4;
	private TextView mTextViewInput;
	
	private final int TAB1 = 1;
	private final int TAB2 = 2;
	private final int TAB3 = 3;
	private final int TAB4 = 4;
	/**
	 * Currently selected tab, 1 to 4. It is not saved in onSaveInstanceState, so a recreation
	 * starts again from TAB1 or from the push_type tab.
	 */
	private int mTAB = TAB1;
	
	/**
	 * Both start as empty strings but become null when the intent or the saved state lacks the
	 * key; onCreate checks them with DsObjectUtils.isEmpty before using them.
	 */
	private String mWdUid = "";
	private String mPushType = "";
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Saved state takes precedence over the launch intent, so recreation reuses the stored
		// values. Either value is null when its key is absent. Tab fragments restored with the
		// activity are taken back, so setTab shows or hides them instead of adding new ones.
		if(savedInstanceState != null){
			mWdUid = savedInstanceState.getString("wd_uid");
			mPushType = savedInstanceState.getString("push_type");
			mFragment1 = (BaseFragment) getSupportFragmentManager().findFragmentByTag("tab1");
			mFragment2 = (BaseFragment) getSupportFragmentManager().findFragmentByTag("tab2");
			mFragment3 = (BaseFragment) getSupportFragmentManager().findFragmentByTag("tab3");
			mFragment4 = (BaseFragment) getSupportFragmentManager().findFragmentByTag("tab4");
		}else{
			mWdUid = getIntent().getStringExtra("wd_uid");
			mPushType = getIntent().getStringExtra("push_type");
		}
		
		setContentView(R.layout.activity_main);

		mDevBannerView = findViewById(R.id.devBannerView);
		mLinearLayoutAd = findViewById(R.id.linearLayout_ad);
		// Dev builds show the dev banner. Otherwise an AdMob banner is built in code and added to
		// the ad container only when Config.isAd is set; with neither flag, both areas stay
		// hidden.
		if (Config.isDev) {
			mDevBannerView.setVisibility(View.VISIBLE);
			mLinearLayoutAd.setVisibility(View.GONE);
		} else {
			if (Config.isAd) {
				AdView adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(Config.ADMOB_BANNER);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				mLinearLayoutAd.setVisibility(View.VISIBLE);
				mLinearLayoutAd.addView(adView);
				mDevBannerView.setVisibility(View.GONE);
			} else {
				mDevBannerView.setVisibility(View.GONE);
				mLinearLayoutAd.setVisibility(View.GONE);
			}
		}
			
		
		// A non-empty wd_uid fetches that post and opens it, on the first creation only, so a
		// recreation does not open it again. The fetch is asynchronous, so the tabs below are
		// still set up.
		if(savedInstanceState == null && !DsObjectUtils.isEmpty(mWdUid)){
			setNextActivity(mWdUid);
		}
		
			
		mLinearLayoutTab1 = findViewById(R.id.linearLayout_tab1);
		mLinearLayoutTab1.setOnClickListener(this);
		mLinearLayoutTab2 = findViewById(R.id.linearLayout_tab2);
		mLinearLayoutTab2.setOnClickListener(this);
		mLinearLayoutTab3 = findViewById(R.id.linearLayout_tab3);
		mLinearLayoutTab3.setOnClickListener(this);
		mLinearLayoutTab4 = findViewById(R.id.linearLayout_tab4);
		mLinearLayoutTab4.setOnClickListener(this);
		
		mTextViewTab1 = findViewById(R.id.imageView_tab1);
		
		mTextViewTab2 = findViewById(R.id.imageView_tab2);
		
		mTextViewTab3 = findViewById(R.id.imageView_tab3);
		
		mTextViewTab4 = findViewById(R.id.imageView_tab4);
		
		mViewTab1 = findViewById(R.id.tab_view1);
		mViewTab2 = findViewById(R.id.tab_view2);
		mViewTab3 = findViewById(R.id.tab_view3);
		mViewTab4 = findViewById(R.id.tab_view4);
		
		mTextViewInput = findViewById(R.id.textView_input);
		mTextViewInput.setOnClickListener(this);
		
		// push_type picks the starting tab, e.g. "3" opens TAB3. parseInt throws on non-numeric
		// text, and a number outside 1 to 4 leaves every fragment hidden and no tab highlighted.
		if(!DsObjectUtils.isEmpty(mPushType)){
			mTAB = Integer.parseInt(mPushType);
		}
		
		setTab(mTAB);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the two launch values are stored; the fragments are restored by the fragment
		// manager and found again by tag in onCreate.
		outState.putString("wd_uid", mWdUid);
		outState.putString("push_type", mPushType);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Opens PostSubActivity with the first returned item. It happens only on an HTTP success where
	 * both parts are present, the list is not empty and the result matches "success" as a
	 * whole-string regex. Failures do nothing.
	 */
	public void setNextActivity(final String wd_uid){
		// A new client is built on each call. enqueue returns at once, so any activity opens
		// later, from the callback.
		mDsRetrofit = new DsRetrofit<ApiCallService>();
		mApiCallService = mDsRetrofit.getClient(ApiCallService.class);
		Call<Repo.JsonWrite> call = mApiCallService.json_write_link(wd_uid);
		call.enqueue(new Callback<Repo.JsonWrite>(){

			@Override
			public void onFailure(Call<Repo.JsonWrite> call, Throwable t) {
			}

			@Override
			public void onResponse(Call<Repo.JsonWrite> call,
					Response<Repo.JsonWrite> response) {
				
				if(response.isSuccessful()){
					Repo.JsonWrite jsonWrites = response.body();
					if(jsonWrites.mRepoWrite != null && !jsonWrites.mRepoWrite.isEmpty() && jsonWrites.mRepoSummery != null){
						if(jsonWrites.mRepoSummery.getResult().matches("success")){
							mMainData = jsonWrites.mRepoWrite;
							
							Intent intent = new Intent(getApplicationContext(), PostSubActivity.class);
							intent.putExtra("data", mMainData.get(0));
							startActivity(intent);
							
						}
					}
				
				}
				
			}
			
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return counts. The flag is stored before setTab, so tab 3 stops
		// relaunching the input screen, and mTAB reapplies whichever tab was active when input was
		// started.
		if(resultCode == RESULT_OK && requestCode == INPUT_SETTING) {
			SharedPreference.putSharedPreference(getApplicationContext(), "issaju", true);
			setTab(mTAB);
			if(mFragment3 != null){
				mFragment3.onLoad();
			}
		}
	}
	
	/**
	 * Queues a hide for each fragment that exists, so the caller's transaction starts with all
	 * tabs hidden and then shows one.
	 */
	private void setHideFragment(FragmentTransaction ft) {

		if (mFragment1 != null)
			ft.hide(mFragment1);

		if (mFragment2 != null)
			ft.hide(mFragment2);
		
		if ( mFragment3 != null )
			ft.hide(mFragment3);
		
		if ( mFragment4 != null )
			ft.hide(mFragment4);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void setTab(int TAB) {
		
		mTAB = TAB;
		// Every call opens a fresh transaction. It is committed with commitAllowingStateLoss, so a
		// call made after state is saved, such as from onActivityResult, does not throw.
		mFm = getSupportFragmentManager();
		mFt = mFm.beginTransaction();
		setHideFragment(mFt);
		
		mTextViewTab1.setTextColor(Color.BLACK);
		mTextViewTab2.setTextColor(Color.BLACK);
		mTextViewTab3.setTextColor(Color.BLACK);
		mTextViewTab4.setTextColor(Color.BLACK);
		
		mViewTab1.setBackgroundColor(Color.WHITE);
		mViewTab2.setBackgroundColor(Color.WHITE);
		mViewTab3.setBackgroundColor(Color.WHITE);
		mViewTab4.setBackgroundColor(Color.WHITE);
		
		mTextViewInput.setVisibility(View.GONE);
		
		if ( TAB == TAB1 ) {
			mTextViewTab1.setTextColor(0xFFFF0202);
			mViewTab1.setBackgroundColor(0xFFFF0202);
			// The first visit adds the fragment under "tab1", the tag onCreate uses to find it
			// again; later visits only show it.
			if ( mFragment1 == null ) {
				mFragment1 = BaseFragment.newInstance(SayFragment.class);
				mFt.add(R.id.content_frame, mFragment1, "tab1");
			}else{
				mFt.show(mFragment1);
			}
		}else if(TAB == TAB2 ){
			mTextViewTab2.setTextColor(0xFFFF0202);
			mViewTab2.setBackgroundColor(0xFFFF0202);
			if ( mFragment2 == null ) {
				mFragment2 = BaseFragment.newInstance(PostFragment.class);
				mFt.add(R.id.content_frame, mFragment2, "tab2");
			}else{
				mFt.show(mFragment2);
			}
		}else if(TAB == TAB3 ){
			mTextViewInput.setVisibility(View.VISIBLE);
			// Without the stored flag, the toast and InputSettingActivity appear every time tab 3
			// is chosen, while the tab itself still switches in this same call.
			if(!SharedPreference.getBooleanSharedPreference(getApplicationContext(), "issaju")) {
				Toast.makeText(getApplicationContext(), "買った情報入力が必要な情報を見ることができます。",Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(MainActivity.this, InputSettingActivity.class);
				startActivityForResult(intent, INPUT_SETTING); 
			}
			mTextViewTab3.setTextColor(0xFFFF0202);
			mViewTab3.setBackgroundColor(0xFFFF0202);
			if ( mFragment3 == null ) {
				mFragment3 = BaseFragment.newInstance(TodayFragment.class);
				mFt.add(R.id.content_frame, mFragment3, "tab3");
			}else{
				mFt.show(mFragment3);
			}
		}else if(TAB == TAB4 ){
			mTextViewTab4.setTextColor(0xFFFF0202);
			mViewTab4.setBackgroundColor(0xFFFF0202);
			if ( mFragment4 == null ) {
				mFragment4 = BaseFragment.newInstance(SettingFragment.class);
				mFt.add(R.id.content_frame, mFragment4, "tab4");
			}else{
				mFt.show(mFragment4);
			}
		}
		
		mFt.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		
		// Tab rows map to setTab. The input text view, visible only on tab 3, opens
		// InputSettingActivity with the same request code.
		switch (v.getId()) {
		case R.id.linearLayout_tab1:
			setTab(TAB1);
			break;
		case R.id.linearLayout_tab2:
			setTab(TAB2);
			break;
		case R.id.linearLayout_tab3:
			setTab(TAB3);
			break;	
		case R.id.linearLayout_tab4:
			setTab(TAB4);
			break;
		
		case R.id.textView_input:
			Intent intent = new Intent(this, InputSettingActivity.class);
			startActivityForResult(intent, INPUT_SETTING); 
			break;	
		}
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back is consumed and opens MainDialog instead of finishing the activity; other keys get
		// the default handling.
		if (event.getAction()==KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					MainDialog dialog = new MainDialog();
					dialog.show(getSupportFragmentManager(), "dialog");
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
