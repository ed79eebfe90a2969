/*
 * Shows a list of sayings. One json_say_day request fetches the full set into mMainData, and the
 * list shows it in pages of mNumber (100) items copied into mData, the list the SayAdapter shares.
 * setList runs on start and on swipe-to-refresh, resets to page 1 and builds a new adapter.
 * Scrolling to the end calls onLoadMore, which appends the next page to mData and notifies the
 * adapter. mIsTheLoding keeps loads from overlapping, and swipe refresh is enabled only while the
 * list sits at its very top.
 */
package com.kr.jpenka3;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SayFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private Context mContext;
	private View mView;

	private ArrayList<RepoSay> mData;
	private ArrayList<RepoSay> mMainData;

	private SayAdapter mSayAdapter;

	private ListView mListView;
	private ProgressBar mProgressBar;

	private BookMarkDB mBookMarkDB;
	private DsRetrofit<ApiCallService> mDsRetrofit;
	private ApiCallService mApiCallService;
	private SwipeRefreshLayout mSwipeLayout;

	private LinearLayout mLinearLayoutAll;
	private LinearLayout mLinearLayoutPlay;
	private LinearLayout mLinearLayoutBookmark;

	private Cursor mCursor;

	private static final int LIST = 0;
	private static final int ONLOAD = 1;
	private static final int REFRESH = 2;

	/**
	 * Page size. mPage counts the shown pages from 1, and startPage and endPage give the half-open
	 * range of mMainData copied for the current page.
	 */
	private int mNumber = 100;
	private int mPage = 1;
	private int startPage = 0;
	private int endPage = 0;

	private int mCurrentScrollState;
	private Boolean mIsTheLoding = false;
	private String mParam = "";

	private final int On = 1;
	private final int Off = 0;
	private int isSelect = 0;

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDsRetrofit = new DsRetrofit<>();
		mApiCallService = mDsRetrofit.getClient(ApiCallService.class);

		mBookMarkDB = new BookMarkDB(mContext);
		mView = inflater.inflate(R.layout.fragment_say_list, null);

		mListView = mView.findViewById(R.id.listView);
		mProgressBar = mView.findViewById(R.id.progressBar);

		mSwipeLayout = mView.findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(R.color.colorPrimary);

		return mView;
	}

	public void SubNextData(int position) {
		Intent intent = new Intent(mContext, PostSubActivity.class);
		// position indexes mData, which holds mMainData's items in the same order from index 0, so
		// both lists agree on the index.
		intent.putExtra("data", mData.get(position));
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mParam = "";

		mProgressBar.setVisibility(View.VISIBLE);

		setList();

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mCurrentScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// This is the top edge of the first visible child. It is negative while that row
				// is partly scrolled off, which keeps refresh disabled until the list is fully at
				// the top.
				int topRowVerticalPosition = 0;
				if (mListView != null && mListView.getChildCount() != 0) {
					topRowVerticalPosition = mListView.getChildAt(0).getTop();
				}
				if (mData != null) {
					mSwipeLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);

				} else {
					mSwipeLayout.setEnabled(false);
				}

				// loadMore is true once the last visible row is the last item. Requiring a
				// non-idle scroll state means only active scrolling triggers a load;
				// mCurrentScrollState starts at 0, which is SCROLL_STATE_IDLE.
				boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
				if (mIsTheLoding == false && loadMore && mCurrentScrollState != SCROLL_STATE_IDLE) {
					mIsTheLoding = true;
					onLoadMore();
				}
			}
		});
	}

	public void setList() {

		Log.i("TEST", "0");
		mApiCallService.json_say_day().enqueue(new Callback<Repo.JsonSay>() {
			@Override
			public void onResponse(Call<Repo.JsonSay> call, Response<Repo.JsonSay> response) {
				// The spinner, refresh indicator and load flag are reset before any branch, so
				// every response leaves the list ready for another refresh or load.
				mSwipeLayout.setRefreshing(false);
				mProgressBar.setVisibility(View.GONE);
				mIsTheLoding = false;
				Log.i("TEST", "1");
				if (response.isSuccessful()) {
					Log.i("TEST", "2");
					Log.i("TEST", "" + DsObjectUtils.getJson(response));
					Repo.JsonSay data = response.body();
					// A missing section, an empty list or a result other than "success" clears the list.
					// matches() needs the whole string to equal the pattern.
					if (!(data.mRepoSay == null || data.mRepoSummery == null)) {
						if (data.mRepoSummery.getResult().matches("success")) {

							// A fresh fetch always restarts at page 1 with a new mData, discarding
							// pages appended by earlier loads.
							mPage = 1;
							mMainData = data.mRepoSay;
							if (mMainData.size() - ((mPage - 1) * mNumber) > 0) {
								// A full page is taken when at least mPage * mNumber items exist;
								// otherwise the page ends at the list's last item. A list with
								// zero items falls to the outer else and removes the adapter.
								if (mMainData.size() >= mPage * mNumber) {
									startPage = (mPage - 1) * mNumber;
									endPage = mPage * mNumber;

								} else {
									startPage = (mPage - 1) * mNumber;
									endPage = mMainData.size();
								}

								mData = new ArrayList<>();
								for (int i = startPage; i < endPage; i++) {
									mData.add(mMainData.get(i));
								}

								mSayAdapter = new SayAdapter(mContext, mData);
								mListView.setAdapter(mSayAdapter);
							} else {
								mListView.setAdapter(null);
							}

						} else {
							mListView.setAdapter(null);
						}
					} else {
						mListView.setAdapter(null);
					}
				} else {
					// An HTTP error status leaves the current list and adapter as they are.
					Log.i("TEST", "3");
				}
			}

			@Override
			public void onFailure(Call<Repo.JsonSay> call, Throwable t) {
				mSwipeLayout.setRefreshing(false);
				mProgressBar.setVisibility(View.GONE);
				mIsTheLoding = false;
				// A network failure removes the adapter, which empties the list.
				mListView.setAdapter(null);
			}
		});
	}

	public void setListRefresh() {
		setList();
	}

	public void setListOnLoad() {
		// The page number advances before the bounds check, so mPage ends up past the last page
		// once the data runs out.
		mPage++;
		// With 250 items, later loads copy 100–200 and then 200–250. The next load sees 250 - 300
		// < 0 and leaves mIsTheLoding true, which blocks further loads until setList clears it.
		// With exactly 200 items, page 3 gives 0, copies nothing, and page 4 stops.
		if (mMainData.size() - ((mPage - 1) * mNumber) < 0) {
			mIsTheLoding = true;

		} else {
			if (mMainData.size() >= mPage * mNumber) {
				startPage = (mPage - 1) * mNumber;
				endPage = mPage * mNumber;
			} else {
				startPage = (mPage - 1) * mNumber;
				endPage = mMainData.size();
			}

			for (int i = startPage; i < endPage; i++) {
				mData.add(mMainData.get(i));
			}

			mSayAdapter.notifyDataSetChanged();
			// Clearing the flag lets the next scroll to the end request another page.
			mIsTheLoding = false;
		}

		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		// A swipe refetches everything and rebuilds the adapter from page 1.
		setListRefresh();
	}

	public void onLoadMore() {
		mProgressBar.setVisibility(View.VISIBLE);
		setListOnLoad();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
